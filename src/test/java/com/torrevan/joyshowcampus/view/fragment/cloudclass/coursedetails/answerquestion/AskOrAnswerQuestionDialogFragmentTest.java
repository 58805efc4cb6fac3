/*
 * Asks a question with one picture on an exam course's details page. The status reply marks the
 * course as purchased and joined, and the test moves the pager to page 3 and opens the ask dialog
 * from there. In the dialog it adds a picture through the grid's add cell, the photo popup menu
 * and a faked album result. It then types the question and taps "发表", checking that
 * publishQuestion carries the address uploadQuestionImage returned.
 */
package com.torrevan.joyshowcampus.view.fragment.cloudclass.coursedetails.answerquestion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.view.activity.cloudclass.coursedetails.ExamCourseDetailsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/**
 * A learner of a joined course asks a question with a picture: the ask dialog's grid "+" opens
 * the photo menu, the album's pick fills the grid, and sending uploads it and publishes the
 * question with the uploaded address.
 */
@RunWith(RobolectricTestRunner.class)
public class AskOrAnswerQuestionDialogFragmentTest {
    /**
     * Prefix of the question upload and publish endpoints.
     */
    private static final String QA = "AppV2/AppServiceQAManage/";
    private AppRun run;

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void aQuestionIsAskedWithAPicture() throws Exception {
        // purchased and joined are both 1, the state in which the question page lets the learner
        // ask.
        run = new AppRun().reply("AppV2/AppCloudCourse/mixedServiceStatus", "{\"result\":0,\"data\":{\"purchased\":1,\"joined\":1}}")
                .reply(QA + "uploadQuestionImage", "{\"result\":0,\"data\":[\"http://img.example/q1.jpg\"]}")
                .reply(QA + "publishQuestion", "{\"result\":0}");
        AppRun.login("13800000007");
        // Path of a picture file from AppRun, later handed back as the album's pick.
        String photo = AppRun.photo("q.png");
        ExamCourseDetailsActivity course = AppRun.start(ExamCourseDetailsActivity.class,
                new Intent().putExtra("serviceAID", "e1").putExtra("courseType", "3"));
        // Makes sure the status request has gone out before the pager is moved.
        run.sent("AppV2/AppCloudCourse/mixedServiceStatus");
        AppRun.idle(300);
        ((ViewPager) course.findViewById(R.id.vp_content)).setCurrentItem(3);
        AppRun.idle(300);
        course.findViewById(R.id.iv_question_add).performClick();
        AppRun.idle(300);

        Dialog ask = ShadowDialog.getLatestDialog();
        GridView grid = ask.findViewById(R.id.gridview_uploaded_images);
        // In the empty grid position 0 is the add cell, which opens the photo menu.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popup_menu_list);
        // Menu item 1 starts the album for a result.
        menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1);
        ShadowActivity.IntentForResult album = shadowOf(course).getNextStartedActivityForResult();
        // The album is started with max_photo_num 4.
        assertEquals(4, album.intent.getIntExtra("max_photo_num", 0));
        // The faked album result returns the one path in the all_path array.
        shadowOf(course).receiveResult(album.intent, Activity.RESULT_OK,
                new Intent().putExtra("all_path", new String[] {photo}));
        // The grid now holds the picked photo and the add cell, two cells in all.
        assertEquals(2, grid.getAdapter().getCount());

        ((EditText) ask.findViewById(R.id.edittext)).setText("第三题怎么做？");
        // The send control is found and touched by its text.
        AppRun.touch(ask.getWindow().getDecorView(), "发表");
        Map<String, String> sent = run.sent(QA + "publishQuestion");
        // details is the typed text and imageList the uploaded address in bracketed list form.
        assertEquals("e1|第三题怎么做？|[http://img.example/q1.jpg]",
                sent.get("serviceAID") + "|" + sent.get("details") + "|" + sent.get("imageList"));
    }
}
