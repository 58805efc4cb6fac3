/*
 * Applies a grade picked from the dropdown to SelectTalkBackActivity and reloads its class list.
 */
package com.torrevan.joyshowcampus.view.activity.mine.setting.talkback;

import com.torrevan.joyshowcampus.bean.common.DropdownItemInfoBean;
import com.torrevan.joyshowcampus.view.widget.dialog.PopupHelper;

class GradeSelectCallback implements PopupHelper.Callback {
    GradeDropdownListener gradeDropdownListener;
    GradeSelectCallback(GradeDropdownListener gradeDropdownListener) {
        this.gradeDropdownListener = gradeDropdownListener;
    }

    @Override
    public void onSelected(Object... object) {
        // object[0] is the picked position, used as an index into both parallel lists. For
        // example, position 0 is the all-grades entry whose gradeIndex is an empty string, so the
        // reload sends an empty gradeIndex.
        int index = (Integer) object[0];
        gradeDropdownListener.activity.selectedGradeName = ((DropdownItemInfoBean) gradeDropdownListener.items.get(index)).getName();
        gradeDropdownListener.activity.gradeIndex = (String) gradeDropdownListener.gradeIndexes.get(index);
        gradeDropdownListener.activity.gradeSpinner.setText(gradeDropdownListener.activity.selectedGradeName);
        // The reload must come after gradeIndex is set, because loadClasses reads that field.
        gradeDropdownListener.activity.loadClasses();
    }

    @Override
    public void onDismissed() {

    }
}
