/*
 * Gathers window and display helpers: dp-to-pixel conversion, usable versus full display size, a
 * navigation-bar check built on comparing the two, elapsed-time text, and SDK-dependent
 * full-screen toggling. Every size helper reads the window's default display; the real-size pair
 * calls getRealMetrics reflectively and reports 0 when that fails. formatTime writes through one
 * static Formatter over a shared StringBuilder.
 */
package com.ralviria.media.widget.util;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Method;
import java.util.Formatter;
import java.util.Locale;

public class ScreenUtil {
    /**
     * Shared by every formatTime call; its contents are reset at the start of each call.
     */
    private static StringBuilder builder = new StringBuilder();
    private static Formatter formatter = new Formatter(builder, Locale.getDefault());

    /**
     * 根据手机的分辨率从 dp(像素) 的单位 转成为 px(像素)
     */
    public static int dpToPx(Context context, float dpValue) {
        // Rounds to nearest by adding 0.5 before truncating: 10dp at density 2.75 gives 27.5 + 0.5
        // = 28px.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static boolean isZero(int value) {
        return value == 0;
    }

    public static boolean isOne(int value) {
        return value == 1;
    }

    /**
     * Full display height including system decorations, or 0 if the reflective getRealMetrics call
     * throws.
     */
    public static int getRealHeight(Window window) {
        Display display = window.getWindowManager().getDefaultDisplay();

        int realHeight = 0;
        DisplayMetrics dm = new DisplayMetrics();

        try {
            @SuppressWarnings("unchecked")
            Class<Display> c = (Class<Display>) Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            realHeight = dm.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return realHeight;
    }

    /**
     * Same as getRealHeight but returns the width, again 0 on failure.
     */
    public static int getRealWidth(Window window) {
        Display display = window.getWindowManager().getDefaultDisplay();

        int realWidth = 0;
        DisplayMetrics dm = new DisplayMetrics();

        try {
            @SuppressWarnings("unchecked")
            Class<Display> c = (Class<Display>) Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            realWidth = dm.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return realWidth;
    }

    /**
     * Usable area from getMetrics, which can be smaller than the real size when system bars take
     * space.
     */
    public static int getHeight(Window window) {
        DisplayMetrics dm = new DisplayMetrics();
        Display d = window.getWindowManager().getDefaultDisplay();
        d.getMetrics(dm);
        return dm.heightPixels;
    }

    public static int getWidth(Window window) {
        DisplayMetrics dm = new DisplayMetrics();
        Display d = window.getWindowManager().getDefaultDisplay();
        d.getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Converts milliseconds to hh:mm:ss after truncating to whole seconds: 3725000 becomes 3725
     * seconds, split into 1 hour, 2 minutes and 5 seconds, giving 01:02:05.
     */
    public static String formatTime(long time) {
        int ms = (int) time / 1000;

        int seconds = ms % 60;
        int minutes = (ms / 60) % 60;
        int hours = ms / 3600;
        // Clears text from the previous call, since the formatter appends to the shared builder.
        builder.setLength(0);

        return hours > 0 ? formatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString()
                : formatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
    }

    /**
     * Treats any gap between usable and real size as a navigation bar; when the reflective lookups
     * return 0 no gap is seen and the result is false.
     */
    public static boolean hasNavigationBar(Window window) {
        int displayWidth = getWidth(window);
        int displayHeight = getHeight(window);
        int realWidth = getRealWidth(window);
        int realHeight = getRealHeight(window);

        return (displayWidth < realWidth) || (displayHeight < realHeight);
    }

    public static void setFullScreen(Window window, boolean hideStatusBar) {
        // Applies the richest flag set the SDK supports and changes nothing below Ice Cream
        // Sandwich; only KitKat and later add IMMERSIVE_STICKY, so a swipe reveals the navigation
        // bar only temporarily.
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= Build.VERSION_CODES.KITKAT) {
            if (hideStatusBar)
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            int flag = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            window.getDecorView().setSystemUiVisibility(flag);
        } else if (sdk >= Build.VERSION_CODES.JELLY_BEAN) {
            if (hideStatusBar)
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            int flag = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;

            window.getDecorView().setSystemUiVisibility(flag);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (hideStatusBar)
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    /**
     * @param showStatusBar 是否只清除全屏标识，保留原有状态栏
     */
    public static void clearFullScreen(Window window, boolean showStatusBar) {
        // With showStatusBar true only FLAG_FULLSCREEN is cleared; with false the system UI
        // visibility is also reset so the navigation bar returns. Below Ice Cream Sandwich nothing
        // is changed.
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= Build.VERSION_CODES.JELLY_BEAN) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            if (!showStatusBar)
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        } else if (sdk >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            if (!showStatusBar)
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }
}
