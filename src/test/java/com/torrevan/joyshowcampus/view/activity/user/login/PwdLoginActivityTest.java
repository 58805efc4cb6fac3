/*
 * Tests the password login screen against a backend run by AppRun, which answers per path and
 * records the parameters sent. typeAndLogin starts the screen, fills phone and password, ticks the
 * agreement and taps login; the tests then check the request, the next started screen, the cached
 * login or the on-screen texts. The pending-login fields on AppStartActivity are static and so
 * shared across tests: one test sets them so that simply starting the screen performs a login.
 * Other tests check prefilling from preferences, the privacy link, the navigation links and the
 * back key.
 */
package com.torrevan.joyshowcampus.view.activity.user.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.view.activity.AppStartActivity;
import com.torrevan.joyshowcampus.view.activity.common.webview.WebViewActivity;
import com.torrevan.library.helper.PreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Map;

/**
 * The password login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PwdLoginActivityTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        // hasPendingLogin is static, so it is reset here; otherwise a pending login left by one
        // test would fire when the next test starts the screen.
        AppStartActivity.hasPendingLogin = false;
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /**
     * Sets text directly instead of typing, and returns the activity so callers can read its texts
     * or tap it again.
     */
    private PwdLoginActivity typeAndLogin(String phone, String password) {
        PwdLoginActivity login = AppRun.start(PwdLoginActivity.class, new Intent());
        ((TextView) login.findViewById(R.id.et_phone_number)).setText(phone);
        ((TextView) login.findViewById(R.id.et_pwd)).setText(password);
        ((CheckBox) login.findViewById(R.id.cb_agreement)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void logsInWithPhoneAndPasswordAndOpensTheMainScreen() throws Exception {
        // The data object's cloudUserGUID "u-9" is what the final assertion expects to find in
        // UserInfoCache.
        run.reply("AppV2/AppGlobal/login", "{\"result\":0,\"info\":\"登录成功\",\"data\":"
                + "{\"cloudUserGUID\":\"u-9\",\"cloudUserPhoneNumber\":\"13800000002\"}}");
        typeAndLogin("13800000002", "secret9");
        Map<String, String> sent = run.sent("AppV2/AppGlobal/login");
        assertEquals("13800000002", sent.get("userPhoneNumber"));
        // The password is sent in the "code" field, and codeType "3" marks it as a password rather
        // than an SMS code.
        assertEquals("secret9", sent.get("code"));
        assertEquals("3", sent.get("codeType"));
        assertTrue(AppRun.until(() -> AppRun.MAIN.equals(AppRun.next())));
        // A successful login leaves the reply's user data in UserInfoCache.
        assertEquals("u-9", UserInfoCache.getLoginInfo().getCloudUserGUID());
    }

    @Test
    public void aLoginLinkLogsTheSignedInUserOutFirst() throws Exception {
        // A user is already signed in with a different number before the pending login is set up.
        AppRun.login("13800000010");
        run.reply("AppV2/AppGlobal/logout", "{\"result\":0}");
        AppStartActivity.pendingLoginName = "13800000011";
        AppStartActivity.pendingLoginPassword = "secret11";
        AppStartActivity.hasPendingLogin = true;
        // Starting the screen with a pending login is enough to trigger it: no field is filled and
        // no button is tapped.
        AppRun.start(PwdLoginActivity.class, new Intent());
        assertTrue(run.sent("AppV2/AppGlobal/logout") != null);
        // The pending login goes to the AppExtraNeed login path, not the AppGlobal one used by the
        // button.
        assertEquals("13800000011", run.sent("AppV2/AppExtraNeed/login").get("userPhoneNumber"));
        // After the logout and pending login, the stored last-login phone still holds the first
        // user's number.
        assertEquals("13800000010", PreferenceHelper.getInstance().get("lastLoginPhoneNum", ""));
    }

    @Test
    public void aShortPasswordIsRefused() {
        // Five characters, one below the six-character minimum the refusal message names.
        PwdLoginActivity login = typeAndLogin("13800000002", "12345");
        assertTrue(AppRun.texts(login).contains("密码不能小于6位"));
        // Idling 500 ms gives a stray request time to appear before the test asserts that none was
        // sent.
        AppRun.idle(500);
        assertNull(run.sent("AppV2/AppGlobal/login"));
    }

    @Test
    public void aRefusalAndAnUntickedAgreementKeepTheUserOnTheLogin() {
        // No login reply is registered here, and the screen is expected to show a text containing
        // "no data for"; a null next() then means no screen was started.
        PwdLoginActivity login = typeAndLogin("13800000013", "secret13");
        assertTrue(AppRun.until(() -> AppRun.texts(login).contains("no data for")));
        assertNull(AppRun.next());
        ((CheckBox) login.findViewById(R.id.cb_agreement)).setChecked(false);
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(AppRun.texts(login).contains("请阅读并同意《服务协议》、《隐私政策》和《儿童隐私政策》"));
        // A count of one shows that only the first, ticked attempt reached the backend; the
        // unticked tap sent nothing.
        assertEquals(1, run.count("AppV2/AppGlobal/login"));
    }

    @Test
    public void prefillsTheLastPhoneAndChecksForAnUpdate() {
        AppRun.pref("lastLoginPhoneNum", "13900000003");
        PwdLoginActivity login = AppRun.start(PwdLoginActivity.class, new Intent());
        assertEquals("13900000003", ((TextView) login.findViewById(R.id.et_phone_number)).getText().toString());
        // The version check is recorded under a full host path rather than a relative API path,
        // and a non-null entry shows it was requested on start.
        assertTrue(run.sent("https/app.school.example/AppV2/AppGlobal/getAppVersionInfo") != null);
    }

    @Test
    public void thePrivacyLinkOpensItsWebPage() {
        PwdLoginActivity login = AppRun.start(PwdLoginActivity.class, new Intent());
        login.findViewById(R.id.tv_privacy_text).performClick();
        // The link's intent is taken from Robolectric and started by hand, so the web screen's
        // title and loaded URL can be checked.
        Intent page = Shadows.shadowOf(login).getNextStartedActivity();
        WebViewActivity web = AppRun.start(WebViewActivity.class, page);
        assertTrue(AppRun.texts(web).contains("隐私政策"));
        WebView view = web.findViewById(R.id.webview);
        assertEquals(ApiUrls.privacyPolicyUrl, Shadows.shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void opensSignUpQuickLoginAndPasswordResetAndBackLeaves() {
        PwdLoginActivity login = AppRun.start(PwdLoginActivity.class, new Intent());
        // The sign-up link is found by its visible text; the other two links are found by id.
        AppRun.touch(login.getWindow().getDecorView(), "快速注册");
        assertEquals(RegisterActivity.class.getName(), AppRun.next());
        login.findViewById(R.id.tv_quick_login).performClick();
        assertEquals(QuickLoginActivity.class.getName(), AppRun.next());
        login.findViewById(R.id.tv_forget_pwd).performClick();
        assertEquals(FindbackLoginPwdActivity.class.getName(), AppRun.next());
        // The back key is sent through onKeyDown and is expected to finish the activity.
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(login.isFinishing());
    }
}
