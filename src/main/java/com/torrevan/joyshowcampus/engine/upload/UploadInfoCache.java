/*
 * Saves and loads upload state objects with Java serialization, under a directory belonging to the
 * logged-in user. writeObject creates that directory when it is missing. readObject returns null
 * when the file cannot be read or its class is not found. Neither method throws; failures are only
 * logged.
 */
package com.torrevan.joyshowcampus.engine.upload;

import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.library.helper.AppContext;
import com.torrevan.library.helper.Logger;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 缓存文件
 */
public class UploadInfoCache {
    /**
     * The directory of the user logged in now: each user's cached upload state lives in its own
     * directory under the app's files dir.
     */
    public static File cacheFile() {
        // Recomputed on every call from the current login, so a change of user changes where state
        // is written.
        return new File(AppContext.getContext().getFilesDir()
                + File.separator + "cacheUploadInfo" + File.separator + UserInfoCache.getLoginInfo().getCloudUserGUID());
    }

    public static Object readObject(String path) {
        Object obj = null;
        FileInputStream fi = null;
        try {

            fi = new FileInputStream(new File(path));
            ObjectInputStream oi = new ObjectInputStream(fi);
            obj = oi.readObject();
            oi.close();
            Logger.debug("CacheUploadInfoBean", "read object success!");

        } catch (IOException e) {
            Logger.debug("CacheUploadInfoBean", "read object failed!");
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fi);
        }
        return obj;
    }

    public static void writeObject(Object obj, String path) {
        // Creates the user's directory, not the parent of path, so path must lie inside
        // cacheFile(), as the paths from cacheFileInfo do.
        if (!cacheFile().exists()) {
            cacheFile().mkdirs();
        }
        FileOutputStream fo = null;
        try {
            // Overwrites any earlier state at the same path.
            fo = new FileOutputStream(path);
            ObjectOutputStream oo = new ObjectOutputStream(fo);
            oo.writeObject(obj);
            oo.flush();
            oo.close();
            Logger.debug("CacheUploadInfoBean", "write object success!");
        } catch (IOException e) {
            Logger.debug("CacheUploadInfoBean", "write object failed!");
            e.printStackTrace();
        } finally {
            closeQuietly(fo);
        }
    }

    /**
     * Also runs after the object stream has already closed the file stream; closing a file stream
     * twice has no further effect.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
