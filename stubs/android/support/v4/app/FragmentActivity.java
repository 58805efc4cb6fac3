package android.support.v4.app;

import android.app.Activity;

/**
 * Stand-in for the support library's FragmentActivity, which Glide 3.7.0 names in its
 * with(...) overloads and instanceof checks. The app's activities never extend it.
 */
public class FragmentActivity extends Activity {
}
