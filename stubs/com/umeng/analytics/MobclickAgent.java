package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the analytics SDK's event agent (Umeng MobclickAgent). Nothing is sent anywhere;
 * calls are accepted and dropped.
 */
public class MobclickAgent {

    /** How page views are collected. */
    public enum PageMode {
        MANUAL
    }

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> values) {
    }

    public static void onProfileSignOff() {
    }
}
