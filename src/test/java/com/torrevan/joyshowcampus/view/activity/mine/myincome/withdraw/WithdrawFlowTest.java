/*
 * Drives the withdrawal screens under Robolectric against canned server replies registered on an
 * AppRun, then checks the parameters each request carried and the texts and intents the screens
 * produce. Every test logs in with the same phone number and seeds a bound payment channel in
 * UserInfoCache before any screen starts; which channel is bound decides whether the withdrawal
 * goes to the WeChat or the Alipay transfer. The withdraw helper starts the screen, enters the
 * amount and the pay password, and started waits for the activity the app launches once a reply
 * came back. Replies are registered before the step that triggers each request.
 */
package com.torrevan.joyshowcampus.view.activity.mine.myincome.withdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.user.roleinfo.UserRoleBean;
import com.torrevan.joyshowcampus.common.dialog.PayPasswordDialog;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.view.activity.mine.setting.account.paypwd.ForgotPayPwdActivity;
import com.torrevan.library.helper.StringUtils;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A withdrawal after the pay password, its result and detail screens, the statement list, a wrong
 * and a locked pay password, and an Alipay withdrawal the server refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class WithdrawFlowTest {
    /**
     * Path of the pay-password check, which every withdrawal through the withdraw helper passes
     * before any transfer is sent.
     */
    private static final String VERIFY = "AppV2/AppUserTransfer/transferPasswordVerify";
    /**
     * Created fresh in setUp and stopped in tearDown, so every test works on its own harness.
     */
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        AppRun.login("13800000016");
        // Marks WeChat as bound, so the default withdrawal goes to WxpayTransfer; the Alipay test
        // replaces this with alipayBinded and the same steps go to AlipayTransfer.
        UserInfoCache.setUserRoleInfo(new Gson().fromJson("{\"transferSetting\":{\"wechatBinded\":1}}",
                UserRoleBean.DataBean.class));
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** Waits for the screen the app starts on a reply; its intent. */
    private static Intent started() {
        // peekNextStartedActivity only looks at the queue, so the wait does not consume the intent
        // and nextIntent can still return it.
        AppRun.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return AppRun.nextIntent();
    }

    /** Asks for 50 and types the pay password into the dialog that opens. */
    private static WithdrawActivity withdraw() {
        // The screen gets 100 as availableWithdraw and is then asked for 50, an amount below it.
        WithdrawActivity screen = AppRun.start(WithdrawActivity.class, new Intent().putExtra("availableWithdraw", "100"));
        ((EditText) screen.findViewById(R.id.et_amount)).setText("50");
        // Submitting opens a PayPasswordDialog, and getLatestDialog is cast to it, so the dialog
        // must be the last one shown; typing the six digits alone is what sends the verify
        // request, as callers read run.sent(VERIFY) right after without pressing anything else.
        screen.findViewById(R.id.btn_submit).performClick();
        ((PayPasswordDialog) ShadowDialog.getLatestDialog()).getInputView().setText("123456");
        return screen;
    }

    @Test
    public void aWithdrawalShowsItsResultAndDetails() throws Exception {
        // Three replies cover the chain the screens walk: the password check, the WeChat transfer
        // whose trade_no T1 is carried on to the result, and the record detail the details screen
        // fetches later.
        run.reply(VERIFY, "{\"result\":0,\"data\":{}}")
                .reply("AppV2/Wxpay/WxpayTransfer", "{\"result\":0,\"data\":{\"trade_no\":\"T1\"}}")
                .reply("AppV2/AppUserTransfer/transferRecordDetail", "{\"result\":0,\"data\":{\"record\":{"
                        + "\"payment_type\":\"1\",\"amount\":\"50\",\"payment_status\":\"1\",\"createTime\":\"2026-12-16 10:00\"}}}");
        withdraw();
        // The password goes out as the StringUtils.md5 hash of the typed digits, not as the digits
        // themselves.
        assertEquals(StringUtils.md5("123456"), run.sent(VERIFY).get("password"));
        assertEquals("50", run.sent("AppV2/Wxpay/WxpayTransfer").get("amount"));
        // The result screen is not run automatically; its intent is captured here and started by
        // hand below.
        Intent result = started();
        assertEquals("T1", result.getStringExtra("tradeNum"));
        // Status "1" follows a transfer reply with result 0; the refused Alipay transfer below
        // carries "0" instead.
        assertEquals("1", result.getStringExtra("paymentStatus"));

        WithdrawResultActivity done = AppRun.start(WithdrawResultActivity.class, result);
        // The amount from the intent is shown with a currency sign and a space.
        assertTrue(AppRun.texts(done).contains("¥ 50"));
        done.findViewById(R.id.btn_done).performClick();
        // The done button leads to the details screen, started by hand from the intent it queued.
        WithdrawResultDetailsActivity details = AppRun.start(WithdrawResultDetailsActivity.class, AppRun.nextIntent());
        // The details screen asks for the record by the trade number it received, T1.
        assertEquals("T1", run.sent("AppV2/AppUserTransfer/transferRecordDetail").get("trade_no"));
        String texts = AppRun.texts(details);
        // payment_type "1" in the detail reply is shown with the WeChat withdrawal label.
        assertTrue(texts, texts.contains("微信提现") && texts.contains("2026-12-16 10:00") && texts.contains("T1"));
    }

    @Test
    public void aWrongPayPasswordTellsTheTriesLeftUntilItIsLocked() throws Exception {
        // counter counts wrong tries so far: with 2 the screen is expected to say 3 are left,
        // which is 5 minus 2, matching the lock at the fifth.
        run.reply(VERIFY, "{\"result\":1,\"info\":\"密码错误\",\"data\":{\"counter\":2}}");
        WithdrawActivity screen = withdraw();
        // Only that the verify request went out is checked here, not its parameters.
        run.sent(VERIFY);
        assertTrue(AppRun.until(() -> AppRun.texts(screen).contains("交易密码错误，您还可以输入3次")));

        // The fifth wrong password locks it: the way to the forgotten-password screen.
        run.reply(VERIFY, "{\"result\":1,\"info\":\"密码错误\",\"data\":{\"counter\":5}}");
        // The wrong-password message is shown in a dialog, so the latest dialog need not be the
        // password one; the last PayPasswordDialog among all shown dialogs is taken instead.
        ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof PayPasswordDialog).reduce((a, b) -> b)
                .map(d -> ((PayPasswordDialog) d).getInputView()).get().setText("654321");
        assertTrue(AppRun.until(() -> AppRun.texts(screen).contains("交易密码已错误5次，请点击忘记密码进行找回或今晚12点后再试")));
        // The negative button of the lock dialog is the way to ForgotPayPwdActivity.
        AppRun.click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(ForgotPayPwdActivity.class.getName(), AppRun.next());
    }

    @Test
    public void anAlipayWithdrawalTheServerRefusesShowsAFailedResult() throws Exception {
        // Only alipayBinded is set now, so the same withdraw helper ends in AlipayTransfer instead
        // of WxpayTransfer.
        UserInfoCache.setUserRoleInfo(new Gson().fromJson("{\"transferSetting\":{\"alipayBinded\":1}}",
                UserRoleBean.DataBean.class));
        // The transfer reply has result 1 with a reason in info, yet still carries trade_no T2.
        run.reply(VERIFY, "{\"result\":0,\"data\":{}}")
                .reply("AppV2/Alipay/AlipayTransfer", "{\"result\":1,\"info\":\"超过当日次数\",\"data\":{\"trade_no\":\"T2\"}}");
        WithdrawActivity screen = withdraw();
        // The screen names the Alipay channel before anything is sent.
        assertTrue(AppRun.texts(screen).contains("支付宝提现"));
        assertEquals("50", run.sent("AppV2/Alipay/AlipayTransfer").get("amount"));
        // The server's reason is shown to the user as it came.
        assertTrue(AppRun.until(() -> AppRun.texts(screen).contains("超过当日次数")));
        Intent result = started();
        // A refused transfer still opens the result screen, with trade number T2 and payment
        // status "0".
        assertEquals("T2|0", result.getStringExtra("tradeNum") + "|" + result.getStringExtra("paymentStatus"));
    }

    @Test
    public void theStatementListsWithdrawalsAndOpensOne() throws Exception {
        // One record, trade_no T9 and amount 20, so the list is expected to show "¥ 20".
        run.reply("AppV2/AppUserTransfer/transferRecordGet", "{\"result\":0,\"data\":{\"records\":[{\"recordAID\":\"r1\","
                + "\"trade_no\":\"T9\",\"amount\":\"20\",\"payment_type\":\"1\",\"payment_status\":\"0\",\"createTime\":\"2026-12-01\"}]}}");
        WithdrawActivity withdraw = AppRun.start(WithdrawActivity.class, new Intent().putExtra("availableWithdraw", "100"));
        // The statement entry must be visible on the withdraw screen; the statement screen itself
        // is started directly rather than through that entry.
        assertTrue(AppRun.seen(withdraw.findViewById(R.id.rl_statement)));
        WithdrawStatementActivity screen = AppRun.start(WithdrawStatementActivity.class, new Intent());
        // The first page is asked for with recordAID "0".
        assertEquals("0", run.sent("AppV2/AppUserTransfer/transferRecordGet").get("recordAID"));
        assertTrue(AppRun.until(() -> AppRun.texts(screen).contains("¥ 20")));
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.listView_record)).getRefreshableView();
        // Children of the list start with its header views, so the first record sits at
        // getHeaderViewsCount().
        list.getChildAt(list.getHeaderViewsCount()).performClick();
        // Opening a record passes its trade_no on as tradeNum.
        assertEquals("T9", AppRun.nextIntent().getStringExtra("tradeNum"));
    }
}
