/*
 * Shows a class's charge statistics: a pull-to-refresh list of charge items, a count of people and
 * a total sum. onCreate reads the "fromSchool" extra to choose where the class id comes from. It
 * is either the "classGUID" extra or the cached current role's class id. Both paths send the same
 * request through ClassManageRequest, and a pull-down repeats whichever path was chosen. The
 * activity is the request's Logger, so results come back through logWarning (data), logInfo
 * (message) or logRequestError (failure). Each handler acts only for the charge-statistics URL and
 * ends the refresh animation.
 */
package com.torrevan.joyshowcampus.view.activity.myclass.manage.platformvip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.adapter.chargeinfo.ChargeInfoAdapter;
import com.torrevan.joyshowcampus.bean.myclass.manage.platformvip.ClassChargeInfoBean;
import com.torrevan.joyshowcampus.bean.user.roleinfo.CurRoleInfoBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.manage.ClassManageRequest;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.library.helper.StringUtils;
import com.torrevan.library.helper.LogUtil;
import com.torrevan.library.helper.ToastUtil;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshBase;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

import okhttp3.Request;

public class ClassChargeActivity extends BaseActivity implements View.OnClickListener, Logger {

    private PullToRefreshListView listView;
    private TextView titleView, countView, sumView;
    private ChargeInfoAdapter adapter;
    /**
     * The adapter is built around this list, but logWarning replaces the reference with the
     * server's list and hands it over through setItems, so the field and the adapter stay in step
     * only through that call.
     */
    private ArrayList<ClassChargeInfoBean.DataBean.Item> chargeList = new ArrayList<>();
    private ClassManageRequest presenter;
    /**
     * Set once in onCreate from the intent; both onCreate and the pull-down refresh use it to pick
     * the load path.
     */
    boolean fromSchool = false;
    private String className;
    private String classGuid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_platform_vip_charge);

        initViews();
        presenter = new ClassManageRequest(this, this);

        Intent intent = getIntent();
        fromSchool = intent.getBooleanExtra("fromSchool", false);
        classGuid = intent.getStringExtra("classGUID");
        className = intent.getStringExtra("className");
        if (fromSchool) {
            loadSchoolCharges();
            // Relies on titleView having been assigned by clearToolbar before this point; the
            // class name is put in front of the plain charge title that clearToolbar set.
            titleView.setText(className + getString(R.string.class_charge));
        } else {
            loadClassCharges();
        }


    }

    private void loadSchoolCharges() {
        RequestParams params = new RequestParams();
        params.put("classGUID", classGuid);
        presenter.loadClassChargeInfo(params);
    }


    /**
     * Takes the class id from the cached current role rather than from an intent extra.
     */
    private void loadClassCharges() {
        CurRoleInfoBean curRoleInfoBean = UserInfoCache.getCurRoleInfo();
        RequestParams params = new RequestParams();
        params.put("classGUID", curRoleInfoBean.getClassId());
        presenter.loadClassChargeInfo(params);
    }

    private void initViews() {
        listView = findViewById(R.id.list_view);
        adapter = new ChargeInfoAdapter(context, chargeList);
        listView.setAdapter(adapter);
        // Only pulling from the start is enabled, so the pull-down callback below is the one that
        // reloads.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                LogUtil.log(simpleName, "Pull up...");
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // the list may have been replaced by a null result from the server
                if (chargeList != null) {
                    // Empties the shown items before reloading; logWarning supplies the fresh list
                    // when the response arrives.
                    chargeList.clear();
                }

                if(fromSchool){
                    loadSchoolCharges();
                }else {
                    loadClassCharges();
                }
            }
        });

        countView = findViewById(R.id.count);
        sumView = findViewById(R.id.sum);
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);
        getLayoutInflater().inflate(R.layout.toolbar_layout, toolbar);
        // The title view is looked up with the androidx.media title id inside the inflated
        // toolbar_layout.
        titleView = toolbar.findViewById(androidx.media.R.id.title);
        titleView.setText(R.string.class_charge);

        RelativeLayout backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        RelativeLayout rightBtn = toolbar.findViewById(R.id.right_btn);
        rightBtn.setVisibility(View.GONE);
    }

    @Override
    public boolean useToolbar() {
        return true;
    }

    @Override
    public void logRequestError(String requestUrl, Request request, Exception e, Object... args) {
        if (ApiUrls.classChargeStatisticsUrl.equals(requestUrl)) {
            // Ending the refresh here, and in the other two handlers, keeps the list from staying
            // in its loading state however the request ends.
            listView.onRefreshComplete();
            ToastUtil.makeSnackbarRes(context, R.string.operation_fail);
        }

    }

    @Override
    public void logInfo(String requestUrl, String jsonInfo, Object... args) {
        if (ApiUrls.classChargeStatisticsUrl.equals(requestUrl)) {
            listView.onRefreshComplete();
            ToastUtil.makeSnackbar(context, jsonInfo);
        }

    }

    @Override
    public void logWarning(String requestUrl, String jsonInfo, Object... args) {
        if (ApiUrls.classChargeStatisticsUrl.equals(requestUrl)) {
            listView.onRefreshComplete();

            // args[0] must be the response's DataBean, which ClassManageRequest is expected to
            // pass first.
            ClassChargeInfoBean.DataBean data = (ClassChargeInfoBean.DataBean) args[0];
            chargeList = data.getChargeInfos();

            if (chargeList != null && chargeList.size() > 0) {
                LogUtil.log(simpleName, "list size:" + chargeList.size());
                getScreenAdapter().showContent();
                adapter.setItems(chargeList);
                adapter.notifyDataSetChanged();
            } else {
                LogUtil.log(simpleName, "list is null or list size is 0");
                // A null item list clears any rows left from an earlier load before the empty view
                // is shown.
                adapter.setItems(null);
                adapter.notifyDataSetChanged();
                // The retry action on the empty view refreshes the list, which reloads the class
                // onCreate picked.
                getScreenAdapter().showEmpty(R.drawable.no_charge_picture, R.string.no_charge_tip, listView,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                listView.setRefreshing();
                            }
                        });
            }

            // The count is followed by the character for people.
            countView.setText(data.getChargeCount() + "人");
            // The sum string is parsed and rounded to whole cents before formatting, e.g. "12.346"
            // gives 1234.6, rounded to 1235, and then 12.35 is passed to formatPrice; a
            // non-numeric string makes Double.valueOf throw.
            int cents = (int) Math.rint(Double.valueOf(data.getChargeSum()) * 100);
            sumView.setText("￥" + StringUtils.formatPrice((double) cents / 100));

        }
    }
}
