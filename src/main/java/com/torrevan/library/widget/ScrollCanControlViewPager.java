/*
 * A ViewPager whose swiping can be switched off with setIsCanScroll. While it is off, both touch
 * hooks return false without calling ViewPager, so the pager neither takes touches from its
 * children nor pages on a drag, but setCurrentItem still works.
 */
package com.torrevan.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可控制能否滑动的 ViewPager: while scrolling is off, swipes are ignored and pages change only
 * through setCurrentItem.
 */
public class ScrollCanControlViewPager extends ViewPager {

    private boolean isCanScroll = true;

    public ScrollCanControlViewPager(Context context) {
        super(context);
    }

    public ScrollCanControlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsCanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The short-circuit keeps super from seeing any event while scrolling is off, so a drag
        // begun in that state is never tracked.
        return isCanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isCanScroll && super.onTouchEvent(ev);
    }
}
