/*
 * Backs the "my uploads" list: in-progress upload tasks come first, then finished uploads.
 * Positions below MyUploadVideoFragment.uploadQueue.size() map into that static queue, and later
 * positions map into uploadedVideos, offset by the queue size. Task rows pause or resume the
 * upload through FileManagerActivity.uploadManager, or delete the task. Finished rows fetch the
 * file's URL to play it, or open MoreMenuListener to rename or delete. Requests go through a
 * FileManagerRequest that replies to this adapter's Logger callbacks, which act by URL. The fields
 * renamingVideo, deletingVideo and pendingPosition carry the item from sending a request to
 * handling its reply, so each holds one pending item at a time.
 */
package com.torrevan.joyshowcampus.adapter.filemanager.upload;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.mine.filemanager.video.VideoListAndSpaceUsageBean;
import com.torrevan.joyshowcampus.bean.mine.filemanager.video.fromuser.IsTheFilePurchasedBean;
import com.torrevan.joyshowcampus.engine.util.FileOpener;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.engine.upload.ResumableUploader;
import com.torrevan.joyshowcampus.engine.upload.UploadFileInfo;
import com.torrevan.joyshowcampus.request.filemanager.FileManagerRequest;
import com.torrevan.joyshowcampus.view.activity.mine.filemanager.FileManagerActivity;
import com.torrevan.joyshowcampus.view.fragment.mine.filemanager.video.fromuser.MyUploadVideoFragment;
import com.torrevan.library.dialog.AlertDialogHelper;
import com.torrevan.library.dialog.LoadingDialogManager;
import com.torrevan.library.helper.LogUtil;
import com.torrevan.library.helper.StringUtils;
import com.torrevan.library.helper.ToastUtil;

import java.util.List;

import okhttp3.Request;

public class MyUploadVideoAdapter extends BaseAdapter implements Logger {

    /**
     * Package-private so MoreMenuListener can reach the activity's window.
     */
    FileManagerActivity activity;
    private List<VideoListAndSpaceUsageBean.DataBean.UploadedVideosBean> uploadedVideos;
    /**
     * Set when a rename is confirmed and cleared by every rename reply.
     */
    private VideoListAndSpaceUsageBean.DataBean.UploadedVideosBean renamingVideo;
    private FileManagerRequest presenter;
    private MyUploadVideoFragment fragment;
    /**
     * Set by confirmDelete; read by the confirm dialog and by the delete success branch, which
     * removes this object from the list.
     */
    private VideoListAndSpaceUsageBean.DataBean.UploadedVideosBean deletingVideo;
    /**
     * Index in uploadedVideos of the row last tapped to play. It is read again when the
     * resourceUrl reply arrives, so the reply uses whichever row was tapped most recently.
     */
    private int pendingPosition;//用来精准定位视频位置


    public MyUploadVideoAdapter(MyUploadVideoFragment fragment, FileManagerActivity activity) {
        this.fragment = fragment;
        presenter = new FileManagerRequest(fragment, this);
        // Shares the fragment's list object, so the fragment and this adapter see the same
        // additions and removals.
        uploadedVideos = fragment.uploadedVideos;
        this.activity = activity;
    }


    @Override
    public Object getItem(int position) {
        // With 2 queued tasks and 3 uploaded videos, positions 0 and 1 are tasks, and position 4
        // maps to uploadedVideos index 2; getCount returns 5.
        if (position < MyUploadVideoFragment.uploadQueue.size())
            return MyUploadVideoFragment.uploadQueue.get(position);
        else
            return uploadedVideos.get(position - MyUploadVideoFragment.uploadQueue.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // The two types let the ListView give getView only a convertView of the same kind, so the
        // holder casts below match the layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < MyUploadVideoFragment.uploadQueue.size())
            return 0;
        return 1;
    }

    @Override
    public int getCount() {
        return MyUploadVideoFragment.uploadQueue.size() + uploadedVideos.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (position < MyUploadVideoFragment.uploadQueue.size()) {
            UploadingViewHolder uploadingViewHolder;
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.item_uploading_file, null);
                uploadingViewHolder = new UploadingViewHolder();
                uploadingViewHolder.statusIcon = convertView.findViewById(R.id.iv_uploading_item_upload_status_icon);
                uploadingViewHolder.titleView = convertView.findViewById(R.id.tv_uploading_item_video_title);
                uploadingViewHolder.progressBar = convertView.findViewById(R.id.pb_uploading_item_progress);
                uploadingViewHolder.statusText = convertView.findViewById(R.id.tv_uploading_item_upload_status);
                uploadingViewHolder.sizeText = convertView.findViewById(R.id.tv_uploading_item_file_size);
                uploadingViewHolder.actionIcon = convertView.findViewById(R.id.iv_uploading_item_action);
                convertView.setTag(uploadingViewHolder);
            } else {
                uploadingViewHolder = (UploadingViewHolder) convertView.getTag();
            }

            final UploadFileInfo fileInfo = MyUploadVideoFragment.uploadQueue.get(position);
            // While uploading or not yet started, the icon shows pause; in any other state it
            // shows the upload (resume) icon.
            if (fileInfo.uploadStatus == ResumableUploader.UploadStatus.UPLOADING ||
                    fileInfo.uploadStatus == ResumableUploader.UploadStatus.NOTSTART) {
                uploadingViewHolder.statusIcon.setImageResource(R.drawable.ic_launcher_pause);
            } else {
                uploadingViewHolder.statusIcon.setImageResource(R.drawable.ic_uploading);
            }

            // The cast drops the fraction, so 42.7 shows as 42.
            uploadingViewHolder.progressBar.setProgress((int) fileInfo.uploadProgress);
            uploadingViewHolder.titleView.setText(fileInfo.fileName);
            uploadingViewHolder.statusText.setText(fileInfo.textProgress);
            // The size view is filled with the upload speed string.
            uploadingViewHolder.sizeText.setText(fileInfo.uploadSpeed);
            uploadingViewHolder.actionIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteTaskDialog(fileInfo);
                }
            });
            // A final copy so the click listener can update this row's icon.
            final UploadingViewHolder holder = uploadingViewHolder;
            uploadingViewHolder.statusIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.log("uploadStatus", fileInfo + "" + fileInfo.uploadStatus);
                    // The status is checked at click time. Only UPLOADING pauses; every other
                    // status, NOTSTART included, calls startUpload. The icon is switched directly,
                    // without a full list refresh.
                    if (fileInfo.uploadStatus == ResumableUploader.UploadStatus.UPLOADING) {
                        FileManagerActivity.uploadManager.pauseUpload(false, fileInfo);
                        holder.statusIcon.setImageResource(R.drawable.ic_uploading);
                    } else {
                        FileManagerActivity.uploadManager.startUpload(fileInfo);
                        holder.statusIcon.setImageResource(R.drawable.ic_launcher_pause);
                    }
                }
            });
        } else {
            // Index into uploadedVideos, used by both listeners below instead of the row position.
            final int index = position - MyUploadVideoFragment.uploadQueue.size();
            FinishedViewHolder finishedViewHolder;
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.item_video_from_user, null);
                finishedViewHolder = new FinishedViewHolder();
                finishedViewHolder.titleView = convertView.findViewById(R.id.tv_item_video_title);
                finishedViewHolder.sizeView = convertView.findViewById(R.id.tv_item_video_size);
                finishedViewHolder.moreButton = convertView.findViewById(R.id.iv_item_video_more);
                convertView.setTag(finishedViewHolder);
            } else {
                finishedViewHolder = (FinishedViewHolder) convertView.getTag();
            }

            finishedViewHolder.titleView.setText(uploadedVideos.get(index).getTitle());
            // fileSize must be a decimal integer string, because Long.parseLong throws on anything
            // else.
            finishedViewHolder.sizeView.setText(StringUtils.formatFileSize(Long.parseLong(uploadedVideos.get(index).getFileSize())));
            finishedViewHolder.moreButton.setOnClickListener(new MoreMenuListener(this,index));
            // Tapping the row saves the index and asks for the file info; playback itself starts
            // later, in logWarning's resourceUrl branch.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pendingPosition = index;
                    deleteStoredFile();
                }
            });
        }
        return convertView;
    }

    /**
     * 删除视频,index是指这个视频在uploadedVideos中的位置
     */
    final void confirmDelete(final int index) {
        // Delete runs in steps: confirmDelete checks whether the file was sold, the
        // isTheFilePurchasedUrl reply opens a confirm dialog, OK sends deleteFile, and the
        // uploadFileDeleteUrl reply removes the video.
        deletingVideo = uploadedVideos.get(index);
        RequestParams params = new RequestParams();
        params.put("fileAID", deletingVideo.getFileAID());
        presenter.isFilePurchased(params);
    }

    private void deleteStoredFile() {
        // Dismissed by whichever resourceUrl callback answers.
        LoadingDialogManager.getInstance().show(activity);
        RequestParams params = new RequestParams();
        params.put("storageServerGUID", uploadedVideos.get(pendingPosition).getStorageServerID());
        params.put("resourceUri", uploadedVideos.get(pendingPosition).getFileUri());
        presenter.getFileInfoString(params);
    }

    @Override
    public void logRequestError(String url, Request request, Exception e, Object... params) {
        // A resourceUrl failure closes the loading dialog. Rename and delete failures clear their
        // pending video; the title already written to the bean in showRenameDialog is left as it
        // is. A purchase-check failure only shows the toast.
        if (ApiUrls.resourceUrl.equals(url)) {
            ToastUtil.makeSnackbarRes(activity, R.string.network_error);
            LoadingDialogManager.getInstance().dismiss();
        } else if (ApiUrls.uploadFileRenameUrl.equals(url)) {
            ToastUtil.makeSnackbarRes(activity, R.string.network_error);
            renamingVideo = null;
        } else if (ApiUrls.uploadFileDeleteUrl.equals(url)) {
            ToastUtil.makeSnackbarRes(activity, R.string.network_error);
            deletingVideo = null;
        } else if (ApiUrls.isTheFilePurchasedUrl.equals(url)) {
            ToastUtil.makeSnackbarRes(activity, R.string.network_error);
        }
    }

    /**
     * Every refresh also calls fragment.refreshState while any upload task is queued; the call is
     * skipped when the queue is empty.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (MyUploadVideoFragment.uploadQueue.size() != 0)
            fragment.refreshState();
    }

    @Override
    public void logInfo(String url, String info, Object... params) {
        // Shows the server's text and clears the same state as the error path for each URL.
        if (ApiUrls.resourceUrl.equals(url)) {
            ToastUtil.makeSnackbar(activity, info);
            LoadingDialogManager.getInstance().dismiss();
        } else if (ApiUrls.uploadFileRenameUrl.equals(url)) {
            ToastUtil.makeSnackbar(activity, info);
            renamingVideo = null;
        } else if (ApiUrls.uploadFileDeleteUrl.equals(url)) {
            ToastUtil.makeSnackbar(activity, info);
            deletingVideo = null;
        } else if (ApiUrls.isTheFilePurchasedUrl.equals(url)) {
            ToastUtil.makeSnackbar(activity, info);
        }
    }

    @Override
    public void logWarning(String url, String warning, Object... extra) {
        // For resourceUrl, extra[0] is the file's address, opened for playback with the title of
        // the row at pendingPosition.
        if (ApiUrls.resourceUrl.equals(url)) {
            LoadingDialogManager.getInstance().dismiss();
            String fileUrl = String.valueOf(extra[0]);
            FileOpener.playVideo(activity, fileUrl, uploadedVideos.get(pendingPosition).getTitle());
            ToastUtil.makeSnackbar(activity, warning);
        } else if (ApiUrls.uploadFileRenameUrl.equals(url)) {
            ToastUtil.makeSnackbar(activity, warning);
            // The bean already holds the new title, so the redraw shows it, and the list is then
            // reloaded from the server.
            notifyDataSetChanged();
            fragment.videoManagerFragment.loadVideoList();
            renamingVideo = null;
        } else if (ApiUrls.uploadFileDeleteUrl.equals(url)) {
            ToastUtil.makeSnackbar(activity, warning);
            // Removal is by object rather than by index, so it still finds the video if positions
            // moved after confirmDelete.
            uploadedVideos.remove(deletingVideo);
            notifyDataSetChanged();
            fragment.videoManagerFragment.loadVideoList();
        } else if (ApiUrls.isTheFilePurchasedUrl.equals(url)) {
            // An isFilePurchased value of 1 makes the message warn that the file was sold; any
            // other value gives the plain confirmation.
            IsTheFilePurchasedBean.DataBean data = (IsTheFilePurchasedBean.DataBean) extra[0];
            int isFilePurchased = data.getIsFilePurchased();
            String message;
            if (isFilePurchased == 1) {
                message = "该文档已出售，确认删除吗？";
            } else {
                message = "确认删除吗？";
            }
            AlertDialogHelper.AlertDialogBuilder builder = new AlertDialogHelper.AlertDialogBuilder(activity);
            builder.setMessage(message);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Reads deletingVideo when OK is pressed, so the video sent is the one set by
                    // the latest confirmDelete.
                    RequestParams params = new RequestParams();
                    params.put("fileAID", deletingVideo.getFileAID());
                    params.put("fileUri", deletingVideo.getFileUri());
                    params.put("storageServerID", deletingVideo.getStorageServerID());
                    presenter.deleteFile(params);
                }
            });
            builder.setNegativeButton(R.string.cancel, null);
            builder.show();
        }
    }

    /**
     * 弹出修改文件名称的对话框
     */
    final void showRenameDialog(final int position) {
//                    修改用EditText输入
        View v = View.inflate(activity, R.layout.edit, null);
        TextView tv = v.findViewById(R.id.textView);
        // The hint asks for 1 to 20 characters of digits and letters; the limits on input come
        // from StringUtils.inputFilters, not from this text.
        tv.setText("1-20个字符，可由数字、字符组成");

        final EditText input = v.findViewById(R.id.editText);
        input.setFilters(StringUtils.inputFilters);
        input.setEllipsize(TextUtils.TruncateAt.END);
        // Captured so the OK handler updates the same bean that was shown.
        final VideoListAndSpaceUsageBean.DataBean.UploadedVideosBean video = uploadedVideos.get(position);
        input.setText(uploadedVideos.get(position).getTitle());
        AlertDialogHelper.AlertDialogBuilder builder = new AlertDialogHelper.AlertDialogBuilder(activity);
        builder.setView(v);
        builder.setTitle("重命名");
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String title = input.getText().toString();
                // The new title goes into the bean before the request is sent, so the redraw after
                // a successful reply already shows it.
                renamingVideo = video;
                video.setTitle(title);
                RequestParams params = new RequestParams();
                // fileAID is read by position when OK is pressed.
                params.put("fileAID", uploadedVideos.get(position).getFileAID());
                params.put("title", title);
                presenter.updateFile(params);
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    /**
     * OK calls pauseUpload with true, deletes the task's cache file, removes the task from the
     * queue, redraws this list and reloads the video list from the server.
     */
    private void showDeleteTaskDialog(final UploadFileInfo task) {
        AlertDialogHelper.AlertDialogBuilder builder = new AlertDialogHelper.AlertDialogBuilder(activity);
        builder.setMessage("确定删除此上传任务？");
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                FileManagerActivity.uploadManager.pauseUpload(true, task);
                FileManagerActivity.uploadManager.deleteCacheFile(task);
                MyUploadVideoFragment.uploadQueue.remove(task);
                MyUploadVideoAdapter.this.notifyDataSetChanged();
                fragment.videoManagerFragment.loadVideoList();
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    /**
     * Views of an in-progress task row, kept in the row's tag.
     */
    public class UploadingViewHolder {
        public ImageView statusIcon;//上传状态的按钮
        public TextView titleView;
        public ProgressBar progressBar;
        public TextView statusText;//上传状态
        public TextView sizeText;
        public ImageView actionIcon;//删除按钮
    }

    public class FinishedViewHolder {
        public TextView titleView;
        public TextView sizeView;
        public ImageView moreButton;
    }
}
