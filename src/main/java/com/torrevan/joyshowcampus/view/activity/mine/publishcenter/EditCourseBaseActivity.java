/*
 * Base screen for editing a course: it offers cover, grade, subject and percentage pickers and
 * asks before leaving if the content changed. Grade codes are numeric bit flags. Picked grades are
 * OR-ed into gradeMask, which drives the subject request and the pickers' preselection, and
 * picking new grades clears the chosen subject. gradeNames and gradeCodes are parallel lists
 * matched by index. Subclasses supply the TextViews and goodsDetail. Both presenters report
 * through the Logger callbacks, where a tag-list result opens the template screen and other
 * results become snackbars.
 */
package com.torrevan.joyshowcampus.view.activity.mine.publishcenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.presenter.common.RoleRequest;
import com.torrevan.joyshowcampus.api.publish.PublishRequest;
import com.torrevan.joyshowcampus.bean.mine.publishcenter.AllSubjectsBean;
import com.torrevan.joyshowcampus.bean.mine.publishcenter.introduce.GetGoodsDetailBean;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.view.activity.base.BasePhotoActivity;
import com.torrevan.joyshowcampus.view.widget.dialog.ListSelectPopup;
import com.torrevan.joyshowcampus.view.widget.dialog.PopupHelper;
import com.torrevan.joyshowcampus.view.widget.dialog.WheelPopup;
import com.torrevan.library.dialog.AlertDialogHelper;
import com.torrevan.library.helper.LogUtil;
import com.torrevan.library.helper.ToastUtil;
import com.torrevan.library.helper.ViewStateChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

public abstract class EditCourseBaseActivity extends BasePhotoActivity implements Logger {

    protected GetGoodsDetailBean.DataBean goodsDetail;

    public PublishRequest publishPresenter;

    public RoleRequest subjectPresenter;

    protected TextView gradeText;
    protected TextView subjectText;
    protected TextView countText;
    protected TextView percentText;

    protected ViewStateChecker changeTracker;

    protected String serviceAid;

    protected String selectedSubject;

    /**
     * Upper bound shown in the character counter; it defaults to 20.
     */
    protected int maxTextLength;

    protected List<String> gradeNames = new ArrayList<String>();

    protected List<String> gradeCodes = new ArrayList<String>();

    protected List<String> subjectNames = new ArrayList<String>();
    private List<String> percentLabels;
    /**
     * OR of every selected grade code; 0 means no grade chosen.
     */
    protected int gradeMask = 0;

    public EditCourseBaseActivity() {
        new HashMap<>();
        maxTextLength = 20;
        // Builds the 51 wheel labels "0%" through "50%".
        percentLabels = new ArrayList<>(51);
        for (int i = 0; i < 51; i++) {
            percentLabels.add(i + "%");
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        publishPresenter = new PublishRequest(this, this);
        subjectPresenter = new RoleRequest(this, this);

        // Tracks the content view so confirmExit can tell whether anything was edited.
        changeTracker = new ViewStateChecker(getContentView());
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    public void showCoverChooser() {
        List<String> options = new ArrayList<>();
        options.add("封面模板");
        options.add("拍照");
        options.add("从相册选择");

        showPhotoPicker(options, true, 1.385f, 1.0f, new PopupHelper.Callback() {
            @Override
            public void onSelected(Object... args) {
                // The index follows the order of options: 0 template, 1 camera, 2 album.
                if ((int) args[0] == 0) {
                    publishPresenter.requestAllSubjects();
                } else if ((int) args[0] == 1) {
                    takePhoto();
                } else if ((int) args[0] == 2) {
                    pickPhotoFromAlbum();
                }
            }

            @Override
            public void onDismissed() {

            }
        });
    }

    /**
     * 提交课程介绍
     */
    protected void submitServiceDetails(String serviceAid, String goodsSource) {
        RequestParams params = new RequestParams();
        params.put("serviceAID", serviceAid);
        params.put("goodsSource", goodsSource);
        // goodsDetail must already be set, or this dereference fails.
        params.put("scopeOfGrade", goodsDetail.getScopeOfGrade());
        params.put("teachingMaterials", goodsDetail.getTeachingMaterials());
        params.put("scopeOfArea", goodsDetail.getScopeOfArea());
        params.put("details", goodsDetail.getDetails());
        publishPresenter.requestAddGoodsDetails(params);
    }

    protected void confirmExit() {
        //判断是否有信息修改过
        if (changeTracker.hasChanged()) {
            AlertDialogHelper.AlertDialogBuilder builder = new AlertDialogHelper.AlertDialogBuilder(this);
            builder.setMessage("确定要放弃此次编辑吗？");
            builder.setPositiveButton(R.string.common_giveUp, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.show();
        } else {
            finish();
        }
    }


    protected void requestAllSubjects() {
        RequestParams params = new RequestParams();
        subjectPresenter.getGradeList(params);
    }

    protected void requestSubjectsByGrade(String gradeCode) {
        RequestParams params = new RequestParams();
        params.put("grade", gradeCode);
        subjectPresenter.getTagByGrade(params);
    }

    protected String gradeMaskToNames(String gradeCode){
        // Also stores the parsed mask as the grade picker's preselection. With codes "1","2","4"
        // and input "5", the first and third names are joined with "、". A non-numeric code throws
        // NumberFormatException.
        gradeMask = Integer.valueOf(gradeCode);
        String names = "";
        for (int i = 0; i < gradeCodes.size(); i++) {
            if ((gradeMask & Integer.valueOf(gradeCodes.get(i))) != 0) {
                names += gradeNames.get(i);
                names += "、";
            }
        }
        // Strips the trailing separator only when some grade matched, so no match returns "".
        if (!names.equals("")) {
            names = names.substring(0, names.length() - 1);
        }
        LogUtil.debug(simpleName, "graceCodeToName, code:" + gradeCode + ", name:" + names);
        return names;
    }

    protected void showGradePicker(){
        // With no grades loaded there is nothing to pick, so only a snackbar is shown.
        if (gradeNames == null || gradeNames.size() == 0){
            ToastUtil.makeSnackbar(context, "年级列表为空");
        } else {
            ListSelectPopup listSelectPopup = new ListSelectPopup();
            listSelectPopup.setTitle(getString(R.string.select_grade));
            listSelectPopup.show(context, gradeNames, gradeCodes, gradeMask, new ListSelectPopup.SelectCallback() {
                @Override
                public void onSelected(Object... args) {
                    // Items are assumed to follow the order of gradeCodes, because index i picks
                    // the code to OR in.
                    List<ListSelectPopup.ListItem> items = (List<ListSelectPopup.ListItem>) args[0];

                    String names = "";
                    // The mask is cleared before the early return, so a null or empty result
                    // leaves gradeMask at 0 while the displayed texts stay as they were.
                    gradeMask = 0;
                    if (items == null || items.size() <= 0) {
                        return;
                    }
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).isChecked()) {
                            names += items.get(i).getName();
                            names += "、";
                            gradeMask |= Integer.valueOf(gradeCodes.get(i));
                        }
                    }
                    // Unchecking every grade clears the grade and subject without requesting
                    // subjects.
                    if (names.equals("")) {
                        gradeText.setText("");
                        selectedSubject = "";
                        subjectText.setText("");
                        return;
                    }
                    // Drops the trailing "、", then the subject is cleared and subjects are
                    // requested for the new combined mask.
                    names = names.substring(0, names.length() - 1);
                    gradeText.setText(names);
                    //如果年级有变化 学科就要清空
                    selectedSubject = "";
                    subjectText.setText("");
                    //根据选择的年级 请求学科
                    requestSubjectsByGrade(String.valueOf(gradeMask));
                }
            });
        }
    }

    protected void showPercentPicker() {
        final WheelPopup picker = new WheelPopup();
        // Preselects the wheel at the percentage currently displayed.
        picker.setSelection(this.percentText.getText().toString());

        picker.show(context, "分销比例", percentLabels, new WheelPopup.WheelCallback() {
            @Override
            public void onConfirm(Object... args) {
                // The index maps directly to a label, e.g. 15 gives "15%".
                int index = (int) args[0];

                percentText.setText(percentLabels.get(index));
                picker.dismiss();
            }

            @Override
            public void onCancel(Object... args) {

            }
        });
    }

    protected void showSubjectPicker() {
        final WheelPopup picker = new WheelPopup();
        picker.show(context,getString(R.string.select_subject), subjectNames, new WheelPopup.WheelCallback() {
            @Override
            public void onConfirm(Object... args) {
                int index = (int) args[0];

                // Guards against an empty subject list; the picker is then left open.
                if (subjectNames.size() == 0) {
                    return;
                }

                selectedSubject = subjectNames.get(index);
                subjectText.setText(selectedSubject);
                picker.dismiss();
            }

            @Override
            public void onCancel(Object... args) {

            }
        });
    }

    @Override
    public void logRequestError(String tag, Request request, Exception e, Object... args) {
        // A failure of either request gets the same generic snackbar.
        if (tag.equals(ApiUrls.getAllTagUrl)) {
            ToastUtil.makeSnackbarRes(context, R.string.common_endRequest_error);
        } else if (tag.equals(ApiUrls.addGoodsDetailsUrl)) {
            ToastUtil.makeSnackbarRes(context, R.string.common_endRequest_error);
        }
    }

    @Override
    public void logInfo(String tag, String message, Object... args) {
        if (tag.equals(ApiUrls.getAllTagUrl)) {
            ToastUtil.makeSnackbar(context, message);
        } else if (tag.equals(ApiUrls.addGoodsDetailsUrl)) {
            ToastUtil.makeSnackbar(context, message);
        }

    }

    @Override
    public void logWarning(String tag, String message, Object... args) {
        if (tag.equals(ApiUrls.getAllTagUrl)) {
            // A tag-list result carries its DataBean as the first extra argument, and its tags go
            // to the template screen, started with request code 1010.
            AllSubjectsBean.DataBean data = (AllSubjectsBean.DataBean) args[0];
            ArrayList subjectList = (ArrayList) data.getTags();
            LogUtil.debug("dev", ("subjectList=" + subjectList));

            Intent intent = new Intent(context, TemplateindexActivity.class);
            intent.putStringArrayListExtra("subjectlist", subjectList);
            this.startActivityForResult(intent, 1010);
        } else if (tag.equals(ApiUrls.addGoodsDetailsUrl)) {
            // A successful detail submission only shows the server message.
            ToastUtil.makeSnackbar(context, message);

        }

    }

    /**
     * Updates countText after each edit, e.g. 7 characters show "7/20" with the default maximum.
     */
    protected TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            countText.setText(s.toString().length() + "/" + maxTextLength);
        }
    };

}
