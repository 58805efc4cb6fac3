/*
 * Keeps the screen on and bright through one static wake lock shared across the process.
 */
package com.ralviria.media.widget.util;

import android.content.Context;
import android.os.PowerManager;

public class WakeLockUtil {
    private static PowerManager.WakeLock wakeLock;

    public static void acquire(Context context) {
        // Created once and tagged with the first caller's package name; acquire is skipped while
        // the lock is held, so repeated calls need only one release.
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
                    | PowerManager.ON_AFTER_RELEASE, context.getPackageName());
        }
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    public static void release() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
