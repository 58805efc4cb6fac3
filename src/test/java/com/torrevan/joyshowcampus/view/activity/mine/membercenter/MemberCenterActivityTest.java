/*
 * Checks the class membership screen and the pages it leads to, against replies set per request
 * path. setUp makes class c1 the current class with role type 3, and open() loads the service list
 * and checks that role type went out as userIdent. Where the buy button leads depends on c1's
 * entry. With maximize 1 it opens the buy page, with maximize 0 the duration choice page, and with
 * no entry for c1, or a bought end past the service end, a toast stops the purchase. The tests
 * then start the next page themselves with the intent the screen produced.
 */
package com.torrevan.joyshowcampus.view.activity.mine.membercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import com.google.gson.Gson;
import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.user.roleinfo.CurRoleInfoBean;
import com.torrevan.joyshowcampus.bean.user.roleinfo.UserRoleBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * Class membership: the status of the current class and the way to buying it, directly (paid by
 * WeChat) or through the choice of a duration that fits the service.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberCenterActivityTest {
    /**
     * An entry for another class, c2, that is not a member; it never matches the current class c1,
     * so on its own it leaves c1 without an offer.
     */
    private static final String OTHER = "{\"classGUID\":\"c2\",\"isVip\":\"0\",\"maximize\":\"1\"}";
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        AppRun.login("13800000033");
        CurRoleInfoBean role = new CurRoleInfoBean();
        role.setRoleType("3");
        role.setClassId("c1");
        role.setClassName("一班");
        UserInfoCache.setCurRoleInfo(role);
        // The student entry for c1 with identity 3 matches the current role set just above.
        UserInfoCache.setUserRoleInfo(new Gson().fromJson("{\"student\":[{\"userIndet\":\"3\",\"classGUID\":\"c1\"}]}",
                UserRoleBean.DataBean.class));
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /**
     * Registers the service list reply before the screen starts, so the load on start gets it;
     * entries is spliced into the data array as raw JSON.
     */
    private MemberCenterActivity open(String entries) throws Exception {
        run.reply("AppV2/AppMineCPStudent/getVIPServiceDetails", "{\"result\":0,\"data\":[" + entries + "]}");
        MemberCenterActivity screen = AppRun.start(MemberCenterActivity.class, new Intent());
        // userIdent is the current role type set in setUp.
        assertEquals("3", run.sent("AppV2/AppMineCPStudent/getVIPServiceDetails").get("userIdent"));
        return screen;
    }

    @Test
    public void aMemberRenewsThroughTheBuyPage() throws Exception {
        // OTHER comes first in the list, so the screen must find c1's entry by class rather than
        // take the first one.
        MemberCenterActivity screen = open(OTHER + ",{\"classGUID\":\"c1\",\"isVip\":\"1\",\"maximize\":\"1\","
                + "\"boughtEndDay\":\"2027-01-31\",\"serviceStartDay\":\"2026-09-01\",\"serviceEndDay\":\"2027-06-30\","
                + "\"price6mon\":\"60\",\"recordAuthDays\":\"30\"}");
        AppRun.until(() -> AppRun.texts(screen).contains("续费班级会员"));
        String texts = AppRun.texts(screen);
        // The expiry shown is the bought end, and the title joins the class name with the service
        // name.
        assertTrue(texts, texts.contains("一班会员服务") && texts.contains("到期时间: 2027-01-31") && texts.contains("续费班级会员"));
        screen.findViewById(R.id.btn_buyNow).performClick();
        // The screen only records the start; the test reads that intent and starts the buy page by
        // hand.
        Intent buy = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MemberProductBuyActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("memberCenter", buy.getStringExtra("from"));

        // The buy page: the rest of the service (150 days, six months' price), paid by WeChat.
        run.reply("AppV2/AppUserBenefit/validCommonCouponGet", "{\"result\":0,\"data\":[]}");
        // With no coupon the amount equals price6mon, 60 shown as 60.00. The period runs from the
        // bought end only up to the service end, not a full six months.
        MemberProductBuyActivity page = AppRun.start(MemberProductBuyActivity.class, buy);
        AppRun.until(() -> AppRun.texts(page).contains("无可用优惠券"));
        texts = AppRun.texts(page);
        assertTrue(texts, texts.contains("2027-01-31 至 2027-06-30") && texts.contains("确认支付60.00元"));
        // The WeChat row is chosen and the terms box ticked before paying, or no order would be
        // sent.
        page.findViewById(R.id.rl_member_product_buy_wechat).performClick();
        ((CheckBox) page.findViewById(R.id.checkbox_agree)).setChecked(true);
        page.findViewById(R.id.btn_member_product_buy_pay).performClick();
        Map<String, String> sent = run.sent("AppV2/Wxpay/getAppBaseServiceOrder");
        // WeChat is payPlatform 2; duration 6 and total 60 match the six-month price used for the
        // 150 days left.
        assertEquals("2|6|c1|60", sent.get("payPlatform") + "|" + sent.get("serviceDuration") + "|" + sent.get("classGUID")
                + "|" + sent.get("total_fee"));
    }

    @Test
    public void aClassWithoutOnlinePaymentCannotBeBought() throws Exception {
        // Only the c2 entry is listed, so the current class has no offer and the buy button shows
        // a toast instead of opening a page.
        MemberCenterActivity screen = open(OTHER);
        screen.findViewById(R.id.btn_buyNow).performClick();
        // Lets the toast be posted before it is read.
        AppRun.idle(100);
        assertEquals("本班暂未开通线上缴费功能，请联系班主任开通会员", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPurchasePastTheServiceEndIsNotSoldAgain() throws Exception {
        // The bought end lies after the service end, so nothing is left to buy.
        MemberCenterActivity screen = open("{\"classGUID\":\"c1\",\"isVip\":\"1\",\"maximize\":\"1\","
                + "\"boughtEndDay\":\"2099-06-30\",\"serviceStartDay\":\"2098-09-01\",\"serviceEndDay\":\"2099-05-01\"}");
        AppRun.until(() -> AppRun.texts(screen).contains("续费班级会员"));
        screen.findViewById(R.id.btn_buyNow).performClick();
        AppRun.idle(100);
        assertEquals("您已购买的日期已经超过服务截止日期了，不用再购买啦", ShadowToast.getTextOfLatestToast());
        // Null means no page was started.
        assertEquals(null, AppRun.next());
    }

    @Test
    public void aRenewalChoosesAFittingDurationBeforePaying() throws Exception {
        // 120 days from the bought end to the service end: six months preselected, twelve not offered.
        MemberCenterActivity screen = open("{\"classGUID\":\"c1\",\"className\":\"一班\",\"isVip\":\"1\",\"maximize\":\"0\","
                + "\"boughtEndDay\":\"2099-01-01\",\"serviceStartDay\":\"2098-09-01\",\"serviceEndDay\":\"2099-05-01\","
                + "\"price1mon\":\"10\",\"price3mon\":\"28\",\"price6mon\":\"50\",\"price12mon\":\"90\"}");
        // With maximize 0 the buy button opens the duration choice page instead of the buy page.
        AppRun.until(() -> AppRun.texts(screen).contains("续费班级会员"));
        screen.findViewById(R.id.btn_buyNow).performClick();
        Intent choose = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MemberProductChooseActivity.class.getName(), choose.getComponent().getClassName());

        MemberProductChooseActivity durations = AppRun.start(MemberProductChooseActivity.class, choose);
        String texts = AppRun.texts(durations);
        // Six months is preselected at price6mon 50, but its period is cut at the service end: 120
        // days instead of 180.
        assertTrue(texts, texts.contains("续费会员") && texts.contains("50元") && texts.contains("2099-01-01 至 2099-05-01"));
        durations.findViewById(R.id.rl_12Mon).performClick();
        // Twelve months would end 360 days after the bought end, far past the 120 days left, so
        // the tap must not produce that period.
        assertFalse(AppRun.texts(durations).contains("2099-01-01 至 2099-12-27"));
        // A month counts as 30 days, so one month ends 30 days after the bought end, inside the
        // service, at price1mon 10.
        durations.findViewById(R.id.rl_1Mon).performClick();
        durations.findViewById(R.id.btn_next).performClick();
        Intent buy = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The choice page hands the buy page the source mineOrderMember, the computed end and the
        // price text with its unit.
        assertEquals("mineOrderMember|2099-01-31|10元", buy.getStringExtra("from") + "|" + buy.getStringExtra("orderEndDay")
                + "|" + buy.getStringExtra("price"));
    }
}
