/*
 * Checks the WeChat pay round trip. payByWechat decodes an order with Gson, hands it to
 * PayRequest.payByWechat along with an API from WXAPIFactory and a disabled button, and starts
 * WXPayEntryActivity with the intent the app sent as the answer. The outcome comes from the static
 * WXAPIFactory.payErrCode. The paid test sets it to ERR_OK and restores ERR_USER_CANCEL in
 * finally, while the not-paid test leaves the value as found.
 */
package com.torrevan.joyshowcampus.engine.pay.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.Button;

import com.google.gson.Gson;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.pay.WxOrderBean;
import com.torrevan.joyshowcampus.presenter.mine.pay.PayRequest;
import com.torrevan.joyshowcampus.view.activity.mine.membercenter.MemberProductBuyActivity;
import com.torrevan.joyshowcampus.view.fragment.myclass.MyClassFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A WeChat payment: WeChat (the billing stand-in) answers not paid, and the app's pay entry takes
 * its not-paid path; where the test itself marks it paid, 完成 closes the purchase screens.
 */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    /** Hands an order to WeChat (the stand-in) and starts the pay entry with its answer. */
    private static WXPayEntryActivity payByWechat() {
        // The pay call and the answer intent both go through the Robolectric application.
        Application app = RuntimeEnvironment.getApplication();
        // Gson fills the order bean from the JSON field names appid, partnerid, prepayid,
        // noncestr, timestamp and sign.
        WxOrderBean.DataBean order = new Gson().fromJson("{\"appid\":\"wx1\",\"partnerid\":\"p1\","
                + "\"prepayid\":\"pre1\",\"noncestr\":\"n1\",\"timestamp\":\"1700000000\",\"sign\":\"s1\"}",
                WxOrderBean.DataBean.class);
        Button payButton = new Button(app);
        // The button starts disabled so the assertion below can show that payByWechat enables it
        // again.
        payButton.setEnabled(false);
        // PayRequest is built with two nulls; only payByWechat is exercised.
        new PayRequest(null, null).payByWechat(order, WXAPIFactory.createWXAPI(app, null), payButton);
        assertTrue(payButton.isEnabled());

        // WeChat answers at <package>.wxapi.WXPayEntryActivity, as the SDK does.
        Intent answer = shadowOf(app).getNextStartedActivity();
        // The answer has to target the package name plus ".wxapi.WXPayEntryActivity".
        assertEquals(app.getPackageName() + ".wxapi.WXPayEntryActivity", answer.getComponent().getClassName());
        return AppRun.start(WXPayEntryActivity.class, answer);
    }

    @Test
    public void aPaymentTheTestMarksPaidIsShownAndDoneClosesThePurchase() throws Exception {
        AppRun run = new AppRun();
        AppRun.login("13800000036");
        // Sets the role through MyClassFragmentTest.asRole before the purchase screen opens.
        MyClassFragmentTest.asRole("3", "", "c1");
        // The purchase screen stays open here and must be finishing once 完成 is tapped.
        MemberProductBuyActivity buy = AppRun.start(MemberProductBuyActivity.class, new Intent().putExtra("from", "consumeDetail")
                .putExtra("serviceType", "baseService").putExtra("price", "30").putExtra("payPlatform", "2")
                .putExtra("orderStartDay", "2027-01-01").putExtra("orderEndDay", "2027-06-30"));
        // ERR_OK makes the answer a paid one. The field is static, so the finally block restores
        // ERR_USER_CANCEL for the tests that follow.
        WXAPIFactory.payErrCode = BaseResp.ErrCode.ERR_OK;
        try {
            WXPayEntryActivity entry = payByWechat();
            assertTrue(AppRun.texts(entry).contains("支付成功"));
            // Clicking moreOperationLayout must finish both the pay entry and the purchase screen.
            entry.findViewById(R.id.moreOperationLayout).performClick();
            assertTrue(entry.isFinishing() && buy.isFinishing());
        } finally {
            WXAPIFactory.payErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;
            run.stop();
        }
    }

    @Test
    public void aWechatPaymentEndsNotPaid() {
        Application app = RuntimeEnvironment.getApplication();
        // payErrCode is not set here, so the answer carries whatever value the field holds.
        WXPayEntryActivity entry = payByWechat();

        // On the not-paid path the entry finishes itself and shows a cancel toast.
        assertTrue(entry.isFinishing());
        assertEquals("您取消了支付", ShadowToast.getTextOfLatestToast());
        // Scans every broadcast so the last one with action MY_ORDER_ACTION wins.
        Intent result = null;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("MY_ORDER_ACTION".equals(sent.getAction())) {
                result = sent;
            }
        }
        // The default of true means a missing orderState extra fails the check; the extra has to
        // be present and false.
        assertFalse(result.getBooleanExtra("orderState", true));
    }
}
