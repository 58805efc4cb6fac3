/*
 * Covers the public video player, the document download dialog with the file opener, and the
 * engineering settings screen. The player switches between the podium video given in the intent
 * and a class video fetched by GUID. Fetching the class video takes two requests: one for the
 * stored record, then one for a playable address for its coursewareUri. Each test runs against a
 * fake server that setUp creates and logs into; it also serves the video and document files.
 * tearDown sets ApiUrls.urlEnvironment back to 2, the same default the engineering test reads the
 * preference with, because that test switches servers.
 */
package com.torrevan.joyshowcampus.view.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.util.FileOpener;
import com.torrevan.joyshowcampus.view.activity.EngineeringModelActivity;
import com.torrevan.joyshowcampus.view.activity.GuideActivity;
import com.torrevan.joyshowcampus.view.activity.common.dialog.DownloadDocDialogActivity;
import com.torrevan.library.helper.FileUtils;
import com.torrevan.library.helper.PreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;

/**
 * The public video player with its class-video switcher, downloading and opening a document, and
 * the engineering mode.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonToolsTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        AppRun.login("13800000022");
    }

    @After
    public void tearDown() {
        // The field is static and outlives the test, so it is reset here to stop the engineering
        // test's server choice reaching other tests.
        ApiUrls.urlEnvironment = 2;
        run.stop();
    }

    @Test
    public void thePlayerFetchesTheClassVideoAndSwitchesBetweenBoth() throws Exception {
        // The record gives a storage server and a coursewareUri; the second reply turns that URI
        // into an address on the fake server.
        run.reply("AppV2/AppCoursewareManage/classForeverVideoGet", "{\"result\":0,\"data\":{\"foreverVideoInfo\":"
                + "{\"storageServerID\":\"st1\",\"coursewareUri\":\"/rec/1.mp4\"}}}");
        run.reply("storageSchedule/AppStorageServer/joyClassRecordCourseUrlCuted",
                "{\"result\":0,\"data\":\"" + run.server.url() + "rec/1.mp4\"}");
        Intent play = new Intent().putExtra("url", run.server.url() + "podium.mp4")
                .putExtra("courseName", "第一课").putExtra("courseVideoGUID", "cv1");
        // The title joins courseName with the podium label while the intent's url plays.
        Activity player = AppRun.start(PublicVideoPlayerActivity.class, play);
        assertTrue(AppRun.texts(player).contains("第一课[讲台视频]"));
        // The first switch fetches the class video for courseVideoGUID cv1, then passes the
        // record's coursewareUri on as resourceUri.
        player.findViewById(R.id.switcher).performClick();
        assertEquals("cv1", run.sent("AppV2/AppCoursewareManage/classForeverVideoGet").get("courseVideoGUID"));
        assertEquals("/rec/1.mp4", run.sent("storageSchedule/AppStorageServer/joyClassRecordCourseUrlCuted").get("resourceUri"));
        assertTrue(AppRun.until(() -> AppRun.texts(player).contains("第一课[课堂视频]")));
        player.findViewById(R.id.switcher).performClick();
        // Switching back shows the button label for the other video, split over two lines.
        assertTrue(AppRun.texts(player).contains("课堂\n视频"));
    }

    @Test
    public void aMissingClassVideoIsTold() throws Exception {
        // An empty foreverVideoInfo has no coursewareUri, so the player shows the not-found text.
        run.reply("AppV2/AppCoursewareManage/classForeverVideoGet", "{\"result\":0,\"data\":{\"foreverVideoInfo\":{}}}");
        Intent play = new Intent().putExtra("url", run.server.url() + "podium.mp4").putExtra("courseVideoGUID", "cv2");
        Activity player = AppRun.start(PublicVideoPlayerActivity.class, play);
        player.findViewById(R.id.switcher).performClick();
        run.sent("AppV2/AppCoursewareManage/classForeverVideoGet");
        assertTrue(AppRun.until(() -> AppRun.texts(player).contains("视频不存在")));
    }

    @Test
    public void aDocumentIsDownloadedThenOpened() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Mounted external storage with registered space lets the download dialog proceed.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        // The served file starts with a PDF header, which is compared after saving to show the
        // bytes were copied.
        Files.write(new File(run.data, "lesson.pdf").toPath(), "%PDF-1.4".getBytes());
        Intent open = new Intent().putExtra("URL", run.server.url() + "lesson.pdf").putExtra("TITLE", "lesson.pdf");
        Activity download = AppRun.start(DownloadDocDialogActivity.class, open);
        // The dialog finishes itself once it has saved the file and started the viewer.
        assertTrue(AppRun.until(download::isFinishing));
        File saved = new File(FileUtils.getCacheDir(), "lesson.pdf");
        assertEquals("%PDF-1.4", new String(Files.readAllBytes(saved.toPath())));
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The .pdf file is opened with the PDF MIME type.
        assertEquals("application/pdf", view.getType());
        assertTrue(download.isFinishing());
        // opened again, the copy downloaded before is shown without a second download
        FileOpener.viewFile(AppRun.start(GuideActivity.class, new Intent()), run.server.url() + "lesson.pdf");
        // The opener reuses the copy in the cache, so the server has still served lesson.pdf only
        // once.
        assertEquals(Intent.ACTION_VIEW, AppRun.nextIntent().getAction());
        assertEquals(1, run.count("lesson.pdf"));
    }

    /**
     * Opens a setting's popup by clicking its row, then clicks the given item in the popup list;
     * the short idle lets the choice take effect.
     */
    private static void choose(Activity screen, int row, int item) {
        screen.findViewById(row).performClick();
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popup_menu_list);
        // The adapter builds the item view so the click has a real view; position and id are both
        // the item index.
        menu.performItemClick(menu.getAdapter().getView(item, null, menu), item, item);
        AppRun.idle(100);
    }

    @Test
    public void engineeringModeSetsThePushFlagAndTheServer() {
        EngineeringModelActivity screen = AppRun.start(EngineeringModelActivity.class, new Intent());
        // Item 0 of the push menu turns push messages on, which is stored as isPushMsg true.
        choose(screen, R.id.pushMsgChange, 0);
        assertTrue(PreferenceHelper.getInstance().get("isPushMsg", false));
        assertTrue(AppRun.texts(screen).contains("pushMsgStatusChange & current:open"));
        // Item 0 of the server menu selects the test server, which is stored as spUrlEnvironment
        // 0.
        choose(screen, R.id.urlEnvironmentText, 0);
        // the app closes itself a second later so the new server is used; the test's JVM stays
        screen.handler.removeCallbacksAndMessages(null);
        assertEquals(0, (int) PreferenceHelper.getInstance().get("spUrlEnvironment", 2));
        assertTrue(AppRun.texts(screen).contains("urlEnvironmentChange & current:TEST"));
        // The screen is still open only because the handler's pending work was removed above.
        assertFalse(screen.isFinishing());
    }
}
