/*
 * Shows documents in a list built on BaseListAdapter, with an icon chosen from the file extension
 * and a checkbox on each row. Selection state lives in a map from row position to a Boolean.
 * setItems fills the map with false for every position, and callers read and change it through
 * getSelection. convert draws each checkbox from that map, so a change in selection shows on the
 * next redraw.
 */
package com.torrevan.joyshowcampus.adapter.material;

import android.content.Context;
import android.view.View;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.adapter.base.BaseListAdapter;
import com.torrevan.joyshowcampus.adapter.base.ListItemHolder;
import com.torrevan.joyshowcampus.bean.mine.filemanager.material.DocListAndSpaceUsageBean;
import com.torrevan.library.helper.Logger;

import java.util.HashMap;
import java.util.List;

/**************************************
 * 功能描述：文档列表Adapter
 **************************************/

public class DocumentAdapter extends BaseListAdapter<DocListAndSpaceUsageBean.DataBean.DocumentsBean> {

    /**
     * Keyed by row position, not by document. When a shorter list is set, entries for positions
     * past its end keep their earlier values.
     */
    private HashMap<Integer, Boolean> selection = new HashMap<>();

    /**
     * 创建DocumentAdapter对象
     *
     * @param context Context       Adapter上下文对象
     * @param list    List&lt;T>    ListView数组列表
     * @param resId   int           ListView布局文件Id
     */
    public DocumentAdapter(Context context, List<DocListAndSpaceUsageBean.DataBean.DocumentsBean> list, int resId) {
        super(context, list, resId);
        initSelection();
    }

    @Override
    public void setItems(List<DocListAndSpaceUsageBean.DataBean.DocumentsBean> items) {
        super.setItems(items);
        // Runs after super.setItems and resets every position of the new list to unselected; a
        // null list throws here.
        for (int i = 0; i < items.size(); i ++) {
            getSelection().put(i, false);
        }
    }

    @Override
    public void convert(ListItemHolder holder, DocListAndSpaceUsageBean.DataBean.DocumentsBean documentsBean, View view, final int position) {
        String extension = documentsBean.getExtension();
        holder.setText(R.id.tv_my_document_title, documentsBean.getTitle());

        // Extensions are matched exactly and case-sensitively; for any extension outside these
        // six, convert sets no icon.
        if ("ppt".equals(extension) || "pptx".equals(extension)) {
            holder.setImageRes(R.id.iv_my_document_icon, R.drawable.icon_file_ppt);
        } else if ("doc".equals(extension) || "docx".equals(extension)) {
            holder.setImageRes(R.id.iv_my_document_icon, R.drawable.icon_file_word);
        } else if ("pdf".equals(extension)) {
            holder.setImageRes(R.id.iv_my_document_icon, R.drawable.icon_file_pdf);
        } else if ("txt".equals(extension)) {
            holder.setImageRes(R.id.iv_my_document_icon, R.drawable.icon_file_txt);
        }

        Logger.log("Test", "getIsSelected()==" + getSelection());

        // The checkbox state comes only from the selection map, which setItems or callers fill
        // through getSelection.
        holder.setChecked(R.id.is_selected_checkbox, getSelection().get(position));
    }

    /**
     * 获取用于记录选中状态的HashMap对象
     *
     * @return HashMap<Integer, Boolean>    Key：列表项位置，Value：选中状态，{@code true}为选中
     */
    public HashMap<Integer, Boolean> getSelection() {
        // Returns the live map, not a copy, so a caller's writes change what convert shows on the
        // next redraw.
        return selection;
    }

    private void initSelection() {
    }

}
