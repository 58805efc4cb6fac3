/*
 * Tests the coupon list in its "mine" and "bought" modes, the integral history, and the list's
 * error and empty pages. setUp registers replies for the user's coupons, the valid common coupons
 * and the integral list. The coupon replies share COUPONS, so a test only re-registers a path when
 * it needs a different list. The row helper builds the first row's view from the adapter, which
 * lets a test read or click a coupon without scrolling.
 */
package com.torrevan.joyshowcampus.view.activity.mine.couponinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.view.activity.mine.itergralinfo.MineIntegralActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * My coupons, picking a coupon for a purchase (or none, for a course), and the integral history;
 * the error page over the list retries, and an empty first page shows the empty page, which
 * refreshes on a tap.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscountCouponActivityTest {
    /**
     * One unused, unexpired coupon a1 with couponMoney 5, written as a JSON array with a single
     * closing bracket, which myCouponsAreListed relies on when it appends a second coupon.
     */
    private static final String COUPONS = "[{\"userCouponAID\":\"a1\",\"couponType\":\"1\",\"couponMoney\":\"5\","
            + "\"used\":\"0\",\"outOfDate\":\"0\",\"deadline\":\"2026-12-31\",\"updateMicroTime\":\"9\"}]";
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun().reply("AppV2/AppUserBenefit/userCouponGet", "{\"result\":0,\"data\":{\"coupons\":" + COUPONS + "}}")
                .reply("AppV2/AppUserBenefit/validCommonCouponGet", "{\"result\":0,\"data\":" + COUPONS + "}")
                .reply("AppV2/AppUserBenefit/userIntegralGet", "{\"result\":0,\"data\":{\"integralSum\":\"120\","
                        + "\"userIntegral\":[{\"get_reason\":\"每日签到\",\"integral\":\"5\",\"createTime\":\"2026-12-01\"}]}}");
        AppRun.login("13800000031");
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private static View row(Activity screen, int list) {
        ListView rows = screen.findViewById(list);
        // Waits for the adapter to exist and hold a row, because the list fills only after the
        // reply arrives; getView with a null convertView then inflates a fresh row.
        AppRun.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        return rows.getAdapter().getView(0, null, rows);
    }

    @Test
    public void myCouponsAreListed() throws Exception {
        // Replacing the only ']' appends coupon a2, whose reminderLine2 is the second line checked
        // below.
        run.reply("AppV2/AppUserBenefit/userCouponGet", "{\"result\":0,\"data\":{\"coupons\":" + COUPONS.replace("]",
                ",{\"userCouponAID\":\"a2\",\"couponType\":\"1\",\"couponMoney\":\"8\",\"reminderLine2\":\"满100可用\"}]") + "}}");
        DiscountCouponActivity screen = AppRun.start(DiscountCouponActivity.class, new Intent().putExtra("from", "mine"));
        // The coupon request carries the logged-in user's GUID.
        assertEquals("u-1", run.sent("AppV2/AppUserBenefit/userCouponGet").get("cloudUserGUID"));
        AppRun.idle(300);
        assertEquals("5", ((TextView) row(screen, R.id.lv_my_coupon).findViewById(R.id.tv_couponinfo_money)).getText().toString());
        // The list measures each coupon with its own lines, though it reuses the first coupon's row, which hid its
        // own second line, so the second coupon's line is not cut off.
        ListView coupons = screen.findViewById(R.id.lv_my_coupon);
        AppRun.seen(coupons);
        // The last visible child must end within the list's height for the second coupon's line to
        // count as fully shown.
        View last = coupons.getChildAt(coupons.getChildCount() - 1);
        assertTrue(AppRun.texts(screen).contains("▪满100可用") && last.getBottom() <= coupons.getHeight());
    }

    @Test
    public void aCouponIsPickedForAPurchase() {
        DiscountCouponActivity screen = AppRun.start(DiscountCouponActivity.class,
                new Intent().putExtra("from", "bought").putExtra("serviceType", "0"));
        run.sent("AppV2/AppUserBenefit/validCommonCouponGet");
        AppRun.idle(300);
        // Clicking the info area selects the coupon, and the toolbar number then confirms and
        // returns the choice.
        row(screen, R.id.lv_my_coupon).findViewById(R.id.rl_info_click_area).performClick();
        screen.findViewById(R.id.rl_toolbar_number).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("a1", shadowOf(screen).getResultIntent().getStringExtra("checkCouponAID"));
    }

    @Test
    public void courseCouponsAreAskedForTheCourseAndNoneChosenAnswersSo() throws Exception {
        run.reply("AppV2/AppUserBenefit/validCourseCouponGet", "{\"result\":0,\"data\":[{\"userCouponAID\":\"d1\","
                + "\"couponType\":\"2\",\"couponRatio\":\"80\",\"used\":\"0\",\"outOfDate\":\"0\"}]}");
        DiscountCouponActivity screen = AppRun.start(DiscountCouponActivity.class, new Intent().putExtra("from", "bought")
                .putExtra("serviceType", "1").putExtra("classGUID", "c8").putExtra("teacherGUID", "t8").putExtra("courseName", "英语"));
        Map<String, String> sent = run.sent("AppV2/AppUserBenefit/validCourseCouponGet");
        assertEquals("c8|t8|英语", sent.get("classGUID") + "|" + sent.get("teacherGUID") + "|" + sent.get("courseName"));
        screen.findViewById(R.id.rl_toolbar_number).performClick();
        // Confirming without picking a coupon returns result code 1, not RESULT_OK (-1).
        assertEquals(1, shadowOf(screen).getResultCode());
    }

    @Test
    public void theIntegralHistoryIsShown() {
        MineIntegralActivity screen = AppRun.start(MineIntegralActivity.class, new Intent());
        assertEquals("20", run.sent("AppV2/AppUserBenefit/userIntegralGet").get("pageSize"));
        AppRun.idle(300);
        assertTrue(AppRun.texts(screen).contains("120"));
        // An integral of "5" is shown with a plus sign.
        assertEquals("+5", ((TextView) row(screen, R.id.listview_integral).findViewById(R.id.tv_integral)).getText().toString());
    }

    /** Waits until the stand-in got n requests for path. */
    private void sentTimes(String path, int n) {
        // The count grows once per request that reaches the server, so waiting on it ties the
        // check to the retry's own reply and not to the earlier one.
        AppRun.until(() -> run.count(path) >= n);
        AppRun.idle(300);
    }

    @Test
    public void theErrorPageRetriesAndAnEmptyListShowsTheEmptyPage() throws Exception {
        String coupons = "AppV2/AppUserBenefit/userCouponGet";
        // A reply that is not JSON puts the error page over the list.
        run.reply(coupons, "<html>502</html>");
        DiscountCouponActivity screen = AppRun.start(DiscountCouponActivity.class, new Intent().putExtra("from", "mine"));
        run.sent(coupons);
        assertTrue(AppRun.texts(screen).contains("加载失败，点击重试"));

        run.reply(coupons, "{\"result\":0,\"data\":{\"coupons\":[]}}");
        // The retry sends a second request, and its empty coupons array shows the empty page in
        // place of the error page.
        screen.findViewById(R.id.btn_refresh).performClick();
        sentTimes(coupons, 2);
        String texts = AppRun.texts(screen);
        assertTrue(texts, texts.contains("暂无信息") && !texts.contains("加载失败，点击重试"));

        run.reply(coupons, "{\"result\":0,\"data\":{\"coupons\":" + COUPONS + "}}");
        // A tap on the empty page refreshes; with one coupon back, the empty page goes away and
        // the adapter holds a single row.
        screen.findViewById(R.id.btn_refresh).performClick();
        sentTimes(coupons, 3);
        assertFalse(AppRun.texts(screen).contains("暂无信息"));
        assertEquals(1, ((ListView) screen.findViewById(R.id.lv_my_coupon)).getAdapter().getCount());
    }
}
