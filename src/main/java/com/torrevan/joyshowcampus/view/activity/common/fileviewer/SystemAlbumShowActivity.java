/*
 * Lets the user pick JPEG and PNG images from MediaStore in a grid and returns their paths as an
 * all_path string array. The caller passes a limit (max_photo_num) and how many images it already
 * holds (currentImageCount). selectedCount is kept as the adapter's selection size plus that
 * count, and it drives the 完成(n/max) label. clearToolbar creates completeBtn. onCreate attaches
 * its listener after setContentView, then fills the adapter from loadImages. With a limit of one,
 * a tap replaces the selection; otherwise taps beyond the limit can only deselect.
 */
package com.torrevan.joyshowcampus.view.activity.common.fileviewer;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.adapter.fileviewer.SystemAlbumAdapter;
import com.torrevan.joyshowcampus.bean.common.fileviewer.SystemAlbumBean;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class SystemAlbumShowActivity extends BaseActivity {

    private GridView gridView;
    private SystemAlbumAdapter adapter;
    private TextView completeBtn;

    /**
     * Defaults to 1 until onCreate reads the intent; the value 1 switches item taps to
     * single-choice handling.
     */
    private int maxCount = 1;
    /**
     * Images the caller already holds: they count toward the limit but are never part of the
     * returned paths.
     */
    int currentCount = 0;
    int selectedCount = 0;

    @Override
    public boolean useToolbar() {
        return true;
    }

    /**
     * Queries external images whose MIME type is image/jpeg or image/png, ordered by _ID
     * ascending, and keeps only rows whose path still exists on disk. An exception is printed, and
     * the rows gathered so far are still reversed and returned.
     */
    private ArrayList<SystemAlbumBean> loadImages() {
        ArrayList<SystemAlbumBean> albumList = new ArrayList<>();

        try {
            String[] projection = new String[]{
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media._ID
            };

            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                    new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media._ID);

            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    SystemAlbumBean data = new SystemAlbumBean();

                    data.sdcardPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    File f = new File(data.sdcardPath);
                    if (!f.exists()) {
                        continue;
                    }

                    albumList.add(data);
                }
            }

            if (null != cursor) {
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        //按_id倒序，新的在前
        Collections.reverse(albumList);

        return albumList;
    }

    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);

        View customV = getLayoutInflater().inflate(R.layout.customview_toolbar_close, toolbar);
        TextView titleTv = customV.findViewById(androidx.media.R.id.title);
        TextView closeTv = customV.findViewById(R.id.toolbar_close);
        completeBtn = customV.findViewById(R.id.toolbar_complete);
        completeBtn.setText("完成(" + selectedCount + "/" + maxCount + ")");

        titleTv.setText("选择图片");
        closeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // selectedCount starts at the caller's count; e.g. with 2 held and a limit of 5, the first
        // pick makes it 3.
        maxCount = getIntent().getIntExtra("max_photo_num", 1);
        currentCount = getIntent().getIntExtra("currentImageCount", 0);
        selectedCount = currentCount;

        setContentView(R.layout.activity_system_album);

        // Relies on completeBtn having been assigned in clearToolbar by this point. The result
        // holds only the paths picked on this screen, in the order getSelectedAlbums returns them.
        completeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<SystemAlbumBean> albumArray = adapter.getSelectedAlbums();
                int totalNum = albumArray.size();
                String[] allPath = new String[totalNum];
                for (int i = 0; i < totalNum; i++) {
                    allPath[i] = albumArray.get(i).sdcardPath;
                }

                Intent intent = new Intent().putExtra("all_path", allPath);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        gridView = findViewById(R.id.system_album_grid);
        adapter = new SystemAlbumAdapter(this);
        gridView.setAdapter(adapter);
        // Images are queried synchronously on the main thread inside onCreate.
        adapter.setAlbumList(loadImages());
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id) {
                // Single-choice mode clears isSeleted on every selected entry at another position.
                // It then toggles the tapped image and redraws the grid.
                if (maxCount == 1) {
                    if (adapter.getSelectedAlbums().size() > 0) {
                        for (int i = 0; i < adapter.getSelectedAlbums().size(); i++) {
                            int firstPos = adapter.getSelectedAlbums().get(i).imageIndex;
                            if (adapter.getSelectedAlbums().get(i).isSeleted && position != firstPos) {
                                adapter.getSelectedAlbums().get(i).isSeleted = false;
                            }
                        }
                    }

                    adapter.toggleSelection(view, position);
                    adapter.notifyDataSetChanged();
                    // E.g. with currentCount 0 and one image picked, this gives 1 and the label
                    // 完成(1/1).
                    selectedCount = adapter.getSelectedAlbums().size() + currentCount;
                    completeBtn.setText("完成(" + selectedCount + "/" + maxCount + ")");
                } else {
                    // At or over the limit, only a tap on an already selected image has an effect,
                    // toggling it and recounting. Taps on other images change nothing. E.g. limit
                    // 3, currentCount 1, two picked: a new image is ignored.
                    if (selectedCount >= maxCount) {
                        for (int i = 0; i < adapter.getSelectedAlbums().size(); i++) {
                            int firstPos = adapter.getSelectedAlbums().get(i).imageIndex;
                            if (firstPos == position) {
                                adapter.toggleSelection(view, position);
                                selectedCount = adapter.getSelectedAlbums().size() + currentCount;
                                completeBtn.setText("完成(" + selectedCount + "/" + maxCount + ")");
                                return;
                            }
                        }
                    } else {
                        adapter.toggleSelection(view, position);
                        selectedCount = adapter.getSelectedAlbums().size() + currentCount;
                        completeBtn.setText("完成(" + selectedCount + "/" + maxCount + ")");
                    }
                }
            }
        });
    }
}
