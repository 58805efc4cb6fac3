/*
 * Lists a class's rejected role applications in a pull-to-refresh list. A tapped item opens
 * IDVerificationDetailActivity marked with status "1". loadApplications builds a query from the
 * cached current role with applyStatus "2", shows a loading dialog and hands it to
 * ApplyAuthRequest; it runs on resume, pull and retry. Results return through the Logger methods:
 * logWarning stores and displays the returned list, while logRequestError and logInfo clear it and
 * show a retry view. The presenter is created last in onCreate, so no load may run before that.
 */
package com.torrevan.joyshowcampus.view.fragment.myclass.manage.rolecheck;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.adapter.application.ApplicationAdapter;
import com.torrevan.joyshowcampus.manage.rolecheck.ApplyAuthRequest;
import com.torrevan.joyshowcampus.bean.myclass.manage.rolecheck.ClassIDApplicationBean;
import com.torrevan.joyshowcampus.bean.user.roleinfo.CurRoleInfoBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.view.activity.myclass.manage.rolecheck.IDVerificationDetailActivity;
import com.torrevan.joyshowcampus.view.fragment.base.BaseFragment;
import com.torrevan.library.dialog.LoadingDialogManager;
import com.torrevan.library.helper.LogUtil;
import com.torrevan.library.helper.ToastUtil;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshBase;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

import okhttp3.Request;

/**
 * 班级管理，已拒绝的申请fragment
 *
 */
public class ClassRejectedIDVerificationsFragment extends BaseFragment implements View.OnClickListener, Logger {

    private PullToRefreshListView listView;
    /**
     * Null until logWarning stores a response; item clicks read from it, so it must match what the
     * adapter displays.
     */
    private ArrayList<ClassIDApplicationBean.DataBean.Item> applications;
    private ApplicationAdapter adapter;

    /**
     * Holds this fragment as its Logger, so every response ends in one of the three callbacks
     * below.
     */
    private ApplyAuthRequest presenter;

    @Override
    public void onMyPause() {
        super.onMyPause();
        LogUtil.log(simpleName, "onMyPause");
    }

    /**
     * Each resume reloads, keeping the rejected list current after visits to other screens.
     */
    @Override
    public void onMyResume() {
        super.onMyResume();

        loadApplications();
        LogUtil.log(simpleName, "onMyResume");
    }

    /**
     * "2" selects rejected records. Note that the detail screen's "status" extra uses "1" for the
     * same state, so the two codes are separate scales.
     */
    private void loadApplications() {
        CurRoleInfoBean roleInfo = UserInfoCache.getCurRoleInfo();
        RequestParams params = new RequestParams();
        params.put("userIdent", roleInfo.getRoleType());
        params.put("teacherType", roleInfo.getTeacherType());
        params.put("classGUID", roleInfo.getClassId());
        params.put("applyStatus", "2");

        // Closed again by whichever Logger callback handles the response.
        LoadingDialogManager.getInstance().show(context, "", false);
        presenter.loadClassIdApplication(params);
    }


    /**
     * An empty implementation, present only to satisfy View.OnClickListener.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * The adapter starts with the null field; real items arrive later through setItems in
     * logWarning.
     */
    private void initListView() {
        listView = (PullToRefreshListView) getViewById(R.id.listView);
        adapter = new ApplicationAdapter(context, applications);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, IDVerificationDetailActivity.class);
                // Tells the detail screen this record was rejected ("1" is its disagreed state).
                intent.putExtra("status", "1");

                // A null entry returns before the activity starts; otherwise the item goes under
                // "model".
                Bundle bundle = new Bundle();
                ClassIDApplicationBean.DataBean.Item item = applications.get((int) id);
                if (item == null) {
                    return;
                }
                bundle.putParcelable("model", item);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Pull-to-refresh sends the query again; onRefreshComplete in every callback stops the
        // indicator.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadApplications();
            }
        });
    }

    /**
     * The layout is set before the list lookup, and the presenter is created last;
     * loadApplications would fail if it ran before this point.
     */
    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setLayoutResource(R.layout.fragment_message_base);
        initListView();
        presenter = new ApplyAuthRequest(this, this);
    }

    /**
     * A request failure empties the list, shows the internal-error snackbar, and offers a retry
     * that calls loadApplications.
     */
    @Override
    public void logRequestError(String message, Request request, Exception e, Object... objs) {
        listView.onRefreshComplete();
        LoadingDialogManager.getInstance().dismiss();
        ToastUtil.makeSnackbarRes(context, R.string.error_internal);
        adapter.setItems(null);
        adapter.notifyDataSetChanged();
        getStateLayout().showError(listView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadApplications();
            }
        });
    }

    /**
     * Shows the message passed in, then the server/data error image with a retry, after clearing
     * the list.
     */
    @Override
    public void logInfo(String tag, String message, Object... args) {
        listView.onRefreshComplete();
        LoadingDialogManager.getInstance().dismiss();
        ToastUtil.makeSnackbar(context, message);
        adapter.setItems(null);
        adapter.notifyDataSetChanged();
        getStateLayout().showError(R.drawable.error_server_or_data, R.string.error_retry, listView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadApplications();
            }
        });
    }


    /**
     * Success path. The casts require args[0] to be a ClassIDApplicationBean.DataBean holding an
     * ArrayList.
     */
    @Override
    public void logWarning(String tag, String message, Object... args) {
        listView.onRefreshComplete();
        LoadingDialogManager.getInstance().dismiss();
        applications = (ArrayList<ClassIDApplicationBean.DataBean.Item>) ((ClassIDApplicationBean.DataBean) args[0]).getList();
        adapter.setItems(applications);
        adapter.notifyDataSetChanged();
        // An empty result uses the error-and-retry view; one or more items shows the content.
        if (applications.size() == 0) {
            getStateLayout().showError(R.drawable.error_server_or_data, R.string.error_retry, listView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadApplications();
                }
            });
        } else {
            getStateLayout().showContent();
        }
    }
}
