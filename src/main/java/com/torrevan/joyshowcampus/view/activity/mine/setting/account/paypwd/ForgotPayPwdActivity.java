/*
 * Resets the transfer password in three stages, shown by toggling layouts: verifying identity with
 * an ID card number and an SMS code, typing a new password, and confirming it. LoginRequest sends
 * the SMS code, and its inner timer drives a countdown on the get-code button. TransferPwdRequest
 * carries both the identity check and the new password. Results arrive through the Logger
 * callbacks, which branch on the request path. Success on ApiUrls.transferSecretAnswerVerifyUrl
 * advances to password entry, and success on ApiUrls.transferPasswordChangeUrl closes the screen.
 */
package com.torrevan.joyshowcampus.view.activity.mine.setting.account.paypwd;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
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
import com.torrevan.joyshowcampus.view.widget.PayPsdInputView;
import com.torrevan.library.helper.StringUtils;
import com.torrevan.library.helper.ToastUtil;
import com.torrevan.library.widget.ClearEnableEditText;

import okhttp3.Request;

public class ForgotPayPwdActivity extends BaseActivity implements Logger, View.OnClickListener {
    /**
     * Identity check stage, hidden once the server accepts the ID card number and code.
     */
    private LinearLayout step1Layout;
    private ClearEnableEditText codeInput;
    private TextView getCodeButton;
    private ClearEnableEditText idCardInput;
    private TextView nextButton;
    /**
     * Stage where the new password is typed first. It is shown after identity succeeds, and again
     * when confirmation is cancelled.
     */
    private LinearLayout phoneStepLayout;
    private PayPsdInputView newPwdInput;
    private TextView hintText;
    /**
     * Stage holding the second entry, which must match the first.
     */
    private LinearLayout confirmStepLayout;
    private PayPsdInputView confirmPwdInput;
    private LoginRequest codePresenter;
    /**
     * An inner-class timer bound to codePresenter, so it can only be built after codePresenter
     * exists in onCreate.
     */
    private LoginRequest.CodeCountDownTimer countDownTimer;
    private TextView titleText;
    private TransferPwdRequest resetPresenter;

    private void initViews() {
        step1Layout = findViewById(R.id.identity_verify_layout);
        codeInput = findViewById(R.id.bind_phone_code_input);
        getCodeButton = findViewById(R.id.bind_get_code);
        idCardInput = findViewById(R.id.identity_card_input);
        nextButton = findViewById(R.id.btn_next);
        phoneStepLayout = findViewById(R.id.step_1_layout);
        newPwdInput = findViewById(R.id.new_pay_pwd_input);
        hintText = findViewById(R.id.hint_text);
        confirmStepLayout = findViewById(R.id.step_2_layout);
        confirmPwdInput = findViewById(R.id.confirm_pay_pwd_input);
    }

    private void setupListeners() {
        nextButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        idCardInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The next button is enabled only while both the ID card field and the code field
                // are non-empty; the code watcher below applies the same rule from the other side.
                if (s.length() > 0 && !TextUtils.isEmpty(codeInput.getText())) {
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0 && !TextUtils.isEmpty(idCardInput.getText())) {
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // When the first entry is complete, the view switches to the confirmation stage and hands
        // that password to confirmPwdInput, which checks the second entry against it.
        newPwdInput.setOnInputCompleteListener(new PayPsdInputView.OnInputCompleteListener() {
            @Override
            public void onInputComplete(final String password) {
                phoneStepLayout.setVisibility(View.GONE);
                confirmStepLayout.setVisibility(View.VISIBLE);
                confirmPwdInput.requestFocus();
                confirmPwdInput.confirmPassword(password, new PayPsdInputView.OnPasswordConfirmListener() {
                    @Override
                    public void onConfirm(String password) {
                        // Only a confirmed match submits, and the value sent is read from
                        // confirmPwdInput.
                        submitNewPwd();
                    }

                    @Override
                    public void onCancel() {
                        // On cancel, both entries are cleared and the first stage returns, so the
                        // user must type both passwords again.
                        confirmStepLayout.setVisibility(View.GONE);
                        phoneStepLayout.setVisibility(View.VISIBLE);
                        hintText.setVisibility(View.VISIBLE);
                        newPwdInput.setText("");
                        confirmPwdInput.setText("");
                        newPwdInput.requestFocus();
                    }
                });
            }
        });
    }

    /**
     * Values are only trimmed here; the enabled next button guarantees only that both are
     * non-empty.
     */
    private void submitIdentityCheck() {
        RequestParams params = new RequestParams();
        params.put("idCardNumber", idCardInput.getText().toString().trim());
        params.put("code", codeInput.getText().toString().trim());
        resetPresenter.requestTransferPwdConfirm(params);
    }

    private void submitNewPwd() {
        RequestParams params = new RequestParams();
        // The password is sent as its MD5 hash from StringUtils rather than as the typed
        // characters.
        params.put("password", StringUtils.md5(confirmPwdInput.getPasswordString()));
        resetPresenter.requestTransferPwdVerify(params);
    }

    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);
        getLayoutInflater().inflate(R.layout.toolbar_two_text, toolbar);
        titleText = toolbar.findViewById(R.id.title);
        titleText.setText("忘记交易密码");
        RelativeLayout left_button = findViewById(R.id.back_arrow_btn);
        left_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        RelativeLayout right_text_btn = toolbar.findViewById(R.id.ok_btn);
        right_text_btn.setVisibility(View.GONE);
    }

    @Override
    public boolean useToolbar() {
        return true;
    }

    @Override
    public void logInfo(String path, String infoMessage, Object... args) {
        // Each branch reacts to one request path. An info result on the change path is shown as a
        // failure with the server message appended.
        if (ApiUrls.sendSmsCodeUrl.equals(path)) {
            ToastUtil.makeSnackbar(this, infoMessage);
        } else if (ApiUrls.transferPasswordChangeUrl.equals(path)) {
            ToastUtil.makeSnackbar(context, "密码修改失败" + infoMessage);
        } else if (ApiUrls.transferSecretAnswerVerifyUrl.equals(path)) {
            ToastUtil.makeSnackbar(context, infoMessage);
        }
    }

    @Override
    public void logWarning(String path, String warnMessage, Object... args) {
        if (ApiUrls.sendSmsCodeUrl.equals(path)) {
            ToastUtil.makeSnackbar(this, warnMessage);
        } else if (ApiUrls.transferPasswordChangeUrl.equals(path)) {
            ToastUtil.makeSnackbar(context, "密码重置成功");
            finish();
        } else if (ApiUrls.transferSecretAnswerVerifyUrl.equals(path)) {
            // Identity accepted: the verification stage gives way to the new-password stage, and
            // the title changes to match.
            step1Layout.setVisibility(View.GONE);
            phoneStepLayout.setVisibility(View.VISIBLE);
            newPwdInput.requestFocus();
            titleText.setText("重置交易密码");
        }
    }

    @Override
    public void logRequestError(String path, Request failedRequest, Exception e, Object... args) {
        // Request failures on all three paths show the same network error string.
        if (ApiUrls.sendSmsCodeUrl.equals(path)) {
            ToastUtil.makeSnackbarRes(this, R.string.network_error);
        } else if (ApiUrls.transferPasswordChangeUrl.equals(path)) {
            ToastUtil.makeSnackbarRes(context, R.string.network_error);
        } else if (ApiUrls.transferSecretAnswerVerifyUrl.equals(path)) {
            ToastUtil.makeSnackbarRes(context, R.string.network_error);
        }

    }

    @Override
    public void onClick(View v) {
        if (v == nextButton) {
            submitIdentityCheck();
        } else if (v == getCodeButton) {
            // The SMS code goes to the phone number from the cached login info. The countdown
            // starts at once, without waiting for the send result.
            RequestParams params = new RequestParams();
            params.put("userPhoneNumber", UserInfoCache.getLoginInfo().getCloudUserPhoneNumber());
            codePresenter.sendSmsCode(params);
            countDownTimer.start();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pay_pwd);
        initViews();
        setupListeners();
        codePresenter = new LoginRequest(this, this);
        resetPresenter = new TransferPwdRequest(this, this);
        // 60 * 1000 ms in total with 1000 ms ticks, which gives 60 ticks bound to getCodeButton.
        countDownTimer = codePresenter.new CodeCountDownTimer(60 * 1000, 1000, getCodeButton);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from reaching the button after the activity is gone. The
        // null check covers a destroy that happens before onCreate reached the assignment.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
