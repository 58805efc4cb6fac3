/*
 * Lists the videos already chosen for a fine-talk post and plays one when tapped. onCreate binds
 * the static selectedVideos to the same shared list that the picker edits, choosing the edit
 * screen's or the publish fragment's by the forEdit extra, before the adapter is built over it. A
 * tap records the entry in currentVideo and requests a file-info string for it. The reply comes
 * back through the Logger callbacks, and on success that string is handed to the video player
 * together with the entry's title.
 */
package com.torrevan.joyshowcampus.view.activity.mine.publishcenter.finetalk;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.adapter.filemanager.video.SelectedVideoAdapter;
import com.torrevan.joyshowcampus.bean.mine.publishcenter.finetalk.SelectedVideoFileBean;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.engine.util.FileOpener;
import com.torrevan.joyshowcampus.request.filemanager.FileManagerRequest;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.joyshowcampus.view.fragment.mine.publishcenter.finetalk.PublishFineTalkFragment;
import com.torrevan.library.dialog.LoadingDialogManager;
import com.torrevan.library.helper.ToastUtil;

import java.util.ArrayList;

import okhttp3.Request;

public class SelectedVideoFileActivity extends BaseActivity implements Logger {
    /**
     * Points at the caller's list, and the adapter is built directly over it.
     */
    public static ArrayList<SelectedVideoFileBean> selectedVideos;
    private ListView listView;
    private SelectedVideoAdapter adapter;
    private FileManagerRequest fileService;
    /**
     * Entry of the last tap, read by logWarning when the reply arrives. A second tap before then
     * replaces it, so the title shown belongs to the later tap.
     */
    SelectedVideoFileBean currentVideo;

    @Override
    public boolean useToolbar() {
        return true;
    }


    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);
        getLayoutInflater().inflate(R.layout.toolbar_common_content, toolbar);
        TextView title = toolbar.findViewById(androidx.media.R.id.title);
        title.setText(R.string.title_selected_video_file);
        //左侧返回按钮
        RelativeLayout returnButton = findViewById(R.id.headleft_returnbtn_layout);
        returnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectedVideoFileActivity.this.finish();
            }
        });
        // The confirm button only closes the screen, like back; no saving is needed because the
        // list is shared.
        RelativeLayout selectButton = toolbar.findViewById(R.id.right_uploadbtn_layout);
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectedVideoFileActivity.this.finish();
            }
        });
        TextView selectText = toolbar.findViewById(R.id.title_upload_text);
        selectText.setText(R.string.button_positive_confirm);
        selectButton.setVisibility(View.VISIBLE);
    }

    private void playSelectedFile(int position) {
        // Uploaded entries send storageServerID and fileUri, recordings send storeServerGUID and
        // coursewareUri, the fields toSelectedFile copied for each type. Any other type sends no
        // request and shows no dialog.
        RequestParams params = new RequestParams();
        currentVideo = selectedVideos.get(position);
        switch (currentVideo.type) {
            case 0://上传视频
                LoadingDialogManager.getInstance().show(this);
                params.put("storageServerGUID", currentVideo.storageServerID);
                params.put("resourceUri", currentVideo.fileUri);
                fileService.getFileInfoString(params);
                break;
            case 1://云课堂视频
                LoadingDialogManager.getInstance().show(this);
                params.put("storageServerGUID", currentVideo.storeServerGUID);
                params.put("resourceUri", currentVideo.coursewareUri);
                fileService.getFileInfoStringWithArgs(params);
                break;
        }
    }

    private void initListView() {
        listView = findViewById(R.id.lv_video);
        // Needs selectedVideos already bound, which is why onCreate assigns it before calling
        // this.
        adapter = new SelectedVideoAdapter(context, selectedVideos);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                playSelectedFile(position);

            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_video_file);
        if (getIntent().getBooleanExtra("forEdit", false)) {
            selectedVideos = EditFineTalkActivity.selectedVideoFiles;
        } else {
            selectedVideos = PublishFineTalkFragment.selectedVideoFiles;
        }

        initListView();
        // Needed only from the first tap on, so creating it after the list is set up is enough.
        fileService = new FileManagerRequest(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Both tags that playSelectedFile can trigger are handled alike: close the dialog and show the
     * generic error.
     */
    @Override
    public void logRequestError(String tag, Request request, Exception e, Object... otherArgs) {
        if (ApiUrls.resourceUrl.equals(tag) || ApiUrls.storageJoyClassRecordCourseCutedUrl.equals(tag)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbarRes(this, R.string.request_error_common);
        }
    }

    @Override
    public void logInfo(String tag, String errMsg, Object... otherArgs) {
        if (ApiUrls.resourceUrl.equals(tag) || ApiUrls.storageJoyClassRecordCourseCutedUrl.equals(tag)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbar(this, errMsg);
        }
    }

    @Override
    public void logWarning(String tag, String warningMsg, Object... otherArgs) {
        // On success, otherArgs[0] is turned into text with String.valueOf and played under
        // currentVideo's title.
        if (ApiUrls.resourceUrl.equals(tag) || ApiUrls.storageJoyClassRecordCourseCutedUrl.equals(tag)) {
            LoadingDialogManager.getInstance().dismiss();
            FileOpener.playVideo(this, String.valueOf(otherArgs[0]), currentVideo.title);
        }
    }
}
