/*
 * Shows short messages either as a single reused Toast or as a TSnackbar attached to the decor
 * view of the current activity. Toasts are posted to the main-thread handler and share one Toast
 * instance. Every snackbar helper ends in makeSnackbarFull. That method drops null or empty text
 * and needs a current activity with a window. It lets the network-failure string through at most
 * once per 2000 ms, using the shared lastToastTime.
 */
package com.torrevan.library.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.torrevan.library.R;
import com.torrevan.library.widget.snackbar.SnackbarType;
import com.torrevan.library.widget.snackbar.TSnackbar;

/**
 * Toast 工具包
 */
public class ToastUtil {
    private static final Object lock = new Object();
    private static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Created on the first showToast and reused afterwards, so it keeps the Context passed to that
     * first call.
     */
    private static Toast toast = null;

    private static String tag = "ToastUtil";
    /**
     * Time of the last network-failure snackbar that was let through; it starts at 0, so the first
     * check passes.
     */
    private static long lastToastTime;

    /**
     * @param interval 在 interval 毫秒内不再次提示
     * @return 距上次提示是否已超过间隔时间
     */
    private static boolean isIntervalElapsed(long interval) {
        long now = System.currentTimeMillis();
        long gap = now - lastToastTime;
        // Only a passing check moves lastToastTime, so rejected calls don't extend the wait. For
        // example, if the last one was shown at 10000, a call at 11500 (gap 1500) fails, and one
        // at 12100 (gap 2100) passes and records 12100.
        if (gap > interval) {
            lastToastTime = System.currentTimeMillis();
            return true;
        } else {
            return false;
        }
    }


    /**
     * @param context  上下文
     * @param resource 通过string 资源搜索的文本
     */
    public static TSnackbar makeSnackbarRes(Context context, int resource) {
        return makeSnackbarResFull(context, resource, -1, null, 0);
    }

    /**
     * @param context 上下文
     * @param text    文本
     */
    public static TSnackbar makeSnackbar(Context context, String text) {
        return makeSnackbarFull(context, text, -1, null, 0);
    }

    public static TSnackbar makeSnackbarWithDuration(Context context, String text, int duration) {
        return makeSnackbarFull(context, text, duration, null, 0);
    }

    public static void showToast(final Context context, final CharSequence text, final int duration) {
        if (StringUtils.isEmpty(text.toString())) return;
        // The runnable runs on the main thread, so this method can be called from any thread.
        handler.post(new Runnable() {
            public void run() {
                synchronized (lock) {
                    // Reusing the instance makes quick successive calls update one toast in place
                    // rather than showing several in turn.
                    if (toast != null) {
                        toast.setText(text);
                        toast.setDuration(duration);
                    } else {
                        toast = Toast.makeText(context, text, duration);
                    }
                    toast.show();
                }
            }
        });
    }

    public static void showShortToast(Context context, String text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * @param resource 通过string 资源搜索的文本
     */
    public static void showRes(Context context, int resource) {
        showShortToast(context, context.getString(resource));
    }


    /**
     * 显示默认提示条
     *
     * @param context  上下文
     * @param resource 通过string 资源搜索的文本
     * @param duration 时长
     * @param typeEnum 类型 {@link SnackbarType}
     * @param bgColor  指定背景颜色
     */
    public static TSnackbar makeSnackbarResFull(Context context, int resource, int duration, SnackbarType typeEnum, int
            bgColor) {
        return makeSnackbarFull(context, context.getString(resource), duration, typeEnum, bgColor);
    }

    /**
     * 显示默认提示条
     *
     * @param context  上下文
     * @param text     要显示的文本
     * @param duration 持续时间
     * @param typeEnum 提示类型 {@link SnackbarType}
     * @param bgColor  指定背景颜色
     */
    public static TSnackbar makeSnackbarFull(Context context, CharSequence text, int duration, SnackbarType typeEnum, int
            bgColor) {
        if (text == null) return null;
        if (StringUtils.isEmpty(text.toString())) return null;
        // Each guard returns null instead of throwing, so callers must handle a null snackbar.
        if (ActivityUtils.getCurrentActivity() == null) return null;
        if (ActivityUtils.getCurrentActivity().getWindow() == null) return null;
        View view = ActivityUtils.getCurrentActivity().getWindow().getDecorView();
        if (view == null) return null;
        // 网络失败提示在 2 秒内只显示一次
        if (text.toString().equals(context.getResources().getString(R.string.net_fail))) {
            if (!isIntervalElapsed(2000)) {
                Logger.debug(tag, "shouldNotifyNoNet:true");
                return null;
            }
        }
        TSnackbar TSnackbar = com.torrevan.library.widget.snackbar.TSnackbar.make(view, text, duration, bgColor);
        // The network-failure text always gets the WARNING type, whatever typeEnum is. For other
        // text, a null typeEnum leaves the type that TSnackbar.make set.
        if (text.toString().equals(context.getResources().getString(R.string.net_fail))) {
            TSnackbar.setType(SnackbarType.WARNING);
        } else {
            if (typeEnum != null) {
                TSnackbar.setType(typeEnum);
            }
        }
        TSnackbar.show();
        return TSnackbar;
    }

    /**
     * 显示指定类型的提示条
     *
     * @param context  上下文
     * @param text     文本
     * @param typeEnum 提示类型
     */
    public static TSnackbar makeSnackbarWithAction(Context context, String text, SnackbarType typeEnum) {
        return makeSnackbarFull(context, text, -1, typeEnum, 0);
    }
}
