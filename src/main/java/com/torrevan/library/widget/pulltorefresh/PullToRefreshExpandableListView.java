/*
 * Supplies an ExpandableListView, built from this wrapper's own attributes, as the refreshable
 * view. The adapter-view base decides when a pull may start.
 */
package com.torrevan.library.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 下拉刷新可展开列表
 */
public class PullToRefreshExpandableListView extends PullToRefreshAdapterViewBase<ExpandableListView> {

    public PullToRefreshExpandableListView(Context context) {
        super(context);
    }

    public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
        ExpandableListView listView = new ExpandableListView(context, attrs);
        // The list gets the id android.R.id.list, so a findViewById with that id on this wrapper
        // reaches the list.
        listView.setId(android.R.id.list);
        return listView;
    }
}
