/*
 * Builds the screen where a user applies for a teacher role, or views and deletes one they already
 * hold, on top of AddRoleBasicFragment, which owns the location, school and request plumbing. In
 * add mode the user picks a region and a school, then one or more grades, each with a set of
 * classes. Each pick is kept in the shared gradeClassList, one GradeClassInfoBean per grade. Grade
 * and class lists are fetched per school and come back through logWarning keyed by URL tag, with
 * the row's views passed along in extParams. applyRole serializes gradeClassList for the apply
 * request, and the reply decides whether the host activity closes.
 */
package com.torrevan.joyshowcampus.view.fragment.user.rolemanage;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.user.roleinfo.GradeClassInfoBean;
import com.torrevan.joyshowcampus.bean.user.roleinfo.TeacherRoleInfoBean;
import com.torrevan.joyshowcampus.bean.user.rolemanage.ApplyRoleInfoBean;
import com.torrevan.joyshowcampus.bean.user.rolemanage.RoleClassInfoBean;
import com.torrevan.joyshowcampus.bean.user.rolemanage.RoleGradeInfoBean;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.view.activity.MainActivity;
import com.torrevan.joyshowcampus.view.activity.user.rolemanage.ApplyRoleActivity;
import com.torrevan.joyshowcampus.view.activity.user.rolemanage.UpdateRoleActivity;
import com.torrevan.joyshowcampus.view.widget.dialog.ListSelectPopup;
import com.torrevan.joyshowcampus.view.widget.dialog.WheelPopup;
import com.torrevan.library.dialog.AlertDialogHelper;
import com.torrevan.library.dialog.LoadingDialogManager;
import com.torrevan.library.helper.StringUtils;
import com.torrevan.library.helper.ToastUtil;
import com.torrevan.library.helper.ToastUtil;
import com.torrevan.library.widget.NoScrollListview;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 说明：添加一个身份（老师身份）
 */
public class AddTeacherRoleFragment extends AddRoleBasicFragment implements View.OnClickListener {

    /**
     * Non-null only when opened for editing an existing teacher role. That decides the host
     * activity: UpdateRoleActivity when set, ApplyRoleActivity when null. The casts in configureToolbar
     * and initView rely on this.
     */
    private TeacherRoleInfoBean currentRole;//当前老师角色

    private EditText etUserName;
    private RelativeLayout rlProvince, rlSchool, rlGradeSelect, rlAddGrade, rlClassSelect;
    private TextView tvProvince, tvCity, tvGradeHint, tvClassHint, tvAddress, tvSchoolName, tvGradeValue, tvClassValue;
    private View schoolNameDivider, bottomView;
    private NoScrollListview lvClassList;
    private LinearLayout llGradeList;
    private Button btnDelete, btnSubmit;

    @Override
    public void configureToolbar(Toolbar toolbar) {
        // Both branches point a toolbar container at this fragment's onClick. The edit branch also
        // titles the screen, and in add mode the toolbar save opens the apply records instead of
        // submitting.
        super.configureToolbar(toolbar);
        if (currentRole != null) {
            ((UpdateRoleActivity) getActivity()).titleView.setText("我是老师");
            ((UpdateRoleActivity) getActivity()).submitContainer.setOnClickListener(this);
        } else {
            ((ApplyRoleActivity) getActivity()).rightContainer.setOnClickListener(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initArguments must run before initView, which branches on currentRole. The layout must
        // be set before any getViewById lookup, and initListener needs the view fields that
        // initView fills.
        super.onCreate(savedInstanceState);
        initArguments();
        setLayoutResource(R.layout.activity_apply_role_class);
        initView();
        initListener();
    }

    private void initListener() {
        rlProvince.setOnClickListener(this);
        rlSchool.setOnClickListener(this);
        rlGradeSelect.setOnClickListener(this);
        rlClassSelect.setOnClickListener(this);
        rlAddGrade.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    private void initArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            currentRole = (TeacherRoleInfoBean) bundle.getSerializable("currentRole");
        }
    }

    private void initView() {
        etUserName = (EditText) getViewById(R.id.et_teacher_class_name);
        // If the cloud account already has a name, the name field is filled, locked and greyed,
        // and its help label is disabled, so the submitted userName is that cached name.
        String userName = UserInfoCache.getUserRoleInfo().getCloudUserName();
        if (!StringUtils.isEmpty(userName)) {
            etUserName.setText(userName);
            etUserName.setEnabled(false);
            etUserName.setTextColor(Color.parseColor("#cccccc"));
            getViewById(R.id.tv_teacher_class_name_ask).setEnabled(false);
        }
        rlProvince = (RelativeLayout) getViewById(R.id.rl_province);
        tvProvince = (TextView) getViewById(R.id.tv_province);
        tvCity = (TextView) getViewById(R.id.tv_city);
        tvGradeHint = (TextView) getViewById(R.id.tv_grade);
        tvClassHint = (TextView) getViewById(R.id.tv_class);
        TextView tvSchoolAsk = (TextView) getViewById(R.id.tv_school_ask);

        tvAddress = (TextView) getViewById(R.id.tv_province_city_district);
        rlSchool = (RelativeLayout) getViewById(R.id.rl_school_name);
        tvSchoolName = (TextView) getViewById(R.id.tv_school_name);
        schoolNameDivider = getViewById(R.id.view_school_name);
        rlGradeSelect = (RelativeLayout) getViewById(R.id.rl_grade);
        tvGradeValue = (TextView) getViewById(R.id.tv_grade_name);
        rlAddGrade = (RelativeLayout) getViewById(R.id.rl_teacher_class_add);
        bottomView = getViewById(R.id.bottom_view);
        rlClassSelect = (RelativeLayout) getViewById(R.id.rl_class_name);
        tvClassValue = (TextView) getViewById(R.id.tv_class_name);
        lvClassList = (NoScrollListview) getViewById(R.id.nsl_teacher_class_add_list);
        llGradeList = (LinearLayout) getViewById(R.id.ll_teacher_class_add_list);
        btnDelete = (Button) getViewById(R.id.btn_delete_role);
        btnSubmit = (Button) getViewById(R.id.btn_submit_role);
        rlProvince.setFocusable(true);
        // The base class's location, school and details code works on these views.
        userNameEdit = etUserName;
        locationText = tvAddress;
        regionText = tvProvince;
        schoolText = tvSchoolName;
        schoolNameText = tvSchoolAsk;
        gradeText = tvGradeValue;
        classText = tvClassValue;
        gradeNameText = tvGradeHint;
        classNameText = tvClassHint;
        containerLayout = llGradeList;
        listView = lvClassList;
        // Edit mode locks the identity fields and hides the grade and class pickers, the add-grade
        // row and the host's submit container. The stored role is then drawn by showRoleInfo, and
        // only Delete is offered.
        if (currentRole != null) {//修改时
            etUserName.setEnabled(false);
            rlProvince.setEnabled(false);
            rlSchool.setEnabled(false);
            rlGradeSelect.setVisibility(View.GONE);
            rlClassSelect.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
            schoolNameDivider.setVisibility(View.GONE);
            rlAddGrade.setVisibility(View.GONE);
            showRoleInfo(currentRole);
            btnDelete.setVisibility(View.VISIBLE);
            ((UpdateRoleActivity) getActivity()).submitContainer.setVisibility(View.GONE);
            getViewById(R.id.tv_teacher_class_name_ask).setEnabled(false);
            getViewById(R.id.tv_province_ask).setEnabled(false);
            getViewById(R.id.tv_school_name_ask).setEnabled(false);
            getViewById(R.id.tv_teacher_class_add_ask).setEnabled(false);
            getViewById(R.id.tv_submit_apply_ask).setEnabled(false);
        } else {//添加角色时
            // Add mode shows the form's own submit button, which runs applyRole with validation.
            btnSubmit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 增加一个年级
     */
    public void addGrade() {
        // Returns without adding once llGradeList already holds 15 or more rows.
        if (llGradeList.getChildCount() >= 15) {
            ToastUtil.makeSnackbar(context, "最多可选16个年级");
            return;
        }
        // Each inflated row keeps its own grade and class views, captured by the listeners below.
        // A row therefore edits only the gradeClassList entry whose grade name matches its grade
        // text.
        View view = LayoutInflater.from(context).inflate(R.layout.include_teacher_class_add_item, null);
        RelativeLayout rlGrade = view.findViewById(R.id.rl_grade);
        TextView tvGradeName = view.findViewById(R.id.tv_grade_name);
        TextView tvGrade = view.findViewById(R.id.tv_grade);
        RelativeLayout rlClassName = view.findViewById(R.id.rl_class_name);
        TextView tvClassName = view.findViewById(R.id.tv_class_name);
        TextView tvClass = view.findViewById(R.id.tv_class);
        rlGrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectGrade(tvGrade, tvClass, tvGradeName, tvClassName);
            }
        });
        rlClassName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finds the gradeIndex for this row's grade by grade name and fetches that grade's
                // classes. If the name is not in gradeClassList, nothing is requested.
                if (!TextUtils.isEmpty(tvGradeName.getText().toString())) {
                    if ((gradeClassList != null) && (gradeClassList.size() > 0)) {
                        for (int i = 0; i < gradeClassList.size(); i++) {
                            if (gradeClassList.get(i).getGradeInfo().getGradeName().equals(tvGradeName.getText().toString())) {
                                String gradeIndex = gradeClassList.get(i).getGradeInfo().getGradeIndex();
                                selectClass(gradeIndex, tvClassName, tvClass);
                            }
                        }
                    }
                } else {
                    ToastUtil.makeSnackbar(context, "请先选择年级");
                }
            }
        });
        RelativeLayout rlClassAddItemClose = view.findViewById(R.id.rl_class_add_item_close);
        rlClassAddItemClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops the first gradeClassList entry with this row's grade name before removing
                // the view. A row whose grade was never picked is just removed.
                if (!TextUtils.isEmpty(tvGradeName.getText().toString())) {//从集合中删除该年级
                    if ((gradeClassList != null) && (gradeClassList.size() > 0)) {
                        for (int i = 0; i < gradeClassList.size(); i++) {
                            if (gradeClassList.get(i).getGradeInfo().getGradeName().equals(tvGradeName.getText().toString())) {
                                gradeClassList.remove(i);
                                break;
                            }
                        }
                    }
                }
                llGradeList.removeView(view);
            }
        });
        llGradeList.addView(view);
    }

    /**
     * 选择班级
     *
     * @param gradeIndex    年级编号
     * @param tvClassName   班级名称
     * @param tvClassAndGrade 班级提示
     */
    public void selectClass(String gradeIndex, TextView tvClassName, TextView tvClassAndGrade) {
        // Needs a grade in the top grade field before classes are fetched.
        if (TextUtils.isEmpty(tvGradeValue.getText().toString())) {
            ToastUtil.makeSnackbar(context, "请先选择年级");
            return;
        }
        RequestParams params = new RequestParams();
        // Classes are fetched per school and grade, so both the base class's schoolGUID and the
        // row's gradeIndex are sent.
        params.put("schoolGUID", schoolGUID);
        params.put("gradeIndex", gradeIndex);
        // The views ride along with the request and come back through extParams in the CLASS_LIST
        // branch of logWarning, so their order there must match.
        schoolInfoRequest.getRoleClassInfo(params, gradeIndex, tvClassName, tvClassAndGrade);
    }

    /**
     * 选择年级
     *
     * @param tvGrade      年级提示（选择后隐藏）
     * @param tvSchool     选择年级后显示的视图
     * @param tvGradeName  年级名称
     * @param tvClassName  班级名称
     */
    public void selectGrade(TextView tvGrade, TextView tvSchool, TextView tvGradeName, TextView tvClassName) {
        // Grades are fetched per school, so a school must be chosen first. The check reads the
        // school name text, not schoolGUID.
        if (TextUtils.isEmpty(tvSchoolName.getText().toString())) {
            ToastUtil.makeSnackbar(context, "请先选择学校");
            return;
        }
        RequestParams params = new RequestParams();
        params.put("schoolGUID", schoolGUID);
        // The CLASS_LIST and GRADE_LIST callbacks read these views back by position from
        // extParams. Changing the argument order here means changing the indexes in
        // logWarning.
        schoolInfoRequest.getRoleGradeInfo(params, tvGrade, tvSchool, tvGradeName, tvClassName);
    }

    /**
     * 申请身份
     *
     * @param isDirectSubmit 直接提交（跳过校验）
     */
    public void applyRole(boolean isDirectSubmit) {
        // Checks run in form order: name, address, school, at least one grade, then a class for
        // every grade. The first failure shows its message and stops. With isDirectSubmit true,
        // all checks are skipped.
        if (!isDirectSubmit) {
            if (TextUtils.isEmpty(etUserName.getText().toString().trim())) {
                ToastUtil.makeSnackbar(context, "请填写您的真实姓名");
                return;
            }
            if (TextUtils.isEmpty(tvAddress.getText().toString())) {
                ToastUtil.makeSnackbar(context, "请选择省市区地址");
                return;
            }
            if (TextUtils.isEmpty(tvSchoolName.getText().toString())) {
                ToastUtil.makeSnackbar(context, "请选择学校");
                return;
            }
            if ((gradeClassList == null) || (gradeClassList.size() <= 0)) {
                ToastUtil.makeSnackbar(context, "请选择年级和班级");
                return;
            }
            // A grade whose class list is null or empty blocks submission, and the message names
            // that grade.
            for (int i = 0; i < gradeClassList.size(); i++) {
                if ((gradeClassList.get(i).getClassList() == null) || (gradeClassList.get(i).getClassList().size() <= 0)) {
                    ToastUtil.makeSnackbar(context, "请选择" + gradeClassList.get(i).getGradeInfo().getGradeName() + "的所在班级");
                    return;
                }
            }
        }
        // The loading dialog shown here is dismissed in each of the three apply callbacks:
        // success, error and info.
        LoadingDialogManager.getInstance().show(getActivity());
        RequestParams params = new RequestParams();
        params.put("schoolGUID", schoolGUID);
        params.put("userName", etUserName.getText().toString());
        params.put("applySource", "1");
        // The whole gradeClassList, every grade with its chosen classes, goes to the server as one
        // JSON string.
        params.put("classGUIDString", UserInfoCache.gson.toJson(gradeClassList));
        roleInfoRequest.requestApplyTeacherIdent(params);
    }

    @Override
    public void logWarning(String tag, String result, Object... extParams) {
        super.logWarning(tag, result, extParams);
        // The grade list reply: builds the grade names for a wheel picker, and confirming a grade
        // updates the row whose views came back in extParams.
        if (ApiUrls.gradeUrl.equals(tag)) {
            // Index 0 is the fetched list. Indexes 1 to 4 are the views handed to getRoleGradeInfo: grade
            // hint, class hint, grade value, class value.
            List<RoleGradeInfoBean.DataBean> gradeList = (List<RoleGradeInfoBean.DataBean>) extParams[0];
            TextView tvGrade = (TextView) extParams[1];
            TextView tvClassName = (TextView) extParams[4];
            TextView tvGradeName = (TextView) extParams[3];
            TextView tvClassAndGrade = (TextView) extParams[2];
            if ((gradeList != null) && (gradeList.size() > 0)) {
                List<String> gradeNames = new ArrayList<>();
                for (int i = 0; i < gradeList.size(); i++) {
                    gradeNames.add(gradeList.get(i).getGradeName());
                }
                pickerDialog.show(context, "选择年级", gradeNames, new WheelPopup.WheelCallback() {
                    @Override
                    public void onConfirm(Object... position) {
                        // Example: the row shows one grade and the user picks another that no
                        // other row holds. The old grade's entry is removed, a new entry with no
                        // classes is added, the class text is cleared and the picker closes.
                        // Picking a grade held by another row shows a message and leaves the
                        // picker open.
                        final int p = (int) position[0];
                        if (!tvGradeName.getText().toString().trim().equals(gradeList.get(p).getGradeName())) {
                            if ((gradeClassList != null) && (gradeClassList.size() > 0)) {
                                for (int i = 0; i < gradeClassList.size(); i++) {
                                    if (gradeClassList.get(i).getGradeInfo().getGradeName().equals(gradeList.get(p).getGradeName())) {
                                        ToastUtil.makeSnackbar(context, gradeList.get(p).getGradeName() + "已经选过了，请选择其他年级");
                                        return;
                                    }
                                }
                                for (int i = 0; i < gradeClassList.size(); i++) {
                                    if (gradeClassList.get(i).getGradeInfo().getGradeName().equals(tvGradeName.getText().toString().trim())) {
                                        gradeClassList.remove(i);
                                        break;
                                    }
                                }
                            }
                            RoleGradeInfoBean.DataBean tempGradeInfo = gradeList.get(p);
                            GradeClassInfoBean tempGradeClassInfo = new GradeClassInfoBean();
                            tempGradeClassInfo.setGradeInfo(tempGradeInfo);
                            gradeClassList.add(tempGradeClassInfo);
                            // Classes belong to the previous grade, so the row's class text is
                            // cleared. The new entry starts with no classes until selectClass
                            // fills it.
                            tvClassName.setText("");
                            tvGradeName.setText(gradeList.get(p).getGradeName());
                            tvGrade.setVisibility(View.GONE);
                            tvClassAndGrade.setVisibility(View.VISIBLE);
                            pickerDialog.dismiss();
                        } else {
                            ToastUtil.makeSnackbar(context, gradeList.get(p).getGradeName() + "已经选过了，请选择其他年级");
                        }
                    }

                    @Override
                    public void onCancel(Object... position) {
                    }
                });
            } else {
                // An empty or null grade list shows a message and opens no picker.
                ToastUtil.makeSnackbar(context, "当前没有年级列表！");
            }
        } else if (ApiUrls.classUrl.equals(tag)) {
            // The class list reply: extParams holds the fetched classes, the gradeIndex sent in
            // selectClass, then that row's class value and class hint views.
            List<RoleClassInfoBean.DataBean> classList = (List<RoleClassInfoBean.DataBean>) extParams[0];
            String gradeIndex = (String) extParams[1];
            TextView tvClassName = (TextView) extParams[2];
            TextView tvClass = (TextView) extParams[3];
            if ((classList != null) && (classList.size() > 0)) {
                List<String> classNames = new ArrayList<>();
                for (int i = 0; i < classList.size(); i++) {
                    classNames.add(classList.get(i).getClassName());
                }
                new ListSelectPopup().show(
                        context, classNames,
                        null, 0,
                        new ListSelectPopup.SelectCallback() {
                            @Override
                            public void onSelected(Object... extParams) {
                                List<ListSelectPopup.ListItem> tempClassList = (List<ListSelectPopup.ListItem>) extParams[0];
                                if ((tempClassList != null) && (tempClassList.size() > 0)) {
                                    List<RoleClassInfoBean.DataBean> tempGradeList = new ArrayList<>();
                                    String tempClassName = "";
                                    // Checked items are matched to fetched classes by name.
                                    // Example: checking two classes named A and B gives two beans
                                    // and the text "A B ", each name followed by a space.
                                    for (int i = 0; i < tempClassList.size(); i++) {
                                        if (tempClassList.get(i).isChecked()) {
                                            for (int j = 0; j < classList.size(); j++) {
                                                if (tempClassList.get(i).getName().equals(classList.get(j).getClassName())) {
                                                    tempGradeList.add(classList.get(j));
                                                    tempClassName = String.format("%s%s ", tempClassName, tempClassList.get(i).getName());
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    // The chosen classes replace the class list of every
                                    // gradeClassList entry with the same gradeIndex. Unchecking
                                    // everything stores an empty list, which applyRole then
                                    // rejects.
                                    if ((gradeClassList != null) && (gradeClassList.size() > 0)) {
                                        for (int i = 0; i < gradeClassList.size(); i++) {
                                            if (gradeClassList.get(i).getGradeInfo().getGradeIndex().equals(gradeIndex)) {
                                                gradeClassList.get(i).setClassList(tempGradeList);
                                            }
                                        }
                                    }
                                    // The class hint shows only while no class is chosen.
                                    tvClassName.setText(tempClassName);
                                    if (!TextUtils.isEmpty(tempClassName))
                                        tvClass.setVisibility(View.GONE);
                                    else
                                        tvClass.setVisibility(View.VISIBLE);
                                }
                            }
                        });
            } else {
                ToastUtil.makeSnackbar(context, "当前没有班级列表！");
            }
        } else if (ApiUrls.applyTeacherIdentUrl.equals(tag)) {
            // identStatus "0" means saved and awaiting review, and the screen closes after the
            // message. "2" means the role already exists, and the screen stays open. Any other
            // status sets MainActivity.pendingRoleType to "2", shows the server's result text and
            // finishes the activity.
            LoadingDialogManager.getInstance().dismiss();
            final ApplyRoleInfoBean.DataBean dataBean = (ApplyRoleInfoBean.DataBean) extParams[0];
            if (dataBean.getIdentStatus().equals("0")) {
                showSnackbarThenFinish(ToastUtil.makeSnackbar(context, "申请信息已保存, 请耐心等待班主任审核"));
            } else if (dataBean.getIdentStatus().equals("2")) {
                ToastUtil.makeSnackbar(context, "抱歉，您的身份已存在");
            } else {
                MainActivity.pendingRoleType = "2";
                ToastUtil.makeSnackbar(context, result);
                activity.finish();
            }
        }
    }

    @Override
    public void logRequestError(String tag, Request request, Exception e, Object... extParams) {
        super.logRequestError(tag, request, e, extParams);
        // All three request tags show the same error message. Only the apply request also
        // dismisses the loading dialog, since only applyRole shows it.
        if (ApiUrls.gradeUrl.equals(tag)) {
            ToastUtil.makeSnackbarRes(context, R.string.error_request);
        } else if (ApiUrls.classUrl.equals(tag)) {
            ToastUtil.makeSnackbarRes(context, R.string.error_request);
        } else if (ApiUrls.applyTeacherIdentUrl.equals(tag)) {
            ToastUtil.makeSnackbarRes(context, R.string.error_request);
            LoadingDialogManager.getInstance().dismiss();
        }
    }

    @Override
    public void logInfo(String tag, String msg, Object... extParams) {
        super.logInfo(tag, msg, extParams);
        // Info messages from the server are shown as they arrive for the same three tags, and the
        // apply tag also dismisses the loading dialog.
        if (ApiUrls.gradeUrl.equals(tag)) {
            ToastUtil.makeSnackbar(context, msg);
        } else if (ApiUrls.classUrl.equals(tag)) {
            ToastUtil.makeSnackbar(context, msg);
        } else if (ApiUrls.applyTeacherIdentUrl.equals(tag)) {
            ToastUtil.makeSnackbar(context, msg);
            LoadingDialogManager.getInstance().dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // The form's views are matched by identity. The toolbar container is matched by id, since
        // it belongs to the host activity.
        if (v == rlProvince)
            selectLocation(true);
        else if (v == rlSchool)
            loadSchools(true);
        else if (v == rlAddGrade)
            addGrade();
        else if (v == rlGradeSelect)
            selectGrade(tvGradeHint, tvClassHint, tvGradeValue, tvClassValue);
        else if (v == rlClassSelect) {
            // Resolves the top row's gradeIndex from the grade name it shows. With no matching
            // entry, no class request is made.
            if ((gradeClassList != null) && (gradeClassList.size() > 0)) {
                for (int i = 0; i < gradeClassList.size(); i++) {
                    if (gradeClassList.get(i).getGradeInfo().getGradeName().equals(tvGradeValue.getText().toString())) {
                        String gradeIndex = gradeClassList.get(i).getGradeInfo().getGradeIndex();
                        selectClass(gradeIndex, tvClassValue, tvClassHint);
                    }
                }
            }
        } else if (v.getId() == R.id.btn_save_toolbar_container) {
            // In edit mode, save resubmits the current data without checks. In add mode it opens
            // the apply records.
            if (currentRole != null)
                applyRole(true);
            else
                openApplyRecords();
        } else if (v == btnDelete) {
            // Delete is visible only in edit mode, so currentRole is set when this dialog
            // confirms. Cancel only closes the dialog.
            AlertDialogHelper.AlertDialogBuilder dialogBuilder = new AlertDialogHelper.AlertDialogBuilder(getActivity());
            dialogBuilder.setMessage("确认删除吗");
            dialogBuilder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    deleteRole(currentRole);
                }
            });
            dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            dialogBuilder.show();
        } else if (v == btnSubmit) {
            applyRole(false);
        }
    }
}
