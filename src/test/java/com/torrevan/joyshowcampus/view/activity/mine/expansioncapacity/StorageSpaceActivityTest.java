/*
 * Loads the teacher's storage usage from a reply registered in setUp and checks the expiry text,
 * the pie and the buttons. It then feeds the intent from the upgrade button into
 * SpaceProductChooseActivity and follows one plan through to the purchase intent. The current
 * role, set in setUp with user and school GUIDs, supplies the teacherGUID and schoolGUID that the
 * requests send.
 */
package com.torrevan.joyshowcampus.view.activity.mine.expansioncapacity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.user.roleinfo.CurRoleInfoBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.view.widget.piechart.PieChartView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * Storage: the teacher's usage with its pie and purchase, the help page, and a capacity upgrade through the
 * choice of a plan.
 */
@RunWith(RobolectricTestRunner.class)
public class StorageSpaceActivityTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        // Usage is given in bytes: 2147483648 total is 2 GiB, 536870912 used is 0.5 GiB and
        // 1610612736 remaining is 1.5 GiB; the purchase's end day lies far ahead, so it is
        // unexpired.
        run = new AppRun().reply("AppV2/AppMineTeacher/getStorageSpaceUsage", "{\"result\":0,\"data\":{\"spaceUsage\":"
                + "{\"totalSpace\":\"2147483648\",\"usedSpace\":\"536870912\",\"remainSpace\":\"1610612736\"},"
                + "\"storagePurchaseInfo\":{\"boughtStartDay\":\"2026-01-01\",\"boughtEndDay\":\"2099-12-31\",\"space\":\"5\"}}}");
        AppRun.login("13800000034");
        CurRoleInfoBean role = new CurRoleInfoBean();
        role.setRoleType("2");
        role.setUserGUID("t1");
        role.setSchoolId("s1");
        UserInfoCache.setCurRoleInfo(role);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void anUnexpiredPurchaseIsUpgraded() throws Exception {
        StorageSpaceActivity screen = AppRun.start(StorageSpaceActivity.class, new Intent());
        assertEquals("t1", run.sent("AppV2/AppMineTeacher/getStorageSpaceUsage").get("teacherGUID"));
        AppRun.until(() -> AppRun.texts(screen).contains("容量升级"));
        String texts = AppRun.texts(screen);
        assertTrue(texts, texts.contains("到期时间：2099-12-31") && texts.contains("容量升级"));
        assertTrue(AppRun.seen(screen.findViewById(R.id.tv_expire_time)));
        // The pie: 1.5 GB left beside 0.5 GB used.
        PieChartView pie = screen.findViewById(R.id.ly_pie);
        // Slice 1 is the used share: 536870912 / 2147483648 = 0.25, which gives 25 percent.
        assertEquals(25.0, pie.chartData.get(1).getPercentage(), 0.01);
        screen.findViewById(R.id.btn_warn).performClick();
        Intent choose = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SpaceProductChooseActivity.class.getName(), choose.getComponent().getClassName());
        // The warning button passes orderStatus 2, and this same intent is reused below to start
        // the chooser.
        assertEquals(2, choose.getIntExtra("orderStatus", 0));
        screen.findViewById(R.id.help_layout).performClick();
        assertEquals(ApiUrls.intro0Url, AppRun.nextIntent().getStringExtra("URL"));

        // Choosing a plan: every plan fits, the second is picked and bought.
        StringBuilder plans = new StringBuilder();
        for (int i = 1; i <= 4; i++) {
            // Plan i has space 5i, price 30i, discountPrice 25i and realPrice 20i, so the second
            // plan reads 10, 60, 50 and 40; every plan is marked purchasable.
            plans.append(i > 1 ? "," : "").append("{\"space\":\"").append(5 * i).append("\",\"price\":\"").append(30 * i)
                    .append("\",\"discountPrice\":\"").append(25 * i).append("\",\"realPrice\":\"").append(20 * i)
                    .append("\",\"serviceAID\":\"p").append(i).append("\",\"isAbleToPurchase\":\"1\"}");
        }
        run.reply("AppV2/AppMineTeacher/getStorageServiceInfo", "{\"result\":0,\"data\":[" + plans + "]}");
        SpaceProductChooseActivity chooser = AppRun.start(SpaceProductChooseActivity.class, choose);
        Map<String, String> sent = run.sent("AppV2/AppMineTeacher/getStorageServiceInfo");
        assertEquals("s1|t1", sent.get("schoolGUID") + "|" + sent.get("teacherGUID"));
        // A saving of 10 matches only the second plan, whose amounts step by 10 (60, 50, 40), so
        // waiting for this text means the plans have been shown.
        assertTrue(AppRun.until(() -> AppRun.texts(chooser).contains("优惠\u00A510")));
        chooser.findViewById(R.id.rl_second_plan).performClick();
        chooser.findViewById(R.id.btn_purchase).performClick();
        Intent buy = AppRun.nextIntent();
        // The purchase intent carries the picked plan's serviceAID p2, its space 10, and its
        // realPrice 40 written with two decimals.
        assertEquals("p2|10|40.00", buy.getStringExtra("serviceAID") + "|" + buy.getStringExtra("space") + "|"
                + buy.getStringExtra("price"));
    }
}
