/*
 * Drives FileManagerActivity under Robolectric against canned server replies. setUp registers
 * answers for the video and document list requests, which share the SPACE usage block, and logs a
 * user in. Each test then starts the screen, waits on the requests it expects, acts on list rows,
 * popup menus and dialogs, and checks the parameters sent and the texts or toasts shown. Helpers
 * hold the longer paths: rename drives a row's menu and rename dialog, makePermanent a recording's
 * forever button, chooseDocument and chooseVideo hand picker results to the fragments, uploadsGoTo
 * sets the upload address and a Wi-Fi network, and inBackground marks the process as cached.
 * Upload queues are static fields on the fragments and paused uploads are files under
 * UploadInfoCache.cacheFile(), so tearDown resets both after every test.
 */
package com.torrevan.joyshowcampus.view.activity.mine.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralviria.media.widget.util.NetReceiver;
import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.common.fileviewer.SystemDocBean;
import com.torrevan.joyshowcampus.bean.common.fileviewer.SystemVideoBean;
import com.torrevan.joyshowcampus.view.activity.common.fileviewer.SystemVideoShowActivity;
import com.torrevan.joyshowcampus.view.fragment.mine.filemanager.video.fromuser.MyUploadVideoFragment;
import com.torrevan.joyshowcampus.bean.user.roleinfo.UserRoleBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.upload.UploadFileInfo;
import com.torrevan.joyshowcampus.engine.upload.UploadInfoCache;
import com.torrevan.joyshowcampus.view.fragment.mine.filemanager.material.MaterialManagerFragment;
import com.torrevan.joyshowcampus.view.activity.mine.expansioncapacity.SpaceProductChooseActivity;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The file manager: its video tabs (class recordings, uploads) and its documents tab; uploading
 * and deleting in each.
 */
@RunWith(RobolectricTestRunner.class)
public class FileManagerActivityTest {
    /**
     * Path prefix shared by the video and document list requests and by the courseware title,
     * delete and clipping requests.
     */
    private static final String WARE = "AppV2/AppCoursewareManage/";
    /**
     * JSON fragment spliced into each list reply: 2048 total, 1024 used and 1024 remaining, plus a
     * purchase of space "5" that buyingSpaceShowsTheRunningPurchase later finds shown as "5GB".
     */
    private static final String SPACE = "\"spaceUsage\":{\"totalSpace\":\"2048\",\"usedSpace\":\"1024\",\"remainSpace\":\"1024\"},"
            + "\"storagePurchaseInfo\":{\"space\":\"5\",\"boughtEndDay\":\"2099-01-01\"}";
    /**
     * Per-test reply server: reply(path, body) registers an answer, sent(path) returns the
     * parameters of a request to that path, count(path) counts them, and stop() ends it in
     * tearDown.
     */
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        // Each list reply carries exactly one item, so every tab has a first data row for the
        // tests to click. The recording belongs to class c1 and course 数学, which is what the
        // teacher role set in the tests matches.
        run = new AppRun().reply(WARE + "getVideoListAndSpaceUsage", "{\"result\":0,\"data\":{" + SPACE + ","
                + "\"uploadedVideos\":[{\"fileAID\":\"f1\",\"title\":\"上传的课件\",\"fileSize\":\"1024\"}],"
                + "\"recordedVideos\":[{\"courseVideoGUID\":\"v1\",\"title\":\"数学课录像\",\"courseName\":\"数学\",\"classGUID\":\"c1\",\"forever\":\"1\"}]}}")
                .reply(WARE + "getDocumentListAndSpaceUsage", "{\"result\":0,\"data\":{" + SPACE + ","
                + "\"documents\":[{\"fileAID\":\"d1\",\"title\":\"教案.doc\",\"extension\":\"doc\",\"fileSize\":\"512\","
                + "\"fileUri\":\"docs/plan.doc\",\"storageServerID\":\"s9\"}]}}");
        // Login comes after the replies are registered and before any screen starts, since the
        // screens build their requests for the logged-in user.
        AppRun.login("13800000004");
    }

    @After
    public void tearDown() {
        // The server is stopped first; the static resets below must run even when no upload
        // started.
        run.stop();
        // upload queues and paused uploads outlive the screen, as they do in the app
        MaterialManagerFragment.pendingUploads = null;
        // Nulling the queue lets the next test's fragment build a fresh one instead of seeing this
        // test's entries.
        MyUploadVideoFragment.uploadQueue = null;
        // listFiles returns null when the cache directory does not exist, which the loop condition
        // checks before indexing.
        java.io.File[] paused = UploadInfoCache.cacheFile().listFiles();
        for (int i = 0; paused != null && i < paused.length; i++) {
            paused[i].delete();
        }
    }

    @Test
    public void recordingsOfTheChosenCourseAndDocumentsAreListed() {
        // Teacher role for class c1 with course 数学, the recording's own class and course, so the
        // recordings tab has a course to list it under.
        UserInfoCache.setUserRoleInfo(new Gson().fromJson("{\"teacher\":[{\"classGUID\":\"c1\",\"className\":\"一班\","
                + "\"schoolName\":\"一中\",\"courseNames\":[\"数学\"]}]}", UserRoleBean.DataBean.class));
        // With no ENTER_TYPE extra the screen requests both the video and the document lists.
        FileManagerActivity manager = AppRun.start(FileManagerActivity.class, new Intent());
        assertTrue(AppRun.seen(manager.findViewById(R.id.tab_layout)) && AppRun.seen(manager.findViewById(R.id.tab_video)));
        // The returned parameters are not checked here; only the request itself matters before the
        // texts are read.
        run.sent(WARE + "getDocumentListAndSpaceUsage");
        // The video list request names the teacher, which is why a role is set above.
        assertTrue(run.sent(WARE + "getVideoListAndSpaceUsage").containsKey("teacherGUID"));
        String texts = AppRun.texts(manager);
        assertTrue(texts.contains("数学课录像"));
        assertTrue(texts.contains("教案.doc"));
        // The space-purchase entry is shown alongside the lists.
        assertTrue(texts.contains("容量升级"));
    }

    @Test
    public void theUploadTabListsUploadedVideos() {
        // ENTER_TYPE "MYUPLOAD_VIDEO" opens the screen on the upload tab, whose list shows
        // uploadedVideos.
        Intent intent = new Intent().putExtra("ENTER_TYPE", "MYUPLOAD_VIDEO");
        FileManagerActivity manager = AppRun.start(FileManagerActivity.class, intent);
        run.sent(WARE + "getVideoListAndSpaceUsage");
        assertTrue(AppRun.texts(manager).contains("上传的课件"));
    }

    @Test
    public void anUploadedVideoIsPlayedAndRenamed() throws Exception {
        // The play address the row tap fetches; the test later reads it back from the started
        // player intent.
        run.reply("storageSchedule/AppStorageServer/getResourceUrl", "{\"result\":0,\"data\":\"http://127.0.0.1/u.mp4\"}");
        FileManagerActivity manager = AppRun.start(FileManagerActivity.class, new Intent().putExtra("ENTER_TYPE", "MYUPLOAD_VIDEO"));
        run.sent(WARE + "getVideoListAndSpaceUsage");
        // Lets the list reply be laid out before a row is built.
        AppRun.idle(300);
        ListView list = ((PullToRefreshListView) manager.findViewById(R.id.mlv_video)).getRefreshableView();
        // The pull-to-refresh list puts header views before the data, so the first data row is at
        // position getHeaderViewsCount(), not 0.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        row.performClick();
        run.sent("storageSchedule/AppStorageServer/getResourceUrl");
        // The player intent carries the fetched address as "url" and the video's title as
        // "courseName".
        Intent play = shadowOf(manager).getNextStartedActivity();
        assertEquals("http://127.0.0.1/u.mp4", play.getStringExtra("url"));
        assertEquals("上传的课件", play.getStringExtra("courseName"));
        // Video rows open their menu from iv_item_video_more and the rename dialog edits
        // R.id.editText.
        rename(row, R.id.iv_item_video_more, R.id.editText, "新课件");
        assertEquals("f1", run.sent("AppV2/AppFileManage/uploadFileRename").get("fileAID"));
        assertTrue(AppRun.texts(manager).contains("修改成功"));
    }

    /** Picks "重命名" in the row's menu and confirms the new title; checks the title sent. */
    private void rename(View row, int more, int edit, String title) throws Exception {
        // Registered before any click so the rename request finds an answer when the dialog is
        // confirmed.
        run.reply("AppV2/AppFileManage/uploadFileRename", "{\"result\":0,\"info\":\"修改成功\"}");
        // Opens the row's popup menu; item 0 is the rename entry.
        row.findViewById(more).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popup_menu_list)).performItemClick(null, 0, 0);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(edit)).setText(title);
        // Confirming sends the request, whose title must be the text typed into the dialog.
        AppRun.click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(title, run.sent("AppV2/AppFileManage/uploadFileRename").get("title"));
    }

    @Test
    public void aDocumentOpensAfterItsAddressAndIsRenamed() throws Exception {
        // Address returned for the document's fileUri "docs/plan.doc", checked as resourceUri
        // below.
        run.reply("storageSchedule/AppStorageServer/getResourceUrl", "{\"result\":0,\"data\":\"http://127.0.0.1/plan.doc\"}");
        FileManagerActivity manager = AppRun.start(FileManagerActivity.class, new Intent());
        run.sent(WARE + "getDocumentListAndSpaceUsage");
        AppRun.idle(300);
        ListView list = ((PullToRefreshListView) manager.findViewById(R.id.material_manager_list)).getRefreshableView();
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        // Mounted external storage with registered stats is in place before the tap, so opening
        // the document runs with storage present.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 20000, 20000, 20000);
        row.performClick();
        assertEquals("docs/plan.doc", run.sent("storageSchedule/AppStorageServer/getResourceUrl").get("resourceUri"));
        // No Wi-Fi network is set in this test, and the screen asks before opening the file.
        assertTrue(AppRun.texts(manager).contains("当前为非wifi网络，是否要继续查看文件？"));
        // Document rows use another menu button and the R.id.edit_text field, so the helper takes
        // both as arguments.
        rename(row, 2131296644, R.id.edit_text, "新教案");
    }

    @Test
    public void aSoldDocumentIsDeletedAfterAWarning() throws Exception {
        // isFilePurchased 1 marks the document as sold, which turns the delete confirmation into
        // the sold warning checked below.
        run.reply("AppV2/AppFileManage/isTheFilePurchased", "{\"result\":0,\"data\":{\"isFilePurchased\":1}}")
                .reply("AppV2/AppFileManage/uploadFileDelete", "{\"result\":0,\"info\":\"删除成功\"}");
        FileManagerActivity manager = AppRun.start(FileManagerActivity.class, new Intent());
        run.sent(WARE + "getDocumentListAndSpaceUsage");
        AppRun.idle(300);
        ListView list = ((PullToRefreshListView) manager.findViewById(R.id.material_manager_list)).getRefreshableView();
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        row.findViewById(2131296644).performClick();
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popup_menu_list);
        // Item 1 of the row menu is delete; it first asks whether the file was bought.
        menu.performItemClick(null, 1, 1);
        assertEquals("d1", run.sent("AppV2/AppFileManage/isTheFilePurchased").get("fileAID"));
        assertTrue(AppRun.texts(manager).contains("该文档已出售，确认删除吗？"));
        AppRun.click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("d1", run.sent("AppV2/AppFileManage/uploadFileDelete").get("fileAID"));
        // The success info of the delete reply comes back as a toast.
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    /** Taps "转永久" on a seven-day recording, the stand-in answering reply; returns the screen. */
    private FileManagerActivity makePermanent(String reply) throws Exception {
        // forever "0" makes the recording a seven-day one, which offers the forever button;
        // teachingCameraGUID is part of its record.
        run.reply(WARE + "getVideoListAndSpaceUsage", "{\"result\":0,\"data\":{" + SPACE + ",\"recordedVideos\":[{\"courseVideoGUID\":\"v2\","
                + "\"title\":\"语文课录像\",\"courseName\":\"数学\",\"classGUID\":\"c1\",\"forever\":\"0\",\"teachingCameraGUID\":\"cam1\"}]}}")
                .reply("AppV2/AppFileManage/sevenToForever", reply);
        UserInfoCache.setUserRoleInfo(new Gson().fromJson("{\"teacher\":[{\"classGUID\":\"c1\",\"className\":\"一班\","
                + "\"schoolName\":\"一中\",\"courseNames\":[\"数学\"]}]}", UserRoleBean.DataBean.class));
        FileManagerActivity manager = AppRun.start(FileManagerActivity.class, new Intent());
        run.sent(WARE + "getVideoListAndSpaceUsage");
        AppRun.idle(300);
        ListView list = ((PullToRefreshListView) manager.findViewById(R.id.video_manager_listview)).getRefreshableView();
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        // Tapping it sends the recording's courseVideoGUID to sevenToForever, checked before the
        // screen is returned.
        row.findViewById(R.id.tv_item_video_from_class_forever).performClick();
        assertEquals("v2", run.sent("AppV2/AppFileManage/sevenToForever").get("courseVideoGUID"));
        return manager;
    }

    @Test
    public void aRecordingMadePermanentWithoutSpaceOffersToBuySpace() throws Exception {
        // A failing reply with type 1 makes the screen offer more storage instead of showing the
        // info text.
        FileManagerActivity manager = makePermanent("{\"result\":1,\"info\":\"空间不足\",\"data\":{\"type\":1}}");
        assertTrue(AppRun.texts(manager).contains("您的存储空间不足"));
    }

    @Test
    public void aRecordingMadePermanentIsListedAgain() throws Exception {
        FileManagerActivity manager = makePermanent("{\"result\":0,\"info\":\"已转为永久\"}");
        // On success the video list is requested again: one request at start plus the reload makes
        // a count of 2.
        assertTrue(AppRun.until(() -> run.count(WARE + "getVideoListAndSpaceUsage") == 2));
        assertTrue(AppRun.texts(manager).contains("已转为永久"));
    }

    /** Chooses a small document in the documents tab; returns the screen once the upload address was asked for. */
    private FileManagerActivity chooseDocument() throws Exception {
        // Uploads go to the test server's "store/put", whose base address comes from the
        // joyshowcampus.server system property.
        return chooseDocument(System.getProperty("joyshowcampus.server") + "store/put");
    }

    /** Uploads go to uploadUrl, over Wi-Fi (a metered network pauses them). */
    private void uploadsGoTo(String uploadUrl) throws Exception {
        // The upload address reply also names the storage server s9 and root dir docs, and
        // "store/put" answers each chunk that reaches the server.
        run.reply("AppV2/AppFileManage/getFileUploadUri", "{\"result\":0,\"data\":{\"uploadUrl\":\""
                + uploadUrl + "\",\"storageServerGUID\":\"s9\",\"rootDir\":\"docs\"}}")
                .reply("store/put", "{\"result\":0,\"data\":\"ok\"}");
        // An active, connected Wi-Fi network, so uploads start without the non-Wi-Fi prompt.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private FileManagerActivity chooseDocument(String uploadUrl) throws Exception {
        uploadsGoTo(uploadUrl);
        // no stored documents: the first progress tick may come before the list is laid out again
        run.reply(WARE + "getDocumentListAndSpaceUsage", "{\"result\":0,\"data\":{" + SPACE + ",\"documents\":[]}}");
        FileManagerActivity manager = AppRun.start(FileManagerActivity.class, new Intent());
        SystemDocBean doc = new SystemDocBean();
        // Writes the 11 bytes of "lesson plan" into the test's data directory; fileSize 11 matches
        // them and is sent as "11" when the upload address is asked for.
        doc.sdcardPath = java.nio.file.Files.write(new java.io.File(run.data, "plan.txt").toPath(), "lesson plan".getBytes()).toString();
        doc.fileName = "plan.txt";
        doc.fileSize = 11;
        doc.extension = "txt";
        doc.fileType = "3";
        // A mutable ArrayList because the extra is put as a serializable list.
        ArrayList<SystemDocBean> chosen = new ArrayList<>(Collections.singletonList(doc));
        // what the document picker returns
        manager.materialFragment.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("keySelectedDoc", chosen));
        assertEquals("11", run.sent("AppV2/AppFileManage/getFileUploadUri").get("fileSize"));
        return manager;
    }

    @Test
    public void aChosenDocumentIsUploadedToTheGivenAddress() throws Exception {
        chooseDocument();
        assertTrue(run.sent("store/put") != null);
    }

    /** Puts the app in the background; returns its process, whose importance a test may set back. */
    private static ActivityManager.RunningAppProcessInfo inBackground() {
        // A process entry under the app's own package name with pid 1 and no package list.
        ActivityManager.RunningAppProcessInfo app = new ActivityManager.RunningAppProcessInfo(
                RuntimeEnvironment.getApplication().getPackageName(), 1, null);
        // IMPORTANCE_CACHED is below foreground, so the app counts as being in the background.
        app.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        // The shadow reports only this process; its object is returned so a test can change its
        // importance later.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(app));
        return app;
    }

    @Test
    public void anUploadPausedInTheBackgroundGoesOnWhenTapped() throws Exception {
        ActivityManager.RunningAppProcessInfo app = inBackground();
        FileManagerActivity manager = chooseDocument();
        // Long enough for an upload to have sent its first chunk if it were running.
        AppRun.idle(500);
        ListView list = ((PullToRefreshListView) manager.findViewById(R.id.material_manager_list)).getRefreshableView();
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("plan.txt", ((TextView) row.findViewById(2131297436)).getText().toString());
        // No chunk reached the server: the upload started while in the background waits paused.
        assertTrue(run.server.requests().stream().noneMatch(r -> r.path.equals("/store/put")));
        // Changes the same object the shadow holds, so the app now counts as in the foreground.
        app.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        // Tapping the row's action on a paused upload resumes it.
        row.findViewById(2131296743).performClick();
        assertTrue(run.sent("store/put") != null);
        assertTrue(AppRun.texts(manager).contains("plan.txt上传成功"));
    }

    @Test
    public void switchingToMobileDataPausesARunningUploadAndAsksToGoOn() throws Exception {
        List<Socket> chunks = new CopyOnWriteArrayList<>();
        // an upload server that takes each chunk and never answers, so the upload keeps running
        try (ServerSocket store = new ServerSocket(0, 10, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try {
                    while (true) {
                        // Each accepted connection counts as one chunk; closing the server socket
                        // at the end of the try makes accept throw and ends the loop.
                        chunks.add(store.accept());
                    }
                } catch (Exception closed) {
                    // the test is over
                }
            }).start();
            FileManagerActivity manager = chooseDocument("http://127.0.0.1:" + store.getLocalPort() + "/put");
            AppRun.idle(500);
            // One connection means the first chunk is in flight and unanswered.
            assertEquals(1, chunks.size());
            // what the network receiver tells the screen when mobile data takes over
            manager.onNetChanged(NetReceiver.NetType.NET_4G, false);
            // Gives the screen time to show the non-Wi-Fi prompt.
            AppRun.idle(200);
            assertTrue(AppRun.texts(manager).contains("当前为非wifi网络，是否要继续上传？"));
            AppRun.click(DialogInterface.BUTTON_POSITIVE);
            AppRun.idle(500);
            // A second connection shows the upload went on after confirming.
            assertEquals(2, chunks.size());
            ListView list = ((PullToRefreshListView) manager.findViewById(R.id.material_manager_list)).getRefreshableView();
            // Tapping the action of a running upload pauses it.
            list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(2131296743).performClick();
            assertTrue(AppRun.texts(manager).contains("plan.txt已暂停上传"));
        } finally {
            // Accepted sockets are closed here; the server socket itself is closed by the
            // try-with-resources.
            for (Socket chunk : chunks) {
                chunk.close();
            }
        }
    }

    /** Gives the upload tab a 2000-byte video as the video picker returns it. */
    private void chooseVideo(FileManagerActivity manager) throws Exception {
        SystemVideoBean video = new SystemVideoBean();
        // 2000 zero bytes, matching fileSize 2000; with the upload's chunking this is sent as a
        // single chunk.
        video.sdcardPath = java.nio.file.Files.write(new java.io.File(run.data, "lesson.mp4").toPath(), new byte[2000]).toString();
        video.fileName = "lesson.mp4";
        video.fileSize = 2000;
        video.fileType = "1";
        video.extension = "mp4";
        // Request code 1 and the "keySelectedVedio" extra are what the upload fragment reads from
        // the video picker.
        manager.myUploadFragment.onActivityResult(1, Activity.RESULT_OK,
                new Intent().putExtra("keySelectedVedio", new ArrayList<>(Collections.singletonList(video))));
    }

    @Test
    public void aVideoUploadPausedInTheBackgroundIsFoundOnTheNextOpenAndItsTaskDeleted() throws Exception {
        uploadsGoTo(System.getProperty("joyshowcampus.server") + "store/put");
        // Backgrounded before choosing, so the upload is saved paused rather than sent.
        inBackground();
        Intent uploads = new Intent().putExtra("ENTER_TYPE", "MYUPLOAD_VIDEO");
        chooseVideo(AppRun.start(FileManagerActivity.class, uploads));
        run.sent("AppV2/AppFileManage/getFileUploadUri");
        // Leaves time for the paused upload to be written to the upload cache.
        AppRun.idle(500);
        // the app was closed: a new start finds the paused upload on disk, for its user alone
        MyUploadVideoFragment.uploadQueue = null;
        // Under another user id the saved upload is not restored, so the rebuilt queue is empty.
        UserInfoCache.getLoginInfo().setCloudUserGUID("u-2");
        AppRun.start(FileManagerActivity.class, uploads);
        assertEquals(0, MyUploadVideoFragment.uploadQueue.size());
        MyUploadVideoFragment.uploadQueue = null;
        // Back under the user the upload was saved for, the next start lists it.
        UserInfoCache.getLoginInfo().setCloudUserGUID("u-1");
        FileManagerActivity manager = AppRun.start(FileManagerActivity.class, uploads);
        ListView list = ((PullToRefreshListView) manager.findViewById(R.id.mlv_video)).getRefreshableView();
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("lesson.mp4", ((TextView) row.findViewById(R.id.tv_uploading_item_video_title)).getText().toString());
        // The action on a paused upload row asks to delete the task.
        row.findViewById(R.id.iv_uploading_item_action).performClick();
        assertTrue(AppRun.texts(manager).contains("确定删除此上传任务？"));
        AppRun.click(DialogInterface.BUTTON_POSITIVE);
        // Deleting the task removes it from the queue and its file from the cache, and no chunk
        // was ever sent.
        assertEquals(0, MyUploadVideoFragment.uploadQueue.size());
        assertEquals(0, UploadInfoCache.cacheFile().listFiles().length);
        assertEquals(0, run.count("store/put"));
    }

    @Test
    public void aFourthVideoIsNotAddedWhileThreeAreQueued() {
        FileManagerActivity manager = AppRun.start(FileManagerActivity.class, new Intent().putExtra("ENTER_TYPE", "MYUPLOAD_VIDEO"));
        // Filling the static queue to 3 directly reaches the limit without real uploads.
        for (int i = 0; i < 3; i++) {
            MyUploadVideoFragment.uploadQueue.add(new UploadFileInfo());
        }
        // Granted so the add tap reaches the queue limit check rather than a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        manager.findViewById(R.id.rl_add_video).performClick();
        assertTrue(AppRun.texts(manager).contains("同时只能上传3个视频"));
    }

    @Test
    public void aVideoRefusedForWantOfSpaceOffersToBuySpace() throws Exception {
        // The upload address request fails with type "1", which makes the screen offer more space.
        run.reply("AppV2/AppFileManage/getFileUploadUri", "{\"result\":1,\"info\":\"容量不足\",\"data\":{\"type\":\"1\"}}");
        FileManagerActivity manager = AppRun.start(FileManagerActivity.class, new Intent().putExtra("ENTER_TYPE", "MYUPLOAD_VIDEO"));
        run.sent(WARE + "getVideoListAndSpaceUsage");
        chooseVideo(manager);
        run.sent("AppV2/AppFileManage/getFileUploadUri");
        assertTrue(AppRun.until(() -> AppRun.texts(manager).contains("您的容量不足")));
        AppRun.click(DialogInterface.BUTTON_POSITIVE);
        // Confirming opens the purchase screen, and the refused video is not left in the queue.
        assertEquals(SpaceProductChooseActivity.class.getName(), AppRun.next());
        assertEquals(0, MyUploadVideoFragment.uploadQueue.size());
    }

    @Test
    public void aChosenVideoIsUploadedAndTheListReloaded() throws Exception {
        uploadsGoTo(System.getProperty("joyshowcampus.server") + "store/put");
        // no uploaded videos yet: the first progress tick may come before the list is laid out again
        run.reply(WARE + "getVideoListAndSpaceUsage", "{\"result\":0,\"data\":{" + SPACE + ",\"uploadedVideos\":[]}}");
        FileManagerActivity manager = AppRun.start(FileManagerActivity.class, new Intent().putExtra("ENTER_TYPE", "MYUPLOAD_VIDEO"));
        run.sent(WARE + "getVideoListAndSpaceUsage");
        // Registered after the first list request, so only the reload after the upload returns the
        // new video.
        run.reply(WARE + "getVideoListAndSpaceUsage", "{\"result\":0,\"data\":{" + SPACE + ","
                + "\"uploadedVideos\":[{\"fileAID\":\"f2\",\"title\":\"新上传的课\",\"fileSize\":\"2000\"}]}}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        manager.findViewById(R.id.rl_add_video).performClick();
        // The add tap opens the video picker for a result; chooseVideo then gives its answer
        // directly.
        Intent picker = shadowOf(manager).getNextStartedActivityForResult().intent;
        assertEquals(SystemVideoShowActivity.class.getName(), picker.getComponent().getClassName());
        chooseVideo(manager);
        assertEquals("2000", run.sent("AppV2/AppFileManage/getFileUploadUri").get("fileSize"));
        java.util.Map<String, String> chunk = run.sent("store/put");
        assertEquals("lesson.mp4", chunk.get("resumableFilename"));
        // The 2000-byte video goes in one chunk, so chunk number and total are both 1.
        assertEquals("1/1", chunk.get("resumableChunkNumber") + "/" + chunk.get("resumableTotalChunks"));
        // Once the chunk is answered the screen reports that the video is being transcoded.
        assertTrue(AppRun.until(() -> AppRun.texts(manager).contains("lesson.mp4正在转码中，请耐心等待")));
        assertTrue(AppRun.until(() -> AppRun.texts(manager).contains("新上传的课")));
    }

    @Test
    public void anUnsoldUploadedVideoIsDeletedAfterAskingAndLeavesTheList() throws Exception {
        run.reply("AppV2/AppFileManage/isTheFilePurchased", "{\"result\":0,\"data\":{\"isFilePurchased\":0}}")
                .reply("AppV2/AppFileManage/uploadFileDelete", "{\"result\":0,\"info\":\"删除成功\"}");
        FileManagerActivity manager = AppRun.start(FileManagerActivity.class, new Intent().putExtra("ENTER_TYPE", "MYUPLOAD_VIDEO"));
        run.sent(WARE + "getVideoListAndSpaceUsage");
        // The reload after deleting returns no videos, so the row must leave the list.
        run.reply(WARE + "getVideoListAndSpaceUsage", "{\"result\":0,\"data\":{" + SPACE + ",\"uploadedVideos\":[]}}");
        AppRun.idle(300);
        ListView list = ((PullToRefreshListView) manager.findViewById(R.id.mlv_video)).getRefreshableView();
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.iv_item_video_more).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popup_menu_list)).performItemClick(null, 1, 1);
        assertEquals("f1", run.sent("AppV2/AppFileManage/isTheFilePurchased").get("fileAID"));
        // isFilePurchased 0 gives the plain confirmation rather than the sold warning.
        assertTrue(AppRun.until(() -> AppRun.texts(manager).contains("确认删除吗？")));
        AppRun.click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("f1", run.sent("AppV2/AppFileManage/uploadFileDelete").get("fileAID"));
        assertTrue(AppRun.until(() -> !AppRun.texts(manager).contains("上传的课件")));
        assertTrue(AppRun.texts(manager).contains("删除成功"));
    }

    @Test
    public void buyingSpaceShowsTheRunningPurchase() {
        FileManagerActivity manager = AppRun.start(FileManagerActivity.class, new Intent());
        run.sent(WARE + "getVideoListAndSpaceUsage");
        AppRun.idle(300);
        manager.findViewById(R.id.btn_buy).performClick();
        // The purchase screen is started from the application context, so its intent is read from
        // the application's shadow.
        Intent buy = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Default 1 makes the check fail if the "orderStatus" extra is missing; 2 marks a running
        // purchase.
        assertEquals(2, buy.getIntExtra("orderStatus", 1));
        // The purchase screen started with that intent shows the bought space "5" from SPACE as
        // "5GB".
        assertTrue(AppRun.texts(AppRun.start(SpaceProductChooseActivity.class, buy)).contains("5GB"));
    }
}
