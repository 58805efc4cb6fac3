/*
 * Submits a lesson reassignment once the permanent-change warning is accepted. It combines the
 * schedule row selected in TimeTableFragment with the teacher picked in the wheel and sends both
 * through the fragment's presenter. It then shows the loading dialog and closes the wheel; the
 * fragment's Logger callbacks handle the result.
 */
package com.torrevan.joyshowcampus.view.fragment.myclass.timetable;

import android.content.DialogInterface;

import com.torrevan.joyshowcampus.bean.myclass.timetable.ClassTeacherListBean;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.library.dialog.LoadingDialogManager;
import com.torrevan.library.helper.LogUtil;

class ConfirmListener implements DialogInterface.OnClickListener {
    final TeacherSelectCallback callback;
    final Object[] args;

    ConfirmListener(TeacherSelectCallback callback, Object[] args) {
        this.callback = callback;
        this.args = args;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // args[0] is the wheel index. It lines up with teachers because logWarning builds the
        // wheel labels in the same order as that list.
        int position = (int) args[0];
        // Relies on the position stored by the row tap still being a valid index into
        // scheduleList.
        String scheduleAid = String.valueOf(callback.fragment.scheduleList.get(callback.fragment.scheduleAdapter.getSelectedPosition()).getScheduleAID());
        LogUtil.debug(callback.fragment.simpleName, callback.fragment.scheduleAdapter.getSelectedPosition() + "");
        LogUtil.debug(callback.fragment.simpleName, scheduleAid);
        LogUtil.debug(callback.fragment.simpleName, callback.teachers.get(position).toString());
        ClassTeacherListBean.DataBean teacher = (ClassTeacherListBean.DataBean) callback.teachers.get(position);
        RequestParams requestParams = new RequestParams();
        requestParams.put("scheduleAID", scheduleAid);
        requestParams.put("teacherGUID", teacher.getTeacherGUID());
        requestParams.put("courseName", teacher.getCourseName());
        requestParams.put("subjectName", teacher.getSubjectName());
        callback.fragment.schedulePresenter.editCourseSchedule(requestParams);
        LoadingDialogManager.getInstance().show(callback.fragment.activity);
        callback.popup.dismiss();
    }
}
