/*
 * Drives the event course details screen against canned server replies. On start the screen loads
 * its status, its course details and the teacher. The test then opens the content tab, plays the
 * one lesson, votes, collects and shares. Each step taps a view, then checks the parameters of the
 * request that went out and the text or state the screen shows afterwards. All steps share one
 * started activity and run in order: the lesson row exists only after the content tab has loaded,
 * and the vote and share reuse the contest number and title loaded at start.
 */
package com.torrevan.joyshowcampus.view.activity.cloudclass.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.view.fragment.myclass.MyClassFragmentTest;
import com.torrevan.joyshowcampus.view.widget.indicator.ZTabLayout;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * An event course: its contest number and votes, watching a lesson, voting, collecting and sharing.
 */
@RunWith(RobolectricTestRunner.class)
public class EventVideoCourseDetailsActivityTest {
    /**
     * Path prefix shared by the cloud course endpoints; the resource, vote and collect endpoints
     * lie under other paths and are written out in full.
     */
    private static final String CLOUD = "AppV2/AppCloudCourse/";
    /**
     * Fake server for the test, built with its replies inside the test method and stopped in
     * tearDown.
     */
    private AppRun run;

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void aViewerWatchesALessonVotesOnceAndCollects() throws Exception {
        // Each reply pairs a request path with the JSON the screen receives, and every one carries
        // result 0. Because voted and collected are 0, the vote and collect controls start unset,
        // and the later taps change them.
        run = new AppRun()
                .reply(CLOUD + "mixedServiceStatus", "{\"result\":0,\"data\":{\"purchased\":1,\"joined\":1,\"voted\":0,"
                        + "\"collected\":0,\"shareEnabled\":1}}")
                .reply(CLOUD + "getCourseDetails", "{\"result\":0,\"data\":{\"avgRate\":\"5\",\"courseShowGameNo\":\"G7\",\"voteCount\":\"12\","
                        + "\"serviceInfo\":{\"title\":\"校园之星\",\"courseImage\":\"http://img/7.png\",\"price\":\"0\",\"episodes\":\"1\"},\"goodsDetails\":{}}}")
                .reply(CLOUD + "getTeacherDetails", "{\"result\":0,\"data\":{\"teacherInfo\":{\"cloudUserName\":\"冯\"},"
                        + "\"resume\":{},\"onlineCourses\":[],\"fineTalks\":[],\"exams\":[]}}")
                .reply(CLOUD + "getCourseContent", "{\"result\":0,\"data\":[{\"title\":\"参赛课\",\"coursewareUri\":\"v/9.mp4\","
                        + "\"storageServerID\":\"s9\",\"contentSource\":\"0\"}]}")
                .reply("storageSchedule/AppStorageServer/getResourceUrl", "{\"result\":0,\"data\":\"http://127.0.0.1/v9.mp4\"}")
                .reply("AppV2/AppCourseShowGame/courseShowGameVote", "{\"result\":0,\"info\":\"投票成功\",\"data\":{}}")
                .reply("AppV2/AppCollect/collectionAdd", "{\"result\":0,\"info\":\"收藏成功\",\"data\":{\"collectAID\":\"k9\"}}");
        // Login and role come before the screen starts, because the user GUID g7 set here
        // reappears as distributorGUID in the share link.
        AppRun.login("13800000028");
        MyClassFragmentTest.asRole("3", "", "c1");
        UserInfoCache.getCurRoleInfo().setUserGUID("g7");
        // serviceAID 71 and courseType 2 come back later as serviceAID and serviceType in the
        // share link, and 2 also returns as goodsSource and collectOrigin.
        EventVideoCourseDetailsActivity screen = AppRun.start(EventVideoCourseDetailsActivity.class, new Intent()
                .putExtra("serviceAID", "71").putExtra("teacherGUID", "t7").putExtra("courseType", "2")
                .putExtra("cloudUserName", "冯"));
        // Confirms the start-up loading reached the teacher request before the screen's text is
        // read.
        run.sent(CLOUD + "getTeacherDetails");
        String texts = AppRun.texts(screen);
        // G7 and 12 come from getCourseDetails, and the vote button shows its unvoted label
        // because voted is 0. Passing texts as the message prints the whole screen text if the
        // check fails.
        assertTrue(texts, texts.contains("编号G7") && texts.contains("12人投票") && texts.contains("立即投票"));

        ((ZTabLayout) screen.findViewById(R.id.view_pager_indicator)).selectTab(1);
        // Selecting the second tab sends the content request, with the courseType extra 2 passed
        // as goodsSource.
        assertEquals("2", run.sent(CLOUD + "getCourseContent").get("goodsSource"));
        AppRun.idle(300);
        // The idle above lets the loaded row reach the list before it is tapped by its title.
        AppRun.tapRow(((PullToRefreshListView) screen.findViewById(R.id.list_view)).getRefreshableView(), "参赛课");
        // Tapping the lesson asks the storage server for a playable address, passing the row's
        // coursewareUri unchanged as resourceUri.
        assertEquals("v/9.mp4", run.sent("storageSchedule/AppStorageServer/getResourceUrl").get("resourceUri"));

        screen.findViewById(R.id.tv_vote).performClick();
        // The vote sends the contest number from the course details as gameAID, and after the
        // reply the button shows its voted label.
        assertEquals("G7", run.sent("AppV2/AppCourseShowGame/courseShowGameVote").get("gameAID"));
        assertEquals("已投票", ((TextView) screen.findViewById(R.id.tv_vote)).getText().toString());

        screen.findViewById(R.id.textViewCollect).performClick();
        // Collecting sends collectOrigin 2, the same as the courseType extra, and after the reply
        // the collect view is selected.
        assertEquals("2", run.sent("AppV2/AppCollect/collectionAdd").get("collectOrigin"));
        assertTrue(screen.findViewById(R.id.textViewCollect).isSelected());

        // The share goes out with the contest's own link, the teacher's name and the course image.
        OnekeyShare.SHOWN.clear();
        screen.findViewById(R.id.textViewShare).performClick();
        // The share button opens a popup of targets; tapping the QQ entry by its label is what
        // builds and shows the share.
        AppRun.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView(), screen.getString(R.string.share_qq));
        // Index 0 is this share because SHOWN was cleared just before the tap.
        OnekeyShare shared = OnekeyShare.SHOWN.get(0);
        // Base contest share URL, then serviceAID=71 and serviceType=2 from the extras, then
        // distributorGUID=g7 from the current role.
        assertEquals(ApiUrls.courseShowGameShareUrl + "serviceAID=71&serviceType=2&distributorGUID=g7", shared.titleUrl);
        // Joined with bars so one comparison covers all three: the title from serviceInfo, the
        // teacher name after its label, and the course image.
        assertEquals("校园之星|授课老师： 冯|http://img/7.png", shared.title + "|" + shared.text + "|" + shared.imageUrl);
    }
}
