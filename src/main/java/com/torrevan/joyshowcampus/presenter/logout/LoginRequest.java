package com.torrevan.joyshowcampus.presenter.logout;

import android.app.Activity;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.EditText;
import android.widget.TextView;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.common.parsebean.EmptyDataBean;
import com.torrevan.joyshowcampus.bean.thirdparty.eduyun.GetAccessTokenBean;
import com.torrevan.joyshowcampus.bean.user.login.LoginInfoBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestMarker;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.engine.util.FileOpener;
import com.torrevan.joyshowcampus.model.NetworkRequest;
import com.torrevan.library.helper.PreferenceHelper;
import com.torrevan.library.http.callback.HttpCallback;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Login, sign-up, verification code and logout requests of the account screens. Each reply
 * reaches the Logger under the ApiUrls field named at the method.
 */
public class LoginRequest extends NetworkRequest {

    /**
     * The screen that sent the requests; a login success leaves it for the main screen.
     */
    private final RequestMarker marker;

    public LoginRequest(RequestMarker marker, Logger logger) {
        super(marker, logger);
        this.marker = marker;
    }

    /**
     * Login with phone and password (loginKey), as the login link gives them; extraNeedLoginUrl.
     */
    public void login(RequestParams params) {
        get(ApiUrls.extraNeedLoginUrl, params, LoginInfoBean.class);
    }

    /**
     * Login with phone, code and codeType ("1" SMS code, "3" password); loginUrl.
     */
    public void loginWithCode(RequestParams params) {
        get(ApiUrls.loginUrl, params, LoginInfoBean.class);
    }

    /**
     * Sign up with phone, password and code; signUpUrl.
     */
    public void signUp(RequestParams params) {
        get(ApiUrls.signUpUrl, params, LoginInfoBean.class);
    }

    /**
     * Sends an SMS code to userPhoneNumber; sendSmsCodeUrl.
     */
    public void sendSmsCode(RequestParams params) {
        get(ApiUrls.sendSmsCodeUrl, params, EmptyDataBean.class);
    }

    /**
     * Calls userPhoneNumber with a voice code; sendVoiceCodeUrl.
     */
    public void sendVoiceCode(RequestParams params) {
        get(ApiUrls.sendVoiceCodeUrl, params, EmptyDataBean.class);
    }

    /**
     * Sets a new login password with phone and code; changePasswordGlobalUrl.
     */
    public void changePasswordGlobal(RequestParams params) {
        get(ApiUrls.changePasswordGlobalUrl, params, EmptyDataBean.class);
    }

    /**
     * Ends the session on the server; logoutUrl.
     */
    public void logout() {
        get(ApiUrls.logoutUrl, new RequestParams(), EmptyDataBean.class);
    }

    /**
     * Stores the push client id on the server; cacheClientIdUrl, with the extras after the reply.
     */
    public void cacheClientId(RequestParams params, Object... extras) {
        get(ApiUrls.cacheClientIdUrl, params, EmptyDataBean.class, extras);
    }

    /**
     * Asks the gateway for the token of the independent app registration and keeps it in the
     * login info. The reply is no BaseBean, so it goes past the Logger.
     */
    public void requestIndependentAppToken() {
        requestWithCallback(ApiUrls.accessTokenUrlPort40032, new RequestParams(), new HttpCallback<GetAccessTokenBean>() {
            @Override
            public GetAccessTokenBean parseResponse(Response response) throws Exception {
                return UserInfoCache.gson.fromJson(response.body().string(), GetAccessTokenBean.class);
            }

            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(GetAccessTokenBean response) {
                if (response != null && response.getData() != null) {
                    LoginInfoBean.DataBean loginInfo = UserInfoCache.getLoginInfo();
                    loginInfo.setAccessTokenBeanForIndependentAppRegister(response.getData());
                    UserInfoCache.setLoginInfo(loginInfo);
                }
            }
        });
    }

    /**
     * Caches the logged-in user and opens the main screen in place of the login screens.
     */
    public void onLoginSuccess(LoginInfoBean.DataBean data) {
        UserInfoCache.setLoginInfo(data);
        if (marker instanceof Activity) {
            FileOpener.openMainActivity((Activity) marker);
        }
    }

    /**
     * Fills the phone field with the number of the last logout (pref lastLoginPhoneNum).
     */
    public void fillLastLoginPhone(EditText phoneEdit) {
        String phone = PreferenceHelper.getInstance().get("lastLoginPhoneNum", "");
        phoneEdit.setText(phone);
        phoneEdit.setSelection(phone.length());
    }

    /**
     * Counts down on the get-code button; while it runs the button is disabled and grey.
     */
    public class CodeCountDownTimer extends CountDownTimer {
        /**
         * True before the first start and after each finish.
         */
        public boolean finished = true;
        private final TextView button;

        public CodeCountDownTimer(long millisInFuture, long countDownInterval, TextView button) {
            super(millisInFuture, countDownInterval);
            this.button = button;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            finished = false;
            button.setEnabled(false);
            button.setTextColor(Color.parseColor("#999999"));
            button.setText(button.getContext().getString(R.string.resend_code_left,
                    String.valueOf(millisUntilFinished / 1000)));
        }

        @Override
        public void onFinish() {
            finished = true;
            button.setText(R.string.resend_code);
            button.setTextColor(button.getResources().getColor(R.color.blue_light));
            button.setEnabled(true);
        }
    }
}
