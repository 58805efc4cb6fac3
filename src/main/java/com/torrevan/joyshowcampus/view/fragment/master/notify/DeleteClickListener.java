/*
 * Click handler for a row's delete control. It opens a confirmation dialog on the adapter's
 * context, cast to MainActivity, and only the OK button passes the stored position on to the
 * delete request.
 */
package com.torrevan.joyshowcampus.view.fragment.master.notify;

import android.content.DialogInterface;
import android.view.View;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.view.activity.MainActivity;
import com.torrevan.library.dialog.AlertDialogHelper;

class DeleteClickListener implements View.OnClickListener {
    final SchoolmasterNotificationFragment.NotifyListAdapter adapter;
    /**
     * Row index captured when the row was bound; it must still match the fragment's list when the
     * delete is confirmed.
     */
    final int position;

    DeleteClickListener(SchoolmasterNotificationFragment.NotifyListAdapter notifyListAdapter, int p) {
        adapter = notifyListAdapter;
        position = p;
    }

    @Override
    public void onClick(View v) {
        AlertDialogHelper.AlertDialogBuilder builder = new AlertDialogHelper
                .AlertDialogBuilder((MainActivity) adapter.context);
        builder.setMessage("确定要删除吗？");
        builder.setPositiveButton(R.string.dialog_ok, new ConfirmDeleteListener(this));
        builder.setNegativeButton(R
                .string.dialog_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,
                                int which) {

            }
        });
        builder.show();

    }
}
