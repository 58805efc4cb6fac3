package com.torrevan.joyshowcampus.view.widget.selectprovincecity.widget;

/**
 * Hears every change of a WheelView's current item.
 */
public interface OnWheelChangedListener {
    /**
     * @param wheel    the wheel that changed
     * @param oldValue the item selected before
     * @param newValue the item selected now
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
