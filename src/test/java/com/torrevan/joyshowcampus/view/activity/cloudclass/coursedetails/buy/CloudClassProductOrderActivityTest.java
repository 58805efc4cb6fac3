/*
 * Drives the course order screen with intent extras, the way the details screens start it, and
 * checks the price shown and the order request sent. The mFrom extra picks the kind of order: live
 * course, fine talk, exam paper, or an unpaid consume record paid again. pay ticks the terms box
 * and confirms, and the payment platform chosen on the screen decides which order endpoint is
 * called. For live courses the total is the monthly price times the months from the stepper times
 * the coupon ratio, and it is recomputed when the coupon or the months change.
 */
package com.torrevan.joyshowcampus.view.activity.cloudclass.coursedetails.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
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
 * Ordering a cloud-class course: live course months and coupon, exam paper by WeChat, a fine talk,
 * paying unpaid orders again by Alipay and by WeChat. Every payment ends in the pay stand-in's
 * unpaid answer.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudClassProductOrderActivityTest {
    /**
     * Order reply with zfbOrderInfo and zfbSign, shared by the endpoints that the default payment
     * platform 1 calls.
     */
    private static final String ZFB = "{\"result\":0,\"data\":{\"zfbOrderInfo\":\"o\",\"zfbSign\":\"s\"}}";
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        // No default replies; each test registers only the endpoints its order kind calls.
        run = new AppRun();
        AppRun.login("13800000029");
        MyClassFragmentTest.asRole("3", "", "c1");
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private CloudClassProductOrderActivity pay(CloudClassProductOrderActivity screen) {
        ((CheckBox) screen.findViewById(R.id.cb_pay_bargain_2)).setChecked(true);
        screen.findViewById(R.id.btn_confirm_payment).performClick();
        return screen;
    }

    /** The order screen of an unpaid order, paid again from the consume records. */
    private static CloudClassProductOrderActivity unpaid(String from, String payPlatform, String tradeNo, String coupon) {
        // Carries the earlier order's trade number, payment platform and coupon; the platform
        // picks the endpoint used to pay again.
        return AppRun.start(CloudClassProductOrderActivity.class, new Intent().putExtra("mFrom", from)
                .putExtra("serviceAID", "83").putExtra("goodsTitle", "几何").putExtra("episodes", "4").putExtra("examCount", "3")
                .putExtra("price", "12").putExtra("cloudUserName", "陈").putExtra("payPlatform", payPlatform)
                .putExtra("out_trade_no", tradeNo).putExtra("userCouponAID", coupon));
    }

    @Test
    public void aLiveCourseIsOrderedForFewerMonthsWithTheFirstCoupon() throws Exception {
        run.reply("AppV2/AppUserBenefit/validCourseCouponGet", "{\"result\":0,\"data\":[{\"couponRatio\":\"80\","
                + "\"userCouponAID\":\"cp1\"}]}")
                .reply("AppV2/AppMineCPStudent/createTeacheringServiceOrder", ZFB);
        CloudClassProductOrderActivity screen = AppRun.start(CloudClassProductOrderActivity.class, new Intent()
                .putExtra("mFrom", "liveCourse").putExtra("serviceAID", "81").putExtra("goodsTitle", "英语直播")
                .putExtra("price", "10").putExtra("cloudUserName", "陈").putExtra("serviceStartDay", "2099-01-01")
                .putExtra("serviceEndDay", "2099-03-31").putExtra("courseName", "英语").putExtra("subjectName", "英语")
                .putExtra("serviceDuration", "3").putExtra("schoolGUID", "s1").putExtra("teacherGUID", "t8")
                .putExtra("classGUID", "c8").putExtra("boughtStartDay", "").putExtra("boughtEndDay", "")
                .putExtra("maximize", "0"));
        // The coupon lookup is tied to the class GUID from the intent.
        assertEquals("c8", run.sent("AppV2/AppUserBenefit/validCourseCouponGet").get("classGUID"));
        String texts = AppRun.texts(screen);
        // Ratio 80 shows as 8.0; 10 per month for 3 months at 80 percent gives 10 × 3 × 0.8 =
        // 24.00.
        assertTrue(texts, texts.contains("使用8.0折优惠券") && texts.contains("确认支付24.00元") && texts.contains("¥10.00/月"));

        ViewGroup months = screen.findViewById(R.id.stepper_month);
        // The stepper's first child lowers the months; two taps go from 3 to 1, giving 10 × 1 ×
        // 0.8 = 8.00 and a period ending 2099-01-31.
        months.getChildAt(0).performClick();
        months.getChildAt(0).performClick();
        texts = AppRun.texts(screen);
        assertTrue(texts, texts.contains("确认支付8.00元") && texts.contains("2099-01-01至2099-01-31"));

        // Confirming before the terms box is ticked sends no order and only shows a warning.
        screen.findViewById(R.id.btn_confirm_payment).performClick();
        assertTrue(AppRun.texts(screen).contains("未同意视频购买条款"));
        pay(screen);
        Map<String, String> order = run.sent("AppV2/AppMineCPStudent/createTeacheringServiceOrder");
        // The order carries the discounted total, the first coupon, the reduced duration and end
        // day, and payPlatform 1 as the default.
        assertEquals("8.00|cp1|1|2099-01-31|1", order.get("total_fee") + "|" + order.get("userCouponAID") + "|"
                + order.get("serviceDuration") + "|" + order.get("orderEndDay") + "|" + order.get("payPlatform"));
        assertTrue(AppRun.until(() -> AppRun.texts(screen).contains("很抱歉，您支付失败了")));
        // After the failed payment the confirm button is enabled again, so the user can retry.
        assertTrue(screen.findViewById(R.id.btn_confirm_payment).isEnabled());

        screen.findViewById(R.id.rv_discount_coupon).performClick();
        assertEquals(DiscountCouponActivity.class.getName(), AppRun.next());
        // The coupon list answers 1: no coupon, the full price.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, 1, null);
        texts = AppRun.texts(screen);
        // Without the coupon the single month costs the full 10.00.
        assertTrue(texts, texts.contains("使用优惠券") && texts.contains("确认支付10.00元"));
    }

    @Test
    public void withNoCouponPickedAnotherMonthCountIsChargedInFull() throws Exception {
        run.reply("AppV2/AppUserBenefit/validCourseCouponGet", "{\"result\":0,\"data\":[{\"couponRatio\":\"80\","
                + "\"userCouponAID\":\"cp1\"}]}");
        // Only pricing extras are given; that is enough for the coupon lookup and the total.
        CloudClassProductOrderActivity screen = AppRun.start(CloudClassProductOrderActivity.class, new Intent()
                .putExtra("mFrom", "liveCourse").putExtra("price", "10").putExtra("serviceStartDay", "2099-01-01")
                .putExtra("serviceEndDay", "2099-03-31").putExtra("serviceDuration", "3").putExtra("boughtStartDay", "")
                .putExtra("boughtEndDay", "").putExtra("maximize", "0"));
        // Waits for the coupon reply, which is applied as soon as it arrives and gives 24.00.
        assertTrue(AppRun.until(() -> AppRun.texts(screen).contains("确认支付24.00元")));
        screen.findViewById(R.id.rv_discount_coupon).performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, 1, null);
        ((ViewGroup) screen.findViewById(R.id.stepper_month)).getChildAt(0).performClick();
        String texts = AppRun.texts(screen);
        assertTrue(texts, texts.contains("使用优惠券") && texts.contains("确认支付20.00元"));
    }

    @Test
    public void aFineTalkIsOrderedWithItsTeacherAfterReadingTheTerms() throws Exception {
        run.reply("AppV2/AppMineCPStudent/createFineTalkOrder", ZFB);
        CloudClassProductOrderActivity screen = AppRun.start(CloudClassProductOrderActivity.class, new Intent()
                .putExtra("mFrom", "classCareful").putExtra("serviceAID", "84").putExtra("goodsTitle", "几何精讲")
                .putExtra("episodes", "5").putExtra("price", "7").putExtra("cloudUserName", "陈").putExtra("teacherGUID", "t4"));
        String texts = AppRun.texts(screen);
        // A fine talk shows its episode count and a permanently kept recording; price 7 shows as
        // 7.00.
        assertTrue(texts, texts.contains("5次课") && texts.contains("录播  永久保存") && texts.contains("确认支付7.00元"));
        screen.findViewById(R.id.tv_pay_terms).performClick();
        Intent terms = AppRun.nextIntent();
        // The terms link opens the shared purchase-terms page by URL.
        assertEquals(ApiUrls.videoPurchaseItemUrl, terms.getStringExtra("URL"));
        pay(screen);
        Map<String, String> order = run.sent("AppV2/AppMineCPStudent/createFineTalkOrder");
        // The fine-talk order also carries the teacher GUID from the intent.
        assertEquals("84|t4|7|1", order.get("serviceAID") + "|" + order.get("teacherGUID") + "|" + order.get("total_fee")
                + "|" + order.get("payPlatform"));
    }

    @Test
    public void anExamPaperIsPaidByWechatAndLeftUnpaid() throws Exception {
        run.reply("AppV2/Wxpay/createAppExamQuestionServiceOrder", "{\"result\":0,\"data\":{\"appid\":\"wx\",\"prepayid\":\"p1\"}}");
        CloudClassProductOrderActivity screen = AppRun.start(CloudClassProductOrderActivity.class, new Intent()
                .putExtra("mFrom", "pastExamPaper").putExtra("serviceAID", "82").putExtra("goodsTitle", "期中卷")
                .putExtra("examCount", "2").putExtra("price", "6").putExtra("cloudUserName", "陈"));
        assertTrue(AppRun.texts(screen).contains("确认支付6.00元"));
        // Choosing this row switches the payment platform, which then is sent as 2 and routes the
        // order to the WeChat endpoint.
        screen.findViewById(R.id.rl_pay_by_weChat).performClick();
        pay(screen);
        Map<String, String> order = run.sent("AppV2/Wxpay/createAppExamQuestionServiceOrder");
        // The exam order sends the exam count and the logged-in user's GUID.
        assertEquals("82|6|2|u-1", order.get("serviceAID") + "|" + order.get("total_fee") + "|" + order.get("payPlatform")
                + "|" + order.get("cloudUserGUID"));
        // A WeChat order ends by starting the WeChat pay entry activity.
        assertTrue(AppRun.until(() -> "com.torrevan.joyshowcampus.wxapi.WXPayEntryActivity".equals(AppRun.next())));
    }

    @Test
    public void anUnpaidFineTalkOrderIsPaidAgainWithItsTradeNumber() throws Exception {
        run.reply("AppV2/AppMineCPStudent/unpaidOrderPayAgain", ZFB);
        // payPlatform 1 routes the repeat payment to the AppMineCPStudent endpoint.
        CloudClassProductOrderActivity screen = pay(unpaid("consumeClassCareful", "1", "T9", ""));
        Map<String, String> order = run.sent("AppV2/AppMineCPStudent/unpaidOrderPayAgain");
        // The repeat payment sends the old trade number, the price from the intent and a service
        // type derived from mFrom.
        assertEquals("T9|12|courseFineTalkService", order.get("out_trade_no") + "|" + order.get("total_fee") + "|"
                + order.get("serviceType"));
        assertTrue(AppRun.until(() -> AppRun.texts(screen).contains("很抱歉，您支付失败了")));
    }

    @Test
    public void anUnpaidExamOrderOfWechatIsPaidAgainByWechat() throws Exception {
        run.reply("AppV2/Wxpay/unpaidOrderPayAgain", "{\"result\":0,\"data\":{\"appid\":\"wx\",\"prepayid\":\"p2\"}}");
        // payPlatform 2 routes the repeat payment to the Wxpay endpoint, and the earlier coupon
        // goes with it.
        pay(unpaid("consumePastExam", "2", "T7", "cp2"));
        Map<String, String> order = run.sent("AppV2/Wxpay/unpaidOrderPayAgain");
        assertEquals("T7|12|cp2", order.get("out_trade_no") + "|" + order.get("total_fee") + "|" + order.get("userCouponAID"));
        assertTrue(AppRun.until(() -> "com.torrevan.joyshowcampus.wxapi.WXPayEntryActivity".equals(AppRun.next())));
    }
}
