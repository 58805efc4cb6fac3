package com.torrevan.joyshowcampus.view.activity.mine.setting.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.user.login.LoginInfoBean;
import com.torrevan.joyshowcampus.bean.user.roleinfo.CurRoleInfoBean;
import com.torrevan.joyshowcampus.bean.user.roleinfo.UserRoleBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * The profile and its real name change.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonInformationActivityTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun().reply("AppV2/AppMineCPStudent/changeUserName", "{\"result\":0,\"info\":\"ok\"}");
        AppRun.login("13800000016");
        LoginInfoBean.DataBean user = UserInfoCache.getLoginInfo();
        user.setCloudUserNickName("小张");
        UserInfoCache.setLoginInfo(user);
        UserRoleBean.DataBean roles = UserInfoCache.getUserRoleInfo();
        roles.setCloudUserName("张三");
        UserInfoCache.setUserRoleInfo(roles);
        CurRoleInfoBean role = new CurRoleInfoBean();
        role.setRoleType("2");
        UserInfoCache.setCurRoleInfo(role);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void theProfileShowsTheNamesAndTheRealNameIsChanged() {
        PersonInformationActivity profile = AppRun.start(PersonInformationActivity.class, new Intent());
        String shown = AppRun.texts(profile);
        assertTrue(shown.contains("张三"));
        assertTrue(shown.contains("小张"));
        profile.findViewById(R.id.layout_real_name).performClick();
        assertEquals(ModifyRealNameActivity.class.getName(), AppRun.next());

        ModifyRealNameActivity rename = AppRun.start(ModifyRealNameActivity.class, new Intent());
        ((EditText) rename.findViewById(R.id.real_name_edit)).setText("李四");
        rename.findViewById(R.id.toolbar_right_item).performClick();
        Map<String, String> sent = run.sent("AppV2/AppMineCPStudent/changeUserName");
        assertEquals("李四", sent.get("cloudUserName"));
        assertEquals("2", sent.get("userIdent"));
        assertEquals("李四", UserInfoCache.getUserRoleInfo().getCloudUserName());
    }
}
