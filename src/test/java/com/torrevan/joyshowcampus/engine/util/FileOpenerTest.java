package com.torrevan.joyshowcampus.engine.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.view.activity.GuideActivity;
import com.torrevan.joyshowcampus.view.activity.common.PublicVideoPlayerActivity;
import com.torrevan.joyshowcampus.view.activity.common.dialog.DownloadDocDialogActivity;
import com.torrevan.joyshowcampus.view.activity.mine.filemanager.FileManagerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Opening files: a document not yet downloaded asks first on a non-WiFi network, then opens the
 * download dialog with the URL and its file name; a video opens the player; the file manager
 * opens on the given tab.
 */
@RunWith(RobolectricTestRunner.class)
public class FileOpenerTest {
    private AppRun run;

    @After
    public void stop() {
        run.server.stop();
    }

    @Test
    public void documentVideoAndFileManagerOpenTheirScreens() throws Exception {
        run = new AppRun();
        GuideActivity host = AppRun.start(GuideActivity.class, new Intent());
        for (String started = AppRun.next(); started != null; started = AppRun.next()) {
            // the guide's own navigation is not this job's
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 20000, 20000, 20000);

        FileOpener.viewFile(host, "http://127.0.0.1/files/lesson.pdf");
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("当前为非wifi网络，是否要继续查看文件？", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle(100);
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DownloadDocDialogActivity.class.getName(), download.getComponent().getClassName());
        assertEquals("http://127.0.0.1/files/lesson.pdf", download.getStringExtra("URL"));
        assertEquals("lesson.pdf", download.getStringExtra("TITLE"));

        FileOpener.playVideo(host, "http://127.0.0.1/v.mp4", "第一课");
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PublicVideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("第一课", play.getStringExtra("courseName"));

        FileOpener.openFileManager(host, "MATERIAL_MANAGER");
        Intent manager = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FileManagerActivity.class.getName(), manager.getComponent().getClassName());
        assertEquals("MATERIAL_MANAGER", manager.getStringExtra("ENTER_TYPE"));
    }
}
