package com.torrevan.joyshowcampus.view.activity.mine.publishcenter.finetalk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.view.fragment.mine.publishcenter.finetalk.PublishFineTalkFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Choosing the videos of a fine-talk course from uploads and permanent class recordings.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectVideoFileActivityTest {
    private static final String LIST = "AppV2/AppCoursewareManage/getVideoListAndSpaceUsage";
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun().reply(LIST, "{\"result\":0,\"data\":{\"uploadedVideos\":[{\"fileAID\":\"f1\",\"title\":\"上传的课件\"}],"
                + "\"recordedVideos\":[{\"foreverAID\":\"a1\",\"title\":\"数学课录像\",\"forever\":\"1\"}]}}");
        AppRun.login("13800000004");
        PublishFineTalkFragment.selectedVideoFiles.clear();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void allVideosAreChosenForTheForm() {
        SelectVideoFileActivity screen = AppRun.start(SelectVideoFileActivity.class, new Intent());
        run.sent(LIST);
        screen.findViewById(R.id.cb_selectall).performClick();
        assertEquals("2", ((TextView) screen.findViewById(R.id.textView_select_count)).getText().toString());
        assertEquals(2, PublishFineTalkFragment.selectedVideoFiles.size());
        screen.findViewById(R.id.dialog_returnbtn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
