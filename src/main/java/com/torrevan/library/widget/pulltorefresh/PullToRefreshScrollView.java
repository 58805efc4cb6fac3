/*
 * Wraps a ScrollEventScrollView for pull to refresh. The base class builds it as the middle child,
 * and onFinishInflate moves children declared in a layout into it. The two readiness checks
 * compare its scroll offset with the height of its content.
 */
package com.torrevan.library.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.torrevan.library.widget.ScrollEventScrollView;

/**
 * 下拉刷新滚动视图. Views given to it in a layout go into its scroll view.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollEventScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollEventScrollView createRefreshableView(Context context, AttributeSet attrs) {
        ScrollEventScrollView scrollView = new ScrollEventScrollView(context, attrs);
        scrollView.setId(android.R.id.list);
        return scrollView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children inflated from a layout come after the header, scroll view and footer.
        while (getChildCount() > 3) {
            // Index 3 is read on each pass because removing it shifts the next child into that
            // slot, so the children keep their order.
            View child = getChildAt(3);
            removeViewAt(3);
            getRefreshableView().addView(child);
        }
    }

    @Override
    protected boolean isReadyForPullStart() {
        // A pull down may start only when the content is scrolled fully to its top.
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ScrollEventScrollView view = getRefreshableView();
        View child = view.getChildAt(0);
        // Having no content counts as ready. With content 1500 tall in a view 1000 tall, a pull up
        // may start once scrollY reaches 500.
        return child == null || view.getScrollY() >= child.getHeight() - view.getHeight();
    }
}
