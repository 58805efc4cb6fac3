/*
 * A ScrollView subclass with only the two standard constructors; it adds no behaviour of its own.
 */
package com.torrevan.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scroll view inside PullToRefreshScrollView.
 */
public class ScrollEventScrollView extends ScrollView {

    public ScrollEventScrollView(Context context) {
        super(context);
    }

    public ScrollEventScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
