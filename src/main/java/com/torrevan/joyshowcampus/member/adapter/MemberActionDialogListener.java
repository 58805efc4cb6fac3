/*
 * Carries out a confirmed member action. It uses the group position held by the MoreClickListener
 * to pick the student, parent or teacher callback. It looks the member up in the adapter's map by
 * group name and child position at the moment of the click, so it uses the adapter's current data.
 * It then passes that member's student name and/or cloud user GUID to the adapter's listener.
 */
package com.torrevan.joyshowcampus.member.adapter;

import android.content.DialogInterface;

/**
 * 自定义成员操作对话框里的点击事件监听器
 */
class MemberActionDialogListener implements DialogInterface.OnClickListener {
    final MoreClickListener moreClickListener;

    MemberActionDialogListener(MoreClickListener moreClickListener) {
        this.moreClickListener = moreClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The cases follow the adapter's order of students, parents and teachers. Any other
        // position does nothing.
        switch (moreClickListener.groupPosition) {
            case 0:
                // 点击学生列表列表项里的更多按钮
                String studentName0 = moreClickListener.adapter.membersByGroup.get(moreClickListener.groupName).get(moreClickListener.childPosition).getStudentName();
                moreClickListener.adapter.listener.onStudentSelected(studentName0);
                break;
            case 1:
                // 点击家长列表列表项里的更多按钮
                String studentName1 = moreClickListener.adapter.membersByGroup.get(moreClickListener.groupName).get(moreClickListener.childPosition).getStudentName();
                // A parent is reported by the name of their student and by the parent's own cloud
                // user GUID.
                moreClickListener.adapter.listener.onParentSelected(studentName1, moreClickListener.adapter.membersByGroup.get(moreClickListener.groupName).get(moreClickListener.childPosition).getCloudUserGUID());
                break;
            case 2:
                // 点击教师列表项里的更多按钮
                moreClickListener.adapter.listener.onTeacherSelected(moreClickListener.adapter.membersByGroup.get(moreClickListener.groupName).get(moreClickListener.childPosition).getCloudUserGUID());
                break;
        }
    }
}
