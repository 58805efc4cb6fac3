/*
 * Shows the signed-in teacher's documents with storage usage and runs a queue of resumable uploads
 * that appear in the same list. Adding files runs from the add button through the queue-size and
 * storage-permission checks to the file picker, then onActivityResult builds a batch of upload
 * records and asks the server for an upload address; logWarning for that address fills in the
 * server fields and starts each new upload. The upload listener updates rows and, on success,
 * deletes the record's cache file, drops it from the queue and reloads the documents. The queue is
 * static so it outlives this fragment, and when it is empty it is rebuilt from cached records on
 * disk. The hosting FileManagerActivity supplies the shared upload manager and the space-usage
 * display.
 */
package com.torrevan.joyshowcampus.view.fragment.mine.filemanager.material;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.adapter.file.material.MaterialListAdapter;
import com.torrevan.joyshowcampus.bean.common.fileviewer.SystemDocBean;
import com.torrevan.joyshowcampus.bean.mine.filemanager.material.DocListAndSpaceUsageBean;
import com.torrevan.joyshowcampus.bean.mine.filemanager.upload.GetFileUploadUriBean;
import com.torrevan.joyshowcampus.bean.user.roleinfo.CurRoleInfoBean;
import com.torrevan.joyshowcampus.engine.StoragePaths;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.engine.upload.ResumableUploader;
import com.torrevan.joyshowcampus.engine.upload.UploadFileInfo;
import com.torrevan.joyshowcampus.engine.upload.UploadInfoCache;
import com.torrevan.joyshowcampus.request.filemanager.FileManagerRequest;
import com.torrevan.joyshowcampus.view.activity.common.fileviewer.SystemDocShowActivity;
import com.torrevan.joyshowcampus.view.activity.mine.filemanager.FileManagerActivity;
import com.torrevan.joyshowcampus.view.fragment.base.BaseFragment;
import com.torrevan.library.dialog.LoadingDialogManager;
import com.torrevan.library.helper.FileUtils;
import com.torrevan.library.helper.Logger;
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
 * 资料管理
 */

public class MaterialManagerFragment extends BaseFragment implements PermissionHelper.PermissionCallback, com.torrevan.joyshowcampus.engine.request.Logger {
    private RelativeLayout addButton;
    private PullToRefreshListView refreshListView;
    private ListView listView;
    /**
     * Server document list; logWarning clears and refills this same list object rather than
     * replacing it.
     */
    public List<DocListAndSpaceUsageBean.DataBean.DocumentsBean> documents = new ArrayList<>();
    /**
     * Static, so one queue is shared by every instance of this fragment and survives the fragment
     * being recreated; onCreate creates it only while it is still null.
     */
    public static List<UploadFileInfo> pendingUploads; // 等待上传队列
    public MaterialListAdapter adapter;
    private FileManagerRequest presenter;
    private FileManagerActivity fileManagerActivity;
    /**
     * Compared with the queue size before the picker opens, and handed to the picker together with
     * the current queue count.
     */
    private int maxUploadCount = 3;// 同时最多可以上传的个数
    /**
     * Holds the batch chosen in the picker while its upload address is being requested; each
     * response path for that request sets it back to null.
     */
    public static List<UploadFileInfo> newUploads;

    private void openFilePicker() {
        Intent intent = new Intent(context, SystemDocShowActivity.class);
        intent.putExtra("keyCurrentDocCount", pendingUploads.size());// 当前等待列表中的个数
        intent.putExtra("keyMaxDocNum", maxUploadCount);
        // Request code 2 is the one onActivityResult turns into upload records.
        startActivityForResult(intent, 2);
    }

    /**
     * 恢复之前保存的上传任务，并添加监听
     */
    private void restorePausedUploads() {
        try {
            // Reads from disk only when the in-memory queue is empty; a non-empty static queue was
            // kept from an earlier instance, and its records just get this instance's listener
            // attached.
            if(pendingUploads.size() == 0){
                if (UploadInfoCache.cacheFile().exists()) {
                    File[] files = UploadInfoCache.cacheFile().listFiles(new FileFilter() {
                        @Override
                        public boolean accept(File file) {
                            // Only cache files whose path ends with the document path are
                            // considered.
                            return file.getAbsolutePath().endsWith(StoragePaths.docPath);
                        }
                    });
                    pendingUploads.clear();
                    for (int i = 0; i < files.length; i++) {
                        UploadFileInfo uploadFileInfo = (UploadFileInfo) UploadInfoCache.readObject(files[i].getAbsolutePath());
                        Logger.debug("uploadFileInfo", "" + uploadFileInfo);
                        if (uploadFileInfo != null) {
                            pendingUploads.add(uploadFileInfo);
                            // Each restored record gets this fragment's listener, so its progress
                            // and result reach the current list.
                            FileManagerActivity.uploadManager.setResumableUploadListener(uploadListener, uploadFileInfo);
                        } else {
                            FileUtils.deleteFile(files[i].getAbsolutePath());// 删除无法读取为UploadFileInfo的缓存文件
                        }
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    Logger.debug(simpleName, "no upload paused file");
                }
            }else {
                for (UploadFileInfo upload : pendingUploads) {
                    FileManagerActivity.uploadManager.setResumableUploadListener(uploadListener, upload);
                }
            }
        } catch (Exception e) {
            // Any failure while reading the cache is printed and leaves the queue holding whatever
            // records were added before it.
            e.printStackTrace();
        }
    }

    /**
     * Upload callbacks that touch this fragment's list and context; each new instance registers
     * them on the queued records through restorePausedUploads and onActivityResult.
     */
    private ResumableUploader.ResumableUploadListener uploadListener = new ResumableUploader.ResumableUploadListener() {
        @Override
        public void onStart(UploadFileInfo uploadFileInfo) {

        }

        @Override
        public void onPause(UploadFileInfo uploadFileInfo) {
            if (!uploadFileInfo.isBecauseDoBackgroundPause) {// 后台暂停的任务不提示用户
                adapter.notifyDataSetChanged();
                ToastUtil.makeSnackbar(context, uploadFileInfo.fileName + "已暂停上传");
            }
        }

        @Override
        public void onProgress(UploadFileInfo uploadFileInfo) {
            int visiblePosition = listView.getFirstVisiblePosition();
            // Updates only the visible row instead of rebuilding the whole list: the child index
            // is the record's queue index minus the first visible position plus one header row, so
            // with the list at the top the record at queue index 2 is child 3. The mapping takes
            // pending uploads to be drawn before the documents.
            View childView = listView.getChildAt(pendingUploads.indexOf(uploadFileInfo) - visiblePosition + 1);

            // A row scrolled out of view has no child, so nothing is drawn; the new values stay in
            // the record itself.
            if (childView != null) {
                MaterialListAdapter.DocumentItemHolder holder = (MaterialListAdapter.DocumentItemHolder) childView.getTag();
                if (holder != null) {
                    holder.progressBar.setProgress((int) uploadFileInfo.uploadProgress);
                    holder.statusText.setText(uploadFileInfo.textProgress);
                    holder.sizeText.setText(uploadFileInfo.uploadSpeed);
                }
            }
        }

        @Override
        public void onError(Exception e, UploadFileInfo uploadFileInfo) {
            adapter.notifyDataSetChanged();
            ToastUtil.makeSnackbar(context, uploadFileInfo.fileName + "上传失败，请稍后重试");
        }

        @Override
        public void onSuccess(UploadFileInfo uploadFileInfo) {
            Logger.debug("onUpLoadSuccess", uploadFileInfo.toString());
            // Removing the cache file keeps restorePausedUploads from bringing a finished upload
            // back later.
            FileManagerActivity.uploadManager.deleteCacheFile(uploadFileInfo);
            pendingUploads.remove(uploadFileInfo);
            adapter.notifyDataSetChanged();
            loadDocuments();// 上传成功后，刷新列表
            ToastUtil.makeSnackbar(context, uploadFileInfo.fileName + "上传成功");
        }
    };

    private void initViews() {
        addButton = (RelativeLayout) getViewById(R.id.upload_material);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The queue limit is checked before the permission, so a full queue never opens
                // the picker.
                if (pendingUploads.size() < maxUploadCount) {
                    // When the check returns true the picker opens at once; otherwise
                    // onPermissionGranted with request code 1 opens it later.
                    if (PermissionHelper.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 1, MaterialManagerFragment.this, MaterialManagerFragment.this)) {
                        openFilePicker();
                    }
                } else {
                    ToastUtil.makeSnackbar(context, "同时只能上传" + maxUploadCount + "个资料");
                }
            }
        });

        refreshListView = (PullToRefreshListView) getViewById(R.id.material_manager_list);
        // Progress updates in the listener address the children of this inner ListView.
        listView = refreshListView.getRefreshableView();
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadDocuments();
            }
        });
    }

    private void initAdapter() {
        adapter = new MaterialListAdapter(this, fileManagerActivity);
        listView.setAdapter(adapter);
    }

    public void loadDocuments() {
        RequestParams params = new RequestParams();
        CurRoleInfoBean curRoleInfo = UserInfoCache.getCurRoleInfo();
        params.put("teacherGUID", curRoleInfo.getUserGUID());
        presenter.getDocListAndSpaceUsage(params);
    }

    public void showContent() {
        getStateLayout().showContent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = new FileManagerRequest(this, this);

        if (pendingUploads == null) {
            pendingUploads = new ArrayList<>();
        }

        // The host has to be a FileManagerActivity; the fragment registers itself there and makes
        // sure the shared upload manager exists before restorePausedUploads uses it.
        fileManagerActivity = (FileManagerActivity) getActivity();
        fileManagerActivity.materialFragment = this;
        fileManagerActivity.ensureUploadManager();

        // The layout is set before initViews looks up its views, initAdapter follows initViews
        // because it needs listView, and restorePausedUploads comes after the adapter because it
        // notifies it.
        setLayoutResource(R.layout.fragment_mine_material_manager);

        initViews();

        initAdapter();

        restorePausedUploads();

        loadDocuments();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingUploads != null) {
            for (UploadFileInfo fileInfo : pendingUploads) {
                // Only records paused for going to the background, and not already uploading, are
                // restarted when the screen comes back.
                if (fileInfo.uploadStatus != ResumableUploader.UploadStatus.UPLOADING) {// 后台暂停的任务，重新加入队列
                    if (fileInfo.isBecauseDoBackgroundPause) {
                        FileManagerActivity.uploadManager.startUpload(fileInfo);
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        if (requestCode == 1) {// 如果用户已授读取SD卡权限
            openFilePicker();
        }
    }

    @Override
    public void onPermissionDenied(int requestCode) {
        ToastUtil.makeSnackbarRes(context, R.string.fileviewer_no_permission);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A picker closed without a result adds nothing to the queue.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == 2) {
            newUploads = new ArrayList<>();
            ArrayList<SystemDocBean> selectedDocs = (ArrayList<SystemDocBean>) data.getSerializableExtra("keySelectedDoc");
            for (SystemDocBean doc : selectedDocs) {
                UploadFileInfo uploadFileInfo = new UploadFileInfo();

                uploadFileInfo.filePath = doc.sdcardPath;
                uploadFileInfo.fileName = doc.fileName;
                uploadFileInfo.fileSize = doc.fileSize;
                // The starting progress text reads zero bytes over the file size, both formatted
                // by formatFileSize.
                uploadFileInfo.textProgress = StringUtils.formatFileSize(0L) + " / " + StringUtils.formatFileSize(uploadFileInfo.fileSize);
                uploadFileInfo.fileType = doc.fileType;
                uploadFileInfo.extension = doc.extension;
                // The id is the current time in milliseconds plus the file size, as a string; at
                // 1000000 ms a 2048-byte file gets 1002048.
                uploadFileInfo.uploadFileId = "" + (System.currentTimeMillis() + uploadFileInfo.fileSize);

                HashMap<String, String> comParams = new HashMap<>();
                comParams.put("cloudUserGUID", UserInfoCache.getLoginInfo().getCloudUserGUID());//put文档管理的是登录者的
                uploadFileInfo.comParams = comParams;

                // The listener is attached now, before logWarning starts the upload.
                FileManagerActivity.uploadManager.setResumableUploadListener(uploadListener, uploadFileInfo);
                newUploads.add(uploadFileInfo);
            }

            // 获取上传连接
            LoadingDialogManager.getInstance().show(context, "正在添加至上传队列", false);
            // One address request covers the whole batch; the answer arrives in logWarning,
            // logInfo or logRequestError under the upload-address URL.
            presenter.getFileUploadUri(newUploads);
        }
    }

    @Override
    public void logWarning(String url, String message, Object... params) {
        if (url.equals(ApiUrls.documentListAndSpaceUsageUrl)) {
            DocListAndSpaceUsageBean.DataBean dataBean = (DocListAndSpaceUsageBean.DataBean) params[0];
            // The same response also carries space usage, which is passed to the activity.
            fileManagerActivity.updateSpaceUsage(url, dataBean);
            List<DocListAndSpaceUsageBean.DataBean.DocumentsBean> newDocs = dataBean.getDocuments();

            documents.clear();
            documents.addAll(newDocs);
            adapter.notifyDataSetChanged();

            refreshListView.onRefreshComplete();

            // The empty state appears only when both the upload queue and the document list are
            // empty, since both are shown in this list.
            if (pendingUploads.size() == 0 && documents.size() == 0) {
                getStateLayout().showEmpty(R.drawable.bg_empty_material, R.string.empty_no_material_content, refreshListView, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadDocuments();
                    }
                });
            } else {
                showContent();
            }
        } else if (url.equals(ApiUrls.fileUploadUriUrl)) {
            try{
                LoadingDialogManager.getInstance().dismiss();
                GetFileUploadUriBean.DataBean data = (GetFileUploadUriBean.DataBean) params[0];
                String uri = data.getUploadUrl();
                String storageServerGUID = data.getStorageServerGUID();
                String rootDir = data.getRootDir();
                String uploadSuccessCallback = data.getUploadSuccessCallback();

                // The batch joins the queue first, then the loop starts only records without a
                // storage server id, which are the new ones; earlier records already received
                // theirs and are left as they are.
                pendingUploads.addAll(newUploads);
                for (UploadFileInfo uploadFileInfo : pendingUploads) {
                    if (StringUtils.isEmpty(uploadFileInfo.storageServerGUID)) {
                        uploadFileInfo.rootDir = rootDir;
                        uploadFileInfo.storageServerGUID = storageServerGUID;
                        uploadFileInfo.uploadSuccessCallback = uploadSuccessCallback;
                        // new URL throws for a malformed address, and the catch then takes the
                        // whole batch back out of the queue.
                        uploadFileInfo.remoteUrl = new URL(uri);

                        FileManagerActivity.uploadManager.startUpload(uploadFileInfo);
                    }
                }
                adapter.notifyDataSetChanged();
                fileManagerActivity.onNetworkChanged(NetReceiver.getNetType(context));
                // Scrolls back to the first row after the queue has grown.
                listView.setSelection(0);
            }catch (Exception e){
                e.printStackTrace();
                pendingUploads.removeAll(newUploads);
                ToastUtil.makeSnackbar(context,"添加至上传队列失败，请稍后再试");

            }finally {
                // Cleared on success and on failure alike, so the same batch is never added a
                // second time.
                newUploads = null;
            }
        }
    }

    @Override
    public void logRequestError(String url, Request request, Exception e, Object... params) {
        if (url.equals(ApiUrls.documentListAndSpaceUsageUrl)) {
            ToastUtil.makeSnackbarRes(context, R.string.common_network_error);
            refreshListView.onRefreshComplete();
        } else if (url.equals(ApiUrls.fileUploadUriUrl)) {
            // The batch was never added to the queue, so dropping the reference is enough.
            newUploads = null;
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbar(context, "添加至上传队列失败，请稍后再试");
        }
    }

    @Override
    public void logInfo(String url, String message, Object... params) {
        if (url.equals(ApiUrls.documentListAndSpaceUsageUrl)) {
            ToastUtil.makeSnackbar(context, message);
            refreshListView.onRefreshComplete();
        } else if (url.equals(ApiUrls.fileUploadUriUrl)) {
            newUploads = null;
            LoadingDialogManager.getInstance().dismiss();
            // This path carries a data bean whose type is handed to the activity's
            // handleQuotaResult, and nothing is queued.
            GetFileUploadUriBean.DataBean data = (GetFileUploadUriBean.DataBean) params[0];
            fileManagerActivity.handleQuotaResult(data.getType());
        }
    }
}
