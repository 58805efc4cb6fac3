/*
 * A GridView measured to the full height of all its rows. When a blank-tap listener is set, an
 * ACTION_UP on a spot with no cell goes to that listener instead of the normal handling.
 */
package com.torrevan.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 不滚动的网格: as tall as all its rows, for use inside a scrolling parent. A tap on its blank
 * area (no cell under it) is passed to the {@link OnTouchBlankPositionListener}.
 */
public class NoScrollGridView extends GridView {

    private OnTouchBlankPositionListener onTouchBlankPositionListener;

    public NoScrollGridView(Context context) {
        super(context);
    }

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnTouchBlankPositionListener {
        void onTouchBlankPosition(MotionEvent ev);
    }

    public void setOnTouchBlankPositionListener(OnTouchBlankPositionListener listener) {
        onTouchBlankPositionListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST spec with a huge size lets GridView measure every row; the shift by 2 keeps
        // the size clear of the mode bits that MeasureSpec packs into the top of the int.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (onTouchBlankPositionListener != null && ev.getActionMasked() == MotionEvent.ACTION_UP
                && pointToPosition((int) ev.getX(), (int) ev.getY()) == INVALID_POSITION) {
            // A copy sent as ACTION_CANCEL ends the grid's own gesture state without treating the
            // lift as a click; the copy is recycled, and the listener gets the original event.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            onTouchBlankPositionListener.onTouchBlankPosition(ev);
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
