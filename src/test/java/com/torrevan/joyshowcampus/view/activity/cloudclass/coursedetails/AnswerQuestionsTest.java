/*
 * Exercises the Q&A flow of an exam course and the answer details screen in Robolectric, with a
 * canned reply for each endpoint. setUp marks the course as bought and joined and serves one
 * question, q1, with one answer, a1, both by author u-1, the GUID these tests treat as the user's
 * own. Tests that need comments override the getAnswer or getComment reply before they open a
 * screen. openAnswers walks from the course screen to the answers list so that later tests can
 * start there. Every reply must be registered before the click that sends its request.
 */
package com.torrevan.joyshowcampus.view.activity.cloudclass.coursedetails;

import static com.torrevan.joyshowcampus.view.activity.cloudclass.coursedetails.ExamCourseDetailsActivityTest.CLOUD;
import static com.torrevan.joyshowcampus.view.fragment.myclass.MyClassFragmentTest.lastSent;
import static com.torrevan.joyshowcampus.view.activity.cloudclass.coursedetails.CourseEvaluateTest.inDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.view.activity.cloudclass.coursedetails.answerquestion.ReplyDetailsActivity;
import com.torrevan.joyshowcampus.view.fragment.myclass.MyClassFragmentTest;
import com.torrevan.joyshowcampus.view.widget.indicator.ZTabLayout;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

/**
 * Course Q&A: asking, deleting one's own question, the answers page with upvote, answer, delete and
 * comment delete, and an answer's details with its comments, upvote and deletes, handed back to the
 * answers page when they close.
 */
@RunWith(RobolectricTestRunner.class)
public class AnswerQuestionsTest {
    /**
     * Prefix of every Q&A endpoint; the method name is appended for each request.
     */
    private static final String QA = "AppV2/AppServiceQAManage/";
    /**
     * Answer a1 to q1 by u-1, with two upvotes, not yet upvoted by the user and no comments. Tests
     * build variants of it with string replace, so the replaced fragments must stay exactly as
     * written here.
     */
    private static final String ANSWER = "{\"answerAID\":\"a1\",\"questionAID\":\"q1\",\"details\":\"因为对称\","
            + "\"authorGUID\":\"u-1\",\"cloudUserNickName\":\"我\",\"upvoteCount\":\"2\",\"alreadyUpvote\":\"0\",\"commentCount\":\"0\",\"imageList\":[],\"comments\":[]}";
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        // Registered before any screen starts, because the course screen asks for the service
        // status and the question list while it loads.
        run = new AppRun()
                .reply(CLOUD + "mixedServiceStatus", "{\"result\":0,\"data\":{\"purchased\":1,\"joined\":1}}")
                .reply(QA + "getQuestion", "{\"result\":0,\"data\":[{\"questionAID\":\"q1\",\"details\":\"为什么相等\","
                        + "\"authorGUID\":\"u-1\",\"answerCount\":\"1\",\"cloudUserNickName\":\"我\",\"imageList\":[]}]}")
                .reply(QA + "getAnswer", "{\"result\":0,\"data\":[" + ANSWER + "]}");
        AppRun.login("13800000027");
        MyClassFragmentTest.asRole("3", "", "c1");
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void aBuyerAsksDeletesOwnQuestionAndWorksOnTheAnswers() throws Exception {
        ExamCourseDetailsActivity screen = AppRun.start(ExamCourseDetailsActivity.class, new Intent()
                .putExtra("serviceAID", "61").putExtra("courseType", "3"));
        run.sent(CLOUD + "mixedServiceStatus");
        ((ZTabLayout) screen.findViewById(R.id.tabLayoutMain)).selectTab(3);
        // Tab index 3 is the Q&A tab. The first question page is requested with questionSource 3
        // (matching courseType), serviceAID 61 and pageSN 1.
        assertEquals("3|61|1", run.sent(QA + "getQuestion").get("questionSource") + "|"
                + run.sent(QA + "getQuestion").get("serviceAID") + "|" + run.sent(QA + "getQuestion").get("pageSN"));
        AppRun.idle(300);

        run.reply(QA + "publishQuestion", "{\"result\":0,\"data\":{}}");
        screen.findViewById(R.id.iv_question_add).performClick();
        AppRun.idle(300);
        // The padded text is sent trimmed, and imageList goes out as [] because no image was
        // picked.
        inDialog(R.id.edittext).setText(" 怎么证明 ");
        inDialog(R.id.publish).performClick();
        Map<String, String> asked = run.sent(QA + "publishQuestion");
        assertEquals("怎么证明|3|61|[]", asked.get("details") + "|" + asked.get("questionSource") + "|" + asked.get("serviceAID")
                + "|" + asked.get("imageList"));
        // A successful question publish reloads the questions from page 1.
        assertEquals("1", lastSent(run, QA + "getQuestion").get("pageSN"));

        ListView questions = ((PullToRefreshListView) screen.findViewById(R.id.lv_questions_list)).getRefreshableView();
        // Tapping a question opens its answers, which are requested by its questionAID.
        AppRun.tapRow(questions, "为什么相等");
        assertEquals("q1", run.sent(QA + "getAnswer").get("questionAID"));
        ListView answers = ((PullToRefreshListView) screen.findViewById(R.id.answerReplyLv)).getRefreshableView();
        AppRun.idle(300);
        run.reply(QA + "upvoteAnswer", "{\"result\":0,\"data\":{}}");
        // Position 2 is the answer row. The two positions before it hold other rows, as the count
        // of 2 left after the answer is deleted shows.
        View row = answers.getAdapter().getView(2, null, answers);
        row.findViewById(R.id.upvote).performClick();
        assertEquals("a1", run.sent(QA + "upvoteAnswer").get("answerAID"));
        // The upvote count goes from the reply's 2 to 3 without a reload; a fresh row view is
        // built to read it.
        assertEquals("3", ((TextView) answers.getAdapter().getView(2, null, answers).findViewById(R.id.upvote_count)).getText().toString());

        run.reply(QA + "publishAnswer", "{\"result\":0,\"data\":{}}");
        // reply_lin opens the answer input, and the answer is sent for the question whose answers
        // are shown.
        screen.findViewById(R.id.reply_lin).performClick();
        AppRun.idle(300);
        inDialog(R.id.edittext).setText("用全等");
        inDialog(R.id.publish).performClick();
        assertEquals("用全等|q1", run.sent(QA + "publishAnswer").get("details") + "|" + run.sent(QA + "publishAnswer").get("questionAID"));

        // Tapping the answer's text opens ReplyDetailsActivity.
        AppRun.tapRow(answers, "因为对称");
        Intent details = AppRun.nextIntent();
        assertEquals(ReplyDetailsActivity.class.getName(), details.getComponent().getClassName());

        run.reply(QA + "deleteAnswer", "{\"result\":0,\"data\":{}}");
        answers.getAdapter().getView(2, null, answers).findViewById(R.id.delete).performClick();
        // Deletes ask for confirmation first; the request is checked only after the positive
        // button is clicked.
        AppRun.click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("a1", run.sent(QA + "deleteAnswer").get("answerAID"));

        run.reply(QA + "deleteQuestion", "{\"result\":0,\"info\":\"已删除\",\"data\":{}}");
        // Position 1 of the questions list holds q1, whose delete icon is used here because its
        // author is the user.
        questions.getAdapter().getView(1, null, questions).findViewById(R.id.img_delete).performClick();
        AppRun.click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("q1", run.sent(QA + "deleteQuestion").get("questionAID"));

    }

    /** Opens the answers page of the course's question from the Q&A tab of an exam course; its list. */
    private ListView openAnswers() {
        // Uses serviceAID 62 so its requests differ from the first test's. Waiting until the
        // adapter has more than two rows ensures the answer row, which follows the two leading
        // rows, is in place.
        ExamCourseDetailsActivity screen = AppRun.start(ExamCourseDetailsActivity.class, new Intent()
                .putExtra("serviceAID", "62").putExtra("courseType", "3"));
        ((ZTabLayout) screen.findViewById(R.id.tabLayoutMain)).selectTab(3);
        run.sent(QA + "getQuestion");
        AppRun.tapRow(((PullToRefreshListView) screen.findViewById(R.id.lv_questions_list)).getRefreshableView(), "为什么相等");
        run.sent(QA + "getAnswer");
        ListView answers = ((PullToRefreshListView) screen.findViewById(R.id.answerReplyLv)).getRefreshableView();
        AppRun.until(() -> answers.getAdapter().getCount() > 2);
        return answers;
    }

    @Test
    public void onTheAnswersPageAnOwnCommentIsDeletedAndThePreviewReloads() throws Exception {
        // The answer now has one comment, m5, by the user. After it is deleted, the preview
        // reloads from a reply with no comments and a count of 0.
        run.reply(QA + "getAnswer", "{\"result\":0,\"data\":[" + ANSWER.replace("\"commentCount\":\"0\"", "\"commentCount\":\"1\"").replace("\"comments\":[]",
                "\"comments\":[{\"commentAID\":\"m5\",\"commentUserGUID\":\"u-1\",\"replyUserGUID\":\"0\",\"replyUserPhoneNumber\":\"0\","
                + "\"commentUserNickName\":\"我\",\"details\":\"补充\"}]") + "]}")
                .reply(QA + "deleteComment", "{\"result\":0,\"data\":{}}")
                .reply(QA + "getComment", "{\"result\":0,\"data\":{\"comments\":[],\"count\":\"0\"}}");
        ListView answers = openAnswers();
        ViewGroup comments = answers.getAdapter().getView(2, null, answers).findViewById(R.id.comment_details);
        // Clicking the user's own comment in the preview offers a delete, which the positive
        // button confirms.
        comments.getChildAt(0).performClick();
        AppRun.click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("m5", run.sent(QA + "deleteComment").get("commentAID"));
        Map<String, String> preview = run.sent(QA + "getComment");
        // The preview reload asks for page 1 of a1's comments with pageSize 2.
        assertEquals("a1|1|2", preview.get("answerAID") + "|" + preview.get("pageSN") + "|" + preview.get("pageSize"));
        // With the reloaded count at 0, the comment preview is hidden.
        assertTrue(AppRun.until(() -> answers.getAdapter().getView(2, null, answers).findViewById(R.id.comment_details)
                .getVisibility() != View.VISIBLE));
    }

    @Test
    public void onTheAnswersPageOnlyTheUsersOwnRepliesOfferDelete() throws Exception {
        // Two comments: m6 from u-2 replying to u-3, which is not the user's, and m7, written by
        // the user.
        run.reply(QA + "getAnswer", "{\"result\":0,\"data\":[" + ANSWER.replace("\"commentCount\":\"0\"", "\"commentCount\":\"2\"").replace("\"comments\":[]",
                "\"comments\":[{\"commentAID\":\"m6\",\"commentUserGUID\":\"u-2\",\"commentUserNickName\":\"乙\",\"replyUserGUID\":\"u-3\","
                + "\"replyUserNickName\":\"丙\",\"details\":\"同意\"},{\"commentAID\":\"m7\",\"commentUserGUID\":\"u-1\","
                + "\"commentUserNickName\":\"我\",\"replyUserGUID\":\"u-1\",\"replyUserNickName\":\"我\",\"details\":\"再补充\"}]") + "]}");
        ListView answers = openAnswers();
        ViewGroup comments = answers.getAdapter().getView(2, null, answers).findViewById(R.id.comment_details);
        // A reply is shown as replyUserNickName, then 回复, then commentUserNickName, a colon and
        // the text, with no delete label.
        assertEquals("丙回复乙:同意", ((TextView) comments.getChildAt(0)).getText().toString());
        // Only the user's own comment ends with the delete label.
        assertTrue(((TextView) comments.getChildAt(1)).getText().toString().endsWith("删除"));
    }

    @Test
    public void anAnswersDetailsListCommentsAndTakesANewOne() throws Exception {
        run.reply(QA + "getComment", "{\"result\":0,\"data\":{\"comments\":[],\"count\":\"0\"}}")
                .reply(QA + "publishComment", "{\"result\":0,\"data\":{}}");
        // The details screen takes the answer as a bean in the answerBean extra, built here from
        // the same JSON.
        Intent intent = new Intent().putExtra("answerBean", new com.google.gson.Gson().fromJson(ANSWER,
                com.torrevan.joyshowcampus.bean.cloudclass.coursedetails.answerquestion.AnswerListBean.DataBean.class));
        ReplyDetailsActivity screen = AppRun.start(ReplyDetailsActivity.class, intent);
        // Opening the details loads page 1 of a1's comments.
        assertEquals("a1|1", run.sent(QA + "getComment").get("answerAID") + "|" + run.sent(QA + "getComment").get("pageSN"));
        assertTrue(AppRun.texts(screen).contains("因为对称"));

        // Sending with an empty input is refused with a hint.
        screen.findViewById(R.id.send_button).performClick();
        assertTrue(AppRun.texts(screen).contains("请输入评论内容"));
        // With no comments loaded yet, the new one comes with the reloaded first page.
        run.reply(QA + "getComment", "{\"result\":0,\"data\":{\"count\":\"1\",\"comments\":[{\"commentAID\":\"m2\","
                + "\"commentUserGUID\":\"u-1\",\"commentUserNickName\":\"我\",\"replyUserGUID\":\"0\",\"replyUserPhoneNumber\":\"0\","
                + "\"details\":\"明白了\"}]}}");
        AppRun.type(screen, R.id.input_edit, "明白了");
        screen.findViewById(R.id.send_button).performClick();
        Map<String, String> sent = run.sent(QA + "publishComment");
        // A comment on the answer itself goes out with replyUserGUID 0.
        assertEquals("明白了|a1|0", sent.get("details") + "|" + sent.get("answerAID") + "|" + sent.get("replyUserGUID"));
        AppRun.idle(500);
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.refresh_list_view)).getRefreshableView();
        // The list's adapter is wrapped for its headers, so position 0 of the unwrapped adapter is
        // the first comment.
        View comment = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list);
        assertTrue(((TextView) comment.findViewById(R.id.tv_comment)).getText().toString().startsWith("我:明白了"));
    }

    @Test
    public void anAnswersAuthorUpvotesItDeletesOwnCommentThenTheAnswer() throws Exception {
        run.reply(QA + "getComment", "{\"result\":0,\"data\":{\"count\":\"1\",\"comments\":[{\"commentAID\":\"m3\","
                + "\"commentUserGUID\":\"u-1\",\"commentUserNickName\":\"我\",\"replyUserGUID\":\"0\",\"replyUserPhoneNumber\":\"0\","
                + "\"details\":\"补充一句\"}]}}")
                .reply(QA + "upvoteAnswer", "{\"result\":0,\"data\":{}}")
                .reply(QA + "deleteComment", "{\"result\":0,\"info\":\"评论已删除\",\"data\":{}}")
                .reply(QA + "deleteAnswer", "{\"result\":0,\"info\":\"回答已删除\",\"data\":{}}");
        ListView answers = openAnswers();
        AppRun.tapRow(answers, "因为对称");
        // Built through a controller rather than AppRun.start, so the test can drive pause, stop
        // and destroy at the end.
        ActivityController<ReplyDetailsActivity> details = Robolectric.buildActivity(ReplyDetailsActivity.class, AppRun.nextIntent()).setup();
        ReplyDetailsActivity screen = details.get();
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.refresh_list_view)).getRefreshableView();
        // Waits until the one comment, m3 by the user, has loaded.
        assertTrue(AppRun.until(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 1));

        screen.findViewById(R.id.upvote_layout).performClick();
        assertEquals("a1", run.sent(QA + "upvoteAnswer").get("answerAID"));
        TextView upvotes = screen.findViewById(R.id.upvote_count_text);
        // Upvoting turns the answer's 2 upvotes into 3.
        assertTrue(AppRun.until(() -> "3".contentEquals(upvotes.getText())));

        // Positions 0 and 1 are the list's headers; the own comment at 2 is deleted after asking.
        list.performItemClick(null, 2, 0);
        AppRun.click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("m3", run.sent(QA + "deleteComment").get("commentAID"));
        // After the delete, the comment list is empty.
        assertTrue(AppRun.until(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 0));

        screen.findViewById(R.id.delete_text).performClick();
        AppRun.click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("a1", run.sent(QA + "deleteAnswer").get("answerAID"));
        assertTrue(AppRun.texts(screen).contains("回答已删除"));
        // Deleting the answer shows the reply's info text and finishes the screen.
        assertTrue(AppRun.until(screen::isFinishing));
        // Closing the details hands the deleted answer back to the answers page, which drops it.
        details.pause().stop().destroy();
        AppRun.idle(100);
        // The answers list had the answer row after two other rows; once the answer is dropped,
        // two rows remain.
        assertEquals(2, answers.getAdapter().getCount());
    }
}

