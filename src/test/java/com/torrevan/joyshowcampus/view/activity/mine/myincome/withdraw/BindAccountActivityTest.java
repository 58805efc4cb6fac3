package com.torrevan.joyshowcampus.view.activity.mine.myincome.withdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.user.roleinfo.UserRoleBean;
import com.torrevan.joyshowcampus.common.dialog.PayPasswordDialog;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.pay.wxapi.WXEntryActivity;
import com.torrevan.library.helper.StringUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Binding a withdrawal account: the pay password, WeChat's sign-in (its stand-in) and the bind
 * request; Alipay needs its app.
 */
@RunWith(RobolectricTestRunner.class)
public class BindAccountActivityTest {
    private static final String BIND = "AppV2/Wxpay/wechatAccountBind";
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun().reply("AppV2/AppUserTransfer/transferPasswordVerify", "{\"result\":0,\"data\":{}}");
        AppRun.login("13800000017");
        UserInfoCache.setUserRoleInfo(new UserRoleBean.DataBean());
    }

    @After
    public void tearDown() {
        WXAPIFactory.authErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        run.stop();
    }

    /** Taps the WeChat row, types the pay password and returns WeChat's answer to the app. */
    private Intent signInWithWechat(BindAccountActivity screen) {
        screen.findViewById(R.id.rlBindWechat).performClick();
        ((PayPasswordDialog) ShadowDialog.getLatestDialog()).getInputView().setText("123456");
        assertEquals(StringUtils.md5("123456"), run.sent("AppV2/AppUserTransfer/transferPasswordVerify").get("password"));
        Intent answer = AppRun.nextIntent();
        assertEquals(screen.getPackageName() + ".wxapi.WXEntryActivity", answer.getComponent().getClassName());
        return answer;
    }

    @Test
    public void aWechatAccountIsBoundAfterThePayPasswordAndSignIn() throws Exception {
        BindAccountActivity screen = AppRun.start(BindAccountActivity.class, new Intent());
        assertTrue(AppRun.texts(screen).contains("去开通"));
        WXAPIFactory.authErrCode = BaseResp.ErrCode.ERR_OK;
        run.reply(BIND, "{\"result\":0,\"data\":{}}");
        WXEntryActivity entry = AppRun.start(WXEntryActivity.class, signInWithWechat(screen));
        run.sent(BIND);
        assertTrue(entry.isFinishing());
        assertTrue(AppRun.texts(screen).contains("已开通 优先提现"));
    }

    @Test
    public void aRefusedBindClosesWechatsEntry() throws Exception {
        BindAccountActivity screen = AppRun.start(BindAccountActivity.class, new Intent());
        WXAPIFactory.authErrCode = BaseResp.ErrCode.ERR_OK;
        run.reply(BIND, "{\"result\":1,\"info\":\"该微信已绑定其他账号\",\"data\":{}}");
        WXEntryActivity entry = AppRun.start(WXEntryActivity.class, signInWithWechat(screen));
        run.sent(BIND);
        assertTrue(entry.isFinishing());
        assertTrue(AppRun.texts(screen).contains("去开通"));
    }

    @Test
    public void alipayNeedsItsApp() {
        BindAccountActivity screen = AppRun.start(BindAccountActivity.class, new Intent());
        screen.findViewById(R.id.rlBindAlipay).performClick();
        assertTrue(AppRun.texts(screen).contains("未安装支付宝客户端"));
    }
}
