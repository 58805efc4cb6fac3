/*
 * Password login screen with two entry modes chosen in onCreate. When
 * AppStartActivity.hasPendingLogin is set, the fields are filled from the static pending values
 * and a login is sent at once. If a user is still logged in, a logout is sent first, and the
 * logout branch of logWarning then clears local state and submits the login. Otherwise the last
 * phone number is prefilled and an AppUpdater check runs, repeated on resume while
 * AppUpdater.forcedUpdate is set. The login button validates the fields and sends loginWithCode
 * with codeType "3". Responses arrive through the Logger callbacks matched by URL, and onDestroy
 * clears the static pending values.
 */
package com.torrevan.joyshowcampus.view.activity.user.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.user.login.LoginInfoBean;
import com.torrevan.joyshowcampus.engine.AppHelper;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.engine.util.AppUpdater;
import com.torrevan.joyshowcampus.engine.util.FileOpener;
import com.torrevan.joyshowcampus.presenter.logout.LoginRequest;
import com.torrevan.joyshowcampus.view.activity.AppStartActivity;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.joyshowcampus.view.activity.common.webview.WebViewActivity;
import com.torrevan.library.dialog.LoadingDialogManager;
import com.torrevan.library.helper.ActivityUtils;
import com.torrevan.library.helper.StringUtils;
import com.torrevan.library.helper.ToastUtil;
import com.torrevan.library.widget.ClearEnableEditText;
import com.torrevan.library.widget.snackbar.TSnackbar;

import okhttp3.Request;

/**
 * Description:[有密码登录界面]
 */
public class PwdLoginActivity extends BaseActivity implements Logger,View.OnClickListener{
    private ClearEnableEditText phoneEditText;
    private ClearEnableEditText pwdEditText;
    private TextView agreementText;
    private TextView privacyText;
    private TextView childPrivacyText;
    private Button loginButton;
    private TextView forgetPwdText, quickLoginText;
    private CheckBox agreeCheckBox;
    private LoginRequest loginPresenter;

    /**
     * Holds the AppUpdater created by showLoadingDialog, so the previous instance can be told to
     * dismiss its dialogs before it is replaced.
     */
    private AppUpdater loadingDialog;

    /**
     * Sends phone and password as loginKey through login with no validation and no dialog of its
     * own; its callers in onCreate and logWarning have already shown the loading dialog.
     */
    private void submitPwdLogin(){
        RequestParams loginParams = new RequestParams();
        loginParams.put("userPhoneNumber", phoneEditText.getText().toString().trim());
        loginParams.put("loginKey", pwdEditText.getText().toString().trim());
        loginPresenter.login(loginParams);
    }

    /**
     * Checks run in order and stop at the first failure with its own snackbar; the agreement box
     * is checked last, so its message appears only once phone and password pass. A trimmed
     * password of 5 characters is rejected.
     */
    private boolean checkInputs(){
        if(StringUtils.isEmpty(phoneEditText.getText().toString().trim())){
            ToastUtil.makeSnackbar(this, "请先输入您的手机号");
            return false;
        }else if(StringUtils.isEmpty(pwdEditText.getText().toString().trim())){
            ToastUtil.makeSnackbar(this, "请先输入您的密码");
            return false;
        }else if(pwdEditText.getText().toString().trim().length()<6){
            ToastUtil.makeSnackbar(this, "密码不能小于6位");
            return false;
        }
        else if (!agreeCheckBox.isChecked()) {
            ToastUtil.makeSnackbar(this, "请阅读并同意《服务协议》、《隐私政策》和《儿童隐私政策》");
            return false;
        }else{
            return true;
        }
    }

    /**
     * Calls dismissDialogs on the earlier instance before dropping it, so repeated calls from
     * onResume do not leave the old instance's dialogs behind.
     */
    private void showLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismissDialogs();
        }
        loadingDialog = new AppUpdater();
        loadingDialog.checkUpdate(this, false, true, true);
    }

    /**
     * Emptying the phone field also clears the password, so a password is never left paired with a
     * different number.
     */
    private void setupPhoneWatcher(){
        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length()==0){
                    pwdEditText.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Sends the password field as "code" with codeType "3" through loginWithCode, not through
     * login; the dialog cannot be cancelled, so it stays until a Logger callback dismisses it.
     */
    private void doLogin(){
        if(checkInputs()){
            RequestParams params=new RequestParams();
            params.put("userPhoneNumber", phoneEditText.getText().toString().trim());
            params.put("code", pwdEditText.getText().toString().trim());
            params.put("codeType", "3");
            loginPresenter.loginWithCode(params);
            LoadingDialogManager.getInstance().show(this, R.string.login_logining, false);
        }
    }

    /**
     * With more than one activity open this screen simply closes; if it is the only one,
     * openMainActivity is called instead.
     */
    private void handleBack(){
        if (ActivityUtils.getActivityCount() > 1) {
            finish();
        } else {
            FileOpener.openMainActivity(PwdLoginActivity.this);
        }
    }

    /**
     * Hides the back arrow and turns the right-hand title action into the quick-register entry
     * handled in onClick.
     */
    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);
        getLayoutInflater().inflate(R.layout.layout_titlebar, toolbar);
        TextView titleTV = toolbar.findViewById(R.id.title);
        titleTV.setText(R.string.login);
        ((TextView)toolbar.findViewById(R.id.findback_pwd)).setText(R.string.quick_register);
        toolbar.findViewById(R.id.back).setVisibility(View.GONE);
        toolbar.findViewById(R.id.title_back_layout).setOnClickListener(this);
    }

    public void initViews() {
        LinearLayout parent = findViewById(R.id.ll);
        phoneEditText=findViewById(R.id.et_phone_number);
        pwdEditText=findViewById(R.id.et_pwd);
        loginButton=findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);
        forgetPwdText=findViewById(R.id.tv_forget_pwd);
        forgetPwdText.setOnClickListener(this);
        quickLoginText=findViewById(R.id.tv_quick_login);
        quickLoginText.setOnClickListener(this);
        LinearLayout agreementLayout = findViewById(R.id.ll_agreement_checkbox);
        agreementText = findViewById(R.id.tv_agreement_text);
        privacyText = findViewById(R.id.tv_privacy_text);
        childPrivacyText = findViewById(R.id.tv_child_privacy_text);
        agreementText.setOnClickListener(this);
        privacyText.setOnClickListener(this);
        childPrivacyText.setOnClickListener(this);
        agreeCheckBox=findViewById(R.id.cb_agreement);
    }

    /**
     * Resets the static pending-login values so a later instance of this screen does not auto-fill
     * the fields and log in again.
     */
    public void clearLoginCache(){
        AppStartActivity.hasPendingLogin = false;
        AppStartActivity.pendingLoginName = null;
        AppStartActivity.pendingLoginPassword = null;
    }
    /**
     * For a failed logout, handleBack runs only when the snackbar is dismissed, so the message is
     * visible before the screen changes.
     */
    @Override
    public void logRequestError(String url, Request request, Exception e, Object... objects) {
        if(ApiUrls.loginUrl.equals(url)||ApiUrls.extraNeedLoginUrl.equals(url)){//如果是登录请求
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbarRes(this, R.string.error_network);
        } else if (ApiUrls.logoutUrl.equals(url)) {//如果是注销请求
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbarRes(this, R.string.error_network)
                .setCallback(new TSnackbar.Callback() {
                    @Override
                    public void onDismissed(TSnackbar snackbar, int event) {
                        handleBack();// 返回到应用程序入口页
                    }
                });
        }
    }

    /**
     * Same split as logRequestError: login info just shows the message, while logout info leaves
     * through handleBack once the snackbar closes.
     */
    @Override
    public void logInfo(String url, String info, Object... objects) {
        if(ApiUrls.loginUrl.equals(url)||ApiUrls.extraNeedLoginUrl.equals(url)){
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbar(this, info);
        } else if (ApiUrls.logoutUrl.equals(url)) {//如果是注销请求
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbar(this, info)
                .setCallback(new TSnackbar.Callback() {
                    @Override
                    public void onDismissed(TSnackbar snackbar, int event) {
                        handleBack();// 返回到应用程序入口页
                    }
                });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_login:
                doLogin();
                break;
            case R.id.title_back_layout:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.tv_quick_login:
                startActivity(new Intent(this, QuickLoginActivity.class));
                break;
            case R.id.tv_forget_pwd:
                startActivity(new Intent(this, FindbackLoginPwdActivity.class));
                break;
            case R.id.tv_agreement_text:
                // 跳转到用户协议页面
                Intent disclaimerIntent = new Intent(context, WebViewActivity.class);
                disclaimerIntent.putExtra("URL", ApiUrls.disclaimerUrl);
                disclaimerIntent.putExtra("TITLE", "服务协议");
                startActivity(disclaimerIntent);
                break;
            case R.id.tv_privacy_text:
                // 跳转到隐私政策页面
                Intent privacyIntent = new Intent(context, WebViewActivity.class);
                privacyIntent.putExtra("URL", ApiUrls.privacyPolicyUrl);
                privacyIntent.putExtra("TITLE", "隐私政策");
                startActivity(privacyIntent);
                break;
            case R.id.tv_child_privacy_text:
                // 跳转到儿童隐私政策页面
                Intent childPrivacyIntent = new Intent(context, WebViewActivity.class);
                childPrivacyIntent.putExtra("URL", ApiUrls.childPrivacyPolicyUrl);
                childPrivacyIntent.putExtra("TITLE", "儿童隐私政策");
                startActivity(childPrivacyIntent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pwd_login);
        loginPresenter=new LoginRequest(this, this);
        initViews();
        setupPhoneWatcher();
        // Pending path: both pending strings must be non-null whenever the flag is true, because
        // their lengths are read to place the cursor at the end of each field.
        if (AppStartActivity.hasPendingLogin == true) {
            phoneEditText.setText(AppStartActivity.pendingLoginName);
            phoneEditText.setSelection(AppStartActivity.pendingLoginName.length());
            pwdEditText.setText(AppStartActivity.pendingLoginPassword);
            pwdEditText.setSelection(AppStartActivity.pendingLoginPassword.length());
            // A still-active session is logged out first; the login is sent later from the logout
            // branch of logWarning, using the fields filled just above.
            if (AppHelper.isLoggedIn()) {
                LoadingDialogManager.getInstance().show(PwdLoginActivity.this, R.string.login_change_account, false);
                loginPresenter.logout();
            } else {
                LoadingDialogManager.getInstance().show(PwdLoginActivity.this, R.string.login_logining, false);
                submitPwdLogin();
            }
        } else {
            // Normal entry: no auto-login; this prefills the last phone number and runs the
            // AppUpdater check.
            loginPresenter.fillLastLoginPhone(phoneEditText);
            showLoadingDialog();
        }
    }

    @Override
    public boolean useToolbar() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearLoginCache();
    }

    /**
     * Back exits the whole app instead of returning to an earlier screen, and the key is reported
     * as consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityUtils.exitApp();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * While a forced update is flagged, the check reruns on every resume, so the user cannot
     * continue past it by leaving and returning.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (AppUpdater.forcedUpdate) {
            showLoadingDialog();
        }
    }

    @Override
    public void logWarning(String url, String info, Object... objects) {
        // objects[0] must be a LoginInfoBean.DataBean, or this cast throws; after the dialog and
        // message, the presenter's onLoginSuccess takes over.
        if(ApiUrls.loginUrl.equals(url)||ApiUrls.extraNeedLoginUrl.equals(url)){
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbar(this, info);
            loginPresenter.onLoginSuccess((LoginInfoBean.DataBean) objects[0]);
        } else if (ApiUrls.logoutUrl.equals(url)) {//如果是注销请求
            // Second half of the pending-login switch from onCreate: local login state is cleared,
            // then the filled-in credentials are submitted. The dialog shown in onCreate stays up
            // until a login callback dismisses it.
            AppHelper.logout();
            submitPwdLogin();
        }
    }
}
