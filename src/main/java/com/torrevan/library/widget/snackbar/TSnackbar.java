package com.torrevan.library.widget.snackbar;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torrevan.library.R;

/**
 * 顶部提示条: a text bar laid over the top of the given view (the activity's decor view), removed
 * after its duration (a LENGTH_INDEFINITE bar only by {@link #dismiss()}), when its callback is told.
 */
public class TSnackbar {

    /** Duration values as in the design-library snackbar. */
    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;

    /** Event passed to {@link Callback#onDismissed} when the duration ran out. */
    public static final int DISMISS_EVENT_TIMEOUT = 2;
    /** Event passed to {@link Callback#onDismissed} when {@link #dismiss()} removed the bar. */
    public static final int DISMISS_EVENT_MANUAL = 3;

    private static final Handler handler = new Handler(Looper.getMainLooper());

    private final ViewGroup parent;
    private final TextView textView;
    private final int duration;
    private Callback callback;

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            dismiss(DISMISS_EVENT_TIMEOUT);
        }
    };

    private TSnackbar(ViewGroup parent, CharSequence text, int duration, int bgColor) {
        this.parent = parent;
        this.duration = duration;
        textView = new TextView(parent.getContext());
        textView.setText(text);
        textView.setTextColor(0xFFFFFFFF);
        textView.setGravity(Gravity.CENTER);
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setBackgroundColor(bgColor != 0 ? bgColor
                : parent.getResources().getColor(R.color.library_snackbar_bg));
    }

    /**
     * @param view     a view of the window, e.g. the decor view
     * @param text     文本
     * @param duration LENGTH_SHORT, LENGTH_LONG, LENGTH_INDEFINITE or milliseconds
     * @param bgColor  背景颜色, 0 for the colour of the type
     */
    public static TSnackbar make(View view, CharSequence text, int duration, int bgColor) {
        return new TSnackbar((ViewGroup) view.getRootView(), text, duration, bgColor);
    }

    /**
     * Sets the background colour of the type.
     */
    public TSnackbar setType(SnackbarType type) {
        int color = type == SnackbarType.WARNING ? R.color.library_snackbar_warning : R.color.library_snackbar_success;
        textView.setBackgroundColor(parent.getResources().getColor(color));
        return this;
    }

    public TSnackbar setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public void show() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        parent.addView(textView, params);
        if (duration != LENGTH_INDEFINITE) {
            handler.postDelayed(timeout, duration == LENGTH_SHORT ? 1500 : duration == LENGTH_LONG ? 2750 : duration);
        }
    }

    /**
     * Removes the bar now.
     */
    public void dismiss() {
        dismiss(DISMISS_EVENT_MANUAL);
    }

    private void dismiss(int event) {
        handler.removeCallbacks(timeout);
        parent.removeView(textView);
        if (callback != null) {
            callback.onDismissed(this, event);
        }
    }

    /**
     * Told when the bar is gone.
     */
    public static class Callback {
        public void onDismissed(TSnackbar snackbar, int event) {
        }
    }
}
