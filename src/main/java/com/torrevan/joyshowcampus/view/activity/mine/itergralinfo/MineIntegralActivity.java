/*
 * Shows the user's points total and a paged list of point records inside a pull-to-refresh scroll
 * view that can be pulled from either end. A pull from the top calls requestIntegralList(0), which
 * clears integralList and requests 20 records stamped with the current time. A pull from the
 * bottom passes 1 and the updateMicroTime of the last record held. The MineRequest presenter
 * answers through the RequestCallback methods: logWarning appends records, moves lastUpdateTime
 * and resizes the ListView, while the other two end the refresh and show a message. integralList
 * is the single list shared by the adapter and these handlers.
 */
package com.torrevan.joyshowcampus.view.activity.mine.itergralinfo;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.adapter.base.BaseListAdapter;
import com.torrevan.joyshowcampus.adapter.base.ListItemHolder;
import com.torrevan.joyshowcampus.bean.mine.itergralinfo.UserIntegralInfoBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.RequestCallback;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.request.mine.MineRequest;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.library.helper.CollectionUtils;
import com.torrevan.library.helper.Logger;
import com.torrevan.library.helper.ToastUtil;
import com.torrevan.library.widget.ScrollEventScrollView;
import com.torrevan.library.widget.pulltorefresh.ILoadingLayout;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshBase;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/*****************************************************************
 ** desc: 我的积分界面
 ****************************************************************/
public class MineIntegralActivity extends BaseActivity implements RequestCallback {

    private LinearLayout focusLayout;
    private ListView listView;
    private BaseListAdapter adapter;
    private TextView tvTotalIntegral;
    private PullToRefreshScrollView pullRefreshScrollView;
    private ILoadingLayout refreshHeaderLayout;
    private ILoadingLayout loadMoreLayout;
    private TextView tvUserName;
    private MineRequest presenter;
    /**
     * The same list object backs the adapter. It is cleared on refresh and grows by each returned
     * page.
     */
    private List<UserIntegralInfoBean.DataBean.UserIntegralContentInfo> integralList = new ArrayList<>();
    /**
     * Stays null until a page with at least one record arrives. It is then the updateMicroTime of
     * the last record in integralList.
     */
    private String lastUpdateTime;

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        // BOTH enables the header and the footer pull, which the refresh listener tells apart by
        // the current mode.
        pullRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);

        adapter = new BaseListAdapter<UserIntegralInfoBean.DataBean.UserIntegralContentInfo>(context, integralList, R.layout.view_listitem_integral) {
            @Override
            public void convert(ListItemHolder holder, UserIntegralInfoBean.DataBean.UserIntegralContentInfo item, View convertView, int position) {
                holder.setText(R.id.tv_action, integralList.get(position).getGet_reason());
                holder.setText(R.id.tv_time, integralList.get(position).getCreateTime());
                // The points value is prefixed with "+", so a value of 15 is shown as "+15".
                holder.setText(R.id.tv_integral, "+" + integralList.get(position).getIntegral());
            }
        };

        listView.setAdapter(adapter);
        tvUserName.setText(UserInfoCache.getUserRoleInfo().getCloudUserName());
    }

    /**
     * 初始化头部、尾部样式
     */
    private void initLabels() {
        //刷新列表
        refreshHeaderLayout = pullRefreshScrollView.getLoadingLayoutProxy(true, false);
        refreshHeaderLayout.setPullLabel("下拉刷新");
        refreshHeaderLayout.setReleaseLabel("松开刷新数据");
        refreshHeaderLayout.setRefreshingLabel("正在刷新");
        //加载更多
        loadMoreLayout = pullRefreshScrollView.getLoadingLayoutProxy(false, true);
        loadMoreLayout.setPullLabel("松开载入更多");
        loadMoreLayout.setReleaseLabel("松开加载数据");
        loadMoreLayout.setRefreshingLabel("正在加载更多");
    }

    /**
     * 初始化刷新监听器
     */
    private void initRefreshListener() {
        pullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollEventScrollView>() {
            @Override
            public void onRefresh(final PullToRefreshBase<ScrollEventScrollView> refreshView) {
                // A pull from the start means a full reload (0); anything else, here the footer
                // pull, loads the next page (1).
                if (pullRefreshScrollView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    requestIntegralList(0);
                } else {
                    requestIntegralList(1);
                }
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        pullRefreshScrollView = findViewById(R.id.pullToRefresh_myintegral);
        listView = findViewById(R.id.listview_integral);
        tvTotalIntegral = findViewById(R.id.tv_total_integral);
        focusLayout = findViewById(R.id.focus_layout);
        tvUserName = findViewById(R.id.tv_username);

        focusLayout.requestFocus();
        focusLayout.setFocusable(true);
        focusLayout.setFocusableInTouchMode(true);
    }

    /**
     * 请求积分列表
     *
     * @param filter 刷新还是加载更多 filter为0则为刷新
     */
    private void requestIntegralList(int filter) {

        RequestParams param = new RequestParams();
        param.put("cloudUserGUID", UserInfoCache.getLoginInfo().getCloudUserGUID());
        // Page size is fixed at 20 records per request.
        param.put("pageSize", "20");
        // A reload clears the list and notifies the adapter before the request, so old rows vanish
        // at once. A load-more instead sends lastUpdateTime as the cursor for the next page.
        if (filter == 0) {
            param.put("updateMicroTime", String.valueOf(System.currentTimeMillis()));
            integralList.clear();
            adapter.notifyDataSetChanged();
        } else {
            param.put("updateMicroTime", lastUpdateTime);
        }
        Logger.debug("Test", "param====" + param);
        // The filter goes along with the request and comes back to logWarning as args[1], so the
        // handler knows whether the page was a reload.
        presenter.getUserIntegralInfo(param, filter);
    }

    /**
     * 初始化标题栏
     */
    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);

        getLayoutInflater().inflate(R.layout.toolbar_join, toolbar);
        TextView tvTitle = toolbar.findViewById(R.id.title);
        tvTitle.setText("我的积分");

        RelativeLayout backArrow = findViewById(R.id.back_arrow_layout);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        RelativeLayout commit = toolbar.findViewById(R.id.composition);
        // This screen has no submit action, so the toolbar's composition container is hidden.
        commit.setVisibility(View.GONE);
    }

    @Override
    public boolean useToolbar() {
        return true;
    }

    /**
     * 请求失败
     *
     * @param tag  区分接口,进行不同的逻辑(用户不可见)
     */
    @Override
    public void logRequestError(String tag, Request call, Exception e, Object... args) {
        if (ApiUrls.userIntegralGetUrl.equals(tag)) {
            // The list is redrawn and the refresh is ended so the spinner stops. The error
            // screen's click puts the scroll view back into refreshing state to retry.
            adapter.notifyDataSetChanged();
            pullRefreshScrollView.onRefreshComplete();
            ToastUtil.makeSnackbarRes(context, R.string.net_broken);
            getScreenAdapter().showError(pullRefreshScrollView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pullRefreshScrollView.setRefreshing();
                }
            });
        }
    }

    /**
     * 请求出错
     *
     * @param tag       区分接口,进行不同的逻辑(用户不可见)
     * @param errorCode 返回的错误信息
     * @param args      不定参数
     */
    @Override
    public void logInfo(String tag, String errorCode, Object... args) {
        if (ApiUrls.userIntegralGetUrl.equals(tag)) {
            // The server's errorCode text is shown as is. The list keeps whatever it already
            // holds.
            ToastUtil.makeSnackbar(context, errorCode);
            pullRefreshScrollView.onRefreshComplete();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_integral);

        // Order matters: the presenter and adapter must exist before requestIntegralList(0), which
        // calls adapter.notifyDataSetChanged and presenter.getUserIntegralInfo.
        presenter = new MineRequest(this, this);
        initViews();
        initRefreshListener();
        initAdapter();
        initLabels();
        requestIntegralList(0);
        setListViewHeight(listView);
    }

    /**
     * 动态设置ListView的高度
     */
    public void setListViewHeight(ListView listView) {
        // Sums the measured height of every row, built through the adapter and measured with
        // unspecified size, plus one divider between each pair of rows. Example: 3 rows of 60px
        // with a 2px divider give 180 + 2×2 = 184px.
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        int count = listAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        // The computed height is written into the ListView's layout params so it is tall enough
        // for every row inside the scroll view.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight() * (listAdapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    /**
     * 请求成功
     *
     * @param tag  区分接口,进行不同的逻辑(用户不可见)
     * @param args 不定参数
     */
    @Override
    public void logWarning(String tag, String message, Object... args) {
        if (ApiUrls.userIntegralGetUrl.equals(tag)) {
            getScreenAdapter().showContent();
            // args[0] must be the DataBean and args[1] the Integer filter, as passed by the
            // presenter.
            UserIntegralInfoBean.DataBean dataContent = (UserIntegralInfoBean.DataBean) args[0];
            int filter = (Integer) args[1];
            String totalIntegral = dataContent.getIntegralSum();

            // An empty or missing total is shown as "0".
            if (!CollectionUtils.isEmpty(totalIntegral)) {
                tvTotalIntegral.setText(totalIntegral);
            } else {
                tvTotalIntegral.setText("0");
            }
            Logger.debug("Test", "userIntegralInfo===" + dataContent.toString());
            List<UserIntegralInfoBean.DataBean.UserIntegralContentInfo> contentInfo = dataContent.getUserIntegral();
            // A non-empty page is appended, the cursor moves to its last record and the list is
            // resized. An empty reload shows the empty screen with a retry click. An empty
            // load-more leaves the list unchanged.
            if (!CollectionUtils.isEmpty(contentInfo)) {
                getScreenAdapter().showContent();
                integralList.addAll(contentInfo);
                lastUpdateTime = (integralList.get(integralList.size() - 1)).getUpdateMicroTime();
                adapter.setItems(integralList);
                setListViewHeight(listView);
            } else if (filter == 0) {
                getScreenAdapter().showEmpty(R.drawable.empty_data, R.string.text_no_data, pullRefreshScrollView, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pullRefreshScrollView.setRefreshing();
                    }
                });
            }
            // Runs for every result, so the pull gesture is always released.
            adapter.notifyDataSetChanged();
            pullRefreshScrollView.onRefreshComplete();
        }
    }
}
