/*
 * Lists a user's material: pending uploads from the static MaterialManagerFragment.pendingUploads
 * first, then the fragment's stored documents. Row actions (rename, delete, open, pause, resume,
 * cancel upload) send requests through FileManagerRequest, which is given this adapter as its
 * Logger and answers through the three log methods keyed by API URL. logWarning carries results
 * that are acted on, while logInfo and logRequestError show a message and undo or clear pending
 * state. editingDocument, editingOldTitle and selectedDocument hold the target item between a
 * request and its reply.
 */
package com.torrevan.joyshowcampus.adapter.file.material;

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
import com.torrevan.joyshowcampus.bean.mine.filemanager.material.DocListAndSpaceUsageBean;
import com.torrevan.joyshowcampus.bean.mine.filemanager.video.fromuser.IsTheFilePurchasedBean;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.engine.upload.ResumableUploader;
import com.torrevan.joyshowcampus.engine.upload.UploadFileInfo;
import com.torrevan.joyshowcampus.engine.util.FileOpener;
import com.torrevan.joyshowcampus.request.filemanager.FileManagerRequest;
import com.torrevan.joyshowcampus.view.activity.mine.filemanager.FileManagerActivity;
import com.torrevan.joyshowcampus.view.fragment.mine.filemanager.material.MaterialManagerFragment;
import com.torrevan.joyshowcampus.view.widget.dialog.PopupHelper;
import com.torrevan.library.dialog.AlertDialogHelper;
import com.torrevan.library.dialog.LoadingDialogManager;
import com.torrevan.library.helper.LogUtil;
import com.torrevan.library.helper.StringUtils;
import com.torrevan.library.helper.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class MaterialListAdapter extends BaseAdapter implements Logger {
    private MaterialManagerFragment fragment;
    private FileManagerActivity activity;
    private FileManagerRequest presenter;
    /**
     * Taken by reference from the fragment at construction, so removals here are seen by the
     * fragment; if the fragment later assigns a new list to its field, this adapter keeps the old
     * one.
     */
    private List<DocListAndSpaceUsageBean.DataBean.DocumentsBean> documents;
    /**
     * Set when a rename is confirmed and cleared by every rename reply, so it is non-null only
     * while a rename request is outstanding.
     */
    private DocListAndSpaceUsageBean.DataBean.DocumentsBean editingDocument;
    private String editingOldTitle;

    private DocListAndSpaceUsageBean.DataBean.DocumentsBean selectedDocument;

    public MaterialListAdapter(MaterialManagerFragment materialManagerFragment, FileManagerActivity activity) {
        this.fragment = materialManagerFragment;

        // The adapter passes itself as the Logger, which routes replies for these requests to
        // logRequestError, logInfo and logWarning below.
        this.presenter = new FileManagerRequest(fragment, this);
        this.documents = materialManagerFragment.documents;
        this.activity = activity;
    }

    /**
     * Delete is two steps. This sends a purchase check, and the delete request itself is only sent
     * after the user confirms the dialog that logWarning opens for isTheFilePurchasedUrl.
     * selectedDocument carries the target across that round trip.
     */
    private void deleteDocument(final int position) {
        selectedDocument = documents.get(position);
        RequestParams params = new RequestParams();
        params.put("fileAID", selectedDocument.getFileAID());
        presenter.isFilePurchased(params);
    }

    private void showItemMenu(final int position) {

        PopupHelper popupHelper = new PopupHelper();

        List<String> menuStrings = new ArrayList<>();
        menuStrings.add("重命名");
        menuStrings.add("删除");

        popupHelper.showListMenu(activity.getWindow(), menuStrings, new PopupHelper.Callback() {
            @Override
            public void onSelected(Object... values) {
                // values[0] is the picked menu index, matching the order the two strings were
                // added: 0 renames, 1 starts the delete check, and any other index does nothing.
                if (((int) values[0]) == 0) {
                    showRenameDialog(position);
                } else if (((int) values[0]) == 1) {
                    deleteDocument(position);
                }
            }

            @Override
            public void onDismissed() {

            }
        });
    }

    /**
     * The loading dialog stays up until resourceUrl reports back, and all three callbacks
     * dismiss it for that URL.
     */
    private void downloadDocument(final int position) {

        LoadingDialogManager.getInstance().show(activity);
        RequestParams requestParams = new RequestParams();
        // The same server value goes out as storageServerGUID here but as storageServerID in the
        // delete request.
        requestParams.put("storageServerGUID", documents.get(position).getStorageServerID());
        requestParams.put("resourceUri", documents.get(position).getFileUri());
        presenter.getFileInfoString(requestParams);

    }

    private void cancelUploadTask(final UploadFileInfo uploadInfo) {

        AlertDialogHelper.AlertDialogBuilder alertDialogBuilder = new AlertDialogHelper.AlertDialogBuilder(activity);
        alertDialogBuilder.setMessage("确定删除此上传任务？");
        alertDialogBuilder.setPositiveButton(R.string.button_positive_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Steps run in order: the upload is paused with true, unlike the pause toggle that
                // passes false, its cache file is deleted, and it leaves the static list before
                // notifyDataSetChanged so the row count drops by one.
                FileManagerActivity.uploadManager.pauseUpload(true, uploadInfo);
                FileManagerActivity.uploadManager.deleteCacheFile(uploadInfo);
                MaterialManagerFragment.pendingUploads.remove(uploadInfo);
                notifyDataSetChanged();
                // The document list is then fetched again so the stored section reflects the
                // server.
                fragment.loadDocuments();

            }
        });

        alertDialogBuilder.setNegativeButton(R.string.button_negative_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialogBuilder.show();
    }

    private void showRenameDialog(final int position) {
        View dialogView = View.inflate(activity, R.layout.dialog_rename_material, null);

        ((TextView) dialogView.findViewById(R.id.prompt)).setText("1-20个字符，可由数字、字符组成");

        final EditText editText = dialogView.findViewById(R.id.edit_text);
        // Input is passed through the shared StringUtils filters; the prompt above states the 1 to
        // 20 character range shown to the user.
        editText.setFilters(StringUtils.inputFilters);
        editText.setEllipsize(TextUtils.TruncateAt.END);

        editText.setText(documents.get(position).getTitle());

        AlertDialogHelper.AlertDialogBuilder alertDialogBuilder = new AlertDialogHelper.AlertDialogBuilder(activity);
        alertDialogBuilder.setView(dialogView);
        alertDialogBuilder.setTitle("重命名");
        alertDialogBuilder.setPositiveButton(R.string.button_positive_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String input = editText.getText().toString();
                // The document being renamed is recorded here, so the uploadFileRenameUrl callbacks
                // can restore its title or clear it.
                editingDocument = documents.get(position);
                editingOldTitle = editingDocument.getTitle();
                // The new title is applied locally before the request. logInfo and logRequestError
                // put editingOldTitle back on failure, while logWarning keeps it and reloads.
                editingDocument.setTitle(input);

                RequestParams requestParams = new RequestParams();
                requestParams.put("fileAID", documents.get(position).getFileAID());
                requestParams.put("title", input);
                presenter.updateFile(requestParams);
            }
        });
        alertDialogBuilder.setNegativeButton(R.string.button_negative_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialogBuilder.show();

    }

    @Override
    public int getCount() {
        // Uploads come first, e.g. 2 pending uploads and 5 documents give 7 rows: positions 0 and
        // 1 are uploads and positions 2 to 6 map to documents 0 to 4.
        return MaterialManagerFragment.pendingUploads.size() + documents.size();
    }

    @Override
    public Object getItem(int position) {
        if (position < MaterialManagerFragment.pendingUploads.size()) {
            return MaterialManagerFragment.pendingUploads.get(position);
        }
        return documents.get(position - MaterialManagerFragment.pendingUploads.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types keep ListView from handing an uploading row's view to a document row,
        // which the tag casts in getView depend on.
        return 2;
    }

    // Pending uploads are listed before the stored documents.
    @Override
    public int getItemViewType(int position) {
        if (position < MaterialManagerFragment.pendingUploads.size()) {
            return 0;
        }
        return 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Uses the same test as getItemViewType, so convertView always carries the holder type
        // cast below.
        if (position < MaterialManagerFragment.pendingUploads.size()) {
            DocumentItemHolder itemHolder;
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.item_material_uploading, null);
                itemHolder = new DocumentItemHolder();
                itemHolder.icon = convertView.findViewById(R.id.icon);
                itemHolder.title = convertView.findViewById(R.id.title);
                itemHolder.progressBar = convertView.findViewById(R.id.progress_bar);
                itemHolder.statusText = convertView.findViewById(R.id.progress);
                itemHolder.sizeText = convertView.findViewById(R.id.speed);
                itemHolder.moreButton = convertView.findViewById(R.id.more_button);
                convertView.setTag(itemHolder);
            } else {
                itemHolder = (DocumentItemHolder) convertView.getTag();
            }

            final UploadFileInfo uploadInfo = MaterialManagerFragment.pendingUploads.get(position);
            // UPLOADING and NOTSTART both show the uploading icon; every other status shows the
            // paused icon.
            if (uploadInfo.uploadStatus == ResumableUploader.UploadStatus.UPLOADING || uploadInfo.uploadStatus == ResumableUploader.UploadStatus.NOTSTART) {
                itemHolder.icon.setImageResource(R.drawable.ic_material_uploading);
            } else {
                itemHolder.icon.setImageResource(R.drawable.ic_material_paused);
            }


            // Cast to int before display; a fractional value is truncated, e.g. 42.7 becomes 42.
            itemHolder.progressBar.setProgress((int) uploadInfo.uploadProgress);
            itemHolder.title.setText(uploadInfo.fileName);
            itemHolder.statusText.setText(uploadInfo.textProgress);
            itemHolder.sizeText.setText(uploadInfo.uploadSpeed);
            // Listeners are set again on every bind so a recycled row acts on the upload it now
            // shows, not the one it showed before.
            itemHolder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelUploadTask(uploadInfo);
                }
            });


            // A final copy is needed because itemHolder is assigned in two branches and so cannot
            // be captured by the anonymous listener.
            final DocumentItemHolder finalItemHolder = itemHolder;
            finalItemHolder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.log("uploadStatus", uploadInfo + String.valueOf(uploadInfo.uploadStatus));
                    // Only UPLOADING pauses; NOTSTART, paused or any other status starts the
                    // upload. The icon is changed directly, without a full list refresh.
                    if (uploadInfo.uploadStatus == ResumableUploader.UploadStatus.UPLOADING) {
                        FileManagerActivity.uploadManager.pauseUpload(false, uploadInfo);
                        finalItemHolder.icon.setImageResource(R.drawable.ic_material_paused);
                    } else {
                        FileManagerActivity.uploadManager.startUpload(uploadInfo);
                        finalItemHolder.icon.setImageResource(R.drawable.ic_material_uploading);
                    }
                }
            });

        } else {
            // Offsets past the uploads, e.g. with 2 pending uploads position 3 maps to document 1.
            int realPosition = position - MaterialManagerFragment.pendingUploads.size();
            FileItemHolder itemHolder;
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.item_material_document, null);
                itemHolder = new FileItemHolder();
                itemHolder.titleView = convertView.findViewById(R.id.title_view);
                itemHolder.iconView = convertView.findViewById(R.id.icon_view_2);
                itemHolder.sizeView = convertView.findViewById(R.id.size);
                itemHolder.moreView = convertView.findViewById(R.id.more_view);
                convertView.setTag(itemHolder);
            } else {
                itemHolder = (FileItemHolder) convertView.getTag();
            }
            // Extensions match case-sensitively against the lowercase names; anything else clears
            // the icon so a recycled row does not keep the previous file's icon.
            String extension = documents.get(realPosition).getExtension();
            if (extension.equals("ppt") || extension.equals("pptx")) {
                itemHolder.iconView.setImageResource(R.drawable.ic_material_ppt);
            } else if (extension.equals("doc") || extension.equals("docx")) {
                itemHolder.iconView.setImageResource(R.drawable.ic_material_word);
            } else if (extension.equals("pdf")) {
                itemHolder.iconView.setImageResource(R.drawable.ic_material_pdf);
            } else if (extension.equals("txt")) {
                itemHolder.iconView.setImageResource(R.drawable.ic_material_txt);
            } else {
                itemHolder.iconView.setImageDrawable(null);
            }
            itemHolder.titleView.setText(documents.get(realPosition).getTitle());
            // fileSize is a string parsed to long; a non-numeric value throws
            // NumberFormatException during binding.
            itemHolder.sizeView.setText(StringUtils.formatFileSize(Long.parseLong(documents.get(realPosition).getFileSize())));
            itemHolder.moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // realPosition is captured at bind time, so the menu and the download index
                    // documents with that value when clicked.
                    showItemMenu(realPosition);
                }
            });
            // Tapping anywhere on a document row requests its file info, which logWarning then
            // opens.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadDocument(realPosition);
                }
            });
        }
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // The fragment is told to show its content only while uploads are pending; with none, this
        // leaves its visibility unchanged.
        if (MaterialManagerFragment.pendingUploads.size() != 0) {
            fragment.showContent();
        }


    }

    @Override
    public void logRequestError(String s, Request request, Exception e, Object... objects) {
        // Each request URL gets its own failure handling: the open request drops the loading
        // dialog, rename restores the old title, and delete forgets its target.
        if (s.equals(ApiUrls.resourceUrl)) {
            ToastUtil.showRes(activity, R.string.request_error_common);
            LoadingDialogManager.getInstance().dismiss();
        } else if (s.equals(ApiUrls.uploadFileRenameUrl)) {
            ToastUtil.showRes(activity, R.string.request_error_common);
            // Puts the pre-rename title back and redraws, so the row no longer shows a name the
            // server refused.
            if (editingDocument != null) {
                editingDocument.setTitle(editingOldTitle);
                notifyDataSetChanged();
            }
            editingDocument = null;
        } else if (s.equals(ApiUrls.uploadFileDeleteUrl)) {
            ToastUtil.showRes(activity, R.string.request_error_common);
            // Clears the delete target; a later delete sets it again through deleteDocument.
            selectedDocument = null;
        } else if (s.equals(ApiUrls.isTheFilePurchasedUrl)) {
            ToastUtil.showRes(activity, R.string.request_error_common);
        }

    }

    @Override
    public void logInfo(String s, String s1, Object... objects) {
        // Same cleanup as the error path, but shows the server's message s1 instead of the generic
        // error text.
        if (s.equals(ApiUrls.resourceUrl)) {
            ToastUtil.showShortToast(activity, s1);
            LoadingDialogManager.getInstance().dismiss();
        } else if (s.equals(ApiUrls.uploadFileRenameUrl)) {
            ToastUtil.showShortToast(activity, s1);
            if (editingDocument != null) {
                editingDocument.setTitle(editingOldTitle);
                notifyDataSetChanged();
            }
            editingDocument = null;
        } else if (s.equals(ApiUrls.uploadFileDeleteUrl)) {
            ToastUtil.showShortToast(activity, s1);
            selectedDocument = null;
        } else if (s.equals(ApiUrls.isTheFilePurchasedUrl)) {
            ToastUtil.showShortToast(activity, s1);
        }
    }

    /**
     * This path acts on results. For resourceUrl, objects[0] is passed to FileOpener. For
     * isTheFilePurchasedUrl, objects[0] must be an IsTheFilePurchasedBean.DataBean.
     */
    @Override
    public void logWarning(String s, String s1, Object... objects) {
        if (s.equals(ApiUrls.resourceUrl)) {
            FileOpener.viewFile(activity, String.valueOf(objects[0]));
            LoadingDialogManager.getInstance().dismiss();
        } else if (s.equals(ApiUrls.uploadFileRenameUrl)) {
            ToastUtil.showShortToast(activity, s1);
            notifyDataSetChanged();
            fragment.loadDocuments();
            editingDocument = null;
        } else if (s.equals(ApiUrls.uploadFileDeleteUrl)) {
            ToastUtil.showShortToast(activity, s1);
            // Removes the deleted document from the shared list before redrawing, then reloads
            // from the server.
            documents.remove(selectedDocument);
            notifyDataSetChanged();
            fragment.loadDocuments();
        } else if (s.equals(ApiUrls.isTheFilePurchasedUrl)) {
            int isFilePurchased = ((IsTheFilePurchasedBean.DataBean) objects[0]).getIsFilePurchased();
            String msg;
            // Only 1 marks the file as already sold and gets the stronger warning; any other value
            // gets the plain confirmation.
            if (isFilePurchased == 1) {
                msg = "该文档已出售，确认删除吗？";
            } else {
                msg = "确认删除吗？";
            }
            AlertDialogHelper.AlertDialogBuilder alertDialogHelper = new AlertDialogHelper.AlertDialogBuilder(activity);
            alertDialogHelper.setMessage(msg);
            alertDialogHelper.setPositiveButton(R.string.button_positive_confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    RequestParams requestParams = new RequestParams();
                    // This relies on selectedDocument still being set from deleteDocument. The
                    // uploadFileDeleteUrl error and info branches clear it, but this one does not.
                    requestParams.put("fileAID", selectedDocument.getFileAID());
                    requestParams.put("fileUri", selectedDocument.getFileUri());
                    requestParams.put("storageServerID", selectedDocument.getStorageServerID());
                    presenter.deleteFile(requestParams);
                }
            });
            // A null listener just closes the dialog, so cancelling sends no delete and leaves
            // selectedDocument set.
            alertDialogHelper.setNegativeButton(R.string.button_negative_cancel, null);
            alertDialogHelper.show();
        }

    }

    /**
     * Holder for pending-upload rows; as an inner class, each instance also holds a reference to
     * its adapter.
     */
    public class DocumentItemHolder {
        public ImageView icon;
        public TextView title;
        public ProgressBar progressBar;
        public TextView statusText;
        public TextView sizeText;
        public ImageView moreButton;
    }

    /**
     * Holder for stored-document rows, kept apart from upload rows by the two view types.
     */
    public class FileItemHolder {
        public TextView titleView;
        public ImageView iconView;
        public TextView sizeView;
        public ImageView moreView;
    }
}
