/*
 * Runs the pay-password screen against replies registered on AppRun. A confirmation that differs
 * from the first entry is refused on screen, and so is a 4-digit identity number, which also sends
 * no request. A matching pair with an 18-digit number sends the MD5 of the password and flips the
 * cached passwordSetted flag to 1. The second case adds a teacher entry to the cached roles first,
 * so a successful set finishes the screen and names AuthenticationBeforeSetPayPwdActivity as the
 * next one. On that screen a 16-character certificate code is refused and a 17-character one is
 * sent with a sign field.
 */
package com.torrevan.joyshowcampus.view.activity.mine.setting.account.paypwd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.user.roleinfo.TeacherRoleInfoBean;
import com.torrevan.joyshowcampus.bean.user.roleinfo.UserRoleBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.library.helper.StringUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * Setting the pay password: typed twice, then the identity card number.
 */
@RunWith(RobolectricTestRunner.class)
public class SetPayPwdActivityTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        // Both transfer endpoints answer result 0, and the success paths asserted below rely on
        // that.
        run = new AppRun().reply("AppV2/AppUserTransfer/transferPasswordSet", "{\"result\":0,\"info\":\"ok\"}")
                .reply("AppV2/AppUserTransfer/transferCertificationSet", "{\"result\":0,\"info\":\"ok\"}");
        AppRun.login("13800000012");
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void aMismatchRestartsAndAMatchWithTheIdCardIsSent() {
        SetPayPwdActivity screen = AppRun.start(SetPayPwdActivity.class, new Intent());
        TextView first = screen.findViewById(R.id.pwd_input_view);
        TextView confirm = screen.findViewById(R.id.confirm_pwd_input_view);
        // Before anything is typed in the first field, the confirm field is expected to be hidden.
        assertFalse(AppRun.seen(confirm));
        first.setText("123456");
        confirm.setText("654321");
        // No button is pressed, so typing the confirmation alone triggers the comparison: 123456
        // against 654321 gives the mismatch text.
        assertTrue(AppRun.texts(screen).contains("两次输入密码不一致"));
        // After the mismatch both fields are typed again, this time with the same six digits.
        first.setText("123456");
        confirm.setText("123456");
        TextView idCard = screen.findViewById(R.id.id_card_edit);
        idCard.setText("1234");
        screen.findViewById(R.id.set_pwd_btn).performClick();
        // A 4-digit identity number fails the local check, and the assertNull below shows that no
        // password request left the app.
        assertTrue(AppRun.texts(screen).contains("身份证号码输入错误，请重新输入"));
        assertNull(run.sent("AppV2/AppUserTransfer/transferPasswordSet"));
        idCard.setText("110101199001011234");
        screen.findViewById(R.id.set_pwd_btn).performClick();
        Map<String, String> sent = run.sent("AppV2/AppUserTransfer/transferPasswordSet");
        // The password is expected as StringUtils.md5 of the typed digits, not as the digits
        // themselves.
        assertEquals(StringUtils.md5("123456"), sent.get("password"));
        assertEquals("110101199001011234", sent.get("idCardNumber"));
        // Reading the flag from UserInfoCache shows the screen writes the new state into the cache
        // after the ok reply.
        assertTrue(AppRun.until(() -> UserInfoCache.getUserRoleInfo().getTransferSetting().getPasswordSetted() == 1));
    }

    @Test
    public void aTeacherGivesTheQualificationAfterSettingThePassword() {
        UserRoleBean.DataBean roles = UserInfoCache.getUserRoleInfo();
        // With one TeacherRoleInfoBean in the cached roles, the screen sends the user on to the
        // qualification check after the password is set.
        roles.getTeacher().add(new TeacherRoleInfoBean());
        SetPayPwdActivity screen = AppRun.start(SetPayPwdActivity.class, new Intent());
        AppRun.type(screen, R.id.pwd_input_view, "123456");
        AppRun.type(screen, R.id.confirm_pwd_input_view, "123456");
        AppRun.type(screen, R.id.id_card_edit, "110101199001011234");
        screen.findViewById(R.id.set_pwd_btn).performClick();
        // Only the request itself matters here; its fields are already covered by the first test.
        run.sent("AppV2/AppUserTransfer/transferPasswordSet");
        assertTrue(AppRun.until(screen::isFinishing));
        assertEquals(AuthenticationBeforeSetPayPwdActivity.class.getName(), AppRun.next());

        // AppRun.next is compared with a class name, so the qualification screen is started
        // separately with an empty intent.
        AuthenticationBeforeSetPayPwdActivity check = AppRun.start(AuthenticationBeforeSetPayPwdActivity.class, new Intent());
        AppRun.type(check, R.id.authentication_name_input, "王老师");
        AppRun.type(check, R.id.certification_id_input, "1234567890123456");
        check.findViewById(R.id.authentication_submit).performClick();
        assertTrue(AppRun.texts(check).contains("教师资格证书编码输入错误，请重新输入"));
        // The code is refused at 16 characters and sent at 17, so 17 is the length this check
        // accepts.
        AppRun.type(check, R.id.certification_id_input, "12345678901234567");
        check.findViewById(R.id.authentication_submit).performClick();
        Map<String, String> sent = run.sent("AppV2/AppUserTransfer/transferCertificationSet");
        assertEquals("王老师", sent.get("name"));
        assertEquals("12345678901234567", sent.get("teacherCertificationId"));
        // The sign value is produced inside the app, so only its presence is checked.
        assertTrue(sent.containsKey("sign"));
        assertTrue(AppRun.until(check::isFinishing));
        // After the ok reply the cached transferCertificated flag is expected to read 1.
        assertEquals(1, UserInfoCache.getUserRoleInfo().getTransferSetting().getTransferCertificated());
    }
}
