/*
 * Robolectric tests of the class video tab, each starting as a role through
 * MyClassFragmentTest.startAs. Before that, start sets replies for the week's courses, the
 * adverts, the share id and key, and one video URL returned by both the live and the cut-recording
 * paths. The course helpers build one course JSON dated daysAgo days back. Tests extend it with
 * extra fields by replacing its single closing brace. Tests then tap a row or the play button and
 * check which path and camera were asked, with which times in seconds, and whether the shadow
 * media player plays. Others rotate the screen, press Back, switch tabs and follow the guide view.
 */
package com.torrevan.joyshowcampus.view.fragment.myclass.classvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralviria.media.widget.ui.VideoMediaPlayerView;
import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.view.activity.MainActivity;
import com.torrevan.joyshowcampus.view.fragment.myclass.MyClassFragmentTest;
import com.torrevan.joyshowcampus.view.widget.guidview.GuideView;
import com.torrevan.library.helper.DateUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Date;
import java.util.Map;

/**
 * The class video tab: the seven-day course list of the student's class and its empty state,
 * picking a day (one with nothing to watch) and a mode, playing a course recorded or live (two
 * cameras in podium mode; a cut recording by its cut times), an arrival course during class, an
 * advert, an offline camera, a head teacher's share before playing, a trial tip, a teacher's share
 * from the player; leaving the tab pauses and returning reloads, Back leaves full screen, turning
 * back to portrait reloads, and the talk guide shows until dismissed.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassVideoFragmentTest {
    /**
     * The week's course list, asked again on each reload; several tests count these requests.
     */
    private static final String COURSES = "AppV2/AppHomeCPStudent/getClassCourseWithShareable";
    /**
     * Asked for live playback, with deviceGUID naming the camera.
     */
    private static final String LIVE = "APPDevice/getDeviceLiveUrlWithStatus";
    /**
     * The only playable URL; setUp registers it with the shadow media player.
     */
    private static final String VIDEO = "http://127.0.0.1/v.mp4";
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        AppRun.login("13800000011");
        MainActivity.pendingRoleType = null;
        // Registers VIDEO with a 60000 ms duration and no preparation delay, so the shadow media
        // player can prepare it at once and isPlaying turns true.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** A course of the day daysAgo, from..to "HH:mm:ss", on class camera c-class and podium cameras. */
    private static String course(int daysAgo, String from, String to, String name) {
        // Uses subject 数学 and playable 0, the values the plain play tests rely on.
        return course(daysAgo, from, to, name, "数学", "0");
    }

    private static String course(int daysAgo, String from, String to, String name, String subject, String playable) {
        // daysAgo * 86400000L is computed in long, so the date moves back by whole days without
        // int overflow; daysAgo 1 gives yesterday's date.
        String day = DateUtils.getDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - daysAgo * 86400000L));
        // courseVideoGUID is "10" followed by daysAgo, so 1 gives 101. The string holds only the
        // object's closing brace, which the tests rely on when they add fields with replace.
        return "{\"courseVideoGUID\":\"10" + daysAgo + "\",\"classGUID\":\"c1\",\"courseName\":\"" + name + "\","
                + "\"subjectName\":\"" + subject + "\",\"startTime\":\"" + day + " " + from + "\",\"endTime\":\"" + day + " " + to + "\","
                + "\"classCameraGUID\":\"c-class\",\"teachingCameraGUID\":\"c-teach\",\"teachingScreenRecordCameraGUID\":\"c-screen\","
                + "\"playableClassroom\":\"" + playable + "\",\"playablePodium\":\"" + playable + "\"}";
    }

    /** Starts the tab on these courses and adverts, with the play info and a video URL served. */
    private MainActivity start(String courses, String adverts, int onlineStatus) throws Exception {
        // Defaults to a student, role 3, with no teacher type.
        return start(courses, adverts, onlineStatus, "3", "");
    }

    private MainActivity start(String courses, String adverts, int onlineStatus, String role, String teacherType) throws Exception {
        run.reply(COURSES, "{\"result\":0,\"data\":[" + courses + "]}");
        run.reply("AppV2/AppHomeCPStudent/advertisementCameraPlayWithClassInfo", "{\"result\":0,\"data\":[" + adverts + "]}");
        // The share id and uk key come back in share URLs and as the cut-recording request's
        // shareId.
        run.reply("AppV2/AppHomeCPStudent/classCameraPlayWithCourseInfo", "{\"result\":0,\"data\":[{\"shareId\":\"share-1\",\"uk\":\"ukey-1\"}]}");
        String url = "{\"result\":0,\"data\":{\"url\":\"" + VIDEO + "\",\"onlineStatus\":" + onlineStatus + "}}";
        // The same body answers both the live and the cut-recording path. onlineStatus 0 marks the
        // camera offline in the offline test, and 2 is used everywhere else.
        run.reply(LIVE, url).reply("APPDevice/joyClassRecordCourseUrlCuted", url);
        MainActivity main = MyClassFragmentTest.startAs(run, role, teacherType);
        // Waits for the play-info request, which supplies the share id, before a test taps play.
        run.sent("AppV2/AppHomeCPStudent/classCameraPlayWithCourseInfo");
        return main;
    }

    private static VideoMediaPlayerView player(MainActivity main) {
        return main.findViewById(R.id.video_player);
    }

    private static String title(MainActivity main) {
        // Reads the player's title text through the media library's own view id.
        return ((TextView) player(main).findViewById(com.ralviria.mediaPlayer.widget.R.id.media_player_title)).getText().toString();
    }

    @Test
    public void aWeekWithoutCoursesOrAdvertsShowsTheEmptyText() throws Exception {
        // COURSES is answered with an empty list, and no advert reply is set here.
        run.reply(COURSES, "{\"result\":0,\"data\":[]}");
        MainActivity main = MyClassFragmentTest.startAs(run, "3", "");
        Map<String, String> sent = run.sent(COURSES);
        // The course query carries class c1, user identity 3 and today's date; the advert query
        // below carries the same identity and class.
        assertEquals("c1|3|" + DateUtils.getCurrentDate("yyyy-MM-dd"),
                sent.get("classGUID") + "|" + sent.get("userIdent") + "|" + sent.get("currentDate"));
        sent = run.sent("AppV2/AppHomeCPStudent/advertisementCameraPlayWithClassInfo");
        assertEquals("3|c1", sent.get("userIdent") + "|" + sent.get("classGUID"));
        assertTrue(AppRun.until(() -> AppRun.texts(main).contains("近七日无课程")));
    }

    @Test
    public void aFailedLoadAsksToCheckTheNetworkAndRetries() throws Exception {
        MainActivity main = start("", "", 2);
        // The not-JSON reply replaces the first one. Leaving and reselecting the class tab reloads
        // the list, and the failed load shows the check-network text.
        run.reply(COURSES, "<html>");
        ((RadioButton) main.findViewById(R.id.rbStudy)).setChecked(true);
        ((RadioButton) main.findViewById(R.id.rbClass)).setChecked(true);
        assertTrue(AppRun.until(() -> AppRun.texts(main).contains("请检查网络")));

        // Once a valid all-day course is served, the refresh button reloads and the row shows
        // 00:00 - 23:59 and the course name.
        run.reply(COURSES, "{\"result\":0,\"data\":[" + course(0, "00:00:00", "23:59:59", "全天") + "]}");
        main.findViewById(R.id.btn_refresh).performClick();
        assertTrue(AppRun.until(() -> AppRun.texts(main).contains("点击播放00:00 - 23:59全天")));
    }

    @Test
    public void aPickedDaysPastCourseIsPlayedFromItsRecording() throws Exception {
        // A course from yesterday leaves today empty, so the tab first shows that there is no
        // course today.
        MainActivity main = start(course(1, "08:00:00", "08:45:00", "几何"), "", 2);
        assertTrue(AppRun.texts(main).contains("今日无课程"));
        ((RadioButton) main.findViewById(R.id.saturday_radio)).setChecked(true);
        // saturday_radio, checked just above, selects the day that holds the course, as the row
        // text after the idle proves.
        AppRun.idle(100);
        assertTrue(AppRun.texts(main).contains("点击播放08:00 - 08:45几何"));

        // The play button must have a drawable so there is something to tap.
        assertTrue(((android.widget.ImageView) main.findViewById(R.id.play_button)).getDrawable() != null); // a shape to tap
        main.findViewById(R.id.play_button).performClick();
        Map<String, String> sent = run.sent("APPDevice/joyClassRecordCourseUrlCuted");
        // start is yesterday at 08:00:00 in epoch seconds. The course ends at 08:45:00, 45 minutes
        // later, so the expected end is start + 45 × 60 = start + 2700.
        long start = DateUtils.getDateFormat("yyyy-MM-dd HH:mm:ss").parse(
                DateUtils.getDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L)) + " 08:00:00").getTime() / 1000;
        // The request names class camera c-class and the share id share-1 served in start.
        assertEquals("c-class|share-1|" + start + "|" + (start + 2700),
                sent.get("deviceGUID") + "|" + sent.get("shareId") + "|" + sent.get("startTime") + "|" + sent.get("endTime"));
        assertTrue(AppRun.until(() -> player(main).isPlaying()));
        assertEquals("08:00 - 08:45  几何", title(main));
    }

    @Test
    public void aCutRecordingIsAskedForByItsCutTimes() throws Exception {
        String day = DateUtils.getDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
        // The course is marked classCameraAlreadyCutted 1 and carries extended times from 07:58:00
        // to 08:47:00. The request must use these in place of the course's own 08:00 to 08:45.
        MainActivity main = start(course(1, "08:00:00", "08:45:00", "几何").replace("}", ",\"classCameraAlreadyCutted\":\"1\","
                + "\"classCameraExtendedStartTime\":\"" + day + " 07:58:00\",\"classCameraExtendedEndTime\":\"" + day + " 08:47:00\"}"), "", 2);
        ((RadioButton) main.findViewById(R.id.saturday_radio)).setChecked(true);
        // The idle lets the day switch settle before row 0 is clicked with a null view, which
        // performItemClick accepts.
        AppRun.idle(100);
        ((ListView) main.findViewById(R.id.course_list)).performItemClick(null, 0, 0);
        Map<String, String> sent = run.sent("APPDevice/joyClassRecordCourseUrlCuted");
        long start = DateUtils.getDateFormat("yyyy-MM-dd HH:mm:ss").parse(day + " 07:58:00").getTime() / 1000;
        // 07:58 to 08:47 is 49 minutes, so the end is start + 49 × 60 = start + 2940.
        assertEquals(start + "|" + (start + 2940), sent.get("startTime") + "|" + sent.get("endTime"));
    }

    @Test
    public void aDayWhoseCoursesMayNotBeWatchedSaysSoAndItsRowDoesNotPlay() throws Exception {
        // playable 1 on both the classroom and the podium marks a day with nothing to watch. The
        // day shows the nothing-to-play text, and its row sends no cut-recording request.
        MainActivity main = start(course(1, "08:00:00", "08:45:00", "几何", "数学", "1"), "", 2);
        ((RadioButton) main.findViewById(R.id.saturday_radio)).setChecked(true);
        assertTrue(AppRun.until(() -> AppRun.texts(main).contains("暂无可播放内容")));
        ((ListView) main.findViewById(R.id.course_list)).performItemClick(null, 0, 0);
        AppRun.idle(300);
        assertEquals(0, run.count("APPDevice/joyClassRecordCourseUrlCuted"));
        assertFalse(player(main).isPlaying());
    }

    @Test
    public void todaysCoursePlaysLiveAndInPodiumModeFromTwoCameras() throws Exception {
        // A course spanning all of today counts as live and is asked from LIVE with the class
        // camera.
        MainActivity main = start(course(0, "00:00:00", "23:59:59", "全天"), "", 2);
        ListView list = main.findViewById(R.id.course_list);
        list.performItemClick(null, 0, 0);
        assertEquals("c-class", run.sent(LIVE).get("deviceGUID"));
        assertTrue(AppRun.until(() -> player(main).isPlaying()));

        ((RadioButton) main.findViewById(R.id.podium_radio)).setChecked(true);
        // The request list size and the LIVE count are taken before the tap, so only requests made
        // after it are inspected.
        int before = run.server.requests().size();
        int lives = run.count(LIVE);
        main.findViewById(R.id.play_button).performClick();
        // Podium mode asks LIVE once per podium camera, hence at least two more requests.
        assertTrue(AppRun.until(() -> run.count(LIVE) >= lives + 2 && player(main).isPlaying()));
        // A TreeSet sorts the camera ids, so the string compares the same whichever request came
        // first.
        java.util.Set<String> cameras = new java.util.TreeSet<>();
        for (com.torrevan.backend.BackendStandIn.Recorded r : run.server.requests().subList(before, run.server.requests().size())) {
            if (r.path.endsWith(LIVE)) {
                cameras.add(r.fields.get("deviceGUID"));
            }
        }
        assertEquals("[c-screen, c-teach]", cameras.toString());
        assertTrue(player(main).isPlaying());

        ((RadioButton) main.findViewById(R.id.live_radio)).setChecked(true);
        // Live mode hides the course list.
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void anArrivalCourseOnlyFreeAfterClassPlaysLiveDuringIt() throws Exception {
        // A course today with subject 非教学课 and playable 3 still plays live from the class camera
        // while it is on.
        MainActivity main = start(course(0, "00:00:00", "23:59:59", "到校", "非教学课", "3"), "", 2);
        assertTrue(AppRun.texts(main).contains("点击播放00:00 - 23:59到校"));
        main.findViewById(R.id.play_button).performClick();
        assertEquals("c-class", run.sent(LIVE).get("deviceGUID"));
        assertTrue(AppRun.until(() -> player(main).isPlaying()));
    }

    @Test
    public void anOfflineCameraIsToldAndALiveAdvertFallsBackToItsRecordingAndIsCounted() throws Exception {
        // onlineStatus 0 marks the camera offline. The type 0 advert names camera c-ad and a
        // stored file ad/1.mp4 on storage server st1.
        MainActivity main = start(course(0, "00:00:00", "23:59:59", "全天"), "{\"advertisementAID\":\"77\",\"type\":\"0\","
                + "\"classCameraGUID\":\"c-ad\",\"storageServerID\":\"st1\",\"resourceUri\":\"ad/1.mp4\"}", 0);
        ListView list = main.findViewById(R.id.course_list);
        // The list mixes the advert and the course. If row 0 has no advertisement id, it is the
        // course and the advert is row 1 (ad = 1); otherwise the advert is row 0. Either way, 1 -
        // ad is the course row.
        int ad = ((com.torrevan.joyshowcampus.bean.myclass.classvideo.CourseVideoInfoBean.DataBean) list.getItemAtPosition(0))
                .getAdvertisementAID() == null ? 1 : 0;
        list.performItemClick(null, 1 - ad, 0);
        run.sent(LIVE);
        // The offline text resource is expected after the course's live request.
        assertTrue(AppRun.until(() -> AppRun.texts(main).contains(main.getString(R.string.offline))));

        // The advert is asked live on c-ad first and, being offline, falls back to its stored
        // file, whose URL this reply serves.
        run.reply("storageSchedule/AppStorageServer/getResourceUrl", "{\"result\":0,\"data\":\"" + VIDEO + "\"}");
        list.performItemClick(null, ad, 0);
        // lastSent picks the newest LIVE request, which is the advert's and not the course's
        // earlier one.
        assertEquals("c-ad", MyClassFragmentTest.lastSent(run, LIVE).get("deviceGUID"));
        Map<String, String> sent = run.sent("storageSchedule/AppStorageServer/getResourceUrl");
        assertEquals("st1|ad/1.mp4", sent.get("storageServerGUID") + "|" + sent.get("resourceUri"));
        // The same tap also counts a click for advertisement 77.
        assertEquals("77", run.sent("AppV2/AppHomeCPStudent/increaseAdvertisementClickSum").get("advertisementAID"));
        assertTrue(AppRun.until(() -> player(main).isPlaying()));
    }

    @Test
    public void aHeadTeacherSharesTheClassVideoBeforeItPlays() throws Exception {
        // needToShare 1 with an info text makes the play tap show that text instead of playing.
        run.reply("AppV2/AppHomeClassManage/needToShare", "{\"result\":0,\"info\":\"请先分享一次本班视频\",\"data\":{\"needToShare\":1}}");
        run.reply("AppV2/AppHomeClassManage/teacherShareLog", "{\"result\":0,\"data\":{}}");
        // Role 2 with teacherType 1 is a head teacher.
        MainActivity main = start(course(1, "08:00:00", "08:45:00", "几何"), "", 2, "2", "1");
        ((RadioButton) main.findViewById(R.id.saturday_radio)).setChecked(true);
        main.findViewById(R.id.play_button).performClick();
        Map<String, String> sent = run.sent("AppV2/AppHomeClassManage/needToShare");
        // The needToShare request is expected to carry class c1, teacher t1 and module 2.
        assertEquals("c1|t1|2", sent.get("classGUID") + "|" + sent.get("teacherGUID") + "|" + sent.get("module"));
        assertTrue(AppRun.texts(main).contains("请先分享一次本班视频"));
        assertFalse(player(main).isPlaying());

        // The positive button opens the share picker popup.
        AppRun.click(android.content.DialogInterface.BUTTON_POSITIVE);
        View picker = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // OnekeyShare.shareSucceeds is not yet set at this tap, so no share log is sent and
        // nothing plays.
        assertTrue(AppRun.tap(picker, "朋友圈"));
        AppRun.idle(300);
        assertTrue(run.count("AppV2/AppHomeClassManage/teacherShareLog") == 0 && !player(main).isPlaying());
        // Once shares succeed, the same tap logs the share with the class and teacher and starts
        // playback.
        cn.sharesdk.onekeyshare.OnekeyShare.shareSucceeds = true;
        assertTrue(AppRun.tap(picker, "朋友圈"));
        assertEquals("c1|t1", run.sent("AppV2/AppHomeClassManage/teacherShareLog").get("classGUID") + "|"
                + run.sent("AppV2/AppHomeClassManage/teacherShareLog").get("teacherGUID"));
        assertTrue(AppRun.until(() -> player(main).isPlaying()));
    }

    @Test
    public void aPastBasicCourseOnTrialTellsToBuyTheTeachersCourse() throws Exception {
        // freeTimeInterval 60 on a playable-3 course under 基础课 gives a 60-second trial, and the
        // tip text names that number.
        MainActivity main = start(course(1, "08:00:00", "08:45:00", "几何", "基础课", "3")
                .replace("}", ",\"freeTimeInterval\":\"60\"}"), "", 2);
        ((RadioButton) main.findViewById(R.id.saturday_radio)).setChecked(true);
        AppRun.idle(100);
        ((ListView) main.findViewById(R.id.course_list)).performItemClick(null, 0, 0);
        run.sent("APPDevice/joyClassRecordCourseUrlCuted");
        TextView tip = player(main).findViewById(com.ralviria.mediaPlayer.widget.R.id.tv_buy_Prompt);
        assertEquals("体验观看60秒，完整观看请去云课堂购买老师课程", tip.getText().toString());
        assertEquals(View.VISIBLE, tip.getVisibility());
    }

    @Test
    public void aTeacherSharesThePlayingCourseFromThePlayer() throws Exception {
        // A teacher with no teacher type gets the player's share button.
        MainActivity main = start(course(1, "08:00:00", "08:45:00", "几何"), "", 2, "2", "");
        ((RadioButton) main.findViewById(R.id.saturday_radio)).setChecked(true);
        main.findViewById(R.id.play_button).performClick();
        run.sent("APPDevice/joyClassRecordCourseUrlCuted");
        assertTrue(AppRun.until(() -> player(main).isPlaying()));
        // SHOWN is cleared so that index 0 below is the share made in this test.
        cn.sharesdk.onekeyshare.OnekeyShare.SHOWN.clear();
        View share = player(main).findViewById(com.ralviria.mediaPlayer.widget.R.id.tv_video_share);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        View picker = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(AppRun.tap(picker, "朋友圈"));
        AppRun.idle(100);
        cn.sharesdk.onekeyshare.OnekeyShare shown = cn.sharesdk.onekeyshare.OnekeyShare.SHOWN.get(0);
        String day = DateUtils.getDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
        // end is yesterday at 08:45:00 in epoch seconds, the course end that the share URL must
        // carry.
        long end = DateUtils.getDateFormat("yyyy-MM-dd HH:mm:ss").parse(day + " 08:45:00").getTime() / 1000;
        // The URL carries the share id, key, class camera and times, and ends with the class name
        // as title; startTime is left unchecked.
        assertTrue(shown.url, shown.url.contains("shareId=share-1&uk=ukey-1&deviceGUID=c-class&startTime=")
                && shown.url.endsWith("&endTime=" + end + "&title=一班"));
        // The title is the school and class name, then the date with the course's 08:xx start,
        // then the 08:45 end.
        assertTrue(shown.title, shown.title.startsWith("一中一班\n" + day + " 08:") && shown.title.endsWith("-08:45"));
    }

    @Test
    public void backLeavesFullScreenLeavingPausesReturningReloadsAndTheGuideShowsUntilDismissed() throws Exception {
        MainActivity main = start(course(0, "00:00:00", "23:59:59", "全天"), "", 2);
        ((ListView) main.findViewById(R.id.course_list)).performItemClick(null, 0, 0);
        run.sent(LIVE);
        assertTrue(AppRun.until(() -> player(main).isPlaying()));
        VideoMediaPlayerView player = player(main);
        // AppRun.touch taps the player control labelled 全屏 to enter full screen.
        AppRun.touch(player, "全屏");
        assertTrue(player.isFullScreen());
        AppRun.seen(player); // a layout pass in full screen must not throw
        android.content.res.Configuration land = new android.content.res.Configuration(main.getResources().getConfiguration());
        land.orientation = android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        main.onConfigurationChanged(land);
        // Back in full screen must leave full screen without finishing the activity.
        main.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(!player.isFullScreen() && !main.isFinishing());
        // Back in portrait, the tab asks for the day's courses again.
        int loads = run.count(COURSES);
        land.orientation = android.content.res.Configuration.ORIENTATION_PORTRAIT;
        main.onConfigurationChanged(land);
        // Waits for exactly one more course load after the turn back to portrait.
        assertTrue(AppRun.until(() -> run.count(COURSES) == loads + 1));

        ((RadioButton) main.findViewById(R.id.rbStudy)).setChecked(true);
        AppRun.idle(300);
        // Leaving the tab pauses playback.
        assertFalse(player.isPlaying());
        // Turning the talk guide preference on makes the tab show its guide on the next return.
        // That return also reloads the courses a second time.
        AppRun.pref("isShowTalkBackGuideView", true);
        ((RadioButton) main.findViewById(R.id.rbClass)).setChecked(true);
        assertTrue(AppRun.until(() -> run.count(COURSES) == loads + 2));
        AppRun.idle(300);

        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        // The guide is expected as the last child of the decor view.
        View guide = decor.getChildAt(decor.getChildCount() - 1);
        assertTrue(guide instanceof GuideView);
        guide.performClick();
        // Tapping the guide detaches it, leaving it with no parent.
        assertEquals(null, guide.getParent());
        ((RadioButton) main.findViewById(R.id.rbStudy)).setChecked(true);
        ((RadioButton) main.findViewById(R.id.rbClass)).setChecked(true);
        AppRun.idle(300);
        // After the guide is dismissed, leaving and returning does not show it again.
        assertFalse(decor.getChildAt(decor.getChildCount() - 1) instanceof GuideView);
    }
}
