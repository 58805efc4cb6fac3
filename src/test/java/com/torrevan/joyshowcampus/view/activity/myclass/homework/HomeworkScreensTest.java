/*
 * Covers homework screens for a user set up by MyClassFragmentTest.asRole with class c1. show
 * builds the unbought homework h3 from JSON; teacherType 1 offers membership and 2 offers a cloud
 * course purchase. Explanation videos are answered in setUp; tapping one on an unbought homework
 * shows a membership prompt and asks for no resource URL. On a bought homework the tap resolves
 * the URL and starts the player. The last two cases cover the discard dialog when leaving the
 * editor after typing, and the upload-video picker when the limit leaves room for one more.
 */
package com.torrevan.joyshowcampus.view.activity.myclass.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.myclass.homework.HomeWorkListBean;
import com.torrevan.joyshowcampus.view.activity.cloudclass.coursedetails.VideoCourseDetailsActivity;
import com.torrevan.joyshowcampus.view.activity.mine.membercenter.MemberProductBuyActivity;
import com.torrevan.joyshowcampus.view.fragment.myclass.MyClassFragmentTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Viewing a class homework with its explanation videos (played once bought) and unlocking it,
 * leaving an edited homework only after confirming, and picking uploaded videos up to the limit.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeworkScreensTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        AppRun.login("13800000017");
        MyClassFragmentTest.asRole("4", "", "c1");
        // Default explanation list with one video, so every homework screen has a course list to
        // show.
        run.reply("AppV2/AppHomeworkManage/homeworkExplainGet", "{\"result\":0,\"data\":[{\"title\":\"讲解一\",\"fileAID\":\"f1\"}]}");
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** Opens class homework h3 of a teacher of this type that the user has not bought. */
    private static ShowHomeworkActivity show(String teacherType) {
        // Built with Gson from JSON. purchased "0" keeps it locked, and teacherType selects the
        // action offered.
        HomeWorkListBean.DataBean homework = new Gson().fromJson("{\"homeworkAID\":\"h3\",\"title\":\"古诗默写\","
                + "\"details\":\"默写两首\",\"teacherType\":\"" + teacherType + "\",\"purchased\":\"0\",\"classGUID\":\"c1\","
                + "\"teacherGUID\":\"t3\",\"courseName\":\"语文\",\"cloudUserName\":\"吴老师\",\"imageList\":[]}", HomeWorkListBean.DataBean.class);
        // homeworkType 1 goes out with homeworkAID in the explanation request.
        return AppRun.start(ShowHomeworkActivity.class, new Intent().putExtra("HomeWorkInfo", homework).putExtra("homeworkType", "1"));
    }

    @Test
    public void aHeadTeachersHomeworkShowsItsVideosAndIsUnlockedByMembership() throws Exception {
        // The VIP reply is keyed by class c1, which is the class the action sends.
        run.reply("AppV2/AppMineCPStudent/getVIPServiceDetails", "{\"result\":0,\"data\":[{\"classGUID\":\"c1\",\"maximize\":\"1\"}]}");
        ShowHomeworkActivity screen = show("1");
        // Both fields are joined with a bar, so one assertion checks them together: h3|1.
        assertEquals("h3|1", run.sent("AppV2/AppHomeworkManage/homeworkExplainGet").get("homeworkAID") + "|"
                + run.sent("AppV2/AppHomeworkManage/homeworkExplainGet").get("homeworkType"));
        String texts = AppRun.texts(screen);
        // The shown texts serve as the failure message, so a miss prints what was on screen.
        assertTrue(texts, texts.contains("古诗默写") && texts.contains("默写两首") && texts.contains("吴老师") && texts.contains("开通会员"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_course_list).getVisibility());

        // For teacherType 1 the action asks for VIP details of the homework's class, then opens
        // MemberProductBuyActivity.
        screen.findViewById(R.id.tv_action).performClick();
        assertEquals("c1", run.sent("AppV2/AppMineCPStudent/getVIPServiceDetails").get("classGUID"));
        assertEquals(MemberProductBuyActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anExplanationVideoAsksForMembershipFirstAndPlaysOnceBought() throws Exception {
        String resource = "storageSchedule/AppStorageServer/getResourceUrl";
        // This reply adds a storage server and a file URI, so a bought video can be resolved to a
        // playable URL.
        run.reply("AppV2/AppHomeworkManage/homeworkExplainGet", "{\"result\":0,\"data\":[{\"title\":\"讲解一\","
                + "\"fileAID\":\"f1\",\"storageServerID\":\"s1\",\"fileUri\":\"/e/1.mp4\"}]}")
                .reply(resource, "{\"result\":0,\"data\":\"http://127.0.0.1:1/e1.mp4\"}");
        ShowHomeworkActivity locked = show("1");
        tapVideo(locked);
        assertTrue(AppRun.texts(locked).contains("您尚未开通会员，请先开通会员后观看视频讲解哦"));
        // No resource request means the purchase check runs before any URL lookup.
        assertEquals(0, run.count(resource));

        // purchased "1" unlocks this homework even without class or teacher fields.
        HomeWorkListBean.DataBean homework = new Gson().fromJson("{\"homeworkAID\":\"h4\",\"title\":\"古诗背诵\","
                + "\"teacherType\":\"1\",\"purchased\":\"1\",\"imageList\":[]}", HomeWorkListBean.DataBean.class);
        ShowHomeworkActivity bought = AppRun.start(ShowHomeworkActivity.class,
                new Intent().putExtra("HomeWorkInfo", homework).putExtra("homeworkType", "1"));
        tapVideo(bought);
        // storageServerID and fileUri from the explanation are sent as storageServerGUID and
        // resourceUri.
        assertEquals("s1|/e/1.mp4", run.sent(resource).get("storageServerGUID") + "|" + run.sent(resource).get("resourceUri"));
        Intent play = shadowOf(bought).getNextStartedActivity();
        // The resolved URL and the video title reach the player as url and courseName.
        assertEquals("http://127.0.0.1:1/e1.mp4|讲解一", play.getStringExtra("url") + "|" + play.getStringExtra("courseName"));
    }

    /** Waits for the explanation videos of the screen and taps the first. */
    private static void tapVideo(ShowHomeworkActivity screen) {
        ListView videos = screen.findViewById(R.id.lv_course_list);
        // The list is filled only after the explanation reply arrives, so the tap waits for at
        // least one row.
        assertTrue(AppRun.until(() -> videos.getAdapter().getCount() > 0));
        videos.getAdapter().getView(0, null, videos).performClick();
        AppRun.idle(100);
    }

    @Test
    public void anotherTeachersHomeworkLeadsToBuyingTheCourse() throws Exception {
        run.reply("AppV2/AppCloudCourse/onlineCourseInfo", "{\"result\":0,\"data\":{\"serviceAID\":\"g9\"}}");
        ShowHomeworkActivity screen = show("2");
        // teacherType 2 labels the action as a cloud course purchase.
        assertTrue(AppRun.texts(screen).contains("云课堂购买"));
        screen.findViewById(R.id.tv_action).performClick();
        // teacherGUID and courseName are taken from the homework passed in.
        assertEquals("t3|语文", run.sent("AppV2/AppCloudCourse/onlineCourseInfo").get("teacherGUID") + "|"
                + run.sent("AppV2/AppCloudCourse/onlineCourseInfo").get("courseName"));
        // A one-element array lets the lambda hand back the intent it found, since a lambda may
        // only capture effectively final locals.
        Intent[] next = new Intent[1];
        // The course page starts only after the onlineCourseInfo reply, so the test waits for a
        // started intent.
        assertTrue(AppRun.until(() -> (next[0] = AppRun.nextIntent()) != null));
        assertEquals(VideoCourseDetailsActivity.class.getName(), next[0].getComponent().getClassName());
        // serviceAID comes from the course reply, not from the homework.
        assertEquals("g9", next[0].getStringExtra("serviceAID"));
    }

    @Test
    public void leavingAnEditedHomeworkAsksFirst() {
        Intent intent = new Intent().putExtra("submitType", PublishHomeworkActivity.SUBMIT_PUBLISH_TYPE)
                .putExtra("homeworkType", "2").putExtra("serviceAID", "g2");
        PublishHomeworkActivity editor = AppRun.start(PublishHomeworkActivity.class, intent);
        ((EditText) editor.findViewById(R.id.details_edt)).setText("做完习题");
        // The counter shows typed length over 500: the four characters typed give 4/500.
        assertEquals("4/500", ((TextView) editor.findViewById(R.id.word_count)).getText().toString());
        editor.onBackPressed();
        // Pressing back with text typed shows the dialog and leaves the editor open.
        assertTrue(AppRun.texts(editor).contains("确定要放弃此次编辑吗？") && !editor.isFinishing());
        // The positive button confirms the discard, which finishes the editor.
        AppRun.click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void uploadedVideosArePickedUpToTheLimit() throws Exception {
        run.reply("AppV2/AppCoursewareManage/getVideoListAndSpaceUsage", "{\"result\":0,\"data\":{\"uploadedVideos\":["
                + "{\"title\":\"实验演示\",\"fileAID\":\"v1\"},{\"title\":\"课堂回顾\",\"fileAID\":\"v2\"}]}}");
        // A maximum of 2 with 1 video already attached leaves room for one more.
        Intent intent = new Intent().putExtra("keyMaxVideoNum", 2).putExtra("keyCurrentVideoCount", 1);
        SelectUploadedVideoActivity screen = AppRun.start(SelectUploadedVideoActivity.class, intent);
        run.sent("AppV2/AppCoursewareManage/getVideoListAndSpaceUsage");
        ListView list = screen.findViewById(R.id.lv_video_list);
        // Each row shows its selector, so rows are pickable.
        assertTrue(AppRun.seen(list) && AppRun.seen(list.getChildAt(0).findViewById(R.id.tv_video_selector)));
        list.getAdapter().getView(0, null, list).performClick();
        list.getAdapter().getView(1, null, list).performClick();
        // The label counts attached plus picked: 1 + 1 = 2 after the first tap. The second tap is
        // refused at the limit, yet the label still reads 2/2.
        assertTrue(AppRun.texts(screen).contains("完成(2/2)"));

        screen.findViewById(R.id.btn_action).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        List<?> picked = (List<?>) shadowOf(screen).getResultIntent().getSerializableExtra("keySelectedVedio");
        // Only the newly picked video is returned, since the second tap was refused.
        assertEquals(1, picked.size());
    }
}
