/*
 * Pins a copy of the current group's header above an ExpandableListView and lets the next group
 * push it off. The adapter given to setAdapter must also implement HeaderAdapter. On each scroll
 * and layout, the list finds the group and child of its first visible row and asks the adapter for
 * a header state. updateHeader then places and fades the view set through setHeaderView. onMeasure
 * sizes that header, dispatchDraw paints it after the rows so it sits on top, and a tap inside its
 * bounds collapses the top group.
 */
package com.torrevan.joyshowcampus.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * 为 ExpandableListview添加浮动顶部组件
 */

public class CustomExpandListview extends ExpandableListView implements
        AbsListView.OnScrollListener, ExpandableListView.OnGroupClickListener {
    private HeaderAdapter headerAdapter;
    private View headerView;
    /**
     * Set by updateHeader; it decides whether dispatchDraw paints the header and whether
     * onTouchEvent hit-tests it.
     */
    private boolean headerVisible;
    /**
     * Measured header size from onMeasure, used both for the header's layout bounds and as the
     * touch hit rectangle anchored at the list's top-left corner.
     */
    private int headerWidth;
    private int headerHeight;
    /**
     * Where the last ACTION_DOWN landed, compared with the ACTION_UP point to decide if the header
     * was tapped.
     */
    private float touchDownX;
    private float touchDownY;
    /**
     * Header state seen in the previous onLayout; -1 matches no state, so the first layout with a
     * header always resets it to the top.
     */
    private int lastHeaderState = -1;

    public CustomExpandListview(Context context) {
        super(context);
        registerListeners();
    }

    public CustomExpandListview(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerListeners();
    }

    public CustomExpandListview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        registerListeners();
    }

    /**
     * Collapses the group owning the first visible row and selects it, so the list moves to that
     * group's own row after its children disappear.
     */
    private void collapseTopGroup() {
        int group = getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition()));
        collapseGroup(group);
        setSelectedGroup(group);
    }

    /**
     * The list is its own scroll and group-click listener; a later external setOnScrollListener or
     * setOnGroupClickListener call replaces this header tracking.
     */
    private void registerListeners() {
        setOnScrollListener(this);
        setOnGroupClickListener(this);
    }

    public void updateHeader(int group, int child) {
        if ((headerView == null) || (headerAdapter == null) || (((ExpandableListAdapter) headerAdapter).getGroupCount() == 0)) {
            return;
        }
        // State 0 only hides the header and keeps its last layout, which state 1 or 2 corrects
        // when it shows again.
        int state = headerAdapter.getHeaderState(group, child);
        // 0: 隐藏, 1: 固定在顶部, 2: 被下一个组向上推
        switch (state) {
            case 0:
                headerVisible = false;
                break;
            case 1:
                headerAdapter.configureHeader(headerView, group, child, 255);
                // Re-layout only when the header has moved, so steady scrolling inside a group
                // costs no layout.
                if (headerView.getTop() != 0) {
                    headerView.layout(0, 0, headerWidth, headerHeight);
                }
                headerVisible = true;
                break;
            case 2:
                View firstView = getChildAt(0);
                int bottom = firstView.getBottom();
                // This local shadows the field: the push maths uses the laid-out height, while the
                // layout call below uses the measured field.
                int headerHeight = headerView.getHeight();
                int y;
                int alpha;
                // The header slides up by as much as the first row's bottom sits above the header
                // height. For example, height 60 and bottom 40 give y = -20 and alpha 255*40/60 =
                // 170. At or below that height it stays at 0, fully opaque.
                if (bottom < headerHeight) {
                    y = (bottom - headerHeight);
                    alpha = 255 * (headerHeight + y) / headerHeight;
                } else {
                    y = 0;
                    alpha = 255;
                }
                headerAdapter.configureHeader(headerView, group, child, alpha);
                if (headerView.getTop() != y) {
                    headerView.layout(0, y, headerWidth, this.headerHeight + y);
                }
                headerVisible = true;
                break;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Painted after super so the header covers the rows beneath it.
        if (headerVisible) {
            drawChild(canvas, headerView, getDrawingTime());
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView listView, View view,
                                int groupPosition, long id) {
        // Toggles the group itself and returns true, which tells ExpandableListView the click is
        // handled and skips its default handling.
        if (isGroupExpanded(groupPosition)) {
            listView.collapseGroup(groupPosition);
        } else {
            listView.expandGroup(groupPosition);
        }
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        long flatPosition = getExpandableListPosition(getFirstVisiblePosition());
        int group = getPackedPositionGroup(flatPosition);
        int child = getPackedPositionChild(flatPosition);
        // A change of state resets the header to the top, clearing any push offset left by state
        // 2, before updateHeader applies the current state.
        if (headerView != null && headerAdapter != null) {
            int state = headerAdapter.getHeaderState(group, child);
            if (state != lastHeaderState) {
                lastHeaderState = state;
                headerView.layout(0, 0, headerWidth, headerHeight);
            }
        }
        updateHeader(group, child);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            // The header is not a real child, so it is measured here with the list's own specs to
            // learn its size.
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
            headerWidth = headerView.getMeasuredWidth();
            headerHeight = headerView.getMeasuredHeight();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Recomputed from the first visible flat position on every scroll callback.
        long flatPosition = getExpandableListPosition(firstVisibleItem);
        int group = getPackedPositionGroup(flatPosition);
        int child = getPackedPositionChild(flatPosition);
        updateHeader(group, child);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (headerVisible) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchDownX = event.getX();
                    touchDownY = event.getY();
                    // A press inside the header rectangle is consumed so the row underneath
                    // neither highlights nor receives it.
                    if (touchDownX <= headerWidth && touchDownY <= headerHeight) {
                        return true;
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    float curX = event.getX();
                    float curY = event.getY();
                    float offsetX = Math.abs(curX - touchDownX);
                    float offsetY = Math.abs(curY - touchDownY);
                    // A release inside the header, no farther from the press than the header's own
                    // size, counts as a header tap and collapses the top group.
                    if (curX <= headerWidth && curY <= headerHeight
                            && offsetX <= headerWidth
                            && offsetY <= headerHeight) {
                        if (headerView != null) {
                            collapseTopGroup();
                        }
                        return true;
                    }
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // The cast throws ClassCastException unless the adapter also implements HeaderAdapter.
        headerAdapter = (HeaderAdapter) adapter;
    }

    public void setHeaderView(View view) {
        headerView = view;
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        if (headerView != null) {
            // Fading edges are turned off while a header is shown.
            setFadingEdgeLength(0);
        }
        // Triggers onMeasure and onLayout so the new header is sized and placed.
        requestLayout();
    }

    /**
     * getHeaderState returns 0 to hide, 1 to pin at the top, or 2 while the next group pushes it
     * up; configureHeader fills the header for that position and receives an alpha from 0 to 255.
     */
    public interface HeaderAdapter {
        int getHeaderState(int groupPosition, int childPosition);

        void configureHeader(View header, int groupPosition, int childPosition, int alpha);
    }
}
