/*
 * Stand-in for androidx.multidex.MultiDexApplication (AndroidX is not served here). Nothing needs
 * installing on this platform, so it is a plain android.app.Application.
 */
package androidx.multidex;

import android.app.Application;

public class MultiDexApplication extends Application {
}
