/*
 * Lets the user pick videos for a fine-talk post from two sources, uploaded files and permanent
 * cloud-classroom recordings, shown as two groups of an expandable list. onCreate binds the static
 * selectedVideos to the caller's list (EditFineTalkActivity's or PublishFineTalkFragment's, chosen
 * by the forEdit extra). Every check or uncheck therefore edits that list directly, and nothing is
 * passed back in the result intent. onResume requests the video list, and the reply arrives
 * through the Logger callbacks. There logWarning fills videoMap, re-ticks items already in
 * selectedVideos and refreshes the adapter, while item and select-all clicks keep each bean's
 * ischecked flag and selectedVideos in step.
 */
package com.torrevan.joyshowcampus.view.activity.mine.publishcenter.finetalk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.adapter.filemanager.video.ExpandableVideoAdapter;
import com.torrevan.joyshowcampus.bean.mine.filemanager.video.VideoListAndSpaceUsageBean;
import com.torrevan.joyshowcampus.bean.mine.publishcenter.finetalk.SelectedVideoFileBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.engine.util.FileOpener;
import com.torrevan.joyshowcampus.request.filemanager.FileManagerRequest;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.joyshowcampus.view.fragment.mine.publishcenter.finetalk.PublishFineTalkFragment;
import com.torrevan.library.dialog.LoadingDialogManager;
import com.torrevan.library.helper.LogUtil;
import com.torrevan.library.helper.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class SelectVideoFileActivity extends BaseActivity implements View.OnClickListener, Logger {

    private CheckBox selectAllCheckBox;
    private TextView countText;
    /**
     * Shared with the caller rather than owned here: onCreate points it at the editing or
     * publishing screen's list, so it must be bound before any load reply or click handler runs.
     */
    public static ArrayList<SelectedVideoFileBean> selectedVideos;
    /**
     * Keyed by tabNames[0] for UploadedVideosBean items and tabNames[1] for RecordedVideosBean
     * items. It is created in initViews before the adapter is built and handed to it, and later
     * loads put lists into this same map instead of replacing it.
     */
    private Map<String, ArrayList<Object>> videoMap;
    /**
     * Holds the RecordedVideosBean items of the last load; logWarning shows how the two lists map
     * onto tabNames.
     */
    public ArrayList<Object> uploadedVideos = new ArrayList<>();
    public ArrayList<Object> recordedVideos = new ArrayList<>();
    private ExpandableListView videoListView;
    private ExpandableVideoAdapter adapter;
    private FileManagerRequest fileService;
    private LinearLayout bottomLayout;
    private TextView emptyText;
    /**
     * Keys for videoMap, read only by index: 0 is the uploaded group and 1 the cloud-classroom
     * group, the same order onChildClick assumes for groupPosition.
     */
    private String[] tabNames = PublishFineTalkFragment.videoSourceNames;

    /**
     * Group headers given to the adapter; their index order has to match tabNames and the
     * groupPosition checks in onChildClick.
     */
    private ArrayList<String> tabTitles = new ArrayList<>(Arrays.asList("上传视频库", "云课堂视频库"));

    @Override
    public boolean useToolbar() {
        return true;
    }

    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);
        // Puts the shared toolbar layout into the toolbar; the title and button lookups below rely
        // on views from it.
        getLayoutInflater().inflate(R.layout.toolbar_common_content, toolbar);
        TextView title = toolbar.findViewById(androidx.media.R.id.title);
        title.setText(R.string.title_select_video_file);
        //左侧返回按钮
        RelativeLayout returnButton = findViewById(R.id.headleft_returnbtn_layout);
        returnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectVideoFileActivity.this.finish();
            }
        });
        // Opens the file manager for uploading videos; because onResume reloads the list, newly
        // uploaded files appear on return.
        RelativeLayout uploadButton = toolbar.findViewById(R.id.right_uploadbtn_layout);
        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileOpener.openFileManager(SelectVideoFileActivity.this, "MYUPLOAD_VIDEO");
            }
        });
        TextView uploadText = toolbar.findViewById(R.id.title_upload_text);
        uploadText.setText(R.string.button_upload);
        uploadButton.setVisibility(View.VISIBLE);
    }

    /**
     * Counts ticked items by walking both groups' ischecked flags rather than selectedVideos, so
     * the label follows what the list shows. A group missing before the first load adds zero.
     * Example: 2 ticked uploads and 1 ticked recording give 3.
     */
    private int getCheckedCount() {
        //获取选中的视频数量
        int selectCount = 0;
        ArrayList<Object> uploadedVideos = videoMap.get(tabNames[0]);
        if (uploadedVideos != null) {
            for (int i = 0; i < uploadedVideos.size(); i++) {
                VideoListAndSpaceUsageBean.DataBean.UploadedVideosBean uploadedVideo = (VideoListAndSpaceUsageBean.DataBean.UploadedVideosBean) uploadedVideos.get(i);
                if (uploadedVideo.ischecked()) {
                    selectCount++;
                }
            }
        }

        ArrayList<Object> recordedVideos = videoMap.get(tabNames[1]);
        if (recordedVideos != null) {
            for (int i = 0; i < recordedVideos.size(); i++) {
                VideoListAndSpaceUsageBean.DataBean.RecordedVideosBean uploadedVideo = (VideoListAndSpaceUsageBean.DataBean.RecordedVideosBean) recordedVideos.get(i);
                if (uploadedVideo.ischecked()) {
                    selectCount++;
                }
            }
        }
        return selectCount;
    }

    ArrayList<String> uploadedNames = new ArrayList<>();
    ArrayList<String> recordedNames = new ArrayList<>();
    private Map<String, ArrayList<String>> nameMap = new HashMap<>();

    /**
     * Builds the views and the adapter over the still-empty videoMap; must run after
     * setContentView, since every lookup here reads from that layout.
     */
    private void initViews() {
        videoMap = new HashMap<>();

        //返回按钮
        findViewById(R.id.dialog_returnbtn).setOnClickListener(this);
        countText = findViewById(R.id.textView_select_count);
        //全选框
        selectAllCheckBox = findViewById(R.id.cb_selectall);
        selectAllCheckBox.setOnClickListener(this);
        //初始化显示视频的view
        videoListView = findViewById(R.id.lv_video);
        adapter = new ExpandableVideoAdapter(context, tabTitles, videoMap, videoListView);
        videoListView.setAdapter(adapter);
        // Toggles one video: the flag on the bean drives the row's check state, and selectedVideos
        // is edited to match.
        videoListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                if (groupPosition == 0) {//上传视频库

                    // When unticking, uploaded entries are matched by fileAID and recordings by
                    // foreverAID, the id that toSelectedFile copies for each type.
                    VideoListAndSpaceUsageBean.DataBean.UploadedVideosBean video = (VideoListAndSpaceUsageBean.DataBean.UploadedVideosBean) videoMap.get(tabNames[0]).get(childPosition);
                    //反选
                    if (video.ischecked()) {
                        video.setIschecked(false);
                        for (int i = 0; i < selectedVideos.size(); i++) {
                            if (video.getFileAID().equals(selectedVideos.get(i).fileAID)) {
                                selectedVideos.remove(i);
                            }
                        }
                    } else {
                        video.setIschecked(true);
                        // Adds a new SelectedVideoFileBean built from the row, not the row bean
                        // itself, which is why removal above compares ids instead of removing the
                        // object.
                        selectedVideos.add(toSelectedFile(0, video));
                    }
                } else if (groupPosition == 1) {
                    VideoListAndSpaceUsageBean.DataBean.RecordedVideosBean video = (VideoListAndSpaceUsageBean.DataBean.RecordedVideosBean) videoMap.get(tabNames[1]).get(childPosition);
                    if (video.ischecked()) {
                        video.setIschecked(false);
                        //反选
                        for (int i = 0; i < selectedVideos.size(); i++) {
                            if (video.getForeverAID().equals(selectedVideos.get(i).foreverAID)) {
                                selectedVideos.remove(i);
                            }
                        }

                    } else {
                        selectedVideos.add(toSelectedFile(1, video));
                        video.setIschecked(true);

                    }
                }
                // The count comes from the flags, then the adapter redraws; returning true marks
                // the click as handled.
                int selectedCount = getCheckedCount();
                countText.setText("" + selectedCount);
                adapter.notifyDataSetChanged();
                return true;
            }
        });

        // logWarning hides bottomLayout and shows emptyText when both groups come back empty.
        bottomLayout = findViewById(androidx.legacy.v4.R.id.bottom);
        emptyText = findViewById(R.id.tv_empty);
    }

    //视频列表的加载
    public void loadVideoList() {
        // Shows the loading dialog and asks for the current role's videos by teacher and class.
        // The dialog is dismissed only in the Logger callbacks for videoListAndSpaceUsageUrl, so
        // each reply path has to close it.
        LoadingDialogManager.getInstance().show(this);
        RequestParams params = new RequestParams();
        params.put("teacherGUID", UserInfoCache.getCurRoleInfo().getUserGUID());
        params.put("classGUID", UserInfoCache.getCurRoleInfo().getClassId());
        fileService.getVideoListAndSpaceUsage(params);
    }

    /**
     * Network failure for the list request: closes the dialog and shows the generic error; other
     * tags are ignored here.
     */
    @Override
    public void logRequestError(String tag, Request request, Exception e, Object... otherArgs) {
        if (ApiUrls.videoListAndSpaceUsageUrl.equals(tag)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbarRes(context, R.string.request_error_common);
        }

    }

    /**
     * Server-side error for the list request; errMsg is shown as received.
     */
    @Override
    public void logInfo(String tag, String errMsg, Object... otherArgs) {
        if (ApiUrls.videoListAndSpaceUsageUrl.equals(tag)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbar(context, errMsg);
        }

    }

    /**
     * Success path for the list request; otherArgs[0] carries the DataBean.
     */
    @Override
    public void logWarning(String tag, String warningMsg, Object... otherArgs) {
        if (tag.equals(ApiUrls.videoListAndSpaceUsageUrl)) {
            LoadingDialogManager.getInstance().dismiss();
            VideoListAndSpaceUsageBean.DataBean bean = (VideoListAndSpaceUsageBean.DataBean) otherArgs[0];
            List<VideoListAndSpaceUsageBean.DataBean.RecordedVideosBean> recordedVideosBeen = bean.getRecordedVideos();
            List<VideoListAndSpaceUsageBean.DataBean.UploadedVideosBean> uploadedVideosBeen = bean.getUploadedVideos();
            //过滤掉不是永久的
            if (recordedVideosBeen != null && recordedVideosBeen.size() > 0) {
                // Walking from the end lets remove(i) run without skipping the following item.
                // Example: forever values ["1","0","1"] leave two recordings.
                for (int i = recordedVideosBeen.size() - 1; i >= 0; i--) {
                    if (!recordedVideosBeen.get(i).getForever().equals("1")) {
                        recordedVideosBeen.remove(i);
                    }
                }
            }

            // The check runs after filtering, so a reply holding only non-permanent recordings
            // counts as empty.
            if ((recordedVideosBeen == null || recordedVideosBeen.size() <= 0) && (uploadedVideosBeen == null || uploadedVideosBeen.size() <= 0)) {
                //当前无数据
                bottomLayout.setVisibility(View.GONE);
                videoListView.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
            }

            // recordedVideos receives the uploaded beans and is later put under tabNames[0], which
            // the UploadedVideosBean casts in getCheckedCount and onChildClick expect;
            // uploadedVideos receives the recordings for tabNames[1].
            recordedVideos.clear();
            if (uploadedVideosBeen != null) recordedVideos.addAll(uploadedVideosBeen);
            uploadedVideos.clear();
            if (recordedVideosBeen != null) uploadedVideos.addAll(recordedVideosBeen);
            //特别处理选中的视频
            for (int i = 0; i < selectedVideos.size(); i++) {
                // Re-applies each saved pick to the fresh beans by id, type 0 by fileAID and type
                // 1 by foreverAID, so earlier picks show after every reload. Entries with no match
                // stay in selectedVideos but tick nothing.
                SelectedVideoFileBean selectedFile = selectedVideos.get(i);
                LogUtil.log(simpleName, "selected file id:" + selectedFile.fileAID);

                switch (selectedFile.type) {
                    case 0:
                        LogUtil.log(simpleName, "选中的上传视频id:" + selectedFile.fileAID + ",title:" + selectedFile.title);
                        if (uploadedVideosBeen != null && uploadedVideosBeen.size() > 0) {
                            for (int j = 0; j < uploadedVideosBeen.size(); j++) {
                                if (uploadedVideosBeen.get(j).getFileAID().equals(selectedFile.fileAID)) {
                                    uploadedVideosBeen.get(j).setIschecked(true);
                                }
                            }
                        }

                        break;
                    case 1:
                        LogUtil.log(simpleName, "选中的云课堂视频id:" + selectedFile.foreverAID + ",title:" + selectedFile.title);
                        if (recordedVideosBeen != null && recordedVideosBeen.size() > 0) {
                            for (int j = 0; j < recordedVideosBeen.size(); j++) {
                                if (recordedVideosBeen.get(j).getForeverAID().equals(selectedFile.foreverAID)) {
                                    recordedVideosBeen.get(j).setIschecked(true);
                                }
                            }
                        }
                        break;
                }

            }
            //显示在页面上
            videoMap.put(tabNames[0], recordedVideos);
            videoMap.put(tabNames[1], uploadedVideos);
            // Both groups are in the map before notifying, so the redraw reads the new lists.
            adapter.notifyDataSetChanged();
            int selectedCount = getCheckedCount();
            countText.setText("" + selectedCount);
            // Select-all is ticked only when the selection count equals the number of listed
            // videos: 3 selected of 3 shown ticks it, while 3 of 4 leaves it as it was.
            int videoCount = recordedVideos.size() + uploadedVideos.size();
            if (selectedVideos.size() > 0) {
                if (selectedVideos.size() == videoCount) {
                    selectAllCheckBox.setChecked(true);
                }
            }

        }
    }

    //将视频数据转换为选中的文件
    private SelectedVideoFileBean toSelectedFile(int type, Object video) {
        // Copies the fields later screens need into a standalone bean. Type 0 keeps fileAID,
        // storageServerID and fileUri; type 1 keeps foreverAID, storeServerGUID (taken from
        // getStorageServerID), coursewareUri and the course data. SelectedVideoFileActivity uses
        // these pairs to request playback, and any other type returns the bean without copying
        // anything.
        SelectedVideoFileBean selectedFile = new SelectedVideoFileBean();
        if (type == 0) {
            VideoListAndSpaceUsageBean.DataBean.UploadedVideosBean uploadedVideo = (VideoListAndSpaceUsageBean.DataBean.UploadedVideosBean) video;

            selectedFile.type = 0;
            selectedFile.fileAID = uploadedVideo.getFileAID();
            selectedFile.title = uploadedVideo.getTitle();
            selectedFile.fileSize = uploadedVideo.getFileSize();
            selectedFile.fileUri = uploadedVideo.getFileUri();
            selectedFile.storageServerID = uploadedVideo.getStorageServerID();
        } else if (type == 1) {
            VideoListAndSpaceUsageBean.DataBean.RecordedVideosBean recordedVideo = (VideoListAndSpaceUsageBean.DataBean.RecordedVideosBean) video;

            selectedFile.type = 1;
            selectedFile.foreverAID = recordedVideo.getForeverAID();
            selectedFile.title = recordedVideo.getTitle();
            selectedFile.courseVideoGUID = recordedVideo.getCourseVideoGUID();
            selectedFile.courseName = recordedVideo.getCourseName();
            selectedFile.startTime = recordedVideo.getStartTime();
            selectedFile.endTime = recordedVideo.getEndTime();
            selectedFile.teachingCameraGUID = recordedVideo.getTeachingCameraGUID();
            selectedFile.classCameraGUID = recordedVideo.getClassCameraGUID();
            selectedFile.subjectName = recordedVideo.getSubjectName();
            selectedFile.forever = recordedVideo.getForever();
            selectedFile.timeInterval = recordedVideo.getTimeInterval();
            selectedFile.schoolName = recordedVideo.getSchoolName();
            selectedFile.className = recordedVideo.getClassName();
            selectedFile.shareId = recordedVideo.getShareId();
            selectedFile.uk = recordedVideo.getUk();
            selectedFile.playUrl = recordedVideo.getPlayUrl();
            selectedFile.deviceGUID = recordedVideo.getDeviceGUID();
            selectedFile.teacherGUID = recordedVideo.getTeacherGUID();
            selectedFile.classGUID = recordedVideo.getClassGUID();
            selectedFile.coursewareUri = recordedVideo.getCoursewareUri();
            selectedFile.storeServerGUID = recordedVideo.getStorageServerID();
        }
        return selectedFile;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // forEdit decides whose list is shared: the edit screen's or the publish fragment's.
        if (getIntent().getBooleanExtra("forEdit", false)) {
            SelectVideoFileActivity.selectedVideos = EditFineTalkActivity.selectedVideoFiles;
        } else {
            SelectVideoFileActivity.selectedVideos = PublishFineTalkFragment.selectedVideoFiles;
        }

        setContentView(R.layout.activity_select_video_file);
        initViews();
        // Created before onResume triggers the first load, which needs it; this activity is both
        // the context and the Logger that receives replies.
        fileService = new FileManagerRequest(this, this);

        uploadedNames = new ArrayList<>();
        recordedNames = new ArrayList<>();
        nameMap.put(tabNames[0], uploadedNames);
        nameMap.put(tabNames[1], recordedNames);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from the upload file manager refreshes the list
        // and re-applies ticks.
        loadVideoList();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_selectall://全选
                // Rebuilds selectedVideos from scratch: the list is cleared, every bean in both
                // groups takes the box's new state, and when checked a copy of each is added.
                // Example: 2 uploads and 1 recording give 3 entries, while unchecking leaves the
                // list empty because of the clear.
                selectedVideos.clear();
                boolean ischecked = selectAllCheckBox.isChecked();
                ArrayList<Object> uploadedVideos = videoMap.get(tabNames[0]);
                if (uploadedVideos != null) {
                    for (int i = 0; i < uploadedVideos.size(); i++) {
                        VideoListAndSpaceUsageBean.DataBean.UploadedVideosBean uploadedVideo = (VideoListAndSpaceUsageBean.DataBean.UploadedVideosBean) uploadedVideos.get(i);
                        uploadedVideo.setIschecked(ischecked);
                        uploadedVideos.set(i, uploadedVideo);
                        videoMap.put(tabNames[0], uploadedVideos);
                        if (ischecked) {
                            selectedVideos.add(toSelectedFile(0, uploadedVideo));
                        } else {
                            selectedVideos.remove(uploadedVideo);
                        }
                    }
                }

                ArrayList<Object> recordedVideos = videoMap.get(tabNames[1]);
                if (recordedVideos != null) {
                    for (int i = 0; i < recordedVideos.size(); i++) {
                        VideoListAndSpaceUsageBean.DataBean.RecordedVideosBean recordedVideo = (VideoListAndSpaceUsageBean.DataBean.RecordedVideosBean) recordedVideos.get(i);
                        recordedVideo.setIschecked(ischecked);
                        recordedVideos.set(i, recordedVideo);
                        videoMap.put(tabNames[1], recordedVideos);
                        if (ischecked) {
                            selectedVideos.add(toSelectedFile(1, recordedVideo));
                        } else {
                            selectedVideos.remove(recordedVideo);
                        }
                    }
                }

                adapter.notifyDataSetChanged();
                int selectedCount = getCheckedCount();
                countText.setText("" + selectedCount);
                break;
            case R.id.dialog_returnbtn://返回按钮
                // Returns OK with an empty intent; the picks are already in the caller's shared
                // list.
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
