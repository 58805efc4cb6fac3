/*
 * Tests the rating tab of an exam course and the review reply screen in Robolectric with canned
 * replies. setUp marks the course as bought and joined, serves an empty own rating, and serves one
 * review, r1, by another user with an average of 4. The not-bought test overrides the status reply
 * before it starts the screen. inDialog reads views from the latest shown dialog and is shared
 * with AnswerQuestionsTest. The tests check the parameters sent for listing, adding and deleting
 * ratings and rating comments, and what the screens show after each reply.
 */
package com.torrevan.joyshowcampus.view.activity.cloudclass.coursedetails;

import static com.torrevan.joyshowcampus.view.activity.cloudclass.coursedetails.ExamCourseDetailsActivityTest.CLOUD;
import static com.torrevan.joyshowcampus.view.fragment.myclass.MyClassFragmentTest.lastSent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.cloudclass.coursedetails.evaluate.EvaluateListBean.DataBean.ServiceRatesBean;
import com.torrevan.joyshowcampus.view.activity.cloudclass.coursedetails.evaluate.CourseEvaluateReplyActivity;
import com.torrevan.joyshowcampus.view.fragment.myclass.MyClassFragmentTest;
import com.torrevan.joyshowcampus.view.widget.indicator.ZTabLayout;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshBase;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/**
 * Ratings of a course: the list, sending an evaluation (refused, as asking is, to a non-buyer), and
 * commenting on one, deleting one's own comment and answering another's.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseEvaluateTest {
    /**
     * Prefix of every Q&A endpoint; ratings and their comments use it too.
     */
    private static final String QA = "AppV2/AppServiceQAManage/";
    /** Another user's comment on a review. */
    private static final String OTHERS = "{\"commentAID\":\"m2\",\"commentUserGUID\":\"x-9\",\"replyUserGUID\":\"0\","
            + "\"replyUserPhoneNumber\":\"0\",\"commentUserNickName\":\"小明\",\"details\":\"不同意\"}";
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun()
                .reply(CLOUD + "mixedServiceStatus", "{\"result\":0,\"data\":{\"purchased\":1,\"joined\":1}}")
                .reply(QA + "getServiceRateByUser", "{\"result\":0,\"data\":{\"details\":\"\"}}")
                .reply(QA + "serviceRateGet", "{\"result\":0,\"data\":{\"avgRate\":\"4\",\"rateCount\":\"1\",\"serviceRates\":["
                        + "{\"rateAID\":\"r1\",\"details\":\"讲得好\",\"rate\":\"4\",\"commentCount\":\"0\",\"cloudUserNickName\":\"小红\"}]}}");
        AppRun.login("13800000026");
        MyClassFragmentTest.asRole("3", "", "c1");
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** A view of the dialog shown last (the rating and comment input dialogs). */
    static TextView inDialog(int id) {
        // Only the most recently shown dialog is searched, so the call must follow the click that
        // opens the wanted dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.findViewById(id);
    }

    @Test
    public void aJoinedBuyerRatesTheCourseAndAnEmptyRatingIsRefused() throws Exception {
        ExamCourseDetailsActivity screen = AppRun.start(ExamCourseDetailsActivity.class, new Intent()
                .putExtra("serviceAID", "51").putExtra("courseType", "3"));
        // The first page of reviews is requested with serviceSource 3 and rateAID 0, meaning no
        // earlier review.
        assertEquals("3|0", run.sent(QA + "serviceRateGet").get("serviceSource") + "|" + run.sent(QA + "serviceRateGet").get("rateAID"));
        run.sent(CLOUD + "mixedServiceStatus");
        String texts = AppRun.texts(screen);
        // The header shows the reply's rateCount, 1, as (1份评价).
        assertTrue(texts, texts.contains("(1份评价)") && texts.contains("讲得好") && texts.contains("小红"));
        // Pulling up asks for the reviews after the last one shown.
        PullToRefreshListView reviews = screen.findViewById(R.id.lv_evaluate);
        reviews.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_END);
        reviews.setRefreshing();
        assertTrue(AppRun.until(() -> run.count(QA + "serviceRateGet") == 2));
        // The next page is requested after the last review shown, r1.
        assertEquals("r1", lastSent(run, QA + "serviceRateGet").get("rateAID"));

        screen.findViewById(R.id.iv_fragment_add).performClick();
        // Submitting with no text is refused with a hint.
        inDialog(R.id.tv_submit).performClick();
        assertTrue(AppRun.texts(screen).contains("请输入您的课程评价"));

        run.reply(QA + "serviceRateAdd", "{\"result\":0,\"data\":{}}");
        screen.findViewById(R.id.iv_fragment_add).performClick();
        inDialog(R.id.et_evaluate).setText("很清楚");
        inDialog(R.id.tv_submit).performClick();
        Map<String, String> sent = run.sent(QA + "serviceRateAdd");
        // No star was touched, so rate 5 is the dialog's starting rating; serviceAID is the extra
        // the screen started with.
        assertEquals("很清楚|5|51", sent.get("details") + "|" + sent.get("rate") + "|" + sent.get("serviceAID"));

        ListView list = reviews.getRefreshableView();
        AppRun.tapRow(list, "讲得好");
        Intent reply = AppRun.nextIntent();
        // Tapping a review opens CourseEvaluateReplyActivity; the test then starts that activity
        // itself with the same intent.
        assertEquals(CourseEvaluateReplyActivity.class.getName(), reply.getComponent().getClassName());

        run.reply(QA + "serviceRateCommentAdd", "{\"result\":0,\"data\":{}}")
                .reply(QA + "serviceRateCommentGet", "{\"result\":0,\"data\":[{\"commentAID\":\"m1\",\"commentUserGUID\":\"u-1\","
                        + "\"replyUserGUID\":\"0\",\"replyUserPhoneNumber\":\"0\",\"commentUserNickName\":\"我\",\"details\":\"同意\"}]}");
        CourseEvaluateReplyActivity replies = AppRun.start(CourseEvaluateReplyActivity.class, reply);
        assertTrue(AppRun.texts(replies).contains("讲得好"));
        replies.findViewById(R.id.inputEdit).performClick();
        AppRun.idle(200);
        inDialog(R.id.et_send_Course_evaluate_request).setText("同意");
        // The send button is found by its text, 发送, in the dialog's view tree.
        AppRun.touch(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "发送");
        sent = run.sent(QA + "serviceRateCommentAdd");
        // A top-level comment goes out with the user's GUID, u-1, as commentUserGUID and with
        // replyUserGUID 0.
        assertEquals("同意|r1|u-1|0", sent.get("details") + "|" + sent.get("rateAID") + "|" + sent.get("commentUserGUID")
                + "|" + sent.get("replyUserGUID"));
        assertTrue(AppRun.texts(replies).contains("我:同意"));
        // After sending, the comments of r1 are fetched again and shown as nickname, colon, text.
        assertEquals("r1", lastSent(run, QA + "serviceRateCommentGet").get("rateAID"));
    }

    @Test
    public void aLearnerWhoHasNotBoughtTheCourseMayNeitherRateNorAsk() throws Exception {
        // Not bought and not joined: both the rating button and the question button must refuse.
        run.reply(CLOUD + "mixedServiceStatus", "{\"result\":0,\"data\":{\"purchased\":0,\"joined\":0}}");
        ExamCourseDetailsActivity screen = AppRun.start(ExamCourseDetailsActivity.class, new Intent()
                .putExtra("serviceAID", "52").putExtra("courseType", "3"));
        run.sent(CLOUD + "mixedServiceStatus");
        // Waits for the add button to become visible before clicking it.
        assertTrue(AppRun.until(() -> screen.findViewById(R.id.iv_fragment_add).getVisibility() == View.VISIBLE));
        screen.findViewById(R.id.iv_fragment_add).performClick();
        assertTrue(AppRun.texts(screen).contains("未购买用户无法评价"));
        ((ZTabLayout) screen.findViewById(R.id.tabLayoutMain)).selectTab(3);
        run.sent(QA + "getQuestion");
        screen.findViewById(R.id.iv_question_add).performClick();
        assertTrue(AppRun.texts(screen).contains("暂未购买课程"));
        // Neither refusal may send a request to the server.
        assertEquals(0, run.count(QA + "serviceRateAdd") + run.count(QA + "publishQuestion"));
    }

    @Test
    public void onTheReviewAnOwnCommentIsDeletedAndAnothersIsAnsweredToItsAuthor() throws Exception {
        run.reply(QA + "serviceRateCommentDelete", "{\"result\":0,\"data\":{}}")
                .reply(QA + "serviceRateCommentAdd", "{\"result\":0,\"data\":{}}")
                .reply(QA + "serviceRateCommentGet", "{\"result\":0,\"data\":[" + OTHERS + "]}");
        // Review r2 starts with two comments, the user's own m1 and m2 by x-9; the list reply
        // served after changes holds only m2.
        ServiceRatesBean review = new Gson().fromJson("{\"rateAID\":\"r2\",\"details\":\"还行\",\"rate\":\"3\",\"commentCount\":\"2\",\"cloudUserNickName\":\"小红\","
                + "\"rateComments\":[{\"commentAID\":\"m1\",\"commentUserGUID\":\"u-1\",\"replyUserGUID\":\"0\",\"replyUserPhoneNumber\":\"0\",\"commentUserNickName\":\"我\","
                + "\"details\":\"同意\"}," + OTHERS + "]}", ServiceRatesBean.class);
        CourseEvaluateReplyActivity screen = AppRun.start(CourseEvaluateReplyActivity.class,
                new Intent().putExtra("EvaluateListBean", review));
        ViewGroup comments = screen.findViewById(R.id.commentsLayout);
        comments.getChildAt(0).performClick();
        // Tapping the user's own comment shows a popup window, not a dialog, and dialog_button1 in
        // it confirms the delete.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.dialog_button1).performClick();
        assertEquals("m1", run.sent(QA + "serviceRateCommentDelete").get("commentAID"));
        // The comment count falls from 2 to 1.
        assertTrue(AppRun.until(() -> "1".contentEquals(((TextView) screen.findViewById(R.id.commentCountText)).getText())));
        // The reload starts at commentAID 0 for review r2.
        assertEquals("0|r2", lastSent(run, QA + "serviceRateCommentGet").get("commentAID") + "|"
                + lastSent(run, QA + "serviceRateCommentGet").get("rateAID"));

        // The list reloads from its start without the deleted comment.
        assertTrue(AppRun.until(() -> comments.getChildCount() == 1));
        // The remaining comment is another user's, so tapping it opens the reply dialog rather
        // than a delete.
        comments.getChildAt(0).performClick();
        AppRun.idle(200);
        inDialog(R.id.et_send_Course_evaluate_request).setText("为什么");
        inDialog(R.id.tv_send).performClick();
        Map<String, String> sent = run.sent(QA + "serviceRateCommentAdd");
        // A reply to another user's comment puts that author, x-9, in commentUserGUID and the
        // user, u-1, in replyUserGUID.
        assertEquals("为什么|x-9|u-1", sent.get("details") + "|" + sent.get("commentUserGUID") + "|" + sent.get("replyUserGUID"));

        // An unsent answer stays a draft while the bottom box sends its comment.
        assertTrue(AppRun.until(() -> run.count(QA + "serviceRateCommentGet") == 2));
        AppRun.idle(300);
        comments.getChildAt(0).performClick();
        AppRun.idle(200);
        inDialog(R.id.et_send_Course_evaluate_request).setText("还没写完");
        // Pressing Back on the dialog's input closes it with the text unsent.
        inDialog(R.id.et_send_Course_evaluate_request).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((TextView) screen.findViewById(R.id.inputEdit)).setText("好");
        screen.findViewById(R.id.sendButton).performClick();
        assertTrue(AppRun.until(() -> run.count(QA + "serviceRateCommentAdd") == 2));
        AppRun.idle(300);
        comments.getChildAt(0).performClick();
        AppRun.idle(200);
        // Reopening the reply dialog on the same comment shows the kept draft, untouched by the
        // bottom box's send.
        assertEquals("还没写完", inDialog(R.id.et_send_Course_evaluate_request).getText().toString());
    }
}
