/*
 * Drives VideoEditActivity and VideoCutActivity, reached through the file manager's edit button,
 * against canned replies. setUp registers one seven-day recording whose lesson runs 08:00–08:45
 * inside margins from 07:55 to 08:50, the share info and both play-address replies, logs in with a
 * teacher role for the recording's class, and tells ShadowMediaPlayer that the play address lasts
 * 55 minutes. openAndTick gives each test the edit screen with the first recording ticked, which
 * fetches its play address. The tests then title, delete or cut the recording and check the
 * requests sent, the texts shown and the result returned.
 */
package com.torrevan.joyshowcampus.view.activity.mine.filemanager.video.fromclass.videoedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralviria.media.widget.ui.VideoMediaPlayerView;
import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.user.roleinfo.UserRoleBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.view.activity.mine.filemanager.FileManagerActivity;
import com.torrevan.joyshowcampus.view.activity.mine.filemanager.video.fromclass.videoedit.videocut.VideoCutActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Map;

/**
 * A class recording opened from the file manager's "编辑": it plays, gets a title, and is cut.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoEditActivityTest {
    private static final String WARE = "AppV2/AppCoursewareManage/";
    /**
     * Returned by both play-address replies and used as the media player's data source key, so the
     * player finds the 55-minute length.
     */
    private static final String PLAY = "http://127.0.0.1/v1.mp4";
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        // timeInterval 45 is the lesson length; the extended times add five minutes on each side,
        // 55 minutes in all.
        run = new AppRun().reply(WARE + "getVideoListAndSpaceUsage", "{\"result\":0,\"data\":{\"spaceUsage\":{\"usedSpace\":\"0\","
                + "\"remainSpace\":\"0\"},\"storagePurchaseInfo\":{},\"recordedVideos\":[{\"courseVideoGUID\":\"v1\",\"title\":\"数学课录像\","
                + "\"courseName\":\"数学\",\"classGUID\":\"c1\",\"forever\":\"0\",\"teachingCameraGUID\":\"cam1\",\"timeInterval\":\"45\","
                + "\"startTime\":\"2020-03-02 08:00:00\",\"endTime\":\"2020-03-02 08:45:00\","
                + "\"extendedStartTime\":\"2020-03-02 07:55:00\",\"extendedEndTime\":\"2020-03-02 08:50:00\"}]}}")
                .reply("AppV2/AppHomeCPStudent/classCameraPlayWithCourseInfo", "{\"result\":0,\"data\":[{\"shareId\":\"sh1\",\"uk\":\"uk1\"}]}")
                .reply("APPDevice/joyClassRecordCourseUrlCuted", "{\"result\":0,\"data\":{\"url\":\"" + PLAY + "\"}}")
                .reply("APPDevice/joyClassRecordCourseUrl", "{\"result\":0,\"data\":{\"url\":\"" + PLAY + "\"}}");
        AppRun.login("13800000004");
        UserInfoCache.setUserRoleInfo(new Gson().fromJson("{\"teacher\":[{\"classGUID\":\"c1\",\"className\":\"一班\","
                + "\"schoolName\":\"一中\",\"courseNames\":[\"数学\"]}]}", UserRoleBean.DataBean.class));
        // the recording as the player finds it: 55 minutes with the margins
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(PLAY), new ShadowMediaPlayer.MediaInfo(55 * 60 * 1000, 0));
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** Opens the recordings of the chosen course from the file manager and ticks the first one. */
    private VideoEditActivity openAndTick() {
        FileManagerActivity manager = AppRun.start(FileManagerActivity.class, new Intent());
        run.sent(WARE + "getVideoListAndSpaceUsage");
        AppRun.idle(300);
        manager.findViewById(R.id.tv_edit).performClick();
        // The edit screen is started with the intent the file manager started on the edit tap.
        VideoEditActivity screen = AppRun.start(VideoEditActivity.class, shadowOf(manager).getNextStartedActivity());
        ListView list = screen.findViewById(R.id.listView);
        // A plain ListView without headers, so row 0 is the recording; ticking it requests its cut
        // play address.
        list.getAdapter().getView(0, null, list).findViewById(R.id.checkBox).performClick();
        return screen;
    }

    @Test
    public void aRecordingPlaysAndGetsATitle() throws Exception {
        run.reply(WARE + "courseVideoSetTitle", "{\"result\":0,\"info\":\"修改成功\"}");
        VideoEditActivity screen = openAndTick();
        Map<String, String> sent = run.sent("APPDevice/joyClassRecordCourseUrlCuted");
        // deviceGUID is the recording's teachingCameraGUID and shareId comes from the share info
        // reply.
        assertEquals("cam1", sent.get("deviceGUID"));
        assertEquals("sh1", sent.get("shareId"));
        AppRun.idle(300);
        // After idling the player has prepared the 55-minute source and is active.
        assertTrue(((VideoMediaPlayerView) screen.findViewById(R.id.videoPlayer)).isActiveState());
        assertEquals("标注", ((TextView) screen.findViewById(R.id.btn_annotate)).getText().toString());
        screen.findViewById(R.id.btn_annotate).performClick();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.video_annotate_edit)).setText("期中复习");
        AppRun.click(DialogInterface.BUTTON_POSITIVE);
        sent = run.sent(WARE + "courseVideoSetTitle");
        assertEquals("期中复习", sent.get("title"));
        // The whole recording travels as JSON in courseVideoInfo.
        assertTrue(sent.get("courseVideoInfo").contains("\"courseVideoGUID\":\"v1\""));
        assertTrue(AppRun.texts(screen).contains("期中复习"));
    }

    @Test
    public void aTickedRecordingIsDeletedAfterAsking() throws Exception {
        run.reply(WARE + "courseVideoDelete", "{\"result\":0}");
        VideoEditActivity screen = openAndTick();
        screen.findViewById(R.id.btn_delete).performClick();
        assertTrue(AppRun.texts(screen).contains("确定删除？"));
        AppRun.click(DialogInterface.BUTTON_POSITIVE);
        // The ticked recordings are sent as a JSON list in courseVideoGUIDs.
        assertTrue(run.sent(WARE + "courseVideoDelete").get("courseVideoGUIDs").contains("\"courseVideoGUID\":\"v1\""));
        assertTrue(AppRun.texts(screen).contains("删除成功"));
        // With its only recording deleted the list is empty and cutting is disabled.
        assertEquals(0, ((ListView) screen.findViewById(R.id.listView)).getAdapter().getCount());
        assertFalse(screen.findViewById(R.id.btn_cut).isEnabled());
    }

    @Test
    public void aRecordingIsCutToItsLessonAndTheNewLengthReturned() throws Exception {
        run.reply(WARE + "courseVideoClippingGet", "{\"result\":0,\"data\":[]}")
                .reply("APPDevice/joyClassRecordCourseUrlCut", "{\"result\":0,\"info\":\"ok\",\"data\":{}}")
                .reply(WARE + "courseVideoClippingAdd", "{\"result\":0}");
        VideoEditActivity edit = openAndTick();
        run.sent("APPDevice/joyClassRecordCourseUrlCuted");
        edit.findViewById(R.id.btn_cut).performClick();
        // Cutting starts from the uncut recording's address, asked for by the camera's GUID.
        assertEquals("cam1", run.sent("APPDevice/joyClassRecordCourseUrl").get("deviceGUID"));
        VideoCutActivity cut = AppRun.start(VideoCutActivity.class, shadowOf(edit).getNextStartedActivity());
        assertEquals("v1", run.sent(WARE + "courseVideoClippingGet").get("courseVideoGUID"));
        // the five minutes before and after the lesson are cut at first
        assertTrue(AppRun.texts(cut).contains("00:50:00"));
        cut.findViewById(R.id.submit).performClick();
        Map<String, String> sent = run.sent("APPDevice/joyClassRecordCourseUrlCut");
        assertEquals("sh1", sent.get("shareId"));
        // Splitting on "startTime" gives one piece more than its occurrences, so 2 means two cut
        // ranges, matching the two margins.
        assertEquals(2, sent.get("cutTimes").split("startTime").length - 1);
        // 55 minutes minus the two five-minute margins leaves 45.
        assertEquals("45", run.sent(WARE + "courseVideoClippingAdd").get("timeInterval"));
        assertTrue(AppRun.texts(cut).contains("剪辑成功"));
        cut.findViewById(R.id.layout_back).performClick();
        // Going back after a cut returns RESULT_OK with the new length as the "length" extra.
        assertEquals(Activity.RESULT_OK, shadowOf(cut).getResultCode());
        assertEquals("45", shadowOf(cut).getResultIntent().getStringExtra("length"));
    }
}
