/*
 * Shows the current class's members in an expandable list grouped as students, parents and
 * teachers, and lets the user remove members or open related screens. On every resume it requests
 * the pending apply count and the three member lists. Replies arrive through the Logger callbacks:
 * logWarning stores each list in memberMap under its role title and refreshes the shared adapter,
 * while logInfo and logRequestError close the loading dialog and show a message. The adapter
 * reports removals through MemberActionListener. A student removal records selectedStudentName,
 * and when the kick-out reply arrives removeStudent drops that student locally and then asks to
 * kick out a matching parent.
 */
package com.torrevan.joyshowcampus.view.fragment.myclass.manage;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.member.adapter.ClassMemberAdapter;
import com.torrevan.joyshowcampus.bean.myclass.manage.ClassMemberListBean;
import com.torrevan.joyshowcampus.bean.myclass.manage.NeedToShareBean;
import com.torrevan.joyshowcampus.bean.myclass.manage.rolecheck.ApplyCountBean;
import com.torrevan.joyshowcampus.bean.user.roleinfo.CurRoleInfoBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.manage.ClassManageRequest;
import com.torrevan.joyshowcampus.presenter.common.CampusVideoRequest;
import com.torrevan.joyshowcampus.view.activity.myclass.manage.MemberDetailActivity;
import com.torrevan.joyshowcampus.view.activity.myclass.manage.broadcast.ClassBroadcastActivity;
import com.torrevan.joyshowcampus.view.activity.myclass.manage.classrecordvideo.ClassRecordVideoActivity;
import com.torrevan.joyshowcampus.view.activity.myclass.manage.platformvip.ClassChargeActivity;
import com.torrevan.joyshowcampus.view.activity.myclass.manage.rolecheck.IDVerificationActivity;
import com.torrevan.joyshowcampus.view.fragment.base.BaseFragment;
import com.torrevan.joyshowcampus.view.fragment.myclass.MyClassFragment;
import com.torrevan.joyshowcampus.view.fragment.myclass.classvideo.ClassVideoFragment;
import com.torrevan.library.dialog.AlertDialogHelper;
import com.torrevan.library.dialog.LoadingDialogManager;
import com.torrevan.library.helper.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * Acts as click handler, network callback target for both requesters, and member action listener
 * for the adapter, so every reply and list action is routed back into this one object.
 */
public class ClassManagementFragment extends BaseFragment implements View.OnClickListener, Logger, ClassMemberAdapter.MemberActionListener {

    private ExpandableListView memberListView;
    /**
     * 网络请求者对象
     */
    private ClassManageRequest classRequester;
    /**
     * 适配器
     */

    private ClassMemberAdapter adapter;

    private TextView applyCountView;

    /**
     * Indices 0, 1 and 2 must match the adapter's group positions, because onChildClick and the
     * list replies use them to pick the key in memberMap.
     */
    private String[] roleTitles = {"学生", "家长", "老师"};
    /**
     * Same three labels as roleTitles, handed to the adapter as group headers, so the two arrays
     * must stay in the same order.
     */
    private ArrayList<String> roleNames = new ArrayList<>(Arrays.asList("学生", "家长", "老师"));
    /**
     * Shared by reference with the adapter, so a put followed by notifyDataSetChanged is enough to
     * redraw a group; a role has no entry until its list reply has arrived.
     */
    private Map<String, ArrayList<ClassMemberListBean.DataBean.ListBean>> memberMap = new HashMap<>();
    /**
     * Set by onStudentSelected and read later by removeStudent when the kick-out reply comes back,
     * so it links a request to its reply.
     */
    private String selectedStudentName;
    /**
     * Kept so an earlier share prompt can be closed before a new one is shown.
     */
    private AlertDialogHelper shareDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews finds its views with getViewById, so the layout is set before it runs.
        setLayoutResource(R.layout.fragment_class_management_stub);
        initViews();
        // Built after the views exist. It is first used in onResume, which Android calls after
        // onCreate.
        classRequester = new ClassManageRequest(this, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here refreshes the lists and the apply count each time the fragment returns to
        // the front, for example after closing MemberDetailActivity.
        loadClassData();
    }

    private void loadClassData() {
        CurRoleInfoBean curRoleInfoBean = UserInfoCache.getCurRoleInfo();
        RequestParams queryStringParams = new RequestParams();
        queryStringParams.put("classGUID", curRoleInfoBean.getClassId());
        // Sent before the loading dialog is shown; its reply still dismisses the dialog, so
        // whichever reply comes first closes it.
        classRequester.loadApplyCount(queryStringParams);

        RequestParams loadParams = new RequestParams();
        loadParams.put("userIdent", curRoleInfoBean.getRoleType());
        loadParams.put("teacherType", curRoleInfoBean.getTeacherType());
        loadParams.put("classGUID", curRoleInfoBean.getClassId());
        // One dialog covers the three member requests; each list reply and each failure dismisses
        // it.
        LoadingDialogManager.getInstance().show(context);
        // All three calls share the same parameters; the replies are told apart only by URL in the
        // Logger callbacks.
        classRequester.loadClassMemberRecords(loadParams);
        classRequester.loadClassMemberList(loadParams);
        classRequester.loadClassMemberRoster(loadParams);
    }


    private void initViews() {
        getViewById(R.id.idVerificationButton).setOnClickListener(this);
        getViewById(R.id.videoButton).setOnClickListener(this);
        getViewById(R.id.rolePreviewButton).setOnClickListener(this);
        getViewById(R.id.logoutButton).setOnClickListener(this);
        applyCountView = (TextView) getViewById(R.id.appCountTextView);
        // Hidden until a reply reports a count above zero.
        applyCountView.setVisibility(View.INVISIBLE);
        memberListView = (ExpandableListView) getViewById(R.id.classMemberListView);
        adapter = new ClassMemberAdapter(context, this, roleNames, memberMap, memberListView);
        memberListView.setAdapter(adapter);
        memberListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
                Intent intent = new Intent(context, MemberDetailActivity.class);
                // Group position picks the role. Students send only name and class, parents also
                // send their own GUID, and teachers send their GUID instead of a student name.
                if (groupPosition == 0) {
                    intent.putExtra("type", "0");
                    intent.putExtra("studentName", memberMap.get(roleTitles[0]).get(childPosition).getStudentName());
                    intent.putExtra("classGUID", memberMap.get(roleTitles[0]).get(childPosition).getClassGUID());

                } else if (groupPosition == 1) {
                    intent.putExtra("type", "1");
                    intent.putExtra("studentName", memberMap.get(roleTitles[1]).get(childPosition).getStudentName());
                    intent.putExtra("classGUID", memberMap.get(roleTitles[1]).get(childPosition).getClassGUID());
                    intent.putExtra("parentGUID", memberMap.get(roleTitles[1]).get(childPosition).getCloudUserGUID());
                } else if (groupPosition == 2) {
                    intent.putExtra("type", "2");
                    intent.putExtra("teacherGUID", memberMap.get(roleTitles[2]).get(childPosition).getCloudUserGUID());
                    intent.putExtra("classGUID", memberMap.get(roleTitles[2]).get(childPosition).getClassGUID());
                }
                // Returning true marks the click as consumed.
                ClassManagementFragment.this.startActivity(intent);
                return true;
            }
        });
    }


    @Override
    public void onClick (View v){
        switch (v.getId()) {
            case R.id.idVerificationButton:
                //身份验证
                startActivity(new Intent(context, IDVerificationActivity.class));
                break;
            case R.id.videoButton:
                // The dialog is closed by whichever needToShareUrl branch handles the reply.
                LoadingDialogManager.getInstance().show(context);
                CurRoleInfoBean curRoleInfoBean = UserInfoCache.getCurRoleInfo();
                RequestParams paramsForGetUrl = new RequestParams();
                paramsForGetUrl.put("classGUID", curRoleInfoBean.getClassId());
                paramsForGetUrl.put("teacherGUID", curRoleInfoBean.getUserGUID());
                paramsForGetUrl.put("module", "1");
                // A new requester per click, with this fragment as callback, so its reply comes
                // through logWarning, logInfo or logRequestError under needToShareUrl.
                CampusVideoRequest requester = new CampusVideoRequest(this, this);
                requester.checkNeedToShare(paramsForGetUrl);
                break;
            case R.id.logoutButton:
                //平台会员
                startActivity(new Intent(context, ClassChargeActivity.class));
                break;
            case R.id.rolePreviewButton:
                //视频记录
                startActivity(new Intent(context, ClassRecordVideoActivity.class));
                break;
        }
    }

    /**
     * Handles replies whose parsed data bean arrives in obj[0], branching on the request URL.
     */
    @Override
    public void logWarning (String url, String msg, Object...obj){
        if (ApiUrls.classApplyCountUrl.equals(url)) {
            LoadingDialogManager.getInstance().dismiss();
            ApplyCountBean.DataBean applyCountBean = (ApplyCountBean.DataBean) obj[0];
            // The count arrives as a string and is parsed for the comparison: "3" is shown as "3",
            // while "0" or a negative value keeps the badge hidden.
            if (Integer.valueOf(applyCountBean.getApplyCount()) > 0) {
                applyCountView.setText(applyCountBean.getApplyCount());
                applyCountView.setVisibility(View.VISIBLE);
            } else {
                applyCountView.setVisibility(View.INVISIBLE);
            }
        } else if (ApiUrls.studentListUrl.equals(url)) {
            LoadingDialogManager.getInstance().dismiss();
            ClassMemberListBean.DataBean roster = (ClassMemberListBean.DataBean) obj[0];
            // Replaces the whole student group with the server list, so a reload never duplicates
            // entries.
            memberMap.put(roleTitles[0], (ArrayList<ClassMemberListBean.DataBean.ListBean>) roster.getList());
            adapter.notifyDataSetChanged();
        } else if (ApiUrls.parentListUrl.equals(url)) {
            LoadingDialogManager.getInstance().dismiss();
            ClassMemberListBean.DataBean roster = (ClassMemberListBean.DataBean) obj[0];
            memberMap.put(roleTitles[1], (ArrayList<ClassMemberListBean.DataBean.ListBean>) roster.getList());
            adapter.notifyDataSetChanged();
        } else if (ApiUrls.teacherListUrl.equals(url)) {
            LoadingDialogManager.getInstance().dismiss();
            ClassMemberListBean.DataBean roster = (ClassMemberListBean.DataBean) obj[0];
            memberMap.put(roleTitles[2], (ArrayList<ClassMemberListBean.DataBean.ListBean>) roster.getList());
            adapter.notifyDataSetChanged();
        } else if (ApiUrls.kickOutStudentUrl.equals(url)) {
            // The reply only says the student was removed; which one comes from
            // selectedStudentName.
            removeStudent();
        } else if (ApiUrls.kickOutParentUrl.equals(url)) {

        } else if (ApiUrls.kickOutTeacherUrl.equals(url)) {

        } else if (ApiUrls.needToShareUrl.equals(url)) {
            LoadingDialogManager.getInstance().dismiss();

           NeedToShareBean.DataBean dataBean = (NeedToShareBean.DataBean)obj[0];
            // A value of 1 shows a prompt with the server message; any other value opens the
            // broadcast screen directly.
            if(dataBean.getNeedToShare()==1){//需要共享

                // Closes an earlier prompt so only one is open from this fragment.
                if(shareDialog!=null){
                    shareDialog.dismiss();
                }
                AlertDialogHelper.AlertDialogBuilder builder = new AlertDialogHelper.AlertDialogBuilder(activity);
                builder.setMessage(msg);
                builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming sends the user to the class video tab of the
                                // enclosing MyClassFragment and shows a hint there.
                                MyClassFragment myClassFragment = activity.findFragmentByClass(MyClassFragment.class);
                                myClassFragment.switchToFragment(ClassVideoFragment.class);
                                ToastUtil.makeSnackbarRes(context,R.string.to_share_video);
                            }
                        });
                shareDialog = builder.show();
            }else {//不需要共享
                startActivity(new Intent(context, ClassBroadcastActivity.class));
            }
        }
    }

    /**
     * Handles replies that carry only a message: the loading dialog is closed where one was shown
     * and the message appears as a snackbar.
     */
    @Override
    public void logInfo (String url, String msg, Object...obj){
        if (ApiUrls.classApplyCountUrl.equals(url)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbar(context, msg);
        } else if (ApiUrls.studentListUrl.equals(url)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbar(context, msg);
        } else if (ApiUrls.parentListUrl.equals(url)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbar(context, msg);
        } else if (ApiUrls.teacherListUrl.equals(url)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbar(context, msg);
        } else if (ApiUrls.kickOutStudentUrl.equals(url)) {
            ToastUtil.makeSnackbar(context, msg);
        } else if (ApiUrls.kickOutParentUrl.equals(url)) {
            ToastUtil.makeSnackbar(context, msg);
        } else if (ApiUrls.kickOutTeacherUrl.equals(url)) {
            ToastUtil.makeSnackbar(context, msg);
        } else if (ApiUrls.needToShareUrl.equals(url)) {
            LoadingDialogManager.getInstance().dismiss();
            // For the share check, a message-only reply does not block the user; the broadcast
            // screen opens anyway.
            startActivity(new Intent(context, ClassBroadcastActivity.class));
        }

    }

    /**
     * Network failures show a generic error; kick-out requests never showed the loading dialog, so
     * those branches only show the error.
     */
    @Override
    public void logRequestError (String url, Request request, Exception exception, Object...obj){
        if (ApiUrls.classApplyCountUrl.equals(url)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbarRes(context, R.string.error_network);
        } else if (ApiUrls.studentListUrl.equals(url)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbarRes(context, R.string.error_network);
        } else if (ApiUrls.parentListUrl.equals(url)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbarRes(context, R.string.error_network);
        } else if (ApiUrls.teacherListUrl.equals(url)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbarRes(context, R.string.error_network);
        } else if (ApiUrls.kickOutStudentUrl.equals(url)) {
            ToastUtil.makeSnackbarRes(context, R.string.error_network);
        } else if (ApiUrls.kickOutParentUrl.equals(url)) {
            ToastUtil.makeSnackbarRes(context, R.string.error_network);
        } else if (ApiUrls.kickOutTeacherUrl.equals(url)) {
            ToastUtil.makeSnackbarRes(context, R.string.error_network);
        } else if (ApiUrls.needToShareUrl.equals(url)) {
            LoadingDialogManager.getInstance().dismiss();
            // As in logInfo, a failed share check still opens the broadcast screen.
            startActivity(new Intent(context, ClassBroadcastActivity.class));
        }

    }

    /**
     * Needs the student list already in memberMap; parents are skipped if their list has not
     * loaded. Matching is by student name
     * against selectedStudentName.
     */
    public void removeStudent(){
        ArrayList<ClassMemberListBean.DataBean.ListBean> studentList = memberMap.get(roleTitles[0]);
        // Walks backwards so removing an item does not shift the items still to be checked. With
        // [A, B, A] and A selected: i=2 is removed, i=1 kept, i=0 removed, leaving [B]. A forward
        // walk would skip the item after each removal.
        for (int i = studentList.size() - 1; i >= 0; i--) {
            if (studentList.get(i).getStudentName().equals(selectedStudentName)) {
                studentList.remove(i);
            }
        }
        adapter.notifyDataSetChanged();
        ArrayList<ClassMemberListBean.DataBean.ListBean> parentsList = memberMap.get(roleTitles[1]);
        // Only the first parent whose student name matches is kicked out, and then the loop stops;
        // this sends a second request, and its reply takes the kickOutParentUrl branches.
        for (int i = 0; parentsList != null && i < parentsList.size(); i++) {
            if (parentsList.get(i).getStudentName().equals(selectedStudentName)) {
                onParentSelected(selectedStudentName,parentsList.get(i).getCloudUserGUID());
                break;
            }
        }
    }
    @Override
    public void onStudentSelected (String studentName){
        // Stored before the request so removeStudent can tell which student to drop when the reply
        // arrives.
        selectedStudentName = studentName;
        CurRoleInfoBean curRoleInfoBean = UserInfoCache.getCurRoleInfo();
        RequestParams params = new RequestParams();
        params.put("userIdent", curRoleInfoBean.getRoleType());
        params.put("teacherType", curRoleInfoBean.getTeacherType());
        params.put("classGUID", curRoleInfoBean.getClassId());
        params.put("studentName", studentName);
        // Nothing is removed locally here; the list changes only once the kick-out reply reaches
        // logWarning.
        classRequester.removeClassMember(params);
    }

    @Override
    public void onParentSelected (String studentName, String parentGUID){
        CurRoleInfoBean curRoleInfoBean = UserInfoCache.getCurRoleInfo();
        RequestParams params = new RequestParams();
        params.put("userIdent", curRoleInfoBean.getRoleType());
        params.put("teacherType", curRoleInfoBean.getTeacherType());
        params.put("classGUID", curRoleInfoBean.getClassId());
        params.put("studentName", studentName);
        params.put("parentGUID", parentGUID);
        // Unlike a student removal, this does not change memberMap, so the parent stays in the
        // list until the next reload.
        classRequester.kickOutParent(params);
    }

    @Override
    public void onTeacherSelected (String teacherGUID){
        CurRoleInfoBean curRoleInfoBean = UserInfoCache.getCurRoleInfo();
        RequestParams params = new RequestParams();
        params.put("userIdent", curRoleInfoBean.getRoleType());
        params.put("teacherType", curRoleInfoBean.getTeacherType());
        params.put("classGUID", curRoleInfoBean.getClassId());
        params.put("teacherGUID", teacherGUID);
        // The list is not edited here, so the teacher stays listed until the next reload.
        classRequester.kickOutTeacher(params);
    }
}
