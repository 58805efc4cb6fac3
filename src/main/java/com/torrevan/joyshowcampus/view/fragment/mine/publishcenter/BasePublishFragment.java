/*
 * Backs the publish forms: it loads subject, grade and teacher data, runs the pickers that fill
 * subjectView, gradeView and percentView, and handles the cover image. onCreate builds the two
 * request objects before calling loadSubjects and loadTeacherInfo, since both load methods use
 * them. subjectFlags is a bitmask shared across the subject picker, loadTemplates,
 * resetSubjectFlags and onDestroy. Cover choice 0 requests subject tags, and the reply arriving at
 * logWarning opens the template screen. refreshImages uploads the first cropped image. The
 * callback methods react only to ApiUrls.getAllTagUrl, so subclasses must handle any other URL
 * themselves.
 */
package com.torrevan.joyshowcampus.view.fragment.mine.publishcenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.presenter.common.RoleRequest;
import com.torrevan.joyshowcampus.api.publish.PublishRequest;
import com.torrevan.joyshowcampus.bean.mine.publishcenter.AllSubjectsBean;
import com.torrevan.joyshowcampus.bean.mine.publishcenter.introduce.GetGoodsDetailBean;
import com.torrevan.joyshowcampus.bean.user.roleinfo.CurRoleInfoBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.RequestCallback;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.view.activity.common.webview.WebViewActivity;
import com.torrevan.joyshowcampus.view.activity.mine.publishcenter.TemplateindexActivity;
import com.torrevan.joyshowcampus.view.fragment.base.BasePhotoFragment;
import com.torrevan.joyshowcampus.view.widget.dialog.ListSelectPopup;
import com.torrevan.joyshowcampus.view.widget.dialog.PopupHelper;
import com.torrevan.joyshowcampus.view.widget.dialog.WheelPopup;
import com.torrevan.library.dialog.LoadingDialogManager;
import com.torrevan.library.helper.Logger;
import com.torrevan.library.helper.ToastUtil;
import com.torrevan.library.helper.ViewStateChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

/**
 * 功能描述:基类
 */

public abstract class BasePublishFragment extends BasePhotoFragment implements RequestCallback, View.OnClickListener {
    public ViewStateChecker loadingHelper;
    protected PublishRequest productPresenter;
    protected RoleRequest templatePresenter;
    protected List<String> subjectNames = new ArrayList<>();
    protected List<String> subjectCodes = new ArrayList<>();
    protected List<String> gradeNames = new ArrayList<>();
    protected int subjectFlags = 0;
    protected int maxLength = 20;
    protected GetGoodsDetailBean.DataBean goodsDetail;
    protected String selectedGrade;
    protected TextView subjectView;
    protected TextView gradeView;
    protected TextView wordCountView;
    protected TextView percentView;
    protected List<String> discountOptions = new ArrayList<>(51);

    {
        new HashMap<>();
        // Builds 51 entries, "0%" through "50%", so a wheel index equals its percentage: index 15
        // gives "15%".
        for (int i = 0; i < 51; i++) {
            discountOptions.add(i + "%");
        }
    }

    // 输入时刷新字数统计
    protected TextWatcher wordCountWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            // Counts UTF-16 chars of the whole text against maxLength, e.g. 7 chars shows "7/20";
            // wordCountView must be non-null before any text change fires.
            wordCountView.setText(editable.toString().length() + "/" + maxLength);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        productPresenter = new PublishRequest(this, this);
        templatePresenter = new RoleRequest(this, this);
        loadSubjects();
        loadTeacherInfo();
    }

    @Override
    public void onMyPause() {
        super.onMyPause();
        Logger.debug(simpleName, "onMyPause");
    }

    @Override
    public void onMyResume() {
        // Requests the teacher resume again on every resume, so a first show may send it twice,
        // once from onCreate and once here.
        super.onMyResume();
        loadTeacherInfo();
        Logger.debug(simpleName, "onMyResume");
    }

    protected void showCoverOptions() {
        List<String> options = new ArrayList<>();
        options.add("封面模板");
        options.add("拍照");
        options.add("从相册选择");
        pickPhotos(options, true, 1.385f, 1.0f, new PopupHelper.Callback() {
            @Override
            public void onSelected(Object... args) {
                // args[0] is the chosen row index, matching the order of options above; any other
                // index does nothing.
                if ((int) args[0] == 0) {
                    //从封面库中选择
                    productPresenter.requestAllSubjects();
                } else if ((int) args[0] == 1) {
                    //调用相机拍照
                    takePhoto();
                } else if ((int) args[0] == 2) {
                    //调用相册
                    openPhotoPicker();
                }
            }

            @Override
            public void onDismissed() {

            }
        });
    }

    /**
     * goodsDetail must be non-null here; only its grade scope, materials, area scope and details
     * are copied into the request.
     */
    protected void submitProduct(String serviceAid, String goodsSource) {
        RequestParams params = new RequestParams();
        params.put("serviceAID", serviceAid);
        params.put("goodsSource", goodsSource);
        params.put("scopeOfGrade", goodsDetail.getScopeOfGrade());
        params.put("teachingMaterials", goodsDetail.getTeachingMaterials());
        params.put("scopeOfArea", goodsDetail.getScopeOfArea());
        params.put("details", goodsDetail.getDetails());
        productPresenter.requestAddGoodsDetails(params);
    }

    protected void loadSubjects() {
        RequestParams params = new RequestParams();
        templatePresenter.getGradeList(params);
    }

    protected void loadTeacherInfo() {
        // Dereferences the cached role info without a check, so a current role must already be
        // cached.
        CurRoleInfoBean roleInfo = UserInfoCache.getCurRoleInfo();
        RequestParams params = new RequestParams();
        params.put("teacherGUID", roleInfo.getUserGUID());
        params.put("classGUID", roleInfo.getClassId());
        params.put("schoolGUID", roleInfo.getSchoolId());
        productPresenter.requestPersonResume(params);
    }

    protected void loadTemplates(String grade) {
        RequestParams params = new RequestParams();
        // Receives the decimal string of subjectFlags from the subject picker, e.g. "5".
        params.put("grade", grade);
        templatePresenter.getTagByGrade(params);
    }

    protected void bindAgreementLink(){
        //用户协议与说明
        getViewById(R.id.link_agreement_publishcourse).setOnClickListener(this);
    }

    protected void showSubjectPicker() {
        // Stops with a message when no subject list exists yet, so the popup never opens empty.
        if (subjectNames == null || subjectNames.size() == 0) {
            ToastUtil.makeSnackbar(context, "年级列表为空");
            return;
        }
        ListSelectPopup popup = new ListSelectPopup();
        popup.setTitle(getString(R.string.label_select_course));
        popup.show(context, subjectNames, subjectCodes, subjectFlags, new ListSelectPopup.SelectCallback() {
            @Override
            public void onSelected(Object... args) {
                List<ListSelectPopup.ListItem> subjectSelection = (List<ListSelectPopup.ListItem>) args[0];
                // Rebuilds the mask from scratch on each confirm; it relies on each selection row
                // index matching the same index in subjectCodes.
                subjectFlags = 0;
                if (null != subjectSelection && subjectSelection.size() > 0) {
                    String subjectSelectedNames = "";
                    for (int i = 0; i < subjectSelection.size(); i++) {
                        if (subjectSelection.get(i).isChecked()) {
                            subjectSelectedNames += subjectSelection.get(i).getName();
                            subjectSelectedNames += "、";
                            // Each code is parsed as an int and OR-ed in, e.g. checked codes "1"
                            // and "4" give 5.
                            subjectFlags |= Integer.valueOf(subjectCodes.get(i));
                        }
                    }
                    // With nothing checked, it returns here; subjectFlags stays 0 while
                    // subjectView keeps its old text.
                    if (subjectSelectedNames.equals("")) {
                        return;
                    }
                    // Drops the trailing "、" left by the loop, so "A、B、" becomes "A、B".
                    subjectSelectedNames = subjectSelectedNames.substring(0, subjectSelectedNames.length() - 1);
                    subjectView.setText(subjectSelectedNames);
                    // Clears the grade choice, since the template request below depends on the new
                    // subject set.
                    selectedGrade = "";
                    gradeView.setText("");
                    loadTemplates(String.valueOf(subjectFlags));
                }
            }
        });
    }

    /**
     * Picks a distribution percentage from discountOptions and writes it to percentView; the
     * current text is passed so the wheel can start on it.
     */
    protected void showGradePicker() {
        final WheelPopup wheelPopup = new WheelPopup();
        wheelPopup.setSelection(percentView.getText().toString());
        wheelPopup.show(context, "分销比例", discountOptions,  new WheelPopup.WheelCallback() {
            @Override
            public void onConfirm(Object... args) {
                int selection = (int) args[0];
                // The wheel index maps straight into discountOptions, e.g. 30 gives "30%".
                percentView.setText(discountOptions.get(selection));
                wheelPopup.dismiss();
            }

            @Override
            public void onCancel(Object... args) {

            }
        });
    }

    protected void showGradeListPicker() {
        // Needs a subject chosen first; subjectView is filled only by the subject picker.
        if (subjectView.getText().toString() == null || subjectView.getText().toString().equals("")) {
            ToastUtil.makeSnackbar(context, "请先选择年级");
            return;
        }
        final WheelPopup wheelPopup = new WheelPopup();
        wheelPopup.show(context, getString(R.string.label_select_grade), gradeNames, new WheelPopup.WheelCallback() {
            @Override
            public void onConfirm(Object... args) {
                int selection = (int) args[0];
                // An empty list returns before dismiss, so the popup stays open.
                if (gradeNames.size() == 0) {
                    return;
                }
                selectedGrade = gradeNames.get(selection);
                gradeView.setText(selectedGrade);
                wheelPopup.dismiss();
            }

            @Override
            public void onCancel(Object... args) {

            }
        });
    }

    protected void resetSubjectFlags() {
        subjectFlags = 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the bitmask so no subject selection carries over.
        resetSubjectFlags();
    }

    @Override
    public void logRequestError(String url, Request request, Exception e, Object... extra) {
        // Other URLs' failures are ignored here.
        if (url.equals(ApiUrls.getAllTagUrl)) {
            ToastUtil.makeSnackbarRes(context, R.string.toast_get_cover_templates_failed);
        }
    }

    @Override
    public void logInfo(String url, String info, Object... extra) {
        if (url.equals(ApiUrls.getAllTagUrl)) {
            ToastUtil.makeSnackbar(context, info);
        }
    }

    @Override
    public void logWarning(String url, String warning, Object... extra) {
        if (url.equals(ApiUrls.getAllTagUrl)) {
            // extra[0] must be an AllSubjectsBean.DataBean whose tags list is an ArrayList; the
            // cast is required because putStringArrayListExtra takes ArrayList.
            ArrayList<String> subjectList = (ArrayList<String>) ((AllSubjectsBean.DataBean) extra[0]).getTags();
            Logger.debug("dev", "subjectList=" + subjectList);
            Intent intent = new Intent(context, TemplateindexActivity.class);
            intent.putStringArrayListExtra("subjectlist", subjectList);
            // Request code 1010 identifies this launch when the result returns.
            startActivityForResult(intent, 1010);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the agreement link registered in bindAgreementLink is handled; other views fall
        // through.
        switch (view.getId()) {
            case R.id.link_agreement_publishcourse:
                Intent intentAgr = new Intent(context, WebViewActivity.class);
                intentAgr.putExtra("URL", ApiUrls.coursePublishAgreementUrl);
                intentAgr.putExtra("TITLE", "发布课程分成协议");
                startActivity(intentAgr);
                break;
        }
    }

    @Override
    public void refreshImages(List<String> imagePaths, List<String> firstImagePaths, List<String> srcImagePaths) {
        Logger.debug(simpleName, "call back");
        // Shows the loading dialog before the upload starts; nothing in this method dismisses it.
        LoadingDialogManager.getInstance().show(context);
        RequestParams params = new RequestParams();
        CurRoleInfoBean roleInfo = UserInfoCache.getCurRoleInfo();
        params.put("userIdent", roleInfo.getRoleType());
        params.put("teacherGUID", roleInfo.getUserGUID());
        params.put("courseName", roleInfo.getUserGUID());
        // Uploads only the first entry of firstImagePaths, which must be non-empty; photos are
        // cleared after the path is handed over.
        productPresenter.requestUploadCourseImage(firstImagePaths.get(0), params);
        clearPhotos();
    }
}
