/*
 * Stand-in for androidx.customview.widget.ViewDragHelper (AndroidX is not served here). A small
 * helper of its own for horizontal drags, as DragLayout uses it: it captures the child under the
 * finger, moves it as its Callback clamps, reports the release with its speed, and slides a child
 * to a place with an OverScroller.
 */
package androidx.customview.widget;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

public class ViewDragHelper {

    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;

    private static final int BASE_SETTLE_DURATION = 256;

    /**
     * Horizontal only: unlike the library's Callback, there is no vertical range or clamp, no
     * onViewCaptured and no onViewDragStateChanged.
     */
    public abstract static class Callback {
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        }

        public void onViewReleased(View releasedChild, float xvel, float yvel) {
        }

        public abstract boolean tryCaptureView(View child, int pointerId);

        public int getViewHorizontalDragRange(View child) {
            return 0;
        }

        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return 0;
        }
    }

    private final ViewGroup mParentView;
    private final Callback mCallback;
    private final OverScroller mScroller;
    private final int mTouchSlop;
    private int mDragState = STATE_IDLE;
    private View mCapturedView;
    private int mActivePointerId = -1;
    private float mInitialX;
    private float mInitialY;
    private float mLastX;
    private long mLastTime;
    private float mXVelocity;

    private final Runnable mSetIdleRunnable = new Runnable() {
        @Override
        public void run() {
            mDragState = STATE_IDLE;
        }
    };

    private ViewDragHelper(ViewGroup forParent, Callback cb) {
        mParentView = forParent;
        mCallback = cb;
        mScroller = new OverScroller(forParent.getContext());
        mTouchSlop = ViewConfiguration.get(forParent.getContext()).getScaledTouchSlop();
    }

    public static ViewDragHelper create(ViewGroup forParent, Callback cb) {
        return new ViewDragHelper(forParent, cb);
    }

    public boolean shouldInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                saveInitialMotion(ev);
                View toCapture = findTopChildUnder((int) ev.getX(), (int) ev.getY());
                if (toCapture == mCapturedView && mDragState == STATE_SETTLING) {
                    tryCaptureViewForDrag(toCapture, mActivePointerId);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE:
                if (mDragState == STATE_IDLE) {
                    checkStartDrag(ev);
                }
                trackMove(ev);
                break;
            default:
                cancel();
                break;
        }
        return mDragState == STATE_DRAGGING;
    }

    public void processTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                saveInitialMotion(ev);
                View toCapture = findTopChildUnder((int) ev.getX(), (int) ev.getY());
                tryCaptureViewForDrag(toCapture, mActivePointerId);
                break;
            }
            case MotionEvent.ACTION_MOVE:
                if (mDragState == STATE_DRAGGING) {
                    // Follows the first pointer's x only, and extra pointers going down or up are
                    // ignored, where the library tracks the active pointer id.
                    int dx = (int) (ev.getX() - mLastX);
                    if (dx != 0) {
                        dragTo(mCapturedView.getLeft() + dx, dx);
                    }
                } else {
                    checkStartDrag(ev);
                }
                trackMove(ev);
                break;
            case MotionEvent.ACTION_UP:
                trackMove(ev);
                if (mDragState == STATE_DRAGGING) {
                    releaseViewForPointerUp(mXVelocity);
                }
                cancel();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mDragState == STATE_DRAGGING) {
                    releaseViewForPointerUp(0);
                }
                cancel();
                break;
            default:
                break;
        }
    }

    public boolean smoothSlideViewTo(View child, int finalLeft, int finalTop) {
        mCapturedView = child;
        mActivePointerId = -1;
        int startLeft = child.getLeft();
        int startTop = child.getTop();
        int dx = finalLeft - startLeft;
        int dy = finalTop - startTop;
        if (dx == 0 && dy == 0) {
            mScroller.abortAnimation();
            mDragState = STATE_IDLE;
            return false;
        }
        int range = Math.max(1, mCallback.getViewHorizontalDragRange(child));
        // Only the horizontal share of the range counts: 300 px of 600 gives 256 × 1.5 = 384 ms,
        // at most 512; the library weighs both axes and caps at 600 ms.
        int duration = (int) (BASE_SETTLE_DURATION * (1 + Math.min(1f, Math.abs(dx) / (float) range)));
        mScroller.startScroll(startLeft, startTop, dx, dy, duration);
        mDragState = STATE_SETTLING;
        return true;
    }

    public boolean continueSettling(boolean deferCallbacks) {
        if (mDragState == STATE_SETTLING) {
            boolean keepGoing = mScroller.computeScrollOffset();
            int x = mScroller.getCurrX();
            int y = mScroller.getCurrY();
            int dx = x - mCapturedView.getLeft();
            int dy = y - mCapturedView.getTop();
            if (dx != 0) {
                mCapturedView.offsetLeftAndRight(dx);
            }
            if (dy != 0) {
                mCapturedView.offsetTopAndBottom(dy);
            }
            if (dx != 0 || dy != 0) {
                mCallback.onViewPositionChanged(mCapturedView, x, y, dx, dy);
            }
            if (keepGoing && x == mScroller.getFinalX() && y == mScroller.getFinalY()) {
                mScroller.abortAnimation();
                keepGoing = false;
            }
            if (!keepGoing) {
                if (deferCallbacks) {
                    mParentView.post(mSetIdleRunnable);
                } else {
                    mDragState = STATE_IDLE;
                }
            }
        }
        return mDragState == STATE_SETTLING;
    }

    private void saveInitialMotion(MotionEvent ev) {
        mActivePointerId = ev.getPointerId(0);
        mInitialX = mLastX = ev.getX();
        mInitialY = ev.getY();
        mLastTime = ev.getEventTime();
        mXVelocity = 0;
    }

    private void trackMove(MotionEvent ev) {
        long dt = ev.getEventTime() - mLastTime;
        if (dt > 0) {
            // Speed over just the last two events in pixels per second, with no VelocityTracker
            // and no clamp to the fling limits as in the library: 30 px in 10 ms gives 3000.
            mXVelocity = (ev.getX() - mLastX) * 1000f / dt;
        }
        mLastX = ev.getX();
        mLastTime = ev.getEventTime();
    }

    private void checkStartDrag(MotionEvent ev) {
        float dx = ev.getX() - mInitialX;
        float dy = ev.getY() - mInitialY;
        View child = findTopChildUnder((int) mInitialX, (int) mInitialY);
        // Also needs the move to be more horizontal than vertical, which the library does not ask
        // when only a horizontal range is set.
        if (child != null && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)
                && mCallback.getViewHorizontalDragRange(child) > 0) {
            tryCaptureViewForDrag(child, mActivePointerId);
        }
    }

    private boolean tryCaptureViewForDrag(View toCapture, int pointerId) {
        if (toCapture == null) {
            return false;
        }
        if (toCapture == mCapturedView && mDragState == STATE_DRAGGING) {
            return true;
        }
        if (mCallback.tryCaptureView(toCapture, pointerId)) {
            mScroller.abortAnimation();
            mCapturedView = toCapture;
            mDragState = STATE_DRAGGING;
            if (mParentView.getParent() != null) {
                mParentView.getParent().requestDisallowInterceptTouchEvent(true);
            }
            return true;
        }
        return false;
    }

    private void dragTo(int left, int dx) {
        int oldLeft = mCapturedView.getLeft();
        int clampedX = mCallback.clampViewPositionHorizontal(mCapturedView, left, dx);
        mCapturedView.offsetLeftAndRight(clampedX - oldLeft);
        if (clampedX != oldLeft) {
            mCallback.onViewPositionChanged(mCapturedView, clampedX, mCapturedView.getTop(), clampedX - oldLeft, 0);
        }
    }

    private void releaseViewForPointerUp(float xvel) {
        mCallback.onViewReleased(mCapturedView, xvel, 0);
        if (mDragState == STATE_DRAGGING) {
            mDragState = STATE_IDLE;
        }
    }

    private void cancel() {
        mActivePointerId = -1;
    }

    private View findTopChildUnder(int x, int y) {
        for (int i = mParentView.getChildCount() - 1; i >= 0; i--) {
            View child = mParentView.getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return child;
            }
        }
        return null;
    }
}
