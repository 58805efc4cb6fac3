/*
 * Fragment base for role management screens that lets a user pick a region, school, grade, class
 * and relation, and load, edit or delete student, teacher and parent roles. The pick and edit
 * methods fill protected fields and views, and each server call shows a shared loading dialog and
 * goes out through one of two request helpers built in onCreate. Replies come back to the Logger
 * callbacks at the bottom, which branch on the request url. logWarning handles success data: it
 * fills the detail views, opens the school picker, or finishes the host after a delete or change.
 * logInfo and logRequestError show a message and close the dialog.
 */
package com.torrevan.joyshowcampus.view.fragment.user.rolemanage;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.adapter.base.BaseListAdapter;
import com.torrevan.joyshowcampus.adapter.base.ListItemHolder;
import com.torrevan.joyshowcampus.presenter.common.RoleRequest;
import com.torrevan.joyshowcampus.rolemanage.RoleManageApi;
import com.torrevan.joyshowcampus.bean.user.roleinfo.GradeClassInfoBean;
import com.torrevan.joyshowcampus.bean.user.roleinfo.ParentRoleInfoBean;
import com.torrevan.joyshowcampus.bean.user.roleinfo.StudentRoleInfoBean;
import com.torrevan.joyshowcampus.bean.user.roleinfo.TeacherRoleInfoBean;
import com.torrevan.joyshowcampus.bean.user.rolemanage.ParentDetailInfoBean;
import com.torrevan.joyshowcampus.bean.user.rolemanage.RoleSchoolInfoBean;
import com.torrevan.joyshowcampus.bean.user.rolemanage.StudentDetailInfoBean;
import com.torrevan.joyshowcampus.bean.user.rolemanage.TeacherDetailInfoBean;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.view.activity.user.rolemanage.ApplyRoleActivity;
import com.torrevan.joyshowcampus.view.activity.user.rolemanage.ApplyRoleRecordsActivity;
import com.torrevan.joyshowcampus.view.fragment.base.BaseFragment;
import com.torrevan.joyshowcampus.view.widget.area.AreaPickerDialog;
import com.torrevan.joyshowcampus.view.widget.dialog.WheelPopup;
import com.torrevan.library.dialog.LoadingDialogManager;
import com.torrevan.library.helper.KeyboardUtils;
import com.torrevan.library.helper.ToastUtil;
import com.torrevan.library.widget.snackbar.TSnackbar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Request;

public class AddRoleBasicFragment extends BaseFragment implements Logger {

    /**
     * Host captured in onCreate; showSnackbarThenFinish finishes this activity rather than calling
     * getActivity() at dismiss time.
     */
    protected FragmentActivity hostActivity;

    /**
     * The four location fields are written together by the area picker callback in selectLocation,
     * in the order province, city, county, locationValue, and loadSchools sends all four.
     */
    protected String province = null;
    protected String city = null;
    protected String county = null;
    protected String locationValue = null;

    /**
     * Set from the chosen school or from a parent detail reply; a location change resets it to an
     * empty string rather than null.
     */
    protected String schoolGUID = null;
    protected String gradeIndex = null;
    protected String classGUID = null;
    /**
     * Relation code as a 1-based string (the first entry of relationship_choices becomes "1"), or
     * the value from a parent detail reply; updateParentRole compares it without a null check.
     */
    protected String relation = null;

    /**
     * One popup instance shared by the relation picker and the school picker, so only one of them
     * can be showing at a time.
     */
    protected WheelPopup pickerDialog = new WheelPopup();
    /**
     * Cleared together with containerLayout's child views whenever a location or school change
     * asks for the list to be reset.
     */
    protected List<GradeClassInfoBean> gradeClassList = new ArrayList<>();

    protected RoleRequest schoolInfoRequest;
    protected RoleManageApi roleInfoRequest;

    protected View rootView;

    protected EditText userNameEdit;

    protected RelativeLayout locationLayout;

    protected LinearLayout containerLayout;

    protected TextView gradeText;
    protected TextView classText;
    protected TextView classNameText;

    protected TextView relationHintText;

    protected Button confirmButton;
    protected Button cancelButton;

    /**
     * Reloaded from resources on every selectRelation call, so the picker index always maps to the
     * array the popup was built from.
     */
    protected String[] relationNames;

    protected RelativeLayout headerLayout;
    protected EditText studentNameEdit;

    protected RelativeLayout gradeLayout;
    protected RelativeLayout classLayout;
    protected RelativeLayout nameLayout;
    protected RelativeLayout relationLayout;

    protected TextView schoolText;
    protected TextView locationText;
    protected TextView regionText;

    protected TextView schoolNameText;
    protected TextView gradeNameText;


    protected TextView relationText;

    protected ListView listView;
    protected View emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getActivity() is read here, so the fragment must already be attached. An
        // ApplyRoleActivity host gets no fragment toolbar.
        super.onCreate(savedInstanceState);

        hostActivity = getActivity();
        if (hostActivity instanceof ApplyRoleActivity) {
            setToolbarHidden(true);
        }

        // The fragment is passed as the callback object to both helpers, and their replies reach
        // the Logger methods below.
        schoolInfoRequest = new RoleRequest(this, this);
        roleInfoRequest = new RoleManageApi(this, this);
    }

    /**
     * Shows the loading dialog before sending. The success or error branch for the delete url
     * dismisses it, and a successful delete finishes the host.
     */
    protected void deleteRole(final StudentRoleInfoBean bean) {
        LoadingDialogManager.getInstance().show(context);
        RequestParams params = new RequestParams();
        params.put("classGUID", bean.getClassGUID());
        params.put("studentName", bean.getStudentName());
        roleInfoRequest.requestRoleRemove(params);
    }

    /**
     * Sends the same two keys as deleteRole, but through requestStudentDetailInfo.
     */
    protected void showRoleInfo(final StudentRoleInfoBean bean) {
        LoadingDialogManager.getInstance().show(context);
        RequestParams params = new RequestParams();
        params.put("classGUID", bean.getClassGUID());
        params.put("studentName", bean.getStudentName());
        roleInfoRequest.requestStudentDetailInfo(params);
    }

    /**
     * Teacher roles are keyed by teacherGUID plus classGUID, with no student name.
     */
    protected void deleteRole(final TeacherRoleInfoBean bean) {
        LoadingDialogManager.getInstance().show(context);
        RequestParams params = new RequestParams();
        params.put("teacherGUID", bean.getTeacherGUID());
        params.put("classGUID", bean.getClassGUID());
        roleInfoRequest.requestDeleteTeacherIdent(params);
    }

    protected void showRoleInfo(final TeacherRoleInfoBean bean) {
        LoadingDialogManager.getInstance().show(context);
        RequestParams params = new RequestParams();
        params.put("classGUID", bean.getClassGUID());
        params.put("teacherGUID", bean.getTeacherGUID());
        roleInfoRequest.requestTeacherDetailInfo(params);
    }

    /**
     * Parent roles need all three keys, because one parent can hold several child links within the
     * same class.
     */
    protected void deleteRole(final ParentRoleInfoBean bean) {
        LoadingDialogManager.getInstance().show(context);
        RequestParams params = new RequestParams();
        params.put("parentGUID", bean.getParentGUID());
        params.put("classGUID", bean.getClassGUID());
        params.put("studentName", bean.getStudentName());

        roleInfoRequest.requestDeleteParentIdent(params);
    }

    /**
     * A successful reply fills the detail views and also stores schoolGUID, classGUID and
     * relation, which updateParentRole later relies on.
     */
    protected void showRoleInfo(final ParentRoleInfoBean bean) {
        LoadingDialogManager.getInstance().show(context);
        RequestParams params = new RequestParams();
        params.put("classGUID", bean.getClassGUID());
        params.put("studentName", bean.getStudentName());
        params.put("parentGUID", bean.getParentGUID());
        roleInfoRequest.requestParentDetailInfo(params);
    }

    /**
     * Each changed field is sent as a separate request, so changing both relation and student name
     * issues two calls and shows the dialog twice. The first reply that succeeds finishes the
     * host. Both requests identify the child by the bean's old studentName. Example: the bean has
     * relation "1" and the user picked the third entry ("3") without renaming, so only
     * requestChangeRelation is sent.
     */
    protected void updateParentRole(final ParentRoleInfoBean bean) {
        if (!relation.equals(bean.getRelation())) {
            LoadingDialogManager.getInstance().show(context);
            RequestParams params = new RequestParams();
            params.put("classGUID", bean.getClassGUID());
            params.put("studentName", bean.getStudentName());
            params.put("relation", relation);

            roleInfoRequest.requestChangeRelation(params);
        }

        // The edited name is trimmed before the comparison, so added surrounding spaces alone do
        // not count as a rename.
        if (!studentNameEdit.getText().toString().trim().equals(bean.getStudentName())) {
            LoadingDialogManager.getInstance().show(context);
            RequestParams params = new RequestParams();
            params.put("parentGUID", bean.getParentGUID());
            params.put("classGUID", bean.getClassGUID());
            params.put("studentName", bean.getStudentName());
            params.put("studentNameNew", studentNameEdit.getText().toString().trim());

            roleInfoRequest.requestChangeStudentName(params);
        }

        // Shown only when neither check above sent a request.
        if (studentNameEdit.getText().toString().trim().equals(bean.getStudentName())
                && relation.equals(bean.getRelation())) {
            ToastUtil.makeSnackbar(context, "您未修改任何内容");
        }
    }

    protected void openApplyRecords() {
        Intent intent = new Intent(getActivity(), ApplyRoleRecordsActivity.class);
        startActivity(intent);
    }

    protected void loadClasses() {
        // Uses the grade text as the guard but sends the schoolGUID and gradeIndex fields as they
        // stand, so both must be set when a grade is chosen.
        if (TextUtils.isEmpty(gradeText.getText().toString())) {
            ToastUtil.makeSnackbar(context, "请先选择年级");
        } else {
            LoadingDialogManager.getInstance().show(context);
            RequestParams params = new RequestParams();
            params.put("schoolGUID", schoolGUID);
            params.put("gradeIndex", gradeIndex);

            schoolInfoRequest.getRoleClassInfo(params);
        }
    }

    protected void loadGrades() {
        // Guards on the displayed school name, not on schoolGUID. A location change clears both,
        // so they stay in step.
        if (TextUtils.isEmpty(schoolText.getText().toString())) {
            ToastUtil.makeSnackbar(context, "请先选择学校");
        } else {
            LoadingDialogManager.getInstance().show(context);
            RequestParams params = new RequestParams();
            params.put("schoolGUID", schoolGUID);

            schoolInfoRequest.getRoleGradeInfo(params);
        }
    }

    /**
     * When clearList is true, the class list built in containerLayout is dropped along with the
     * school, grade and class selections.
     */
    public void selectLocation(final boolean clearList) {
        // 收起软键盘
        KeyboardUtils.hideKeyboard(getActivity());

        AreaPickerDialog areaPickerDialog = new AreaPickerDialog();
        areaPickerDialog.show(context, new AreaPickerDialog.LocationPickerCallback() {

            @Override
            public void onPicked(Object... args) {
                // The fields are written before the unchanged-location check, so re-picking the
                // same area still updates locationValue.
                province = (String) args[0];
                city = (String) args[1];
                county = (String) args[2];
                locationValue = (String) args[3];


                // Compares against the same single-space join used for the label below. Picking "A
                // B C" again while "A B C" is shown leaves the school, grade and class choices in
                // place.
                if (locationText.getText().toString().equals(province + " " + city + " " + county)) {
                    return;
                }
                // A new area invalidates the chosen school and everything below it, so their texts
                // are cleared and their hint labels are shown again.
                schoolText.setText("");
                schoolGUID = "";
                gradeText.setText("");
                classText.setText("");
                if (clearList) {
                    gradeClassList.clear();
                    containerLayout.removeAllViews();
                }
                schoolNameText.setVisibility(View.VISIBLE);
                gradeNameText.setVisibility(View.VISIBLE);
                classNameText.setVisibility(View.VISIBLE);
                locationText.setText(province + " " + city + " " + county);
                // Hides the read-only region text that the detail replies fill, so only the newly
                // picked location is shown.
                regionText.setVisibility(View.GONE);
            }
        }, true, true);
    }

    /**
     * When updateRelation is false only the relation field changes and no view is touched.
     */
    public void selectRelation(final boolean updateRelation) {
        relationNames = getResources().getStringArray(R.array.relationship_choices);
        pickerDialog.show(context, "选择与孩子关系", Arrays.asList(relationNames), new WheelPopup.WheelCallback() {

            @Override
            public void onConfirm(Object... args) {
                int index;
                if (updateRelation) {
                    // args[0] is the picker's zero-based position; adding one gives the stored
                    // code, so position 1 becomes "2".
                    index = Integer.valueOf((Integer) args[0]);
                    relationText.setText(relationNames[index]);
                    relation = "" + (index + 1);
                    relationHintText.setVisibility(View.GONE);
                }

                // Runs in both cases, so relation is set even for callers that show the relation
                // elsewhere.
                index = Integer.valueOf((Integer) args[0]);
                relation = "" + (index + 1);
                pickerDialog.dismiss();
            }

            @Override
            public void onCancel(Object... args) {

            }
        });
    }

    /**
     * TextUtils.isEmpty also treats a null province as unset, which is the state before any area
     * has been picked.
     */
    public void loadSchools(final boolean clearList) {
        if (TextUtils.isEmpty(province)) {
            ToastUtil.makeSnackbar(context, "请先选择省市区");
        } else {
            LoadingDialogManager.getInstance().show(context);
            RequestParams params = new RequestParams();
            params.put("province", province);
            params.put("city", city);
            params.put("county", county);
            params.put("locationValue", locationValue);

            // clearList travels with the request and comes back as args[1] of the school reply,
            // where the school picker uses it.
            schoolInfoRequest.getRoleSchoolInfo(params, clearList);
        }
    }

    /**
     * Only attaches the callback; the caller shows the snackbar. Any dismissal, whether by
     * timeout, swipe or action, finishes the host.
     */
    protected void showSnackbarThenFinish(TSnackbar snackbar) {
        snackbar.setCallback(new TSnackbar.Callback() {
            @Override
            public void onDismissed(TSnackbar transientBottomBar, int event) {
                super.onDismissed(transientBottomBar, event);
                hostActivity.finish();
            }
        });
    }

    @Override
    public void logRequestError(String url, Request request, Exception e, Object... args) {
        // Every listed url gets the same generic error toast and closes the loading dialog. A url
        // not listed here leaves the dialog open.
        if (ApiUrls.schoolUrl.equals(url)) {
            ToastUtil.showRes(context, R.string.request_error_common);
            LoadingDialogManager.getInstance().dismiss();
        } else if (ApiUrls.studentIdentDetailsUrl.equals(url)) {
            ToastUtil.showRes(context, R.string.request_error_common);
            LoadingDialogManager.getInstance().dismiss();
        } else if (ApiUrls.teacherIdentDetailsUrl.equals(url)) {
            ToastUtil.showRes(context, R.string.request_error_common);
            LoadingDialogManager.getInstance().dismiss();
        } else if (ApiUrls.parentIdentDetailsUrl.equals(url)) {
            ToastUtil.showRes(context, R.string.request_error_common);
            LoadingDialogManager.getInstance().dismiss();
        } else if (ApiUrls.deleteStudentIdentUrl.equals(url)) {
            ToastUtil.showRes(context, R.string.request_error_common);
            LoadingDialogManager.getInstance().dismiss();
        } else if (ApiUrls.deleteTeacherIdentUrl.equals(url)) {
            ToastUtil.showRes(context, R.string.request_error_common);
            LoadingDialogManager.getInstance().dismiss();
        } else if (ApiUrls.deleteParentIdentUrl.equals(url)) {
            ToastUtil.showRes(context, R.string.request_error_common);
            LoadingDialogManager.getInstance().dismiss();
        } else if (ApiUrls.changeRelationUrl.equals(url)) {
            ToastUtil.showRes(context, R.string.request_error_common);
            LoadingDialogManager.getInstance().dismiss();
        } else if (ApiUrls.changeStudentNameUrl.equals(url)) {
            ToastUtil.showRes(context, R.string.request_error_common);
            LoadingDialogManager.getInstance().dismiss();
        }
    }

    @Override
    public void logInfo(String url, String msg, Object... args) {
        // Here msg is the server-supplied text, shown as a snackbar in place of the generic error
        // resource.
        if (ApiUrls.schoolUrl.equals(url)) {
            ToastUtil.makeSnackbar(context, msg);
            LoadingDialogManager.getInstance().dismiss();
        } else if (ApiUrls.studentIdentDetailsUrl.equals(url)) {
            ToastUtil.makeSnackbar(context, msg);
            LoadingDialogManager.getInstance().dismiss();
        } else if (ApiUrls.teacherIdentDetailsUrl.equals(url)) {
            ToastUtil.makeSnackbar(context, msg);
            LoadingDialogManager.getInstance().dismiss();
        } else if (ApiUrls.parentIdentDetailsUrl.equals(url)) {
            ToastUtil.makeSnackbar(context, msg);
            LoadingDialogManager.getInstance().dismiss();
        }

        // The delete and change urls sit in a second chain. Since each url matches one constant,
        // only one dismiss runs per reply.
        if (ApiUrls.deleteStudentIdentUrl.equals(url)) {
            ToastUtil.makeSnackbar(context, msg);
            LoadingDialogManager.getInstance().dismiss();
        } else if (ApiUrls.deleteTeacherIdentUrl.equals(url)) {
            ToastUtil.makeSnackbar(context, msg);
            LoadingDialogManager.getInstance().dismiss();
        } else if (ApiUrls.deleteParentIdentUrl.equals(url)) {
            ToastUtil.makeSnackbar(context, msg);
            LoadingDialogManager.getInstance().dismiss();
        } else if (ApiUrls.changeRelationUrl.equals(url)) {
            ToastUtil.makeSnackbar(context, msg);
            LoadingDialogManager.getInstance().dismiss();
        } else if (ApiUrls.changeStudentNameUrl.equals(url)) {
            ToastUtil.makeSnackbar(context, msg);
            LoadingDialogManager.getInstance().dismiss();
        }
    }

    @Override
    public void logWarning(String url, String msg, Object... args) {
        if (ApiUrls.schoolUrl.equals(url)) {  // 查询学校数据
            LoadingDialogManager.getInstance().dismiss();
            // Reply layout for the school url: args[0] is the school list and args[1] is the
            // clearList flag passed to loadSchools.
            final boolean clearList = (Boolean) args[1];
            final List<RoleSchoolInfoBean.DataBean> schools = (List<RoleSchoolInfoBean.DataBean>) args[0];
            if (schools != null && schools.size() > 0) {
                final List<String> schoolNames = new ArrayList<>();
                // Names are collected in list order, so a picker position also indexes schools for
                // the GUID.
                for (int i = 0; i < schools.size(); i++) {
                    schoolNames.add(schools.get(i).getSchoolName());
                }


                pickerDialog.show(context, "选择学校", schoolNames, new WheelPopup.WheelCallback() {
                    @Override
                    public void onConfirm(Object... args) {
                        // This args belongs to the picker callback and shadows the reply's args.
                        // Its first element is the chosen position.
                        int position = (Integer) args[0];
                        // Grade and class are reset only when a different school replaces one
                        // already chosen; a first pick or the same school keeps them.
                        if (!TextUtils.isEmpty(schoolText.getText().toString())
                                && !schoolText.getText().toString().equals(schoolNames.get(position))) {
                            gradeText.setText("");
                            classText.setText("");
                            if (clearList) {
                                gradeClassList.clear();
                                containerLayout.removeAllViews();
                            }
                            gradeNameText.setVisibility(View.VISIBLE);
                            classNameText.setVisibility(View.VISIBLE);
                        }
                        schoolText.setText(schoolNames.get(position));
                        schoolGUID = schools.get(position).getSchoolGUID();
                        schoolNameText.setVisibility(View.GONE);
                        pickerDialog.dismiss();
                    }

                    @Override
                    public void onCancel(Object... args) {

                    }
                });

            } else {
                // An empty or null list shows the no-partner-school message and opens no picker.
                ToastUtil.makeSnackbar(context, "在该地区下没有合作学校");
            }
        } else if (ApiUrls.studentIdentDetailsUrl.equals(url)) { // 查询学生身份详情
            LoadingDialogManager.getInstance().dismiss();
            // Student detail fills the read-only labels only and sets none of the GUID fields.
            StudentDetailInfoBean.DataBean data = (StudentDetailInfoBean.DataBean) args[0];
            if (data != null) {
                regionText.setText(data.getProvince() + " " + data.getCity());
                schoolNameText.setText(data.getSchoolName());
                gradeNameText.setText(data.getGrade());
                classNameText.setText(data.getClassName());
                userNameEdit.setText(data.getStudentName());
                // The grey colour marks the name as display-only.
                userNameEdit.setTextColor(Color.parseColor("#cccccc"));
            }
        } else if (ApiUrls.teacherIdentDetailsUrl.equals(url)) { // 查询老师身份详情
            LoadingDialogManager.getInstance().dismiss();

            // A teacher reply is a list with one entry per class taught. The header views use the
            // first entry, and the list shows every entry.
            final List<TeacherDetailInfoBean.DataBean> data = (List<TeacherDetailInfoBean.DataBean>) args[0];
            if (data != null && data.size() > 0) {
                userNameEdit.setText(data.get(0).getCloudUserName());
                regionText.setText(data.get(0).getProvince() + " " + data.get(0).getCity());
                schoolNameText.setText(data.get(0).getSchoolName());
                userNameEdit.setTextColor(Color.parseColor("#cccccc"));

                // Each row reuses the grade item layout with its label and grade views disabled
                // and its right divider hidden, so the rows can only be viewed.
                BaseListAdapter adapter = new BaseListAdapter<TeacherDetailInfoBean.DataBean>(context, data, R.layout.fragment_grade_item) {

                    @Override
                    public void convert(ListItemHolder holder, final TeacherDetailInfoBean.DataBean bean, View convertView, int position) {
                        holder.setText(R.id.tv_grade_name, bean.getGrade());
                        holder.setText(R.id.tv_class_name, bean.getClassName());
                        holder.disableView(R.id.iv_label);
                        holder.disableView(R.id.ll_grade);
                        RelativeLayout rlLineRight = (RelativeLayout) holder.findView(R.id.rl_line_right);
                        rlLineRight.setVisibility(View.INVISIBLE);
                    }
                };

                listView.setAdapter(adapter);
            }

        } else if (ApiUrls.parentIdentDetailsUrl.equals(url)) { // 查询家长身份详情
            LoadingDialogManager.getInstance().dismiss();

            // Unlike the other detail branches, this one stores GUIDs and relation as well as
            // filling views. A later updateParentRole compares against the relation taken from
            // here.
            final ParentDetailInfoBean.DataBean bean = (ParentDetailInfoBean.DataBean) args[0];
            if (bean != null) {

                regionText.setText(bean.getProvince() + " " + bean.getCity());
                schoolNameText.setText(bean.getSchoolName());
                gradeNameText.setText(bean.getGrade());
                classNameText.setText(bean.getClassName());
                studentNameEdit.setText(bean.getStudentName());
                userNameEdit.setText(bean.getCloudUserName());
                userNameEdit.setTextColor(Color.parseColor("#cccccc"));
                relationText.setText(bean.getRelationName());
                // A relation already exists, so the "choose relation" hint is hidden just as after
                // a picker choice.
                relationHintText.setVisibility(View.GONE);

                schoolGUID = bean.getSchoolGUID();
                classGUID = bean.getClassGUID();
                relation = bean.getRelation();
            }
        } else if (ApiUrls.deleteStudentIdentUrl.equals(url)) {
            LoadingDialogManager.getInstance().dismiss();

            // Deletion results finish the host immediately after the dialog is dismissed, while
            // the fragment is still attached.
            if (getActivity() != null) {
                getActivity().finish();
            }

        } else if (ApiUrls.deleteTeacherIdentUrl.equals(url)) {
            // Teacher and parent deletes end the same way as a student delete: close the dialog,
            // then finish the host if it is still attached.
            LoadingDialogManager.getInstance().dismiss();

            if (getActivity() != null) {
                getActivity().finish();
            }
        } else if (ApiUrls.deleteParentIdentUrl.equals(url)) {
            LoadingDialogManager.getInstance().dismiss();

            if (getActivity() != null) {
                getActivity().finish();
            }
        } else if (ApiUrls.changeRelationUrl.equals(url)) {
            // Whichever change request succeeds first finishes the host. When updateParentRole
            // sent two requests, the second reply may arrive after the fragment has detached, and
            // the null check then skips finish.
            LoadingDialogManager.getInstance().dismiss();

            if (getActivity() != null) {
                getActivity().finish();
            }
        } else if (ApiUrls.changeStudentNameUrl.equals(url)) {
            LoadingDialogManager.getInstance().dismiss();

            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }
}
