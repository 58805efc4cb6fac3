/*
 * Base for rows built from parallel arrays: titles sets the row count and the item returned, while
 * getView inflates item_text_icon and hands its label, detail and icon views to bindItem. Because
 * getView is final, a subclass changes only how values reach those three views.
 */
package com.torrevan.joyshowcampus.adapter.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrevan.joyshowcampus.R;

public abstract class BaseTextIconAdapter extends BaseAdapter {

    protected int[] icons;
    protected String[] titles;
    protected String[] subtitles;
    protected String[] descriptions;

    public BaseTextIconAdapter(String[] titles, String[] subtitles, String[] descriptions, int[] icons) {
        this.titles = titles;
        this.subtitles = subtitles;
        this.descriptions = descriptions;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        // Only titles sets the count, so any other array that bindItem indexes must be at least as
        // long as titles or binding throws.
        return titles.length;
    }

    @Override
    public Object getItem(int position) {
        return titles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a new row inflated on every call, so no view keeps state from
        // a previous position.
        convertView = View.inflate(parent.getContext(), R.layout.item_text_icon, null);
        final TextView labelView = convertView.findViewById(R.id.information_label);
        final TextView substitutionView = convertView.findViewById(R.id.information);
        final ImageView iconView = convertView.findViewById(R.id.icon_view);
        bindItem(position, labelView, substitutionView, iconView);
        return convertView;
    }

    /**
     * Called once per getView with freshly inflated views; implementations fill all three views
     * for the given position.
     */
    public abstract void bindItem(int position, TextView labelView, TextView substitutionView, ImageView iconView);
}
