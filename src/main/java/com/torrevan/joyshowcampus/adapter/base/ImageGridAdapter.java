/*
 * Backs a grid of image thumbnails from a list of path or URL strings, and makes each cell open a
 * full-screen viewer. The constructor wires the grid's item click to start BigImgViewerActivity
 * with the whole path list and the tapped position, so the viewer can page through every image
 * from there. getView builds each cell from scratch at the size given at construction and loads
 * the image with Glide.
 */
package com.torrevan.joyshowcampus.adapter.base;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.view.activity.common.BigImgViewerActivity;
import com.torrevan.library.helper.ActivityUtils;
import com.torrevan.library.helper.AppContext;

import java.util.ArrayList;

/**
 * 图片九宫格
 */
public class ImageGridAdapter extends BaseAdapter {
    /**
     * Held by reference. The click listener reads this field at click time, so the viewer gets the
     * list as it is at that moment.
     */
    private ArrayList<String> imagePaths;
    private int itemWidth;
    private int itemHeight;
    private GridView gridView;

    public ImageGridAdapter(ArrayList<String> imagePaths, int itemWidth, int itemHeight, GridView gridView) {
        this.gridView = gridView;
        this.imagePaths = imagePaths;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;

        // Registering here means that creating the adapter replaces any item-click listener
        // already set on the grid.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AppContext.getContext(), BigImgViewerActivity.class);
                // Extras are isEdit set to false, the full path list, and the tapped index to
                // start from.
                intent.putExtra("isEdit", false);
                intent.putStringArrayListExtra("list", ImageGridAdapter.this.imagePaths);
                intent.putExtra("position", position);

                ActivityUtils.getCurrentActivity().startActivity(intent);
            }
        });
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public Object getItem(int position) {
        return imagePaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh cell is inflated on every call and convertView is ignored, so no cells are
        // recycled.
        View view = View.inflate(AppContext.getContext(), R.layout.item_photo_gird, null);
        ImageItemViewHolder holder = new ImageItemViewHolder();
        holder.imageView = view.findViewById(R.id.image_item_photo);
        // Each image is forced to itemWidth by itemHeight pixels (for example 200 by 200),
        // whatever size the layout declares.
        ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
        params.height = itemHeight;
        params.width = itemWidth;
        holder.imageView.setLayoutParams(params);

        view.setTag(holder);
        if (imagePaths.get(position).contains("http://") || imagePaths.get(position).contains("https://")) {
            // Glide takes the string directly and caches both the source image and the resized
            // image on disk.
            DrawableTypeRequest<String> request = Glide.with(AppContext.getContext()).load(imagePaths.get(position));
            request.diskCacheStrategy(DiskCacheStrategy.ALL);
            request.into(holder.imageView);
        } else {
            DrawableTypeRequest<String> request = Glide.with(AppContext.getContext()).load(imagePaths.get(position));
            request.diskCacheStrategy(DiskCacheStrategy.ALL);
            request.into(holder.imageView);
        }
        return view;
    }

    public class ImageItemViewHolder {
        ImageView imageView;
    }
}
