/*
 * Manages the user's own video uploads in a pull-to-refresh list, with queued uploads shown
 * alongside videos the server reports as already uploaded. Tapping the add row checks the
 * three-video limit and storage permission, then opens a picker. Each picked video becomes an
 * upload record held in the static pendingUploads list until the server returns an upload address.
 * The records then move into the static uploadQueue and are started. Upload callbacks update the
 * list rows, drop finished items and reload the parent fragment's video list, while server replies
 * are routed by URL through the RequestCallback methods.
 */
package com.torrevan.joyshowcampus.view.fragment.mine.filemanager.video.fromuser;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.adapter.filemanager.upload.MyUploadVideoAdapter;
import com.torrevan.joyshowcampus.bean.common.fileviewer.SystemVideoBean;
import com.torrevan.joyshowcampus.bean.mine.filemanager.upload.GetFileUploadUriBean;
import com.torrevan.joyshowcampus.bean.mine.filemanager.video.VideoListAndSpaceUsageBean;
import com.torrevan.joyshowcampus.engine.StoragePaths;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.upload.ResumableUploader;
import com.torrevan.joyshowcampus.engine.upload.UploadFileInfo;
import com.torrevan.joyshowcampus.engine.upload.UploadInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.RequestCallback;
import com.torrevan.joyshowcampus.request.filemanager.FileManagerRequest;
import com.torrevan.joyshowcampus.view.activity.common.fileviewer.SystemVideoShowActivity;
import com.torrevan.joyshowcampus.view.activity.mine.filemanager.FileManagerActivity;
import com.torrevan.joyshowcampus.view.fragment.base.BaseFragment;
import com.torrevan.joyshowcampus.view.fragment.mine.filemanager.video.VideoManagerFragment;
import com.torrevan.library.dialog.AlertDialogHelper;
import com.torrevan.library.dialog.LoadingDialogManager;
import com.torrevan.library.helper.FileUtils;
import com.torrevan.library.helper.LogUtil;
import com.torrevan.library.helper.PermissionHelper;
import com.torrevan.library.helper.StringUtils;
import com.torrevan.library.helper.ToastUtil;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshBase;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshListView;
import com.ralviria.media.widget.util.NetReceiver;

import java.io.File;
import java.io.FileFilter;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

/**
 * 我的上传视频
 */
public class MyUploadVideoFragment extends BaseFragment implements PermissionHelper.PermissionCallback, RequestCallback {
    /**
     * Static, so it outlives this fragment and a new instance sees uploads already in progress;
     * created once in onCreate when still null, and filled from the on-disk cache only while
     * empty.
     */
    public static List<UploadFileInfo> uploadQueue;
    /**
     * Videos picked but still waiting for their upload address; set in onActivityResult and reset
     * to null by every reply to the upload-address request, whether it succeeds or fails.
     */
    public static List<UploadFileInfo> pendingUploads;
    private FileManagerActivity fileManagerActivity;
    public VideoManagerFragment videoManagerFragment;
    private RelativeLayout addVideoLayout;
    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    public MyUploadVideoAdapter adapter;
    /**
     * Server-side list of finished videos, replaced in place on each list reply so the adapter
     * keeps the same list object.
     */
    public List<VideoListAndSpaceUsageBean.DataBean.UploadedVideosBean> uploadedVideos = new ArrayList<>();
    private FileManagerRequest fileManagerRequest;
    /**
     * Cap on videos in uploadQueue at one time, checked by the add button and passed to the
     * picker.
     */
    private int maxVideoNum = 3;

    /**
     * Passes the current queue size and the cap to the picker; request code 1 is the one
     * onActivityResult handles.
     */
    private void openVideoPicker() {
        Intent intent = new Intent(context, SystemVideoShowActivity.class);
        intent.putExtra("keyCurrentVideoCount", uploadQueue.size());
        intent.putExtra("keyMaxVideoNum", maxVideoNum);
        startActivityForResult(intent, 1);
    }

    /**
     * Rebuilds uploadQueue from the cache only when it is empty; otherwise only reattaches this
     * instance's listener to the existing items. Any exception is printed and swallowed.
     */
    private void loadPausedUploads() {
        try {
            if (uploadQueue.size() == 0) {
                if (UploadInfoCache.cacheFile().exists()) {//读取缓存
                    File[] files = UploadInfoCache.cacheFile().listFiles();
                    LogUtil.log("files", "" + files.length);
                    for (int i = 0; i < files.length; i++) {
                        LogUtil.log("files", "" + files[i].getAbsolutePath());
                    }
                    // Only cache entries whose path ends with StoragePaths.videoPath are read; the
                    // listing above only logs.
                    File[] cacheFiles = UploadInfoCache.cacheFile().listFiles(new FileFilter() {
                        @Override
                        public boolean accept(File file) {
                            return file.getAbsolutePath().endsWith(StoragePaths.videoPath);
                        }

                    });
                    uploadQueue.clear();
                    for (int i = 0; i < cacheFiles.length; i++) {
                        UploadFileInfo uploadFileInfo = (UploadFileInfo) UploadInfoCache.readObject(cacheFiles[i].getAbsolutePath());
                        LogUtil.log("uploadFileInfo", "" + uploadFileInfo);
                        if (uploadFileInfo != null) {
                            uploadQueue.add(uploadFileInfo);
                            FileManagerActivity.uploadManager.setResumableUploadListener(uploadListener, uploadFileInfo);
                        } else {
                            FileUtils.deleteFile(cacheFiles[i].getAbsolutePath());
                        }
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    LogUtil.log(simpleName, "no upload paused file");
                }
            } else {
                // The queue survived from an earlier fragment, so each item gets this instance's
                // listener and progress reaches the current list.
                for (UploadFileInfo fileInfo : uploadQueue) {
                    FileManagerActivity.uploadManager.setResumableUploadListener(uploadListener, fileInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        addVideoLayout = (RelativeLayout) getViewById(R.id.rl_add_video);
        addVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The limit counts only items already in uploadQueue, not ones still waiting in
                // pendingUploads.
                if (uploadQueue.size() < maxVideoNum) {
                    // When permission is not yet granted, the picker opens later from
                    // onPermissionGranted with the same request code 1.
                    if (PermissionHelper.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 1, MyUploadVideoFragment.this, MyUploadVideoFragment.this)) {
                        openVideoPicker();
                    }
                } else {
                    ToastUtil.makeSnackbar(context, "同时只能上传" + maxVideoNum + "个视频");
                }
            }
        });

        pullToRefreshListView = (PullToRefreshListView) getViewById(R.id.mlv_video);
        listView = pullToRefreshListView.getRefreshableView();
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull refresh asks the parent to reload; the reply arrives in logWarning,
                // logInfo or logRequestError, which end the refresh animation.
                videoManagerFragment.loadVideoList();
            }
        });
    }

    private void initAdapter() {
        adapter = new MyUploadVideoAdapter(this, fileManagerActivity);
        listView.setAdapter(adapter);
    }

    public void refreshState() {
        getStateLayout().showContent();
    }

    @Override
    public void onPermissionDenied(int requestCode) {
        ToastUtil.makeSnackbarRes(context, R.string.permission_denied);
    }

    @Override
    public void logRequestError(String url, Request request, Exception e, Object... args) {
        // A network failure for the list only ends the refresh; for the upload address it drops
        // the picked videos, so none of them enter the queue.
        if (ApiUrls.videoListAndSpaceUsageUrl.equals(url)) {
            ToastUtil.makeSnackbarRes(context, R.string.request_network_error);
            pullToRefreshListView.onRefreshComplete();
        } else if (ApiUrls.fileUploadUriUrl.equals(url)) {
            pendingUploads = null;
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbar(context, "添加至上传队列失败，请稍后再试");
        }
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        if (requestCode == 1) {
            openVideoPicker();
        }
    }

    /**
     * logInfo carries a server message rather than data: for the list it is shown to the user, and
     * for the upload address it is a quota result passed to the activity.
     */
    @Override
    public void logInfo(String url, String info, Object... args) {
        if (ApiUrls.videoListAndSpaceUsageUrl.equals(url)) {
            ToastUtil.makeSnackbar(context, info);
            pullToRefreshListView.onRefreshComplete();
        } else if (ApiUrls.fileUploadUriUrl.equals(url)) {
            pendingUploads = null;
            LoadingDialogManager.getInstance().dismiss();
            // args[0] is expected to be the parsed upload-address data; its type code decides what
            // the activity shows.
            GetFileUploadUriBean.DataBean fileUploadUri = (GetFileUploadUriBean.DataBean) args[0];
            fileManagerActivity.handleQuotaResult(fileUploadUri.getType());
        }
    }

    //上传回调
    private ResumableUploader.ResumableUploadListener uploadListener = new ResumableUploader.ResumableUploadListener() {
        // Only a pause the user caused refreshes the row and shows a message; a pause from going
        // to the background stays silent, and onResume restarts it.
        @Override
        public void onPause(UploadFileInfo uploadFileInfo) {
            if (!uploadFileInfo.isBecauseDoBackgroundPause) {
                adapter.notifyDataSetChanged();
                ToastUtil.makeSnackbar(context, uploadFileInfo.fileName + "已暂停上传");
                return;
            }
        }

        @Override
        public void onProgress(UploadFileInfo uploadFileInfo) {
            // Updates the visible row directly instead of redrawing the list. The row is found
            // from the queue index minus the first visible position plus one, so queue index 2
            // with position 0 on top gives child 3. Rows scrolled out of view return null and are
            // skipped.
            View view = listView.getChildAt(uploadQueue.indexOf(uploadFileInfo) - listView.getFirstVisiblePosition() + 1);
            if (view != null) {
                MyUploadVideoAdapter.UploadingViewHolder holder = (MyUploadVideoAdapter.UploadingViewHolder) view.getTag();
                if (holder != null) {
                    holder.progressBar.setProgress((int) uploadFileInfo.uploadProgress);
                    holder.statusText.setText(uploadFileInfo.textProgress);
                    holder.sizeText.setText(uploadFileInfo.uploadSpeed);
                }
            }
        }

        // Redraws the list so the row shows its new status.
        @Override
        public void onError(Exception e, UploadFileInfo uploadFileInfo) {
            adapter.notifyDataSetChanged();
            ToastUtil.makeSnackbar(context, uploadFileInfo.fileName + "上传失败，请稍后重试");
        }

        @Override
        public void onStart(UploadFileInfo uploadFileInfo) {
        }

        @Override
        public void onSuccess(UploadFileInfo uploadFileInfo) {
            LogUtil.log("onUpLoadSuccess", uploadFileInfo.toString());
            // The finished item leaves the queue and the server list is reloaded so it appears
            // there instead.
            uploadQueue.remove(uploadFileInfo);
            adapter.notifyDataSetChanged();
            videoManagerFragment.loadVideoList();

            // If the dialog cannot be shown, the same notice falls back to a snackbar.
            try {
                AlertDialogHelper.AlertDialogBuilder builder2 = new AlertDialogHelper.AlertDialogBuilder(fileManagerActivity);
                builder2.setMessage(uploadFileInfo.fileName + "正在转码中，请耐心等待");
                builder2.setPositiveButton("知道啦", null);
                builder2.show();
            } catch (Exception e) {
                ToastUtil.makeSnackbar(context, uploadFileInfo.fileName + "正在转码中，请耐心等待");
            }

        }

    };

    // 回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks return early, so pendingUploads stays as it was.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 1:
                // A fresh batch list per pick; it is consumed by the upload-address reply.
                pendingUploads = new ArrayList<>();
                ArrayList<SystemVideoBean> videoList = (ArrayList<SystemVideoBean>) data.getSerializableExtra("keySelectedVedio");
                for (SystemVideoBean uploadUrl : videoList) {
                    UploadFileInfo uploadFileInfo = new UploadFileInfo();
                    uploadFileInfo.filePath = uploadUrl.sdcardPath;
                    uploadFileInfo.fileName = uploadUrl.fileName;
                    uploadFileInfo.fileSize = uploadUrl.fileSize;
                    // Initial progress text shows zero bytes against the formatted file size.
                    uploadFileInfo.textProgress = StringUtils.formatFileSize(0L) + " / " + StringUtils.formatFileSize(uploadFileInfo.fileSize);
                    uploadFileInfo.fileType = uploadUrl.fileType;
                    uploadFileInfo.extension = uploadUrl.extension;
                    // currentTimeMillis and fileSize are both numbers, so they are added before
                    // string conversion: 1000 + 500 gives "1500", not "1000500".
                    uploadFileInfo.uploadFileId = System.currentTimeMillis() + uploadFileInfo.fileSize + "";

                    HashMap<String, String> map = new HashMap<>();
                    map.put("cloudUserGUID", UserInfoCache.getLoginInfo().getCloudUserGUID());
                    uploadFileInfo.comParams = map;

                    // The listener is attached before the upload starts so the first callbacks
                    // reach this fragment.
                    FileManagerActivity.uploadManager.setResumableUploadListener(uploadListener, uploadFileInfo);

                    pendingUploads.add(uploadFileInfo);
                }

                // One request covers the whole batch; the non-cancellable dialog is dismissed in
                // each reply branch for this URL.
                LoadingDialogManager.getInstance().show(context, "正在添加至上传队列", false);
                fileManagerRequest.getFileUploadUri(pendingUploads);

                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here: the upload manager must exist before loadPausedUploads uses it, and
        // the layout, views and adapter must be set up before it calls notifyDataSetChanged.
        super.onCreate(savedInstanceState);
        fileManagerRequest = new FileManagerRequest(this, this);
        if (uploadQueue == null) {
            uploadQueue = new ArrayList<>();
        }
        fileManagerActivity = (FileManagerActivity) getActivity();
        fileManagerActivity.myUploadFragment = this;
        fileManagerActivity.ensureUploadManager();
        setLayoutResource(R.layout.fragment_my_upload_video);
        initViews();
        initAdapter();
        loadPausedUploads();

        // This fragment must be hosted inside VideoManagerFragment, since the cast fails
        // otherwise; registering with it routes list data here.
        videoManagerFragment = (VideoManagerFragment) getParentFragment();
        videoManagerFragment.addListener(this);
        videoManagerFragment.refreshData();
    }

    /**
     * Unregisters from the parent fragment so later list replies do not reach this destroyed
     * instance.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        videoManagerFragment.removeListener(this);
    }

    /**
     * Restarts only items paused by going to the background and not already uploading; user-paused
     * items stay paused.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (uploadQueue != null) {
            for (UploadFileInfo uploadFileInfo : uploadQueue) {
                if (uploadFileInfo.uploadStatus != ResumableUploader.UploadStatus.UPLOADING && uploadFileInfo.isBecauseDoBackgroundPause) {
                    FileManagerActivity.uploadManager.startUpload(uploadFileInfo);
                }
            }
        }


        adapter.notifyDataSetChanged();
    }

    /**
     * logWarning carries the success data for both requests, while logInfo and logRequestError
     * handle the other outcomes.
     */
    @Override
    public void logWarning(String url, String info, Object... args) {
        if (ApiUrls.videoListAndSpaceUsageUrl.equals(url)) {
            VideoListAndSpaceUsageBean.DataBean data = (VideoListAndSpaceUsageBean.DataBean) args[0];
            List<VideoListAndSpaceUsageBean.DataBean.UploadedVideosBean> upList = data.getUploadedVideos();
            uploadedVideos.clear();
            uploadedVideos.addAll(upList);
            adapter.notifyDataSetChanged();
            pullToRefreshListView.onRefreshComplete();

            // The empty view appears only when there is nothing queued and nothing uploaded; its
            // click reloads the list.
            if (uploadQueue.size() == 0 && uploadedVideos.size() == 0) {
                getStateLayout().showEmpty(R.drawable.ic_empty, R.string.empty, pullToRefreshListView, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        videoManagerFragment.loadVideoList();
                    }
                });
            } else {
                refreshState();
            }
        } else if (ApiUrls.fileUploadUriUrl.equals(url)) {
            // The catch also covers a malformed upload address, since new URL throws for one.
            try {
                LoadingDialogManager.getInstance().dismiss();
                GetFileUploadUriBean.DataBean fileUploadUri = (GetFileUploadUriBean.DataBean) args[0];
                String uploadUri = fileUploadUri.getUploadUrl();
                String CloudStorageServerGUID = fileUploadUri.getStorageServerGUID();
                String rootDir = fileUploadUri.getRootDir();
                String callbackUrl = fileUploadUri.getUploadSuccessCallback();

                // The whole batch joins the queue before any upload starts.
                uploadQueue.addAll(pendingUploads);

                for (final UploadFileInfo uploadFileInfo : uploadQueue) {
                    // Only items without a storage server get the new address, so items restored
                    // from the cache or already running are not restarted.
                    if (StringUtils.isEmpty(uploadFileInfo.storageServerGUID)) {
                        uploadFileInfo.rootDir = rootDir;
                        uploadFileInfo.storageServerGUID = CloudStorageServerGUID;
                        uploadFileInfo.uploadSuccessCallback = callbackUrl;
                        uploadFileInfo.remoteUrl = new URL(uploadUri);

                        FileManagerActivity.uploadManager.startUpload(uploadFileInfo);
                    }
                }
                adapter.notifyDataSetChanged();
                // Passes the current network type to the activity right after the uploads start.
                fileManagerActivity.onNetworkChanged(NetReceiver.getNetType(fileManagerActivity));
                listView.setSelection(0);
            } catch (Exception e) {
                e.printStackTrace();
                // On any failure, the whole batch is taken back out of the queue.
                uploadQueue.removeAll(pendingUploads);
                ToastUtil.makeSnackbar(context, "添加至上传队列失败，请稍后再试");
            } finally {
                // Runs on both success and failure, so a stale batch can never be added twice.
                pendingUploads = null;
            }
        }
    }
}
