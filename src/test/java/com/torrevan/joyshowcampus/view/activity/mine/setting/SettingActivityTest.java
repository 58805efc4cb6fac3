/*
 * Checks the settings screen against an AppRun logout reply, with a user logged in before each
 * test. Confirming logout should send the request, end the login, keep the phone number under
 * "lastLoginPhoneNum" and open PwdLoginActivity. With no active network nothing is sent. A refused
 * reply keeps the login and shows the server's info. Role type "3" in the cached role info hides
 * the talk-back row. A teacher started through MyClassFragmentTest.startAs reaches settings, the
 * about page and the profile from the Mine tab, and sees that row.
 */
package com.torrevan.joyshowcampus.view.activity.mine.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioButton;

import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.user.roleinfo.CurRoleInfoBean;
import com.torrevan.joyshowcampus.engine.AppHelper;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.view.activity.MainActivity;
import com.torrevan.joyshowcampus.view.activity.mine.aboutus.AboutUsActivity;
import com.torrevan.joyshowcampus.view.activity.mine.setting.talkback.TalkBackSettingActivity;
import com.torrevan.joyshowcampus.view.activity.mine.setting.userinfo.PersonInformationActivity;
import com.torrevan.joyshowcampus.view.fragment.myclass.MyClassFragmentTest;
import com.torrevan.joyshowcampus.view.activity.mine.setting.account.AccountSafeActivity;
import com.torrevan.joyshowcampus.view.activity.user.login.PwdLoginActivity;
import com.torrevan.library.helper.PreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Settings: the way in from the Mine tab, log out, the cloud-class tab switch, the sub-screen rows.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun().reply("AppV2/AppGlobal/logout", "{\"result\":0,\"info\":\"ok\"}");
        AppRun.login("13800000008");
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void logOutEndsTheSessionAndOpensTheLogin() {
        SettingActivity setting = AppRun.start(SettingActivity.class, new Intent());
        setting.findViewById(R.id.rl_of_logout).performClick();
        assertTrue(AppRun.texts(setting).contains("确认退出当前账号吗?"));
        AppRun.click(DialogInterface.BUTTON_POSITIVE);
        // sent gives the request's fields once the request has been made, so a non-null value
        // means the logout went out.
        assertTrue(run.sent("AppV2/AppGlobal/logout") != null);
        assertTrue(AppRun.until(() -> !AppHelper.isLoggedIn()));
        assertEquals("13800000008", PreferenceHelper.getInstance().get("lastLoginPhoneNum", ""));
        assertEquals(PwdLoginActivity.class.getName(), AppRun.next());
    }

    @Test
    public void aRefusedOrOfflineLogoutKeepsTheUserLoggedIn() throws Exception {
        run.reply("AppV2/AppGlobal/logout", "{\"result\":1,\"info\":\"退出失败\"}");
        SettingActivity setting = AppRun.start(SettingActivity.class, new Intent());
        // The current network info is kept so it can be restored after the offline attempt.
        ConnectivityManager network = setting.getSystemService(ConnectivityManager.class);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network the screen shows the network message and sends nothing, which the
        // zero count confirms.
        shadowOf(network).setActiveNetworkInfo(null);
        setting.findViewById(R.id.rl_of_logout).performClick();
        AppRun.click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(AppRun.texts(setting).contains("网络异常，请检查网络"));
        assertEquals(0, run.count("AppV2/AppGlobal/logout"));
        shadowOf(network).setActiveNetworkInfo(online);
        setting.findViewById(R.id.rl_of_logout).performClick();
        AppRun.click(DialogInterface.BUTTON_POSITIVE);
        run.sent("AppV2/AppGlobal/logout");
        // Result 1 counts as a refusal: its info text is shown and the user stays logged in.
        assertTrue(AppRun.until(() -> AppRun.texts(setting).contains("退出失败")));
        assertTrue(AppHelper.isLoggedIn());
    }

    @Test
    public void theCloudClassRowSwitchesTheTabAndAStudentHasNoTalkBackRow() {
        CurRoleInfoBean student = new CurRoleInfoBean();
        student.setRoleType("3");
        // The role is cached before the screen starts, so the screen sees role type 3 when it is
        // built.
        UserInfoCache.setCurRoleInfo(student);
        SettingActivity setting = AppRun.start(SettingActivity.class, new Intent());
        assertEquals(View.GONE, setting.findViewById(R.id.lyt_talk_back).getVisibility());
        setting.findViewById(R.id.ll_cloud_class).performClick();
        // One click stores isShowCloudClass as true (read as false when absent) and shows the
        // 下次启动生效。 notice.
        assertTrue(PreferenceHelper.getInstance().get("isShowCloudClass", false));
        assertTrue(AppRun.texts(setting).contains("下次启动生效。"));
        setting.findViewById(R.id.lyt_account_safe).performClick();
        assertEquals(AccountSafeActivity.class.getName(), AppRun.next());
        setting.findViewById(R.id.lyt_person_info).performClick();
        assertEquals(PersonInformationActivity.class.getName(), AppRun.next());
    }

    @Test
    public void theMineTabLeadsATeacherToSettingsAboutProfileAndTalkBack() throws Exception {
        MainActivity main = MyClassFragmentTest.startAs(run, "2", "0");
        ((RadioButton) main.findViewById(R.id.rbUser)).setChecked(true);
        // The idle lets the Mine tab's grid appear before its cells are clicked.
        AppRun.idle(500);
        GridView grid = main.findViewById(R.id.grid_settings);
        // Grid cell 2 is expected to open settings and cell 0 the about page.
        grid.performItemClick(grid, 2, 2);
        assertEquals(SettingActivity.class.getName(), AppRun.next());
        grid.performItemClick(grid, 0, 0);
        assertEquals(AboutUsActivity.class.getName(), AppRun.next());
        main.findViewById(R.id.img_avatar).performClick();
        assertEquals(PersonInformationActivity.class.getName(), AppRun.next());

        // The teacher role from startAs is still cached, so this settings screen shows the
        // talk-back row.
        SettingActivity setting = AppRun.start(SettingActivity.class, new Intent());
        assertEquals(View.VISIBLE, setting.findViewById(R.id.lyt_talk_back).getVisibility());
        setting.findViewById(R.id.lyt_talk_back).performClick();
        assertEquals(TalkBackSettingActivity.class.getName(), AppRun.next());
    }
}
