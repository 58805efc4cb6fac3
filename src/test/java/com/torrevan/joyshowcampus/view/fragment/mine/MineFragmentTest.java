package com.torrevan.joyshowcampus.view.fragment.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.GridView;
import android.widget.RadioButton;

import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.view.activity.MainActivity;
import com.torrevan.joyshowcampus.view.fragment.myclass.MyClassFragmentTest;
import com.torrevan.library.helper.StringUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The mine tab: statistics, the daily check-in, the menu and settings grids (help and feedback,
 * scan to log in on a TV).
 */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    private static final String STATS = "AppV2/AppMineCPStudent/homeCenterStatistics";
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun().reply("AppV2/AppMineCPStudent/isCheckedIn", "{\"result\":0,\"data\":{\"checkedIn\":0}}");
        AppRun.login("13800000010");
        MainActivity.pendingRoleType = null;
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private MainActivity openMine(MainActivity main) {
        ((RadioButton) main.findViewById(R.id.rbUser)).setChecked(true);
        AppRun.idle(500);
        return main;
    }

    private static Intent tap(MainActivity main, int grid, int position) {
        GridView view = main.findViewById(grid);
        view.performItemClick(view.getChildAt(position), position, position);
        return AppRun.nextIntent();
    }

    @Test
    public void aStudentSeesStatsChecksInAndOpensTheGrids() throws Exception {
        run.reply(STATS, "{\"result\":0,\"data\":{\"checkedInCount\":\"9\",\"integralSum\":\"120\",\"consumptionCount\":\"3\","
                + "\"couponCount\":\"2\",\"divideInSum\":\"12.5\",\"redPacketCount\":\"1\"}}")
                .reply("AppV2/AppMineCPStudent/checkIn", "{\"result\":0,\"info\":\"已签到\",\"data\":{\"integral\":\"5\"}}");
        MainActivity main = openMine(MyClassFragmentTest.startAs(run, "3", ""));
        run.sent(STATS);
        String texts = AppRun.texts(main);
        assertTrue(texts, texts.contains("我是学生") && texts.contains("签到次数") && texts.contains("3项记录")
                && texts.contains("12.50元") && texts.contains("2张优惠券"));

        main.findViewById(R.id.btn_check_in).performClick();
        run.sent("AppV2/AppMineCPStudent/checkIn");
        texts = AppRun.texts(main);
        assertTrue(texts, texts.contains("每天签到一次奖你5积分!") && texts.contains("10\n") && texts.contains("125积分")
                && texts.contains("今天您已签到成功啦"));

        assertEquals("mine", tap(main, R.id.grid_menu, 3).getStringExtra("from"));
        Intent help = tap(main, R.id.grid_settings, 1);
        assertTrue(help.getStringExtra("postData").contains("openid=" + StringUtils.md5("u-1") + "&"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertEquals("com.torrevan.joyshowcampus.view.activity.mine.TvQrLoginActivity",
                tap(main, R.id.grid_settings, 3).getComponent().getClassName());
    }

    @Test
    public void checkInWaitsForTheStatistics() throws Exception {
        MainActivity main = openMine(MyClassFragmentTest.startAs(run, "3", ""));
        run.sent(STATS);
        main.findViewById(R.id.btn_check_in).performClick();
        AppRun.idle(300);
        assertEquals(null, run.server.requests().stream()
                .filter(r -> r.path.endsWith("/checkIn")).findFirst().orElse(null));
    }

    @Test
    public void aVisitorWhoseStatsFailKeepsTheFourItemMenu() throws Exception {
        run.reply("AppV2/AppGlobal/getUserRoleInfo", "{\"result\":0,\"data\":{\"cloudUserName\":\"王\","
                + "\"master\":[],\"teacher\":[],\"parent\":[],\"student\":[]}}").reply(STATS, "not json");
        MainActivity main = openMine(AppRun.start(MainActivity.class, new Intent()));
        run.sent(STATS);
        AppRun.idle(300);
        String texts = AppRun.texts(main);
        assertTrue(texts, texts.contains("我是游客") && texts.contains("0项记录") && !texts.contains("会员中心"));
        assertEquals("com.torrevan.joyshowcampus.view.activity.mine.cosumerecord.ConsumeRecordActivity",
                tap(main, R.id.grid_menu, 0).getComponent().getClassName());
    }
}
