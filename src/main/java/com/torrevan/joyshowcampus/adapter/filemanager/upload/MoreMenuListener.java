/*
 * Shows a two-item popup for a finished-upload row: the first choice calls the owning
 * MyUploadVideoAdapter's rename dialog, the second its delete check. The stored position is an
 * index into the adapter's uploadedVideos list, not the ListView row, and is fixed in getView.
 */
package com.torrevan.joyshowcampus.adapter.filemanager.upload;

import android.view.View;

import com.torrevan.joyshowcampus.view.widget.dialog.PopupHelper;

import java.util.ArrayList;
import java.util.List;

class MoreMenuListener implements View.OnClickListener {
    final MyUploadVideoAdapter adapter;
    final int position;

    MoreMenuListener(MyUploadVideoAdapter adapter, int position) {
        this.adapter = adapter;

        this.position = position;
    }

    @Override
    public void onClick(View v) {
        PopupHelper popup = new PopupHelper();
        List<String> menu = new ArrayList<>();
        menu.add("重命名");
        menu.add("删除");
        popup.showListMenu(adapter.activity.getWindow(), menu,
                new PopupHelper.Callback() {
                    @Override
                    public void onSelected(Object... results) {
                        // results[0] is the index of the chosen item: 0 renames, 1 starts the
                        // delete flow, which first asks the server whether the file was sold.
                        if ((int) results[0] == 0) {
                            adapter.showRenameDialog(position);
                        } else if ((int) results[0] == 1) {
//                    先联网请求是否已出售
                            adapter.confirmDelete(position);
                        }
                    }

                    @Override
                    public void onDismissed() {
                    }
                });
    }
}
