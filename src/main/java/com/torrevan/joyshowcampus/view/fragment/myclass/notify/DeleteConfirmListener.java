/*
 * When the confirmation's OK button is pressed, calls the fragment's deleteNotice with the row
 * position captured by DeleteClickListener.
 */
package com.torrevan.joyshowcampus.view.fragment.myclass.notify;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final DeleteClickListener clickListener;

    DeleteConfirmListener(DeleteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        clickListener.fragment.deleteNotice(clickListener.position);
    }
}
