/*
 * Shows rows of an icon and a label taken from two parallel arrays, with the label count setting
 * the row count and a new item_image_text view inflated for every row. icons must hold an entry
 * for every label position, or getView throws.
 */
package com.torrevan.joyshowcampus.adapter.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrevan.joyshowcampus.R;

public class ImageTextAdapter extends BaseAdapter {

    private int[] icons;
    private String[] labels;

    public ImageTextAdapter(String[] labels, int[] icons) {
        this.labels = labels;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        return labels.length;
    }

    @Override
    public Object getItem(int position) {
        return labels[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so each call builds an independent row and nothing needs
        // resetting.
        View itemView = View.inflate(parent.getContext(), R.layout.item_image_text, null);
        ImageView imageView = itemView.findViewById(R.id.image_view);
        TextView textView = itemView.findViewById(R.id.information_label);

        imageView.setImageResource(icons[position]);
        textView.setText(labels[position]);

        return itemView;
    }



}
