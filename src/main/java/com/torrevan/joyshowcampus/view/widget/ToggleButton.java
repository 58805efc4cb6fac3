/*
 * A click calls toggle, which flips toggleOn, redraws and informs the listener. onDraw paints the
 * track in the on or off colour and puts the white knob at the matching end.
 */
package com.torrevan.joyshowcampus.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch drawn as a rounded track with a round knob. A tap flips it and reports the new
 * state; setToggleOn and setToggleOff only change what is shown.
 */
public class ToggleButton extends View {

    private static final int COLOR_ON = Color.parseColor("#4EBA5A");
    private static final int COLOR_OFF = Color.parseColor("#DDDDDD");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean toggleOn = false;
    private OnToggleChangedListener listener;

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The view handles its own clicks; replacing this click listener would stop taps from
        // toggling.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    /**
     * Flips the state and tells the listener.
     */
    public void toggle() {
        toggleOn = !toggleOn;
        invalidate();
        if (listener != null) {
            listener.onToggleChanged(toggleOn);
        }
    }

    public void setToggleOn() {
        toggleOn = true;
        // Only redraws; the listener is not told, unlike toggle.
        invalidate();
    }

    public void setToggleOff() {
        toggleOn = false;
        invalidate();
    }

    public boolean isToggleOn() {
        return toggleOn;
    }

    public void setOnToggleChanged(OnToggleChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // Half the height makes the track ends semicircles and sets the knob size.
        float radius = h / 2f;
        track.set(0, 0, w, h);
        paint.setColor(toggleOn ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(track, radius, radius, paint);
        paint.setColor(Color.WHITE);
        // For a 100 x 40 view the radius is 20, so the knob is centred at x 80 when on and x 20
        // when off.
        float cx = toggleOn ? w - radius : radius;
        // The knob radius is 2 px smaller than the track's so a ring of track colour shows around
        // it: 18 in the example above.
        canvas.drawCircle(cx, radius, radius - 2, paint);
    }

    public interface OnToggleChangedListener {
        void onToggleChanged(boolean on);
    }
}
