/*
 * Radio button that draws its left drawable and text as one block centred horizontally by shifting
 * the canvas before the standard drawing.
 */
package com.torrevan.joyshowcampus.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

public class MIDRadioButton extends AppCompatRadioButton {
    public MIDRadioButton(Context context) {
        super(context);
    }

    public MIDRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MIDRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
            // The shift applies only when a left drawable is set; otherwise drawing is unchanged.
            Drawable drawableLeft = drawables[0];
            if (drawableLeft != null) {
                float textWidth = getPaint().measureText(getText().toString());
                int drawablePadding = getCompoundDrawablePadding();
                int drawableWidth = drawableLeft.getIntrinsicWidth();
                // Width of drawable, gap and text together; a 200-wide view with text 60, drawable
                // 24 and padding 8 gives 92, shifting everything right by 54.
                float bodyWidth = textWidth + drawableWidth + drawablePadding;
                canvas.translate((getWidth() - bodyWidth) / 2, 0);
            }
        }
        super.onDraw(canvas);
    }
}
