/*
 * Drives the code login, sign-up and password-reset screens under Robolectric. An AppRun instance
 * answers each API path with a registered reply and records the parameters each screen sends.
 * setUp gives every test a new run with success replies for the SMS-code, login, sign-up and
 * password-change paths, and tearDown stops it. Each test fills fields and taps controls in the
 * order a user would, then checks the recorded request and the screen that AppRun.next() reports
 * as started. The one exception is the voice-code reply, which is registered inside its own test.
 */
package com.torrevan.joyshowcampus.view.activity.user.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * Quick login with a code, sign-up and the login password reset.
 */
@RunWith(RobolectricTestRunner.class)
public class CodeLoginActivitiesTest {
    /**
     * Minimal success reply, with result 0 and no data, shared by the SMS-code and password-change
     * paths.
     */
    private static final String OK = "{\"result\":0,\"info\":\"ok\"}";
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        // The login and sign-up replies also carry a data object with a cloudUserGUID, so those
        // screens get a user id along with result 0.
        run = new AppRun().reply("AppV2/AppGlobal/sendSMSCode", OK)
                .reply("AppV2/AppGlobal/login", "{\"result\":0,\"info\":\"ok\",\"data\":{\"cloudUserGUID\":\"u-5\"}}")
                .reply("AppV2/AppGlobal/signUp", "{\"result\":0,\"info\":\"ok\",\"data\":{\"cloudUserGUID\":\"u-6\"}}")
                .reply("AppV2/AppGlobal/changePassword", OK);
    }

    @After
    public void tearDown() {
        // setUp builds a new run for each test, so stopping this one leaves no replies for the
        // next test.
        run.stop();
    }

    @Test
    public void quickLoginOffersSignUpGetsACodeCountsDownAndLogsIn() {
        QuickLoginActivity quick = AppRun.start(QuickLoginActivity.class, new Intent());
        // The sign-up link is tried before any field is filled; next() is compared with the class
        // name of the activity that was started.
        quick.findViewById(R.id.tv_register).performClick();
        assertEquals(RegisterActivity.class.getName(), AppRun.next());
        TextView getCode = quick.findViewById(R.id.layout_get_code);
        // Eleven digits turn the get-code control on; the next test shows that ten digits leave it
        // off.
        AppRun.type(quick, R.id.edit_phone_number, "13800000005");
        assertTrue(getCode.isEnabled());
        getCode.performClick();
        assertEquals("13800000005", run.sent("AppV2/AppGlobal/sendSMSCode").get("userPhoneNumber"));
        // The countdown shows as the control turning disabled after the request, which the test
        // waits for with until instead of checking at once.
        assertTrue(AppRun.until(() -> !getCode.isEnabled()));
        AppRun.type(quick, R.id.edit_code, "4321");
        ((CheckBox) quick.findViewById(R.id.cb_agree)).setChecked(true);
        quick.findViewById(R.id.button_login).performClick();
        Map<String, String> sent = run.sent("AppV2/AppGlobal/login");
        assertEquals("4321", sent.get("code"));
        // codeType "1" goes with an SMS code in the code field; the password login sends "3" with
        // the password in that same field.
        assertEquals("1", sent.get("codeType"));
        // A successful code login ends on the main screen, named by AppRun.MAIN.
        assertTrue(AppRun.until(() -> AppRun.MAIN.equals(AppRun.next())));
    }

    @Test
    public void theCodeWaitsForElevenDigitsAndMayComeByVoice() throws Exception {
        QuickLoginActivity quick = AppRun.start(QuickLoginActivity.class, new Intent());
        // Ten digits, one short of a full number.
        AppRun.type(quick, R.id.edit_phone_number, "1380000000");
        assertFalse(quick.findViewById(R.id.layout_get_code).isEnabled());
        // The voice-code reply is registered only after the disabled check, and its info text is
        // what the screen is later expected to show.
        run.reply("AppV2/AppGlobal/sendVoiceCode", "{\"result\":0,\"info\":\"语音验证码已发送\"}");
        AppRun.type(quick, R.id.edit_phone_number, "13800000008");
        // The voice-code option must be visible once the number reaches eleven digits.
        assertTrue(AppRun.seen(quick.findViewById(R.id.voice_code)));
        quick.findViewById(R.id.voice_code).performClick();
        assertEquals("13800000008", run.sent("AppV2/AppGlobal/sendVoiceCode").get("userPhoneNumber"));
        // The reply's info text appearing on screen is the sign that the reply was handled.
        assertTrue(AppRun.until(() -> AppRun.texts(quick).contains("语音验证码已发送")));
    }

    @Test
    public void signUpRefusesTwoDifferentPasswordsThenSignsUp() {
        RegisterActivity register = AppRun.start(RegisterActivity.class, new Intent());
        AppRun.type(register, R.id.edit_phone_number, "13800000006");
        AppRun.type(register, R.id.edit_code, "1234");
        AppRun.type(register, R.id.edit_pwd, "secret6");
        // The confirmation differs from the password only in its last character, "6" against "7".
        AppRun.type(register, R.id.edit_confirm_pwd, "secret7");
        ((CheckBox) register.findViewById(R.id.cb_agree)).setChecked(true);
        register.findViewById(R.id.button_login).performClick();
        assertTrue(AppRun.texts(register).contains("两次输入的密码不一致！"));
        // Idling 300 ms gives any request time to be recorded before the test asserts that signUp
        // was never sent.
        AppRun.idle(300);
        assertNull(run.sent("AppV2/AppGlobal/signUp"));
        // Only the confirmation is corrected; the same button then sends signUp with the matching
        // password.
        AppRun.type(register, R.id.edit_confirm_pwd, "secret6");
        register.findViewById(R.id.button_login).performClick();
        Map<String, String> sent = run.sent("AppV2/AppGlobal/signUp");
        assertEquals("secret6", sent.get("password"));
        assertTrue(AppRun.until(() -> AppRun.MAIN.equals(AppRun.next())));
    }

    @Test
    public void resetGetsACodeSendsTheNewPasswordAndOpensTheLogin() {
        // No phone field is typed on the reset screen, so the number sent must come from this
        // stored last-login phone.
        AppRun.pref("lastLoginPhoneNum", "13800000007");
        FindbackLoginPwdActivity reset = AppRun.start(FindbackLoginPwdActivity.class, new Intent());
        TextView getCode = reset.findViewById(R.id.tv_get_verification_code);
        getCode.performClick();
        assertEquals("13800000007", run.sent("AppV2/AppGlobal/sendSMSCode").get("userPhoneNumber"));
        // The countdown is read from the get-code text, which is expected to end with the
        // seconds-until-resend suffix.
        assertTrue(AppRun.until(() -> getCode.getText().toString().endsWith("秒后重发")));
        AppRun.type(reset, R.id.et_verification_code, "5678");
        AppRun.type(reset, R.id.et_new_pwd, "newpass1");
        AppRun.type(reset, R.id.et_confirm_pwd, "newpass1");
        // The confirm control is found by its visible text rather than by an id.
        AppRun.touch(reset.getWindow().getDecorView(), "确定");
        Map<String, String> sent = run.sent("AppV2/AppGlobal/changePassword");
        assertEquals("newpass1", sent.get("password"));
        assertEquals("5678", sent.get("code"));
        // A reset leads to the password login screen, not to the main screen.
        assertTrue(AppRun.until(() -> PwdLoginActivity.class.getName().equals(AppRun.next())));
    }
}
