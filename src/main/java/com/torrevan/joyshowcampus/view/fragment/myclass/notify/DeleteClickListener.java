/*
 * Handles a tap on a notice's delete area by showing a confirmation dialog. Its OK button goes to
 * DeleteConfirmListener, which reads the fragment and position stored here.
 */
package com.torrevan.joyshowcampus.view.fragment.myclass.notify;

import android.content.DialogInterface;
import android.view.View;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.view.activity.MainActivity;
import com.torrevan.library.dialog.AlertDialogHelper;

class DeleteClickListener implements View.OnClickListener {
    final ClassNotificationFragment fragment;
    final ClassNotificationFragment.NotificationAdapter adapter;
    final int position;

    DeleteClickListener(ClassNotificationFragment fragment, ClassNotificationFragment.NotificationAdapter adapter, int position) {
        this.fragment = fragment;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The builder is given the adapter's context cast to MainActivity, so the fragment must be
        // hosted in that activity; any other host throws ClassCastException here.
        AlertDialogHelper.AlertDialogBuilder builder = new AlertDialogHelper.AlertDialogBuilder((MainActivity) adapter.context);
        builder.setMessage("确定要删除吗？");
        builder.setPositiveButton(R.string.common_ok, new DeleteConfirmListener(this));
        // The cancel handler is empty, so nothing is deleted.
        builder.setNegativeButton(R.string.common_cancle, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }
}
