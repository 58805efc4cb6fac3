/*
 * Shows the class timetable for one day, chosen from a scrollable row of date tabs. Roles with
 * teacherType or roleType "1" can also reassign a later day's lesson to another teacher. onCreate
 * reads the class, then builds the presenter, views, adapter and tabs; selecting a tab sets
 * currentDate and requests that day. In adjust mode, tapping a row stores its position and loads
 * the class's teachers; the wheel and dialogs then pick one, and a successful edit reloads the
 * day. All results arrive through the Logger callbacks, chosen by request URL.
 */
package com.torrevan.joyshowcampus.view.fragment.myclass.timetable;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.adapter.timetable.TimetableAdapter;
import com.torrevan.joyshowcampus.bean.myclass.timetable.ClassCourseScheduleBean;
import com.torrevan.joyshowcampus.bean.myclass.timetable.ClassTeacherListBean;
import com.torrevan.joyshowcampus.bean.user.roleinfo.CurRoleInfoBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.presenter.myclass.timetable.ClassScheduleRequest;
import com.torrevan.joyshowcampus.view.fragment.base.BaseFragment;
import com.torrevan.joyshowcampus.view.widget.dialog.WheelPopup;
import com.torrevan.library.dialog.LoadingDialogManager;
import com.torrevan.library.helper.DateUtils;
import com.torrevan.library.helper.LogUtil;
import com.torrevan.library.helper.StringUtils;
import com.torrevan.library.helper.ToastUtil;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshBase;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

public class TimeTableFragment extends BaseFragment implements Logger {
    private TabLayout tabLayout;
    private PullToRefreshListView listView;
    /**
     * Package-private, like scheduleList, scheduleAdapter and schedulePresenter, so the timetable
     * listeners can reach it. It is set only for the adjust-capable roles, and its label doubles
     * as the toggle state.
     */
    TextView adjustButton;
    private LinearLayout contentLayout;
    /**
     * Each map has a "date" key, compared against today's yyyy-MM-dd string, and a "week" key. Tab
     * index equals list index.
     */
    private List<HashMap<String, String>> dateList;
    /**
     * logWarning replaces this object rather than refilling it, so other classes must read it
     * through the fragment field.
     */
    ArrayList<ClassCourseScheduleBean.DataBean> scheduleList = new ArrayList<>();
    TimetableAdapter scheduleAdapter;

    private ArrayList<String> tabTitles = new ArrayList<>();
    private Handler handler = new Handler();
    private String currentDate = "";
    private CurRoleInfoBean roleInfo;
    private String classGuid;
    ClassScheduleRequest schedulePresenter;
    /**
     * Today's tab, created in refreshTabs. Tab selection compares positions against it to decide
     * whether to show the adjust button, and the delayed scroll targets it.
     */
    private TabLayout.Tab selectedTab;

    /**
     * Uses the classGUID argument when present and non-empty, and otherwise falls back to the
     * current role's class.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            classGuid = bundle.getString("classGUID");
        }
        if (StringUtils.isEmpty(classGuid)) {
            classGuid = UserInfoCache.getCurRoleInfo().getClassId();
        }
    }

    /**
     * 加载课程表
     */
    private void loadSchedule() {
        // The request sends currentDate, so that date must be set before this is called. The
        // answer arrives under classCourseScheduleUrl.
        RequestParams requestParams = new RequestParams();
        requestParams.put("userIdent", UserInfoCache.getCurRoleInfo().getRoleType());
        requestParams.put("classGUID", classGuid);
        requestParams.put("currentDate", currentDate);
        schedulePresenter.getCourseSchedule(requestParams);
    }

    /**
     * 初始化adapter
     */
    private void initAdapter() {
        scheduleAdapter = new TimetableAdapter(context, scheduleList, R.layout.time_table_list_item);
        listView.setAdapter(scheduleAdapter);
    }

    /**
     * 初始化控件并设置监听事件
     */
    private void initViews() {
        contentLayout = (LinearLayout) getViewById(R.id.ll_content);

        // For roles other than these, adjustButton stays null and no adjust handler is attached.
        if (roleInfo.getTeacherType().equals("1") || roleInfo.getRoleType().equals("1")) {
            adjustButton = (TextView) getViewById(R.id.tv_adjust);
            adjustButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label is the toggle state. While it shows the adjust text, a tap shows
                    // the checkboxes and switches the label to cancel; otherwise the tap hides the
                    // checkboxes and restores the label.
                    if (adjustButton.getText().equals("调课")) {
                        scheduleAdapter.showCheckboxes();
                        adjustButton.setText("取消");
                    } else {
                        scheduleAdapter.hideCheckboxes();
                        adjustButton.setText("调课");
                    }
                }
            });
        }
        listView = (PullToRefreshListView) getViewById(R.id.listview);
        // Only pull-down is enabled, and it reloads the same currentDate.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadSchedule();
            }

        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps count only in checkbox mode. The stored position is what ConfirmListener
                // later reads, and whichever teacher-list callback answers closes the loading
                // dialog.
                if (scheduleAdapter.isChecked()) {
                    scheduleAdapter.setSelectedPosition(position);
                    LoadingDialogManager.getInstance().show(activity);
                    //加载授课老师列表
                    RequestParams requestParams = new RequestParams();
                    requestParams.put("classGUID", classGuid);
                    schedulePresenter.getClassTeacherList(requestParams);
                }
            }
        });
        tabLayout = (TabLayout) getViewById(R.id.tl_title);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Tabs are added in dateList order, so the tab position indexes dateList directly.
                currentDate = dateList.get(tab.getPosition()).get("date");
                loadSchedule();
                // For example, with today at index 2, selecting index 3 shows the adjust button,
                // while selecting index 2 or lower hides it.
                if (roleInfo.getTeacherType().equals("1") || roleInfo.getRoleType().equals("1")) {
                    // 只有今天之后的日期可以调课
                    if (tab.getPosition() > selectedTab.getPosition()) {
                        adjustButton.setVisibility(View.VISIBLE);
                    } else {
                        adjustButton.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * 生成日期列表并刷新tab
     */
    private void loadTimeIntervals() {
        String todayDate = DateUtils.getCurrentDate("yyyy-MM-dd");
        // For the adjust-capable roles, the first seven entries from getWeekDates are dropped; if
        // it returned 14 entries, only the last 7 become tabs.
        List<HashMap<String, String>> tempList = schedulePresenter.getWeekDates(new Date());

        CurRoleInfoBean curRoleInfoBean = UserInfoCache.getCurRoleInfo();
        if (curRoleInfoBean.getTeacherType().equals("1")
                || curRoleInfoBean.getRoleType().equals("1")) {
            tempList = tempList.subList(7, tempList.size());
        }
        LogUtil.debug("timeInterval", tempList.toString());
        getStateLayout().showContent();
        listView.onRefreshComplete();
        // Setting today before refreshTabs makes today's tab the one added as selected.
        currentDate = todayDate;
        dateList = tempList;
        refreshTabs();


    }

    /**
     * 刷新界面tab的位置
     */
    private void refreshTabs() {
        // Titles and tabs are rebuilt from dateList. substring(5) drops the year and its dash, and
        // the weekday goes on a second line.
        tabTitles.clear();
        tabLayout.removeAllTabs();
        for (int i = 0; i < dateList.size(); i++) {
            tabTitles.add(dateList.get(i).get("date").substring(5) + "\n" + dateList.get(i).get("week"));
            // Adding this tab with setSelected true fires onTabSelected, which loads that day's
            // schedule; this is how the first schedule request is made.
            if (currentDate.equals(dateList.get(i).get("date"))) {
                selectedTab = tabLayout.newTab().setText(tabTitles.get(i));
                tabLayout.addTab(selectedTab, i, true);
            } else {
                tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(i)), i, false);
            }

        }
        // 延时滚动，使选中的tab可见
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // No scroll is needed when the selected tab is the first one.
                if (selectedTab.getPosition() == 0) {
                    return;
                }
                // measure(0, 0) uses UNSPECIFIED specs and so gives the full unclipped width;
                // dividing it by the tab count gives an average tab width. For example, 7 tabs
                // measuring 1400 px give 200 px, and index 4 scrolls to 800 - 300 = 500, leaving
                // one and a half tabs to its left.
                tabLayout.measure(0, 0);
                // With zero tabs the division throws, and the catch only prints the exception.
                try {
                    int tabWidth = tabLayout.getMeasuredWidth() / tabLayout.getTabCount();
                    tabLayout.smoothScrollTo(selectedTab.getPosition() * tabWidth - tabWidth / 2 * 3, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, 600);
    }

    @Override
    public void logRequestError(String url, Request request, Exception e, Object... args) {

        // A transport failure of the schedule clears the rows and places an error state with retry
        // over contentLayout. Failures of the teacher list or edit requests only close the loading
        // dialog and show a generic message, leaving checkbox mode as it was.
        if (ApiUrls.classCourseScheduleUrl.equals(url)) {
            listView.onRefreshComplete();
            scheduleList.clear();
            scheduleAdapter.setItems(scheduleList);
            getStateLayout().showError(contentLayout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadSchedule();
                }
            });
        } else if (ApiUrls.classTeacherListUrl.equals(url)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbarRes(context, R.string.common_request_fail);
        } else if (ApiUrls.editCourseScheduleUrl.equals(url)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbarRes(context, R.string.common_request_fail);
        }
    }

    @Override
    public void logInfo(String url, String msg, Object... args) {
        // A server-reported schedule failure is shown as the "no classes" empty state with tap to
        // retry, and the server's message is not displayed.
        if (ApiUrls.classCourseScheduleUrl.equals(url)) {
            listView.onRefreshComplete();
            scheduleList.clear();
            scheduleAdapter.setItems(scheduleList);
            getStateLayout().showEmpty(R.drawable.state_ic_no_classes, R.string.common_no_classes, contentLayout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadSchedule();
                }
            });

        } else if (ApiUrls.classTeacherListUrl.equals(url)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbar(context, msg);
        } else if (ApiUrls.editCourseScheduleUrl.equals(url)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbar(context, msg);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // classGuid must be read before any request is built. The presenter must exist before
        // loadTimeIntervals, which calls getWeekDates on it and triggers loadSchedule.
        readArguments();
        setLayoutResource(R.layout.time_table_layout);
        schedulePresenter = new ClassScheduleRequest(this, this);
        roleInfo = UserInfoCache.getCurRoleInfo();
        // roleInfo must be set before initViews reads it. initViews must in turn run before
        // initAdapter, which sets the adapter on the list view that initViews looks up.
        initViews();
        initAdapter();

        // Building the tabs selects today's tab, which starts the first schedule load.
        loadTimeIntervals();
    }


    @Override
    public void logWarning(String url, String msg, Object... args) {
        if (ApiUrls.classCourseScheduleUrl.equals(url)) {
            // The list in args[0] replaces the field and is passed to the adapter.
            scheduleList = (ArrayList<ClassCourseScheduleBean.DataBean>) args[0];
            getStateLayout().showContent();
            listView.onRefreshComplete();
            scheduleAdapter.setItems(scheduleList);
            if (scheduleList.size() == 0) {
                getStateLayout().showEmpty(R.drawable.state_ic_no_classes, R.string.common_no_classes, contentLayout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadSchedule();
                    }
                });
            }
        } else if (ApiUrls.classTeacherListUrl.equals(url)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbar(context, msg);
            // Each label joins the course name and teacher name with spaces, in the same order as
            // teachers, so the wheel index picks the matching bean in ConfirmListener.
            ArrayList<ClassTeacherListBean.DataBean> teachers = (ArrayList<ClassTeacherListBean.DataBean>) args[0];
            LogUtil.debug("classTeacherList", teachers.toString());
            List<String> teacherStrList = new ArrayList<>();
            for (int i = 0; i < teachers.size(); i++) {
                teacherStrList.add(teachers.get(i).getCourseName() + "        " + teachers.get(i).getCloudUserName());
                LogUtil.debug("classTeacherList", teachers.get(i).toString());
            }
            // An empty teacher list ends checkbox mode and restores the label, without showing the
            // wheel.
            if (teachers.size() == 0) {
                ToastUtil.makeSnackbar(context, "未获取到调课信息");
                scheduleAdapter.hideCheckboxes();
                adjustButton.setText("调课");
            } else {
                //展示选择老师的滚轮
                WheelPopup wheelPopup = new WheelPopup();
                // The same popup instance goes into the callback so that ConfirmListener and
                // CancelListener can dismiss it.
                wheelPopup.show(context, "选择老师", teacherStrList, new TeacherSelectCallback(this, teachers, wheelPopup));
            }
        } else if (ApiUrls.editCourseScheduleUrl.equals(url)) {
            // A successful edit reloads the current day so the new teacher appears.
            LoadingDialogManager.getInstance().dismiss();

            loadSchedule();
        }
    }


}
