/*
 * Runs the account-safety screens against OK replies for the password change, the SMS code, the
 * identity check and the phone change. Each test logs in a user marked with setNewCloudUser("1"),
 * which these tests treat as already having a password. The password form must send nothing while
 * the new and confirm fields differ. For a user marked "0" it sends only newPassword, and on a
 * refusal it stays open showing the server's info. The phone change runs verify, then modify: the
 * code goes to the current number, the identity check sends the code, and the new number is sent
 * and stored in UserInfoCache. The account-safety rows follow the two password flags, and cancel
 * account opens ApiUrls.cancelAccountUrl in a web page.
 */
package com.torrevan.joyshowcampus.view.activity.mine.setting.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.user.login.LoginInfoBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.view.activity.common.webview.WebViewActivity;
import com.torrevan.joyshowcampus.view.activity.mine.setting.account.loginpwd.ModifyLoginPwdActivity;
import com.torrevan.joyshowcampus.view.activity.mine.setting.account.loginpwd.ModifyLoginPwdSuccessActivity;
import com.torrevan.joyshowcampus.view.activity.mine.setting.account.loginpwd.SetLoginPwdSuccessActivity;
import com.torrevan.joyshowcampus.view.activity.mine.setting.account.phonenum.ModifyPhoneNumActivity;
import com.torrevan.joyshowcampus.view.activity.mine.setting.account.phonenum.ModifyPhoneNumSuccessActivity;
import com.torrevan.joyshowcampus.view.activity.mine.setting.account.phonenum.VerifyPhoneNumActivity;
import com.torrevan.library.dialog.LoadingDialogManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * Account safety: the login password change and the two-step phone number change.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountActivitiesTest {
    private static final String OK = "{\"result\":0,\"info\":\"ok\"}";
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun().reply("AppV2/AppMineCPStudent/changePassword", OK)
                .reply("AppV2/AppGlobal/sendSMSCode", OK)
                .reply("AppV2/AppMineCPStudent/checkUserIdent", OK)
                .reply("AppV2/AppMineCPStudent/changeUserPhoneNumber", OK);
        AppRun.login("13800000010");
        // Marking the login "1" sets the default case of an existing password. Tests that need "0"
        // change the cached object before starting their screen.
        LoginInfoBean.DataBean user = UserInfoCache.getLoginInfo();
        user.setNewCloudUser("1");
        UserInfoCache.setLoginInfo(user);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void theLoginPasswordIsChangedOnlyWhenBothNewOnesMatch() {
        ModifyLoginPwdActivity screen = AppRun.start(ModifyLoginPwdActivity.class, new Intent());
        AppRun.type(screen, R.id.edt_old_pwd, "oldpass");
        AppRun.type(screen, R.id.edt_new_pwd, "newpass");
        AppRun.type(screen, R.id.edt_confirm_pwd, "other");
        screen.findViewById(R.id.btn_submit).performClick();
        // Gives a request time to go out, so the null below shows that a mismatched confirm sent
        // nothing.
        AppRun.idle(300);
        assertNull(run.sent("AppV2/AppMineCPStudent/changePassword"));
        AppRun.type(screen, R.id.edt_confirm_pwd, "newpass");
        screen.findViewById(R.id.btn_submit).performClick();
        Map<String, String> sent = run.sent("AppV2/AppMineCPStudent/changePassword");
        assertEquals("oldpass", sent.get("oldPassword"));
        assertEquals("newpass", sent.get("newPassword"));
        // After the OK reply the form closes and the modify-success screen opens.
        assertTrue(AppRun.until(screen::isFinishing));
        assertEquals(ModifyLoginPwdSuccessActivity.class.getName(), AppRun.next());
    }

    @Test
    public void thePhoneIsVerifiedThenChanged() {
        VerifyPhoneNumActivity verify = AppRun.start(VerifyPhoneNumActivity.class, new Intent());
        // The current number 13800000010 is expected masked as 138XXXX0010, keeping the first
        // three and last four digits.
        assertTrue(AppRun.texts(verify).contains("138XXXX0010"));
        assertTrue(((TextView) verify.findViewById(R.id.resendButton)).length() > 0);
        verify.findViewById(R.id.resendButton).performClick();
        assertEquals("13800000010", run.sent("AppV2/AppGlobal/sendSMSCode").get("userPhoneNumber"));
        assertTrue(AppRun.until(() -> AppRun.texts(verify).contains("秒后重新获取")));
        // Once the code is sent, the button shows the countdown and is disabled.
        assertFalse(verify.findViewById(R.id.resendButton).isEnabled());
        AppRun.type(verify, R.id.code_edit, "1111");
        verify.findViewById(R.id.firstStepNextButton).performClick();
        assertEquals("1111", run.sent("AppV2/AppMineCPStudent/checkUserIdent").get("code"));
        assertTrue(AppRun.until(verify::isFinishing));
        assertEquals(ModifyPhoneNumActivity.class.getName(), AppRun.next());

        // Started by hand from a fresh intent, since Robolectric only records the next activity.
        ModifyPhoneNumActivity modify = AppRun.start(ModifyPhoneNumActivity.class, new Intent());
        AppRun.type(modify, R.id.new_phone_num_edit, "13900000011");
        AppRun.type(modify, R.id.modify_phone_verify_code_edit, "2222");
        modify.findViewById(R.id.modify_phone_num_confirm_button).performClick();
        assertEquals("13900000011", run.sent("AppV2/AppMineCPStudent/changeUserPhoneNumber").get("newPhoneNumber"));
        assertTrue(AppRun.until(modify::isFinishing));
        // After the OK reply the new number is expected in the cached login.
        assertEquals("13900000011", UserInfoCache.getLoginInfo().getCloudUserPhoneNumber());
        assertEquals(ModifyPhoneNumSuccessActivity.class.getName(), AppRun.next());
    }

    @Test
    public void theRowsFollowThePasswordsAndCancellingOpensItsPage() {
        // With newCloudUser "0" and passwordSetted 1, the screen shows set-login-password instead
        // of modify, hides set-pay-password and shows forgot-pay-password.
        UserInfoCache.getLoginInfo().setNewCloudUser("0");
        UserInfoCache.getUserRoleInfo().getTransferSetting().setPasswordSetted(1);
        AccountSafeActivity screen = AppRun.start(AccountSafeActivity.class, new Intent());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_set_login_pwd).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.layout_modify_login_pwd).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.layout_set_pay_pwd).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_forgot_pay_pwd).getVisibility());
        screen.findViewById(R.id.layout_cancel_account).performClick();
        // The application's shadow records the intent started from the cancel row, so the web page
        // is checked through it.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());

        WebViewActivity web = AppRun.start(WebViewActivity.class, page);
        assertTrue(AppRun.texts(web).contains("注销账号"));
        WebView view = web.findViewById(R.id.webview);
        assertEquals(ApiUrls.cancelAccountUrl, shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void aNewUserSetsAFirstPasswordWithoutAnOldOne() {
        UserInfoCache.getLoginInfo().setNewCloudUser("0");
        ModifyLoginPwdActivity screen = AppRun.start(ModifyLoginPwdActivity.class, new Intent());
        // A first password needs no old one, so the old-password line is hidden and the title
        // reads 设置登录密码.
        assertEquals(View.GONE, screen.findViewById(R.id.old_pwd_line).getVisibility());
        assertTrue(AppRun.texts(screen).contains("设置登录密码"));
        screen.findViewById(R.id.btn_submit).performClick();
        // An empty submit stops at the missing new password.
        assertTrue(AppRun.texts(screen).contains("请输入新密码"));
        AppRun.type(screen, R.id.edt_new_pwd, "firstpass");
        AppRun.type(screen, R.id.edt_confirm_pwd, "firstpass");
        screen.findViewById(R.id.btn_submit).performClick();
        Map<String, String> sent = run.sent("AppV2/AppMineCPStudent/changePassword");
        // oldPassword is left out of the request entirely rather than sent empty.
        assertFalse(sent.containsKey("oldPassword"));
        assertEquals("firstpass", sent.get("newPassword"));
        assertTrue(AppRun.until(screen::isFinishing));
        // After success the cached flag turns to "1", so later visits treat the password as set.
        assertEquals("1", UserInfoCache.getLoginInfo().getNewCloudUser());
        assertEquals(SetLoginPwdSuccessActivity.class.getName(), AppRun.next());
        SetLoginPwdSuccessActivity done = AppRun.start(SetLoginPwdSuccessActivity.class, new Intent());
        done.findViewById(R.id.action).performClick();
        assertTrue(done.isFinishing());
    }

    @Test
    public void aRefusedChangeShowsTheServerTextAndLeavesTheFormOpen() throws Exception {
        run.reply("AppV2/AppMineCPStudent/changePassword", "{\"result\":1,\"info\":\"原密码错误\"}");
        ModifyLoginPwdActivity screen = AppRun.start(ModifyLoginPwdActivity.class, new Intent());
        // With the default flag "1", an empty submit stops first at the missing old password.
        screen.findViewById(R.id.btn_submit).performClick();
        assertTrue(AppRun.texts(screen).contains("请输入原密码"));
        AppRun.type(screen, R.id.edt_old_pwd, "wrong");
        AppRun.type(screen, R.id.edt_new_pwd, "newpass");
        AppRun.type(screen, R.id.edt_confirm_pwd, "newpass");
        screen.findViewById(R.id.btn_submit).performClick();
        // The loading dialog shows while the request is pending and must be gone once the refusal
        // text appears.
        assertTrue(LoadingDialogManager.getInstance().isShowing());
        run.sent("AppV2/AppMineCPStudent/changePassword");
        assertTrue(AppRun.until(() -> AppRun.texts(screen).contains("原密码错误")));
        assertFalse(LoadingDialogManager.getInstance().isShowing());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void theNewNumberGetsItsCodeOnceItHasElevenDigits() {
        ModifyPhoneNumActivity modify = AppRun.start(ModifyPhoneNumActivity.class, new Intent());
        assertTrue(AppRun.texts(modify).contains("13800000010"));
        TextView getCode = modify.findViewById(R.id.get_modify_phone_verify_code_button);
        // At seven digits the get-code button stays disabled; at eleven digits it is enabled.
        AppRun.type(modify, R.id.new_phone_num_edit, "1390000");
        assertFalse(getCode.isEnabled());
        AppRun.type(modify, R.id.new_phone_num_edit, "13900000011");
        assertTrue(getCode.isEnabled());
        getCode.performClick();
        assertEquals("13900000011", run.sent("AppV2/AppGlobal/sendSMSCode").get("userPhoneNumber"));
        // While the button is disabled, its label ends with the 秒后重发 countdown text.
        assertTrue(AppRun.until(() -> getCode.getText().toString().endsWith("秒后重发")));
        assertFalse(getCode.isEnabled());
    }
}
