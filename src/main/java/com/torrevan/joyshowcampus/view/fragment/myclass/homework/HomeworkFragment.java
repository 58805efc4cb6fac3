/*
 * Shows a class's homework list with paging and pull-to-refresh, plus publish, edit, delete and
 * course-switch controls. The list's behaviour depends on homeworkType and whether serviceAid is
 * null: course mode (type "1", no serviceAid) or service types 1, 2 and 3. onCreate reads the
 * arguments, builds the views and picks the adapter; onResume and onMyResume then start loading
 * through HomeWorkRequest. Results come back through the Logger callbacks, which are dispatched by
 * request URL. lastHomeworkAid is the paging cursor shared by all of these: "0" means reload from
 * the first item, otherwise the next page starts after that ID.
 */
package com.torrevan.joyshowcampus.view.fragment.myclass.homework;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.adapter.myclass.homework.HomeworkListAdapter;
import com.torrevan.joyshowcampus.bean.common.DropdownItemInfoBean;
import com.torrevan.joyshowcampus.bean.myclass.homework.HomeWorkCourseBean;
import com.torrevan.joyshowcampus.bean.myclass.homework.HomeWorkListBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.engine.myclass.homework.HomeWorkRequest;
import com.torrevan.joyshowcampus.view.activity.myclass.homework.PublishHomeworkActivity;
import com.torrevan.joyshowcampus.view.activity.myclass.homework.ShowHomeworkActivity;
import com.torrevan.joyshowcampus.view.fragment.base.BaseFragment;
import com.torrevan.joyshowcampus.view.widget.dialog.PopupHelper;
import com.torrevan.library.dialog.LoadingDialogManager;
import com.torrevan.library.helper.ToastUtil;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshBase;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 作业模块
 */
public class HomeworkFragment extends BaseFragment implements View.OnClickListener, Logger{

    private String teacherGuid;//单个班级教师的guid，用于判断当前操作者是否为该教师
    private ImageView publishButton;//发布作业按钮

    /**
     * Whether this is null separates course mode from the service-type modes in the isCourseMode
     * and isServiceType checks.
     */
    private String serviceAid; //app业务ID
    private PullToRefreshListView homeworkList;//作业列表
    private ArrayList<HomeWorkListBean.DataBean> homeworkItems;
    /**
     * Paging cursor. "0" makes requestHomeworkList clear the list first; a successful load sets it
     * to the last returned item's ID.
     */
    private String lastHomeworkAid; //最后一个作业的ID，用于分页加载
    /**
     * Dropdown entries, kept index-aligned with subjectNames, so position i in one matches
     * position i in the other.
     */
    private ArrayList<DropdownItemInfoBean> courseItems;//教师该班级的课程
    private ArrayList<String> subjectNames;//教师该班级的课程对应的学科数组

    private String classGuid; //班级GUID
    private String homeworkType; //作业类型
    private HomeworkListAdapter adapter;
    private String courseName; //课程名（全部、语文、数学、英语、...）
    private String subjectName; //学科（全部、语文、数学、英语、...）
    private HomeWorkRequest homeworkEngine;

    private TextView courseText; //课程名显示文本

    /**
     * Defaults describe course mode with no course chosen; readArguments overwrites them when
     * arguments are present.
     */
    public HomeworkFragment() {
        homeworkItems = new ArrayList<>();
        lastHomeworkAid = "0";
        courseName = "";
        subjectName = "";
        courseItems = new ArrayList<>();
        subjectNames = new ArrayList<>();
        homeworkType = "1";
    }

    //事件回调
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The adapter receives this handler in setupAdapter. what 1 deletes the item carried
            // in obj and what 2 opens it for editing; other codes are ignored.
            switch (msg.what) {
                case 1:
                    HomeWorkListBean.DataBean itemInfo = (HomeWorkListBean.DataBean) msg.obj;
                    handleHomeworkAction(itemInfo);
                    break;
                case 2:
                    itemInfo = (HomeWorkListBean.DataBean) msg.obj;
                    startEditHomework(itemInfo);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 发布作业按钮和作业列表的控件绑定事件
     */
    private void bindListeners() {
        publishButton.setOnClickListener(this);
        // Pull-up keeps the cursor, so the next page is appended. Pull-down resets it to "0", so
        // the list is cleared and reloaded.
        homeworkList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshList();
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                lastHomeworkAid = "0";
                refreshList();
            }
        });
    }

    /**
     * 判断当前用户是否为该作业所属的教师
     */
    private boolean isCurrentTeacher() {
        // Compares the logged-in user's GUID with the teacherGUID argument; a null teacherGuid
        // gives false.
        return UserInfoCache.getLoginInfo().getCloudUserGUID().equals(teacherGuid);
    }

    private boolean isTeacherRole() {
        // Role type "2" is treated as the teacher role.
        return UserInfoCache.getCurRoleInfo().getRoleType().equals("2");
    }

    /**
     * 编辑发布作业信息
     */
    private void startPublishHomework() {
        // Passes the current course, subject, mode and class to the publish screen in
        // SUBMIT_PUBLISH_TYPE mode.
        Intent intent = new Intent();
        intent.putExtra("courseName", courseName); //课程名
        intent.putExtra("subjectName", subjectName); //学科
        intent.putExtra("submitType", PublishHomeworkActivity.SUBMIT_PUBLISH_TYPE);//操作类型：发布作业
        intent.putExtra("homeworkType", homeworkType); //作业类型
        intent.putExtra("serviceAID", serviceAid); //app业务ID
        intent.putExtra("classGUID", classGuid);//班级guid
        intent.putExtra("teacherGUID", teacherGuid);
        intent.setClass(getActivity(), PublishHomeworkActivity.class);
        startActivity(intent);
    }

    /**
     * 刷新并加载作业列表
     */
    private void refreshList() {
        // A teacher in course mode has courses only from the cached role info, so with none it
        // just ends the refresh and shows the empty state. A parent first needs the course list
        // from the server; its success callback then requests the homework.
        if (isCourseMode()) {
            if (isTeacherRole()) {
                if (courseItems.size() > 0) {
                    requestHomeworkList();
                } else {
                    homeworkList.onRefreshComplete();
                    getStateLayout().showEmpty(R.drawable.ic_no_data, R.string.no_data, homeworkList, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            homeworkList.setRefreshing();
                        }
                    });
                }
            } else {
                if (courseItems.size() > 0) { //父母角色登录，有课程切换下拉框时
                    requestHomeworkList();
                } else { //父母角色登录，无课程切换下拉框时，请求教授课程的接口
                    homeworkEngine.loadHomeWorkCourses();
                }
            }
        } else if (isServiceTypeOne() || isServiceTypeTwo() || isServiceTypeThree()) {
            // When neither course mode nor any service type matches, nothing is requested.
            requestHomeworkList();
        }

    }

    /**
     * 加载作业列表
     */
    private void requestHomeworkList() {
        //最后一个作业ID为0时，清空列表从第一条位置重新读取
        if(lastHomeworkAid.equals("0")){
            // The list and adapter are cleared before the request is sent, so a reload shows an
            // empty list until the response arrives.
            homeworkItems.clear();
            adapter.setItems(homeworkItems);
        }

        // Course mode and service type 1 pass course, subject, teacher, class and cursor to
        // separate engine calls. Types 2 and 3 build a paged request with 20 items per page keyed
        // by serviceAID.
        if (isCourseMode()) {
            homeworkEngine.loadHomeWorkListByRole(courseName, subjectName, teacherGuid, classGuid, lastHomeworkAid);
        } else if (isServiceTypeOne()) {
            homeworkEngine.loadHomeWorkListByCourse(courseName, subjectName, teacherGuid, classGuid, lastHomeworkAid);
        } else if (isServiceTypeTwo() || isServiceTypeThree()) {
            RequestParams params = new RequestParams();
            params.put("serviceAID", serviceAid);
            params.put("homeworkAID", lastHomeworkAid);
            params.put("pageSize", "20");
            params.put("serviceType", homeworkType);
            homeworkEngine.loadHomeWorkListPage(params);
        }
    }

    /**
     * 设置作业页面适配器
     *
     * 根据作业类型和角色选择列表项布局
     */
    private void setupAdapter() {
        // In course mode the layout depends on the role. In service modes it depends on whether
        // the user is the teacher named in the arguments. The management layout is used for
        // teachers in both.
        if (isCourseMode()) {
            if (isTeacherRole()) {
                adapter = new HomeworkListAdapter(messageHandler, context, homeworkItems, R.layout.listview_homework_item_manage);
            } else { //父母角色adapter
                adapter = new HomeworkListAdapter(messageHandler, context, homeworkItems, R.layout.listview_homework_item);
            }
        } else if (isServiceTypeOne() || isServiceTypeTwo() || isServiceTypeThree()) {
            if (isCurrentTeacher()) { //教师身份显示作业列表
                adapter = new HomeworkListAdapter(messageHandler, context, homeworkItems, R.layout.listview_homework_item_manage);
            } else { //父母身份显示作业列表
                adapter = new HomeworkListAdapter(messageHandler, context, homeworkItems, R.layout.listview_homework_item_2);
            }
        }
        // If none of the mode checks matched, adapter is still null here.
        homeworkList.setAdapter(adapter);
    }

    /**
     * 获取作业页面参数
     */
    private void readArguments() {
        // The engine receives this fragment as its Logger, so every response arrives in
        // logWarning, logInfo or logRequestError.
        homeworkEngine = new HomeWorkRequest(this, this);
        Bundle data = getArguments();
        if (data != null) {
            homeworkType = data.getString("homeworkType");
            serviceAid = data.getString("serviceAID");
            subjectName = data.getString("subjectName");
            courseName = data.getString("courseName");
            classGuid = data.getString("classGUID");
            teacherGuid = data.getString("teacherGUID");
        }
    }

    /**
     * 初始化作业页面控件
     */
    private void initViews() {
        publishButton = (ImageView) getViewById(R.id.publish_button);

        getViewById(R.id.main_title_back_image).setVisibility(View.VISIBLE);
        courseText = (TextView) getViewById(R.id.class_service_homework_course_text);

        courseText.setVisibility(View.VISIBLE);
        courseText.setOnClickListener(this);

        homeworkList = (PullToRefreshListView) getViewById(R.id.class_service_list_listview);
        // BOTH enables the pull-down and pull-up callbacks set in bindListeners.
        homeworkList.setMode(PullToRefreshBase.Mode.BOTH); //支持下拉刷新和上拉加载更多

        //列表项的点击事件
        homeworkList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            /**
             * 作业列表条目绑定点击事件，点击进入作业详情页面
             */
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    Intent intent = new Intent();
                    // Subtracts one from the clicked position to get the homeworkItems index; an
                    // index out of range is caught and only printed.
                    intent.putExtra("HomeWorkInfo", (Serializable) homeworkItems.get(position - 1));
                    intent.putExtra("homeworkType", homeworkType);
                    intent.putExtra("serviceAID", serviceAid);
                    intent.setClass(getActivity(), ShowHomeworkActivity.class);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Only a teacher in course mode fills the course dropdown from cached role info. Parents
        // fill it later from the server in logWarning.
        if (isCourseMode() && isTeacherRole()) {
  	    // 老师角色获取课程和学科
            ArrayList<String> courses = UserInfoCache.getCurRoleInfo().getCourseNames();
            DropdownItemInfoBean itemInfo;
            courseItems.clear();
            // Only the first entry starts checked, matching the default course chosen below.
            for (int i=0; i<courses.size(); i++) {
                itemInfo = new DropdownItemInfoBean();
                itemInfo.setName(courses.get(i));
                if(i == 0){ //初始化，选中第一个名称
                    itemInfo.setCheckStatus(true);
                }
                courseItems.add(itemInfo);
            }
            // Replaces the list with the cached subject names, which are read at the same index as
            // courseItems.
            subjectNames = UserInfoCache.getCurRoleInfo().getSubjectNames();

            // With at least one course, the first course and its subject become the defaults used
            // by requests and by publishing.
            if (courseItems.size() != 0) {
                courseName = courseItems.get(0).getName();
                subjectName = subjectNames.get(0);
                courseText.setText(courseName);
            } else {
                courseText.setText("暂无课程");
            }
            publishButton.setImageResource(R.drawable.publish_homework);
        } else if(isServiceTypeOne() || isServiceTypeTwo() || isServiceTypeThree()){
           // In service modes the publish icon is set only for the matching teacher, and the
           // course selector is hidden.
           if(isCurrentTeacher()){
               publishButton.setImageResource(R.drawable.publish_homework);
           }
            courseText.setVisibility(View.GONE);
        }

    }

    /**
     * Mode checks are mutually exclusive: type "1" splits on serviceAid, while types "2" and "3"
     * count only with a serviceAid. Any other combination matches none of them.
     */
    private boolean isCourseMode() {
        return "1".equals(homeworkType) &&
            serviceAid == null;
    }

    private boolean isServiceTypeThree() {
        return "3".equals(homeworkType)
            && serviceAid != null;
    }

    private boolean isServiceTypeTwo() {
        return "2".equals(homeworkType)
            && serviceAid != null;
    }

    private boolean isServiceTypeOne() {
        return "1".equals(homeworkType) && serviceAid != null;
    }

    @Override
    public void onMyResume() {
        super.onMyResume();
        // Refreshes without resetting the cursor, so it continues from the current paging
        // position.
        refreshList();
    }

    /**
     * 对作业条目进行操作，根据不同类型请求接口，在回调函数中结束
     *
     * @param itemData 作业条目信息
     */
    public void handleHomeworkAction(HomeWorkListBean.DataBean itemData) {
        // Course mode and service type 1 delete through the teacher call, and types 2 and 3
        // through the managed call. The result arrives in the callbacks under the matching delete
        // URL.
        if (isCourseMode() || isServiceTypeOne()) {
            homeworkEngine.deleteTeacherHomeWork(itemData.getHomeworkAID());
        } else if (isServiceTypeTwo() || isServiceTypeThree()) {
            homeworkEngine.deleteManagedHomeWork(itemData.getHomeworkAID());
        }
    }

    /**
     * 点击条目的编辑按钮，携带该条目内容进入编辑作业界面
     *
     * @param itemData 作业条目信息
     */
    public void startEditHomework(HomeWorkListBean.DataBean itemData) {
        Intent intent = new Intent();
        intent.putExtra("courseName", courseName); //课程名
        // Also sends the item, with SUBMIT_UPDATE_TYPE, so the publish screen edits the item
        // instead of creating one.
        intent.putExtra("HomeWorkInfo", itemData);
        intent.putExtra("subjectName", subjectName); //学科
        intent.putExtra("submitType", PublishHomeworkActivity.SUBMIT_UPDATE_TYPE);
        intent.putExtra("homeworkType", homeworkType); //作业类型
        intent.putExtra("serviceAID", serviceAid); //app业务ID
        intent.putExtra("classGUID", classGuid); //班级guid
        intent.putExtra("teacherGUID", teacherGuid);
        intent.setClass(getActivity(), PublishHomeworkActivity.class);
        startActivity(intent);
    }

    /**
     * 请求失败的处理
     *
     * @param url       请求链接
     * @param request   具体请求
     * @param exception 异常信息
     * @param objects   一些其它的参数
     */
    @Override
    public void logRequestError(String url, Request request, Exception exception, Object... objects) {
        // Transport failure. A failed course-list load clears the list and resets paging. Its
        // retry reloads courses, not homework.
        if (ApiUrls.courseHomeworkUrl.equals(url)) { //获取科目
            homeworkItems.clear();
            adapter.setItems(homeworkItems);
            lastHomeworkAid = "0";
            getStateLayout().showError(homeworkList, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    homeworkEngine.loadHomeWorkCourses();
                    homeworkList.setRefreshing();
                }
            });
        } else if (ApiUrls.teacherHomeworkUrl.equals(url) ||
            ApiUrls.studentHomeworkUrl.equals(url) ||
            ApiUrls.homeworkManageGetUrl.equals(url) ||
            ApiUrls.cloudCourseHomeworkUrl.equals(url)) { //获取数据
            // A failed list load ends the refresh spinner, clears the items and resets the cursor,
            // so retrying starts from the first page.
            homeworkList.onRefreshComplete();
            homeworkItems.clear();
            adapter.setItems(homeworkItems);
            lastHomeworkAid = "0";
            getStateLayout().showError(homeworkList, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestHomeworkList();
                    homeworkList.setRefreshing();
                }
            });
        } else if (ApiUrls.teacherDeleteHomeworkUrl.equals(url) ||
            ApiUrls.homeworkManageDeleteUrl.equals(url)) { //删除数据
            // A failed delete only closes the loading dialog and shows a fixed message; the list
            // is left as it is.
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbarRes(context, R.string.delete_fail_please_retry);
        }
    }

    /**
     * 接口返回失败信息的回调
     *
     * @param url      请求链接
     * @param errorMsg 服务器返回的信息
     * @param objects  一些其它的参数
     */
    @Override
    public void logInfo(String url, String errorMsg, Object... objects) {
        // The server returned a failure message. The empty state appears only if no items are
        // showing, so a failed page load keeps earlier pages.
        if (ApiUrls.courseHomeworkUrl.equals(url)) { //获取科目
            if (homeworkItems.size() == 0) {
                getStateLayout().showEmpty(R.drawable.ic_no_data, R.string.no_data, homeworkList, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        homeworkEngine.loadHomeWorkCourses();
                        homeworkList.setRefreshing();
                    }
                });
            }
        } else if (ApiUrls.teacherHomeworkUrl.equals(url) ||
            ApiUrls.studentHomeworkUrl.equals(url) ||
            ApiUrls.homeworkManageGetUrl.equals(url) ||
            ApiUrls.cloudCourseHomeworkUrl.equals(url)) {
            homeworkList.onRefreshComplete();
            // Same rule for list requests: existing items stay visible and the error text is not
            // shown.
            if (homeworkItems.size() == 0) {
                getStateLayout().showEmpty(R.drawable.ic_no_data, R.string.no_data, homeworkList, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestHomeworkList();
                        homeworkList.setRefreshing();
                    }
                });
            }

        } else if (ApiUrls.teacherDeleteHomeworkUrl.equals(url)
            || ApiUrls.homeworkManageDeleteUrl.equals(url)) {
            //显示服务器返回错误信息
            LoadingDialogManager.getInstance().dismiss();
            // Delete failures show the server's message text.
            ToastUtil.makeSnackbar(context, errorMsg);
        }
    }

    @Override
    public void onClick(View view) {
        // The dropdown opens only when there are courses; otherwise a click on the course text
        // does nothing.
        if (view == courseText && courseItems.size() > 0) {
            new PopupHelper().showDropdownMenu(context, courseText, courseItems, new PopupHelper.Callback() {
                @Override
                public void onSelected(Object... objects) {
                    // The callback's first argument is the chosen index, used for both courseItems
                    // and subjectNames. The cursor is reset so the new course loads from its first
                    // page.
                    int pos = (int) objects[0];
                    courseName = courseItems.get(pos).getName();
                    subjectName = subjectNames.get(pos);
                    courseText.setText(courseName);
                    lastHomeworkAid = "0";
                    requestHomeworkList();
                }

                @Override
                public void onDismissed() {

                }
            });

        } else if(view == publishButton){
            // In course mode, publishing needs at least one course, because the publish screen is
            // given the chosen course and subject.
            if(isCourseMode()){
                if(courseItems.size()>0){
                    startPublishHomework();
                }else{
                    ToastUtil.makeSnackbar(context,"您在该班级无教授课程，暂不能发布作业");
                }
            } else if (isServiceTypeOne() || isServiceTypeTwo() || isServiceTypeThree()) {
                startPublishHomework();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setLayoutResource(R.layout.fragment_homework);
        // Order matters: readArguments sets the mode fields and the engine that initViews and
        // setupAdapter read. setupAdapter needs the list view created in initViews.
        readArguments();
        initViews();
        bindListeners();//监听器
        setupAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets paging, so each return to the screen reloads the list from the first item.
        lastHomeworkAid = "0";
        refreshList();
    }

    /**
     * 接口调用成功回调
     *
     * @param url     请求链接
     * @param info    服务器返回的信息
     * @param objects 返回的数据
     */
    @Override
    public void logWarning(String url, String info, Object... objects) {
        // Success. The course list gets a leading "全部" entry and subject in front of the server's
        // courses. For example, two returned courses give three entries, with index 0 checked and
        // chosen.
        if (ApiUrls.courseHomeworkUrl.equals(url)) { //获取科目列表
            getStateLayout().showContent();
            ArrayList<String> courses = new ArrayList<>();
            ArrayList<String> subjects = new ArrayList<>();
            courses.add("全部");
            subjects.add("全部");
            List<HomeWorkCourseBean.DataBean> courseList = (List<HomeWorkCourseBean.DataBean>) objects[0];
            for (int i = 0; i < courseList.size(); i++) { //获取课程名字
                courses.add(String.valueOf(courseList.get(i).getCourseName()));
                subjects.add(String.valueOf(courseList.get(i).getSubjectName()));
            }

            DropdownItemInfoBean itemInfo;
            courseItems.clear();
            for (int i = 0; i < courses.size(); i++) {
                itemInfo = new DropdownItemInfoBean();
                itemInfo.setName(courses.get(i));
                if (i == 0) {
                    itemInfo.setCheckStatus(true);
                }
                courseItems.add(itemInfo);
            }
            // courses and subjects are filled together, one entry per server item, so both lists
            // have the same length.
            subjectNames = subjects;

            //设置默认课程名、学科
            if (courseItems.size() != 0) {
                // After the defaults are set, homework is requested at once with the current
                // cursor.
                courseName = courseItems.get(0).getName();
                subjectName = subjectNames.get(0);
                courseText.setText(courseName);
                requestHomeworkList();
            } else { //无课程信息时，显示列表为空
                homeworkItems.clear();
                adapter.setItems(homeworkItems);
                lastHomeworkAid = "0";
                getStateLayout().showEmpty(R.drawable.ic_no_data, R.string.no_data, homeworkList, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        homeworkEngine.loadHomeWorkCourses();
                        homeworkList.setRefreshing();
                    }
                });
            }
        } else if (ApiUrls.teacherHomeworkUrl.equals(url) ||
            ApiUrls.studentHomeworkUrl.equals(url) ||
            ApiUrls.homeworkManageGetUrl.equals(url) ||
            ApiUrls.cloudCourseHomeworkUrl.equals(url)) { //班级作业列表请求成功回调
            // objects[0] holds the page of items. They are appended to what is already shown,
            // which was cleared first if the cursor was "0".
            List<HomeWorkListBean.DataBean> list = (List<HomeWorkListBean.DataBean>) objects[0];
            getStateLayout().showContent();
            homeworkItems.addAll(list);
            adapter.setItems(homeworkItems);
            homeworkList.onRefreshComplete();
            // An empty page leaves the cursor unchanged, so another pull-up repeats the same
            // request.
            if (list.size() > 0) {
                lastHomeworkAid = list.get(list.size() - 1).getHomeworkAID();
            }
            // The empty state appears only when no items exist at all, not when a later page is
            // empty.
            if (homeworkItems.size() == 0) {
                getStateLayout().showEmpty(R.drawable.ic_no_data, R.string.no_data, homeworkList, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestHomeworkList();
                        homeworkList.setRefreshing();
                    }
                });
            }

        } else if (ApiUrls.teacherDeleteHomeworkUrl.equals(url) || ApiUrls.homeworkManageDeleteUrl.equals(url)) {
            //显示服务器返回信息
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbar(context, info);
            // After a successful delete, paging resets and the list reloads from the first item,
            // so the deleted entry disappears.
            lastHomeworkAid = "0";
            requestHomeworkList();
        }
    }
}
