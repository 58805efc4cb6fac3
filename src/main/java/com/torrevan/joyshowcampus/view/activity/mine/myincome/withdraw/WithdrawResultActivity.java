/*
 * Shows the outcome of one withdrawal, with the trade number, amount and status taken from the
 * intent extras that WithdrawActivity sets. The same three values are written to and restored from
 * saved state, so a recreated page shows the same result. A status of "1" shows the success icon
 * and text; any other value shows failure. The done button opens WithdrawResultDetailsActivity
 * with the trade number, and the toolbar's statement entry only closes the page.
 */
package com.torrevan.joyshowcampus.view.activity.mine.myincome.withdraw;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;

/**
 * 提现结果页
 */
public class WithdrawResultActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivStatusIcon;
    private TextView tvStatusText;
    private TextView tvAmount;
    private Button btnDone;

    /**
     * Each of these three fields comes from the intent extra of the same name, or from saved state
     * after recreation.
     */
    private String tradeNum;
    private String amount;

    private String paymentStatus;

    @Override
    public boolean useToolbar() {
        return true;
    }

    protected String getToolbarTitle() {
        return getString(R.string.withdraw_payment_status);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_payment_result);

        //数据获取
        tradeNum = getIntent().getStringExtra("tradeNum");
        amount = getIntent().getStringExtra("amount");
        paymentStatus=getIntent().getStringExtra("paymentStatus");
        // After recreation the saved values replace the ones just read from the intent.
        if (savedInstanceState != null) {
            tradeNum = savedInstanceState.getString("tradeNum");
            amount = savedInstanceState.getString("amount");
            paymentStatus=savedInstanceState.getString("paymentStatus");
        }
        bindViews();
        showResultInfo();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("tradeNum", tradeNum);
        outState.putString("amount", amount);
        outState.putString("paymentStatus",paymentStatus);
        super.onSaveInstanceState(outState);
    }

    private void bindViews() {
        ivStatusIcon = findViewById(R.id.iv_payment_status_icon);
        tvStatusText = findViewById(R.id.tv_payment_status_text);
        tvAmount = findViewById(R.id.tv_pay_amount);
        btnDone = findViewById(R.id.btn_done);
        btnDone.setOnClickListener(this);
    }

    private void showResultInfo() {
        //成功
        if ("1".equals(paymentStatus)){
            ivStatusIcon.setImageResource(R.drawable.ic_payment_success);
            tvStatusText.setText(R.string.dialog_pay_password_succeed);
        }//失败
        else{
            ivStatusIcon.setImageResource(R.drawable.ic_payment_fail);
            tvStatusText.setText(R.string.withdraw_payment_fail);

        }
        // amount is the raw text typed on the withdraw form, shown unchanged after the currency
        // sign.
        tvAmount.setText("¥ " + amount);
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

        // With back hidden, the statement entry, labelled as detail, is what closes this page from
        // the toolbar.
        rlBack.setVisibility(View.GONE);


        RelativeLayout rlStatement = toolbar.findViewById(R.id.rl_statement);
        ((TextView) toolbar.findViewById(R.id.tv_statement)).setText(R.string.withdraw_detail);
        rlStatement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only btnDone is registered, so every click here opens the details for this trade number.
        Intent intent = new Intent(WithdrawResultActivity.this, WithdrawResultDetailsActivity.class);
        intent.putExtra("tradeNum", tradeNum);
        startActivity(intent);
    }
}
