/*
 * Fetches and shows the record of one withdrawal, identified by a trade number from the intent or
 * from saved state. onCreate binds the views first and then calls requestDetail, which shows a
 * loading dialog and sends trade_no through WithdrawRequest. The reply comes back through one of
 * three callbacks, and each acts only on the transferRecordDetailUrl tag: success fills in the
 * channel, amount, status, time and error text, a server message is shown as a snackbar, and a
 * request failure shows a generic error.
 */
package com.torrevan.joyshowcampus.view.activity.mine.myincome.withdraw;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.api.income.WithdrawRequest;
import com.torrevan.joyshowcampus.bean.mine.myincome.withdraw.WithdrawResultDetailsBean;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.RequestCallback;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.library.dialog.LoadingDialogManager;
import com.torrevan.library.helper.ToastUtil;

import okhttp3.Request;

/**
 * 提现结果详情页
 */
public class WithdrawResultDetailsActivity extends BaseActivity implements RequestCallback {
    private TextView tvResultStatus;
    private TextView tvDetailAmount;
    private TextView tvPayTypeDesc;
    private TextView tvCreateTime;
    private TextView tvTradeNo;
    private TextView tvPayTitle;
    private ImageView ivPayIcon;
    /**
     * Sent as trade_no and also displayed as the trade number.
     */
    private String tradeNum;

    private LinearLayout llErrorInfo;
    private TextView tvErrorDesc;

    private WithdrawRequest presenter;

    @Override
    public boolean useToolbar() {
        return true;
    }

    protected String getToolbarTitle() {
        return getString(R.string.withdraw_payment_details);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_payment_result_details);
        // Must exist before requestDetail, which is called at the end of onCreate.
        presenter = new WithdrawRequest(this, this);

        bindViews();

        tradeNum = getIntent().getStringExtra("tradeNum");

        // After recreation the saved trade number replaces the intent value.
        if (savedInstanceState != null) {
            tradeNum = savedInstanceState.getString("tradeNum");
        }

        requestDetail();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("tradeNum", tradeNum);
        super.onSaveInstanceState(outState);
    }


    /**
     * 请求详情信息
     */
    private void requestDetail() {
        // Whichever of the three callbacks answers with transferRecordDetailUrl closes this
        // dialog.
        LoadingDialogManager.getInstance().show(this);
        RequestParams requestParams = new RequestParams();
        requestParams.put("trade_no", tradeNum);
        presenter.requestWithdrawResultDetails(requestParams);
    }

    private void bindViews() {
        ivPayIcon = findViewById(R.id.iv_pay_icon);
        tvPayTitle = findViewById(R.id.tv_pay_title);
        tvDetailAmount = findViewById(R.id.tv_pay_amount);
        tvResultStatus = findViewById(R.id.tv_payment_result_status);
        tvPayTypeDesc = findViewById(R.id.tv_pay_type_des);
        tvCreateTime = findViewById(R.id.tv_create_time);
        tvTradeNo = findViewById(R.id.tv_trade_no);

        llErrorInfo = findViewById(R.id.ll_payment_error_info);
        tvErrorDesc = findViewById(R.id.tv_withdraw_error_desc);
    }

    /**
     * 设置自定义 toolbar
     */
    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);
        getLayoutInflater().inflate(R.layout.toolbar_withdraw, toolbar);

        ((TextView) toolbar.findViewById(R.id.title)).setText(getToolbarTitle());

        RelativeLayout rlBack = findViewById(R.id.rl_back);

        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        RelativeLayout rlStatement = toolbar.findViewById(R.id.rl_statement);
        // This page hides the statement entry and leaves only back, which finishes it.
        rlStatement.setVisibility(View.GONE);
    }


    @Override
    public void logWarning(String methodTag, String message, Object... data) {
        // Replies with any other URL tag are ignored.
        if (ApiUrls.transferRecordDetailUrl.equals(methodTag)) {
            LoadingDialogManager.getInstance().dismiss();
            // The reply must carry a DataBean whose record is present, since its fields are read
            // directly.
            WithdrawResultDetailsBean.DataBean resultData = (WithdrawResultDetailsBean.DataBean) data[0];

            WithdrawResultDetailsBean.DataBean.RecordBean recordBean = resultData.getRecord();
            String paymentType = recordBean.getPayment_type();
            String paymentAmount = recordBean.getAmount();
            String paymentStatus = recordBean.getPayment_status();
            String paymentTime = recordBean.getCreateTime();

            //paymenttype == 2 是支付宝结果
            if ("2".equals(paymentType)) {
                // Only payment type "2" shows Alipay; null or any other value falls to the WeChat
                // branch.
                ivPayIcon.setImageResource(R.drawable.ic_zfb);
                tvPayTitle.setText(R.string.withdraw_alipay);
                tvPayTypeDesc.setText(R.string.withdraw_type_ali);

                //否则是微信
            } else {
                ivPayIcon.setImageResource(R.drawable.ic_wx);
                tvPayTitle.setText(R.string.withdraw_title_wechat);
                tvPayTypeDesc.setText(R.string.withdraw_type_wechat);

            }
            tvDetailAmount.setText("¥ " + paymentAmount);


            //paymentStatus == 1 是打款成功
            if ("1".equals(paymentStatus)) {
                // Status "1" hides the error panel; any other status shows it with the record's
                // transfer error description.
                tvResultStatus.setText(R.string.dialog_pay_password_succeed);
                llErrorInfo.setVisibility(View.GONE);
            } else {
                tvResultStatus.setText(R.string.withdraw_payment_fail);
                llErrorInfo.setVisibility(View.VISIBLE);
                tvErrorDesc.setText(recordBean.getTransferErrorDesc());
            }

            tvCreateTime.setText(paymentTime);

            // The trade number shown is the one this page asked for, not a field of the returned
            // record.
            tvTradeNo.setText(tradeNum);
        }

    }


    @Override
    public void logRequestError(String methodTag, Request request, Exception e, Object... objs) {
        if (ApiUrls.transferRecordDetailUrl.equals(methodTag)) {
            LoadingDialogManager.getInstance().dismiss();
            // Request failures show the generic server-error text, not details of the exception.
            ToastUtil.makeSnackbarRes(this, R.string.withdraw_server_error);
        }
    }

    @Override
    public void logInfo(String methodTag, String message, Object... objs) {
        if (ApiUrls.transferRecordDetailUrl.equals(methodTag)) {
            LoadingDialogManager.getInstance().dismiss();
            // The server's own message is shown unchanged, and the fields keep their layout
            // defaults.
            ToastUtil.makeSnackbar(this, message);
        }
    }
}
