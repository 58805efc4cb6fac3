/*
 * Exercises FileOpener against a started GuideActivity, which serves only as the host context, and
 * checks what each call starts or shows. Each test first consumes the starts the guide made on
 * launch, so later checks see only FileOpener's starts. It then sets the storage state and, where
 * needed, the active network through Robolectric shadows before calling viewFile, playVideo or
 * openFileManager. The checks read the next started intent, the latest dialog or the texts AppRun
 * collects from the host. Both tests build a fresh AppRun, and stop() shuts down its server after
 * each one.
 */
package com.torrevan.joyshowcampus.engine.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;

import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.view.activity.GuideActivity;
import com.torrevan.joyshowcampus.view.activity.common.PublicVideoPlayerActivity;
import com.torrevan.joyshowcampus.view.activity.common.dialog.DownloadDocDialogActivity;
import com.torrevan.joyshowcampus.view.activity.mine.filemanager.FileManagerActivity;
import com.torrevan.library.helper.FileUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;

/**
 * Opening files: a document not yet downloaded asks first on a non-WiFi network, then opens the
 * download dialog with the URL and its file name; a video opens the player; the file manager
 * opens on the given tab. Without a storage the user is told; a document already in the cache
 * opens at once through the app's file provider (without a viewer app the user is told); on WiFi
 * one not yet downloaded goes to the download dialog without asking.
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
        // AppRun.next is called until it returns null, so anything the guide launched on start is
        // consumed before FileOpener's starts are checked.
        for (String started = AppRun.next(); started != null; started = AppRun.next()) {
            // the guide's own navigation is not this job's
        }
        // A mounted storage with 20000 total, free and available blocks registered for its
        // directory lets viewFile pass the storage check.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 20000, 20000, 20000);

        // No network is set as WiFi in this test, so viewFile asks before downloading instead of
        // starting the download at once.
        FileOpener.viewFile(host, "http://127.0.0.1/files/lesson.pdf");
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("当前为非wifi网络，是否要继续查看文件？", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The start follows the button click, so the looper is idled briefly before the next
        // started activity is read.
        AppRun.idle(100);
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DownloadDocDialogActivity.class.getName(), download.getComponent().getClassName());
        assertEquals("http://127.0.0.1/files/lesson.pdf", download.getStringExtra("URL"));
        // The TITLE extra is the URL's last path segment, "lesson.pdf" from
        // ".../files/lesson.pdf".
        assertEquals("lesson.pdf", download.getStringExtra("TITLE"));

        // A video starts its player directly, with no network prompt and no storage check.
        FileOpener.playVideo(host, "http://127.0.0.1/v.mp4", "第一课");
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PublicVideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("第一课", play.getStringExtra("courseName"));

        FileOpener.openFileManager(host, "MATERIAL_MANAGER");
        Intent manager = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FileManagerActivity.class.getName(), manager.getComponent().getClassName());
        assertEquals("MATERIAL_MANAGER", manager.getStringExtra("ENTER_TYPE"));
    }

    @Test
    public void withoutStorageNothingOpensACachedDocumentOpensAtOnceAndOnWifiOneDownloadsUnasked() throws Exception {
        run = new AppRun();
        GuideActivity host = AppRun.start(GuideActivity.class, new Intent());
        while (AppRun.next() != null) {
            // the guide's own navigation is not this job's
        }
        // With storage removed, viewFile shows the message and starts nothing.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        FileOpener.viewFile(host, "http://127.0.0.1/files/notes.doc");
        assertTrue(AppRun.texts(host).contains("未检测到存储卡"));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 20000, 20000, 20000);
        // A one-byte file in the cache directory, named like the URL's last segment, is enough for
        // viewFile to treat the document as downloaded.
        Files.write(new File(FileUtils.getCacheDir(), "notes.doc").toPath(), new byte[] {1});

        FileOpener.viewFile(host, "http://127.0.0.1/files/notes.doc");
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The MIME type follows the extension: ".doc" gives "application/msword".
        assertEquals("application/msword", view.getType());
        Uri uri = view.getData();
        // The URI is a content URI under the app's file provider authority, not a file path, and
        // its last segment is the file name.
        assertEquals("content://com.torrevan.joyshowcampus.fileProvider", uri.getScheme() + "://" + uri.getAuthority());
        assertEquals("notes.doc", uri.getLastPathSegment());
        // With activity checking on, Robolectric refuses a start that no installed activity
        // resolves, so the same viewFile call now ends in the message.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no viewer app installed
        FileOpener.viewFile(host, "http://127.0.0.1/files/notes.doc");
        assertTrue(AppRun.texts(host).contains("无法打开doc文件"));
        // Checking is turned off again so the WiFi case below can record its start normally.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        // A connected WiFi network becomes the active one, so viewFile skips the prompt.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        // Clears earlier dialogs so getLatestDialog reports only what this call shows.
        ShadowDialog.reset();
        FileOpener.viewFile(host, "http://127.0.0.1/files/plan.pdf");
        assertNull(ShadowDialog.getLatestDialog());
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // "plan.pdf" is not in the cache, so this start is the download dialog, named as before
        // after the URL's last segment.
        assertEquals("plan.pdf", download.getStringExtra("TITLE"));
    }
}
