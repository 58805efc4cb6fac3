/*
 * Covers changing the pay password, where the current one is checked before a new one is asked
 * for, and resetting a forgotten one after an SMS code and an ID card number. Passwords are
 * expected to go out as StringUtils.md5 of the six typed digits. Each password is sent as soon as
 * its input is filled, with no button press. The verify reply's result picks the outcome: 1 shows
 * the info text, 2 shows a tries-left message, 3 offers the forgotten-password screen, and 0 moves
 * on to the new-password step.
 */
package com.torrevan.joyshowcampus.view.activity.mine.setting.account.paypwd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
import com.torrevan.library.helper.StringUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * Changing the pay password (current one checked first) and resetting a forgotten one.
 */
@RunWith(RobolectricTestRunner.class)
public class PayPwdChangeTest {
    private static final String OK = "{\"result\":0,\"info\":\"ok\"}";
    private static final String VERIFY = "AppV2/AppUserTransfer/transferPasswordVerify";
    private static final String CHANGE = "AppV2/AppUserTransfer/transferPasswordChange";
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun().reply(CHANGE, OK).reply("AppV2/AppGlobal/sendSMSCode", OK)
                .reply("AppV2/AppUserTransfer/transferSecretAnswerVerify", OK);
        AppRun.login("13800000020");
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void aWrongCurrentPasswordShowsTheTriesLeftThenTheNewOneIsSent() throws Exception {
        run.reply(VERIFY, "{\"result\":1,\"info\":\"交易密码未设置\"}");
        ModefyPayPwdActivity screen = AppRun.start(ModefyPayPwdActivity.class, new Intent());
        AppRun.type(screen, R.id.verify_pwd_input, "111111");
        // Typing six digits sends the check at once, and the request carries the md5 digest rather
        // than the digits.
        assertEquals(StringUtils.md5("111111"), run.sent(VERIFY).get("password"));
        assertTrue(AppRun.until(() -> AppRun.texts(screen).contains("交易密码未设置")));
        // The reply's counter is 2, and the message expected below names 3 tries left.
        run.reply(VERIFY, "{\"result\":2,\"info\":\"no\",\"data\":{\"counter\":2}}");
        AppRun.type(screen, R.id.verify_pwd_input, "111111");
        assertTrue(AppRun.until(() -> AppRun.texts(screen).contains("密码输入错误，您还可以输入3次")));
        run.reply(VERIFY, OK);
        AppRun.type(screen, R.id.verify_pwd_input, "123456");
        // step_1_layout becoming visible marks the move to the new-password step.
        assertTrue(AppRun.until(() -> screen.findViewById(R.id.step_1_layout).getVisibility() == View.VISIBLE));
        AppRun.type(screen, R.id.new_pay_pwd_input, "654321");
        AppRun.type(screen, R.id.confirm_pay_pwd_input, "654321");
        // Filling both new fields with the same value sends the change with that value's md5.
        assertEquals(StringUtils.md5("654321"), run.sent(CHANGE).get("password"));
        assertTrue(AppRun.until(() -> AppRun.texts(screen).contains("密码修改成功")));
        assertTrue(AppRun.until(screen::isFinishing));
    }

    @Test
    public void fiveWrongPasswordsLeadToTheForgottenPasswordScreen() throws Exception {
        run.reply(VERIFY, "{\"result\":3,\"info\":\"locked\"}");
        ModefyPayPwdActivity screen = AppRun.start(ModefyPayPwdActivity.class, new Intent());
        AppRun.type(screen, R.id.verify_pwd_input, "111111");
        run.sent(VERIFY);
        assertTrue(AppRun.until(() -> AppRun.texts(screen).contains("交易密码已错误5次，请点击忘记密码进行找回或今晚12点后再试")));
        // The lockout dialog's negative button opens ForgotPayPwdActivity and closes this screen.
        AppRun.click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(ForgotPayPwdActivity.class.getName(), AppRun.next());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aForgottenPasswordIsResetAfterTheCodeAndIdCard() {
        ForgotPayPwdActivity screen = AppRun.start(ForgotPayPwdActivity.class, new Intent());
        assertTrue(((android.widget.TextView) screen.findViewById(R.id.bind_get_code)).length() > 0);
        screen.findViewById(R.id.bind_get_code).performClick();
        assertEquals("13800000020", run.sent("AppV2/AppGlobal/sendSMSCode").get("userPhoneNumber"));
        assertTrue(AppRun.texts(screen).contains("秒后重发"));
        AppRun.type(screen, R.id.bind_phone_code_input, "5678");
        // The next button stays disabled while the ID card number is still empty.
        assertFalse(screen.findViewById(R.id.btn_next).isEnabled());
        AppRun.type(screen, R.id.identity_card_input, "110101199001011234");
        screen.findViewById(R.id.btn_next).performClick();
        Map<String, String> sent = run.sent("AppV2/AppUserTransfer/transferSecretAnswerVerify");
        assertEquals("5678", sent.get("code"));
        assertEquals("110101199001011234", sent.get("idCardNumber"));
        // The identity check's OK reply switches this same screen to the reset step.
        assertTrue(AppRun.until(() -> AppRun.texts(screen).contains("重置交易密码")));
        AppRun.type(screen, R.id.new_pay_pwd_input, "222222");
        AppRun.type(screen, R.id.confirm_pay_pwd_input, "222222");
        assertEquals(StringUtils.md5("222222"), run.sent(CHANGE).get("password"));
        assertTrue(AppRun.until(() -> AppRun.texts(screen).contains("密码重置成功")));
        // The screen finishes once the reset succeeds.
        assertTrue(screen.isFinishing());
    }
}
