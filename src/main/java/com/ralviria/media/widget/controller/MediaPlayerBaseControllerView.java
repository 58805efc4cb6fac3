package com.ralviria.media.widget.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Base of the player controllers: shows and hides itself, refreshes the progress once a second
 * while shown, turns a tap into toggleControls and a horizontal drag into a seek, and steps the
 * play speed. Subclasses lay out the controls.
 */
public abstract class MediaPlayerBaseControllerView extends RelativeLayout {

    /** How long the controls stay after show(), in milliseconds. */
    private static final int DEFAULT_TIMEOUT = 3000;
    /** The play speeds changeSpeed steps through, in order. */
    private static final float[] SPEEDS = {1.0f, 1.25f, 1.5f, 2.0f};

    protected final LayoutInflater layoutInflater;
    protected PlayerControl playerController;
    protected boolean isDragging;
    protected float currentSpeed = 1.0f;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean showing;
    private float downX;
    private boolean scrolled;

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (playerController != null) {
                updateProgress();
            }
            if (showing) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public MediaPlayerBaseControllerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        layoutInflater = LayoutInflater.from(context);
    }

    public void setPlayerController(PlayerControl playerController) {
        this.playerController = playerController;
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Shows the controls for the default time.
     */
    public void show() {
        showFor(DEFAULT_TIMEOUT);
    }

    /**
     * @param timeout milliseconds until the controls hide; 0 keeps them until hide()
     */
    public void showFor(int timeout) {
        if (!showing) {
            showing = true;
            showControls();
            handler.post(progressRunnable);
        }
        handler.removeCallbacks(hideRunnable);
        if (timeout > 0) {
            handler.postDelayed(hideRunnable, timeout);
        }
    }

    public void hide() {
        showing = false;
        handler.removeCallbacks(hideRunnable);
        handler.removeCallbacks(progressRunnable);
        hideBottomLayout();
    }

    /**
     * Steps to the next play speed, back to the first after the last, and shows it on the button
     * as its image level (0 for 1.0x).
     */
    protected void changeSpeed(ImageView speedButton) {
        int next = 0;
        for (int i = 0; i < SPEEDS.length; i++) {
            if (SPEEDS[i] > currentSpeed) {
                next = i;
                break;
            }
        }
        currentSpeed = SPEEDS[next];
        speedButton.setImageLevel(next);
        speedButton.setContentDescription(currentSpeed + "x");
        if (playerController != null) {
            playerController.setSpeedLevel(next);
        }
    }

    /**
     * Takes over the speed of the controller shown before, so that the next changeSpeed lands on
     * it.
     */
    public void onControllerAttached(MediaPlayerBaseControllerView backupController) {
        if (backupController == null) {
            return;
        }
        float before = 0f;
        for (float speed : SPEEDS) {
            if (speed < backupController.currentSpeed) {
                before = speed;
            }
        }
        currentSpeed = before;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (playerController == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                scrolled = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                if (scrolled || Math.abs(dx) > 20) {
                    scrolled = true;
                    seekByScroll(dx, getWidth());
                    downX = event.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (scrolled) {
                    applyPendingSeek();
                } else {
                    playerController.toggleControls();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * A horizontal drag of movecX pixels over a view scrollCX wide moves the seek bar.
     */
    protected abstract void seekByScroll(float movecX, float scrollCX);

    /** Sends the seek chosen by dragging to the player. */
    protected abstract void applyPendingSeek();

    public abstract void hideBottomLayout();

    public abstract void showControls();

    /** Shows the player's position; called once a second while shown. */
    public abstract void updateProgress();
}
