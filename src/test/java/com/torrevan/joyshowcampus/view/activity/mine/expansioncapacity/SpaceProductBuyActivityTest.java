/*
 * Drives the storage purchase screen with the extras its two callers send: a new plan from the
 * plan choice page, and an unpaid order from the order detail. The first pay click is sent before
 * any reply is registered for the order path, and the pay button must come back enabled. After a
 * WeChat prepay reply is registered, the second click must start the app's own WXPayEntryActivity.
 * The role comes from MyClassFragmentTest.asRole, and the user GUID from the login in setUp.
 */
package com.torrevan.joyshowcampus.view.activity.mine.expansioncapacity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;

import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.view.fragment.myclass.MyClassFragmentTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Map;

/**
 * Paying for storage: a refused order gives the pay button back, and a WeChat order is handed to
 * WeChat, whose stand-in answers at the app's pay entry (unpaid); an unpaid order is paid again.
 */
@RunWith(RobolectricTestRunner.class)
public class SpaceProductBuyActivityTest {
    /**
     * The WeChat order path, against whose parameters the first click is checked.
     */
    private static final String ORDER = "AppV2/Wxpay/createAppStorageServiceOrder";
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        AppRun.login("13800000013");
        MyClassFragmentTest.asRole("2", "1", "c1");
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void aWechatOrderIsSentAndHandedToWechat() throws Exception {
        // The extras the plan choice page sends.
        SpaceProductBuyActivity screen = AppRun.start(SpaceProductBuyActivity.class, new Intent()
                .putExtra("from", "orderSpace").putExtra("storageServiceList", new ArrayList<String>())
                .putExtra("space", "10").putExtra("price", "50").putExtra("serviceAID", "sv1"));
        // space "10" is shown as 10GB.
        assertTrue(AppRun.texts(screen).contains("10GB"));
        // Choosing the WeChat row makes the order send payPlatform "2".
        screen.findViewById(R.id.wxPayLayout).performClick();
        ((CheckBox) screen.findViewById(R.id.checkBox)).setChecked(true);
        Button pay = screen.findViewById(R.id.payButton);
        pay.performClick();
        Map<String, String> sent = run.sent(ORDER);
        assertEquals("2", sent.get("payPlatform"));
        assertEquals("sv1", sent.get("serviceAID"));
        assertEquals("u-1", sent.get("cloudUserGUID"));
        // Without an order reply the pay button is given back, which this wait confirms.
        assertTrue(AppRun.until(pay::isEnabled));

        run.reply(ORDER, "{\"result\":0,\"data\":{\"appid\":\"wx1\",\"partnerid\":\"p1\",\"prepayid\":\"pre1\","
                + "\"noncestr\":\"n1\",\"timestamp\":\"1700000000\",\"sign\":\"s1\"}}");
        pay.performClick();
        // Waits until a started activity is queued, then reads its class name.
        AppRun.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(screen.getPackageName() + ".wxapi.WXPayEntryActivity", AppRun.next());
    }

    @Test
    public void anUnpaidOrderIsPaidAgainOnItsOwnPlatform() throws Exception {
        // The extras the order detail page sends for an unpaid WeChat storage order.
        SpaceProductBuyActivity screen = AppRun.start(SpaceProductBuyActivity.class, new Intent()
                .putExtra("from", "consumeDetail").putExtra("price", "9").putExtra("space", "5").putExtra("payPlatform", "2")
                .putExtra("orderNum", "o7").putExtra("orderStartDay", "2026-12-01").putExtra("orderEndDay", "2027-12-01")
                .putExtra("serviceType", "storageService"));
        // The period is built from the orderStartDay and orderEndDay extras, and the end it shows
        // is one day after the orderEndDay extra.
        assertTrue(AppRun.texts(screen).contains("2026-12-01 至 2027-12-02"));
        ((CheckBox) screen.findViewById(R.id.checkBox)).setChecked(true);
        screen.findViewById(R.id.payButton).performClick();
        // from "consumeDetail" makes pay use the pay-again path with the order number and price,
        // instead of creating a new order.
        Map<String, String> sent = run.sent("AppV2/Wxpay/unpaidOrderPayAgain");
        // out_trade_no comes from the orderNum extra, and total_fee from price.
        assertEquals("o7|9", sent.get("out_trade_no") + "|" + sent.get("total_fee"));
    }
}
