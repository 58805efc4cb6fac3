package com.torrevan.joyshowcampus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrevan.backend.BackendStandIn;
import com.torrevan.joyshowcampus.bean.user.login.LoginInfoBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.library.dialog.LoadingDialogManager;
import com.torrevan.library.helper.PreferenceHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/**
 * Test helper: a backend stand-in on a data folder the test writes, the app's cache cleared, and
 * small steps to start screens, wait for replies and read what a screen or the stand-in shows.
 */
public final class AppRun {
    /** The main screen, named so a test of a screen that opens it needs no more than that screen. */
    public static final String MAIN = "com.torrevan.joyshowcampus.view.activity.MainActivity";
    public final File data;
    public final BackendStandIn server;

    public AppRun() throws Exception {
        data = Files.createTempDirectory("backend").toFile();
        server = BackendStandIn.startForApp(data);
        // The app keeps its preferences helper, loading dialog and caches in statics; each test starts clean.
        Field prefs = PreferenceHelper.class.getDeclaredField("instance");
        prefs.setAccessible(true);
        prefs.set(null, null);
        Field loading = LoadingDialogManager.class.getDeclaredField("instance");
        loading.setAccessible(true);
        loading.set(null, null);
        UserInfoCache.setLoginInfo(null);
        UserInfoCache.setUserRoleInfo(null);
        UserInfoCache.setCurRoleInfo(null);
        cn.sharesdk.onekeyshare.OnekeyShare.shareSucceeds = false;
    }

    /** Serves json at path (e.g. "AppV2/AppGlobal/login"). */
    public AppRun reply(String path, String json) throws Exception {
        File file = new File(data, path + ".json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        return this;
    }

    /** Caches a logged-in user with this phone, as a login reply would. */
    public static void login(String phone) {
        LoginInfoBean.DataBean user = new LoginInfoBean.DataBean();
        user.setCloudUserGUID("u-1");
        user.setCloudUserPhoneNumber(phone);
        UserInfoCache.setLoginInfo(user);
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return launch(type, intent).get();
    }

    /** As start(), keeping the controller that turns the device for the activity. */
    public static <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle(300);
        return controller;
    }

    /** Runs the main looper and clock for the given time, letting replies from other threads in. */
    public static void idle(long millis) {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Runs the looper until the condition holds (a reply handled), for at least 200 steps and 20 s
     * (a loaded machine loads the HTTP classes slowly); returns it.
     */
    public static boolean until(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        for (int i = 0; i < 200 || System.currentTimeMillis() < end; i++) {
            if (condition.getAsBoolean()) {
                return true;
            }
            idle(100);
        }
        return false;
    }

    /** Waits until the stand-in got a request for path, for at least 100 steps and 5 s; returns its fields. */
    public Map<String, String> sent(String path) {
        long end = System.currentTimeMillis() + 5000;
        for (int i = 0; i < 100 || System.currentTimeMillis() < end; i++) {
            for (BackendStandIn.Recorded r : server.requests()) {
                if (r.path.equals("/" + path)) {
                    idle(400);
                    return r.fields;
                }
            }
            idle(50);
        }
        return null;
    }

    /** How many requests for path the stand-in got so far. */
    public int count(String path) {
        int n = 0;
        for (BackendStandIn.Recorded r : server.requests()) {
            n += r.path.equals("/" + path) ? 1 : 0;
        }
        return n;
    }

    /** The activity class the app started last, or null. */
    public static String next() {
        Intent intent = nextIntent();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The next intent the app started an activity with, or null. */
    public static Intent nextIntent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The visible texts of the activity, its shown dialogs and the latest toast, one a line. */
    public static String texts(Activity activity) {
        idle(50);
        StringBuilder out = new StringBuilder(String.valueOf(ShadowToast.getTextOfLatestToast())).append('\n');
        collect(activity.getWindow().getDecorView(), out);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                collect(dialog.getWindow().getDecorView(), out);
            }
        }
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Taps the first row of the list whose texts hold text: the row's own listener, else the list's. */
    public static void tapRow(android.widget.AdapterView<?> list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            StringBuilder texts = new StringBuilder();
            collect(row, texts);
            if (texts.indexOf(text) >= 0) {
                if (!row.performClick()) {
                    list.performItemClick(row, i, list.getAdapter().getItemId(i));
                }
                idle(300);
                return;
            }
        }
        throw new AssertionError(text + " is in no row");
    }

    /** Taps the first view under root that shows text and handles the tap; false if none does. */
    public static boolean tap(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root.performClick();
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (tap(((ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lays the view's window out at 720x1280 px, the phone the screens are checked on; whether the
     * view is then shown there with a width and a height, so a user can see and tap it.
     */
    public static boolean seen(View view) {
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0;
    }

    /**
     * Touches the middle of the shown word under root, laid out as seen() does, as a finger would:
     * the view that listens at that spot gets the tap.
     */
    public static void touch(View root, String text) {
        TextView word = find(root, text);
        if (word == null || !seen(word)) {
            throw new AssertionError(text + " is not shown");
        }
        int[] at = new int[2];
        word.getLocationInWindow(at);
        float x = at[0] + word.getWidth() / 2f;
        float y = at[1] + word.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        word.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        word.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(300);
    }

    private static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView word = find(((ViewGroup) root).getChildAt(i), text);
            if (word != null) {
                return word;
            }
        }
        return null;
    }

    /** Clicks a button (DialogInterface.BUTTON_POSITIVE / NEGATIVE) of the latest dialog. */
    public static void click(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle(100);
    }

    /** Types text into the text field of the screen. */
    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    public static void pref(String key, Object value) {
        PreferenceHelper.getInstance().put(key, value);
    }

    /** Lets the app read a mounted, roomy external storage and puts a small picture there; its path. */
    public static String photo(String name) throws java.io.IOException {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 20000, 20000, 20000);
        File photo = new File(app.getExternalCacheDir(), name);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(60, 60, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return photo.getPath();
    }

    public void stop() {
        // Lets replies still on their way reach their screens now rather than in the next test.
        idle(500);
        server.stop();
    }
}
