/*
 * Starts the class broadcast screen with two class cameras and a course-info reply. It checks
 * which camera's live address the screen asks for, what it shows for an online and an offline
 * camera, and the talk check behind a long press. The camera list gives a type "1" and a type "2"
 * camera. By default the screen asks for the type "2" one, with the share fields from the
 * course-info reply. A camera passed in the intent leads to its recordings screen.
 */
package com.torrevan.joyshowcampus.view.activity.myclass.manage.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.master.campusvideo.CameraBean;
import com.torrevan.joyshowcampus.view.activity.myclass.manage.classrecordvideo.ClassRecordVideoActivity;
import com.torrevan.joyshowcampus.view.fragment.myclass.MyClassFragmentTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Map;

/**
 * The broadcast screen: the podium camera's live video, the talk check of a head teacher, an
 * offline camera and the way to a camera's recordings.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassBroadcastActivityTest {
    private static final String LIVE = "APPDevice/getDeviceLiveUrlWithStatus";
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        AppRun.login("13800000013");
        MyClassFragmentTest.asRole("2", "1", "c1");
        // The camera list has no shareId or uk; the live request takes them from the course-info
        // reply, as the first test shows.
        run.reply("AppV2/AppCameraIntercomAuthorization/getClassCameraInfo", "{\"result\":0,\"data\":["
                + "{\"cameraType\":\"1\",\"cameraGUID\":\"cam1\"},{\"cameraType\":\"2\",\"cameraGUID\":\"cam2\"}]}")
                .reply("AppV2/AppHomeCPStudent/classCameraPlayWithCourseInfo", "{\"result\":0,\"data\":["
                        + "{\"shareId\":\"sh2\",\"uk\":\"uk2\"}]}");
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void theLiveVideoPlaysAndTalkingWaitsForTheClassMembership() throws Exception {
        // onlineStatus 2 with a url makes an online camera; the threshold reply has enabled 0, so
        // talking is not allowed and its info text must be shown.
        run.reply(LIVE, "{\"result\":0,\"data\":{\"onlineStatus\":2,\"url\":\"http://127.0.0.1:1/live.m3u8\"}}")
                .reply("APPDevice/getDeviceConnetedServerInfo", "{\"result\":0,\"data\":{\"onlineStatus\":\"2\","
                        + "\"subDeviceManagerNetAddr\":\"127.0.0.1\",\"subDeviceManagerPort\":\"1\"}}")
                .reply("AppV2/AppHomeClassManage/exceedClassVipNumberThreshold", "{\"result\":0,\"data\":"
                        + "{\"enabled\":0,\"info\":\"本班会员人数不足，暂不能对讲\"}}");
        // The platform player under the test host knows this stream.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:1/live.m3u8"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        ClassBroadcastActivity screen = AppRun.start(ClassBroadcastActivity.class, new Intent());
        Map<String, String> sent = run.sent(LIVE);
        // The default mode uses the type "2" camera "cam2", with "sh2" and "uk2" from the
        // course-info reply.
        assertEquals("cam2|sh2|uk2", sent.get("deviceGUID") + "|" + sent.get("shareId") + "|" + sent.get("uk"));
        assertEquals("cam2", run.sent("APPDevice/getDeviceConnetedServerInfo").get("deviceGUID"));
        // With the camera online the placeholder panel is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.placeholder_panel).getVisibility());
        // The speak button is looked up inside the pager's views rather than from the activity
        // root.
        View speak = screen.findViewById(R.id.pager).findViewById(R.id.button_speak);
        assertTrue(speak.isEnabled());

        // A long press, not a click, triggers the talk check; it asks the member threshold for
        // class "c1" with module "1".
        speak.performLongClick();
        sent = run.sent("AppV2/AppHomeClassManage/exceedClassVipNumberThreshold");
        assertEquals("c1|1", sent.get("classGUID") + "|" + sent.get("module"));
        assertTrue(AppRun.texts(screen).contains("本班会员人数不足，暂不能对讲"));
    }

    @Test
    public void anOfflineCameraIsSaidToBeOfflineAndStandardModeTakesTheClassCamera() throws Exception {
        // onlineStatus 0 with an empty url makes the screen show the offline message.
        run.reply(LIVE, "{\"result\":0,\"data\":{\"onlineStatus\":0,\"url\":\"\"}}");
        ClassBroadcastActivity screen = AppRun.start(ClassBroadcastActivity.class, new Intent());
        run.sent(LIVE);
        assertTrue(AppRun.texts(screen).contains("设备离线,请耐心等待或反馈校方解决"));

        // The standard mode shows the class camera (type "1") instead of the podium one.
        ((android.widget.RadioButton) screen.findViewById(R.id.mode_standard)).setChecked(true);
        // Idling 800 ms lets the new live request go out; lastSent reads the newest request, since
        // the first one was for "cam2".
        AppRun.idle(800);
        assertEquals("cam1", MyClassFragmentTest.lastSent(run, LIVE).get("deviceGUID"));
    }

    @Test
    public void aPassedCameraOpensItsRecordings() {
        CameraBean.DataBean camera = new com.google.gson.Gson().fromJson("{\"cameraGUID\":\"cam5\",\"cameraStatus\":\"0\","
                + "\"className\":\"五班\"}", CameraBean.DataBean.class);
        // The extra key "camearItem" is spelled as the screen reads it; with a passed camera the
        // class name shown comes from the item.
        ClassBroadcastActivity screen = AppRun.start(ClassBroadcastActivity.class, new Intent().putExtra("camearItem", camera));
        assertTrue(AppRun.texts(screen).contains("五班"));
        assertFalse(AppRun.seen(screen.findViewById(R.id.rb_page_2))); // its tap needs the pager a camera has not
        View record = screen.findViewById(R.id.broadcast_standalone_page).findViewById(R.id.image_btn);
        // The record button is driven by a raw ACTION_UP touch event at time 0 and position 0,0
        // rather than performClick.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Intent next = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(ClassRecordVideoActivity.class.getName(), next.getComponent().getClassName());
        // The recordings screen gets the same camera under the same "camearItem" key.
        assertEquals("cam5", ((CameraBean.DataBean) next.getSerializableExtra("camearItem")).getCameraGUID());
    }
}
