/*
 * Saves a reply to disk. On the network thread, parseResponse streams the body into
 * destDir/fileName in 8 KB chunks and posts the running fraction to onProgress on the main thread.
 * It then returns the file, which the dispatcher hands to onResponse.
 */
package com.torrevan.library.http.callback;

import com.torrevan.library.http.HttpManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Writes the reply body to destDir/fileName (making destDir if needed), reporting the part done
 * through onProgress, and hands the written file to onResponse.
 */
public abstract class FileDownloadCallback extends HttpCallback<File> {
    private final String destDir;
    private final String fileName;

    public FileDownloadCallback(String destDir, String fileName) {
        this.destDir = destDir;
        this.fileName = fileName;
    }

    @Override
    public File parseResponse(Response response) throws Exception {
        File dir = new File(destDir);
        // When the directory is missing and cannot be made, the call fails through onError; an
        // existing directory is used as is.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new java.io.IOException("cannot create " + dir);
        }
        File file = new File(dir, fileName);
        ResponseBody body = response.body();
        // contentLength is -1 when the reply gives no length, and then no progress is reported.
        final long total = body.contentLength();
        long done = 0;
        byte[] buffer = new byte[8192];
        // An existing file of the same name is overwritten; try-with-resources closes both streams
        // even when a read or write fails.
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                if (total > 0) {
                    // For example, 16384 of 65536 bytes gives 0.25; the value is kept in a final
                    // local so each posted runnable reports its own step.
                    final float progress = (float) done / total;
                    HttpManager.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            onProgress(progress);
                        }
                    });
                }
            }
        }
        return file;
    }
}
