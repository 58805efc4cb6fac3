package com.bigkoo.snappingstepper.listener;

import android.view.View;

/**
 * Stand-in for the stepper library's value listener (SnappingStepperValueChangeListener): told the
 * stepper's new value.
 */
public interface SnappingStepperValueChangeListener {

    void onValueChange(View view, int value);
}
