/*
 * Starts MainActivity against AppRun's server, whose getUserRoleInfo reply defaults to ROLES and
 * is replaced in the tests that need other roles. startMain waits for the REFRESH_ROLE_INFO_ACTION
 * broadcast, so a test runs only after the roles reply has been applied. Tests then read the
 * chosen role from UserInfoCache, the visible tabs and bottom bar, the drawer and mask, and the
 * push manager's state. The static pendingRoleType is cleared before each test, and a login is
 * stored so the main screen has a user.
 */
package com.torrevan.joyshowcampus.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.torrevan.joyshowcampus.AppRun;
import com.igexin.sdk.PushManager;
import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.user.roleinfo.UserRoleBean;
import com.torrevan.joyshowcampus.engine.AppHelper;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.pushmsg.GTReceiveMsgService;
import com.torrevan.joyshowcampus.engine.util.PushServiceController;
import com.torrevan.joyshowcampus.engine.util.RoleSelector;
import com.torrevan.joyshowcampus.view.activity.user.rolemanage.ManageRoleActivity;
import com.torrevan.joyshowcampus.view.fragment.master.MasterFragment;
import com.torrevan.joyshowcampus.view.widget.DragLayout;
import com.torrevan.joyshowcampus.view.widget.DragLayoutTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The main screen: tabs by role, the role refresh on each return, the role drawer; the role kept
 * from the last run is restored while still listed, else one is picked by rank (schoolmaster
 * first) or the cloud user, and the bottom bar of the chosen role replaces the one shown before;
 * a cloud user's failed refresh is retried; on the Mine tab the front page drags open the role
 * drawer under a mask that closes it; push is on while the main screen runs and off after logout.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Default roles: one teacher (type "2") and one student (type "3") at the same school, plus a
     * cloud user name.
     */
    private static final String ROLES = "{\"result\":0,\"data\":{\"cloudUserName\":\"王老师\","
            + "\"teacher\":[{\"userIndet\":\"2\",\"schoolGUID\":\"s1\",\"classGUID\":\"c1\",\"className\":\"一班\","
            + "\"schoolName\":\"一中\",\"teacherGUID\":\"t1\",\"teacherType\":\"0\"}],"
            + "\"student\":[{\"userIndet\":\"3\",\"schoolGUID\":\"s1\",\"classGUID\":\"c2\",\"className\":\"二班\","
            + "\"schoolName\":\"一中\",\"studentName\":\"小明\"}]}}";
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun().reply("AppV2/AppGlobal/getUserRoleInfo", ROLES);
        AppRun.login("13800000004");
        // Static, so cleared here; otherwise a role left pending by one test would be applied in
        // the next.
        MainActivity.pendingRoleType = null;
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** Starts the main screen and waits until it has taken the roles reply in. */
    private MainActivity startMain() {
        // Broadcasts are counted across the whole test, so the count before this start is the
        // baseline the wait compares against.
        int before = broadcasts("REFRESH_ROLE_INFO_ACTION");
        MainActivity main = AppRun.start(MainActivity.class, new Intent());
        assertTrue(AppRun.until(() -> broadcasts("REFRESH_ROLE_INFO_ACTION") > before));
        // Extra idle so the UI work that follows the refresh has finished.
        AppRun.idle(300);
        return main;
    }

    @Test
    public void theTeacherRoleIsChosenAndItsTabsShown() {
        MainActivity main = startMain();
        // With no saved role, the teacher is chosen over the student.
        assertEquals("2", UserInfoCache.getCurRoleInfo().getRoleType());
        assertEquals(View.GONE, main.findViewById(R.id.rbCloudClass).getVisibility());
        assertTrue(((RadioButton) main.findViewById(R.id.rbClass)).isChecked());
        // The phone number is shown masked: "13800000004" becomes "138****0004".
        assertEquals("138****0004", ((TextView) main.findViewById(R.id.user_phone)).getText().toString());
    }

    @Test
    public void theGatewayTokenIsFetchedAndKeptWithTheLogin() throws Exception {
        // Registered before startMain, so the main screen's token request gets this reply.
        run.reply(":40032/apigateway/getAccessToken", "{\"retCode\":\"0\",\"data\":{\"accessToken\":\"tok-1\"}}");
        startMain();
        run.sent(":40032/apigateway/getAccessToken");
        assertTrue(AppRun.until(() -> "tok-1".equals(
                UserInfoCache.getLoginInfo().getAccessTokenBeanForIndependentAppRegister().getAccessToken())));
    }

    @Test
    public void aSecondBackWithinTwoSecondsLeaves() {
        MainActivity main = startMain();
        // The same event is sent twice in quick succession: the first only shows the hint, the
        // second finishes the screen.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(AppRun.texts(main).contains("再按一次退出程序"));
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void theCloudClassTabFollowsTheSetting() {
        AppRun.pref("isShowCloudClass", true);
        MainActivity main = startMain();
        assertEquals(View.VISIBLE, main.findViewById(R.id.rbCloudClass).getVisibility());
    }

    @Test
    public void aPendingRoleIsAppliedOnReturn() {
        MainActivity.pendingRoleType = "3";
        startMain();
        assertEquals("3", UserInfoCache.getCurRoleInfo().getRoleType());
    }

    @Test
    public void theDrawerSwitchesTheRoleAndOpensRoleManagement() {
        MainActivity main = startMain();
        ListView roles = main.findViewById(R.id.lv_roles);
        // The student is the last entry in the drawer list.
        int student = roles.getAdapter().getCount() - 1;
        roles.performItemClick(roles.getAdapter().getView(student, null, roles), student, 0);
        AppRun.idle(600);
        assertEquals("3", UserInfoCache.getCurRoleInfo().getRoleType());
        assertTrue(AppRun.texts(main).contains("切换成功"));
        assertTrue(broadcasts("SWITCH_ROLE_SUCCESS_ACTION") > 0);
        main.findViewById(R.id.rlRoleManager).performClick();
        assertEquals(ManageRoleActivity.class.getName(), AppRun.next());
    }

    @Test
    public void aSchoolmasterGetsTheSchoolTabAndARefusedRefreshDropsThePendingRole() throws Exception {
        // Only a schoolmaster role (type "1"), so it is chosen and MasterFragment is shown.
        run.reply("AppV2/AppGlobal/getUserRoleInfo", "{\"result\":0,\"data\":{\"master\":[{\"userIndet\":\"1\","
                + "\"schoolGUID\":\"s1\",\"schoolName\":\"一中\",\"province\":\"江苏\",\"city\":\"南京\",\"district\":\"玄武区\"}]}}");
        MainActivity main = startMain();
        assertEquals("1", UserInfoCache.getCurRoleInfo().getRoleType());
        assertTrue(main.findFragmentByClass(MasterFragment.class) != null);

        // A refused refresh shows the reply's info, drops the pending role "3" and keeps the
        // current role "1".
        run.reply("AppV2/AppGlobal/getUserRoleInfo", "{\"result\":1,\"info\":\"账号异常\"}");
        MainActivity.pendingRoleType = "3";
        MainActivity refused = AppRun.start(MainActivity.class, new Intent());
        assertTrue(AppRun.until(() -> AppRun.texts(refused).contains("账号异常")));
        assertNull(MainActivity.pendingRoleType);
        assertEquals("1", UserInfoCache.getCurRoleInfo().getRoleType());
    }

    /** How many broadcasts with this action the app sent. */
    private static int broadcasts(String action) {
        int n = 0;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            n += action.equals(sent.getAction()) ? 1 : 0;
        }
        return n;
    }

    /** The role bars in the bottom container and the text of the bar's second tab. */
    private static String bar(MainActivity main) {
        ViewGroup container = main.findViewById(R.id.llRole);
        return container.getChildCount() + ":" + ((TextView) main.findViewById(R.id.rbClass)).getText();
    }

    @Test
    public void theLastRoleIsRestoredWhileStillListed() {
        // The cached roles and a saved student role make the student the last role when the main
        // screen starts.
        UserRoleBean.DataBean roles = UserInfoCache.gson.fromJson(ROLES, UserRoleBean.class).getData();
        UserInfoCache.setUserRoleInfo(roles);
        RoleSelector.saveStudentRole(roles.getStudent().get(0));
        MainActivity main = startMain();
        // Role type and name concatenated: "3" + "小明".
        assertEquals("3小明", UserInfoCache.getCurRoleInfo().getRoleType() + UserInfoCache.getCurRoleInfo().getRoleName());
        assertEquals("1:班级", bar(main));
    }

    @Test
    public void aRoleNoLongerListedGivesWayToTheSchoolmaster() throws Exception {
        // The substring starts at "teacher" and keeps the teacher and student entries and the
        // closing braces of ROLES, so the JSON stays valid with the master put first.
        run.reply("AppV2/AppGlobal/getUserRoleInfo", "{\"result\":0,\"data\":{\"master\":[{\"userIndet\":\"1\","
                + "\"schoolGUID\":\"s9\",\"schoolName\":\"实验中学\",\"headMasterCloudUserGUID\":\"h1\"}],"
                + ROLES.substring(ROLES.indexOf("\"teacher\"")));
        // The saved student is in class "c7", which is no longer listed, so the schoolmaster is
        // picked by rank.
        AppRun.pref("curRoleInfo", "{\"roleType\":\"3\",\"schoolId\":\"s1\",\"classId\":\"c7\",\"roleName\":\"小红\"}");
        MainActivity main = startMain();
        assertEquals("1实验中学", UserInfoCache.getCurRoleInfo().getRoleType() + UserInfoCache.getCurRoleInfo().getRoleName());
        assertEquals("1:校园", bar(main));
    }

    @Test
    public void withoutSchoolRolesTheUserIsACloudUser() throws Exception {
        // No school roles at all gives the cloud user, type "5".
        run.reply("AppV2/AppGlobal/getUserRoleInfo", "{\"result\":0,\"data\":{\"cloudUserName\":\"李云\"}}");
        MainActivity main = startMain();
        assertEquals("5", UserInfoCache.getCurRoleInfo().getRoleType());
        assertEquals("1:班级", bar(main));
    }

    @Test
    public void pushIsTurnedOnByTheMainScreenAndOffByLogout() {
        // Push is turned off first, so the "on" state checked below comes from starting the main
        // screen.
        PushServiceController.stopPushService();
        startMain();
        assertTrue(PushManager.getInstance().pushOn);
        assertEquals(GTReceiveMsgService.class, PushManager.getInstance().intentService);
        AppHelper.logout();
        assertFalse(PushManager.getInstance().pushOn);
    }

    @Test
    public void onTheMineTabTheRoleDrawerDragsOpenAndItsMaskClosesIt() {
        MainActivity main = startMain();
        // Waits until the teacher role is applied before switching to the Mine tab.
        assertTrue(AppRun.until(() -> "2".equals(UserInfoCache.getCurRoleInfo().getRoleType())));
        ((RadioButton) main.findViewById(R.id.rbUser)).setChecked(true);
        AppRun.idle(300);
        DragLayout drawer = main.findViewById(R.id.dragLayout);
        View mask = main.findViewById(R.id.maskLayout);
        DragLayoutTest.drag(drawer, 50, 400);
        assertTrue(drawer.isOpen());
        assertEquals(View.VISIBLE, mask.getVisibility());

        mask.performClick();
        // The close after the mask click runs as a settle, so it is finished before isOpen is
        // read.
        DragLayoutTest.settle(drawer);
        assertFalse(drawer.isOpen());
        assertEquals(View.GONE, mask.getVisibility());
    }

    @Test
    public void aCloudUsersFailedRefreshIsRetriedFiveSecondsLater() throws Exception {
        // An array body does not read as the roles object, so the refresh fails with the network
        // message and the user stays a cloud user.
        run.reply("AppV2/AppGlobal/getUserRoleInfo", "[\"not the roles\"]");
        MainActivity main = AppRun.start(MainActivity.class, new Intent());
        assertTrue(AppRun.until(() -> AppRun.texts(main).contains("网络连接异常")));
        assertEquals("5", UserInfoCache.getCurRoleInfo().getRoleType());
        // After 3 s the retry has not run yet; polling then sees the second request once the
        // five-second delay has passed.
        AppRun.idle(3000);
        assertEquals(1, run.count("AppV2/AppGlobal/getUserRoleInfo"));
        assertTrue(AppRun.until(() -> run.count("AppV2/AppGlobal/getUserRoleInfo") == 2));
    }
}
