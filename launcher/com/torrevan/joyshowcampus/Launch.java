/*
 * Runs the app's launcher activity, or the one named by -Dactivity, under Robolectric against a
 * local backend started from a data folder. It then follows the activities the app starts and
 * prints what each one shows. launch sets the server property, starts the backend and builds the
 * intent. start builds each activity, drives the main looper and prints its visible texts and any
 * showing dialogs through print. save draws the last activity and its dialogs into a PNG through
 * draw. The backend's recorded requests are printed last, and then the backend is stopped.
 */
package com.torrevan.joyshowcampus;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrevan.backend.BackendStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app under Robolectric, its host, as Android would. It starts the backend
 * stand-in on 127.0.0.1 (port -Dport, default 18733) serving the data folder -Ddata (default
 * launcher/data), which points the app at it. Robolectric creates the manifest's Application
 * (MyApplication) first; this then starts the LAUNCHER activity (or the one
 * given by -Dactivity, with -Dextras=k=v,k=v), runs the main looper and clock, follows each activity
 * that the app starts, prints each screen's visible texts and saves a PNG of the last screen
 * (-Dshot, default target/launch.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

    @Test
    public void launch() throws Exception {
        System.setProperty(BackendStandIn.SERVER_PROPERTY, "http://127.0.0.1:" + System.getProperty("port", "18733") + "/");
        BackendStandIn backend = BackendStandIn.startForApp(new File(System.getProperty("data", "launcher/data")));
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String name = System.getProperty("activity", "");
        // An empty -Dactivity falls back to the first activity that matches MAIN/LAUNCHER for the
        // app's package, and get(0) throws if none matches.
        if (name.isEmpty()) {
            name = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(intent, 0).get(0).activityInfo.name;
        }
        // Only the first '=' splits a pair, so "id=a=b" puts key "id" with the value "a=b". Pairs
        // without '=' are skipped, including the single empty pair that an empty -Dextras yields.
        for (String pair : System.getProperty("extras", "").split(",")) {
            if (pair.contains("=")) {
                intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        Activity activity = start(name, intent);
        // At most nine further activities are followed. The loop stops early when no started
        // intent is left or when an intent has no explicit component.
        for (int screens = 1; screens < 10; screens++) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                break;
            }
            activity = start(next.getComponent().getClassName(), next);
        }
        // Only the last activity reached is drawn.
        save(activity, new File(System.getProperty("shot", "target/launch.png")));
        for (BackendStandIn.Recorded request : backend.requests()) {
            System.out.println("backend got: " + request);
        }
        backend.stop();
    }

    private Activity start(String name, Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // The 30 rounds move the main looper's clock 500 ms each, 15 s in all. The 100 ms real
        // sleeps give other threads time to post work to the main looper.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
        }
        System.out.println("=== " + name + (activity.isFinishing() ? " (finished)" : ""));
        print(activity.getWindow().getDecorView());
        // isShowing leaves out dialogs that are no longer on screen.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("--- dialog");
                print(dialog.getWindow().getDecorView());
            }
        }
        return activity;
    }

    private static void print(View view) {
        // A view that is not shown skips its whole subtree, since isShown also fails when any
        // ancestor is not visible.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void save(Activity activity, File file) throws Exception {
        // 720x1280 px is the qualifiers' 360dp x 640dp screen at the 2x density of xhdpi.
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(activity.getWindow().getDecorView(), canvas, 720, 1280);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                // A black layer at alpha 120 dims everything drawn so far before each showing
                // dialog.
                canvas.drawARGB(120, 0, 0, 0);
                View decor = dialog.getWindow().getDecorView();
                // The dialog is 640 px wide, leaving 40 px on each side of 720, and at most 1280
                // px high. A measured height of 400 gives a translate of (1280 - 400) / 2 = 440,
                // which centres it vertically.
                decor.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
                decor.layout(0, 0, 640, decor.getMeasuredHeight());
                canvas.save();
                canvas.translate(40, (1280 - decor.getMeasuredHeight()) / 2f);
                decor.draw(canvas);
                canvas.restore();
            }
        }
        // getAbsoluteFile gives a bare name such as "shot.png" a parent directory; a plain
        // getParentFile would return null for it.
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }

    private static void draw(View view, Canvas canvas, int width, int height) {
        // Measuring and laying out at exactly the bitmap size makes the view fill the canvas
        // whatever its earlier layout was.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        view.draw(canvas);
    }
}
