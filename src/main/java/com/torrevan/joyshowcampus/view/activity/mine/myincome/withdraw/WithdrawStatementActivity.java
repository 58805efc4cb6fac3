/*
 * Shows the user's withdrawal records in a pull-to-refresh list that loads pages of 20 using the
 * last record's recordAID as a cursor. WithdrawRequest is handed this activity as its Logger, so
 * each request ends in one of the three log callbacks, each of which acts only when the tag is the
 * transfer-record URL. Those callbacks share the records list and the recordAid cursor with the
 * refresh listener. Records arrive through logWarning, and the list plus adapter must exist before
 * the first request goes out.
 */
package com.torrevan.joyshowcampus.view.activity.mine.myincome.withdraw;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.adapter.base.BaseListAdapter;
import com.torrevan.joyshowcampus.adapter.base.ListItemHolder;
import com.torrevan.joyshowcampus.api.income.WithdrawRequest;
import com.torrevan.joyshowcampus.bean.mine.myincome.withdraw.WithdrawStatementBean;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.library.helper.ToastUtil;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshBase;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

//提现明细
public class WithdrawStatementActivity extends BaseActivity implements Logger {


    private WithdrawRequest presenter;

    /**
     * Backing list of the adapter, changed in place so notifyDataSetChanged reflects every add or
     * clear.
     */
    private List<WithdrawStatementBean.DataBean.RecordsBean> records = new ArrayList<>();
    private PullToRefreshListView refreshListView;
    private BaseListAdapter recordAdapter;

    /**
     * Paging cursor: "0" asks for the first page, and after each non-empty result it becomes the
     * recordAID of the last loaded record.
     */
    private String recordAid = "0";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_statement);
        presenter = new WithdrawRequest(this, this);
        // Must run before loadRecords, since the response callbacks use refreshListView and
        // recordAdapter.
        initListView();
        loadRecords();
    }

    private void loadRecords() {
        // Resets any empty or error page left by an earlier response before asking again.
        getScreenAdapter().showContent();
        RequestParams params = new RequestParams();
        params.put("pageSize", "20");
        // For example, if the last loaded record has recordAID X, the next pull-up sends X and the
        // new rows are appended after it.
        params.put("recordAID", recordAid);
        presenter.requestWithdrawStatement(params);
    }

    private void initListView() {
        refreshListView = findViewById(R.id.listView_record);
        // Pull down reloads from the start, pull up fetches the next page.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                loadRecords();
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // Resetting the cursor and clearing the list before loading stops a pull-down from
                // appending a second copy of the same rows.
                recordAid = "0";
                records.clear();
                recordAdapter.notifyDataSetChanged();
                loadRecords();
            }
        });
        recordAdapter = new BaseListAdapter<WithdrawStatementBean.DataBean.RecordsBean>(context,
                records, R.layout.item_withdraw_statement) {
            @Override
            public void convert(final ListItemHolder vh, final WithdrawStatementBean.DataBean.RecordsBean item, View parent, int position) {

                // Only payment_status "1" shows the failure text; any other value, null included,
                // shows the pending text, and the constant-first equals avoids a null dereference.
                vh.setText(R.id.textView_status, "1".equals(item.getPayment_status())?getString(R.string.withdraw_preCash_fail):getString(R.string.withdraw_preCash));
                vh.setText(R.id.textView_money, "¥ " + item.getAmount());
                vh.setText(R.id.textView_tradeNum, item.getCreateTime());

                // payment_type "2" is labelled as a WeChat withdrawal, anything else as an Alipay
                // one.
                vh.setText(R.id.textView_mode,"2".equals(item.getPayment_type())? getString(R.string.withdraw_wechatWithdraw):getString(R.string.withdraw_aliWithdraw));

                // The listener is set on every bind because row views are reused, so it must
                // capture the item now shown.
                vh.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(WithdrawStatementActivity.this, WithdrawResultDetailsActivity.class);
                        // The details screen receives the trade number under the key "tradeNum".
                        intent.putExtra("tradeNum",item.getTrade_no());
                        startActivity(intent);
                    }
                });
            }
        };

        refreshListView.setAdapter(recordAdapter);
    }

    @Override
    public boolean useToolbar() {
        return true;
    }

    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);
        //获取自定义布局的填充器对象
        LayoutInflater inflater = getLayoutInflater();
        inflater.inflate(R.layout.toolbar_title_back, toolbar);
        //获取自定义View中的TextView设置Title
        TextView mTitle = toolbar.findViewById(androidx.media.R.id.title);
        mTitle.setText(getToolbarTitle());

        // Looked up on the activity, not the toolbar, unlike the title and menu views.
        RelativeLayout backButton = findViewById(R.id.imageButton_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RelativeLayout menuLayout = toolbar.findViewById(R.id.imageButton_menu);
        menuLayout.setVisibility(View.GONE);
    }

    protected String getToolbarTitle() {
        return getString(R.string.toolbar_title_withdraw_statement);
    }

    @Override
    public void logInfo(String tag, String message, Object... args) {
        // A message for this request stops the spinner, then shows the empty page if nothing is
        // loaded, otherwise a snackbar so the rows already shown stay visible.
        if (ApiUrls.transferRecordGetUrl.equals(tag)) {
            refreshListView.onRefreshComplete();
            if (records.size() == 0) {
                getScreenAdapter().showEmpty(R.drawable.common_noorder,R.string.common_noorder, refreshListView, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Retrying from the empty page just calls setRefreshing on the list.
                        refreshListView.setRefreshing();
                    }
                });
            } else {
                ToastUtil.makeSnackbar(this, message);
            }
        }
    }

    @Override
    public void logRequestError(String tag, Request request, Exception e, Object... args) {
        // A failed request shows a full error page only when there are no rows yet, otherwise a
        // generic snackbar.
        if (ApiUrls.transferRecordGetUrl.equals(tag)) {
            refreshListView.onRefreshComplete();
            if (records.size() == 0) {
                getScreenAdapter().showError(refreshListView, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        refreshListView.setRefreshing();
                    }
                });
            } else {
                ToastUtil.makeSnackbarRes(this, R.string.common_endRequest_error);
            }
        }

    }

    @Override
    public void logWarning(String tag, String message, Object... args) {
        if (ApiUrls.transferRecordGetUrl.equals(tag)) {
            refreshListView.onRefreshComplete();
            // Successful data arrives here with the DataBean as the first extra argument.
            WithdrawStatementBean.DataBean data = (WithdrawStatementBean.DataBean) args[0];
            List<WithdrawStatementBean.DataBean.RecordsBean> array = data.getRecords();

            // After a pull-down cleared the list, this batch becomes the first page; otherwise it
            // is appended.
            records.addAll(array);
            // An empty result on an empty list shows the empty page and leaves the cursor
            // unchanged.
            if (records.size() == 0) {
                getScreenAdapter().showEmpty(R.drawable.common_noorder,R.string.common_noorder, refreshListView, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        refreshListView.setRefreshing();
                    }
                });
            } else {
                //设置资金流水明细的最后一个id
                recordAid = records.get(records.size() - 1).getRecordAID();
            }
            //通知数据更新
            recordAdapter.notifyDataSetChanged();
        }
    }
}
