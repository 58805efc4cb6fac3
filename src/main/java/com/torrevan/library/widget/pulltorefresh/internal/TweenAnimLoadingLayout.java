/*
 * Shows one loading state at a time. Its owner calls pullToRefresh, releaseToRefresh or refreshing
 * as a drag goes on, and each call puts the matching stored label into the text view. refreshing
 * also spins the image until the next pullToRefresh or reset. The label setters only store text,
 * and the drawable comes from a static value shared by all instances.
 */
package com.torrevan.library.widget.pulltorefresh.internal;

import android.content.Context;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrevan.library.widget.pulltorefresh.ILoadingLayout;

/**
 * 刷新头/尾: an image that turns (tween animation) while refreshing, beside the label of the
 * current state.
 */
public class TweenAnimLoadingLayout extends LinearLayout implements ILoadingLayout {

    /**
     * Zero means no drawable. It is read only when a layout is constructed, so changing it leaves
     * layouts that already exist as they are.
     */
    private static int refreshResId;

    private final ImageView imageView;
    private final TextView labelView;
    private CharSequence pullLabel;
    private CharSequence releaseLabel;
    private CharSequence refreshingLabel;

    /**
     * @param resId drawable shown, turning, by every loading layout made after this call
     */
    public static void setRefreshResId(int resId) {
        refreshResId = resId;
    }

    public TweenAnimLoadingLayout(Context context, CharSequence pullLabel, CharSequence releaseLabel,
                                  CharSequence refreshingLabel) {
        super(context);
        this.pullLabel = pullLabel;
        this.releaseLabel = releaseLabel;
        this.refreshingLabel = refreshingLabel;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        imageView = new ImageView(context);
        if (refreshResId != 0) {
            imageView.setImageResource(refreshResId);
        }
        addView(imageView);
        labelView = new TextView(context);
        labelView.setPadding((int) (8 * getResources().getDisplayMetrics().density), 0, 0, 0);
        addView(labelView);
        // Starting in the pull state puts the pull label on screen before any drag.
        pullToRefresh();
    }

    @Override
    public void setPullLabel(CharSequence label) {
        // This only stores the text. The shown text changes on the next state call, so a label set
        // while its state is showing appears only when that state is entered again.
        pullLabel = label;
    }

    @Override
    public void setReleaseLabel(CharSequence label) {
        releaseLabel = label;
    }

    @Override
    public void setRefreshingLabel(CharSequence label) {
        refreshingLabel = label;
    }

    /** Pulled, not yet far enough to refresh on release. */
    public void pullToRefresh() {
        // Clearing here is what stops the endless rotation that refreshing starts;
        // releaseToRefresh leaves the animation alone.
        imageView.clearAnimation();
        labelView.setText(pullLabel);
    }

    /** Pulled far enough: releasing refreshes. */
    public void releaseToRefresh() {
        labelView.setText(releaseLabel);
    }

    public void refreshing() {
        labelView.setText(refreshingLabel);
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // One turn every 1000 ms, repeated without end at a constant (linear) speed of 360 degrees
        // a second around the image's centre. Each call starts a new animation that replaces the
        // running one.
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        imageView.startAnimation(rotate);
    }

    /** Back to the pull state, hidden. */
    public void reset() {
        pullToRefresh();
    }
}
