package com.torrevan.joyshowcampus.view.widget.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of text tabs, scrolling sideways when they do not fit, with a line under the selected
 * tab. The tabs come from a ViewPager's page titles, or from setupTabs with optional icons above
 * the titles. A tap selects a tab and tells the listener (and the pager).
 */
public class ZTabLayout extends HorizontalScrollView {

    private static final int COLOR_SELECTED = Color.parseColor("#2D9BF0");
    private static final int COLOR_NORMAL = Color.parseColor("#666666");

    private final LinearLayout tabStrip;
    private final Paint indicatorPaint = new Paint();
    private int indicatorHeight;
    private int selectedPosition = 0;
    private TabSelectedListener listener;
    private ViewPager viewPager;

    public ZTabLayout(Context context) {
        this(context, null);
    }

    public ZTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(COLOR_SELECTED);
        indicatorHeight = dp(2);
        setWillNotDraw(false);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Makes one tab per page, titled by the adapter, and keeps tab and page in step.
     */
    public void setupWithViewPager(final ViewPager pager) {
        this.viewPager = pager;
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        String[] titles = new String[count];
        for (int i = 0; i < count; i++) {
            CharSequence title = pager.getAdapter().getPageTitle(i);
            titles[i] = title == null ? "" : title.toString();
        }
        setupTabs(titles, pager.getCurrentItem(), null);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                setSelectedTabView(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Replaces the tabs.
     *
     * @param titles   the tab texts
     * @param selected the tab shown selected, without telling the listener
     * @param icons    drawables shown above the texts, one per tab, or null
     */
    public void setupTabs(String[] titles, int selected, int[] icons) {
        tabStrip.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(dp(12), dp(6), dp(12), dp(6));
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            if (icons != null && i < icons.length) {
                tab.setCompoundDrawablesWithIntrinsicBounds(0, icons[i], 0, 0);
            }
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(position);
                }
            });
            tabStrip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        setSelectedTabView(selected);
    }

    /**
     * Selects the tab, moves the pager to its page and tells the listener.
     */
    public void selectTab(int position) {
        setSelectedTabView(position);
        if (viewPager != null && viewPager.getCurrentItem() != position) {
            viewPager.setCurrentItem(position);
        }
        if (listener != null) {
            listener.onTabSelected(position);
        }
    }

    /**
     * Shows the tab as selected without telling anyone.
     */
    public void setSelectedTabView(int position) {
        selectedPosition = position;
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tab = tabStrip.getChildAt(i);
            tab.setSelected(i == position);
            ((TextView) tab).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
        invalidate();
    }

    /**
     * @param height the line under the selected tab, in pixels; 0 hides it
     */
    public void setSelectedIndicatorHeight(int height) {
        this.indicatorHeight = height;
        invalidate();
    }

    public void setOnTabSelectedListener(TabSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = tabStrip.getChildAt(selectedPosition);
        if (tab != null && indicatorHeight > 0) {
            canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), indicatorPaint);
        }
    }

    public interface TabSelectedListener {
        void onTabSelected(int position);
    }
}
