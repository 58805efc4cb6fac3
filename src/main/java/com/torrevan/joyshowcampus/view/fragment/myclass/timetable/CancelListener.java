/*
 * Undoes a pending course adjustment when the permanent-change warning is declined. It hides the
 * checkboxes, restores the button label, clears the selection to -1 and closes the teacher wheel.
 */
package com.torrevan.joyshowcampus.view.fragment.myclass.timetable;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {
    final TeacherSelectCallback callback;

    CancelListener(TeacherSelectCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.fragment.scheduleAdapter.hideCheckboxes();
        callback.fragment.adjustButton.setText("调课");
        callback.fragment.scheduleAdapter.setSelectedPosition(-1);
        callback.popup.dismiss();
    }
}
