/*
 * Composes and publishes a notice with a title, body and optional photos: a school-wide notice
 * when the current role type is "1", otherwise a notice for the current class. isSchoolRole, fixed
 * in onCreate, decides whether the class chooser is shown, which upload and publish endpoints are
 * used and which parameters are sent. The publish button checks the title and shows a loading
 * dialog. Without photos it calls publish at once; with photos, publish runs later from logWarning
 * with the list the image upload returns. NotifyRequest reports back through the three log
 * callbacks, which match on URL, and a successful publish closes the screen.
 */
package com.torrevan.joyshowcampus.view.activity.myclass.notify;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.common.ClassListWithCameraInfoBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.notify.NotifyRequest;
import com.torrevan.joyshowcampus.view.activity.base.BasePhotoActivity;
import com.torrevan.joyshowcampus.view.activity.master.notify.ChooseClassForMasterActivity;
import com.torrevan.library.dialog.AlertDialogHelper;
import com.torrevan.library.dialog.LoadingDialogManager;
import com.torrevan.library.helper.LogUtil;
import com.torrevan.library.helper.ScreenUtils;
import com.torrevan.library.helper.ToastUtil;
import com.torrevan.library.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class PublishClassNotyficationActivity extends BasePhotoActivity implements Logger {
    private EditText titleEdit;
    private EditText detailsEdit;
    private TextView wordCountView;
    private TextView selectedClassCountView;
    /**
     * Classes picked in ChooseClassForMasterActivity; null until a result arrives, and only
     * consulted for the school role.
     */
    private List<ClassListWithCameraInfoBean.DataBean> selectedClasses;

    private NotifyRequest notifyRequest;

    /**
     * True when the role type is "1"; read once in onCreate.
     */
    private boolean isSchoolRole;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_class_notyfication);
        notifyRequest = new NotifyRequest(this, this);
        // Must be set before initViews, which uses it to show or hide the class chooser.
        isSchoolRole = UserInfoCache.getCurRoleInfo().getRoleType().equals("1");

        initViews();
        bindTextWatchers();
    }

    private void initViews() {
        wordCountView = findViewById(R.id.wordcount_tv);
        titleEdit = findViewById(R.id.title_edit);
        detailsEdit = findViewById(R.id.notify_details_edit);

        LinearLayout chooseClassesLayout = findViewById(R.id.layout_class_classes);
        selectedClassCountView = findViewById(R.id.selected_class_count);
        if (isSchoolRole) {
            chooseClassesLayout.setVisibility(View.VISIBLE);
            chooseClassesLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(PublishClassNotyficationActivity.this, ChooseClassForMasterActivity.class);
                    // Request code 4 is the one onActivityResult checks when reading the chosen
                    // classes.
                    startActivityForResult(intent, 4);
                }
            });
        } else {
            chooseClassesLayout.setVisibility(View.GONE);
        }

        NoScrollGridView gridView = findViewById(R.id.notify_pic_gv);
        // Item width for four columns across the full screen width, passed as both width and
        // height so the photo cells are square.
        int width = ScreenUtils.getGridItemWidth(gridView, 4, ScreenUtils.getScreenWidth());
        bindPhotoGrid(gridView, 8, width, width);
    }

    @Override
    public void refreshImages(List<String> originalUrls, List<String> originalPhotoList, List<String> localPhotoList) {
        super.refreshImages(originalUrls, originalPhotoList, localPhotoList);
        RequestParams params = new RequestParams();
        params.put("userIdent", UserInfoCache.getCurRoleInfo().getRoleType());
        params.put("schoolGUID", UserInfoCache.getCurRoleInfo().getSchoolId());
        if (isSchoolRole) {
            notifyRequest.uploadHeadNoticeImages(params, originalPhotoList);
        } else {
            notifyRequest.uploadClassNoticeImages(params, originalPhotoList);
        }
    }

    /**
     * 发布图片和文字
     */
    private void publish(List<String> images) {
        // Builds and sends the notice with the given image references, which are empty when no
        // photos were chosen.
        RequestParams params = new RequestParams();
        List<String> stringList = new ArrayList<>();
        //教务
        if (isSchoolRole) {
            // A school notice needs at least one class. The loading dialog shown by the publish
            // click is dismissed here, because no request will follow to dismiss it.
            if (null == selectedClasses || selectedClasses.size() == 0) {
                ToastUtil.makeSnackbar(this, "请选择班级");
                LoadingDialogManager.getInstance().dismiss();
                return;
            }

            for (int i = 0; i < selectedClasses.size(); i++) {
                stringList.add(selectedClasses.get(i).getClassGUID());
            }

            params.put("userIdent", UserInfoCache.getCurRoleInfo().getRoleType());
            params.put("schoolGUID", UserInfoCache.getCurRoleInfo().getSchoolId());
            // Arrays.toString joins the list in square brackets with ", ": class ids A and B
            // become "[A, B]", and an empty image list becomes "[]".
            params.put("classGUIDs", java.util.Arrays.toString(stringList.toArray()));
            params.put("title", titleEdit.getText().toString());
            params.put("details", detailsEdit.getText().toString());
            params.put("imageList", java.util.Arrays.toString(images.toArray()));
            // isNeedReply is "1" on both paths.
            params.put("isNeedReply", "1");

            notifyRequest.publishHeadNotice(params);
        } else {//老师班级通知
            // A class notice goes only to the current role's class. It is sent as a one-element
            // array under classGUIDArray, with teacherType in place of schoolGUID.
            stringList.add(UserInfoCache.getCurRoleInfo().getClassId());

            params.put("userIdent", UserInfoCache.getCurRoleInfo().getRoleType());
            params.put("teacherType", UserInfoCache.getCurRoleInfo().getTeacherType());
            params.put("classGUIDArray", java.util.Arrays.toString(stringList.toArray()));

            params.put("title", titleEdit.getText().toString());
            params.put("details", detailsEdit.getText().toString());
            params.put("imageList", java.util.Arrays.toString(images.toArray()));
            params.put("isNeedReply", "1");

            notifyRequest.publishNotice(params);
        }
    }

    private void bindTextWatchers() {
        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Warns on every edit while the title is 40 characters or longer; the text itself
                // is not cut here.
                if (editable.length() >= 40) {
                    ToastUtil.makeSnackbar(PublishClassNotyficationActivity.this, "标题限40字以内");
                }
            }
        });

        detailsEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Live counter against 500, so 12 characters shows "12/500"; this watcher does not
                // stop input past 500.
                wordCountView.setText(editable.length() + "/500");
            }
        });
    }

    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);
        getLayoutInflater().inflate(R.layout.toolbar_publish, toolbar);
        TextView titleView = toolbar.findViewById(R.id.title);
        // Title chosen by the same role-type test that sets isSchoolRole.
        String type = UserInfoCache.getCurRoleInfo().getRoleType();
        if (type.equals("1")) {
            titleView.setText("发布校务通知");
        } else {
            titleView.setText("发布班级通知");
        }

        RelativeLayout backButton = findViewById(R.id.back);
        TextView backText = findViewById(R.id.back_text);
        backText.setText("取消");
        // Clearing the compound drawables leaves the back control as plain text.
        backText.setCompoundDrawables(null, null, null, null);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving with both text fields empty needs no confirmation; otherwise a dialog
                // asks first, and only its positive button finishes. Selected photos and classes
                // play no part in this check.
                if (TextUtils.isEmpty(titleEdit.getText().toString()) &&
                        TextUtils.isEmpty(detailsEdit.getText().toString())) {
                    finish();
                } else {
                    AlertDialogHelper.AlertDialogBuilder builder = new AlertDialogHelper.AlertDialogBuilder(PublishClassNotyficationActivity.this);
                    builder.setMessage("确定要放弃此次发布吗？");
                    builder.setPositiveButton(R.string.txt_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                    builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

                    builder.show();
                }
            }
        });

        RelativeLayout publishBtn = toolbar.findViewById(R.id.publish);
        TextView publishText = findViewById(R.id.publish_text);
        publishText.setText("发布");
        publishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty title stops here, before the loading dialog appears.
                if (TextUtils.isEmpty(titleEdit.getText().toString())) {
                    ToastUtil.makeSnackbar(PublishClassNotyficationActivity.this, "请输入标题");
                    return;
                }

                LoadingDialogManager.getInstance().show(PublishClassNotyficationActivity.this);

                // With photos selected, publish is not called here; it runs from logWarning once
                // an image upload URL reports success.
                if (getSelectedPhotos().size() != 0) {
                    setPhotoEnabled(true);
                } else {
                    // 执行发布
                    publish(getSelectedPhotos());
                }
            }
        });
    }



    @Override
    public boolean useToolbar() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 处理班级选择结果
        if (requestCode == 4 && resultCode == RESULT_OK) {
            // A new result replaces any earlier selection entirely.
            selectedClasses = (List<ClassListWithCameraInfoBean.DataBean>) data.getSerializableExtra("classlist");
            LogUtil.log(simpleName,"onActivityResult: claslist====" + selectedClasses);
            String count = selectedClasses.size() + "";
            // The counter caps at two digits: 99 classes shows "99", and 100 or more shows "99+".
            if (selectedClasses.size() >= 100) {
                count = "99+";
            }
            selectedClassCountView.setText(count);
        }
    }

    @Override
    public void logWarning(String url, String response, Object... params) {
        if (ApiUrls.headNoticeImageUploadUrl.equals(url)) {
            List<String> photoList = (List<String>) params[0];
            publish(photoList);
        } else if (ApiUrls.classNoticeImageUploadUrl.equals(url)) {
            List<String> photoList = (List<String>) params[0];
            publish(photoList);
        } else if (ApiUrls.publishHeadNoticeUrl.equals(url)) {
            ToastUtil.makeSnackbar(context, "发布成功");
            LoadingDialogManager.getInstance().dismiss();
            finish();
        } else if (ApiUrls.publishClassNoticeUrl.equals(url)) {
            ToastUtil.makeSnackbar(context, "发布成功");
            LoadingDialogManager.getInstance().dismiss();
            finish();
        }
    }

    @Override
    public void logRequestError(String url, Request request, Exception e, Object... params) {
        if (ApiUrls.headNoticeImageUploadUrl.equals(url)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbarRes(context, R.string.txt_http_request_fail);
        } else if (ApiUrls.classNoticeImageUploadUrl.equals(url)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbarRes(context, R.string.txt_http_request_fail);
        } else if (ApiUrls.publishHeadNoticeUrl.equals(url)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbarRes(context, R.string.txt_http_request_fail);
        } else if (ApiUrls.publishClassNoticeUrl.equals(url)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbarRes(context, R.string.txt_http_request_fail);
        }
    }

    @Override
    public void logInfo(String url, String response, Object... params) {
        if (ApiUrls.headNoticeImageUploadUrl.equals(url)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbar(context, response);
        } else if (ApiUrls.classNoticeImageUploadUrl.equals(url)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbar(context, response);
        } else if (ApiUrls.publishHeadNoticeUrl.equals(url)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbar(context, response);
        } else if (ApiUrls.publishClassNoticeUrl.equals(url)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbar(context, response);
        }
    }
}
