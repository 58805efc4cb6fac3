/*
 * Checks how the notification dialog handles two notice codes, and the role application records
 * screen, against a fake server. setUp creates the server and logs in before each test, so each
 * offline notice has a session to end; tearDown stops the server. The dialog tests start
 * ShowNotificationDialogActivity with a notifyCode and notifyContent, press one dialog button,
 * then check the login state and which screen starts next. The records test loads one application,
 * finds its clickable row through row, and starts the progress screen from the intent that the
 * click produced.
 */
package com.torrevan.joyshowcampus.view.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.engine.AppHelper;
import com.torrevan.joyshowcampus.view.activity.GuideActivity;
import com.torrevan.joyshowcampus.view.activity.common.dialog.ShowNotificationDialogActivity;
import com.torrevan.joyshowcampus.view.activity.user.login.PwdLoginActivity;
import com.torrevan.joyshowcampus.view.activity.user.rolemanage.ApplyRoleActivity;
import com.torrevan.joyshowcampus.view.activity.user.rolemanage.ApplyRoleProgressActivity;
import com.torrevan.joyshowcampus.view.activity.user.rolemanage.ApplyRoleRecordsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The push notification dialog and the role applications with their progress.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonScreensTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        // Each test starts logged in, so the offline notice tests can show the login being
        // cleared.
        AppRun.login("13800000014");
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** The clickable row that holds the text. */
    private static View row(View view, String text) {
        // Depth-first search. At the first TextView whose text matches exactly, it climbs the
        // parents until it reaches one with a click listener and returns that view.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            // Precondition: some ancestor of the matched text must handle clicks, because the
            // climb only stops at a view with a listener.
            while (!view.hasOnClickListeners()) {
                view = (View) view.getParent();
            }
            return view;
        }
        // A view that is not a ViewGroup fails the loop condition at once, so a leaf that does not
        // match falls through to null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = row(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theOfflineNoticeLogsOutAndOffersTheLogin() {
        // Code 100001 with the offline text: the positive button must clear the login and open the
        // password login screen.
        Intent notice = new Intent().putExtra("notifyCode", "100001").putExtra("notifyContent", "您的账号已在别处登录");
        Activity dialog = AppRun.start(ShowNotificationDialogActivity.class, notice);
        assertTrue(AppRun.texts(dialog).contains("您的账号已在别处登录"));
        AppRun.click(DialogInterface.BUTTON_POSITIVE);
        assertFalse(AppHelper.isLoggedIn());
        assertEquals(PwdLoginActivity.class.getName(), AppRun.next());
    }

    @Test
    public void theOfflineNoticeMayQuitTheApp() {
        // A screen that is already open lets the test show that quitting finishes it, not just the
        // dialog.
        Activity guide = AppRun.start(GuideActivity.class, new Intent());
        Intent notice = new Intent().putExtra("notifyCode", "100001").putExtra("notifyContent", "您的账号已在别处登录");
        AppRun.start(ShowNotificationDialogActivity.class, notice);
        // The negative button also logs out, finishes the open screen and starts no new one.
        AppRun.click(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(AppHelper.isLoggedIn());
        assertTrue(guide.isFinishing());
        assertNull(AppRun.next());
    }

    @Test
    public void aRefusedApplicationOffersToApplyAgain() {
        // Code 100002 with a refused-review text: the positive button starts a new application and
        // closes the dialog.
        Intent notice = new Intent().putExtra("notifyCode", "100002").putExtra("notifyContent", "身份审核未通过");
        Activity dialog = AppRun.start(ShowNotificationDialogActivity.class, notice);
        AppRun.click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(ApplyRoleActivity.class.getName(), AppRun.next());
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void myApplicationsAreListedAndOneShowsItsProgress() throws Exception {
        // One application with applyStatus 0 and an empty checkDesc. The list joins province,
        // city, school and class into one line.
        run.reply("AppV2/AppMineCPStudent/userRoleApplyGet", "{\"result\":0,\"data\":{\"appliedRoles\":[{"
                + "\"userIdent\":\"3\",\"applyStatus\":\"0\",\"province\":\"江苏\",\"city\":\"南京\",\"schoolName\":\"一中\","
                + "\"grade\":\"一年级\",\"className\":\"一班\",\"createTime\":\"2026-12-01\",\"checkDesc\":\"\"}]}}");
        Activity records = AppRun.start(ApplyRoleRecordsActivity.class, new Intent());
        run.sent("AppV2/AppMineCPStudent/userRoleApplyGet");
        // The list fills only after the reply arrives, so until retries the check instead of
        // reading the text once.
        assertTrue(AppRun.until(() -> AppRun.texts(records).contains("江苏南京一中一班")));
        // applyStatus 0 is shown with the under-review label, whose clickable row opens the
        // progress screen.
        row(records.getWindow().getDecorView(), "审核中").performClick();
        // The intent is taken from the records screen and used to start the progress screen, so
        // that screen gets exactly the extras the row put in.
        Intent progress = org.robolectric.Shadows.shadowOf(records).getNextStartedActivity();
        assertEquals(ApplyRoleProgressActivity.class.getName(), progress.getComponent().getClassName());
        Activity shown = AppRun.start(ApplyRoleProgressActivity.class, progress);
        assertTrue(AppRun.texts(shown).contains("一年级"));
        // The empty checkDesc is shown as this placeholder text.
        assertTrue(AppRun.texts(shown).contains("无"));
    }
}
