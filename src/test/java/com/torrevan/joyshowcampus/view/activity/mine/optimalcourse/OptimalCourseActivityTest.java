/*
 * Runs the excellent-course screen as a teacher and as a school against canned replies, checking
 * which list is fetched, what each recommend action sends and what a row then shows.
 * MyClassFragmentTest.asRole sets the current role before the screen starts; for a teacher the
 * screen lists recorded and uploaded videos from excellentCourseGet, for a school it first fetches
 * the classes and then the courses of the first class. row finds the first data row below the
 * list's header views, and rebound makes the adapter bind its rows again, so a test can tell a
 * label the data holds from one only set on the view. Replies and the role are set before the
 * screen starts.
 */
package com.torrevan.joyshowcampus.view.activity.mine.optimalcourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.user.roleinfo.UserRoleBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.view.fragment.myclass.MyClassFragmentTest;
import com.torrevan.joyshowcampus.view.widget.indicator.ZTabLayout;
import com.torrevan.joyshowcampus.view.widget.WheelView;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * Excellent courses: a teacher recommends and plays a recorded course, cancels an uploaded video
 * and recommends it to a picked class course, opens the video library; a school's courses by class.
 */
@RunWith(RobolectricTestRunner.class)
public class OptimalCourseActivityTest {
    /**
     * Created fresh in setUp and stopped in tearDown, so every test works on its own harness.
     */
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        AppRun.login("13800000014");
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /**
     * First data row: list children begin with the header views, so it sits at
     * getHeaderViewsCount(); it is null while no row is laid out, which the tab test waits on.
     */
    private static View row(OptimalCourseActivity screen) {
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.listview)).getRefreshableView();
        return list.getChildAt(list.getHeaderViewsCount());
    }

    /** The row's recommend button once the list has bound its rows again. */
    private static String rebound(OptimalCourseActivity screen) {
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.listview)).getRefreshableView();
        ((BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
        // The pause lets the list lay out the rebound rows before the button is read.
        AppRun.idle(100);
        // Read after the rebind, the label reflects what the row data says, not what a click
        // handler wrote into the view.
        return ((TextView) row(screen).findViewById(R.id.optimal_course_is_recommend)).getText().toString();
    }

    @Test
    public void aTeacherRecommendsAndPlaysARecordedCourse() throws Exception {
        // The role is set before the screen starts; setUserGUID then supplies t1, which the list
        // request sends as teacherGUID.
        MyClassFragmentTest.asRole("2", "1", "c1");
        UserInfoCache.getCurRoleInfo().setUserGUID("t1");
        // One recorded video with excellent "0", so its button offers to recommend; foreverAID f1
        // is what excellentCourseAdd sends, coursewareUri cw1 what the play-address request sends,
        // courseVideoGUID v1 what the player receives.
        run.reply("AppV2/AppExcellentCourse/excellentCourseGet", "{\"result\":0,\"data\":{\"uploadedVideos\":[],"
                + "\"recordedVideos\":[{\"title\":\"几何入门\",\"excellent\":\"0\",\"courseName\":\"数学\",\"className\":\"一班\","
                + "\"startTime\":\"2026-12-01\",\"schoolName\":\"一中\",\"coursewareUri\":\"cw1\",\"storageServerID\":\"ss1\","
                + "\"courseVideoGUID\":\"v1\",\"foreverAID\":\"f1\"}]}}")
                .reply("AppV2/AppExcellentCourse/excellentCourseAdd", "{\"result\":0,\"data\":{\"courseAID\":\"a1\"}}")
                .reply("storageSchedule/AppStorageServer/joyClassRecordCourseUrlCuted", "{\"result\":0,\"data\":\"http://v/1.mp4\"}");
        OptimalCourseActivity screen = AppRun.start(OptimalCourseActivity.class, new Intent());
        assertEquals("t1", run.sent("AppV2/AppExcellentCourse/excellentCourseGet").get("teacherGUID"));
        assertTrue(AppRun.until(() -> AppRun.texts(screen).contains("几何入门")));

        // Recommending a recorded video sends courseType "1"; the uploaded video in the last test
        // sends "2".
        row(screen).findViewById(R.id.optimal_course_is_recommend).performClick();
        Map<String, String> sent = run.sent("AppV2/AppExcellentCourse/excellentCourseAdd");
        assertEquals("f1", sent.get("contentAID"));
        assertEquals("1", sent.get("courseType"));
        // After the add succeeds, the row shows "正在转码".
        assertTrue(AppRun.until(() -> AppRun.texts(screen).contains("正在转码")));

        // A click on the row itself, not its button, first asks the storage server for the address
        // of the recording and then starts a player with it.
        row(screen).performClick();
        assertEquals("cw1", run.sent("storageSchedule/AppStorageServer/joyClassRecordCourseUrlCuted").get("resourceUri"));
        // The wait only peeks, so nextIntent still returns the player's intent.
        AppRun.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent play = AppRun.nextIntent();
        assertEquals("http://v/1.mp4", play.getStringExtra("url"));
        assertEquals("v1", play.getStringExtra("courseVideoGUID"));
    }

    @Test
    public void aSchoolSeesTheCoursesOfItsFirstClass() throws Exception {
        // A school role with empty second and third arguments, so the class list is fetched before
        // any course.
        MyClassFragmentTest.asRole("1", "", "");
        run.reply("AppV2/AppHomeHead/excellentCourseClassGet", "{\"result\":0,\"data\":[{\"classGUID\":\"c7\",\"className\":\"七班\"}]}")
                .reply("AppV2/AppHomeHead/excellentCourseGet", "{\"result\":0,\"data\":[{\"excellentCourseType\":\"1\","
                        + "\"title\":\"物理实验\",\"courseName\":\"物理\",\"cloudUserName\":\"李\",\"startTime\":\"2026-12-02\",\"expireAfter\":\"5\"}]}");
        OptimalCourseActivity screen = AppRun.start(OptimalCourseActivity.class, new Intent());
        // The class request is expected to carry schoolGUID s1 from the current role.
        assertEquals("s1", run.sent("AppV2/AppHomeHead/excellentCourseClassGet").get("schoolGUID"));
        Map<String, String> page = run.sent("AppV2/AppHomeHead/excellentCourseGet");
        // Courses are asked for the first class in the reply, c7, from page 1.
        assertEquals("c7", page.get("classGUID"));
        assertEquals("1", page.get("pageSN"));
        // expireAfter "5" is shown as "还剩5天".
        AppRun.until(() -> AppRun.texts(screen).contains("还剩5天"));
        String texts = AppRun.texts(screen);
        assertTrue(texts, texts.contains("七班") && texts.contains("物理实验") && texts.contains("还剩5天"));
    }

    @Test
    public void aTeacherCancelsAnUploadedVideoAndRecommendsItToAPickedClassCourse() throws Exception {
        MyClassFragmentTest.asRole("2", "1", "c1");
        // The role info gives one class, c3, with two course names; the picker shows one entry per
        // class course, so index 1 is "历史".
        UserInfoCache.setUserRoleInfo(new Gson().fromJson("{\"teacher\":[{\"classGUID\":\"c3\",\"className\":\"三班\","
                + "\"schoolName\":\"一中\",\"courseNames\":[\"语文\",\"历史\"]}]}", UserRoleBean.DataBean.class));
        // One uploaded video with excellent "1", so its button offers to cancel; courseAID a5 is
        // what the delete sends, fileAID f5 what a new recommendation sends as contentAID.
        run.reply("AppV2/AppExcellentCourse/excellentCourseGet", "{\"result\":0,\"data\":{\"recordedVideos\":[],"
                + "\"uploadedVideos\":[{\"title\":\"诗词\",\"excellent\":\"1\",\"courseAID\":\"a5\",\"fileAID\":\"f5\"}]}}")
                .reply("AppV2/AppExcellentCourse/excellentCourseDelete", "{\"result\":0,\"data\":{}}")
                .reply("AppV2/AppExcellentCourse/excellentCourseAdd", "{\"result\":0,\"data\":{\"courseAID\":\"a6\"}}");
        OptimalCourseActivity screen = AppRun.start(OptimalCourseActivity.class, new Intent());
        run.sent("AppV2/AppExcellentCourse/excellentCourseGet");
        ((ZTabLayout) screen.findViewById(R.id.tab_layout)).selectTab(1);
        AppRun.until(() -> run.count("AppV2/AppExcellentCourse/excellentCourseGet") == 2 && row(screen) != null);
        // The pause lets the new rows settle before the button is taken, since the same view is
        // watched through the steps below.
        AppRun.idle(300);
        TextView button = row(screen).findViewById(R.id.optimal_course_is_recommend);
        assertEquals("取消推荐", button.getText().toString());

        // Cancelling asks for confirmation first; only the positive button sends the delete.
        button.performClick();
        assertTrue(AppRun.texts(screen).contains("确认取消推荐吗？"));
        AppRun.click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("a5", run.sent("AppV2/AppExcellentCourse/excellentCourseDelete").get("courseAID"));
        // The label changes on the same button view once the delete reply came back.
        assertTrue(AppRun.until(() -> "优课推荐".contentEquals(button.getText())));
        // The rebind proves the row data changed as well, not just the view.
        assertEquals("优课推荐", rebound(screen));

        // The picker lists one entry per class course; the second is picked.
        button.performClick();
        // The course picker opens in a popup window, reached through the latest popup of the
        // application.
        View wheel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) wheel.findViewById(R.id.wheel_picker_view)).setSeletion(1);
        wheel.findViewById(R.id.rl_confirm).performClick();
        Map<String, String> sent = run.sent("AppV2/AppExcellentCourse/excellentCourseAdd");
        // Class c3 and course "历史" come from the picked entry, type "2" marks an uploaded video,
        // and f5 is its fileAID.
        assertEquals("c3|历史|2|f5", sent.get("classGUID") + "|" + sent.get("courseName") + "|" + sent.get("courseType")
                + "|" + sent.get("contentAID"));
        assertTrue(AppRun.until(() -> "取消推荐".contentEquals(button.getText())));
        // As with the cancel, the rebind proves the data holds the new state.
        assertEquals("取消推荐", rebound(screen));

        // The title bar's right button opens the video library with ENTER_TYPE "CLOUD_CLASS".
        screen.findViewById(R.id.right_Btn).performClick();
        assertEquals("CLOUD_CLASS", AppRun.nextIntent().getStringExtra("ENTER_TYPE"));
    }
}
