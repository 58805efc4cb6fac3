/*
 * Drives the video course details screen through fine talks (courseType 2) and online courses
 * (courseType 1) and checks requests, texts and playback. Each test registers replies, then opens
 * the screen through open, which launches it with a kept ActivityController and waits for the
 * teacher request. The outline tab turns a tapped row into a resource or recording request and
 * then into a preview, a refusal or a failure panel. Playback relies on Robolectric's
 * ShadowMediaPlayer. Orientation changes reach the same instance and switch the player to full
 * screen. The other tabs list homework and teaching materials, which only the course's own teacher
 * may add or delete.
 */
package com.torrevan.joyshowcampus.view.activity.cloudclass.coursedetails;

import static com.torrevan.joyshowcampus.view.activity.cloudclass.coursedetails.ExamCourseDetailsActivityTest.CLOUD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.ralviria.media.widget.ui.VideoMediaPlayerView;
import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.view.fragment.myclass.MyClassFragmentTest;
import com.torrevan.joyshowcampus.view.widget.indicator.ZTabLayout;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.text.SimpleDateFormat;
import java.util.Map;

/**
 * A fine-talk video course: intro, outline and preview playback, the homework and teaching
 * material tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCourseDetailsActivityTest {
    /**
     * The resource-address endpoint, used by both outline lessons and materials.
     */
    private static final String RESOURCE = "storageSchedule/AppStorageServer/getResourceUrl";
    private AppRun run;
    /**
     * Kept from the last open so a test can send a configuration change through Robolectric and
     * check whether the activity was recreated.
     */
    private ActivityController<VideoCourseDetailsActivity> controller;

    @Before
    public void setUp() throws Exception {
        // Every test sees a non-buyer with price 15 and 6 episodes; outline and material replies
        // are added by the tests that need them.
        run = new AppRun()
                .reply(CLOUD + "mixedServiceStatus", "{\"result\":0,\"data\":{\"purchased\":0,\"shareEnabled\":1}}")
                .reply(CLOUD + "getCourseDetails", "{\"result\":0,\"data\":{\"avgRate\":\"5\",\"serviceInfo\":{"
                        + "\"title\":\"函数精讲\",\"price\":\"15\",\"episodes\":\"6\"},\"goodsDetails\":{}}}")
                .reply(CLOUD + "getTeacherDetails", "{\"result\":0,\"data\":{\"teacherInfo\":{\"cloudUserName\":\"郑\"},"
                        + "\"resume\":{},\"onlineCourses\":[],\"fineTalks\":[],\"exams\":[]}}");
        AppRun.login("13800000025");
        MyClassFragmentTest.asRole("3", "", "c1");
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private VideoCourseDetailsActivity open(String teacherGUID) {
        // Defaults to courseType 2, the fine-talk case.
        return open(teacherGUID, "2");
    }

    private VideoCourseDetailsActivity open(String teacherGUID, String courseType) {
        // The courseType extra is sent as goodsSource on both the details and the outline
        // requests, as the tests below assert.
        controller = AppRun.launch(VideoCourseDetailsActivity.class, new Intent()
                .putExtra("serviceAID", "41").putExtra("teacherGUID", teacherGUID).putExtra("courseType", courseType));
        VideoCourseDetailsActivity screen = controller.get();
        // Read only so the test goes on after the teacher request has gone out.
        run.sent(CLOUD + "getTeacherDetails");
        return screen;
    }

    @Test
    public void theOutlinePlaysAPreviewAndRefusesLiveLinksToNonBuyers() throws Exception {
        // A contentSource 0 lesson whose resource reply is an rtmp address, which a non-buyer is
        // not allowed to play.
        run.reply(CLOUD + "getCourseContent", "{\"result\":0,\"data\":[{\"title\":\"第1讲\",\"fileUri\":\"v/1.mp4\","
                + "\"storageServerID\":\"s1\",\"contentSource\":\"0\",\"goodsId\":\"g1\"}]}")
                .reply(RESOURCE, "{\"result\":0,\"data\":\"rtmp://live/1\"}");
        VideoCourseDetailsActivity screen = open("t1");
        assertEquals("2", run.sent(CLOUD + "getCourseDetails").get("goodsSource"));
        String texts = AppRun.texts(screen);
        // The episode count 6 from the details reply appears as a lesson count.
        assertTrue(texts, texts.contains("函数精讲") && texts.contains("6次课") && texts.contains("立即学习"));

        ((ZTabLayout) screen.findViewById(R.id.zt_tab)).selectTab(1);
        assertEquals("2", run.sent(CLOUD + "getCourseContent").get("goodsSource"));
        // Lets the outline reply fill the list before a row is tapped.
        AppRun.idle(300);
        AppRun.tapRow(((PullToRefreshListView) screen.findViewById(R.id.lesson_list_view)).getRefreshableView(), "第1讲");
        assertEquals("v/1.mp4", run.sent(RESOURCE).get("resourceUri"));
        // The click count is sent even though playback is refused, with the lesson's goodsId as
        // resourceId.
        assertEquals("g1", run.sent(CLOUD + "serviceClickCount").get("resourceId"));
        assertTrue(AppRun.texts(screen).contains("直播视频需购买后观看"));
    }

    @Test
    public void theFullScreenButtonOpensTheOutlineAndPlaysTheFirstLessonAsAOneMinutePreview() throws Exception {
        run.reply(CLOUD + "getCourseContent", "{\"result\":0,\"data\":[{\"title\":\"第1讲\",\"fileUri\":\"v/1.mp4\","
                + "\"storageServerID\":\"s1\",\"contentSource\":\"0\",\"goodsId\":\"g1\"},{\"title\":\"第2讲\",\"fileUri\":\"v/2.mp4\","
                + "\"storageServerID\":\"s1\",\"contentSource\":\"0\",\"goodsId\":\"g2\"}]}")
                .reply(RESOURCE, "{\"result\":0,\"data\":\"http://127.0.0.1:1/1.mp4\"}");
        VideoCourseDetailsActivity screen = open("t1");
        assertTrue(AppRun.seen(screen.findViewById(R.id.iv_full_screen)));
        // The full-screen button needs no outline tab: it loads the outline itself and plays its
        // first row.
        screen.findViewById(R.id.iv_full_screen).performClick();
        assertEquals("v/1.mp4", run.sent(RESOURCE).get("resourceUri"));
        // A non-buyer gets a one-minute preview of that lesson.
        assertTrue(AppRun.until(() -> AppRun.texts(screen).contains("体验观看1分钟，完整观看请购买")));
        // The lesson fails to play; 重新播放 on the failure panel plays it again in place, no outline reload.
        int loads = run.count(CLOUD + "getCourseContent");
        // Registers a 60000 ms clip with no preparation delay for this address in Robolectric's
        // media player, so the replay that follows can play instead of failing again.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:1/1.mp4"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        AppRun.touch(screen.getWindow().getDecorView(), "重新播放");
        assertTrue(!AppRun.texts(screen).contains("播放失败") && run.count(CLOUD + "getCourseContent") == loads);
        // 全屏 turns the phone to landscape; the turn reaches the same screen, which stays in full screen.
        VideoMediaPlayerView player = screen.findViewById(R.id.playerView);
        AppRun.touch(player, "全屏");
        // A copy keeps the screen's own configuration intact for the next lines.
        Configuration turned = new Configuration(screen.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Width and height are swapped to match landscape; the old width is read from the
        // unchanged configuration because the copy's width has already been overwritten.
        turned.screenWidthDp = turned.screenHeightDp;
        turned.screenHeightDp = screen.getResources().getConfiguration().screenWidthDp;
        controller.configurationChange(turned);
        // Robolectric recreates an activity unless it handles the change itself, so the same
        // instance from the controller shows the screen kept handling the turn.
        assertTrue(controller.get() == screen && player.isFullScreen() && !AppRun.texts(screen).contains("立即学习"));
        // The picture fills the screen's content, not only the player's own small frame.
        assertTrue(AppRun.seen(player));
        // Height equality with android.R.id.content shows the player fills the whole content area.
        assertEquals(screen.findViewById(android.R.id.content).getHeight(), player.getHeight());
    }

    @Test
    public void turnedToLandscapeTheBarsHideAndBackLeavesFullScreenInsteadOfTheCourse() throws Exception {
        // No outline reply is set; this test only needs the intro and its buy bar.
        VideoCourseDetailsActivity screen = open("t1");
        assertTrue(AppRun.until(() -> AppRun.texts(screen).contains("立即学习")));
        Configuration turned = new Configuration(screen.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Called directly on the activity, not through the controller, so no recreation question
        // arises.
        screen.onConfigurationChanged(turned);
        assertTrue(!AppRun.texts(screen).contains("立即学习"));
        // true means the back key was consumed, here by leaving full screen.
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(!screen.isFinishing());
        turned.orientation = Configuration.ORIENTATION_PORTRAIT;
        // Back to portrait brings the buy bar back.
        screen.onConfigurationChanged(turned);
        assertTrue(AppRun.texts(screen).contains("立即学习"));
    }

    @Test
    public void anOnlineCoursesOutlineMarksRecordingsAndPlaysAKeptOne() throws Exception {
        // The first row lies in the past with forever 1, the second in the future with forever 0;
        // between them they produce the recording, kept-forever and upcoming labels.
        run.reply(CLOUD + "getCourseContent", "{\"result\":0,\"data\":[{\"startTime\":\"2020-01-01 08:00:00\","
                + "\"endTime\":\"2020-01-01 08:45:00\",\"forever\":\"1\",\"coursewareUri\":\"r/1.mp4\",\"storageServerID\":\"s2\","
                + "\"courseVideoGUID\":\"cv1\"},{\"startTime\":\"2099-01-01 08:00:00\",\"endTime\":\"2099-01-01 08:45:00\","
                + "\"forever\":\"0\"}]}")
                .reply("storageSchedule/AppStorageServer/joyClassRecordCourseUrlCuted", "{\"result\":0,\"data\":\"\"}");
        // courseType 1 is the online-course case and is sent as goodsSource 1.
        VideoCourseDetailsActivity screen = open("t1", "1");
        assertEquals("1", run.sent(CLOUD + "getCourseDetails").get("goodsSource"));
        ((ZTabLayout) screen.findViewById(R.id.zt_tab)).selectTab(1);
        assertEquals("1", run.sent(CLOUD + "getCourseContent").get("goodsSource"));
        AppRun.idle(300);
        ListView outline = ((PullToRefreshListView) screen.findViewById(R.id.lesson_list_view)).getRefreshableView();
        AppRun.seen(outline); // laid out at the phone's size, the outline under the player shows both rows
        String texts = AppRun.texts(screen);
        assertTrue(texts, texts.contains("录像") && texts.contains("永久保存") && texts.contains("预告"));
        // A row's label is its start date and time followed by the end time only, as in 2020-01-01
        // 08:00-08:45.
        AppRun.tapRow(outline, "2020-01-01 08:00-08:45");
        assertEquals("r/1.mp4", run.sent("storageSchedule/AppStorageServer/joyClassRecordCourseUrlCuted").get("resourceUri"));
        // For online lessons the click count's resourceId is the courseVideoGUID, not a goodsId.
        assertEquals("cv1", run.sent(CLOUD + "serviceClickCount").get("resourceId"));
        assertTrue(AppRun.texts(screen).contains("播放失败"));
    }

    @Test
    public void aSevenDayRecordingOfAnOnlineCoursePlaysFromItsCameraAsAFiveMinutePreview() throws Exception {
        // forever 0 with a teachingCameraGUID sends the row down the camera path rather than the
        // coursewareUri path.
        run.reply(CLOUD + "getCourseContent", "{\"result\":0,\"data\":[{\"startTime\":\"2020-01-02 08:00:00\","
                + "\"endTime\":\"2020-01-02 08:45:00\",\"forever\":\"0\",\"teachingCameraGUID\":\"cam1\",\"courseVideoGUID\":\"cv2\","
                + "\"classGUID\":\"c2\",\"courseName\":\"数学\"}]}")
                .reply("AppV2/AppHomeCPStudent/classCameraPlayWithCourseInfo", "{\"result\":0,\"data\":[{\"shareId\":\"sh1\",\"uk\":\"uk1\"}]}")
                .reply("APPDevice/joyClassRecordCourseUrlCuted", "{\"result\":0,\"data\":{\"url\":\"http://127.0.0.1:1/r.mp4\"}}");
        VideoCourseDetailsActivity screen = open("t1", "1");
        ((ZTabLayout) screen.findViewById(R.id.zt_tab)).selectTab(1);
        run.sent(CLOUD + "getCourseContent");
        AppRun.idle(300);
        AppRun.tapRow(((PullToRefreshListView) screen.findViewById(R.id.lesson_list_view)).getRefreshableView(), "2020-01-02 08:00-08:45");
        // The row's camera, course video, class and course name are all passed to the camera
        // request, whose reply supplies the shareId.
        Map<String, String> camera = run.sent("AppV2/AppHomeCPStudent/classCameraPlayWithCourseInfo");
        assertEquals("cam1|cv2|c2|数学", camera.get("cameraGUID") + "|" + camera.get("courseVideoGUID") + "|"
                + camera.get("classGUID") + "|" + camera.get("courseName"));
        Map<String, String> recording = run.sent("APPDevice/joyClassRecordCourseUrlCuted");
        // Epoch seconds of the row start in the JVM's default time zone; the end is start + 45 *
        // 60, so 08:00 to 08:45 gives start + 2700.
        long start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2020-01-02 08:00:00").getTime() / 1000;
        // The recording request combines the shareId from the camera reply with the camera GUID as
        // deviceGUID.
        assertEquals("sh1|cam1|" + start + "|" + (start + 45 * 60), recording.get("shareId") + "|" + recording.get("deviceGUID")
                + "|" + recording.get("startTime") + "|" + recording.get("endTime"));
        // A non-buyer gets a five-minute preview of a camera recording.
        assertTrue(AppRun.until(() -> AppRun.texts(screen).contains("体验观看5分钟,完整观看请购买")));
    }

    @Test
    public void anOnlineCourseIsOrderedWithItsMonthsAndAFineTalkMissingItsTeacherNameReloadsTheIntro() throws Exception {
        // A service from 2099-01-01 to 2099-04-01 counts as three months, which the order screen
        // receives as serviceDuration.
        run.reply(CLOUD + "getCourseDetails", "{\"result\":0,\"data\":{\"serviceInfo\":{\"title\":\"英语直播\",\"price\":\"10\","
                + "\"episodes\":\"8\",\"serviceStartDay\":\"2099-01-01\",\"serviceEndDay\":\"2099-04-01\",\"schoolGUID\":\"s1\","
                + "\"maximize\":\"0\"},\"goodsDetails\":{}}}");
        // cloudUserName is given here, so the buy button can open the order screen.
        VideoCourseDetailsActivity screen = AppRun.start(VideoCourseDetailsActivity.class, new Intent().putExtra("serviceAID", "42")
                .putExtra("teacherGUID", "t1").putExtra("courseType", "1").putExtra("cloudUserName", "陈")
                .putExtra("courseName", "英语").putExtra("subjectName", "英语").putExtra("classGUID", "c8"));
        // maximize is set only once the details reply has been applied, so the buy tap waits for
        // it.
        assertTrue(AppRun.until(() -> screen.maximize != null));
        screen.findViewById(R.id.textViewBuy).performClick();
        Intent order = AppRun.nextIntent();
        // The classGUID c8 comes from the intent, while schoolGUID and maximize come from the
        // details reply.
        assertEquals("liveCourse|英语直播|3|s1|c8|0", order.getStringExtra("mFrom") + "|" + order.getStringExtra("goodsTitle") + "|"
                + order.getStringExtra("serviceDuration") + "|" + order.getStringExtra("schoolGUID") + "|"
                + order.getStringExtra("classGUID") + "|" + order.getStringExtra("maximize"));

        // A fine talk opened without the teacher's name cannot be ordered: the failure goes out as
        // an order broadcast, on which the intro loads the course again.
        VideoCourseDetailsActivity fineTalk = open("t1");
        assertTrue(AppRun.until(() -> fineTalk.episodes != null));
        // Counted so that the reload caused by the failed order can be seen.
        int loads = run.count(CLOUD + "getCourseDetails");
        fineTalk.findViewById(R.id.textViewBuy).performClick();
        assertTrue(AppRun.until(() -> run.count(CLOUD + "getCourseDetails") > loads));
        // No activity is started for this failed order.
        assertEquals(null, AppRun.nextIntent());
    }

    @Test
    public void materialsNeedABuyAndTheirTeacherMayDeleteThem() throws Exception {
        // The first material is not bought; the second is bought and has a file address.
        run.reply(CLOUD + "teachingResourceGet", "{\"result\":0,\"data\":[{\"title\":\"讲义.pdf\",\"serviceAID\":\"41\","
                + "\"resourceAID\":\"r1\",\"purchased\":0,\"extension\":\"pdf\"},{\"title\":\"习题.doc\",\"serviceAID\":\"41\","
                + "\"resourceAID\":\"r2\",\"purchased\":1,\"extension\":\"doc\",\"fileUri\":\"m/2.doc\",\"storageServerID\":\"s3\"}]}");
        // u-1 is the GUID the order test sees sent as the user's cloudUserGUID, so this opens the
        // user's own course and shows the teacher's add and delete controls.
        VideoCourseDetailsActivity screen = open("u-1");
        ZTabLayout pages = screen.findViewById(R.id.tab_layout);
        assertTrue(AppRun.seen(pages));
        pages.selectTab(1);
        // The homework tab sends the course's serviceAID with serviceType 2.
        assertEquals("41|2", run.sent("AppV2/AppHomeworkManage/getHomework").get("serviceAID") + "|"
                + run.sent("AppV2/AppHomeworkManage/getHomework").get("serviceType"));
        pages.selectTab(2);
        assertEquals("41", run.sent(CLOUD + "teachingResourceGet").get("serviceAID"));
        AppRun.idle(300);
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.lv_teaching_resource)).getRefreshableView();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_teaching_resource_add).getVisibility());
        // The adapter holds one row ahead of the materials, so position 1 is r1 and position 2 is
        // r2.
        View row = list.getAdapter().getView(1, null, list);
        list.performItemClick(row, 1, 1);
        AppRun.idle(200);
        // The unbought r1 only shows the not-bought message.
        assertTrue(AppRun.texts(screen).contains("尚未购买此课程"));
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        // The bought r2 sends its fileUri and storageServerID to the resource request.
        assertEquals("m/2.doc|s3", run.sent(RESOURCE).get("resourceUri") + "|" + run.sent(RESOURCE).get("storageServerGUID"));
        screen.findViewById(R.id.iv_teaching_resource_add).performClick();
        Intent add = AppRun.nextIntent();
        // The add screen receives the materials fragment as mFrom with the course's serviceAID and
        // serviceType.
        assertEquals("CloudClassTeachingMaterialFragment|41|2", add.getStringExtra("mFrom") + "|"
                + add.getStringExtra("serviceAID") + "|" + add.getStringExtra("serviceType"));

        run.reply("AppV2/AppTeachingResource/teachingResourceDelete", "{\"result\":0,\"data\":{}}");
        // Touches the first 删除 in the list, which belongs to r1.
        AppRun.touch(list, "删除");
        AppRun.click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(run.sent("AppV2/AppTeachingResource/teachingResourceDelete").get("content").contains("r1"));
        assertTrue(AppRun.texts(screen).contains("删除成功"));
    }

    @Test
    public void aMaterialsDeleteConfirmedAfterAnotherWasDeletedSendsThatMaterial() throws Exception {
        run.reply(CLOUD + "teachingResourceGet", "{\"result\":0,\"data\":[{\"title\":\"讲义.pdf\",\"serviceAID\":\"41\","
                + "\"resourceAID\":\"r1\",\"extension\":\"pdf\"},{\"title\":\"习题.doc\",\"serviceAID\":\"41\",\"resourceAID\":\"r2\","
                + "\"extension\":\"doc\"}]}")
                .reply("AppV2/AppTeachingResource/teachingResourceDelete", "{\"result\":0,\"data\":{}}");
        VideoCourseDetailsActivity screen = open("u-1");
        ZTabLayout pages = screen.findViewById(R.id.tab_layout);
        assertTrue(AppRun.seen(pages));
        pages.selectTab(2);
        run.sent(CLOUD + "teachingResourceGet");
        AppRun.idle(300);
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.lv_teaching_resource)).getRefreshableView();
        // The second material's delete is asked first; the first one is deleted while that dialog is open.
        list.getAdapter().getView(2, null, list).findViewById(R.id.delete_imageView).performClick();
        // Kept because the next delete tap opens a newer dialog, which becomes the latest one.
        AlertDialog second = (AlertDialog) ShadowDialog.getLatestDialog();
        list.getAdapter().getView(1, null, list).findViewById(R.id.delete_imageView).performClick();
        // Confirms the newer dialog, the one for r1.
        AppRun.click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(run.sent("AppV2/AppTeachingResource/teachingResourceDelete").get("content").contains("r1"));
        // The list reloads after the delete: one material plus the extra row gives 2.
        assertTrue(AppRun.until(() -> list.getAdapter().getCount() == 2));
        // Confirming the older dialog after the reload must still send r2, which shows each dialog
        // keeps its own material rather than a list position.
        second.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // lastSent is needed because two delete requests have now been sent.
        assertTrue(MyClassFragmentTest.lastSent(run, "AppV2/AppTeachingResource/teachingResourceDelete").get("content").contains("r2"));
    }
}
