/*
 * Shows a grid of album images with a check mark on each, backed by one list of beans whose
 * isSeleted flags hold the selection. setAlbumList replaces the contents, toggleSelection flips
 * one entry and updates its visible check mark, and getSelectedAlbums collects the flagged
 * entries. getView recycles tagged rows, loads each thumbnail with Glide and redraws the check
 * state from the bean.
 */
package com.torrevan.joyshowcampus.adapter.fileviewer;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.common.fileviewer.SystemAlbumBean;

import java.util.ArrayList;

public class SystemAlbumAdapter extends BaseAdapter {

    /**
     * Holds every entry shown, not only the selected ones; selection lives in each bean's
     * isSeleted flag.
     */
    final ArrayList<SystemAlbumBean> selectedAlbums = new ArrayList<SystemAlbumBean>();

    final LayoutInflater inflater;

    final Context context;

    public SystemAlbumAdapter(Context context) {

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }

    public void setAlbumList(ArrayList<SystemAlbumBean> albums) {
        try {
            // Clears before copying. A null argument throws inside the try, which leaves the list
            // empty before the refresh.
            selectedAlbums.clear();
            selectedAlbums.addAll(albums);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    /**
     * v must be a row returned by getView, because its tag is cast to the holder to update the
     * check mark without a full refresh.
     */
    public void toggleSelection(View v, int index) {

        if (selectedAlbums.get(index).isSeleted) {
            selectedAlbums.get(index).isSeleted=false;
            selectedAlbums.get(index).imageIndex=-1;
        } else {
            selectedAlbums.get(index).isSeleted=true;
            // A selected entry records its list position (for example 3 for the fourth item);
            // deselecting resets it to -1.
            selectedAlbums.get(index).imageIndex=index;
        }
        
        ((AlbumViewHolder) v.getTag()).checkBox.setSelected(selectedAlbums.get(index).isSeleted); 
    }

    @Override
    public SystemAlbumBean getItem(int item) {
        return selectedAlbums.get(item);
    }

    public ArrayList<SystemAlbumBean> getSelectedAlbums() {
        // Returns the same bean objects in list order, so changes made to them also change this
        // adapter's data.
        ArrayList<SystemAlbumBean> albums = new ArrayList<SystemAlbumBean>();
        for (int i = 0; i < selectedAlbums.size(); i++) {
            if (selectedAlbums.get(i).isSeleted) {
                SystemAlbumBean albumbean = selectedAlbums.get(i);
                
                albums.add(albumbean);
            }
        }
        return albums;
    }
        

    @Override
    public int getCount() {
        return selectedAlbums.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AlbumViewHolder holder = null;
        // A row without a holder tag is inflated anew rather than reused.
        if (convertView != null && convertView.getTag() != null) {
            holder = (AlbumViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.item_sys_album, null,
                    false);
            holder = new AlbumViewHolder();
            holder.thumb = (ImageView) convertView
                    .findViewById(R.id.imageView_item_album_thumb);
            holder.checkBox = (ImageView) convertView
                    .findViewById(R.id.imageView_item_album_check);
            convertView.setTag(holder);
        }
        String path = selectedAlbums.get(position).sdcardPath;
        RequestManager requestManager = Glide.with(context);
        path.startsWith("http");
        DrawableTypeRequest<String> request = requestManager.load(path);
        request.diskCacheStrategy(DiskCacheStrategy.ALL);
        request.into(holder.thumb);

        // Set on every bind, because a recycled row still carries the previous item's check state.
        holder.checkBox.setSelected(selectedAlbums.get(position).isSeleted);

        return convertView;
    }

    class AlbumViewHolder {
        ImageView thumb;
        ImageView checkBox; 
    }
}
