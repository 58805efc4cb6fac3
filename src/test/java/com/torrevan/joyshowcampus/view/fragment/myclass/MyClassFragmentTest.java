/*
 * Robolectric tests for the class tab across roles, plus shared helpers that the other tab tests
 * call. startAs answers the role query with one role, starts MainActivity, waits for that query
 * and reselects the class tab. asRole caches a role without starting any screen, and lastSent
 * reads the fields of the newest matching recorded request. The tests then check the tab's labels,
 * the VIP badge's visibility and taps, and the extras of the membership purchase Intent.
 */
package com.torrevan.joyshowcampus.view.fragment.myclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.user.roleinfo.CurRoleInfoBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.view.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The class tab: its tabs by role, the class VIP badge (hidden with the header in landscape) and
 * buying class membership.
 */
@RunWith(RobolectricTestRunner.class)
public class MyClassFragmentTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        AppRun.login("13800000006");
        // Cleared for the same reason as in the other tab tests: the field is static and would
        // otherwise carry over between tests.
        MainActivity.pendingRoleType = null;
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** Starts the main screen with one role of this type (teacherType for role "2"). */
    public static MainActivity startAs(AppRun run, String role, String teacherType) throws Exception {
        // Maps role 1 to the master list, 2 to teacher, 3 to student and any other value to
        // parent, so the reply puts the single role where that type is read. For example,
        // startAs(run, "2", "1") places a teacher with teacherType 1 in the teacher list.
        String list = "1".equals(role) ? "master" : "2".equals(role) ? "teacher" : "3".equals(role) ? "student" : "parent";
        // The one role fixes the ids other tests assert on: school s1, class c1 and teacher t1.
        // Its class name and school name reappear in share titles.
        run.reply("AppV2/AppGlobal/getUserRoleInfo", "{\"result\":0,\"data\":{\"cloudUserName\":\"王\",\""
                + list + "\":[{\"userIndet\":\"" + role + "\",\"teacherType\":\"" + teacherType + "\","
                + "\"schoolGUID\":\"s1\",\"classGUID\":\"c1\",\"className\":\"一班\",\"schoolName\":\"一中\","
                + "\"teacherGUID\":\"t1\",\"studentName\":\"小明\",\"relation\":\"1\",\"courseNames\":[\"语文\"],\"serviceAIDs\":[\"9\"]}]}}");
        MainActivity main = AppRun.start(MainActivity.class, new Intent());
        // Waits for the role query before switching tabs so the role is in place first.
        run.sent("AppV2/AppGlobal/getUserRoleInfo");
        AppRun.idle(300);
        // The tab stays checked across the role setup, so the user taps away and back.
        ((RadioButton) main.findViewById(R.id.rbStudy)).setChecked(true);
        AppRun.idle(100);
        ((RadioButton) main.findViewById(R.id.rbClass)).setChecked(true);
        AppRun.idle(500);
        return main;
    }

    /** Caches the current role as a role switch would (other tests start a screen directly). */
    public static void asRole(String type, String teacherType, String classId) {
        // Only the role type, teacher type, class id and school id s1 are set; the bean's other
        // fields keep their defaults.
        CurRoleInfoBean role = new CurRoleInfoBean();
        role.setRoleType(type);
        role.setTeacherType(teacherType);
        role.setClassId(classId);
        role.setSchoolId("s1");
        UserInfoCache.setCurRoleInfo(role);
    }

    /** The fields of the latest request for path. */
    public static java.util.Map<String, String> lastSent(AppRun run, String path) {
        // Calls run.sent first, as the tests do, then scans the whole recorded list, where the
        // last match wins. Repeated requests therefore give the newest fields, and a path never
        // requested gives null. Recorded paths start with a slash, hence the "/" prefix.
        run.sent(path);
        java.util.Map<String, String> last = null;
        for (com.torrevan.backend.BackendStandIn.Recorded r : run.server.requests()) {
            if (r.path.equals("/" + path)) {
                last = r.fields;
            }
        }
        return last;
    }

    @Test
    public void aStudentSeesThreeTabsAndTheBadgeAndIsToldWhenNoServiceIsOpen() throws Exception {
        // serviceAvailable 1 with isVip 0 is the case in which the badge is shown.
        run.reply("AppV2/AppGlobal/isTheClassVip", "{\"result\":0,\"data\":{\"serviceAvailable\":\"1\",\"isVip\":\"0\"}}");
        MainActivity main = startAs(run, "3", "");
        // The badge query must name the class c1 from startAs.
        assertEquals("c1", lastSent(run, "AppV2/AppGlobal/isTheClassVip").get("classGUID"));
        String texts = AppRun.texts(main);
        // A student sees the live and timetable tabs but not class management.
        assertTrue(texts, texts.contains("本班直播") && texts.contains("课程表") && !texts.contains("班级管理"));
        assertTrue(AppRun.seen(main.findViewById(R.id.viewPager)));
        View vip = main.findViewById(R.id.vipIcon);
        assertEquals(View.VISIBLE, vip.getVisibility());

        // An empty service list makes the badge tap show the notice that the class has no online
        // payment.
        run.reply("AppV2/AppMineCPStudent/getVIPServiceDetails", "{\"result\":0,\"data\":[]}");
        vip.performClick();
        assertEquals("s1", run.sent("AppV2/AppMineCPStudent/getVIPServiceDetails").get("schoolGUID"));
        assertTrue(AppRun.texts(main).contains("本班暂未开通线上缴费功能"));
    }

    @Test
    public void landscapeHidesTheHeaderAndPortraitShowsItAndAsksTheBadgeAgain() throws Exception {
        run.reply("AppV2/AppGlobal/isTheClassVip", "{\"result\":0,\"data\":{\"serviceAvailable\":\"1\",\"isVip\":\"0\"}}");
        MainActivity main = startAs(run, "3", "");
        View header = main.findViewById(R.id.headerContainer);
        View vip = main.findViewById(R.id.vipIcon);
        // Copies the current configuration so only the orientation differs when it is passed to
        // onConfigurationChanged.
        android.content.res.Configuration turned = new android.content.res.Configuration(main.getResources().getConfiguration());
        turned.orientation = android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        main.onConfigurationChanged(turned);
        // Landscape hides both the header and the badge. The two values are compared as one joined
        // string so a failure shows both.
        assertEquals(View.GONE + "|" + View.GONE, header.getVisibility() + "|" + vip.getVisibility());

        // The count taken before turning back lets the wait below detect a new badge query rather
        // than the first one.
        int asked = run.count("AppV2/AppGlobal/isTheClassVip");
        turned.orientation = android.content.res.Configuration.ORIENTATION_PORTRAIT;
        main.onConfigurationChanged(turned);
        assertEquals(View.VISIBLE, header.getVisibility());
        // Turning back to portrait must ask the badge query again and show the badge once it is
        // answered.
        assertTrue(AppRun.until(() -> run.count("AppV2/AppGlobal/isTheClassVip") > asked && vip.getVisibility() == View.VISIBLE));
    }

    @Test
    public void aHeadTeacherGetsTheManagementTab() throws Exception {
        // teacherType 1 marks a head teacher, who gets the management tab.
        MainActivity main = startAs(run, "2", "1");
        assertTrue(AppRun.texts(main).contains("班级管理"));
    }

    @Test
    public void aTouristWithoutRolesIsOfferedToApplyToAClass() throws Exception {
        // A role reply with no role lists leaves the user as a tourist, cached as role type 5.
        run.reply("AppV2/AppGlobal/getUserRoleInfo", "{\"result\":0,\"data\":{\"cloudUserName\":\"游客\"}}");
        MainActivity main = AppRun.start(MainActivity.class, new Intent());
        run.sent("AppV2/AppGlobal/getUserRoleInfo");
        assertEquals("5", UserInfoCache.getCurRoleInfo().getRoleType());
        ((RadioButton) main.findViewById(R.id.rbClass)).setChecked(true);
        AppRun.idle(300);
        main.findViewById(R.id.applyButton).performClick();
        assertEquals(com.torrevan.joyshowcampus.view.activity.user.rolemanage.ApplyRoleActivity.class.getName(), AppRun.next());
    }

    @Test
    public void aStudentChoosesTheMembershipOfTheirOwnClass() throws Exception {
        // There are two services: c8 belongs to another class and c1 to the student's own. The
        // purchase must follow the c1 entry even though it comes second.
        run.reply("AppV2/AppGlobal/isTheClassVip", "{\"result\":0,\"data\":{\"serviceAvailable\":\"1\",\"isVip\":\"0\"}}")
                .reply("AppV2/AppMineCPStudent/getVIPServiceDetails", "{\"result\":0,\"data\":[{\"classGUID\":\"c8\","
                        + "\"maximize\":\"1\"},{\"classGUID\":\"c1\",\"maximize\":\"0\",\"serviceAID\":\"v1\"}]}");
        MainActivity main = startAs(run, "3", "");
        // AppRun.next reads off an activity started earlier, so getNextStartedActivity below
        // returns the one the badge tap starts.
        AppRun.next();
        main.findViewById(R.id.vipIcon).performClick();
        run.sent("AppV2/AppMineCPStudent/getVIPServiceDetails");
        Intent buy = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(com.torrevan.joyshowcampus.view.activity.mine.membercenter.MemberProductChooseActivity.class.getName(),
                buy.getComponent().getClassName());
        // The purchase Intent is expected to carry from=myClass and serviceType 0.
        assertEquals("myClass|0", buy.getStringExtra("from") + "|" + buy.getStringExtra("serviceType"));
    }

    @Test
    public void aServiceListWithoutTheOwnClassSaysNoServiceIsOpen() throws Exception {
        // Only another class's service is listed, so the tab must treat the student's own class as
        // having none.
        run.reply("AppV2/AppGlobal/isTheClassVip", "{\"result\":0,\"data\":{\"serviceAvailable\":\"1\",\"isVip\":\"0\"}}")
                .reply("AppV2/AppMineCPStudent/getVIPServiceDetails", "{\"result\":0,\"data\":[{\"classGUID\":\"c8\","
                        + "\"maximize\":\"1\"}]}");
        MainActivity main = startAs(run, "3", "");
        main.findViewById(R.id.vipIcon).performClick();
        run.sent("AppV2/AppMineCPStudent/getVIPServiceDetails");
        assertTrue(AppRun.texts(main).contains("本班暂未开通线上缴费功能"));
    }
}
