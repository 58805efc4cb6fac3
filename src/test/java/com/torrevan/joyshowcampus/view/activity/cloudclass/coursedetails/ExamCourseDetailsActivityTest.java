/*
 * Drives the exam-course details screen from a prepared set of server replies and checks what the
 * screen shows and which requests it sends. Each test registers replies on an AppRun, logs a
 * student in with a fixed role and user GUID, then opens the screen through open, which adds the
 * per-test status reply. The tests cover price and intro text, the collect and uncollect round
 * trip, sharing with a points reward, the hand-off to the order screen, files that open only for
 * buyers, and a buyer who has not joined the course being joined for free.
 */
package com.torrevan.joyshowcampus.view.activity.cloudclass.coursedetails;

import static com.torrevan.joyshowcampus.view.fragment.myclass.MyClassFragmentTest.lastSent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.view.activity.cloudclass.coursedetails.buy.CloudClassProductOrderActivity;
import com.torrevan.joyshowcampus.view.fragment.myclass.MyClassFragmentTest;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * Course details on an exam course: status, intro, collect and uncollect, share, buy, and the
 * exam paper files.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamCourseDetailsActivityTest {
    /**
     * Path prefix of the course endpoints; the video test imports it, so both files name the same
     * endpoints.
     */
    static final String CLOUD = "AppV2/AppCloudCourse/";
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        // The status reply is left out here because purchased and joined differ per test; open
        // registers it before each start.
        run = new AppRun()
                .reply(CLOUD + "getCourseDetails", "{\"result\":0,\"data\":{\"avgRate\":\"4\",\"serviceInfo\":{"
                        + "\"title\":\"期末真题\",\"price\":\"9.5\",\"examCount\":\"3\",\"boughtCount\":\"8\"},"
                        + "\"goodsDetails\":{\"details\":\"三套期末卷\"}}}")
                .reply(CLOUD + "getCourseContent", "{\"result\":0,\"data\":[{\"title\":\"第一套\",\"fileUri\":\"a/1.pdf\","
                        + "\"storageServerID\":\"s7\"}]}")
                // The intro is a header of the teacher list, shown once the teacher is loaded.
                .reply(CLOUD + "getTeacherDetails", "{\"result\":0,\"data\":{\"teacherInfo\":{\"cloudUserName\":\"吴\"},"
                        + "\"resume\":{},\"onlineCourses\":[],\"fineTalks\":[],\"exams\":[]}}");
        AppRun.login("13800000024");
        MyClassFragmentTest.asRole("3", "", "c1");
        // The GUID g1 set here is what the share link later carries as distributorGUID and what
        // the share-points request sends as cloudUserGUID.
        UserInfoCache.getCurRoleInfo().setUserGUID("g1");
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private ExamCourseDetailsActivity open(String purchased) throws Exception {
        // Defaults to a user who has already joined, so only the purchase flag varies.
        return open(purchased, "1");
    }

    private ExamCourseDetailsActivity open(String purchased, String joined) throws Exception {
        // Both flags are spliced into the JSON unquoted, so callers pass numeric text such as 0 or
        // 1; collected starts at 0, so the collect button starts unselected.
        run.reply(CLOUD + "mixedServiceStatus", "{\"result\":0,\"data\":{\"purchased\":" + purchased + ",\"joined\":" + joined + ","
                + "\"collected\":0,\"shareEnabled\":1}}");
        ExamCourseDetailsActivity screen = AppRun.start(ExamCourseDetailsActivity.class, new Intent()
                .putExtra("serviceAID", "31").putExtra("teacherGUID", "t1").putExtra("cloudUserName", "吴")
                .putExtra("courseType", "3"));
        // The intent's courseType 3 comes back as the status request's serviceType, next to
        // serviceAID 31.
        assertEquals("31|3", run.sent(CLOUD + "mixedServiceStatus").get("serviceAID") + "|"
                + run.sent(CLOUD + "mixedServiceStatus").get("serviceType"));
        // Read only so the test goes on after the details request has gone out.
        run.sent(CLOUD + "getCourseDetails");
        return screen;
    }

    @Test
    public void aNewBuyerSeesTheCourseCollectsItSharesItAndGoesToTheOrder() throws Exception {
        ExamCourseDetailsActivity screen = open("0");
        String texts = AppRun.texts(screen);
        // The reply's price 9.5 is shown with two decimals, and examCount 3 is shown as a paper
        // count.
        assertTrue(texts, texts.contains("期末真题") && texts.contains("¥ 9.50") && texts.contains("3套卷")
                && texts.contains("三套期末卷") && texts.contains("立即学习"));

        // The screen keeps the collectAID k1 from this reply and sends it with the delete below,
        // so the add has to happen first.
        run.reply("AppV2/AppCollect/collectionAdd", "{\"result\":0,\"info\":\"收藏成功\",\"data\":{\"collectAID\":\"k1\"}}");
        screen.findViewById(R.id.textViewCollect).performClick();
        assertEquals("3", run.sent("AppV2/AppCollect/collectionAdd").get("collectOrigin"));
        assertTrue(screen.findViewById(R.id.textViewCollect).isSelected());
        run.reply("AppV2/AppCollect/collectionDelete", "{\"result\":0,\"info\":\"已取消收藏\"}");
        screen.findViewById(R.id.textViewCollect).performClick();
        assertEquals("k1", run.sent("AppV2/AppCollect/collectionDelete").get("collectAID"));
        assertTrue(!screen.findViewById(R.id.textViewCollect).isSelected());

        OnekeyShare.SHOWN.clear();
        run.reply(CLOUD + "getIntegralByShareCourse", "{\"result\":0,\"data\":{}}");
        screen.findViewById(R.id.textViewShare).performClick();
        // Set before the 微信 tap so that the share the tap starts reports success, which is what
        // sends the points request.
        OnekeyShare.shareSucceeds = true;
        AppRun.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "微信");
        // Gives the share result time to reach the screen before the link, the points request and
        // the reward message are checked.
        AppRun.idle(300);
        assertTrue(OnekeyShare.SHOWN.get(0).url, OnekeyShare.SHOWN.get(0).url.endsWith("serviceAID=31&serviceType=3&distributorGUID=g1"));
        assertEquals("g1", run.sent(CLOUD + "getIntegralByShareCourse").get("cloudUserGUID"));
        assertTrue(AppRun.texts(screen).contains("分享成功，已奖励10个积分。"));

        screen.findViewById(R.id.textViewBuy).performClick();
        Intent order = AppRun.nextIntent();
        // The order screen gets the raw price 9.5, not the formatted text, together with mFrom
        // pastExamPaper and the exam count.
        assertEquals(CloudClassProductOrderActivity.class.getName() + "|pastExamPaper|9.5|3", order.getComponent().getClassName()
                + "|" + order.getStringExtra("mFrom") + "|" + order.getStringExtra("price") + "|" + order.getStringExtra("examCount"));
    }

    @Test
    public void examFilesOpenOnlyForBuyers() throws Exception {
        ExamCourseDetailsActivity screen = open("0");
        ListView files = ((PullToRefreshListView) screen.findViewById(R.id.list_view)).getRefreshableView();
        AppRun.tapRow(files, "第一套");
        // With purchased 0 a tapped file only shows the not-bought message.
        assertTrue(AppRun.texts(screen).contains("您还未购买此真题，请购买后查看"));

        // Opening again re-registers the status reply with purchased 1, so the new screen hides
        // the buy button and lets a file through to the resource request.
        screen = open("1");
        assertEquals(View.GONE, screen.findViewById(R.id.textViewBuy).getVisibility());
        files = ((PullToRefreshListView) screen.findViewById(R.id.list_view)).getRefreshableView();
        AppRun.tapRow(files, "第一套");
        // The row's fileUri and storageServerID go out as resourceUri and storageServerGUID.
        assertEquals("a/1.pdf|s7", lastSent(run, "storageSchedule/AppStorageServer/getResourceUrl").get("resourceUri")
                + "|" + lastSent(run, "storageSchedule/AppStorageServer/getResourceUrl").get("storageServerGUID"));
    }

    @Test
    public void aBuyerNotYetInTheCourseJoinsItForFree() throws Exception {
        ExamCourseDetailsActivity screen = open("1", "0");
        TextView buy = screen.findViewById(R.id.textViewBuy);
        // Purchased but not joined: the buy button changes its label and joins instead of
        // ordering.
        assertEquals("重新学习", buy.getText().toString());
        run.reply(CLOUD + "joinTheCourse", "{\"result\":0,\"info\":\"加入成功\",\"data\":{}}");
        buy.performClick();
        Map<String, String> sent = run.sent(CLOUD + "joinTheCourse");
        // serviceAID and serviceType are those of the opened course; freeReason goes out as 3 in
        // this case.
        assertEquals("31|3|3", sent.get("serviceAID") + "|" + sent.get("serviceType") + "|" + sent.get("freeReason"));
        assertTrue(AppRun.texts(screen).contains("加入成功"));
        // One status request when the screen opens and one more after the join succeeds gives two.
        assertEquals(2, run.count(CLOUD + "mixedServiceStatus"));
    }
}
