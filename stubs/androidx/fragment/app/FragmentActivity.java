/*
 * Stand-in for androidx.fragment.app.FragmentActivity (AndroidX is not served here). An
 * android.app.Activity that owns the FragmentManager stand-in, gives it the activity's lifecycle
 * and configuration changes, and hands activity and permission results back to the fragment that
 * asked for them.
 */
package androidx.fragment.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.SparseArray;

public class FragmentActivity extends Activity {

    /** Made with the activity, so it can be fetched from field initializers. */
    private final FragmentManager mFragments = new FragmentManager(this, null);
    private final SparseArray<Fragment> mResultFragments = new SparseArray<>();
    private final SparseArray<Fragment> mPermissionFragments = new SparseArray<>();
    private boolean mActivityCreated;

    public FragmentManager getSupportFragmentManager() {
        return mFragments;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved bundle goes no further than the platform Activity. Here fragments are never
        // saved with the activity or re-created from it, unlike AndroidX, which restores its
        // fragments and their state when the activity is re-created.
        mFragments.moveAllToState(Fragment.CREATED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!mActivityCreated) {
            mActivityCreated = true;
            mFragments.moveAllToState(Fragment.ACTIVITY_CREATED);
        }
        mFragments.moveAllToState(Fragment.STARTED);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        mFragments.moveAllToState(Fragment.RESUMED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mFragments.moveAllToState(Fragment.STARTED);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mFragments.moveAllToState(Fragment.ACTIVITY_CREATED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mFragments.moveAllToState(Fragment.INITIALIZING);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mFragments.dispatchConfigurationChanged(newConfig);
    }

    void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        if (requestCode != -1) {
            mResultFragments.put(requestCode, fragment);
        }
        startActivityForResult(intent, requestCode);
    }

    void requestPermissionsFromFragment(Fragment fragment, String[] permissions, int requestCode) {
        mPermissionFragments.put(requestCode, fragment);
        requestPermissions(permissions, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = mResultFragments.get(requestCode);
        if (fragment != null) {
            mResultFragments.remove(requestCode);
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Fragment fragment = mPermissionFragments.get(requestCode);
        if (fragment != null) {
            mPermissionFragments.remove(requestCode);
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
