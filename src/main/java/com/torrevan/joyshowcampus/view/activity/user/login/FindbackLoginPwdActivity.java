/*
 * Lets a user reset the login password with a phone number, a verification code and a new password
 * entered twice. The phone watcher enables the get-code button only at exactly 11 characters, and
 * only while the countdown is idle; the two code links send SMS or voice code requests through
 * loginPresenter. The title-bar action validates the fields and submits the change with codeType
 * "1". Results come back through the Logger callbacks, matched by URL; each of them dismisses the
 * loading dialog shown when the request went out. onCreate must create loginPresenter before
 * initViews, because the countdown timer is built as an inner instance of it.
 */
package com.torrevan.joyshowcampus.view.activity.user.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.presenter.logout.LoginRequest;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.library.dialog.LoadingDialogManager;
import com.torrevan.library.helper.HtmlUtils;
import com.torrevan.library.helper.StringUtils;
import com.torrevan.library.helper.ToastUtil;
import com.torrevan.library.widget.ClearEnableEditText;

import okhttp3.Request;

/**
 * Description:找回登录密码界面
 */

public class FindbackLoginPwdActivity extends BaseActivity implements Logger,View.OnClickListener {
    private ClearEnableEditText phoneEditText;
    private ClearEnableEditText codeEditText;
    private TextView getCodeButton;
    private ClearEnableEditText newPwdEditText;
    private ClearEnableEditText confirmPwdEditText;
    private LoginRequest loginPresenter;
    /**
     * Countdown bound to getCodeButton; the watcher reads its finished flag so typing never
     * restyles the button while a countdown is running.
     */
    private LoginRequest.CodeCountDownTimer verifyCodeTimer;
    private RelativeLayout backLayout;
    private TextView voiceCodeText;

    /**
     * Checks run in order and stop at the first failure, which shows its own snackbar; all length
     * checks use trimmed text, so " 12345 " counts as 5 characters and fails the 6-character
     * minimum.
     */
    private boolean checkInputs() {
        if (StringUtils.isEmpty(phoneEditText.getText().toString().trim())) {
            ToastUtil.makeSnackbar(this, "请先输入您的手机号");
            return false;
        }
        if (StringUtils.isEmpty(codeEditText.getText().toString().trim())) {
            ToastUtil.makeSnackbar(this, "请先输入验证码");
            return false;
        }
        if (StringUtils.isEmpty(newPwdEditText.getText().toString().trim())) {
            ToastUtil.makeSnackbar(this, "请先输入新密码");
            return false;
        }
        if (newPwdEditText.getText().toString().trim().length() < 6) {
            ToastUtil.makeSnackbar(this, "密码不能小于6位");
            return false;
        }
        if (StringUtils.isEmpty(confirmPwdEditText.getText().toString().trim())) {
            ToastUtil.makeSnackbar(this, "请再次输入新密码");
            return false;
        }
        // This comparison uses the trimmed text, the same values that are checked above and sent.
        if (!newPwdEditText.getText().toString().trim().equals(confirmPwdEditText.getText().toString().trim())) {
            ToastUtil.makeSnackbar(this, "两次输入的密码不一致！");
            return false;
        }
        return true;
    }

    /**
     * Drives the get-code button from the raw phone text length: 0 also clears the code field, 1
     * to 10 disables the button, and exactly 11 enables it. Longer input matches no branch, so the
     * button keeps whatever state it had.
     */
    private void setupPhoneWatcher() {
        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
//                设置获取验证码的按钮的禁用与启用效果
                if (s.length() == 0) {
                    // Emptying the phone also drops any code typed for the previous number.
                    codeEditText.setText("");
                    // While a countdown is running the timer owns the button's look, so the
                    // watcher changes nothing until finished is set.
                    if(verifyCodeTimer.finished){
                        getCodeButton.setEnabled(false);
                        getCodeButton.setBackgroundResource(R.drawable.selector_white_bg);
                        getCodeButton.setTextColor(Color.parseColor("#999999"));
                    }
                } else if (s.length() < 11) {
                    if(verifyCodeTimer.finished){
                        getCodeButton.setEnabled(false);
                        getCodeButton.setBackgroundResource(R.drawable.selector_white_bg);
                        getCodeButton.setTextColor(Color.parseColor("#999999"));
                    }
                } else if (s.length() == 11) {
                    if(verifyCodeTimer.finished){
                        getCodeButton.setEnabled(true);
                        getCodeButton.setTextColor(getResources().getColor(R.color.mainColor));
                        getCodeButton.setBackgroundResource(R.drawable.selector_blue_bg);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Reuses the shared title bar layout: the findback_pwd text is relabelled as confirm, and a
     * tap on title_back_layout submits the form in onClick, while R.id.back closes the screen.
     */
    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);
        getLayoutInflater().inflate(R.layout.layout_titlebar, toolbar);
        TextView titleTV = toolbar.findViewById(R.id.title);
        titleTV.setText(R.string.findback_login_pwd);
        ((TextView)toolbar.findViewById(R.id.findback_pwd)).setText(R.string.confirm);
        backLayout=toolbar.findViewById(R.id.title_back_layout);
        backLayout.setOnClickListener(this);
        toolbar.findViewById(R.id.back).setOnClickListener(this);
    }

    /**
     * Wires the views and starts the get-code button disabled and grey, the same look the watcher
     * applies below 11 characters.
     */
    public void initViews() {
        LinearLayout parent = findViewById(R.id.ll);
        phoneEditText = findViewById(R.id.et_phone_number);
        codeEditText = findViewById(R.id.et_verification_code);
        getCodeButton = findViewById(R.id.tv_get_verification_code);
        getCodeButton.setOnClickListener(this);
        getCodeButton.setEnabled(false);
        getCodeButton.setBackgroundResource(R.drawable.selector_white_bg);
        getCodeButton.setTextColor(Color.parseColor("#999999"));
        // 60000 ms with a 1000 ms tick gives a 60-second countdown with one tick per second;
        // loginPresenter must already exist here or this inner-class creation throws.
        verifyCodeTimer = loginPresenter.new CodeCountDownTimer(60000L, 1000, getCodeButton);
        voiceCodeText=findViewById(R.id.tv_voice_code_text);
        // The link text is built as HTML with only the voice-code phrase coloured, then rendered
        // through Html.fromHtml.
        String htmlText="收不到短信？试试"+HtmlUtils.colorText("#1B9D17","语音验证码");
        voiceCodeText.setText(Html.fromHtml(htmlText));
        voiceCodeText.setOnClickListener(this);
        newPwdEditText = findViewById(R.id.et_new_pwd);
        confirmPwdEditText = findViewById(R.id.et_confirm_pwd);
    }

    /**
     * Network failures for the three requests this screen sends get identical handling; any other
     * URL is ignored, and the loading dialog stays up.
     */
    @Override
    public void logRequestError(String url, Request request, Exception e, Object... objects) {
        if (ApiUrls.changePasswordGlobalUrl.equals(url)) {//如果是找回密码请求
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbarRes(this, R.string.error_network);
        }else if(ApiUrls.sendVoiceCodeUrl.equals(url)){
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbarRes(this, R.string.error_network);
        } else if (ApiUrls.sendSmsCodeUrl.equals(url)) {//如果是获取验证码请求
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbarRes(this, R.string.error_network);
        }
    }

    /**
     * Shows the server's info text for this screen's three URLs and dismisses the dialog; the
     * countdown is not started on this path.
     */
    @Override
    public void logInfo(String url, String info, Object... objects) {
        if (ApiUrls.changePasswordGlobalUrl.equals(url)) {//如果是找回密码请求
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbar(this, info);
        }else if(ApiUrls.sendVoiceCodeUrl.equals(url)){
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbar(this, info);
        } else if (ApiUrls.sendSmsCodeUrl.equals(url)) {//如果是获取验证码请求
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbar(this, info);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_verification_code:
                // The format check uses the untrimmed text while the parameter is sent trimmed, so
                // surrounding spaces depend on how isMobileNumber treats them.
                if (StringUtils.isMobileNumber(phoneEditText.getText().toString())) {
                    RequestParams registerProcessParams = new RequestParams();
                    registerProcessParams.put("userPhoneNumber", phoneEditText.getText().toString().trim());
                    loginPresenter.sendSmsCode(registerProcessParams);
                    LoadingDialogManager.getInstance().show(this);
                } else {
                    ToastUtil.makeSnackbar(this, "您输入的手机号码格式不正确");
                }
                break;
            // Same request shape as the SMS code, sent through sendVoiceCode for the voice-code
            // URL. No countdown is started for it.
            case R.id.tv_voice_code_text:
                if (StringUtils.isMobileNumber(phoneEditText.getText().toString())) {
                    RequestParams voiceCodeParams = new RequestParams();
                    voiceCodeParams.put("userPhoneNumber", phoneEditText.getText().toString().trim());
                    loginPresenter.sendVoiceCode(voiceCodeParams);
                    LoadingDialogManager.getInstance().show(this);
                } else {
                    ToastUtil.makeSnackbar(this, "您输入的手机号码格式不正确");
                }
                break;
            // The confirm action: nothing is sent unless checkInputs passes, and the loading
            // dialog is shown only after the request has been handed to the presenter.
            case R.id.title_back_layout:
                if (checkInputs()) {
                    RequestParams params = new RequestParams();
                    params.put("userPhoneNumber", phoneEditText.getText().toString().trim());
                    params.put("password", newPwdEditText.getText().toString().trim());
                    params.put("code", codeEditText.getText().toString().trim());
                    params.put("codeType", "1");
                    loginPresenter.changePasswordGlobal(params);
                    LoadingDialogManager.getInstance().show(this);
                }
                break;
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Order matters: the layout must be set before views are looked up, the presenter before
     * initViews, and the watcher before the phone is prefilled, so a prefilled 11-digit number
     * immediately enables the get-code button.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findback_login_pwd);
        loginPresenter = new LoginRequest(this, this);
        initViews();
        setupPhoneWatcher();
        loginPresenter.fillLastLoginPhone(phoneEditText);
    }

    @Override
    public boolean useToolbar() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it no longer ticks against this screen's button after it is
        // destroyed.
        verifyCodeTimer.cancel();
    }

    /**
     * Each branch dismisses the loading dialog and shows info. Only the SMS branch starts the
     * countdown, and only the change-password branch leaves this screen.
     */
    @Override
    public void logWarning(String url, String info, Object... objects) {
        if (ApiUrls.changePasswordGlobalUrl.equals(url)) {//如果是找回密码请求
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbar(this, info);
            Intent intent = new Intent(this, PwdLoginActivity.class);
            // CLEAR_TASK with NEW_TASK removes this screen and the whole back stack, so the
            // password login screen becomes the only one left.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }  else if(ApiUrls.sendVoiceCodeUrl.equals(url)){
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbar(this, info);
        }
        else if (ApiUrls.sendSmsCodeUrl.equals(url)) {//如果是获取验证码请求
            LoadingDialogManager.getInstance().dismiss();
            verifyCodeTimer.start();
            ToastUtil.makeSnackbar(this, info);
        }
    }
}
