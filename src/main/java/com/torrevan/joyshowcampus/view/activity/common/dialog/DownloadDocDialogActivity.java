/*
 * Shows a download dialog for the file named by the URL and TITLE intent extras, saves it into the
 * temp directory and opens it with FileOpener, then finishes. onCreate reads the extras and builds
 * the dialog, which binds progressBar and progressText. It starts the download only after that, so
 * the progress callback has views to update. Every callback builds the same target path: saveDir,
 * the separator, then fileTitle. Cancel and error both delete that path before finishing.
 * onDestroy asks HttpManager to cancel what it holds under this activity's tag.
 */
package com.torrevan.joyshowcampus.view.activity.common.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.engine.request.RequestMarker;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.engine.util.FileOpener;
import com.torrevan.joyshowcampus.request.mine.setting.AppVersionRequest;
import com.torrevan.library.dialog.AlertDialogHelper;
import com.torrevan.library.http.HttpManager;
import com.torrevan.library.http.callback.FileDownloadCallback;
import com.torrevan.library.helper.FileUtils;
import com.torrevan.library.helper.Logger;
import com.torrevan.library.helper.ToastUtil;

import java.io.File;

import okhttp3.Request;

/**
 * 下载文件弹出框
 */
public class DownloadDocDialogActivity extends Activity implements RequestMarker {
    private String downloadUrl = "";
    private String fileTitle = "";
    private String saveDir = "";

    private AppVersionRequest downloader;
    private ProgressBar progressBar;
    private TextView progressText;

    /**
     * Inflates the progress layout and keeps its bar and label in fields for the download
     * callback; setCancelable(false) leaves the Cancel button as the way to close the dialog.
     */
    private void showOpenFileDialog() {
        final View downloadView = View.inflate(this, R.layout.dialog_download, null);
        progressBar = downloadView.findViewById(R.id.version_upgreade_progress);
        progressText = downloadView.findViewById(R.id.version_upgrade_progress_percentage);

        AlertDialogHelper.AlertDialogBuilder downloadBuilder = new AlertDialogHelper.AlertDialogBuilder(this);
        downloadBuilder.setView(downloadView);
        downloadBuilder.setCancelable(false);
        downloadBuilder.setTitle("打开文件");
        downloadBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Deletes the target path, which may hold a partly written file, before closing.
                FileUtils.deleteFile(saveDir + File.separator + fileTitle);

                finish();
            }
        });
        downloadBuilder.show();
    }

    /**
     * 开始下载
     */
    private void startDownload() {
        Logger.log("downloadUrl", downloadUrl);
        // A null directory is treated as unmounted storage: only a message is shown and no request
        // is made.
        if (saveDir == null) {
            ToastUtil.makeSnackbar(this, getString(R.string.str_storage_unmounted));
            return;
        }

        downloader.requestWithCallback(downloadUrl, new RequestParams(), new FileDownloadCallback(saveDir, fileTitle) {
            @Override
            public void onProgress(float progress) {
                // progress is treated as a fraction; e.g. 0.375 × 100 = 37.5, cast to 37, so the
                // bar and the label both show 37%.
                int percentage = (int) (progress * 100);
                progressBar.setProgress(percentage);
                progressText.setText(percentage + "%");
            }

            @Override
            public void onError(Request request, Exception e) {
                // Removes whatever was written at the target path, closes the screen and reports
                // that the file could not be opened.
                FileUtils.deleteFile(saveDir + File.separator + fileTitle);

                finish();

                ToastUtil.makeSnackbar(DownloadDocDialogActivity.this, "文件打开失败");

                Logger.log("downloadUrl", saveDir + File.separator + fileTitle);
            }

            @Override
            public void onResponse(File response) {
                Logger.log("downloadUrl", saveDir + File.separator + fileTitle);

                // Opens the file by the rebuilt path rather than the File passed in, then finishes
                // the activity.
                FileOpener.openDocument(DownloadDocDialogActivity.this, saveDir + File.separator + fileTitle);

                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cache folder, where FileOpener.viewFile looks for a copy downloaded before.
        saveDir = FileUtils.getTempDir();
        Intent intent = getIntent();
        downloadUrl = intent.getStringExtra("URL");
        fileTitle = intent.getStringExtra("TITLE");
        // Only requestWithCallback of this request object is used, to fetch downloadUrl; the
        // second constructor argument is null.
        downloader = new AppVersionRequest(this, null);

        showOpenFileDialog();

        startDownload();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels HTTP work that HttpManager holds under this activity's tag when the screen is
        // destroyed.
        HttpManager.getInstance().cancelTag(this);
    }
}
