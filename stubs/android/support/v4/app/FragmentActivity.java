package android.support.v4.app;

import android.app.Activity;

/**
 * Stand-in for the support library's FragmentActivity type, which Glide 3.7.0 names in its
 * with(...) overloads and checks a context against. The app's activities are not support-library
 * activities, so Glide takes its android.app.Activity path; the type is only there for Glide to
 * resolve.
 */
public class FragmentActivity extends Activity {
}
