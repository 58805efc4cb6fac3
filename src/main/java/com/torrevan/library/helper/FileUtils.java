/*
 * Picks and creates storage folders for cache and downloads, preferring external storage when it
 * is mounted and has enough free space, else the app's internal folders; it also offers small
 * path, deletion and JPEG-saving helpers. The static initializer resolves the internal files,
 * cache and download folders once from AppContext, so AppContext must already hold a Context when
 * this class is first used. getAvailableSize feeds every free-space check and createDir turns each
 * chosen path into a directory. requestSaveDirectory adds a permission step, and its answer
 * reaches a FileCallback through resolveExternalRootDir or deliverFallback.
 */
package com.torrevan.library.helper;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.StatFs;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    /**
     * Tag passed to Logger.log for this class's messages.
     */
    public static final  String TAG = "g";
    private static final File filesDir;
    private static final File cacheDir;
    private static final File internalDownloadDir;
    /**
     * Set by setCustomRootDir; requestSaveDirectory throws while it is still null.
     */
    private static String customRootDir;

    static {
        filesDir = AppContext.getContext().getFilesDir();
        cacheDir = AppContext.getContext().getCacheDir();
        // Resolves to <filesDir>/Download; stays null if the folder can neither be found nor
        // created, and getAvailableSize then returns -1, so getDownloadDirectory skips the
        // internal option.
        internalDownloadDir = createDir(filesDir.getAbsolutePath() + File.separator + Environment.DIRECTORY_DOWNLOADS);
    }

    /**
     * delete file
     *
     * @param path file path
     * @return true if the file existed and was deleted
     */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        boolean deleted = false;
        // A missing path returns false; File.delete also returns false for a directory that is not
        // empty.
        if (file.exists()) {
            deleted = file.delete();
        }
        return deleted;
    }

    /**
     * Returns free bytes on the volume holding file, or -1 for null or a missing file, so callers
     * comparing against a threshold treat those cases as having no room.
     */
    private static long getAvailableSize(File file) {
        if (file == null) {
            return -1L;
        }
        if (!file.exists()) {
            return -1L;
        }
        StatFs statFs = new StatFs(file.getAbsolutePath());
        // The cast to long comes before the multiply so large volumes don't overflow int
        // arithmetic.
        return (long) statFs.getBlockSize() * statFs.getAvailableBlocks();
    }

    /**
     * Returns null when neither location passes its size check or createDir fails; the assignment
     * inside the condition runs only after the mount and space checks pass.
     */
    @Nullable
    public static File getCacheDir() {
        String path = null;
        File externalCacheDir;

        boolean mounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        // Prefer the external cache dir when more than 50 MB are free, else the internal cache dir
        if (mounted && getAvailableSize(Environment.getExternalStorageDirectory()) > 52428800L
                && (externalCacheDir = AppContext.getContext().getExternalCacheDir()) != null) {
            path = externalCacheDir.getAbsolutePath();
        } else if ((getAvailableSize(cacheDir) > 52428800L) && (cacheDir != null)) {
            path = cacheDir.getAbsolutePath();
        }
        return path != null ? createDir(path) : null;
    }

    /**
     * Same choice as getCacheDir, as a path string; null when no cache folder is available.
     */
    @Nullable
    public static String getTempDir() {

        File dir = getCacheDir();
        if (dir != null) {
            return dir.getAbsolutePath();
        }
        return null;
    }

    /**
     * Returns the File when the path already exists, even as a plain file, or when mkdirs creates
     * it with any missing parents; null if creation fails.
     */
    @Nullable
    public static File createDir(String path) {

        File dir = new File(path);
        if ((dir.exists()) || (dir.mkdirs())) {
            return dir;
        }
        return null;
    }

    /**
     * Same shape as getCacheDir with a 100 MB threshold; the internal option is the Download
     * folder made by the static initializer, and the chosen path is logged before createDir runs.
     */
    @Nullable
    public static File getDownloadDirectory() {
        String path = null;
        File externalFilesDir;
        boolean mounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        // Prefer the external downloads dir when more than 100 MB are free, else the internal one
        if (mounted && getAvailableSize(Environment.getExternalStorageDirectory()) > 104857600L
                && (externalFilesDir = AppContext.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)) != null) {
            path = externalFilesDir.getAbsolutePath();
        } else if ((getAvailableSize(internalDownloadDir) > 104857600L) && (internalDownloadDir != null)) {
            path = internalDownloadDir.getAbsolutePath();
        }

        Logger.log(TAG ,"getDownloadDir="+path);
        return path != null ? createDir(path) : null;
    }

    @Nullable
    public static String getDownloadDir() {

        File dir = getDownloadDirectory();
        if (dir != null) {
            return dir.getAbsolutePath();
        }
        return null;
    }

    /**
     * setCustomRootDir must run first. The callback gets exactly one onGranted or onDenied.
     * Request code 0 is used. If the permissions are missing, reference must be an Activity or
     * Fragment, or requestPermissions2 throws.
     */
    public static void requestSaveDirectory(Object reference, final FileCallback callback, final boolean allowFallback) {

        // Without a root dir there is nothing to hand out, so it throws before any permission
        // prompt.
        if (customRootDir == null) {
            throw new IllegalStateException("please invoke init method first.");
        }
        // Returns true only if both storage permissions are already held; otherwise a request
        // starts and the anonymous callback runs later, once the host passes the result to
        // PermissionHelper.onRequestPermissionsResult.
        if (PermissionHelper.checkOrRequestPermissions(new String[] { "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE" }, 0, reference, new PermissionHelper.PermissionResultCallback() {

            @Override
            public void onResult(int requestCode, boolean isGranted) {

                if (isGranted) {
                    resolveExternalRootDir(callback, allowFallback);
                    return;
                }
                // error code 1: permission denied
                deliverFallback(callback, 1, allowFallback);
            }
        })) {
            // Already granted: resolve at once, synchronously, with no prompt.
            resolveExternalRootDir(callback, allowFallback);
        }
    }

    /**
     * Hands out customRootDir only when external storage is mounted and has more than 100 MB free,
     * passing createDir's result to onGranted; otherwise goes to deliverFallback with code 2.
     */
    private static void resolveExternalRootDir(FileCallback callback, boolean allowFallback) {

        String path = null;
        if ((Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) && (getAvailableSize(Environment.getExternalStorageDirectory()) > 104857600L)) {
            path = customRootDir;
        }
        Logger.log(TAG,"getExternalRootDownloadDir=" + path);
        if (path != null) {
            callback.onGranted(createDir(path));
            return;
        }
        // error code 2: no usable directory
        deliverFallback(callback, 2, allowFallback);
    }

    /**
     * Returns the text after the last dot: "a/b.tar.gz" gives "gz"; with no dot lastIndexOf is -1,
     * so the whole path comes back.
     */
    public static String getExtension(String path) {
        return path.substring(path.lastIndexOf(".") + 1);
    }

    /**
     * Splits only on '/'; a path without one, or ending in one, gives an empty string.
     */
    public static String getFileName(String path) {

        int index = path.lastIndexOf('/');
        if (index != -1) {
            return path.substring(index + 1);
        }
        return "";
    }

    /**
     * Cuts the base name so name plus extension fit maxLength: "/d/abcdefgh.txt" with maxLength 8
     * keeps 8 - 4 = 4 characters, giving "abcd.txt". maxLength must be at least the extension's
     * length, or substring gets a negative end.
     */
    public static String getShortFileName(String path, int maxLength) {

        String name = getFileName(path);
        if (name.length() <= maxLength) {
            return name;
        }
        String extension = name.lastIndexOf('.') != -1 ? "." + getExtension(name) : "";
        return name.replace(extension, "").substring(0, maxLength - extension.length()) + extension;
    }

    /**
     * @return the app's own files folder
     */
    public static File getAppDir() {
        return filesDir;
    }

    /**
     * Stored for all later requestSaveDirectory calls; not checked or created here.
     */
    public static void setCustomRootDir(String path) {
        customRootDir = path;
    }

    /**
     * With allowFallback any failure, code 1 or 2, still ends in onGranted when
     * getDownloadDirectory finds a folder, and reports 2 only when none exists; without it the
     * given code passes through unchanged.
     */
    private static void deliverFallback(FileCallback callback, int errorCode, boolean allowFallback) {

        if (allowFallback) {
            File dir = getDownloadDirectory();
            if (dir != null) {
                callback.onGranted(dir);
            } else {
                callback.onDenied(2);
            }
        } else {
            callback.onDenied(errorCode);
        }
    }



    /**
     * This method writes the bitmap to storage space in jpeg format.
     *
     * @param bitmap   the bitmap
     * @param fileName target file
     * @return Return true if the bitmap is successfully saved in the disk. Otherwise return false.
     */
    public static boolean saveBitmapAsJpeg(Bitmap bitmap, File fileName) {
        boolean status = false;
        FileOutputStream fos = null;
        try {

            // Creates or truncates the file; if it can't be opened, the IOException is printed and
            // false is returned.
            fos = new FileOutputStream(fileName);
            // Quality 100 is the highest JPEG setting; compress returns false when it could not
            // write.
            status = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            // The return still runs the finally block, so the stream is flushed and closed first;
            // a failed flush or close is only printed and does not change the result.
            return status;
        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return status;
    }


    /**
     * Error codes passed to onDenied are 1 for permission denied and 2 for no usable directory.
     */
    public static abstract interface FileCallback {

        /**
         * dir is what createDir or getDownloadDirectory returned for the chosen path.
         */
        public abstract void onGranted(File dir);

        public abstract void onDenied(int errorCode);
    }

}
