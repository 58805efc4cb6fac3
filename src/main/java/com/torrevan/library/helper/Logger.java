/*
 * Static logging helpers that pass each tag and message to android.util.Log at the matching level:
 * log writes verbose, then debug, info, warn and error.
 */
package com.torrevan.library.helper;

import android.util.Log;

/**
 * 日志工具, 各级别都写到 android.util.Log
 */
public class Logger {

    /**
     * Protected rather than private so the class can be subclassed; every method is static, so no
     * instance is needed.
     */
    protected Logger() {
    }

    public static void log(String tag, String msg) {
        // String.valueOf turns a null message into the text "null", so a null message is still
        // logged.
        Log.v(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
