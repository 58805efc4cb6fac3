/*
 * Tests the featured video lists for both roles. Each list fragment is attached to the main screen
 * by a helper before anything is asserted. The student test follows a chain of requests: the
 * course list, then that course's videos, then a play URL, then a teacher's course. Each reply
 * supplies a field that is checked in the next request or in the Intent that is started. The
 * teacher test drives its own paged list and an empty play URL.
 */
package com.torrevan.joyshowcampus.view.fragment.myclass.finetalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.view.activity.MainActivity;
import com.torrevan.joyshowcampus.view.activity.cloudclass.coursedetails.VideoCourseDetailsActivity;
import com.torrevan.joyshowcampus.view.activity.common.PublicVideoPlayerActivity;
import com.torrevan.joyshowcampus.view.fragment.myclass.teachingmaterial.TeachingMaterialFragmentTest;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * Featured class videos: a student plays a bought one and opens another teacher's course; a
 * teacher lists their own and is told when one cannot play. No screen adds these fragments, so
 * the test adds them to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectionVideoFragmentTest {
    /**
     * Prefix shared by the featured video requests; PLAY is the request that turns a stored video
     * into a playable URL.
     */
    private static final String RESOURCE = "AppV2/AppTeachingResource/";
    private static final String PLAY = "storageSchedule/AppStorageServer/joyClassRecordCourseUrlCuted";
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        AppRun.login("13800000020");
        MainActivity.pendingRoleType = null;
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void aStudentPlaysABoughtVideoAndOpensAnotherTeachersCourse() throws Exception {
        // One time span reused by the bought video and the not-bought video, so both rows parse
        // the same way.
        String times = "\"startTime\":\"2026-12-01 08:00:00\",\"endTime\":\"2026-12-01 08:45:00\"";
        run.reply(RESOURCE + "getWellChosenVideoCourse", "{\"result\":0,\"data\":[{\"courseName\":\"数学\"}]}")
                .reply(RESOURCE + "classWellChosenVideoGet", "{\"result\":0,\"data\":{\"videosPurchased\":[{\"title\":\"函数复习\","
                        + "\"cloudUserName\":\"钱老师\",\"storageServerID\":\"s1\",\"coursewareUri\":\"/v/1.mp4\"," + times + "}],"
                        + "\"videosNotPurchased\":[[{\"cloudUserName\":\"孙老师\",\"teacherGUID\":\"t4\",\"isHeadTeacher\":\"0\"," + times + "}]]}}")
                .reply(PLAY, "{\"result\":0,\"data\":\"http://127.0.0.1:1/v1.mp4\"}")
                .reply("AppV2/AppCloudCourse/onlineCourseInfo", "{\"result\":0,\"data\":{\"serviceAID\":\"g4\"}}");
        // Attached as role 3; the first request is scoped by class c1.
        SelectionVideoFragment videos = TeachingMaterialFragmentTest.add(run, "3", new SelectionVideoFragment());
        assertEquals("c1", run.sent(RESOURCE + "getWellChosenVideoCourse").get("classGUID"));
        AppRun.idle(300);
        // The second request takes its course name from the first course in the course list reply,
        // so it depends on that reply being handled first.
        assertEquals("数学", com.torrevan.joyshowcampus.view.fragment.myclass.MyClassFragmentTest
                .lastSent(run, RESOURCE + "classWellChosenVideoGet").get("courseName"));

        ListView bought = videos.getView().findViewById(R.id.purchased_listview);
        // The lists sit inside the scroll view, so it must be on screen before rows are clicked.
        assertTrue(AppRun.seen(videos.getView().findViewById(R.id.scrollView)));
        bought.performItemClick(null, 0, 0);
        Map<String, String> sent = run.sent(PLAY);
        // The row's storageServerID and coursewareUri go out as storageServerGUID and resourceUri.
        assertEquals("s1|/v/1.mp4", sent.get("storageServerGUID") + "|" + sent.get("resourceUri"));
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PublicVideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        // The player gets the URL from PLAY's data and the video title as its course name.
        assertEquals("http://127.0.0.1:1/v1.mp4|函数复习", play.getStringExtra("url") + "|" + play.getStringExtra("courseName"));

        View teacher = videos.getView().findViewById(R.id.not_purchased_layout).findViewById(R.id.item_title);
        // Tapping a not-bought row's title opens that teacher's course: the request carries the
        // row's teacherGUID t4 and the selected course name 数学.
        teacher.performClick();
        assertEquals("t4|数学", run.sent("AppV2/AppCloudCourse/onlineCourseInfo").get("teacherGUID") + "|"
                + run.sent("AppV2/AppCloudCourse/onlineCourseInfo").get("courseName"));
        Intent course = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoCourseDetailsActivity.class.getName(), course.getComponent().getClassName());
        // The serviceAID from the course info reply is passed on to the details screen.
        assertEquals("g4", course.getStringExtra("serviceAID"));
    }

    @Test
    public void aTeacherListsTheirVideosAndIsToldWhenOneCannotPlay() throws Exception {
        run.reply(RESOURCE + "wellChosenVideoGet", "{\"result\":0,\"data\":[{\"title\":\"期中讲评\",\"foreverAID\":\"w3\","
                + "\"storageServerID\":\"s2\",\"coursewareUri\":\"/v/2.mp4\",\"startTime\":\"2026-12-02 09:00:00\","
                + "\"endTime\":\"2026-12-02 09:45:00\"}]}")
                .reply(PLAY, "{\"result\":0,\"data\":\"\"}");
        SelectionVideoTeacherFragment videos = TeachingMaterialFragmentTest.add(run, "2", new SelectionVideoTeacherFragment());
        Map<String, String> sent = run.sent(RESOURCE + "wellChosenVideoGet");
        // The first page is asked for with serviceAID 9, an empty foreverAID and 20 rows per page;
        // the row's foreverAID w3 is not sent.
        assertEquals("9||20", sent.get("serviceAID") + "|" + sent.get("foreverAID") + "|" + sent.get("pageSize"));
        ListView list = ((PullToRefreshListView) videos.getView().findViewById(R.id.list_view)).getRefreshableView();
        // Positions in a pull-to-refresh list count its header views, so the first data row sits
        // at getHeaderViewsCount().
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        assertEquals("s2", run.sent(PLAY).get("storageServerGUID"));
        assertTrue(AppRun.texts(videos.getActivity()).contains("播放失败"));
    }
}
