/*
 * Lists the current school's classes for the grade chosen in the inherited grade selector, each
 * row showing the class name, and opens that class's timetable when a row is tapped. onCreate sets
 * the layout, creates the request object, wires the pull-to-refresh list, shows the grade
 * selector, binds the adapter and starts the first load; initViews has to run before initAdapter
 * because the adapter is set on the inner ListView that initViews assigns. loadClassList is reused
 * for pull-to-refresh, grade changes and the retry buttons. Responses arrive through the Logger
 * callbacks filtered on the class-list URL: logWarning replaces classList, logInfo and
 * logRequestError report messages, and each of these paths ends the refresh.
 */
package com.torrevan.joyshowcampus.view.fragment.master.timetable;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.adapter.base.BaseListAdapter;
import com.torrevan.joyshowcampus.adapter.base.ListItemHolder;
import com.torrevan.joyshowcampus.bean.common.ClassListWithCameraInfoBean;
import com.torrevan.joyshowcampus.bean.user.roleinfo.CurRoleInfoBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.api.talkback.TalkBackApi;
import com.torrevan.joyshowcampus.view.activity.master.timetable.ClassesTimeTableActivity;
import com.torrevan.joyshowcampus.view.fragment.master.BaseSelectGradeFragment;
import com.torrevan.library.helper.ToastUtil;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshBase;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 班级课表
 */

public class ClassesTimeTableFragment extends BaseSelectGradeFragment {

    /**
     * Shared by the adapter and the click handler; logWarning swaps in a new list object, so the
     * adapter has to be given it again through setItems.
     */
    private List<ClassListWithCameraInfoBean.DataBean> classList = new ArrayList<>();
    private BaseListAdapter adapter;
    private PullToRefreshListView refreshListView;
    private ListView listView;

    private TalkBackApi presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutResource(R.layout.fragment_master_classes_time_table);

        presenter = new TalkBackApi(this,this);

        initViews();

        // Makes the grade selector row visible in this layout before the dropdown inside it is
        // wired up.
        View selectGradeContainer = getViewById(R.id.select_galleryid_related_grade);
        selectGradeContainer.setVisibility(View.VISIBLE);

        TextView gradeDropDown = (TextView)getViewById(R.id.select_grade_dropdown);
        setupGradeSelector(gradeDropDown);//设置选择年级右边的下拉按钮

        initAdapter();

        loadClassList();
    }

    private void loadClassList(){
        // Switching to content first clears any earlier empty or error view, so a retry or a grade
        // change shows the list area while the request is in flight.
        getStateLayout().showContent();

        CurRoleInfoBean curRoleInfo = UserInfoCache.getCurRoleInfo();
        RequestParams params = new RequestParams();
        params.put("schoolGUID",curRoleInfo.getSchoolId());
        params.put("gradeIndex",selectedGradeIndex);
        // Sends the school id and the inherited selectedGradeIndex, so the result matches the
        // grade selected when the call is made.
        presenter.getClassListWithCamera(params);
    }

    private void initAdapter(){
        adapter = new BaseListAdapter<ClassListWithCameraInfoBean.DataBean>(context, classList, R.layout.adapter_select_class_timetable_item) {
            @Override
            public void convert(ListItemHolder holder, ClassListWithCameraInfoBean.DataBean item, final View itemView, int position) {

                holder.setText(R.id.classes_time_table_item_textview, item.getClassName());

            }
        };
        listView.setAdapter(adapter);
    }

    private void initViews(){
        refreshListView = (PullToRefreshListView)getViewById(R.id.classes_time_table_listView);
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    loadClassList();
            }
        });
        // The adapter and the click listener go on the inner ListView held by the pull-to-refresh
        // wrapper.
        listView = (ListView)refreshListView.getRefreshableView();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(context,ClassesTimeTableActivity.class);
                // The reported position is reduced by one, treating position 0 as the wrapper's
                // header row; tapping position 1 opens classList index 0.
                intent.putExtra("classGUID",classList.get(position - 1).getClassGUID());
                intent.putExtra("className",classList.get(position - 1).getClassName());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onGradeSelected() {
        loadClassList();
    }

    @Override
    public void logRequestError(String url, Request request, Exception e, Object... params) {
        super.logRequestError(url, request, e, params);
        if(ApiUrls.classListUrl.equals(url)){
            ToastUtil.makeSnackbarRes(context,R.string.common_network_error);

            // The full-screen error view is used only when nothing has loaded yet; with rows
            // already shown, the snackbar alone reports the failure and the old list stays
            // visible.
            if(classList.size() == 0){
                getStateLayout().showError(refreshListView,new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refreshListView.setRefreshing();
                        loadClassList();
                    }
                });
            }

            refreshListView.onRefreshComplete();
        }
    }

    @Override
    public void logInfo(String url, String message, Object... params) {
        super.logInfo(url, message, params);

        if(ApiUrls.classListUrl.equals(url)){
            ToastUtil.makeSnackbar(context,message);
            refreshListView.onRefreshComplete();
        }
    }

    @Override
    public void logWarning(String url, String message, Object... params) {
        super.logWarning(url, message, params);
        if(ApiUrls.classListUrl.equals(url)){
            // On this path params[0] carries the class list; a null result is replaced with an
            // empty list so the size checks and the row lookups in the click handler never meet
            // null.
            classList = (List<ClassListWithCameraInfoBean.DataBean>) params[0];

            if(classList == null){
                classList = new ArrayList<>();
            }

            adapter.setItems(classList);

            // An empty result shows the empty view with a retry that shows the refresh indicator
            // and reloads; a non-empty one keeps the content view that loadClassList already set.
            if(classList.size() == 0){
                getStateLayout().showEmpty(R.drawable.bg_empty,R.string.empty_no_data,refreshListView,new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refreshListView.setRefreshing();
                        loadClassList();
                    }
                });
            }
            refreshListView.onRefreshComplete();
        }
    }
}
