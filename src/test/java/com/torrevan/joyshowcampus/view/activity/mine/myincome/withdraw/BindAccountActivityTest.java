/*
 * Checks the screen that binds withdrawal accounts. Each bind starts with the pay password dialog,
 * whose input is verified by a request carrying its MD5 hash. Only then does WeChat's sign-in run,
 * and the test feeds its result back by starting WXEntryActivity with the intent it produced. The
 * sign-in outcome comes from the static WXAPIFactory.authErrCode, which tests set to ERR_OK for
 * success and tearDown resets to the user-cancel code, so one test's setting does not reach the
 * next. A bound account's row opens a list menu whose rows make it preferred or unbind it.
 */
package com.torrevan.joyshowcampus.view.activity.mine.myincome.withdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Binding a withdrawal account: the pay password, WeChat's sign-in (its stand-in) and the bind
 * request; Alipay needs its app, and its sign-in (its stand-in) answers cancelled; bound accounts are made preferred or unbound.
 */
@RunWith(RobolectricTestRunner.class)
public class BindAccountActivityTest {
    /**
     * WeChat bind request path.
     */
    private static final String BIND = "AppV2/Wxpay/wechatAccountBind";
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        // Every test's pay password check succeeds.
        run = new AppRun().reply("AppV2/AppUserTransfer/transferPasswordVerify", "{\"result\":0,\"data\":{}}");
        AppRun.login("13800000017");
        // Empty role info: no account starts bound.
        UserInfoCache.setUserRoleInfo(new UserRoleBean.DataBean());
    }

    @After
    public void tearDown() {
        // The field is static, so it is reset here to keep a success from leaking into the next
        // test.
        WXAPIFactory.authErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        run.stop();
    }

    /** Taps the WeChat row, types the pay password and returns WeChat's answer to the app. */
    private Intent signInWithWechat(BindAccountActivity screen) {
        screen.findViewById(R.id.rlBindWechat).performClick();
        ((PayPasswordDialog) ShadowDialog.getLatestDialog()).getInputView().setText("123456");
        // The password goes out as the MD5 hash of the typed digits, not as the digits themselves.
        assertEquals(StringUtils.md5("123456"), run.sent("AppV2/AppUserTransfer/transferPasswordVerify").get("password"));
        // The sign-in starts only after the password check answers, so the test waits for it.
        AppRun.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent answer = AppRun.nextIntent();
        // The answer targets WXEntryActivity under the app's own package name.
        assertEquals(screen.getPackageName() + ".wxapi.WXEntryActivity", answer.getComponent().getClassName());
        return answer;
    }

    @Test
    public void aWechatAccountIsBoundAfterThePayPasswordAndSignIn() throws Exception {
        BindAccountActivity screen = AppRun.start(BindAccountActivity.class, new Intent());
        // 去开通 is the label of an unbound account.
        assertTrue(AppRun.texts(screen).contains("去开通"));
        // Set before the sign-in so the entry activity reads a success.
        WXAPIFactory.authErrCode = BaseResp.ErrCode.ERR_OK;
        run.reply(BIND, "{\"result\":0,\"data\":{}}");
        WXEntryActivity entry = AppRun.start(WXEntryActivity.class, signInWithWechat(screen));
        run.sent(BIND);
        // The entry activity finishes once the bind request has its answer.
        assertTrue(AppRun.until(entry::isFinishing));
        // The only bound account becomes the preferred one.
        assertTrue(AppRun.texts(screen).contains("已开通 优先提现"));
        assertTrue(AppRun.seen(screen.findViewById(R.id.tvWechat)));
    }

    @Test
    public void aRefusedBindClosesWechatsEntry() throws Exception {
        BindAccountActivity screen = AppRun.start(BindAccountActivity.class, new Intent());
        WXAPIFactory.authErrCode = BaseResp.ErrCode.ERR_OK;
        // Result 1 refuses the bind, so the label stays unbound.
        run.reply(BIND, "{\"result\":1,\"info\":\"该微信已绑定其他账号\",\"data\":{}}");
        WXEntryActivity entry = AppRun.start(WXEntryActivity.class, signInWithWechat(screen));
        run.sent(BIND);
        assertTrue(AppRun.until(entry::isFinishing));
        assertTrue(AppRun.texts(screen).contains("去开通"));
    }

    @Test
    public void aCancelledSignInIsToldAndClosesWechatsEntry() throws Exception {
        BindAccountActivity screen = AppRun.start(BindAccountActivity.class, new Intent());
        // With ERR_OK not set, the sign-in ends as cancelled by the user.
        WXEntryActivity entry = AppRun.start(WXEntryActivity.class, signInWithWechat(screen));
        assertTrue(AppRun.texts(screen).contains("用户取消"));
        assertTrue(AppRun.until(entry::isFinishing));
        // A cancelled sign-in sends no bind request.
        assertEquals(0, run.count(BIND));
    }

    @Test
    public void anAlipaySignInTheUserCancelsBindsNothing() throws Exception {
        ResolveInfo alipay = new ResolveInfo();
        alipay.activityInfo = new ActivityInfo();
        alipay.activityInfo.packageName = "com.eg.android.AlipayGphone";
        alipay.activityInfo.name = "AlipayLogin";
        // Registering an activity for the alipays view intent makes the package manager report
        // Alipay as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp")), alipay);
        // The infoStr reply is what the Alipay sign-in is started with.
        run.reply("AppV2/Alipay/infoStrGet", "{\"result\":0,\"data\":{\"infoStr\":\"apiname=auth\"}}");
        BindAccountActivity screen = AppRun.start(BindAccountActivity.class, new Intent());
        screen.findViewById(R.id.rlBindAlipay).performClick();
        ((PayPasswordDialog) ShadowDialog.getLatestDialog()).getInputView().setText("123456");
        run.sent("AppV2/Alipay/infoStrGet");
        // Exactly one infoStr request goes out for the one tap.
        assertEquals(1, run.count("AppV2/Alipay/infoStrGet"));
        // Gives the sign-in time to answer; its cancel must lead to nothing further.
        AppRun.idle(500);
        assertEquals(0, run.count("AppV2/Alipay/alipayAccountBind"));
        // The label is still unbound after the cancel.
        assertEquals("去开通", ((TextView) screen.findViewById(R.id.tvAlipay)).getText().toString());
    }

    @Test
    public void alipayNeedsItsApp() {
        BindAccountActivity screen = AppRun.start(BindAccountActivity.class, new Intent());
        screen.findViewById(R.id.rlBindAlipay).performClick();
        // With nothing registered for the alipays intent, the Alipay row shows only a
        // not-installed message.
        assertTrue(AppRun.texts(screen).contains("未安装支付宝客户端"));
    }

    /** Picks the row of the list menu that a bound account's row opens. */
    private static void pick(int row) {
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popup_menu_list);
        // Clicks the menu row with no view, using the row as both position and id.
        menu.performItemClick(null, row, row);
        // Lets the screen apply the choice before labels are read.
        AppRun.idle(100);
    }

    @Test
    public void theOtherBoundAccountIsPreferredAndThePreferredOneUnbound() throws Exception {
        // Both accounts start bound.
        UserInfoCache.setUserRoleInfo(new Gson().fromJson("{\"transferSetting\":{\"wechatBinded\":1,\"alipayBinded\":1}}",
                UserRoleBean.DataBean.class));
        run.reply("AppV2/AppUserTransfer/paymentAccountUnbind", "{\"result\":0,\"data\":{}}");
        BindAccountActivity screen = AppRun.start(BindAccountActivity.class, new Intent());
        TextView alipay = screen.findViewById(R.id.tvAlipay);
        // Alipay is bound but not preferred.
        assertEquals("已开通", alipay.getText().toString());
        screen.findViewById(R.id.rlBindAlipay).performClick();
        pick(0); // 设置为优先提现方式
        assertEquals("已开通 优先提现", alipay.getText().toString());
        // Only one account is preferred at a time: WeChat loses the mark once Alipay gains it.
        assertEquals("已开通", ((TextView) screen.findViewById(R.id.tvWechat)).getText().toString());

        screen.findViewById(R.id.rlBindAlipay).performClick();
        pick(0); // 解除绑定, the only row for the preferred account
        // payment_type 2 identifies Alipay in the unbind request.
        assertEquals("2", run.sent("AppV2/AppUserTransfer/paymentAccountUnbind").get("payment_type"));
        // Once unbound, the Alipay label returns to 去开通.
        assertEquals("去开通", alipay.getText().toString());
    }
}
