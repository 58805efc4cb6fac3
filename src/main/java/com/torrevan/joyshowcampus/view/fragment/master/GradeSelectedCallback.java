/*
 * Applies a dropdown choice: args[0] is the chosen position in both parallel lists of the
 * fragment. It updates the selected index and the anchor label, then calls onGradeSelected.
 */
package com.torrevan.joyshowcampus.view.fragment.master;

import com.torrevan.joyshowcampus.view.widget.dialog.PopupHelper;
import com.torrevan.library.helper.Logger;

class GradeSelectedCallback implements PopupHelper.Callback {
    final GradeSelectorClickListener listener;

    GradeSelectedCallback(GradeSelectorClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSelected(Object... args) {
        Logger.debug("selectedResult", "" + listener.fragment.gradeIndexes);
        Logger.debug("selectedResult", "" + listener.fragment.gradeItems);
        // The position must be in range for both lists, which stay the same length.
        listener.fragment.selectedGradeIndex = listener.fragment.gradeIndexes.get((int) args[0]);
        listener.anchorView.setText(listener.fragment.gradeItems.get(
                (int) args[0]).getName());
        listener.fragment.onGradeSelected();
    }

    @Override
    public void onDismissed() {

    }
}
