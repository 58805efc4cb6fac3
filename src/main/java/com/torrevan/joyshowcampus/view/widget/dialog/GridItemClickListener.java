/*
 * Handles a tap on one grid cell. It marks that cell's text as selected and shows its check image.
 * It then reports the cell position through the adapter's callback and closes the helper's popup.
 */
package com.torrevan.joyshowcampus.view.widget.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrevan.library.helper.CollectionUtils;
import com.torrevan.library.helper.Logger;

class GridItemClickListener implements View.OnClickListener {

    final  GridAdapter gridAdapter;
    final  ImageView imageView;
    final  TextView textView;
    final  int position;

    GridItemClickListener(GridAdapter gridAdapter, TextView textView, ImageView imageView, int position) {
        this.gridAdapter = gridAdapter;
        this.textView = textView;
        this.imageView = imageView;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (!CollectionUtils.isEmpty(gridAdapter.callback)) {
            textView.setSelected(true);
            imageView.setVisibility(View.VISIBLE);
            gridAdapter.callback.onSelected(position);
            Logger.info("Test", "position==111=" + position);
            // The adapter's context is cast to Activity, so the grid must be built with an
            // Activity context. dismissPopup also sets the window alpha back to 1f.
            gridAdapter.popupHelper.dismissPopup(((Activity) gridAdapter.context).getWindow());
        }
    }
}
