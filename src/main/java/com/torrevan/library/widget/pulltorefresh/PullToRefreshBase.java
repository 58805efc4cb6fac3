package com.torrevan.library.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.torrevan.library.R;
import com.torrevan.library.widget.pulltorefresh.internal.TweenAnimLoadingLayout;

/**
 * 下拉刷新/上拉加载: wraps a scrolling view between a header and a footer loading layout, both
 * hidden. Pulling the view down at its top (or up at its end) past the layout's height and
 * releasing starts a refresh, as does {@link #setRefreshing()}: the layout shows its refreshing
 * label and the listener is told. {@link #onRefreshComplete()} hides it again.
 *
 * @param <T> the scrolling view, see {@link #getRefreshableView()}
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** 可用的拉动方向 */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean allowsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean allowsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /** Told of every refresh, from either end. */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Told of a refresh from the top (pull down) and from the end (pull up) apart. */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** How much of the finger's travel moves the layout. */
    private static final float FRICTION = 2f;

    private final T refreshableView;
    private final TweenAnimLoadingLayout headerLayout;
    private final TweenAnimLoadingLayout footerLayout;
    private final int loadingHeight;
    private final int touchSlop;

    private Mode mode = Mode.PULL_FROM_START;
    private Mode currentMode = Mode.PULL_FROM_START;
    private boolean refreshing;
    private boolean beingDragged;
    private float initialY;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        loadingHeight = (int) (60 * getResources().getDisplayMetrics().density);

        headerLayout = new TweenAnimLoadingLayout(context, context.getString(R.string.library_ptr_pull_start),
                context.getString(R.string.library_ptr_release), context.getString(R.string.library_ptr_refreshing));
        footerLayout = new TweenAnimLoadingLayout(context, context.getString(R.string.library_ptr_pull_end),
                context.getString(R.string.library_ptr_release), context.getString(R.string.library_ptr_loading));
        refreshableView = createRefreshableView(context, attrs);

        LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, loadingHeight);
        headerParams.topMargin = -loadingHeight;
        addView(headerLayout, headerParams);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        LayoutParams footerParams = new LayoutParams(LayoutParams.MATCH_PARENT, loadingHeight);
        footerParams.bottomMargin = -loadingHeight;
        addView(footerLayout, footerParams);
    }

    /**
     * @return the scrolling view this one wraps
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** @return true when the view shows its first row at the top, so a pull down may start */
    protected abstract boolean isReadyForPullStart();

    /** @return true when the view shows its last row at the bottom, so a pull up may start */
    protected abstract boolean isReadyForPullEnd();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
        if (mode != Mode.BOTH) {
            currentMode = mode;
        }
    }

    /**
     * @param mode the end a following {@link #setRefreshing()} refreshes from
     */
    public void setCurrentMode(Mode mode) {
        currentMode = mode;
    }

    /**
     * @return the end of the current or last refresh
     */
    public Mode getCurrentMode() {
        return currentMode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    /**
     * @return the labels of the header (start) and/or the footer (end)
     */
    public ILoadingLayout getLoadingLayoutProxy(final boolean start, final boolean end) {
        return new ILoadingLayout() {
            @Override
            public void setPullLabel(CharSequence label) {
                if (start) headerLayout.setPullLabel(label);
                if (end) footerLayout.setPullLabel(label);
            }

            @Override
            public void setReleaseLabel(CharSequence label) {
                if (start) headerLayout.setReleaseLabel(label);
                if (end) footerLayout.setReleaseLabel(label);
            }

            @Override
            public void setRefreshingLabel(CharSequence label) {
                if (start) headerLayout.setRefreshingLabel(label);
                if (end) footerLayout.setRefreshingLabel(label);
            }
        };
    }

    /**
     * Starts a refresh from the current mode's end, as if pulled there, and tells the listener.
     */
    public void setRefreshing() {
        if (refreshing || mode == Mode.DISABLED) {
            return;
        }
        if (currentMode != Mode.PULL_FROM_END) {
            currentMode = Mode.PULL_FROM_START;
        }
        refreshing = true;
        TweenAnimLoadingLayout layout = currentMode == Mode.PULL_FROM_START ? headerLayout : footerLayout;
        layout.refreshing();
        scrollTo(0, currentMode == Mode.PULL_FROM_START ? -loadingHeight : loadingHeight);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (currentMode == Mode.PULL_FROM_START) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    /**
     * Ends the refresh: hides the loading layout.
     */
    public void onRefreshComplete() {
        refreshing = false;
        beingDragged = false;
        headerLayout.reset();
        footerLayout.reset();
        scrollTo(0, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            initialY = event.getY();
            beingDragged = false;
        } else if (action == MotionEvent.ACTION_MOVE && !beingDragged) {
            checkDragStart(event.getY() - initialY);
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged) {
                    checkDragStart(event.getY() - initialY);
                }
                if (beingDragged) {
                    pull(event.getY() - initialY);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    if (Math.abs(getScrollY()) >= loadingHeight) {
                        setRefreshing();
                    } else {
                        onRefreshComplete();
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    private void checkDragStart(float dy) {
        if (Math.abs(dy) <= touchSlop) {
            return;
        }
        if (dy > 0 && mode.allowsStart() && isReadyForPullStart()) {
            beingDragged = true;
            currentMode = Mode.PULL_FROM_START;
        } else if (dy < 0 && mode.allowsEnd() && isReadyForPullEnd()) {
            beingDragged = true;
            currentMode = Mode.PULL_FROM_END;
        }
    }

    private void pull(float dy) {
        int offset = currentMode == Mode.PULL_FROM_START
                ? Math.round(Math.max(dy, 0) / FRICTION) : Math.round(Math.max(-dy, 0) / FRICTION);
        scrollTo(0, currentMode == Mode.PULL_FROM_START ? -offset : offset);
        TweenAnimLoadingLayout layout = currentMode == Mode.PULL_FROM_START ? headerLayout : footerLayout;
        if (offset >= loadingHeight) {
            layout.releaseToRefresh();
        } else {
            layout.pullToRefresh();
        }
    }
}
