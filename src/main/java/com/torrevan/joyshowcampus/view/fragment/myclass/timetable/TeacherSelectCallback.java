/*
 * Receives the teacher wheel's result. Confirming a choice opens a warning dialog whose OK goes to
 * ConfirmListener and whose cancel goes to CancelListener; cancelling the wheel resets the adjust
 * state directly. It keeps the fragment, the teacher beans and the popup so both listeners can
 * reach them.
 */
package com.torrevan.joyshowcampus.view.fragment.myclass.timetable;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.view.widget.dialog.WheelPopup;
import com.torrevan.library.dialog.AlertDialogHelper;

import java.util.ArrayList;

class TeacherSelectCallback implements WheelPopup.WheelCallback {
    final TimeTableFragment fragment;
    final ArrayList teachers;
    final WheelPopup popup;

    TeacherSelectCallback(TimeTableFragment fragment, ArrayList teachers, WheelPopup popup) {
        this.fragment = fragment;
        this.teachers = teachers;
        this.popup = popup;
    }

    @Override
    public void onConfirm(Object... args) {
        AlertDialogHelper.AlertDialogBuilder alertDialognBuilder = new AlertDialogHelper.AlertDialogBuilder(fragment.getActivity());
        alertDialognBuilder.setMessage("此为永久性调课，若您想暂时调课，请以后再调回来");
        alertDialognBuilder.setPositiveButton(R.string.common_ok, new ConfirmListener(this, args));
        alertDialognBuilder.setNegativeButton(R.string.common_cancle, new CancelListener(this));
        alertDialognBuilder.show();
    }

    @Override
    public void onCancel(Object... args) {
        // Performs the same reset as CancelListener, except that the popup is not dismissed here.
        fragment.scheduleAdapter.hideCheckboxes();
        fragment.adjustButton.setText("调课");
        fragment.scheduleAdapter.setSelectedPosition(-1);
    }
}
