/*
 * Click handler for SelectTalkBackActivity's grade selector. When there are grade entries it opens
 * a dropdown under activity.gradeSpinner and passes the pick to a GradeSelectCallback. items and
 * gradeIndexes are parallel lists, and the callback reads both through these package-private
 * fields.
 */
package com.torrevan.joyshowcampus.view.activity.mine.setting.talkback;

import android.view.View;

import com.torrevan.joyshowcampus.view.widget.dialog.PopupHelper;
import com.torrevan.library.helper.CollectionUtils;

import java.util.List;

class GradeDropdownListener implements View.OnClickListener {
    final  SelectTalkBackActivity activity;
    final List items ;
    final List gradeIndexes;

    GradeDropdownListener(SelectTalkBackActivity activity, List items, List gradeIndexes) {
        this.activity = activity;
        this.items = items;
        this.gradeIndexes = gradeIndexes;
    }

    @Override
    public void onClick(View v) {
        // With no entries the tap does nothing.
        if (!CollectionUtils.isEmpty(this.items)) {
            PopupHelper popupHelper = new PopupHelper();
            popupHelper.showDropdownMenu(this.activity, this.activity.gradeSpinner, this.items, new GradeSelectCallback(this));
        }
    }
}
