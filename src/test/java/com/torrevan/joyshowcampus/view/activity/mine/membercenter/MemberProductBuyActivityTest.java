/*
 * Checks the buy page for class membership. setUp registers a single coupon worth 20, k1, so each
 * page applies it as soon as the coupon request returns. open() starts the page as the duration
 * choice page would, for a 120-day period priced 120, and waits until that coupon shows. The
 * amount to pay is the price minus the applied coupon, and the order request carries the coupon,
 * platform and duration. Each page is started by hand from an intent built in the test.
 */
package com.torrevan.joyshowcampus.view.activity.mine.membercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;

import com.google.gson.Gson;
import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.mine.membercenter.VipServiceDetailsBean;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.view.activity.mine.couponinfo.DiscountCouponActivity;
import com.torrevan.joyshowcampus.view.fragment.myclass.MyClassFragmentTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * Paying for class membership: the first coupon is applied and another can be picked, the terms
 * open, a refused order gives the pay button back, and an Alipay payment ends in the pay
 * stand-in's unpaid answer.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberProductBuyActivityTest {
    /**
     * Order request path; one test sets its reply only after a first send.
     */
    private static final String ORDER = "AppV2/AppMineCPStudent/createBaseServiceOrder";
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        // reply returns the same AppRun, so setUp chains it; this coupon list is seen by all three
        // tests.
        run = new AppRun().reply("AppV2/AppUserBenefit/validCommonCouponGet",
                "{\"result\":0,\"data\":[{\"couponMoney\":\"20\",\"userCouponAID\":\"k1\"}]}");
        AppRun.login("13800000012");
        MyClassFragmentTest.asRole("3", "", "c1");
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** Opens the page with the extras the duration choice page sends; the first coupon is applied. */
    private MemberProductBuyActivity open() {
        MemberProductBuyActivity screen = AppRun.start(MemberProductBuyActivity.class, new Intent()
                .putExtra("from", "mineOrderMember").putExtra("className", "一班").putExtra("productName", "会员服务")
                .putExtra("orderStartDay", "2027-01-01").putExtra("orderEndDay", "2027-05-01").putExtra("price", "120元")
                .putExtra("serviceType", "0").putExtra("serviceEndDay", "2027-06-30").putExtra("recordAuthDay", "30")
                .putExtra("serviceDetail", "录播"));
        // Waits for the coupon request, so the next check sees the coupon already applied.
        run.sent("AppV2/AppUserBenefit/validCommonCouponGet");
        assertTrue(AppRun.texts(screen).contains("使用20元优惠券"));
        return screen;
    }

    @Test
    public void anotherCouponIsPickedAndTheTermsOpen() {
        MemberProductBuyActivity screen = open();
        screen.findViewById(R.id.rl_member_product_buy_select_coupon).performClick();
        Intent pick = AppRun.nextIntent();
        // The picker is told it is opened from a purchase, with this order's service type 0.
        assertEquals(DiscountCouponActivity.class.getName() + "|bought|0", pick.getComponent().getClassName() + "|"
                + pick.getStringExtra("from") + "|" + pick.getStringExtra("serviceType"));
        // Hands the page the picker's result as if coupon k2 worth 30 were chosen: 120 minus 30
        // gives 90.00.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("checkCouponAID", "k2").putExtra("checkMoney", "30"));
        String texts = AppRun.texts(screen);
        assertTrue(texts, texts.contains("使用30元优惠券") && texts.contains("确认支付90.00元"));
        screen.findViewById(R.id.tv_member_product_agreement).performClick();
        // The terms link opens a web page at the purchase terms address from ApiUrls.
        assertEquals(ApiUrls.videoPurchaseItemUrl, AppRun.nextIntent().getStringExtra("URL"));
    }

    @Test
    public void aMemberWithMoreThanAYearLeftBuysTheYearAfterTheBoughtEnd() {
        // An entry as the membership screen passes it: more than two years between the bought end
        // and the service end, twelve months priced 120.
        VipServiceDetailsBean.DataBean vip = new Gson().fromJson("{\"classGUID\":\"c1\",\"className\":\"一班\",\"isVip\":\"1\","
                + "\"boughtEndDay\":\"2027-01-31\",\"serviceStartDay\":\"2026-09-01\",\"serviceEndDay\":\"2029-06-30\","
                + "\"price12mon\":\"120\",\"recordAuthDays\":\"30\"}", VipServiceDetailsBean.DataBean.class);
        // With from memberCenter and no period extras, the page works out the period and price
        // from the entry itself.
        MemberProductBuyActivity screen = AppRun.start(MemberProductBuyActivity.class, new Intent()
                .putExtra("from", "memberCenter").putExtra("serviceType", "0").putExtra("vipServiceDetailsInfo", vip));
        run.sent("AppV2/AppUserBenefit/validCommonCouponGet");
        // Twelve months at 120 minus the 20 coupon gives 100.00.
        assertTrue(AppRun.until(() -> AppRun.texts(screen).contains("确认支付100.00元")));
        // Twelve months of 30 days: the period ends 360 days after the bought end, not at the
        // service end.
        assertTrue(AppRun.texts(screen).contains("2027-01-31 至 2028-01-26"));
    }

    @Test
    public void anAlipayOrderIsSentAndEndsUnpaid() throws Exception {
        MemberProductBuyActivity screen = open();
        Button pay = screen.findViewById(R.id.btn_member_product_buy_pay);
        pay.performClick();
        // Without the terms box ticked, paying only shows a message.
        assertTrue(AppRun.texts(screen).contains("未同意视频购买条款"));

        ((CheckBox) screen.findViewById(R.id.checkbox_agree)).setChecked(true);
        pay.performClick();
        // The first order goes out before any reply for it is set, and the button must be enabled
        // again afterwards.
        run.sent(ORDER);
        assertTrue(AppRun.until(pay::isEnabled));

        // A reply carrying an Alipay order string and signature; the payment then reports failure,
        // which the page shows.
        run.reply(ORDER, "{\"result\":0,\"data\":{\"zfbOrderInfo\":\"partner=\\\"p\\\"\",\"zfbSign\":\"s=\"}}");
        pay.performClick();
        assertTrue(AppRun.until(() -> AppRun.texts(screen).contains("很抱歉，您支付失败了")));
        // lastSent reads the latest of the order requests, the one that got the Alipay reply.
        Map<String, String> sent = MyClassFragmentTest.lastSent(run, ORDER);
        // Alipay is payPlatform 1, used here because the WeChat row was never picked.
        assertEquals("1", sent.get("payPlatform"));
        assertEquals("k1", sent.get("userCouponAID"));
        // The 120-day period from the extras goes out as duration 6, as on the choice page.
        assertEquals("6", sent.get("serviceDuration"));
        // 120 minus the 20 coupon; only the start is checked, so the decimal format is left open.
        assertTrue(sent.get("total_fee").startsWith("100"));
        // After the failed payment the pay button is usable again.
        assertTrue(pay.isEnabled());
    }
}
