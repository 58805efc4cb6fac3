package com.torrevan.joyshowcampus.engine.request;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.library.helper.Logger;

/**
 * The JavaScript interface of the web views ("jsInterface") and the handler of the app:// links
 * their pages open.
 */
public class JsBridge {

    /**
     * The query of an app:// link: for "app://code?a=1&b=2" and code "app://code", "a=1&b=2";
     * "" when there is none.
     */
    public static String extractParam(String url, String code) {
        return url.length() > code.length() + 1 ? url.substring(code.length() + 1) : "";
    }

    /**
     * Handles an app:// link. The app names no link codes of its own, so each one is logged and
     * the page stays as it is.
     */
    public static void handleJsCall(Context context, String code, String param, WebView webView) {
        Logger.info("JsBridge", "app link not handled: " + code + " " + param);
    }

    /**
     * Whether the signed-in user holds a teacher role, as the web pages are told
     * ("&haveTeacherRole=true").
     */
    public static boolean hasTeacher(Activity activity) {
        return UserInfoCache.getUserRoleInfo() != null && UserInfoCache.getUserRoleInfo().getTeacher() != null
                && !UserInfoCache.getUserRoleInfo().getTeacher().isEmpty();
    }
}
