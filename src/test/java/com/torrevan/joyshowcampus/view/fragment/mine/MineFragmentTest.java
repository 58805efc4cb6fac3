/*
 * Robolectric tests that start the main screen as a given role, switch to the mine tab, and check
 * what it shows and what it launches. Each test first sets the replies the screen will receive on
 * run. It then starts MainActivity, through MyClassFragmentTest.startAs for a role or directly for
 * a visitor, and waits with run.sent for the statistics request. Next it reads the visible texts
 * with AppRun.texts and taps views, checking the Intent each tap starts. setUp builds a fresh
 * AppRun for each test and tearDown stops it.
 */
package com.torrevan.joyshowcampus.view.fragment.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RadioButton;

import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.view.activity.MainActivity;
import com.torrevan.joyshowcampus.view.activity.mine.expansioncapacity.StorageSpaceActivity;
import com.torrevan.joyshowcampus.view.activity.mine.myincome.MineIncomeActivity;
import com.torrevan.joyshowcampus.view.activity.mine.optimalcourse.OptimalCourseActivity;
import com.torrevan.joyshowcampus.view.activity.user.rolemanage.ApplyRoleActivity;
import com.torrevan.joyshowcampus.view.fragment.myclass.MyClassFragmentTest;
import com.torrevan.joyshowcampus.view.widget.guidview.GuideView;
import com.torrevan.library.helper.PreferenceHelper;
import com.torrevan.library.helper.StringUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * The mine tab: statistics by role, the daily check-in, the menu, feature and settings grids (help
 * and feedback, scan to log in on a TV), the toolbar's role links and the teacher's first-run guide.
 */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    /**
     * The student statistics path. The teacher and schoolmaster tests reply to their own paths
     * under AppMineTeacher and AppHomeHead instead.
     */
    private static final String STATS = "AppV2/AppMineCPStudent/homeCenterStatistics";
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        // Every test answers the checked-in query with checkedIn 0, so the check-in button starts
        // out not yet checked.
        run = new AppRun().reply("AppV2/AppMineCPStudent/isCheckedIn", "{\"result\":0,\"data\":{\"checkedIn\":0}}");
        AppRun.login("13800000010");
        // pendingRoleType is static and outlives a test, so it is cleared to keep a role left by
        // an earlier test from steering this start.
        MainActivity.pendingRoleType = null;
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /**
     * Checking the rbUser radio switches to the mine tab, and the 500 ms idle lets the tab load
     * before callers read its views. It returns the same activity so the call can wrap a start.
     */
    private MainActivity openMine(MainActivity main) {
        ((RadioButton) main.findViewById(R.id.rbUser)).setChecked(true);
        AppRun.idle(500);
        return main;
    }

    /**
     * Clicks the grid item at position, passing position as both the position and the id, and
     * returns the next started Intent as read by AppRun.nextIntent.
     */
    private static Intent tap(MainActivity main, int grid, int position) {
        GridView view = main.findViewById(grid);
        view.performItemClick(view.getChildAt(position), position, position);
        return AppRun.nextIntent();
    }

    @Test
    public void aStudentSeesStatsChecksInAndOpensTheGrids() throws Exception {
        // The counts arrive as strings and drive the later assertions. checkedInCount 9 becomes 10
        // after the check-in, integralSum 120 plus the check-in's 5 integral gives 125, and
        // divideInSum 12.5 is shown with two decimals as 12.50.
        run.reply(STATS, "{\"result\":0,\"data\":{\"checkedInCount\":\"9\",\"integralSum\":\"120\",\"consumptionCount\":\"3\","
                + "\"couponCount\":\"2\",\"divideInSum\":\"12.5\",\"redPacketCount\":\"1\"}}")
                .reply("AppV2/AppMineCPStudent/checkIn", "{\"result\":0,\"info\":\"已签到\",\"data\":{\"integral\":\"5\"}}");
        MainActivity main = openMine(MyClassFragmentTest.startAs(run, "3", ""));
        // Waits on the statistics request, then polls until the consumption count 3 appears,
        // because the reply can land after the request.
        run.sent(STATS);
        AppRun.until(() -> AppRun.texts(main).contains("3项记录"));
        String texts = AppRun.texts(main);
        assertTrue(texts, texts.contains("我是学生") && texts.contains("签到次数") && texts.contains("3项记录")
                && texts.contains("12.50元") && texts.contains("2张优惠券"));

        // The check-in goes out here because the statistics are already loaded;
        // checkInWaitsForTheStatistics covers the case where they are not.
        main.findViewById(R.id.btn_check_in).performClick();
        run.sent("AppV2/AppMineCPStudent/checkIn");
        AppRun.until(() -> AppRun.texts(main).contains("今天您已签到成功啦"));
        texts = AppRun.texts(main);
        assertTrue(texts, texts.contains("每天签到一次奖你5积分!") && texts.contains("10\n") && texts.contains("125积分")
                && texts.contains("今天您已签到成功啦"));

        // Menu item 3 is expected to tag its Intent with from=mine.
        assertEquals("mine", tap(main, R.id.grid_menu, 3).getStringExtra("from"));
        Intent help = tap(main, R.id.grid_settings, 1);
        // The help page's post data carries the MD5 of the cloud user id u-1, the same id the
        // schoolmaster test sees sent as cloudUserGUID.
        assertTrue(help.getStringExtra("postData").contains("openid=" + StringUtils.md5("u-1") + "&"));
        // Camera permission is granted before tapping settings item 3, which is then expected to
        // open the TV QR login screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertEquals("com.torrevan.joyshowcampus.view.activity.mine.TvQrLoginActivity",
                tap(main, R.id.grid_settings, 3).getComponent().getClassName());
    }

    @Test
    public void checkInWaitsForTheStatistics() throws Exception {
        MainActivity main = openMine(MyClassFragmentTest.startAs(run, "3", ""));
        run.sent(STATS);
        // No STATS reply is set in this test. After only the statistics request has gone out, a
        // check-in tap must produce no checkIn request within 300 ms, which the filter over the
        // recorded request paths checks.
        main.findViewById(R.id.btn_check_in).performClick();
        AppRun.idle(300);
        assertEquals(null, run.server.requests().stream()
                .filter(r -> r.path.endsWith("/checkIn")).findFirst().orElse(null));
    }

    @Test
    public void aVisitorWhoseStatsFailKeepsTheFourItemMenu() throws Exception {
        // A visitor has every role list empty and the statistics reply is not JSON. The tab must
        // keep its visitor label, a zero consumption count and the four-item menu without the
        // member centre, and menu item 0 then opens the consume record screen.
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

    @Test
    public void aTeacherSeesSalesWalksTheGuideAndOpensFeaturesIncomeAndRoles() throws Exception {
        // Teacher totals: orderSum 1999.5 is expected as ¥ 1999.50 and divideInSum 12 as 12.00,
        // both with two decimals.
        run.reply("AppV2/AppMineTeacher/homeCenterStatistics", "{\"result\":0,\"data\":{\"orderSum\":\"1999.5\","
                + "\"orderCount\":\"4\",\"divideInSum\":\"12\",\"consumptionCount\":\"1\",\"couponCount\":\"0\",\"integralSum\":\"3\"}}");
        // Role 2 with teacherType 1 signs in as a teacher.
        MainActivity main = openMine(MyClassFragmentTest.startAs(run, "2", "1"));
        run.sent("AppV2/AppMineTeacher/homeCenterStatistics");
        AppRun.until(() -> AppRun.texts(main).contains("¥ 1999.50"));
        String texts = AppRun.texts(main);
        assertTrue(texts, texts.contains("我是老师") && texts.contains("成交总额") && texts.contains("¥ 1999.50")
                && texts.contains("12.00元"));

        // The first-run guide: each tap shows the next step; the last one is not shown again.
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        // Taps the top child of the decor while it is a GuideView, at most 10 times, so the loop
        // ends even if a guide kept showing. The preference check below then proves the last step
        // stored false.
        for (int step = 0; step < 10 && decor.getChildAt(decor.getChildCount() - 1) instanceof GuideView; step++) {
            decor.getChildAt(decor.getChildCount() - 1).performClick();
        }
        // The default true is passed so that a missing key fails the assertion rather than reading
        // as false.
        assertEquals(Boolean.FALSE, PreferenceHelper.getInstance().get("isShowTeacherGuideView", true));

        assertEquals(StorageSpaceActivity.class.getName(), tap(main, R.id.grid_feature, 0).getComponent().getClassName());
        // The income and apply-role rows are expected to start their screens, read by class name
        // with AppRun.next.
        main.findViewById(R.id.layout_income).performClick();
        assertEquals(MineIncomeActivity.class.getName(), AppRun.next());
        main.findViewById(R.id.layout_apply_role).performClick();
        assertEquals(ApplyRoleActivity.class.getName(), AppRun.next());
        // Tapping the school name row starts the drag layout's slide. Twenty frames of 50 ms give
        // it a second to finish before isOpen is checked.
        main.findViewById(R.id.layout_school_name).performClick();
        for (int frame = 0; frame < 20; frame++) {
            AppRun.idle(50);
            main.dragLayout.computeScroll(); // the slide's frames, which drawing would run
        }
        assertTrue(main.dragLayout.isOpen());
        // Both rows must still be on screen after the layout opens.
        assertTrue(AppRun.seen(main.findViewById(R.id.layout_school_name)) && AppRun.seen(main.findViewById(R.id.layout_apply_role)));
    }

    @Test
    public void aSchoolmasterSeesTeachersAndStudentsAndOpensExcellentCourses() throws Exception {
        run.reply("AppV2/AppHomeHead/homeCenterStatistics", "{\"result\":0,\"data\":{\"teacherCount\":\"31\","
                + "\"studentCount\":\"620\",\"excellentCourseCount\":\"7\",\"divideInSum\":\"0\"}}");
        MainActivity main = openMine(MyClassFragmentTest.startAs(run, "1", ""));
        Map<String, String> sent = run.sent("AppV2/AppHomeHead/homeCenterStatistics");
        // The request must carry school s1 and user u-1 from the role that startAs set up.
        assertEquals("s1|u-1", sent.get("schoolGUID") + "|" + sent.get("cloudUserGUID"));
        AppRun.until(() -> AppRun.texts(main).contains("620"));
        String texts = AppRun.texts(main);
        assertTrue(texts, texts.contains("我是学校管理员") && texts.contains("教师总数") && texts.contains("620"));
        // For a schoolmaster, menu item 0 opens the excellent courses screen.
        assertEquals(OptimalCourseActivity.class.getName(), tap(main, R.id.grid_menu, 0).getComponent().getClassName());
    }
}
