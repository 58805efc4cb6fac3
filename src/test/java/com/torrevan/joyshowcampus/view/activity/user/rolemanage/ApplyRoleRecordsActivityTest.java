/*
 * Checks the role application records screen. The records reply is registered before the screen
 * starts, so the first load happens on start and is counted as one request. A synthetic downward
 * drag on the list must then cause a second request whose rows replace the first set. An empty
 * records reply must show the reload page, whose button sends the request again.
 */
package com.torrevan.joyshowcampus.view.activity.user.rolemanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The role application records: a pull-to-refresh list filled from the backend's reply, reloaded
 * by a pull, or by a tap on the empty page.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplyRoleRecordsActivityTest {
    private static final String RECORDS = "AppV2/AppMineCPStudent/userRoleApplyGet";
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        AppRun.login("13800000002");
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void showsTheRecordsAndReloadsOnAPull() throws Exception {
        // userIdent "3" and applyStatus "0" are expected to show as the student-application title
        // and the under-review status; province, city, school and class are expected to be joined
        // without spaces.
        run.reply(RECORDS, "{\"result\":0,\"info\":\"\",\"data\":{\"appliedRoles\":[{\"userIdent\":\"3\","
                + "\"applyStatus\":\"0\",\"province\":\"江苏\",\"city\":\"南京\",\"schoolName\":\"一中\","
                + "\"className\":\"1班\"}]}}");
        ApplyRoleRecordsActivity screen = AppRun.start(ApplyRoleRecordsActivity.class, new Intent());
        run.sent(RECORDS);
        String texts = AppRun.texts(screen);
        assertTrue(texts, texts.contains("学生身份申请") && texts.contains("江苏南京一中1班") && texts.contains("审核中"));
        // Only one request is sent on start.
        assertEquals(1, run.count(RECORDS));

        View list = screen.findViewById(R.id.listview);
        // The drag goes down at y 50, moves to 250 and then 450, and lifts at 450, a 400-pixel
        // pull at x 100.
        float[] ys = {50, 250, 450, 450};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            long now = SystemClock.uptimeMillis();
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, actions[i], 100, ys[i], 0));
        }
        assertTrue(AppRun.until(() -> run.count(RECORDS) == 2 && AppRun.texts(screen).contains("学生身份申请")));
        texts = AppRun.texts(screen);
        // After the reload the title appears exactly once, so the list is refilled rather than
        // appended to.
        assertEquals(texts, texts.indexOf("学生身份申请"), texts.lastIndexOf("学生身份申请"));
    }

    @Test
    public void noRecordsShowTheEmptyPageWhoseTapReloads() throws Exception {
        // An empty appliedRoles array is what leads to the reload page.
        run.reply(RECORDS, "{\"result\":0,\"data\":{\"appliedRoles\":[]}}");
        ApplyRoleRecordsActivity screen = AppRun.start(ApplyRoleRecordsActivity.class, new Intent());
        run.sent(RECORDS);
        assertTrue(AppRun.until(() -> AppRun.texts(screen).contains("点击重新加载")));
        screen.findViewById(R.id.btn_refresh).performClick();
        // Two requests: one on start and one from the reload tap.
        assertTrue(AppRun.until(() -> run.count(RECORDS) == 2));
    }
}
