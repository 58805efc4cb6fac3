/*
 * Changes the cloud account's phone number through a request chain guarded by an SMS code. The
 * get-code button asks for a code for the typed number. Once that request reports success, a
 * 60-second countdown locks the button. Two text watchers enable the buttons only for an
 * 11-character number and, for confirm, a code of at least 4 characters. The confirm button sends
 * number and code. The Logger callbacks then chain the outcomes: a passed identity check submits
 * the new number, and an accepted change updates the cached phone number and opens the success
 * screen. For each of the three URLs, an error or info response dismisses the loading dialog and
 * shows a message.
 */
package com.torrevan.joyshowcampus.view.activity.mine.setting.account.phonenum;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.presenter.logout.LoginRequest;
import com.torrevan.joyshowcampus.api.setting.account.TransferPwdRequest;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.library.dialog.LoadingDialogManager;
import com.torrevan.library.helper.AppContext;
import com.torrevan.library.helper.ToastUtil;

import okhttp3.Request;

/**
 * FileName: ModifyPhoneNumActivity.java
 * <p>
 * Description: 修改云账号手机号码所需要填写的新的手机号和验证码界面
 */
public class ModifyPhoneNumActivity extends BaseActivity implements Logger {
    /**
     * Used at two points in the flow: the confirm button sends number and code through it, and
     * submitNewPhone sends the new number.
     */
    private TransferPwdRequest accountApi;
    /**
     * Used only to request the SMS code, through sendSmsCode.
     */
    private LoginRequest phoneVerifyApi;

    private TextView phoneNumberText;
    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView getCodeButton;
    private Button confirmButton;
    /**
     * Created in initViews. The watchers read its isFinished flag so they do not restyle the
     * get-code button while a countdown label is showing.
     */
    private ResendCodeTimer countDownTimer;

    /**
     * 显示当前手机号码
     */
    private void showCurrentPhoneNumber() {
        // Fills the format string with the cloud phone number from the login cache; logWarning
        // updates that value after a successful change.
        phoneNumberText.setText(getString(R.string.current_phone_number_text_format, UserInfoCache.getLoginInfo().getCloudUserPhoneNumber()));
    }

    /**
     * 为控件注册事件监听器
     */
    private void bindListeners() {
        // 获取验证码
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked here; the length rule lives in the watcher that
                // enables this button.
                if (phoneEdit.getText().toString().equals("")) {
                    ToastUtil.makeSnackbarRes(context, R.string.please_input_phone_num);
                    return;
                }
                // 申请验证码
                LoadingDialogManager.getInstance().show(context);
                RequestParams requestParams = new RequestParams();
                requestParams.put("userPhoneNumber", phoneEdit.getText().toString());
                phoneVerifyApi.sendSmsCode(requestParams);

            }
        });

        // 确定按钮的点击事件
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 判断是否输入的手机号
                if (phoneEdit.getText().toString().equals("")) {
                    ToastUtil.makeSnackbarRes(context, R.string.please_input_phone_num);
                    return;
                }
                // 判断是否输入验证码
                if (codeEdit.getText().toString().equals("")) {
                    ToastUtil.makeSnackbarRes(context, R.string.input_verify_code);
                    return;
                }
                // Both fields only need to be non-empty here; the watchers already keep this
                // button disabled until the phone has 11 characters and the code has at least 4.
                LoadingDialogManager.getInstance().show(context);

                RequestParams requestParams = new RequestParams();
                requestParams.put("userPhoneNumber", phoneEdit.getText().toString());
                requestParams.put("code", codeEdit.getText().toString());
                requestParams.put("codeType", "1");

                // 传入验证码校验身份
                requestParams.put("code", codeEdit.getText().toString());
                accountApi.requestTransferPwdUpdate(requestParams);
            }
        });

        // 输入框监听器
        phoneEdit.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count,
                                                  int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before,
                                              int count) {
                        // Below 11 characters, including empty, both buttons are greyed out. The
                        // get-code button is left alone while a countdown runs, so its
                        // remaining-seconds label stays. The empty and short branches do the same
                        // work.
                        if (s.length() == 0) {
                            if (countDownTimer.isFinished) {
                                getCodeButton.setEnabled(false);
                                getCodeButton.setBackgroundResource(R.drawable.invest_detail_button_bkgn_light_gray_radius_layer);
                                getCodeButton.setTextColor(Color.parseColor("#999999"));
                            }
                            confirmButton.setEnabled(false);
                            confirmButton.setBackgroundResource(R.drawable.invest_detail_button_bkgn_light_gray_radius_layer);
                            confirmButton.setTextColor(Color.parseColor("#999999"));
                            return;
                        } else if (s.length() < 11) {
                            if (countDownTimer.isFinished) {
                                getCodeButton.setEnabled(false);
                                getCodeButton.setBackgroundResource(R.drawable.invest_detail_button_bkgn_light_gray_radius_layer);
                                getCodeButton.setTextColor(Color.parseColor("#999999"));
                            }
                            confirmButton.setEnabled(false);
                            confirmButton.setBackgroundResource(R.drawable.invest_detail_button_bkgn_light_gray_radius_layer);
                            confirmButton.setTextColor(Color.parseColor("#999999"));
                            return;
                        } else if (s.length() == 11 && codeEdit.getText().toString().length() >= 4) {
                            if (countDownTimer.isFinished) {
                                getCodeButton.setEnabled(true);
                                getCodeButton.setTextColor(getResources().getColor(R.color.blue_light));
                                getCodeButton.setBackgroundResource(R.drawable.button_bkgn_blue_default_more_circle);
                            }
                            confirmButton.setEnabled(true);
                            confirmButton.setTextColor(getResources().getColor(R.color.white));
                            confirmButton.setBackground(getResources().getDrawable(R.drawable.button_bkgn_blue_selector));
                        } else if (s.length() == 11) {
                            if (countDownTimer.isFinished) {
                                getCodeButton.setEnabled(true);
                                getCodeButton.setTextColor(getResources().getColor(R.color.blue_light));
                                getCodeButton.setBackgroundResource(R.drawable.button_bkgn_blue_default_more_circle);
                            }
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                }
        );

        codeEdit.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count,
                                                  int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before,
                                              int count) {
                        // Confirm needs both a code of at least 4 characters and an 11-character
                        // phone number. A long enough code with any other phone length changes
                        // nothing here, keeping the phone watcher's state.
                        if (s.length() < 4) {
                            confirmButton.setEnabled(false);
                            confirmButton.setBackgroundResource(R.drawable.invest_detail_button_bkgn_light_gray_radius_layer);
                            confirmButton.setTextColor(Color.parseColor("#999999"));
                        } else if (phoneEdit.getText().length() ==
                                11 && s.length() >= 4) {
                            confirmButton.setEnabled(true);
                            confirmButton.setTextColor(getResources().getColor(R.color.white));
                            confirmButton.setBackground(getResources().getDrawable(R.drawable.button_bkgn_blue_selector));
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
    }

    /**
     * 初始化控件参数
     */
    private void initViews() {
        confirmButton = findViewById(R.id.modify_phone_num_confirm_button);
        // Both buttons start disabled and grey; only the watchers and the timer's onFinish enable
        // them again.
        confirmButton.setEnabled(false);
        confirmButton.setBackgroundResource(R.drawable.invest_detail_button_bkgn_light_gray_radius_layer);
        confirmButton.setTextColor(Color.parseColor("#999999"));
        phoneNumberText = findViewById(R.id.current_phone_num_text_view);
        phoneEdit = findViewById(R.id.new_phone_num_edit);
        codeEdit = findViewById(R.id.modify_phone_verify_code_edit);
        getCodeButton = findViewById(R.id.get_modify_phone_verify_code_button);
        getCodeButton.setEnabled(false);
        getCodeButton.setBackgroundResource(R.drawable.invest_detail_button_bkgn_light_gray_radius_layer);
        getCodeButton.setTextColor(Color.parseColor("#999999"));
        // 60000 ms in 1000 ms steps gives a 60-second lock after each successful SMS request. It
        // must exist before bindListeners runs, because the watchers read
        // countDownTimer.isFinished on every keystroke.
        countDownTimer = new ResendCodeTimer(60000, 1000, getCodeButton);
    }

    /**
     * 提交新的手机号码
     */
    private void submitNewPhone() {
        // Called only from logWarning after the identity check passes, so the loading dialog is
        // shown again right after that callback dismissed it.
        LoadingDialogManager.getInstance().show(context);
        RequestParams requestParams = new RequestParams();
        requestParams.put("newPhoneNumber", phoneEdit.getText().toString());
        accountApi.requestTransferPwdClear(requestParams);
    }

    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);
        getLayoutInflater().inflate(R.layout.toolbar_with_transparent, toolbar);
        ((TextView) toolbar.findViewById(R.id.title)).setText(R.string.modify_phone);
        RelativeLayout backButton = findViewById(R.id.my_toolbar_family_info_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        RelativeLayout rightButton = toolbar.findViewById(R.id.toolbar_right_button_layout);
        rightButton.setVisibility(View.GONE);
    }

    @Override
    public void logRequestError(String url, Request request, Exception error, Object... args) {
        // All three URLs get the same generic error string and dismiss the loading dialog; a
        // response for any other URL is ignored.
        if (ApiUrls.sendSmsCodeUrl.equals(url)) {
            ToastUtil.makeSnackbarRes(context, R.string.submit_pay_error);
            LoadingDialogManager.getInstance().dismiss();
        } else if (ApiUrls.checkUserIdentUrl.equals(url)) {
            ToastUtil.makeSnackbarRes(context, R.string.submit_pay_error);
            LoadingDialogManager.getInstance().dismiss();
        } else if (ApiUrls.changeUserPhoneNumberUrl.equals(url)) {
            ToastUtil.makeSnackbarRes(context, R.string.submit_pay_error);
            LoadingDialogManager.getInstance().dismiss();
        }
    }

    @Override
    public void logInfo(String url, String info, Object... args) {
        // For each of the three URLs, the message returned with the response is shown as-is.
        if (ApiUrls.sendSmsCodeUrl.equals(url)) {
            ToastUtil.makeSnackbar(context, info);
            LoadingDialogManager.getInstance().dismiss();
        } else if (ApiUrls.checkUserIdentUrl.equals(url)) {
            ToastUtil.makeSnackbar(context, info);
            LoadingDialogManager.getInstance().dismiss();
        } else if (ApiUrls.changeUserPhoneNumberUrl.equals(url)) {
            ToastUtil.makeSnackbar(context, info);
            LoadingDialogManager.getInstance().dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_modify_phone_num);

        accountApi = new TransferPwdRequest(this, this);

        // Created before initViews and bindListeners, because the get-code click handler calls it.
        phoneVerifyApi = new LoginRequest(this, this);
        initViews();
        showCurrentPhoneNumber();
        bindListeners();
    }

    @Override
    public void logWarning(String url, String info, Object... args) {
        if (ApiUrls.sendSmsCodeUrl.equals(url)) {
            ToastUtil.makeSnackbar(context, info);
            LoadingDialogManager.getInstance().dismiss();
            // The countdown starts only after the SMS request reports success, so a failed request
            // leaves the button usable for another try.
            countDownTimer.start();
        } else if (ApiUrls.checkUserIdentUrl.equals(url)) {
            // 身份校验通过，提交新的手机号码
            LoadingDialogManager.getInstance().dismiss();
            submitNewPhone();
        } else if (ApiUrls.changeUserPhoneNumberUrl.equals(url)) {
            LoadingDialogManager.getInstance().dismiss();
            // Stores the text in the phone field at the time of the response as the cached cloud
            // phone number, the value showCurrentPhoneNumber reads.
            UserInfoCache.getLoginInfo().setCloudUserPhoneNumber(phoneEdit.getText().toString());
            startActivity(new Intent(context, ModifyPhoneNumSuccessActivity.class));
            // Finishing here means backing out of the success screen does not return to this form.
            finish();
        }
    }

    @Override
    public boolean useToolbar() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks, so onTick and onFinish do not restyle views of a
        // destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * 再次发送验证码时的定时器事件
     */
    public class ResendCodeTimer extends CountDownTimer {
        /**
         * The view the countdown restyles: the get-code button passed in from initViews.
         */
        public TextView targetView;
        /**
         * Starts true, so the watchers may restyle the button before any countdown. onTick clears
         * it and onFinish sets it again.
         */
        public boolean isFinished = true;

        public ResendCodeTimer(long millisInFuture, long countDownInterval,
                               TextView targetView) {
            super(millisInFuture, countDownInterval);
            this.targetView = targetView;
        }

        @Override
        public void onFinish() {
            // Restores the resend label, enables the blue look only for an 11-character number,
            // and lets the watchers control the button again.
            isFinished = true;
            targetView.setText(R.string.resend_code);
            if (phoneEdit.getText().length() == 11) {
                targetView.setTextColor(AppContext.getContext().getResources().getColor(R.color.blue_light));
                targetView.setBackgroundResource(R.drawable.button_bkgn_blue_default_more_circle);
                targetView.setEnabled(true);
            } else {
                targetView.setTextColor(Color.parseColor("#999999"));
                targetView.setBackgroundResource(R.drawable.invest_detail_button_bkgn_light_gray_radius_layer);
                targetView.setEnabled(false);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // This look is reapplied on every tick; while isFinished is false, the watchers leave
            // it alone until onFinish.
            isFinished = false;
            targetView.setEnabled(false);
            targetView.setBackgroundResource(R.drawable.invest_detail_button_bkgn_light_gray_radius_layer);
            targetView.setTextColor(Color.parseColor("#999999"));
            // Whole seconds left, rounded down: for example, 59400 ms shows 59.
            long timeLeft = millisUntilFinished / 1000;
            String restTime = String.valueOf(timeLeft);
            targetView.setText(getString(R.string.resend_code_left, restTime));
        }
    }
}
