/*
 * Sets video thumbnails on ImageViews and keeps scaled bitmaps in an in-memory LRU cache keyed by
 * video path. A cache hit is set at once. A miss starts an AsyncTask that extracts a frame in the
 * background, scales it to 144 by 144 and caches it. On the main thread it then sets the bitmap
 * only if the view is still tagged with that path.
 */
package com.torrevan.library.helper;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.collection.LruCache;

/**
 * 视频缩略图加载器
 */

public class VideoThumbLoader {
    private String tag = "VideoThumbLoader";
    // 内存缓存技术（防止内存溢出的）
    private static LruCache<String, Bitmap> thumbCache;

    public VideoThumbLoader() {
        // For example, a 256 MB heap limit gives a 32 MB cache.
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        // 我们的缓存最多只能为应用进行的1/8
        int cacheSize = maxMemory / 8;
        // The cache is static and built only by the first instance, so every loader shares its
        // entries and its size.
        if (thumbCache == null) {
            thumbCache = new LruCache<String, Bitmap>(cacheSize) {

                // Sizes are in bytes, so the capacity counts bytes rather than entries.
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    // 按字节计算大小
                    return bitmap.getByteCount();
                }
            };
        }
    }

    /**
     * OPTIONS_RECYCLE_INPUT frees the full-size frame once the scaled copy exists. A null frame
     * yields null, which is then not cached.
     */
    private Bitmap createThumbnail(String path, int width, int height, int miniKind) {
        // 生成视频缩略图
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, miniKind);
        // 缩放到指定尺寸
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils
                .OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }

    /**
     * 向内存缓存中添加一个缩略图
     *
     * @param key
     * @param bitmap
     */
    public void addToCache(String key, Bitmap bitmap) {
        try {
            // LruCache.put throws on a null key or value; the catch logs it instead.
            thumbCache.put(key, bitmap);
        } catch (Exception e) {
            Logger.error(tag, "addVideoThumbToCache,path:" + key + "bitmap:" + bitmap);
        }
    }

    /**
     * 从内存缓存中获取一个缩略图
     *
     * @param path
     * @return
     */
    public Bitmap getFromCache(String path) {
        return thumbCache.get(path);
    }

    /**
     * 生成缩略图
     *
     * @param path:要为哪个视频生成缩略图
     * @param imageView:ImageView 控件
     */
    public void displayThumbnail(String path, ImageView imageView) {
        // Callers must set the view's tag to path first, since onPostExecute compares the tag with
        // path to skip views now showing another video.
        if (getFromCache(path) == null) {
            // 当前缓存没有
            new ThumbnailTask(imageView, path).execute(new String[]{});
        } else {
            imageView.setImageBitmap(getFromCache(path));
        }
    }

    class ThumbnailTask extends AsyncTask<String, Void, Bitmap> {

        private ImageView imageView;
        private String path;

        public ThumbnailTask(ImageView imageView, String path) {
            this.imageView = imageView;
            this.path = path;
        }

        /**
         * 在后台线程中生成缩略图
         */
        @Override
        protected Bitmap doInBackground(String... params) {
            Logger.debug(tag,path);
            Bitmap thumb = createThumbnail(path, 144, 144, MediaStore.Images.Thumbnails
                                           .MINI_KIND);
            if (thumb != null) {
                addToCache(path, thumb);
            }
            return thumb;
        }

        /**
         * 代表在主线程
         */
        @Override
        protected void onPostExecute(Bitmap thumb) {

            if (thumb != null && imageView.getTag().equals(path)) {
                imageView.setImageBitmap(thumb);
            }
        }
    }
}
