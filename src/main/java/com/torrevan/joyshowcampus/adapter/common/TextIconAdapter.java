/*
 * Concrete binding for BaseTextIconAdapter that shows the title as the label, subtitle and
 * description joined in the second view, and the icon resource.
 */
package com.torrevan.joyshowcampus.adapter.common;

import android.widget.ImageView;
import android.widget.TextView;

public class TextIconAdapter extends BaseTextIconAdapter {
    public TextIconAdapter(String[] labels, String[] sublables, String[] substitutions, int[] icons) {
        super(labels, sublables, substitutions, icons);
    }

    @Override
    public void bindItem(int position, TextView labelView, TextView substitutionView, ImageView iconView) {
        labelView.setText(titles[position]);
        // Plain string concatenation: subtitle "A" and description "B" show "AB", and a null entry
        // prints as "null".
        substitutionView.setText(subtitles[position] + descriptions[position]);
        iconView.setImageResource(icons[position]);
    }

}
