/*
 * Lays out a minus image, a text value and a plus image in a row; both images share one click
 * handler that steps the value by one. Button steps outside minValue to maxValue (0 to 100 by
 * default) are dropped without notice. setValue, setMinValue and setMaxValue change state without
 * checking the range or notifying.
 */
package com.torrevan.joyshowcampus.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.snappingstepper.listener.SnappingStepperValueChangeListener;

/**
 * A number stepper: minus button, value, plus button. The value stays between the minimum and the
 * maximum; every change made with the buttons is reported to the listener.
 */
public class SnappingStepper extends LinearLayout implements View.OnClickListener {

    private final ImageView leftButton;
    private final ImageView rightButton;
    private final TextView valueText;
    private int value;
    private int minValue = 0;
    private int maxValue = 100;
    private SnappingStepperValueChangeListener listener;

    public SnappingStepper(Context context) {
        this(context, null);
    }

    public SnappingStepper(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Each button is 28 dp square, and the value text is at least as wide.
        int size = (int) (28 * getResources().getDisplayMetrics().density);
        leftButton = new ImageView(context);
        leftButton.setContentDescription("-");
        valueText = new TextView(context);
        valueText.setGravity(Gravity.CENTER);
        valueText.setMinWidth(size);
        rightButton = new ImageView(context);
        rightButton.setContentDescription("+");
        addView(leftButton, new LayoutParams(size, size));
        addView(valueText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(rightButton, new LayoutParams(size, size));
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        showValue();
    }

    @Override
    public void onClick(View v) {
        // Any view other than the minus button counts as plus.
        int newValue = v == leftButton ? value - 1 : value + 1;
        if (newValue < minValue || newValue > maxValue) {
            // At the limits a tap does nothing: with value 100 and max 100, plus gives 101 and is
            // dropped, and the listener is not called.
            return;
        }
        value = newValue;
        showValue();
        if (listener != null) {
            listener.onValueChange(this, value);
        }
    }

    private void showValue() {
        valueText.setText(String.valueOf(value));
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        // Stored and shown as given; the listener is not told.
        this.value = value;
        showValue();
    }

    public void setMinValue(int minValue) {
        // The current value is not moved into the new range.
        this.minValue = minValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setLeftButtonResources(int resId) {
        leftButton.setImageResource(resId);
    }

    public void setRightButtonResources(int resId) {
        rightButton.setImageResource(resId);
    }

    public void setOnValueChangeListener(SnappingStepperValueChangeListener listener) {
        this.listener = listener;
    }
}
