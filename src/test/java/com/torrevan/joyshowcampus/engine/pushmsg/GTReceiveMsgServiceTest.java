/*
 * Feeds pushed notices to GTReceiveMsgService the way the push SDK delivers them. push builds a
 * JSON payload, wraps it with GTIntentService.messageIntent, creates and starts the service
 * through Robolectric, then idles. Tests read the posted notifications from the
 * NotificationManager shadow and the intents saved in their content PendingIntents. Each test logs
 * in on a fresh AppRun. The static AppStartActivity.policyAccepted is forced to true in setUp and
 * restored in tearDown. inBackground reports the process as cached to ActivityManager.
 */
package com.torrevan.joyshowcampus.engine.pushmsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;

import com.igexin.sdk.GTIntentService;
import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.engine.AppHelper;
import com.torrevan.joyshowcampus.view.activity.AppStartActivity;
import com.torrevan.joyshowcampus.view.activity.common.dialog.ShowNotificationDialogActivity;
import com.torrevan.joyshowcampus.view.activity.mine.setting.userinfo.ModifyNickNameActivity;
import com.torrevan.joyshowcampus.view.activity.user.login.PwdLoginActivity;
import com.torrevan.joyshowcampus.view.activity.user.rolemanage.ApplyRoleActivity;
import com.torrevan.library.helper.ActivityUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

/**
 * A pushed notice (codes 100001-100010), handed to the app's push service as the push SDK does:
 * in front it shows a notification on the app's channel that opens the screen on top (the start
 * screen when none is), in the background a notification that opens the notice dialog; the
 * offline notice also logs out; code 100005 is ignored.
 */
@RunWith(RobolectricTestRunner.class)
public class GTReceiveMsgServiceTest {
    /**
     * The Robolectric application, used for system services and for reading started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private AppRun run;
    /**
     * Holds policyAccepted as it was before the test so tearDown can put it back.
     */
    private boolean accepted;

    @Before
    public void setUp() throws Exception {
        // Each test logs in before any notice is pushed; the offline notice test relies on that to
        // see a logout.
        run = new AppRun();
        AppRun.login("13800000006");
        accepted = AppStartActivity.policyAccepted;
        AppStartActivity.policyAccepted = true;
    }

    @After
    public void tearDown() {
        run.stop();
        AppStartActivity.policyAccepted = accepted;
    }

    private void push(String code, String title, String content) {
        // Payload fields are notifyCode, notifyTitle and notifyContent, encoded as UTF-8. Values
        // are joined without escaping, so they must hold no quote or backslash.
        byte[] payload = ("{\"notifyCode\":\"" + code + "\",\"notifyTitle\":\"" + title
                + "\",\"notifyContent\":\"" + content + "\"}").getBytes(StandardCharsets.UTF_8);
        // Uses "t1" and "m1" as the two ids of the message intent. The service is started with
        // flags 0 and start id 1.
        Robolectric.buildService(GTReceiveMsgService.class,
                GTIntentService.messageIntent(app, GTReceiveMsgService.class, "t1", "m1", payload))
                .create().startCommand(0, 1);
        // Runs the work the service posts, for 100 ms, before the caller inspects notifications.
        AppRun.idle(100);
    }

    /**
     * Returns every notification posted so far, in the shadow's order; tests read index 0.
     */
    private List<Notification> shown() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    /**
     * Joins title and text with "|", giving for example "运动会|周五下午在操场举行".
     */
    private static String title(Notification n) {
        return n.extras.getCharSequence(Notification.EXTRA_TITLE) + "|" + n.extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    private void inBackground() {
        // A single process named after the app's package, marked IMPORTANCE_CACHED, replaces
        // ActivityManager's process list so the app reads as being in the background.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = app.getPackageName();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
    }

    @Test
    public void aCustomNoticeShowsTheServersTitleAndWithNoScreenOpenLeadsToTheStart() {
        // Clears the tracked current activity so no screen is on top, and the tap must lead to
        // AppStartActivity.
        ActivityUtils.currentActivity = null;
        push("100009", "运动会", "周五下午在操场举行");
        assertEquals("运动会|周五下午在操场举行", title(shown().get(0)));
        Intent tap = shadowOf(shown().get(0).contentIntent).getSavedIntent();
        // Compares component and notifyCode in one string, for example the AppStartActivity name
        // followed by " 100009".
        assertEquals(AppStartActivity.class.getName() + " 100009", tap.getComponent().getClassName() + " " + tap.getStringExtra("notifyCode"));
        assertEquals("cid_001", shown().get(0).getChannelId());
        // The notification must name channel cid_001, and that channel must exist in
        // NotificationManager.
        assertTrue(app.getSystemService(NotificationManager.class).getNotificationChannel("cid_001") != null);
    }

    @Test
    public void aClassNoticeInFrontOpensTheScreenOnTopWithItsDialog() {
        // A created and resumed ModifyNickNameActivity serves as the screen on top.
        ActivityController<ModifyNickNameActivity> top = Robolectric.buildActivity(ModifyNickNameActivity.class).setup();
        // The title is left empty; the expected notification title 班级通知 comes from code 100004.
        push("100004", "", "明天停课");
        Notification notice = shown().get(0);
        assertEquals("班级通知|明天停课", title(notice));
        Intent tap = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(ModifyNickNameActivity.class.getName(), tap.getComponent().getClassName());

        // Delivering the tap intent to the top screen through newIntent must start the notice
        // dialog screen.
        top.newIntent(tap);
        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals(ShowNotificationDialogActivity.class.getName(), dialog.getComponent().getClassName());
        ShowNotificationDialogActivity screen = AppRun.start(ShowNotificationDialogActivity.class, dialog);
        String texts = AppRun.texts(screen);
        // Passes the collected texts as the failure message, so a failing run shows what the
        // dialog held.
        assertTrue(texts, texts.contains("明天停课") && texts.contains("知道啦"));
    }

    @Test
    public void theOfflineNoticeLogsOutAndPointsAtTheLogin() {
        push("100001", "", "账号在另一台设备登录");
        // The login state is already cleared right after the push.
        assertFalse(AppHelper.isLoggedIn());
        Intent tap = shadowOf(shown().get(0).contentIntent).getSavedIntent();
        assertEquals(PwdLoginActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void inTheBackgroundARefusedReviewAsksToApplyAgain() {
        // Marks the app as in the background before the push, so the notice starts no screen
        // directly.
        inBackground();
        push("100002", "", "身份审核未通过");
        assertNull(shadowOf(app).getNextStartedActivity());
        Intent dialog = shadowOf(shown().get(0).contentIntent).getSavedIntent();
        assertEquals(ShowNotificationDialogActivity.class.getName() + " 100002",
                dialog.getComponent().getClassName() + " " + dialog.getStringExtra("notifyCode"));
        ShowNotificationDialogActivity screen = AppRun.start(ShowNotificationDialogActivity.class, dialog);
        assertTrue(AppRun.texts(screen).contains("身份审核未通过"));
        // The positive button of the dialog must start ApplyRoleActivity.
        AppRun.click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(ApplyRoleActivity.class.getName(), AppRun.next());
    }

    @Test
    public void theIgnoredCodeShowsNothing() {
        push("100005", "", "同步");
        // Code 100005 posts no notification and starts no activity.
        assertTrue(shown().isEmpty());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
