package com.torrevan.joyshowcampus.view.widget.area.adapter;

import android.content.Context;

/**
 * Supplies a WheelView with the texts of an array, one row per element.
 *
 * @param <T> the element type; each row shows the element's toString()
 */
public class ArrayWheelAdapter<T> {

    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        return String.valueOf(items[index]);
    }
}
