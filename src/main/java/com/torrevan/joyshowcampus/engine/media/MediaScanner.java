/*
 * Submits recently modified text and office documents under one path to the system media scanner.
 * A caller builds it with a path and an optional callback, then calls startScan or
 * startScanWithPermission. Either one connects only when write-storage permission is held or
 * granted. The connection callback starts a background thread that walks the path, submits
 * matching files, waits, disconnects and reports completion on the current activity's UI thread.
 * The public scanning flag is written on that thread and is true only while the walk and the wait
 * run.
 */
package com.torrevan.joyshowcampus.engine.media;

import android.Manifest;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.library.helper.ActivityUtils;
import com.torrevan.library.helper.AppContext;
import com.torrevan.library.helper.FileUtils;
import com.torrevan.library.helper.Logger;
import com.torrevan.library.helper.PermissionHelper;
import com.torrevan.library.helper.ToastUtil;

import java.io.File;

/**
 * @Description: 媒体信息扫描
 */
public final class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
    private String TAG = "MyMediaScanner";
    private MediaScannerConnection scanner;
    private String filePath;
    private final ScanCallback listener;
    public boolean scanning = false;

    public MediaScanner(String filePath, ScanCallback listener) {
        this.filePath = filePath;
        this.listener = listener;
        // Built with the application context, so the connection holds no activity.
        this.scanner = new MediaScannerConnection(AppContext.getContext(), this);
    }


    private void connectScanner() {
        // Connection failures are printed and swallowed; onMediaScannerConnected then never runs
        // and the callback is never invoked.
        try {
            this.scanner.connect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void scanPath(String mediaPath) {

        if (TextUtils.isEmpty(mediaPath)) {
            return;
        }

        File file = new File(mediaPath);
        if (!file.exists()) {
            return;
        }

        // Checked on every recursive call, so a disconnect midway makes the rest of the walk
        // return early.
        if (scanner == null || !scanner.isConnected()) return;

        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // An empty directory, or a null listing from an unreadable one, ends this branch.
            if (files == null || files.length <= 0) {
                return;
            }
            for (File child : files) {
                // The recursion has no depth limit and follows every child, files and directories
                // alike.
                scanPath(child.getAbsolutePath());
            }
        } else {
            String suffixName = FileUtils.getExtension(mediaPath);

                /*文件最后修改时间*/
            long fileModifyTime = new File(mediaPath).lastModified();
                /*当前时间与文件最后修改时间差*/
            long timeDif = (System.currentTimeMillis() - fileModifyTime) / 1000 / 60 / 60;
            // Whole hours since last modification, truncated. A file modified 11 h 59 min ago
            // gives 11 and is scanned, while 13 h 30 min gives 13 and is skipped; a modification
            // time in the future gives a negative value and passes.
            if (timeDif < 12) {
                // Extensions are compared exactly against lowercase names, and any other extension
                // is ignored.
                if ("txt".equals(suffixName)) {
                    scanner.scanFile(mediaPath, "text/plain");
                } else if ("doc".equals(suffixName)) {
                    scanner.scanFile(mediaPath, "application/msword");
                } else if ("docx".equals(suffixName)) {
                    scanner.scanFile(mediaPath, "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
                } else if ("ppt".equals(suffixName)) {
                    scanner.scanFile(mediaPath, "application/vnd.ms-powerpoint");
                } else if ("pptx".equals(suffixName)) {
                    scanner.scanFile(mediaPath, "application/vnd.openxmlformats-officedocument.presentationml.presentation");
                } else if ("pdf".equals(suffixName)) {
                    scanner.scanFile(mediaPath, "application/pdf");
                }
            }
        }
    }

    public void startScan() {
        if (scanner == null) {
            Logger.warn(TAG, "MediaScannerConnection == null");
            return;
        }

        if (PermissionHelper.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            connectScanner();
        } else {
            Logger.warn(TAG, "no-permission");
        }
    }

    public void startScanWithPermission(final BaseActivity activity) {
        if (scanner == null) {
            Logger.warn(TAG, "MediaScannerConnection == null");
            return;
        }
        // A true result connects immediately. Otherwise connecting waits for onPermissionGranted, and a
        // denial only shows a snackbar.
        if (PermissionHelper.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 2, activity, new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionDenied(int requestCode) {
                ToastUtil.makeSnackbarRes(activity, R.string.no_write_permission_warming);
            }

            @Override
            public void onPermissionGranted(int requestCode) {
                connectScanner();
            }
        })) {
            connectScanner();
        }
    }

    @Override
    public void onMediaScannerConnected() {
        Logger.info(TAG, "onMediaScannerConnected  mFilename= " + filePath);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the calling thread because the walk and the sleep would block it.
                scanning = true;
                scanPath(filePath);
                // Completion of individual files isn't tracked, since onScanCompleted is empty, so
                // a fixed two-second wait comes before disconnecting.
                SystemClock.sleep(2 * 1000);
                scanning = false;
                scanner.disconnect();
                if (listener != null) {
                    // If no activity is current, the callback is skipped rather than run on this
                    // thread.
                    if(ActivityUtils.getCurrentActivity() != null){
                        ActivityUtils.getCurrentActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onScanFinished();
                            }
                        });
                    }
                }
                Logger.debug(TAG,"扫描结束");
            }
        }).start();
        Logger.info(TAG, "onMediaScannerConnected scanFile done");
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }

    /**
     * Called on the UI thread after the scan thread has disconnected.
     */
    public interface ScanCallback {
        void onScanFinished();
    }

}
