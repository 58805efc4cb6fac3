/*
 * Lets a user apply for a student role, or view and delete one they already hold. onCreate reads
 * the optional current role, inflates the layout, finds the views and binds clicks, in that order.
 * Location, school, grade and class rows call inherited loaders. Grade and class lists come back
 * through logWarning, which shows a wheel picker and stores the chosen gradeIndex or classGUID.
 * submitRole sends schoolGUID, classGUID and the name. Each reply is routed by its URL tag through
 * logWarning, logInfo or logRequestError, and each of those branches dismisses the shared loading
 * dialog.
 */
package com.torrevan.joyshowcampus.view.fragment.user.rolemanage;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.user.roleinfo.StudentRoleInfoBean;
import com.torrevan.joyshowcampus.bean.user.rolemanage.ApplyRoleInfoBean;
import com.torrevan.joyshowcampus.bean.user.rolemanage.RoleClassInfoBean;
import com.torrevan.joyshowcampus.bean.user.rolemanage.RoleGradeInfoBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.view.activity.MainActivity;
import com.torrevan.joyshowcampus.view.activity.user.rolemanage.ApplyRoleActivity;
import com.torrevan.joyshowcampus.view.activity.user.rolemanage.UpdateRoleActivity;
import com.torrevan.joyshowcampus.view.widget.dialog.WheelPopup;
import com.torrevan.library.dialog.AlertDialogHelper;
import com.torrevan.library.dialog.LoadingDialogManager;
import com.torrevan.library.helper.StringUtils;
import com.torrevan.library.helper.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 功能：添加学生角色
 */
public class AddStudentRoleFragment extends AddRoleBasicFragment implements View.OnClickListener{
    /**
     * Null when adding a role; when set from the "currentRole" argument, the fragment runs in
     * update mode: inputs are locked, the delete button shows and the toolbar save submits without
     * validation.
     */
    private StudentRoleInfoBean studentRole;
    private RelativeLayout schoolLayout;
    private Button submitButton;

    /**
     * Must run after initViews, because every view field used here is assigned there; an earlier
     * call would pass null references.
     */
    private void bindClickListeners() {
        locationLayout.setOnClickListener(this);
        schoolLayout.setOnClickListener(this);
        gradeLayout.setOnClickListener(this);
        classLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // If the argument is absent the field stays null, so the fragment falls back to add
            // mode.
            studentRole = (StudentRoleInfoBean) arguments.getSerializable("currentRole");
        }
    }

    private void initViews() {
        userNameEdit = getViewById(R.id.student_et_name);

        /*已有云端用户名时直接填充，并禁用自己输入*/
        String userName = UserInfoCache.getUserRoleInfo().getCloudUserName();
        // A cached cloud user name takes precedence over typing and is locked, along with its
        // clear icon, so the submitted userName matches the cached one.
        if (!StringUtils.isEmpty(userName)) {
            userNameEdit.setText(userName);
            userNameEdit.setEnabled(false);
            userNameEdit.setTextColor(Color.parseColor("#cccccc"));
            getViewById(R.id.student_iv_clear).setEnabled(false);
        }

        locationLayout = getViewById(R.id.student_layout_location);
        locationText = getViewById(R.id.student_tv_location);
        schoolLayout = getViewById(R.id.student_layout_school);
        schoolText = getViewById(R.id.student_tv_school);
        gradeLayout = getViewById(R.id.student_layout_grade);
        gradeText = getViewById(R.id.student_tv_grade);
        classLayout = getViewById(R.id.student_layout_class);
        regionText = getViewById(R.id.regionTxt);
        TextView nameHintText = getViewById(R.id.student_name_hint);
        schoolNameText = getViewById(R.id.student_name_school);
        gradeNameText = getViewById(R.id.student_name_grade);
        classNameText = getViewById(R.id.student_name_class);
        classText = getViewById(R.id.student_tv_class);
        confirmButton = getViewById(R.id.student_btn_confirm);
        submitButton = getViewById(R.id.btn_submit);
        locationLayout.setFocusable(true);

        /*
         * 修改身份时,UI设置
         */
        if (studentRole != null) {
            // Update mode casts the host to UpdateRoleActivity below, so this branch requires that
            // host; any other activity would throw ClassCastException.
            userNameEdit.setEnabled(false);
            locationLayout.setEnabled(false);
            schoolLayout.setEnabled(false);
            gradeLayout.setEnabled(false);
            classLayout.setEnabled(false);

            userNameEdit.setEnabled(false);
            showRoleInfo(studentRole);
            confirmButton.setVisibility(View.VISIBLE);
            ((UpdateRoleActivity) getActivity()).submitContainer.setVisibility(View.GONE);
            getViewById(R.id.student_iv_clear).setEnabled(false);
            // The outer row containers are disabled as well as the inner layouts, so tapping
            // around the text cannot reopen a picker.
            getViewById(R.id.regionLayout).setEnabled(false);//省市区
            getViewById(R.id.student_name_school_layout).setEnabled(false);//学校
            getViewById(R.id.student_grade_layout).setEnabled(false);//年级
            getViewById(R.id.student_class_layout).setEnabled(false);//班级
        }else{
            /*添加角色*/
            submitButton.setVisibility(View.VISIBLE); //显示提交按钮
        }
    }

    /**
     * When skipValidation is false, fields are checked in order (name, location, school, grade,
     * class) and only the first empty one is reported before returning. For example, a filled name
     * with an empty location shows the address prompt and sends nothing. Only the name is trimmed
     * for the emptiness check.
     */
    public void submitRole(boolean skipValidation) {
        if (!skipValidation) {
            if (TextUtils.isEmpty(userNameEdit.getText().toString().trim())) {
                ToastUtil.makeSnackbar(context, "请填写您的真实姓名");
                return;
            }
            if (TextUtils.isEmpty(locationText.getText().toString())) {
                ToastUtil.makeSnackbar(context, "请选择省市区地址");
                return;
            }
            if (TextUtils.isEmpty(schoolText.getText().toString())) {
                ToastUtil.makeSnackbar(context, "请选择学校");
                return;
            }
            if (TextUtils.isEmpty(gradeText.getText().toString())) {
                ToastUtil.makeSnackbar(context, "请选择年级");
                return;
            }
            if (TextUtils.isEmpty(classText.getText().toString())) {
                ToastUtil.makeSnackbar(context, "请选择班级");
                return;
            }
        }

        // This loading dialog is dismissed in logWarning, logInfo or logRequestError under the
        // applyStudentIdentUrl tag.
        LoadingDialogManager.getInstance().show(getActivity());
        // 提交学生角色信息
        RequestParams params = new RequestParams();
        // schoolGUID and classGUID are the inherited fields that the pickers fill; classGUID is
        // set when a class is confirmed in logWarning.
        params.put("schoolGUID", schoolGUID);
        params.put("classGUID", classGUID);
        params.put("userName", userNameEdit.getText().toString());
        params.put("applySource", "1");
        roleInfoRequest.requestApplyStudentIdent(params);
    }

    @Override
    public void logRequestError(String tag, Request request, Exception e, Object... obj) {
        super.logRequestError(tag, request, e, obj);
        if (ApiUrls.gradeUrl.equals(tag)) {
            ToastUtil.makeSnackbarRes(context, R.string.string_network_error);
            LoadingDialogManager.getInstance().dismiss();
        } else if (ApiUrls.classUrl.equals(tag)) {
            ToastUtil.makeSnackbarRes(context, R.string.string_network_error);
            LoadingDialogManager.getInstance().dismiss();
        } else if (ApiUrls.applyStudentIdentUrl.equals(tag)) {
            ToastUtil.makeSnackbarRes(context, R.string.string_network_error);
            LoadingDialogManager.getInstance().dismiss();
        }
    }

    @Override
    public void logInfo(String tag, String resultCode, Object... obj) {
        super.logInfo(tag, resultCode, obj);
        if (ApiUrls.gradeUrl.equals(tag)) {
            ToastUtil.makeSnackbar(context, resultCode);
            LoadingDialogManager.getInstance().dismiss();
        } else if (ApiUrls.classUrl.equals(tag)) {
            ToastUtil.makeSnackbar(context, resultCode);
            LoadingDialogManager.getInstance().dismiss();
        } else if (ApiUrls.applyStudentIdentUrl.equals(tag)) {
            ToastUtil.makeSnackbar(context, resultCode);
            LoadingDialogManager.getInstance().dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Rows and buttons held in fields are matched by reference; the toolbar container has no
        // field here, so it is matched by its view id.
        if (v == locationLayout) {
            selectLocation(false);
        } else if (v == schoolLayout) {
            loadSchools(false);
        } else if (v == gradeLayout) {
            loadGrades();
        } else if (v == classLayout) {
            loadClasses();
        }else if(v.getId()==R.id.btn_save_toolbar_container){
            // In update mode the form is locked, so it submits directly with validation skipped;
            // in add mode the toolbar opens the apply records instead.
            if(studentRole != null){
                // 直接提交
                submitRole(true);
            }else{
                // 直接显示申请记录
                openApplyRecords();
            }
        }else if (v == confirmButton){//删除操作
            // Deletion only happens after the positive button is pressed; the negative listener is
            // empty because the dialog closes itself.
            final AlertDialogHelper.AlertDialogBuilder alertBuilder = new AlertDialogHelper.AlertDialogBuilder(getActivity());
            alertBuilder.setMessage("确认删除吗").
                    setPositiveButton(R.string.string_ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            deleteRole(studentRole);
                        }
                    }).
                    setNegativeButton(R.string.string_cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            //点击按钮后对话框自动关闭，无需处理
                        }
                    }).show();
        } else if (v == submitButton) {
            submitRole(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
        setLayoutResource(R.layout.fragment_role_student);
        initViews();
        bindClickListeners();
    }

    @Override
    public void logWarning(String tag, String resultCode, Object... obj) {
        super.logWarning(tag, resultCode, obj);
        if (ApiUrls.gradeUrl.equals(tag)) {
            LoadingDialogManager.getInstance().dismiss();

            // obj[0] is cast unchecked to the grade list; an empty or null list shows a snackbar
            // instead of the picker.
            final List<RoleGradeInfoBean.DataBean> gradeList = (List<RoleGradeInfoBean.DataBean>) obj[0];
            if (gradeList != null && gradeList.size() > 0) {
                List<String> list = new ArrayList<>();
                for (int i = 0; i < gradeList.size(); i++) {
                    list.add(gradeList.get(i).getGradeName());
                }
                pickerDialog.show(context, "选择年级", list, new WheelPopup.WheelCallback() {
                    @Override
                    public void onConfirm(Object... obj) {
                        int position = (int) obj[0];
                        // The class is cleared only when a grade was already chosen and the new
                        // one differs. For example, if "Grade 1" is shown and "Grade 2" is picked,
                        // the class text empties and its hint reappears. Picking the same grade,
                        // or choosing for the first time, leaves the class alone.
                        if (!TextUtils.isEmpty(gradeText.getText().toString()) &&
                                !gradeText.getText().toString().equals(gradeList.get(position).getGradeName())) {
                            // 更改了年级，清空班级
                            classText.setText("");
                            classNameText.setVisibility(View.VISIBLE);
                        }
                        gradeText.setText(gradeList.get(position).getGradeName());
                        // gradeIndex is stored in the inherited field rather than shown.
                        gradeIndex = gradeList.get(position).getGradeIndex();
                        gradeNameText.setVisibility(View.GONE);
                        pickerDialog.dismiss();
                    }

                    @Override
                    public void onCancel(Object... obj) {
                    }
                });
            } else {
                ToastUtil.makeSnackbar(context, "当前没有年级列表!");
            }
        } else if (ApiUrls.classUrl.equals(tag)) {
            LoadingDialogManager.getInstance().dismiss();
            // Same pattern as the grade list: names are copied in order, so the wheel position
            // indexes straight back into classList.
            final List<RoleClassInfoBean.DataBean> classList = (List<RoleClassInfoBean.DataBean>) obj[0];
            if (classList != null && classList.size() > 0) {
                List<String> list = new ArrayList<>();
                for (int i = 0; i < classList.size(); i++) {
                    list.add(classList.get(i).getClassName());
                }
                pickerDialog.show(context, "选择班级", list, new WheelPopup.WheelCallback() {
                    @Override
                    public void onConfirm(Object... obj) {
                        int position = (int) obj[0];
                        classText.setText(classList.get(position).getClassName());
                        // This classGUID is the value submitRole later sends.
                        classGUID = classList.get(position).getClassGUID();
                        classNameText.setVisibility(View.GONE);
                        pickerDialog.dismiss();
                    }

                    @Override
                    public void onCancel(Object... obj) {

                    }
                });
            } else {
                ToastUtil.makeSnackbar(context, "当前没有班级列表!");
            }
        } else if (ApiUrls.applyStudentIdentUrl.equals(tag)) {
            LoadingDialogManager.getInstance().dismiss();
            ApplyRoleInfoBean.DataBean applyRoleInfoBean = (ApplyRoleInfoBean.DataBean) obj[0];
            // identStatus "0" means saved and awaiting review, and the page finishes after the
            // snackbar. "2" means the role already exists, and the page stays open. Any other
            // value records pendingRoleType on MainActivity, finishes the host and shows
            // resultCode.
            if (applyRoleInfoBean.getIdentStatus().equals("0")) {
                showSnackbarThenFinish(ToastUtil.makeSnackbar(context, "申请信息已保存, 请耐心等待班主任审核"));
            } else if (applyRoleInfoBean.getIdentStatus().equals("2")) {
                ToastUtil.makeSnackbar(context, "抱歉，您的身份已存在");
            } else {
                // 申请成功，记录角色类型并关闭页面
                MainActivity.pendingRoleType = "3";
                hostActivity.finish();
                ToastUtil.makeSnackbar(context, resultCode);
            }
        }
    }

    @Override
    public void configureToolbar(Toolbar toolbar) {
        super.configureToolbar(toolbar);
        if(studentRole!= null){
            TextView titleView =((UpdateRoleActivity)getActivity()).titleView;
            titleView.setText("我是学生");
        }else{
            RelativeLayout rightR = ((ApplyRoleActivity)getActivity()).rightContainer;
            rightR.setOnClickListener(this);
        }
    }
}
