/*
 * Opens the nickname screen and saves a single space, expecting the empty-name message. It then
 * saves 小明_2, expecting it sent as cloudUserNickName, the screen finished, and the cached login
 * info holding the new nickname.
 */
package com.torrevan.joyshowcampus.view.activity.mine.setting.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.engine.UserInfoCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Changing the nickname of the profile.
 */
@RunWith(RobolectricTestRunner.class)
public class ModifyNickNameActivityTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun().reply("AppV2/AppMineCPStudent/changeNickname", "{\"result\":0,\"info\":\"ok\"}");
        AppRun.login("13800000009");
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void anEmptyNameIsRefusedAndAChineseNameSaved() {
        ModifyNickNameActivity screen = AppRun.start(ModifyNickNameActivity.class, new Intent());
        EditText name = screen.findViewById(R.id.nick_name_edit);
        // A lone space is reported as empty, so the check ignores surrounding blanks.
        name.setText(" ");
        screen.findViewById(R.id.toolbar_right_item).performClick();
        assertTrue(AppRun.texts(screen).contains("名字不能为空"));
        // Chinese characters mixed with an underscore and a digit are accepted and sent unchanged.
        name.setText("小明_2");
        screen.findViewById(R.id.toolbar_right_item).performClick();
        assertEquals("小明_2", run.sent("AppV2/AppMineCPStudent/changeNickname").get("cloudUserNickName"));
        assertTrue(AppRun.until(screen::isFinishing));
        // The nickname is written into the cached login info after the ok reply.
        assertEquals("小明_2", UserInfoCache.getLoginInfo().getCloudUserNickName());
    }
}
