/*
 * Opens a confirmation dialog when a member row's more button is tapped. The group position, group
 * name and child position are captured when the row is bound, and the dialog's confirm button
 * passes them on to MemberActionDialogListener.
 */
package com.torrevan.joyshowcampus.member.adapter;

import android.app.Activity;
import android.view.View;

import com.torrevan.joyshowcampus.R;
import com.torrevan.library.dialog.AlertDialogHelper.AlertDialogBuilder;

/**
 * 自定义列表项里的成员更多按钮点击事件监听器
 */
class MoreClickListener implements View.OnClickListener {
    final ClassMemberAdapter adapter;
    final int groupPosition;
    final String groupName;
    /**
     * All three values are fixed when the row is bound. Confirming later reads whatever member is
     * at that spot in the map then.
     */
    final int childPosition;

    MoreClickListener(ClassMemberAdapter adapter, int groupPosition, String groupName, int childPosition) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.groupName = groupName;
        this.childPosition = childPosition;
    }

    @Override
    public void onClick(View v) {
        // The adapter's context is cast to Activity, so the adapter must be built with an Activity
        // for this cast to succeed.
        AlertDialogBuilder builder = new AlertDialogBuilder((Activity) adapter.context);
        builder.setMessage(adapter.context.getString(R.string.session_manage));
        builder.setPositiveButton(adapter.context.getString(R.string.dialog_confirm), new MemberActionDialogListener(this));
        // A null cancel listener means the dialog closes with no member action.
        builder.setNegativeButton(adapter.context.getString(R.string.dialog_cancel), null);
        builder.show();
    }
}
