/*
 * Builds the parent-identity form, which runs in two modes chosen by whether a ParentRoleInfoBean
 * arrives in the arguments. In apply mode the user fills every row and sends a new application. In
 * update mode most rows are locked and show the stored role, which can then be resubmitted or
 * deleted. onCreate loads the arguments, then binds views and listeners, and every tap goes
 * through onClick, which starts pickers, submits or asks before deleting. Network replies return
 * through the three log callbacks, which route by URL: grade and class lists open a wheel picker,
 * and the apply reply decides whether the screen closes.
 */
package com.torrevan.joyshowcampus.view.fragment.user.rolemanage;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.user.roleinfo.ParentRoleInfoBean;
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
 * Acts as its own click listener for the form rows, the two bottom buttons and the host toolbar's
 * container, so every tap lands in onClick below.
 */
public class AddParentRoleFragment extends AddRoleBasicFragment implements View.OnClickListener{

    /**
     * Non-null only when the fragment was opened with a role to edit; toolbar wiring, view locking
     * and the save action all branch on this field.
     */
    private ParentRoleInfoBean currentRole;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // loadArguments must run before initViews, because initViews picks the locked update
        // layout or the apply layout from currentRole; setClickListeners comes last because the
        // view fields it reads stay null until initViews assigns them.
        loadArguments();

        setLayoutResource(R.layout.basic_fragment_layout);

        initViews();

        setClickListeners();
    }

    @Override
    public void configureToolbar(Toolbar toolbar) {
        // The mode fixes the host type: update mode casts the activity to UpdateRoleActivity and
        // apply mode casts it to ApplyRoleActivity, so any other host throws ClassCastException
        // here. onClick only acts on a toolbar view whose id is btn_save_toolbar_container.
        super.configureToolbar(toolbar);
        if(currentRole != null){
            ((UpdateRoleActivity)getActivity()).titleView.setText("我是家长");
            ((UpdateRoleActivity)getActivity()).submitContainer.setOnClickListener(this);
        }else{
            ((ApplyRoleActivity)getActivity()).rightContainer.setOnClickListener(this);
        }
    }

    /**
     * onClick tells these seven views apart by reference, so each must be the same instance that
     * initViews stored.
     */
    private void setClickListeners() {
        locationLayout.setOnClickListener(this);
        gradeLayout.setOnClickListener(this);
        classLayout.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        relationLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    private void loadArguments() {
        Bundle args = getArguments();
        // Missing arguments, or arguments without the key, leave currentRole null, which selects
        // apply mode.
        if(args != null){
            currentRole = (ParentRoleInfoBean) args.getSerializable("currentRole");
        }
    }

    private void initViews() {
        userNameEdit = (EditText) getViewById(R.id.add_role_edit_user_name);

        String userName = UserInfoCache.getUserRoleInfo().getCloudUserName();
        // A user name already in the cached role info is shown read-only in gray with its
        // completion button disabled, so the cached name is the one submitted; an empty name
        // leaves the field editable.
        if(!StringUtils.isEmpty(userName)){
            userNameEdit.setText(userName);
            userNameEdit.setEnabled(false);
            userNameEdit.setTextColor(Color.parseColor("#cccccc"));

            getViewById(R.id.add_role_btn_user_name_complete).setEnabled(false);
        }

        locationText = (TextView) getViewById(R.id.common_text_location);
        gradeLayout = (RelativeLayout) getViewById(R.id.common_layout_grade);
        locationLayout = (RelativeLayout) getViewById(R.id.common_layout_location);
        TextView view = (TextView) getViewById(R.id.add_role_text_location_hint);
        regionText = (TextView) getViewById(R.id.add_role_text_region_hint);
        schoolNameText = (TextView) getViewById(R.id.common_text_choose_school_hint);
        gradeNameText = (TextView) getViewById(R.id.grade_name_text);
        classNameText = (TextView) getViewById(R.id.class_name_text);
        TextView textView = (TextView) getViewById(R.id.add_role_text_name_hint);
        relationHintText = (TextView) getViewById(R.id.add_role_text_relation_hint);
        classText = (TextView) getViewById(R.id.common_text_class);
        schoolText = (TextView) getViewById(R.id.common_text_school);
        classLayout = (RelativeLayout) getViewById(R.id.common_layout_class);
        gradeText = (TextView) getViewById(R.id.common_text_grade);
        nameLayout = (RelativeLayout) getViewById(R.id.common_layout_name);
        studentNameEdit = (EditText) getViewById(R.id.add_role_edit_student_name);
        relationLayout = (RelativeLayout) getViewById(R.id.common_layout_relationship);
        relationText = (TextView) getViewById(R.id.add_role_text_relationship);
        confirmButton = (Button) getViewById(R.id.add_role_btn_confirm);
        cancelButton = (Button) getViewById(R.id.add_role_btn_cancel);

        locationLayout.setFocusable(true);

        // In update mode the identity rows are disabled, the stored role fills the texts, and
        // confirmButton appears, which onClick turns into a confirmed delete.
        if(currentRole != null){
            userNameEdit.setEnabled(false);
            locationLayout.setEnabled(false);
            gradeLayout.setEnabled(false);
            classLayout.setEnabled(false);
            nameLayout.setEnabled(false);

            showRoleInfo(currentRole);

            confirmButton.setVisibility(View.VISIBLE);

            getViewById(R.id.add_role_btn_user_name_complete).setEnabled(false);
            getViewById(R.id.add_role_btn_location_complete).setEnabled(false);
            getViewById(R.id.add_role_btn_name_complete).setEnabled(false);
            getViewById(R.id.add_role_btn_class_complete).setEnabled(false);
            getViewById(R.id.add_role_btn_grade_complete).setEnabled(false);
            // Among the completion buttons only the relation ones stay enabled, so the relation is
            // the row left open for change.
            getViewById(R.id.add_role_btn_relation_complete).setEnabled(true);
            getViewById(R.id.add_role_btn_relationship_choose).setEnabled(true);
        }else{
            // Apply mode shows cancelButton instead, and onClick uses it to send a new application
            // through submitRole(false).
            cancelButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * isUpdate=true resubmits currentRole and checks only the child's name; false runs the full
     * validation and posts a new application.
     */
    public void submitRole(boolean isUpdate) {
        if(!isUpdate){
            // Checks stop at the first empty field with a snackbar, in on-screen order: user name,
            // location, school, grade, class, child's name, relation. The two edit texts are
            // trimmed, so a name of only spaces counts as empty, while picker rows are checked as
            // displayed.
            if(TextUtils.isEmpty(userNameEdit.getText().toString().trim())){
                ToastUtil.makeSnackbar(context, "请填写您的真实姓名");
                return;
            }
            if(TextUtils.isEmpty(locationText.getText().toString())){
                ToastUtil.makeSnackbar(context, "请选择省市区地址");
                return;
            }
            if(TextUtils.isEmpty(schoolText.getText().toString())){
                ToastUtil.makeSnackbar(context, "请选择学校");
                return;
            }
            if(TextUtils.isEmpty(gradeText.getText().toString())){
                ToastUtil.makeSnackbar(context, "请选择年级");
                return;
            }
            if(TextUtils.isEmpty(classText.getText().toString())){
                ToastUtil.makeSnackbar(context, "请选择班级");
                return;
            }
            if(TextUtils.isEmpty(studentNameEdit.getText().toString().trim())){
                ToastUtil.makeSnackbar(context, "请填写孩子真实姓名");
                return;
            }
            if(TextUtils.isEmpty(relationText.getText().toString())){
                ToastUtil.makeSnackbar(context, "请填写与孩子关系");
                return;
            }

            // The loading dialog shown here is dismissed by whichever log callback handles
            // applyParentIdentUrl: error, info or warning.
            LoadingDialogManager.getInstance().show(getActivity());
            // schoolGUID, classGUID and relation are inherited fields; classGUID is the one set by
            // the class picker in logWarning. The names go out as typed, including any surrounding
            // spaces.
            RequestParams params = new RequestParams();
            params.put("schoolGUID", schoolGUID);
            params.put("classGUID", classGUID);
            params.put("userName", userNameEdit.getText().toString());
            params.put("studentName", studentNameEdit.getText().toString());
            params.put("applySource", "1");
            params.put("relation", relation);

            // The reply comes back for applyParentIdentUrl in one of the log callbacks below, each
            // of which closes the loading dialog.
            roleInfoRequest.requestApplyRoleInfo(params);

        }else{
            if(TextUtils.isEmpty(studentNameEdit.getText().toString().trim())){
                ToastUtil.makeSnackbar(context, "请填写孩子真实姓名");
                return;
            }

            // The other rows were locked in initViews, so their values come from currentRole
            // rather than from the form.
            updateParentRole(currentRole);
        }
    }

    @Override
    public void logRequestError(String url, Request request, Exception e, Object... error) {
        // Each of the three tracked URLs shows the generic server-error toast and closes the
        // loading dialog; other URLs are left to the base class only.
        super.logRequestError(url, request, e, error);
        if(ApiUrls.gradeUrl.equals(url)){
            ToastUtil.showRes(context, R.string.toast_server_error);
            LoadingDialogManager.getInstance().dismiss();
        }else if(ApiUrls.classUrl.equals(url)){
            ToastUtil.showRes(context, R.string.toast_server_error);
            LoadingDialogManager.getInstance().dismiss();
        }
        else if(ApiUrls.applyParentIdentUrl.equals(url)){
            ToastUtil.showRes(context, R.string.toast_server_error);
            LoadingDialogManager.getInstance().dismiss();
        }

    }

    @Override
    public void logInfo(String url, String message, Object... info_code) {
        // For the tracked URLs the server message is shown as a snackbar and the dialog is closed;
        // no form state changes, so the user can try again.
        super.logInfo(url, message, info_code);
        if(ApiUrls.gradeUrl.equals(url)){
             ToastUtil.makeSnackbar(context, message);
             LoadingDialogManager.getInstance().dismiss();
        }else if(ApiUrls.classUrl.equals(url)){
            ToastUtil.makeSnackbar(context, message);
            LoadingDialogManager.getInstance().dismiss();
        }
        else if(ApiUrls.applyParentIdentUrl.equals(url)){
            ToastUtil.makeSnackbar(context, message);
            LoadingDialogManager.getInstance().dismiss();
        }
    }

    @Override
    public void logWarning(String url, String message, Object... warning_code) {
        // The success path for the tracked requests: warning_code[0] carries the parsed payload,
        // and its type depends on the URL, so each branch casts it to what that URL returns.
        super.logWarning(url, message, warning_code);
        if(ApiUrls.gradeUrl.equals(url)){
            LoadingDialogManager.getInstance().dismiss();
            final List<RoleGradeInfoBean.DataBean> items = (List<RoleGradeInfoBean.DataBean>) warning_code[0];
            // A null or empty grade list shows a snackbar instead of opening an empty picker.
            if(items != null && items.size() > 0){
                List<String> list = new ArrayList<>();
                for(int i = 0; i < items.size(); i++){
                    list.add(items.get(i).getGradeName());
                }

                pickerDialog.show(context, "选择年级", list, new WheelPopup.WheelCallback() {
                    @Override
                    public void onConfirm(Object... data) {
                        // data[0] is the picked row's position, which indexes items directly
                        // because list was built from items in the same order.
                        int index = (int) data[0];

                        // A different grade invalidates the chosen class
                        if(!TextUtils.isEmpty(gradeText.getText().toString()) && !gradeText.getText().toString().equals(items.get(index).getGradeName())){
                            // Example: with Grade 1 shown, picking Grade 2 empties classText and
                            // shows the class hint again; picking Grade 1 again, or a first pick
                            // while gradeText is empty, keeps the class.
                            classText.setText("");
                            classNameText.setVisibility(View.VISIBLE);
                        }
                        gradeText.setText(items.get(index).getGradeName());
                        // The item's gradeIndex is stored next to the shown name, and the grade
                        // hint is hidden once a grade is displayed.
                        gradeIndex = items.get(index).getGradeIndex();
                        gradeNameText.setVisibility(View.GONE);

                        pickerDialog.dismiss();
                    }

                    @Override
                    public void onCancel(Object... data) {

                    }
                });

            }else{
                ToastUtil.makeSnackbar(context, "当前没有年级列表!");
            }

        }else if(ApiUrls.classUrl.equals(url)){
            LoadingDialogManager.getInstance().dismiss();
            final List<RoleClassInfoBean.DataBean> items = (List<RoleClassInfoBean.DataBean>) warning_code[0];
            // A null or empty class list gets the same snackbar treatment as the grade list.
            if(items != null && items.size() > 0){
                List<String> list = new ArrayList<>();
                for(int i = 0; i < items.size(); i++){
                    list.add(items.get(i).getClassName());
                }

                pickerDialog.show(context, "选择班级", list, new WheelPopup.WheelCallback() {
                    @Override
                    public void onConfirm(Object... data) {
                        int index = (int) data[0];

                        classText.setText(items.get(index).getClassName());
                        // classGUID set here is the value submitRole sends for a new application.
                        classGUID = items.get(index).getClassGUID();
                        classNameText.setVisibility(View.GONE);

                        pickerDialog.dismiss();
                    }

                    @Override
                    public void onCancel(Object... data) {

                    }
                });

            }else{
                ToastUtil.makeSnackbar(context, "当前没有班级列表!");
            }

        }
        else if(ApiUrls.applyParentIdentUrl.equals(url)){
            LoadingDialogManager.getInstance().dismiss();
            // For this URL warning_code[0] is the apply result rather than a list, and its
            // identStatus picks one of the three outcomes below.
            ApplyRoleInfoBean.DataBean dataBean = (ApplyRoleInfoBean.DataBean)warning_code[0];
            // Status "0" means the application is saved and waiting for review; the screen closes
            // after the snackbar. Status "2" means the identity already exists; the screen stays
            // open. Any other status shows the server message and finishes the host.
            if(dataBean.getIdentStatus().equals("0")){
                showSnackbarThenFinish(ToastUtil.makeSnackbar(context, "申请信息已保存, 请耐心等待班主任审核"));
            }else if(dataBean.getIdentStatus().equals("2")){
                ToastUtil.makeSnackbar(context, "抱歉，您的身份已存在");
            }else{
                // MainActivity.pendingRoleType is set to "4" before the host finishes.
                MainActivity.pendingRoleType = "4";
                ToastUtil.makeSnackbar(context, message);
                hostActivity.finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Row taps only start a loading or picker step; the grade and class lists they fetch
        // arrive later in logWarning.
        if(v == locationLayout){
            selectLocation(false);
        }else if(v == gradeLayout){
            loadSchools(false);
        }else if(v == classLayout){
            loadGrades();
        }else if(v == nameLayout){
            loadClasses();
        }else if(v == relationLayout){
            selectRelation(true);
        }else if(v.getId() == R.id.btn_save_toolbar_container){
            if(currentRole != null){
                submitRole(true);
            }else{
                openApplyRecords();
            }
        }else if(v == confirmButton){
            // The negative button does nothing, so cancelling leaves the role unchanged; only the
            // positive button calls deleteRole(currentRole).
            AlertDialogHelper.AlertDialogBuilder builder = new AlertDialogHelper.AlertDialogBuilder(getActivity());
            builder.setMessage("确认删除吗");
            builder.setPositiveButton(R.string.need_submit, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    deleteRole(currentRole);
                }
            });
            builder.setNegativeButton(R.string.need_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.show();

        }else if(v == cancelButton){
            // cancelButton is visible only in apply mode, and a tap on it sends the new
            // application.
            submitRole(false);
        }
    }
}
