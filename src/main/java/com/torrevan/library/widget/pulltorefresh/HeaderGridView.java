/*
 * A GridView that shows full-width header views above its cells by wrapping the caller's adapter
 * in HeaderAdapter. Each header takes one row of columns() positions: the first holds the header
 * in a FullWidthLayout stretched to the grid's inner width, and the rest are invisible BlankCells
 * of the header's height, so the real cells start on a fresh row. setAdapter rebuilds the wrapper,
 * which passes the wrapped adapter's data changes on to the grid. Positions seen by scroll
 * listeners include the header cells.
 */
package com.torrevan.library.widget.pulltorefresh;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 带头部的网格: header views span the whole width above the cells. Each header takes one row,
 * that is numColumns positions: its view at the first, blank cells of its height at the others.
 */
public class HeaderGridView extends GridView {

    private final List<View> headers = new ArrayList<>();
    private ListAdapter adapter;
    private HeaderAdapter headerAdapter;
    /**
     * Holds the last state from onScrollStateChanged, which is passed along with every onScroll;
     * it starts as idle.
     */
    private int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    /** Set by setNumColumns, which GridView's constructor may call before field initialisers. */
    private int requestedColumns;

    public interface OnScrollChangedListener {
        void onScrollChanged(GridView source, int scrollState, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount);
    }

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Call before setAdapter, or set the adapter again after.
     */
    public void addHeaderView(View view) {
        headers.add(view);
        // The wrapper is built only in setAdapter, so the adapter is set again to take in the new
        // header.
        if (adapter != null) {
            setAdapter(adapter);
        }
    }

    public void setOnScrollChangedListener(final OnScrollChangedListener listener) {
        // Installs a scroll listener, replacing any set before, since the grid holds only one.
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                scrollState = state;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                listener.onScrollChanged(HeaderGridView.this, scrollState, firstVisibleItem, visibleItemCount,
                        totalItemCount);
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregisters the old wrapper from its adapter so it no longer passes changes to this
        // grid.
        if (headerAdapter != null) {
            headerAdapter.release();
        }
        this.adapter = adapter;
        // With no headers or no adapter, the caller's adapter is used directly.
        headerAdapter = adapter == null || headers.isEmpty() ? null : new HeaderAdapter(adapter);
        super.setAdapter(headerAdapter == null ? adapter : headerAdapter);
    }

    @Override
    public void setNumColumns(int numColumns) {
        requestedColumns = numColumns;
        super.setNumColumns(numColumns);
    }

    private int columns() {
        // An explicit count wins. Otherwise, as after setNumColumns(AUTO_FIT), which is -1, the
        // grid's current count is used, at least 1 so the header cells and the division in getView
        // never use zero.
        return requestedColumns > 0 ? requestedColumns : Math.max(getNumColumns(), 1);
    }

    /** Places the header rows before the wrapped adapter's cells. */
    private class HeaderAdapter extends BaseAdapter {
        private final ListAdapter wrapped;
        private final DataSetObserver observer;

        HeaderAdapter(ListAdapter wrapped) {
            this.wrapped = wrapped;
            observer = new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            };
            // Registered here and removed in release, which setAdapter calls before it replaces
            // this wrapper.
            wrapped.registerDataSetObserver(observer);
        }

        void release() {
            wrapped.unregisterDataSetObserver(observer);
        }

        private int headerCells() {
            // Two headers in a 3-column grid, for example, give 6 header cells at positions 0–5,
            // and the wrapped adapter's first cell sits at 6.
            return headers.size() * columns();
        }

        @Override
        public int getCount() {
            return headerCells() + wrapped.getCount();
        }

        @Override
        public Object getItem(int position) {
            return position < headerCells() ? null : wrapped.getItem(position - headerCells());
        }

        @Override
        public long getItemId(int position) {
            return position < headerCells() ? -1 : wrapped.getItemId(position - headerCells());
        }

        @Override
        public boolean isEnabled(int position) {
            // Header cells cannot be clicked or selected.
            return position >= headerCells() && wrapped.isEnabled(position - headerCells());
        }

        @Override
        public int getViewTypeCount() {
            return wrapped.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // IGNORE_ITEM_VIEW_TYPE keeps header containers and blank cells out of the recycler,
            // so they are never offered as convertView.
            return position < headerCells() ? IGNORE_ITEM_VIEW_TYPE : wrapped.getItemViewType(position - headerCells());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position >= headerCells()) {
                return wrapped.getView(position - headerCells(), convertView, parent);
            }
            // position / columns() picks the header's row: with 3 columns, positions 3, 4 and 5
            // belong to header 1.
            View header = headers.get(position / columns());
            if (position % columns() == 0) {
                // A view can have only one parent, so the header is detached from the container an
                // earlier getView gave it before a new container takes it.
                if (header.getParent() instanceof ViewGroup) {
                    ((ViewGroup) header.getParent()).removeView(header);
                }
                FullWidthLayout container = new FullWidthLayout(getContext());
                container.addView(header);
                return container;
            }
            // The other positions in the header's row get an invisible filler whose height follows
            // the header's.
            return new BlankCell(getContext(), header);
        }
    }

    /** Holds a header at the grid's full inner width. */
    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Uses the grid's measured width less its horizontal padding, not the column width
            // GridView offers, so the header spans the whole row.
            int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
                    - HeaderGridView.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    /** An empty cell as tall as the header of its row. */
    private static class BlankCell extends View {
        private final View header;

        BlankCell(Context context, View header) {
            super(context);
            this.header = header;
            // INVISIBLE still takes up space, so the cell keeps the row's height while showing
            // nothing.
            setVisibility(INVISIBLE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Takes the offered column width and the height the header got in its last measure.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
        }
    }
}
