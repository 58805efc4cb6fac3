/*
 * Starts the class recordings screen for a head teacher and a subject teacher and checks the
 * record request, the rows it builds and the share step. On start the screen asks for today's
 * records of the type "2" camera. A head teacher then gets a needToShare check. Only a share
 * reported as successful sends the share log and carries the record's time range in the shared
 * address. A subject teacher's screen skips that check and plays the first record; tapping an
 * earlier day asks again for that date and shows the empty message when nothing comes back.
 */
package com.torrevan.joyshowcampus.view.activity.myclass.manage.classrecordvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.view.fragment.myclass.MyClassFragmentTest;
import com.torrevan.library.helper.DateUtils;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Map;

import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * Class recordings: the podium camera's records of a day, a head teacher's recording that must
 * be shared before it plays, and a subject teacher's that plays at once.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassRecordVideoActivityTest {
    private static final String RECORDS = "APPDevice/getDeviceRecordList";
    private static final String SHARE = "AppV2/AppHomeClassManage/needToShare";
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        AppRun.login("13800000012");
        MyClassFragmentTest.asRole("2", "1", "c1");
        // Here each camera carries its own shareId and uk, which the record request copies for the
        // chosen camera.
        run.reply("AppV2/AppCameraIntercomAuthorization/getClassCameraInfo", "{\"result\":0,\"data\":["
                + "{\"cameraType\":\"1\",\"cameraGUID\":\"cam1\",\"shareId\":\"sh1\",\"uk\":\"uk1\"},"
                + "{\"cameraType\":\"2\",\"cameraGUID\":\"cam2\",\"shareId\":\"sh2\",\"uk\":\"uk2\"}]}");
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void aRecordingIsSharedBeforeItPlays() throws Exception {
        // One record file with one range of 45 minutes; the range feeds both the row's start text
        // and the share address.
        run.reply(RECORDS, "{\"result\":0,\"data\":{\"list\":[\"http://127.0.0.1:1/r1.mp4\"],"
                + "\"ranges\":[{\"start\":\"2026-12-15 08:00:00\",\"end\":\"2026-12-15 08:45:00\"}]}}")
                .reply(SHARE, "{\"result\":0,\"info\":\"分享后才能观看录像\",\"data\":{\"needToShare\":1}}")
                .reply("AppV2/AppHomeClassManage/teacherShareLog", "{\"result\":0,\"data\":{}}");
        ClassRecordVideoActivity screen = AppRun.start(ClassRecordVideoActivity.class, new Intent());
        Map<String, String> sent = run.sent(RECORDS);
        // Defaults: the type "2" camera with its share fields, and today's date in yyyy-MM-dd.
        assertEquals("cam2|sh2|uk2|" + DateUtils.getCurrentDate("yyyy-MM-dd"), sent.get("deviceGUID") + "|"
                + sent.get("shareId") + "|" + sent.get("uk") + "|" + sent.get("recordDate"));
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.record_listview)).getRefreshableView();
        // The row is built straight from the adapter at the first data position after the header
        // rows, so no layout pass is needed.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        // Only the time part of the range start is shown, after the "开始:" prefix.
        assertEquals("开始:08:00:00", ((TextView) row.findViewById(R.id.start_time)).getText().toString());

        // module "2" is sent for recordings, against "1" for the talk check on the broadcast
        // screen.
        assertEquals("2", run.sent(SHARE).get("module"));
        String texts = AppRun.texts(screen);
        assertTrue(texts, texts.contains("分享后才能观看录像") && texts.contains("暂停分享"));
        // SHOWN is emptied so that index 0 below is this test's share.
        OnekeyShare.SHOWN.clear();
        // The dialog's positive button opens the share picker as a popup window, read back from
        // the application shadow.
        AppRun.click(DialogInterface.BUTTON_POSITIVE);
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // This tap comes before shareSucceeds is set to true, so no share log may be sent.
        AppRun.tap(picker, "朋友圈");
        AppRun.idle(300);
        assertEquals(0, run.count("AppV2/AppHomeClassManage/teacherShareLog"));
        // With shareSucceeds true the second tap completes a share, which records the shared
        // address and sends teacherShareLog.
        OnekeyShare.shareSucceeds = true;
        AppRun.tap(picker, "朋友圈");
        AppRun.idle(100);
        // The range start in epoch seconds; the end is 45 × 60 = 2700 seconds later, so the
        // address must carry endTime = start + 2700.
        long start = DateUtils.getDateFormat("yyyy-MM-dd HH:mm:ss").parse("2026-12-15 08:00:00").getTime() / 1000;
        assertTrue(OnekeyShare.SHOWN.get(0).url, OnekeyShare.SHOWN.get(0).url.contains(
                "shareId=sh2&uk=uk2&deviceGUID=cam2&startTime=" + start + "&endTime=" + (start + 45 * 60)));
        // The share log names the role's class "c1".
        assertEquals("c1", run.sent("AppV2/AppHomeClassManage/teacherShareLog").get("classGUID"));
    }

    @Test
    public void aSubjectTeacherWatchesTheFirstRecordingWithoutSharing() throws Exception {
        // Role "2","2" instead of setUp's "2","1"; this role plays without the share step.
        MyClassFragmentTest.asRole("2", "2", "c1");
        run.reply(RECORDS, "{\"result\":0,\"data\":{\"list\":[\"http://127.0.0.1:1/r2.mp4\"],"
                + "\"ranges\":[{\"start\":\"2026-12-15 09:00:00\",\"end\":\"2026-12-15 09:45:00\"}]}}");
        // Registers the record address with the media player shadow so it can be played.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:1/r2.mp4"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ClassRecordVideoActivity screen = AppRun.start(ClassRecordVideoActivity.class, new Intent());
        run.sent(RECORDS);
        com.ralviria.media.widget.ui.VideoMediaPlayerView player = screen.findViewById(R.id.video_player);
        // Polls until the player reports playing.
        assertTrue(AppRun.until(player::isPlaying));
        // No needToShare request may be sent for this role.
        assertEquals(0, run.count(SHARE));
    }

    @Test
    public void anEarlierDayWithoutRecordsSaysSo() throws Exception {
        // Empty list and ranges, so the screen has nothing to show.
        run.reply(RECORDS, "{\"result\":0,\"data\":{\"list\":[],\"ranges\":[]}}");
        ClassRecordVideoActivity screen = AppRun.start(ClassRecordVideoActivity.class, new Intent());
        run.sent(RECORDS);
        assertTrue(AppRun.seen(screen.findViewById(R.id.back_layout)));
        // date_1 is the day six days back, as the date check below proves.
        screen.findViewById(R.id.date_1).performClick();
        assertTrue(AppRun.until(() -> run.count(RECORDS) > 1));
        // Six days in milliseconds: 6 × 24 × 3600 × 1000 = 518,400,000.
        long sixDaysAgo = System.currentTimeMillis() - 6L * 24 * 3600 * 1000;
        assertEquals(DateUtils.getDateFormat("yyyy-MM-dd").format(new java.util.Date(sixDaysAgo)),
                MyClassFragmentTest.lastSent(run, RECORDS).get("recordDate"));
        // The empty text follows the second reply, which is just as empty.
        assertTrue(AppRun.texts(screen).contains("暂无内容"));
    }
}
