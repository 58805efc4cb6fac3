/*
 * Keeps ancestors from taking over a drag on the seek bar. While a finger moves, it asks the
 * parent chain not to intercept touches; on release it hands interception back and leaves normal
 * seeking to SeekBar.
 */
package com.ralviria.media.widget.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 解决SeekBar手势冲突的问题
 */
public class MediaPlayerVideoSeekBar extends SeekBar {


    public MediaPlayerVideoSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MediaPlayerVideoSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaPlayerVideoSeekBar(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                Log.d("onTouchEvent", "ACTION_MOVE");
                // requestDisallowInterceptTouchEvent(true)不允许上层元素拦截触摸事件
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                Log.d("onTouchEvent", "ACTION_UP");
                // requestDisallowInterceptTouchEvent(false)允许上层元素拦截触摸事件
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // The super result is returned unchanged, so the requests above only affect the ancestors,
        // never how the bar itself handles the event.
        return super.onTouchEvent(event);
    }
}
