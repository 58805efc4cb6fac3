/*
 * Lets a user sign in with a phone number and a one-time code sent by SMS or voice call, handing
 * all network work to the shared LoginRequest presenter. onCreate builds the presenter with this
 * activity as its Logger, so each outcome returns through logInfo, logWarning or logRequestError,
 * and each of these picks its branch by comparing the request URL with ApiUrls constants. Sending
 * a request shows the shared loading dialog, and each matched callback branch dismisses it. A
 * watcher on the phone field and a 60-second CodeCountDownTimer share the get-code button: the
 * watcher changes it only while the timer's finished flag is set, and a reported SMS send starts
 * the timer. A login reported through logWarning goes on to presenter.onLoginSuccess.
 */
package com.torrevan.joyshowcampus.view.activity.user.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.user.login.LoginInfoBean;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.presenter.logout.LoginRequest;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.joyshowcampus.view.activity.common.webview.WebViewActivity;
import com.torrevan.library.dialog.LoadingDialogManager;
import com.torrevan.library.helper.HtmlUtils;
import com.torrevan.library.helper.StringUtils;
import com.torrevan.library.helper.ToastUtil;
import com.torrevan.library.widget.ClearEnableEditText;

import okhttp3.Request;

/**
 * Serves as its own click listener for the form, the toolbar buttons and the policy links, and as
 * the Logger that the presenter reports request results to.
 */
public class QuickLoginActivity extends BaseActivity implements Logger, View.OnClickListener {

    private ClearEnableEditText phoneEdit;
    private ClearEnableEditText codeEdit;
    private TextView getCodeView;

    private TextView serviceAgreementView;
    private TextView privacyView;
    private TextView childPrivacyView;
    private CheckBox agreeCheckBox;
    private Button submitButton;
    private TextView voiceCodeView;

    /**
     * Created in onCreate before initViews runs, because initViews builds the countdown timer as
     * an inner instance of this presenter.
     */
    private LoginRequest presenter;
    /**
     * Runs after an SMS code is sent and drives getCodeView during that time; its finished flag is
     * read by the phone watcher before that watcher touches the button.
     */
    private LoginRequest.CodeCountDownTimer countDownTimer;

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; an id with no case does nothing.
        switch (v.getId()) {
            case R.id.tv_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.button_login:
                // A request is sent only when checkInput passes; the loading dialog is shown with
                // false as its last argument and stays up until one of the Logger callbacks
                // dismisses it.
                if (checkInput()) {
                    RequestParams params = new RequestParams();
                    params.put("userPhoneNumber", phoneEdit.getText().toString().trim());
                    params.put("code", codeEdit.getText().toString().trim());
                    params.put("codeType", "1");

                    presenter.loginWithCode(params);
                    LoadingDialogManager.getInstance().show(this, R.string.loading_logging_in, false);
                }

                break;

            case R.id.title_left_button:
                finish();
                break;

            case R.id.layout_get_code:
                // isMobileNumber sees the text as typed, while the request carries the trimmed
                // text.
                if (StringUtils.isMobileNumber(phoneEdit.getText().toString())) {
                    RequestParams params = new RequestParams();
                    params.put("userPhoneNumber", phoneEdit.getText().toString().trim());
                    presenter.sendSmsCode(params);
                    // The dialog is shown after the request is handed to the presenter; the
                    // sendSmsCodeUrl branches of the callbacks dismiss it.
                    LoadingDialogManager.getInstance().show(this);
                } else {
                    ToastUtil.showShortToast(this, "您输入的手机号码格式不正确");
                }
                break;
            // Same check and request shape as the SMS path, but a voice-code success in logWarning
            // does not start the countdown, so the get-code button stays as the watcher left it.
            case R.id.voice_code:
                if (StringUtils.isMobileNumber(phoneEdit.getText().toString())) {
                    RequestParams params = new RequestParams();
                    params.put("userPhoneNumber", phoneEdit.getText().toString().trim());
                    presenter.sendVoiceCode(params);
                    LoadingDialogManager.getInstance().show(this);
                } else {
                    ToastUtil.showShortToast(this, "您输入的手机号码格式不正确");
                }
                break;

            case R.id.service_agreement:
                // Each policy link opens WebViewActivity with the page address under the URL extra
                // and a fixed title under the TITLE extra.
                Intent agreementIntent= new Intent(context, WebViewActivity.class);
                agreementIntent.putExtra("URL", ApiUrls.disclaimerUrl);
                agreementIntent.putExtra("TITLE", "服务协议");
                startActivity(agreementIntent);
                break;

            case R.id.privacy:
                Intent privacyIntent = new Intent(context, WebViewActivity.class);
                privacyIntent.putExtra("URL", ApiUrls.privacyPolicyUrl);
                privacyIntent.putExtra("TITLE", "隐私政策");
                startActivity(privacyIntent);
                break;
            case R.id.child_privacy_policy:
                Intent childPrivacyIntent = new Intent(context, WebViewActivity.class);
                childPrivacyIntent.putExtra("URL", ApiUrls.childPrivacyPolicyUrl);
                childPrivacyIntent.putExtra("TITLE", "儿童隐私政策");
                startActivity(childPrivacyIntent);
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_login);
        // Passing this twice makes the activity both the presenter's context and its Logger; must
        // precede initViews, which uses presenter.
        presenter = new LoginRequest(this, this);
        initViews();
        // The watcher is attached before fillLastLoginPhone runs, so if that call sets the phone
        // text, the watcher updates the get-code button for the filled-in number.
        addPhoneWatcher();
        presenter.fillLastLoginPhone(phoneEdit);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the countdown that a successful SMS send may have started, so it does not keep
        // running once the activity is destroyed.
        countDownTimer.cancel();
    }

    /**
     * Checks, in order, a non-empty trimmed phone, a non-empty trimmed code and the agreement
     * checkbox; the first failure shows its toast and returns false, so later checks are skipped.
     */
    private boolean checkInput() {
        String phone = phoneEdit.getText().toString().trim();
        if (StringUtils.isEmpty(phone)) {
            ToastUtil.showShortToast(QuickLoginActivity.this, "请先输入您的手机号");
            return false;
        }

        String code = codeEdit.getText().toString().trim();
        if (StringUtils.isEmpty(code)) {
            ToastUtil.showShortToast(QuickLoginActivity.this, "请先输入验证码");
            return false;
        }

        // The checkbox gates only the login request; the get-code and voice-code clicks do not
        // read it.
        if (!agreeCheckBox.isChecked()) {
            ToastUtil.showShortToast(this, "请阅读并同意《服务协议》、《隐私政策》和《儿童隐私政策》");
            return false;
        }

        return true;
    }

    private void addPhoneWatcher() {
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The get-code button state is only touched while no countdown is running
                if (s.length() == 0) {
                    codeEdit.setText("");
                    if (countDownTimer.finished) {
                        getCodeView.setEnabled(false);
                        getCodeView.setBackgroundResource(R.drawable.bg_code_button_disabled);
                        getCodeView.setTextColor(Color.parseColor("#999999"));
                    }
                } else if (s.length() < 11) {
                    if (countDownTimer.finished) {
                        getCodeView.setEnabled(false);
                        getCodeView.setBackgroundResource(R.drawable.bg_code_button_disabled);
                        getCodeView.setTextColor(Color.parseColor("#999999"));
                    }
                } else if (s.length() == 11) {
                    if (countDownTimer.finished) {
                        getCodeView.setEnabled(true);
                        getCodeView.setTextColor(getResources().getColor(R.color.main_blue));
                        getCodeView.setBackgroundResource(R.drawable.bg_code_button_enabled);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void logRequestError(String url, Request request, Exception e, Object... args) {
        // A failed request for any of these four URLs gets the same handling, dismissing the
        // dialog and showing the common error string; a failure for any other URL is ignored here.
        if (ApiUrls.signUpUrl.equals(url)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.showRes(QuickLoginActivity.this, R.string.request_error_common);
        } else if (ApiUrls.sendVoiceCodeUrl.equals(url)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.showRes(QuickLoginActivity.this, R.string.request_error_common);
        } else if (ApiUrls.sendSmsCodeUrl.equals(url)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.showRes(QuickLoginActivity.this, R.string.request_error_common);
        } else if (ApiUrls.loginUrl.equals(url)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.showRes(QuickLoginActivity.this, R.string.request_error_common);
        }
    }

    @Override
    public void logInfo(String url, String msg, Object... args) {
        // Shows the server's message for the matched URL after dismissing the dialog; unlike
        // logWarning, no branch starts the timer or finishes a login.
        if (ApiUrls.signUpUrl.equals(url)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.showShortToast(this, msg);
        } else if (ApiUrls.sendVoiceCodeUrl.equals(url)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.showShortToast(this, msg);
        } else if (ApiUrls.sendSmsCodeUrl.equals(url)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.showShortToast(this, msg);
        } else if (ApiUrls.loginUrl.equals(url)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.showShortToast(this, msg);
        }
    }


    @Override
    public boolean useToolbar() {
        // Returning true opts this screen into the toolbar that clearToolbar fills in.
        return true;
    }

    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);
        // Inflates the shared toolbar layout into the toolbar, then routes its back button and
        // register text to onClick, where they map to finish and to opening RegisterActivity.
        getLayoutInflater().inflate(R.layout.toolbar_common_content, toolbar);
        TextView title = toolbar.findViewById(R.id.title);
        title.setText(R.string.title_quick_login);
        TextView rightText = toolbar.findViewById(R.id.title_right_txt_button);
        rightText.setText(R.string.title_register);
        toolbar.findViewById(R.id.title_left_button).setOnClickListener(this);
        toolbar.findViewById(R.id.tv_register).setOnClickListener(this);
    }

    public void initViews() {
        LinearLayout phoneLayout = findViewById(R.id.layout_phone_num);
        phoneEdit = findViewById(R.id.edit_phone_number);
        codeEdit = findViewById(R.id.edit_code);
        getCodeView = findViewById(R.id.layout_get_code);
        getCodeView.setOnClickListener(this);
        // Starts disabled and grey; the phone watcher enables it once the field holds 11
        // characters.
        getCodeView.setEnabled(false);
        getCodeView.setBackgroundResource(R.drawable.bg_code_button_disabled);
        getCodeView.setTextColor(Color.parseColor("#999999"));

        // 60 * 1000 ms in total with 1000 ms ticks gives a sixty-step countdown shown on
        // getCodeView.
        countDownTimer = presenter.new CodeCountDownTimer(60 * 1000, 1000, getCodeView);

        submitButton = findViewById(R.id.button_login);
        submitButton.setOnClickListener(this);

        voiceCodeView = findViewById(R.id.voice_code);
        // Html.fromHtml renders the prompt with its second phrase colored by HtmlUtils.colorText.
        voiceCodeView.setText(Html.fromHtml("收不到短信？试试"
                + HtmlUtils.colorText("#1B9D17", "语音验证码")));
        voiceCodeView.setOnClickListener(this);

        TextView forgetPasswordTextView = findViewById(R.id.tv_forget_password);
        LinearLayout forgetPasswordLayout = findViewById(R.id.layout_forget_password);

        serviceAgreementView = findViewById(R.id.service_agreement);
        privacyView = findViewById(R.id.privacy);
        childPrivacyView = findViewById(R.id.child_privacy_policy);

        serviceAgreementView.setOnClickListener(this);
        privacyView.setOnClickListener(this);
        childPrivacyView.setOnClickListener(this);
        agreeCheckBox = findViewById(R.id.cb_agree);
    }

    @Override
    public void logWarning(String url, String msg, Object... args) {
        // The success path: for sign-up or login, args[0] is cast to LoginInfoBean.DataBean and
        // handed to presenter.onLoginSuccess after the message is shown.
        if (ApiUrls.signUpUrl.equals(url)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.showShortToast(QuickLoginActivity.this, msg);
            presenter.onLoginSuccess((LoginInfoBean.DataBean) args[0]);

        } else if (ApiUrls.sendVoiceCodeUrl.equals(url)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.showShortToast(this, msg);
        } else if (ApiUrls.sendSmsCodeUrl.equals(url)) {
            LoadingDialogManager.getInstance().dismiss();
            // The countdown starts only when an SMS send is reported here, so an SMS request that
            // fails leaves the get-code button usable.
            countDownTimer.start();
            ToastUtil.showShortToast(this, msg);
        } else if (ApiUrls.loginUrl.equals(url)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.showShortToast(QuickLoginActivity.this, msg);
            presenter.onLoginSuccess((LoginInfoBean.DataBean) args[0]);

        }
    }
}
