/*
 * Children are laid out in a row, each as wide as the pager, and scrollX selects which one is
 * visible. Dragging scrolls directly within the first and last page. On release, the page nearest
 * the scroll position is chosen and setCurrentScreen animates to it with the Scroller, which
 * computeScroll advances frame by frame. currentScreen is kept so a new layout returns to the same
 * page.
 */
package com.torrevan.joyshowcampus.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Pages its children side by side, one screen each. A swipe of more than half a page, or a call to
 * setCurrentScreen, moves to the next screen; the listener hears each scroll step and each switch.
 */
public class HorizontalPager extends ViewGroup {

    private final Scroller scroller;
    private int currentScreen = 0;
    private float lastX;
    private float downX;
    private PageSwitchListener listener;

    public HorizontalPager(Context context) {
        this(context, null);
    }

    public HorizontalPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            // Each child gets the pager's own measure specs, so it can be as wide as the pager.
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // With a width of 1080, child 2 occupies x 2160 to 3240.
            child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
        }
        // Re-applies the current page after a layout, for example after a size change.
        scrollTo(currentScreen * width, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // A touch stops a running page animation so the finger takes over where it is.
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
            }
            downX = lastX = ev.getX();
        }
        // Touches go to the children until the finger has moved more than 20 px horizontally from
        // where it went down; after that the pager takes them.
        return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > 20;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left gives a positive dx, which scrolls toward later pages.
                int dx = (int) (lastX - event.getX());
                int max = Math.max(0, (getChildCount() - 1) * getWidth());
                // The scroll is clamped to between 0 and the last page's left edge; with no
                // children max is 0.
                int target = Math.max(0, Math.min(max, getScrollX() + dx));
                scrollTo(target, 0);
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Adding half a width rounds to the nearest page: at width 1080, scrollX 600 gives
                // 1140 / 1080 = 1 and scrollX 500 gives 1040 / 1080 = 0. A zero width keeps the
                // current page and avoids dividing by zero.
                int screen = getWidth() == 0 ? currentScreen : (getScrollX() + getWidth() / 2) / getWidth();
                setCurrentScreen(screen, true);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrolled(l);
        }
    }

    /**
     * Moves to the screen; out-of-range numbers are held to the first or last screen.
     */
    public void setCurrentScreen(int screen, boolean animate) {
        // With no children this is max(0, min(screen, -1)) = 0.
        int target = Math.max(0, Math.min(screen, getChildCount() - 1));
        int destX = target * getWidth();
        if (animate) {
            // The animation lasts 300 ms; invalidate starts the redraws that call computeScroll.
            scroller.startScroll(getScrollX(), 0, destX - getScrollX(), 0, 300);
            invalidate();
        } else {
            scrollTo(destX, 0);
        }
        // currentScreen and the listener are updated at once, before any animation has finished.
        boolean switched = target != currentScreen;
        currentScreen = target;
        if (switched && listener != null) {
            listener.onScreenSwitched(target);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            // Requests another frame until the Scroller reports it is done.
            postInvalidate();
        }
    }

    public void setOnScreenSwitchListener(PageSwitchListener listener) {
        this.listener = listener;
    }

    public interface PageSwitchListener {
        /** The pages moved; distanceX is the scroll from the first page. */
        void onScrolled(int distanceX);

        void onScreenSwitched(int screen);
    }
}
