/*
 * Binds each cell of the grid popup that PopupHelper.showGridMenu builds. For every cell it sets
 * the text and writes the index of the entry equal to the saved value into the helper's shared
 * selectedIndex. It then highlights only that cell and attaches a click listener that reports the
 * cell.
 */
package com.torrevan.joyshowcampus.view.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.adapter.base.BaseListAdapter;
import com.torrevan.joyshowcampus.adapter.base.ListItemHolder;

import java.util.List;

class GridAdapter extends BaseListAdapter {
    final  PopupHelper popupHelper;
    final  List gridItems;
    final  String selectedValue;
    final  PopupHelper.Callback callback;

    GridAdapter(PopupHelper popupHelper, Context context, List items, int layoutId, List gridItems, String selectedValue, PopupHelper.Callback callback) {
        super(context, items, layoutId);
        this.popupHelper = popupHelper;
        this.gridItems = gridItems;
        this.selectedValue = selectedValue;
        this.callback = callback;
    }

    @Override
    public void convert(ListItemHolder holder, Object item, View convertView, int pos) {
        TextView tvItem = (TextView) holder.findView(R.id.tv_grid_item_text);
        ImageView ivSelected = (ImageView) holder.findView(R.id.iv_item_selected);
        holder.setText(R.id.tv_grid_item_text, (String) gridItems.get(pos));
        // 当前选择的位置
        for (int i = 0; i < gridItems.size(); i++) {
            // There is no break, so if several entries equal selectedValue the last one wins. With
            // no match, selectedIndex keeps whatever an earlier popup left in it. selectedValue
            // must be non-null, since equals is called on it.
            if (selectedValue.equals(gridItems.get(i))) {
                popupHelper.selectedIndex = i;
            }
        }
        if (pos == popupHelper.selectedIndex) {
            tvItem.setSelected(true);
            ivSelected.setVisibility(View.VISIBLE);
        } else {
            tvItem.setSelected(false);
            ivSelected.setVisibility(View.GONE);
        }

        // Each bind attaches a fresh listener that carries this cell's own views and position.
        holder.getConvertView().setOnClickListener(new GridItemClickListener(this, tvItem, ivSelected, pos));
    }
}
