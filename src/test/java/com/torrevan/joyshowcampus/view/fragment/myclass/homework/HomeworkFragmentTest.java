/*
 * Tests a teacher's homework screens for one course. setUp logs in, sets the role and queues one
 * listed homework; open starts the list screen and checks its first request. Each test follows one
 * flow: list, editor, save. Replies are queued before the screen that requests them starts. Editor
 * Intents are taken from the list screen and started by hand, since Robolectric only records them.
 * Saving is checked through the requests sent and through the editor finishing.
 */
package com.torrevan.joyshowcampus.view.fragment.myclass.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.mine.filemanager.video.VideoListAndSpaceUsageBean;
import com.torrevan.joyshowcampus.view.activity.mine.publishcenter.PublishedCourseHomeWorkActivity;
import com.torrevan.joyshowcampus.view.activity.myclass.homework.PublishHomeworkActivity;
import com.torrevan.joyshowcampus.view.activity.myclass.homework.SelectUploadedVideoActivity;
import com.torrevan.joyshowcampus.view.fragment.myclass.MyClassFragmentTest;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Map;

/**
 * A course's homework as its teacher manages it: the list, deleting and editing one, and
 * publishing a new one (a title is needed), also with a picture and an uploaded video.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeworkFragmentTest {
    /**
     * Prefix shared by every homework request.
     */
    private static final String MANAGE = "AppV2/AppHomeworkManage/";
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        AppRun.login("13800000016");
        // Sets the role before any screen starts, so the screens read it when they open.
        MyClassFragmentTest.asRole("2", "2", "c1");
        // hasExplain 1 marks the homework as having an explanation, which shows the video flag on
        // its row.
        run.reply(MANAGE + "getHomework", "{\"result\":0,\"data\":[{\"homeworkAID\":\"h7\",\"title\":\"第一章练习\","
                + "\"createTime\":\"2026-12-01\",\"hasExplain\":\"1\",\"imageList\":[]}]}");
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private PublishedCourseHomeWorkActivity open() {
        // homeworkType 2 with service g2; teacherGUID u-1 matches the login's user id seen in
        // later requests.
        Intent intent = new Intent().putExtra("homeworkType", "2").putExtra("serviceAID", "g2").putExtra("teacherGUID", "u-1");
        PublishedCourseHomeWorkActivity screen = AppRun.start(PublishedCourseHomeWorkActivity.class, intent);
        Map<String, String> sent = run.sent(MANAGE + "getHomework");
        // The first load asks with homeworkAID 0 and serviceType 2.
        assertEquals("g2|0|2", sent.get("serviceAID") + "|" + sent.get("homeworkAID") + "|" + sent.get("serviceType"));
        return screen;
    }

    /** The first homework row as the list's adapter draws it. */
    private static View row(PublishedCourseHomeWorkActivity screen) {
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.class_service_list_listview)).getRefreshableView();
        // Built through the adapter past the header views, so the test gets a row whose buttons
        // are bound to the first item.
        return list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
    }

    @Test
    public void aListedHomeworkIsDeletedOrOpenedForEditing() throws Exception {
        run.reply(MANAGE + "deleteHomework", "{\"result\":0,\"info\":\"删除成功\",\"data\":{}}");
        PublishedCourseHomeWorkActivity screen = open();
        assertTrue(AppRun.seen(screen.findViewById(R.id.class_service_list_listview)));
        View row = row(screen);
        assertEquals("第一章练习", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.video_flag).getVisibility());

        row.findViewById(R.id.delete).performClick();
        // Deleting waits for a confirmation dialog; only its positive button sends the request
        // with h7.
        AppRun.click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("h7", run.sent(MANAGE + "deleteHomework").get("homeworkAID"));

        row.findViewById(R.id.check_answers).performClick();
        AppRun.idle(100);
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(PublishHomeworkActivity.class.getName(), edit.getComponent().getClassName());
        // The check answers button opens the editor in update mode rather than publish mode.
        assertEquals(PublishHomeworkActivity.SUBMIT_UPDATE_TYPE, edit.getStringExtra("submitType"));

        // Queued before the editor starts, since it loads the explanations as soon as it opens.
        run.reply(MANAGE + "homeworkExplainGet", "{\"result\":0,\"data\":[{\"title\":\"讲解一\",\"fileAID\":\"f1\"}]}")
                .reply(MANAGE + "editHomework", "{\"result\":0,\"info\":\"修改成功\",\"data\":{}}")
                .reply(MANAGE + "homeworkExplainEdit", "{\"result\":0,\"data\":{}}");
        PublishHomeworkActivity editor = AppRun.start(PublishHomeworkActivity.class, edit);
        assertEquals("h7", run.sent(MANAGE + "homeworkExplainGet").get("homeworkAID"));
        ((EditText) editor.findViewById(R.id.title_edt)).setText("第一章练习（改）");
        editor.findViewById(R.id.right_layout_next_step).performClick();
        // Saving sends the changed title first in editHomework.
        assertEquals("第一章练习（改）", run.sent(MANAGE + "editHomework").get("title"));
        Map<String, String> sent = run.sent(MANAGE + "homeworkExplainEdit");
        // The existing explanation's fileAID f1 is sent back as resourceAID in the explanation
        // edit content.
        assertTrue(sent.get("content"), sent.get("content").contains("\"resourceAID\":\"f1\""));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void aNewHomeworkNeedsATitleAndIsPublished() throws Exception {
        run.reply(MANAGE + "publishHomework", "{\"result\":0,\"info\":\"发布成功\",\"data\":{\"homeworkAID\":\"h8\"}}");
        PublishedCourseHomeWorkActivity screen = open();
        screen.findViewById(R.id.publish_button).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(PublishHomeworkActivity.SUBMIT_PUBLISH_TYPE, intent.getStringExtra("submitType"));
        PublishHomeworkActivity editor = AppRun.start(PublishHomeworkActivity.class, intent);
        // With an empty title, saving only shows 请先输入作业标题 and sends nothing.
        editor.findViewById(R.id.right_layout_next_step).performClick();
        assertTrue(AppRun.texts(editor).contains("请先输入作业标题"));

        ((EditText) editor.findViewById(R.id.title_edt)).setText("第二章练习");
        ((EditText) editor.findViewById(R.id.details_edt)).setText("做完习题");
        editor.findViewById(R.id.right_layout_next_step).performClick();
        Map<String, String> sent = run.sent(MANAGE + "publishHomework");
        assertEquals("g2|第二章练习|做完习题|[]|2", sent.get("serviceAID") + "|" + sent.get("title") + "|"
                + sent.get("details") + "|" + sent.get("imageList") + "|" + sent.get("serviceType"));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void aHomeworkIsPublishedWithAPictureAndAnUploadedVideo() throws Exception {
        run.reply(MANAGE + "uploadHomeworkImage", "{\"result\":0,\"data\":[\"http://img.example/h1.jpg\"]}")
                .reply(MANAGE + "publishHomework", "{\"result\":0,\"info\":\"发布成功\",\"data\":{\"homeworkAID\":\"h8\"}}")
                .reply(MANAGE + "homeworkExplainAdd", "{\"result\":0,\"data\":{}}");
        String photo = AppRun.photo("h.png");
        PublishedCourseHomeWorkActivity screen = open();
        screen.findViewById(R.id.publish_button).performClick();
        PublishHomeworkActivity editor = AppRun.start(PublishHomeworkActivity.class, shadowOf(screen).getNextStartedActivity());
        GridView grid = editor.findViewById(R.id.images_gv);
        // Grid item 0 is the add-picture slot; it opens a popup menu of sources.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popup_menu_list);
        // Menu entry 1 opens a picker for a result; the result is faked with the photo path in an
        // all_path array.
        menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1);
        ShadowActivity.IntentForResult album = shadowOf(editor).getNextStartedActivityForResult();
        shadowOf(editor).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putExtra("all_path", new String[] {photo}));

        editor.findViewById(R.id.add_video_layout).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        // The video picker opens with a current count of 0 and a limit of 8.
        assertEquals(SelectUploadedVideoActivity.class.getName() + "|0|8", pick.intent.getComponent().getClassName() + "|"
                + pick.intent.getIntExtra("keyCurrentVideoCount", -1) + "|" + pick.intent.getIntExtra("keyMaxVideoNum", 0));
        ArrayList<VideoListAndSpaceUsageBean.DataBean.UploadedVideosBean> videos = new ArrayList<>();
        videos.add(new Gson().fromJson("{\"title\":\"实验演示\",\"fileAID\":\"v1\"}",
                VideoListAndSpaceUsageBean.DataBean.UploadedVideosBean.class));
        // The picked video goes back as a list under keySelectedVedio, spelled as the editor reads
        // it.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("keySelectedVedio", videos));

        ((EditText) editor.findViewById(R.id.title_edt)).setText("实验报告");
        editor.findViewById(R.id.right_layout_next_step).performClick();
        // The picture is uploaded first, with the user id u-1.
        assertEquals("u-1", run.sent(MANAGE + "uploadHomeworkImage").get("cloudUserGUID"));
        // The URL returned by the upload, not the local path, goes into imageList.
        assertEquals("[http://img.example/h1.jpg]", run.sent(MANAGE + "publishHomework").get("imageList"));
        Map<String, String> sent = run.sent(MANAGE + "homeworkExplainAdd");
        // The explanation is added with h8, which only the publish reply supplies, so it is sent
        // after publishing.
        assertEquals("h8|2", sent.get("homeworkAID") + "|" + sent.get("homeworkType"));
        // The picked video's fileAID v1 is sent as resourceAID.
        assertTrue(sent.get("content"), sent.get("content").contains("\"resourceAID\":\"v1\""));
        // The editor finishes only after the last request's reply, so the test polls instead of
        // checking once.
        assertTrue(AppRun.until(editor::isFinishing));
    }
}
