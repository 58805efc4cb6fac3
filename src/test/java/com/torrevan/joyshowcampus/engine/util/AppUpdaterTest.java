package com.torrevan.joyshowcampus.engine.util;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;

import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.view.activity.user.login.PwdLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;

/**
 * The update check of the login screen: a forced update is offered and its package downloaded.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdaterTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        Files.write(new File(run.data, "app.apk").toPath(), new byte[] {1, 2, 3});
        run.reply("https/app.school.example/AppV2/AppGlobal/getAppVersionInfo", "{\"result\":0,\"data\":{"
                + "\"versionCode\":\"200\",\"forceUpdate\":\"1\",\"updateContent\":\"修复了登录问题\",\"needPopup\":\"0\","
                + "\"downloadUrl\":\"" + run.server.url() + "app.apk\"}}");
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void aForcedUpdateIsOfferedAndDownloaded() {
        PwdLoginActivity login = AppRun.start(PwdLoginActivity.class, new Intent());
        run.sent("https/app.school.example/AppV2/AppGlobal/getAppVersionInfo");
        assertTrue(AppUpdater.forcedUpdate);
        assertTrue(AppRun.texts(login).contains("修复了登录问题"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        Dialog update = ShadowDialog.getLatestDialog();
        update.findViewById(R.id.dlg_btn_update).performClick();
        assertTrue(run.sent("app.apk") != null);
    }
}
