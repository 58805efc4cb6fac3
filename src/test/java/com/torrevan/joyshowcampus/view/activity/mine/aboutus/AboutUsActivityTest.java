/*
 * One test walks the About-us screen row by row: the update check against a canned version reply,
 * the intro and privacy pages opened as web pages, the Weibo link sent through a chooser, and the
 * WeChat account copied to the clipboard. Each click's effect is read straight after it through
 * AppRun.nextIntent or the screen text, so the order of the steps decides which started intent
 * each check reads.
 */
package com.torrevan.joyshowcampus.view.activity.mine.aboutus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * About us: the update check, the app intro and policy pages, the Weibo and WeChat accounts.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        AppRun.login("13800000011");
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void theUserChecksForUpdatesAndOpensPagesAndAccounts() throws Exception {
        AboutUsActivity screen = AppRun.start(AboutUsActivity.class, new Intent());
        assertTrue(AppRun.texts(screen).contains("version 3.8.2"));
        // The version reply is registered before the row is clicked, so the check sees versionCode
        // 105 and the screen reports that the app is already up to date.
        run.reply("https/app.school.example/AppV2/AppGlobal/getAppVersionInfo",
                "{\"result\":0,\"data\":{\"versionCode\":\"105\"}}");
        screen.findViewById(R.id.rl_feedback).performClick();
        run.sent("https/app.school.example/AppV2/AppGlobal/getAppVersionInfo");
        assertTrue(AppRun.texts(screen).contains("已经是最新版本啦"));

        screen.findViewById(R.id.rl_app_intro).performClick();
        assertEquals(ApiUrls.aboutUsUrl, AppRun.nextIntent().getStringExtra("URL"));
        // Called directly, with a null view.
        screen.privacyPolicy(null);
        assertEquals("隐私政策", AppRun.nextIntent().getStringExtra("TITLE"));

        screen.findViewById(R.id.rl_weibo).performClick();
        // The Weibo row starts a chooser, and the actual view intent sits in its EXTRA_INTENT.
        Intent weibo = AppRun.nextIntent().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://weibo.cn/qr/userinfo?uid=1234567890", weibo.getDataString());
        screen.findViewById(R.id.rl_wechat).performClick();
        ClipboardManager clip = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("示例公众号", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(AppRun.texts(screen).contains("复制成功"));
    }
}
