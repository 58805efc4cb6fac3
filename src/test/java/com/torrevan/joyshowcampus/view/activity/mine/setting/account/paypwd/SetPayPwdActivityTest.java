package com.torrevan.joyshowcampus.view.activity.mine.setting.account.paypwd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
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
        run = new AppRun().reply("AppV2/AppUserTransfer/transferPasswordSet", "{\"result\":0,\"info\":\"ok\"}");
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
        first.setText("123456");
        confirm.setText("654321");
        assertTrue(AppRun.texts(screen).contains("两次输入密码不一致"));
        first.setText("123456");
        confirm.setText("123456");
        TextView idCard = screen.findViewById(R.id.id_card_edit);
        idCard.setText("1234");
        screen.findViewById(R.id.set_pwd_btn).performClick();
        assertTrue(AppRun.texts(screen).contains("身份证号码输入错误，请重新输入"));
        assertNull(run.sent("AppV2/AppUserTransfer/transferPasswordSet"));
        idCard.setText("110101199001011234");
        screen.findViewById(R.id.set_pwd_btn).performClick();
        Map<String, String> sent = run.sent("AppV2/AppUserTransfer/transferPasswordSet");
        assertEquals(StringUtils.md5("123456"), sent.get("password"));
        assertEquals("110101199001011234", sent.get("idCardNumber"));
        AppRun.idle(500);
        assertEquals(1, UserInfoCache.getUserRoleInfo().getTransferSetting().getPasswordSetted());
    }
}
