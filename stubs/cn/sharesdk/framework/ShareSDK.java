package cn.sharesdk.framework;

import android.content.Context;

/**
 * Stand-in for the share kit's entry class (ShareSDK): keeps only whether it was set up.
 */
public class ShareSDK {

    public static volatile boolean initialized;

    public static void initSDK(Context context) {
        initialized = true;
    }
}
