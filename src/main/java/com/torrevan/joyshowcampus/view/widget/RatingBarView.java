/*
 * Holds five ImageView stars whose fill setStar redraws, and a separate starCount that
 * getStarCount reports. A tap does both when the view is clickable; setStar alone changes only the
 * look.
 */
package com.torrevan.joyshowcampus.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of five stars for a course rating. When clickable, a tap on a star selects that many
 * stars.
 */
public class RatingBarView extends LinearLayout {

    private static final int STAR_TOTAL = 5;
    private static final int COLOR_FULL = Color.parseColor("#FFB400");
    private static final int COLOR_EMPTY = Color.parseColor("#DDDDDD");

    private int starCount;

    public RatingBarView(Context context) {
        this(context, null);
    }

    public RatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setClickable(true);
        // 18 dp in pixels: at density 2 this is 36 px, with a 9 px gap after each star.
        int size = (int) (18 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < STAR_TOTAL; i++) {
            ImageView star = new ImageView(context);
            LayoutParams params = new LayoutParams(size, size);
            params.setMarginEnd(size / 4);
            star.setLayoutParams(params);
            // Each listener captures its own count, 1 for the first star through 5 for the last.
            final int count = i + 1;
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Calling setClickable(false) on this view turns tapping off, even though the
                    // stars still receive clicks.
                    if (isClickable()) {
                        setStar(count, false);
                        // Both are updated so the drawn stars and the reported rating agree after
                        // a tap.
                        setmStarCount(count);
                    }
                }
            });
            addView(star);
        }
        // Starts with all stars empty, matching starCount's initial 0.
        setStar(0, false);
    }

    /**
     * Fills the first count stars.
     *
     * @param animation unused: the stars change at once
     */
    public void setStar(int count, boolean animation) {
        // Out-of-range counts are held to 0 to 5: 7 fills all five stars and -1 fills none.
        int filled = Math.max(0, Math.min(count, STAR_TOTAL));
        for (int i = 0; i < STAR_TOTAL; i++) {
            // Each star gets a new oval drawable in full or empty colour.
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i < filled ? COLOR_FULL : COLOR_EMPTY);
            ((ImageView) getChildAt(i)).setImageDrawable(shape);
        }
    }

    /**
     * Stores the rating that getStarCount reports.
     */
    public void setmStarCount(int starCount) {
        this.starCount = starCount;
    }

    public int getStarCount() {
        return starCount;
    }
}
