package com.torrevan.joyshowcampus.engine.request;

import android.content.Context;

import com.torrevan.library.http.EventBus;
import com.torrevan.library.http.callback.FileDownloadCallback;

import java.io.File;

import okhttp3.Request;

/**
 * Downloads an image URL to a file; the callback is called on the main thread.
 */
public class ImageSaver {
    private static final ImageSaver INSTANCE = new ImageSaver();

    public interface SaveCallback {
        void onSaved(String url, File file);

        void onSaveFailed(String url, File file);
    }

    public static ImageSaver getInstance() {
        return INSTANCE;
    }

    /**
     * Writes the image at url to dest (its folder is made if needed). A failed download may leave
     * a partial file at dest.
     */
    public void saveImage(Context context, final String url, final File dest, final SaveCallback callback) {
        EventBus.execute(context, url, null, new FileDownloadCallback(dest.getParent(), dest.getName()) {
            @Override
            public void onError(Request request, Exception e) {
                callback.onSaveFailed(url, dest);
            }

            @Override
            public void onResponse(File file) {
                callback.onSaved(url, file);
            }
        });
    }
}
