/*
 * Lists documents with a type icon, file name and check mark, keeping the selection in each bean's
 * isSeleted flag. The caller fills it with setDocList, flips entries with toggleSelection from a
 * row click, and reads the choices back with getSelectedDocs. getView reuses tagged rows and
 * redraws each one from its bean.
 */
package com.torrevan.joyshowcampus.adapter.fileviewer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.common.fileviewer.SystemDocBean;

import java.util.ArrayList;

public class SystemDocAdapter extends BaseAdapter {

    final ArrayList<SystemDocBean> docs = new ArrayList<SystemDocBean>();

    final LayoutInflater inflater;

    public SystemDocAdapter(Context context) {

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Copies the given beans into the adapter's own list. A null argument throws inside the try
     * and leaves the list empty before the refresh.
     */
    public void setDocList(ArrayList<SystemDocBean> allDocs) {
        try {
            docs.clear();
            docs.addAll(allDocs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    /**
     * v must be a row from getView, because its tag is cast to the holder. For example, selecting
     * index 2 sets docIndex to 2, and deselecting sets it to -1.
     */
    public void toggleSelection(View v, int index) {

        if (docs.get(index).isSeleted) {
            docs.get(index).isSeleted=false;
            docs.get(index).docIndex=-1;
        } else {
            docs.get(index).isSeleted=true;
            docs.get(index).docIndex=index;

        }

        ((DocViewHolder) v.getTag()).checkBox
                .setSelected(docs.get(index).isSeleted);
    }

    @Override
    public SystemDocBean getItem(int item) {
        return docs.get(item);
    }

    public ArrayList<SystemDocBean> getSelectedDocs() {
        // Collects selected beans in list order; they are the adapter's own objects, not copies.
        ArrayList<SystemDocBean> videos = new ArrayList<SystemDocBean>();
        for (int i = 0; i < docs.size(); i++) {
            if (docs.get(i).isSeleted) {
                SystemDocBean videobean = docs.get(i);
                videos.add(videobean);
            }
        }
        return videos;
    }

    @Override
    public int getCount() {
        return docs.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DocViewHolder holder = null;
        if (convertView != null && convertView.getTag() != null) {
            holder = (DocViewHolder) convertView.getTag();
        } else {
            // With no parent given, the layout root's own layout_ size attributes are not applied.
            convertView = inflater
                    .inflate(R.layout.item_sys_docs, null, false);
            holder = new DocViewHolder();
            
            holder.checkBox = (ImageView) convertView
                    .findViewById(R.id.imageView_item_album_check);
            holder.icon = (ImageView) convertView
                    .findViewById(R.id.imageView_item_doc_icon);
            holder.fileName = (TextView) convertView
                    .findViewById(R.id.textView_item_doc_name);
            convertView.setTag(holder);

        }
        String extension = docs.get(position).extension;
        // Only ppt/pptx, doc/docx, pdf and txt set an icon, and matching is case-sensitive, so
        // "PDF" sets none. Any other extension leaves whatever icon the reused row already had,
        // and a null extension throws here.
        if(extension.equals("ppt")||extension.equals("pptx")){
            holder.icon.setImageResource(R.drawable.icon_doc_ppt);
        }else if(extension.equals("doc")||extension.equals("docx")){
            holder.icon.setImageResource(R.drawable.icon_doc_doc);
        }else if(extension.equals("pdf")){
            holder.icon.setImageResource(R.drawable.icon_doc_pdf);
        }else if(extension.equals("txt")){
            holder.icon.setImageResource(R.drawable.icon_doc_txt);
        }
        // Check state and name are reset on every bind so that recycled rows show the current
        // bean.
        holder.checkBox.setSelected(docs.get(position).isSeleted);
        holder.fileName.setText(docs.get(position).fileName);

        return convertView;
    }

    class DocViewHolder {
        private ImageView checkBox;
        private ImageView icon;
        private TextView fileName;
    }
}
