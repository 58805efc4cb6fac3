/*
 * Drives the class video tab's talk feature end to end against a fake classroom device. setUp
 * stands up three fakes: a microphone that delivers a buffer every 100 ms, an audio encoder, and a
 * local socket that records every byte the app sends. `live` queues the server replies for one
 * course and one role, starts the main screen and switches to live mode. Each test then reads the
 * hint text, the talk button and the bytes the socket heard. The tests cover both kinds of talk:
 * tap to start and tap to stop, or hold to record and release to send.
 */
package com.torrevan.joyshowcampus.view.fragment.myclass.classvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.view.activity.MainActivity;
import com.torrevan.joyshowcampus.view.fragment.myclass.MyClassFragmentTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaCodec;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Talk with the classroom device from the class video tab's live mode: authorisation, the device
 * connection, the class VIP gate (which the course's own teacher passes), a live stream and a held
 * message reaching the device, a held message released outside the button dropped, and the
 * refusals.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassVideoTalkTest {
    /**
     * Request paths for the talk permission check and the device address lookup; tests both queue
     * replies to them and read back what was sent.
     */
    private static final String AUTH = "AppV2/AppCameraIntercomAuthorization/courseSpeakAllowedInfo";
    private static final String CONNECT = "APPDevice/getDeviceConnetedServerInfo";
    private AppRun run;
    private ServerSocket device;
    /**
     * Filled by the listener thread and read by the test thread, so writes and the final read lock
     * on it.
     */
    private final ByteArrayOutputStream heard = new ByteArrayOutputStream();

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        AppRun.login("13800000013");
        MainActivity.pendingRoleType = null;
        // Granted before any screen starts; without microphone permission the talk path would not
        // reach the recorder.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The device's microphone gives a buffer of silence each 100 ms; its encoder makes 100-byte frames.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // Ignores the array and reports it fully read after 100 ms, which paces the stream at
            // one buffer every 100 ms; an interrupt returns 0 bytes so a stopped recorder can end.
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return 0;
                }
                return sizeInBytes;
            }
        });
        // Moving the input position to its limit marks the whole input as consumed; each call then
        // writes one frame of exactly 100 bytes, so the encoder's output is known in size.
        ShadowMediaCodec.addEncoder("audio/mp4a-latm", new ShadowMediaCodec.CodecConfig(64 * 1024, 1024, (in, out) -> {
            in.position(in.limit());
            out.put(new byte[100]);
        }));
        // Port 0 picks a free port on the loopback address with a backlog of one; that port is
        // written into the device address reply, so the app's talk connection lands here.
        device = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        Thread listener = new Thread(() -> {
            // Accepts exactly one connection and appends everything read until the stream ends;
            // errors, such as tearDown closing the socket, end the thread quietly.
            try (Socket s = device.accept(); InputStream in = s.getInputStream()) {
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) > 0; ) {
                    synchronized (heard) {
                        heard.write(b, 0, n);
                    }
                }
            } catch (Exception ignored) {
            }
        });
        // A daemon thread, so a listener still blocked in accept does not keep the test JVM alive.
        listener.setDaemon(true);
        listener.start();
    }

    @After
    public void tearDown() throws Exception {
        // Closed before the app run stops, which frees the port and ends any listener still
        // waiting.
        device.close();
        run.stop();
    }

    /** Starts the tab as this role with today's all-day course, then picks live mode. */
    private MainActivity live(String role, String auth, String onlineStatus, String isVip) throws Exception {
        // The course runs from 00:00:00 to 23:59:59 of the current date, so it counts as in
        // progress whenever the test runs.
        String day = com.torrevan.library.helper.DateUtils.getCurrentDate("yyyy-MM-dd");
        run.reply("AppV2/AppHomeCPStudent/getClassCourseWithShareable", "{\"result\":0,\"data\":[{\"courseVideoGUID\":\"5\","
                + "\"classGUID\":\"c1\",\"courseName\":\"语文\",\"subjectName\":\"语文\",\"startTime\":\"" + day + " 00:00:00\","
                + "\"endTime\":\"" + day + " 23:59:59\",\"teacherGUID\":\"t1\",\"classCameraGUID\":\"c-class\",\"teachingCameraGUID\":\"c-teach\","
                + "\"playableClassroom\":\"0\",\"playablePodium\":\"0\"}]}");
        run.reply("AppV2/AppHomeCPStudent/advertisementCameraPlayWithClassInfo", "{\"result\":0,\"data\":[]}");
        run.reply("AppV2/AppHomeCPStudent/classCameraPlayWithCourseInfo", "{\"result\":0,\"data\":[{\"shareId\":\"share-1\",\"uk\":\"ukey-1\"}]}");
        // auth is spliced in raw as the data value, so a test can give nextAllowedSpeakCourse as
        // an empty array or as an object.
        run.reply(AUTH, "{\"result\":0,\"data\":" + auth + "}");
        // onlineStatus is set per test; the address and port point at the local listener.
        run.reply(CONNECT, "{\"result\":0,\"data\":{\"onlineStatus\":\"" + onlineStatus + "\",\"subDeviceManagerNetAddr\":\"127.0.0.1\","
                + "\"subDeviceManagerPort\":\"" + device.getLocalPort() + "\"}}");
        // serviceAvailable is always 1 here; only isVip varies, and it decides whether non-exempt
        // roles may talk.
        run.reply("AppV2/AppGlobal/isTheClassVip", "{\"result\":0,\"data\":{\"serviceAvailable\":\"1\",\"isVip\":\"" + isVip + "\"}}");
        MainActivity main = MyClassFragmentTest.startAs(run, role, "");
        // The result is not used; the call only checks that the camera play request went out
        // before live mode is picked.
        run.sent("AppV2/AppHomeCPStudent/classCameraPlayWithCourseInfo");
        ((RadioButton) main.findViewById(R.id.live_radio)).setChecked(true);
        run.sent(AUTH);
        // Gives the permission, device and VIP replies time to be handled before the caller reads
        // the hint.
        AppRun.idle(500);
        return main;
    }

    private static String hint(MainActivity main) {
        return ((TextView) main.findViewById(R.id.share_hint_text)).getText().toString();
    }

    /** Waits for the hint to read text, as it does once the replies are handled. */
    private static void hintIs(MainActivity main, String text) {
        // The hint changes only after replies arrive, so polling comes first and the assert then
        // reports the actual text on a timeout.
        AppRun.until(() -> text.equals(hint(main)));
        assertEquals(text, hint(main));
    }

    /** A touch at the button's top left corner, which counts as inside it. */
    private static void touch(View button, int action) {
        touch(button, action, 0);
    }

    /** A touch at (x, x) of the button; a negative x is outside it. */
    private static void touch(View button, int action, float x) {
        // Down time and event time are both now; the touch is dispatched straight to the view, so
        // the view's own bounds test decides inside versus outside.
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, x, 0));
    }

    /** What the device got so far, waiting up to three seconds for the first bytes. */
    private String heard() throws InterruptedException {
        // At most 60 waits of 50 ms (3 s) for the first bytes; it returns as soon as anything has
        // arrived, possibly only part of the stream.
        for (int i = 0; i < 60 && heard.size() == 0; i++) {
            Thread.sleep(50);
        }
        synchronized (heard) {
            return heard.toString(java.nio.charset.StandardCharsets.ISO_8859_1);
        }
    }

    @Test
    public void aClassVipTalksLiveToTheClassroomDevice() throws Exception {
        MainActivity main = live("3", "{\"currentAllowedToSpeak\":1,\"nextAllowedSpeakCourse\":[]}", "2", "1");
        // The permission request carries the class GUID and course name from the course reply (c1
        // and 语文).
        assertEquals("c1|语文", run.sent(AUTH).get("classGUID") + "|" + run.sent(AUTH).get("courseName"));
        // The class camera c-class is used as the device, not the teaching camera c-teach.
        assertEquals("c-class", run.sent(CONNECT).get("deviceGUID"));
        hintIs(main, "点击广播");

        View talk = main.findViewById(R.id.talk_button);
        // For this role a single tap, an ACTION_UP inside the button, starts streaming; no hold is
        // needed.
        touch(talk, MotionEvent.ACTION_UP);
        String got = heard();
        // The stream opens with a text line starting with u-1 and c-class and ending in " 4";
        // encoded audio bytes follow on the next line.
        assertTrue(got, got.startsWith("u-1 c-class ") && got.contains(" 4\n\u00ff\u00f1"));
        // Streams for about two seconds; the second tap then stops it and the hint changes to
        // 点击即刻广播.
        AppRun.idle(2100);
        touch(talk, MotionEvent.ACTION_UP);
        AppRun.idle(100);
        assertEquals("点击即刻广播", hint(main));
    }

    @Test
    public void aParentsHeldMessageCountsSecondsAndIsSentOnRelease() throws Exception {
        MainActivity main = live("4", "{\"currentAllowedToSpeak\":1,\"nextAllowedSpeakCourse\":[]}", "2", "1");
        // Role 4 gets the hold-to-talk hint instead of the tap hint.
        hintIs(main, "长按最长可讲8秒");
        View talk = main.findViewById(R.id.talk_button);
        talk.performLongClick();
        AppRun.idle(1200);
        // After 1.2 s of holding, the hint shows the elapsed time as 0:01.
        assertEquals("0:01", hint(main));
        // Nothing reaches the device while the button is held; the message is sent only on
        // release.
        assertEquals("", heard.toString());
        Thread.sleep(300);
        touch(talk, MotionEvent.ACTION_UP);
        String got = heard();
        assertTrue(got, got.startsWith("u-1 c-class ") && got.contains(" 4\n\u00ff\u00f1"));
        // After an inside release, the hint goes back to the hold prompt.
        assertEquals("长按最长可讲8秒", hint(main));
    }

    @Test
    public void aParentsHeldMessageReleasedOutsideTheButtonIsDropped() throws Exception {
        MainActivity main = live("4", "{\"currentAllowedToSpeak\":1,\"nextAllowedSpeakCourse\":[]}", "2", "1");
        View talk = main.findViewById(R.id.talk_button);
        talk.performLongClick();
        AppRun.idle(1200);
        assertEquals("0:01", hint(main));
        // A release at (-50, -50) lies outside the button, so it cancels rather than sends.
        touch(talk, MotionEvent.ACTION_UP, -50);
        AppRun.idle(100);
        assertEquals("长按最长可讲8秒", hint(main));
        Thread.sleep(1000);
        // A full second after the cancel, still not one byte has reached the device.
        assertEquals(0, heard.size());
    }

    @Test
    public void withoutTheClassVipTalkIsOff() throws Exception {
        // Same role as the first test, but with isVip 0: the hint asks for membership and the
        // button is disabled.
        MainActivity main = live("3", "{\"currentAllowedToSpeak\":1,\"nextAllowedSpeakCourse\":[]}", "2", "0");
        hintIs(main, "使用对讲功能需开通会员");
        assertFalse(main.findViewById(R.id.talk_button).isEnabled());
    }

    @Test
    public void theCoursesOwnTeacherTalksWithoutTheClassVip() throws Exception {
        // Role 2 talks even with isVip 0, which shows the VIP gate does not apply to it.
        MainActivity main = live("2", "{\"currentAllowedToSpeak\":1,\"nextAllowedSpeakCourse\":[]}", "2", "0");
        hintIs(main, "点击广播");
        assertTrue(main.findViewById(R.id.talk_button).isEnabled());
    }

    @Test
    public void aLaterAllowedCourseIsNamed() throws Exception {
        // currentAllowedToSpeak 0 with an object for the next course makes the hint name that
        // course.
        MainActivity main = live("3", "{\"currentAllowedToSpeak\":0,\"nextAllowedSpeakCourse\":{\"courseName\":\"英语\","
                + "\"startTime\":\"2026-01-01 10:00:00\",\"endTime\":\"2026-01-01 10:45:00\"}}", "2", "1");
        // Only the clock part of startTime and endTime appears in the hint, framed as today, with
        // the course name after it.
        hintIs(main, "播放今日10:00:00-10:45:00的英语可对讲");
    }

    @Test
    public void anOfflineDeviceIsTriedOnceOnEachCamera() throws Exception {
        // onlineStatus 0 reports the device offline; live is called for its effect and the
        // returned screen is unused.
        live("3", "{\"currentAllowedToSpeak\":1,\"nextAllowedSpeakCourse\":[]}", "0", "1");
        AppRun.idle(500);
        // Exactly two address lookups are made, one for each camera GUID in the course, c-class
        // and c-teach.
        assertEquals(2, run.count(CONNECT));
    }
}
