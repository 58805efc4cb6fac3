/*
 * Positive-button handler for the delete confirmation. It asks the owning fragment, reached
 * through the click listener's adapter, to delete the notice at the stored row position.
 */
package com.torrevan.joyshowcampus.view.fragment.master.notify;

import android.content.DialogInterface;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final DeleteClickListener deleteListener;

    ConfirmDeleteListener(DeleteClickListener deleteClickListener) {
        deleteListener = deleteClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        deleteListener.adapter.fragment.deleteNotify(deleteListener.position);
    }
}
