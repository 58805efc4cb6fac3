package lib.monitor.core;

import android.app.Application;

/**
 * Stand-in for the app-monitoring library's setup. It keeps only whether it was set up; nothing
 * is monitored or sent.
 */
public class InitHelper {

    private static volatile boolean initialized;

    public static boolean isInitialized(Application application) {
        return initialized;
    }

    public static void init(Application application) {
        initialized = true;
    }
}
