/*
 * Lets the user pick local videos from the device's media store and returns the picks to the
 * caller. onCreate reads the selection limit and the count of videos already held from the intent,
 * wires the toolbar confirm button and the grid, then calls loadVideos. loadVideos queries the
 * media store on a worker thread and hands the list to the adapter on the UI thread. Each grid
 * click toggles a selection in the adapter and recomputes selectedCount as selected plus already
 * held, which also drives the "完成(n/max)" label. Confirming sends the adapter's selected beans
 * back with RESULT_OK, but only when the network is reported available.
 */
package com.torrevan.joyshowcampus.view.activity.common.fileviewer;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.adapter.fileviewer.SystemVideoAdapter;
import com.torrevan.joyshowcampus.bean.common.fileviewer.SystemVideoBean;
import com.torrevan.joyshowcampus.view.activity.base.BaseBroadCastActivity;
import com.torrevan.library.helper.FileUtils;
import com.torrevan.library.helper.NetworkUtils;
import com.torrevan.library.helper.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class SystemVideoShowActivity extends BaseBroadCastActivity {

    private SystemVideoAdapter adapter;
    private GridView gridView;
    private TextView confirmButton;
    private ArrayList<SystemVideoBean> videoList;
    private int maxCount; //最大可选择视频个数
    private int initialCount; //已有视频个数
    /**
     * Videos selected on this screen plus initialCount; compared against maxCount to decide
     * whether new picks are still allowed.
     */
    private int selectedCount;

    @Override
    public boolean useToolbar() {
        return true;
    }

    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);
        getLayoutInflater().inflate(R.layout.toolbar_common_content, toolbar);

        TextView title = toolbar.findViewById(R.id.title);
        TextView leftText = toolbar.findViewById(R.id.leftTV);
        confirmButton = toolbar.findViewById(R.id.rightTV);
        // Shows the field values at the time the toolbar is built; the grid click handler rewrites
        // this label whenever selectedCount changes.
        confirmButton.setText("完成(" + selectedCount + "/" + maxCount + ")");

        //标题
        title.setText("选择视频");

        leftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the caller passes no extras, the limit is one video and none are counted as already
        // held.
        maxCount = getIntent().getIntExtra("keyMaxVideoNum", 1);
        initialCount = getIntent().getIntExtra("keyCurrentVideoCount", 0);
        // Starts at the held count so the limit covers both old and new videos, e.g. max 3 with 1
        // held leaves room for 2 picks.
        selectedCount = initialCount;

        setContentView(R.layout.activity_system_video_show);
        // confirmButton is assigned only in clearToolbar, so the toolbar must have been built by
        // this point or this call would throw.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without network the screen stays open with a toast and the current selection is
                // kept.
                if (NetworkUtils.isNetworkAvailable(context)) {
                    ArrayList<SystemVideoBean> selectedPicBeans = adapter.getSelectedVideos();
                    Intent intent = new Intent().putExtra("keySelectedVedio", selectedPicBeans);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtil.showRes(context, R.string.request_error_common);
                }

            }
        });
        gridView = findViewById(R.id.gridView);
        adapter = new SystemVideoAdapter(this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //如果已经选满,只能放弃选择
                if (selectedCount >= maxCount) {
                    for (int i = 0; i < adapter.getSelectedVideos().size(); i++) {
                        if (adapter.getSelectedVideos().get(i).videoIndex == position) {
                            adapter.toggleSelection(view, position);
                            // The count is rebuilt from the adapter rather than incremented, so it
                            // always matches the adapter's actual selection.
                            selectedCount = adapter.getSelectedVideos().size() + initialCount;
                            confirmButton.setText("完成(" + selectedCount + "/" + maxCount + ")");
                            return;
                        }
                    }
                } else {
                    adapter.toggleSelection(view, position);
                    selectedCount = adapter.getSelectedVideos().size() + initialCount;
                    confirmButton.setText("完成(" + selectedCount + "/" + maxCount + ")");
                }
            }
        });
        loadVideos();
    }

    /**
     * 在后台加载本地视频
     */
    private void loadVideos() {
        // The media store query runs off the UI thread; only the adapter update is posted back,
        // since views must be touched on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                videoList = queryVideos();
                SystemVideoShowActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setVideoList(videoList);
                    }
                });
            }
        }).start();
    }


    private ArrayList<SystemVideoBean> queryVideos() {
        ArrayList<SystemVideoBean> list = new ArrayList<SystemVideoBean>();
        try {
            Uri contentUri = MediaStore.Video.Media.getContentUri("external");
            String[] projection = {
                    MediaStore.Video.Media._ID,
                    MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.SIZE,
                    MediaStore.Video.Media.DATE_MODIFIED,
                    MediaStore.Video.Media.DURATION,
            };
            // Oldest first here; the reverse at the end turns the returned list into newest first.
            String sortOrder = MediaStore.Video.Media.DATE_MODIFIED + " asc";
            ContentResolver cr = context.getContentResolver();
            // The projection order fixes the column indexes read below: 0 id, 1 path, 2 size, 3
            // modified date, 4 duration.
            Cursor cursor = cr.query(contentUri, projection, null, null, sortOrder);
            try {
            if (cursor != null && cursor.getCount() > 0) {

                while (true) {
                    if (!cursor.moveToNext()) {
                        break;
                    }

                    SystemVideoBean fileInfoBean = new SystemVideoBean();
                    fileInfoBean.sdcardPath = cursor.getString(1);
                    fileInfoBean.dbId = cursor.getLong(0);
                    //获取fileName
                    fileInfoBean.fileName = FileUtils.getShortFileName(fileInfoBean.sdcardPath, 20);

                    fileInfoBean.fileSize = cursor.getLong(2);
                    fileInfoBean.ModifiedDate = cursor.getLong(3);
                    //视频文件的长度
                    fileInfoBean.videoDuration = cursor.getLong(4);
                    // 文件类型1--表示为视频
                    fileInfoBean.fileType = "1";
                    fileInfoBean.extension = FileUtils.getExtension(fileInfoBean.sdcardPath);
                    File file = new File(fileInfoBean.sdcardPath);
                    // Rows whose file is gone from disk, whose size is zero or negative, or whose
                    // duration is zero are dropped.
                    if (!file.exists() || fileInfoBean.fileSize <= 0 || fileInfoBean.videoDuration == 0) {
                        continue;
                    }
                    list.add(fileInfoBean);
                }
            }
            } finally {
            // Runs even when reading a row throws, so the cursor is closed on every path.
            if (cursor != null) {
                cursor.close();
            }
            }
        } catch (Exception e) {
            // A failure is only printed; rows gathered before it are still returned, so the caller
            // may receive a partial or empty list.
            e.printStackTrace();
        }
        Collections.reverse(list);
        return list;
    }
}
