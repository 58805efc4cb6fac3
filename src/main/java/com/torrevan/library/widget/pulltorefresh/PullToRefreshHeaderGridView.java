/*
 * Supplies a HeaderGridView, built from this wrapper's own attributes, as the refreshable view.
 * The adapter-view base decides when a pull may start.
 */
package com.torrevan.library.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 下拉刷新网格, with header rows
 */
public class PullToRefreshHeaderGridView extends PullToRefreshAdapterViewBase<HeaderGridView> {

    public PullToRefreshHeaderGridView(Context context) {
        super(context);
    }

    public PullToRefreshHeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected HeaderGridView createRefreshableView(Context context, AttributeSet attrs) {
        HeaderGridView gridView = new HeaderGridView(context, attrs);
        // With the id android.R.id.list, a findViewById with that id on this wrapper reaches this
        // grid.
        gridView.setId(android.R.id.list);
        return gridView;
    }
}
