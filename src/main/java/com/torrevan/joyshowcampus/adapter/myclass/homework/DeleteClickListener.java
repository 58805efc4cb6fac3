/*
 * Handles a tap on a homework row's delete button by showing a confirmation dialog on the current
 * activity. The dialog's confirm button is given a ConfirmDeleteListener built from this object,
 * so that listener can read the adapter and item held here.
 */
package com.torrevan.joyshowcampus.adapter.myclass.homework;

import android.content.DialogInterface;
import android.view.View;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.myclass.homework.HomeWorkListBean;
import com.torrevan.library.dialog.AlertDialogHelper.AlertDialogBuilder;
import com.torrevan.library.helper.ActivityUtils;

/**
 * 自定义删除按钮点击事件监听器
 */
class DeleteClickListener implements View.OnClickListener {
    /**
     * The adapter whose messageHandler gets the delete message once the user confirms.
     */
    final HomeworkListAdapter adapter;
    final HomeWorkListBean.DataBean item;

    DeleteClickListener(HomeworkListAdapter adapter, HomeWorkListBean.DataBean item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // The dialog is attached to the activity returned by ActivityUtils, not to the adapter's
        // own context.
        AlertDialogBuilder builder = new AlertDialogBuilder(ActivityUtils.getCurrentActivity());
        builder.setMessage("确认删除吗");
        // Passing this lets the confirm listener reach both the item and the adapter's handler.
        builder.setPositiveButton(R.string.dialog_confirm, new ConfirmDeleteListener(this));
        // The cancel callback is empty, so choosing cancel sends no message and leaves the list as
        // it is.
        builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }
}
