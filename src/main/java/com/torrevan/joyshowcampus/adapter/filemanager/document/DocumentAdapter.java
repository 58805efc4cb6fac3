/*
 * Shows a mutable list of chosen documents; each row has a title, an icon picked from the file
 * extension, and buttons that delete the row or swap it with a neighbour. Every button edits the
 * list passed to the constructor in place and then calls notifyDataSetChanged. That call rebinds
 * the visible rows, so their listeners are reattached with fresh positions.
 */
package com.torrevan.joyshowcampus.adapter.filemanager.document;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.mine.filemanager.material.DocListAndSpaceUsageBean;

import java.util.List;

public class DocumentAdapter extends BaseAdapter {

    private Context context;
    private List<DocListAndSpaceUsageBean.DataBean.DocumentsBean> documents;

    public DocumentAdapter(Context context, List<DocListAndSpaceUsageBean.DataBean.DocumentsBean> documents) {
        this.context = context;
        this.documents = documents;
    }

    @Override
    public int getCount() {
        if (documents.size() == 0) {
            return 0;
        }
        return documents.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder holder;
        final View view;
        // Rows are recycled: the holder built on first inflation is stored as the view tag and
        // reused, so every field below must be reset on each bind.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_selected_file, null);
            holder.title = view.findViewById(R.id.file_name);
            holder.icon = view.findViewById(R.id.icon);
            holder.deleteView = view.findViewById(R.id.delete);
            holder.moveDownView = view.findViewById(R.id.move_down);
            holder.moveUpView = view.findViewById(R.id.move_up);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        final DocListAndSpaceUsageBean.DataBean.DocumentsBean document = documents.get(position);
        // The listener captures this bind's position; removal shifts later items up, and the
        // notify that follows rebinds them with their new indices.
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                documents.remove(position);
                notifyDataSetChanged();
            }
        });

        holder.moveUpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps with the previous item; for example, position 2 exchanges with position 1,
                // while a click on the first row does nothing.
                if (position >= 1) {
                    DocListAndSpaceUsageBean.DataBean.DocumentsBean temp = documents.get(position - 1);
                    documents.set(position, temp);
                    documents.set(position - 1, document);
                    notifyDataSetChanged();
                }
            }
        });

        holder.moveDownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only rows with a successor can move down: with five documents, positions 0 to 3
                // pass the check and position 4 does nothing.
                if (position <= documents.size() - 2) {
                    DocListAndSpaceUsageBean.DataBean.DocumentsBean temp = documents.get(position + 1);
                    documents.set(position, temp);
                    documents.set(position + 1, document);
                    notifyDataSetChanged();
                }
            }
        });

        holder.title.setText(document.getTitle());

        // The literal comes first in each comparison, so a null extension falls through to the
        // final branch instead of throwing. Matching is case-sensitive, so "PDF" also gets no
        // icon.
        String fileType = document.getExtension();
        if ("ppt".equals(fileType) || "pptx".equals(fileType)) {
            holder.icon.setImageResource(R.mipmap.icon_powerpoint);
        } else if ("doc".equals(fileType) || "docx".equals(fileType)) {
            holder.icon.setImageResource(R.mipmap.icon_word);
        } else if ("pdf".equals(fileType)) {
            holder.icon.setImageResource(R.mipmap.icon_pdf);
        } else if ("txt".equals(fileType)) {
            holder.icon.setImageResource(R.mipmap.icon_txt);
        } else {
            // Clearing the image stops a recycled row from showing the previous document's icon.
            holder.icon.setImageDrawable(null);
        }

        return view;
    }

    private class ViewHolder {
        private ImageView icon;
        private TextView title;
        private ImageView deleteView;
        private ImageView moveUpView;
        private ImageView moveDownView;
    }
}
