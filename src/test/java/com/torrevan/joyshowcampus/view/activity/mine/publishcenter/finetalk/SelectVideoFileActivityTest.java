/*
 * Exercises choosing the videos of a fine-talk course. Each test starts from a reply holding one
 * uploaded and one recorded video. setUp empties the static
 * PublishFineTalkFragment.selectedVideoFiles, which the chooser fills and later screens read.
 * Select-all is expected to count both kinds (2), or 1 when the reply has no uploadedVideos key.
 * With "forEdit" the choice goes to EditFineTalkActivity.selectedVideoFiles instead, and the
 * upload button opens a screen with ENTER_TYPE MYUPLOAD_VIDEO. The last test carries the chosen
 * list into SelectedVideoFileActivity to move, delete and play an entry.
 */
package com.torrevan.joyshowcampus.view.activity.mine.publishcenter.finetalk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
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
        // The list is static and outlives a single test, so without clearing it the sizes asserted
        // below would add up across tests.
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
        // Before anything is ticked, the select-all box reads 全选.
        assertEquals("全选", ((TextView) screen.findViewById(R.id.cb_selectall)).getText().toString());
        screen.findViewById(R.id.cb_selectall).performClick();
        assertEquals("2", ((TextView) screen.findViewById(R.id.textView_select_count)).getText().toString());
        assertEquals(2, PublishFineTalkFragment.selectedVideoFiles.size());
        screen.findViewById(R.id.dialog_returnbtn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void aReplyWithoutUploadedVideosListsTheRecordedOnes() throws Exception {
        // Replaces the setUp reply for this test only. A reply with no uploadedVideos key must
        // still list the recorded video.
        run.reply(LIST, "{\"result\":0,\"data\":{\"recordedVideos\":[{\"foreverAID\":\"a1\",\"title\":\"数学课录像\",\"forever\":\"1\"}]}}");
        SelectVideoFileActivity screen = AppRun.start(SelectVideoFileActivity.class, new Intent());
        run.sent(LIST);
        screen.findViewById(R.id.cb_selectall).performClick();
        assertEquals("1", ((TextView) screen.findViewById(R.id.textView_select_count)).getText().toString());
    }

    @Test
    public void theEditScreensListIsFilledAndUploadingOpensTheUploadTab() {
        // Both static lists are cleared so the checks below can show that edit mode filled only
        // EditFineTalkActivity's list.
        EditFineTalkActivity.selectedVideoFiles.clear();
        PublishFineTalkFragment.selectedVideoFiles.clear();
        SelectVideoFileActivity screen = AppRun.start(SelectVideoFileActivity.class, new Intent().putExtra("forEdit", true));
        run.sent(LIST);
        screen.findViewById(R.id.cb_selectall).performClick();
        assertEquals(2, EditFineTalkActivity.selectedVideoFiles.size());
        assertEquals(0, PublishFineTalkFragment.selectedVideoFiles.size());
        screen.findViewById(R.id.right_uploadbtn_layout).performClick();
        assertEquals("MYUPLOAD_VIDEO", shadowOf(screen).getNextStartedActivity().getStringExtra("ENTER_TYPE"));
    }

    @Test
    public void chosenVideosAreReorderedDeletedAndPlayed() throws Exception {
        run.reply("storageSchedule/AppStorageServer/joyClassRecordCourseUrlCuted", "{\"result\":0,\"data\":\"http://127.0.0.1/r.mp4\"}");
        SelectVideoFileActivity chooser = AppRun.start(SelectVideoFileActivity.class, new Intent());
        run.sent(LIST);
        chooser.findViewById(R.id.cb_selectall).performClick();
        // Started without extras, this screen reads the shared static list that select-all just
        // filled: the uploaded video first, then the recorded one.
        SelectedVideoFileActivity screen = AppRun.start(SelectedVideoFileActivity.class, new Intent());
        ListView list = screen.findViewById(R.id.lv_video);
        // Moving row 1 up puts it in front, so the recorded video 数学课录像 becomes entry 0.
        list.getAdapter().getView(1, null, list).findViewById(R.id.move_up).performClick();
        assertEquals("数学课录像", PublishFineTalkFragment.selectedVideoFiles.get(0).title);
        list.getAdapter().getView(1, null, list).findViewById(R.id.delete).performClick();
        // Deleting asks first; the positive button confirms, and one entry is left.
        AppRun.click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, PublishFineTalkFragment.selectedVideoFiles.size());
        // Row 0 is now the recorded video. Playing it sends the cut-URL request and opens a player
        // with that reply's url and the video's title as courseName.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        run.sent("storageSchedule/AppStorageServer/joyClassRecordCourseUrlCuted");
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals("http://127.0.0.1/r.mp4", play.getStringExtra("url"));
        assertEquals("数学课录像", play.getStringExtra("courseName"));
    }
}
