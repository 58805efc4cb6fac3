/*
 * Stand-in for androidx.fragment.app.FragmentManager (AndroidX is not served here). A small
 * manager of its own (see Fragment for why the platform's cannot be used): it runs committed
 * transactions on the main looper (or at once for commitNow, and before every lifecycle step),
 * inflates each fragment's view into its container, and moves its fragments through the state of
 * its host: the activity, or for a child manager the parent fragment.
 */
package androidx.fragment.app;

import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {

    private final FragmentActivity mHost;
    private final Fragment mParent;
    /** Fragments in this manager: added ones and detached ones. */
    private final ArrayList<Fragment> mActive = new ArrayList<>();
    private final ArrayList<FragmentTransaction> mPending = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mCurState = Fragment.INITIALIZING;
    private boolean mPosted;
    private boolean mExecuting;

    private final Runnable mExecCommit = new Runnable() {
        @Override
        public void run() {
            mPosted = false;
            executePendingTransactions();
        }
    };

    FragmentManager(FragmentActivity host, Fragment parent) {
        mHost = host;
        mParent = parent;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public Fragment findFragmentByTag(String tag) {
        if (tag == null) {
            return null;
        }
        for (int i = mActive.size() - 1; i >= 0; i--) {
            if (tag.equals(mActive.get(i).mTag)) {
                return mActive.get(i);
            }
        }
        return null;
    }

    public boolean executePendingTransactions() {
        // A nested call returns false and leaves the queue to the outer loop. AndroidX instead
        // throws IllegalStateException when transactions are executed while it is already
        // executing them.
        if (mExecuting) {
            return false;
        }
        boolean didSomething = false;
        mExecuting = true;
        try {
            while (!mPending.isEmpty()) {
                FragmentTransaction transaction = mPending.remove(0);
                transaction.run();
                didSomething = true;
            }
        } finally {
            mExecuting = false;
        }
        return didSomething;
    }

    void enqueue(FragmentTransaction transaction) {
        mPending.add(transaction);
        if (!mPosted) {
            mPosted = true;
            mHandler.post(mExecCommit);
        }
    }

    void execNow(FragmentTransaction transaction) {
        // Every transaction still waiting from commit runs first. AndroidX's commitNow runs only
        // the given transaction and leaves earlier commits pending.
        executePendingTransactions();
        transaction.run();
    }

    FragmentActivity host() {
        return mParent != null ? mParent.mHost : mHost;
    }

    // ---- operations, run by FragmentTransaction ----

    void addFragment(Fragment f, int containerId, ViewGroup container, String tag) {
        // Adding a fragment that is already in this manager is silently ignored, where AndroidX
        // throws IllegalStateException for a fragment that is already added.
        if (mActive.contains(f)) {
            return;
        }
        f.mContainerId = containerId;
        f.mContainer = container;
        if (tag != null) {
            f.mTag = tag;
        }
        f.mAdded = true;
        f.mDetached = false;
        mActive.add(f);
        moveToState(f, mCurState);
    }

    void removeFragment(Fragment f) {
        if (!mActive.contains(f)) {
            return;
        }
        f.mRemoving = true;
        f.mAdded = false;
        moveToState(f, Fragment.INITIALIZING);
        mActive.remove(f);
        f.mRemoving = false;
        f.mHidden = false;
        f.mDetached = false;
        f.mTag = null;
        f.mContainerId = 0;
        f.mContainer = null;
    }

    void replaceFragment(Fragment f, int containerId, String tag) {
        for (Fragment old : new ArrayList<>(mActive)) {
            if (old != f && old.mAdded && old.mContainerId == containerId) {
                removeFragment(old);
            }
        }
        addFragment(f, containerId, null, tag);
    }

    void hideFragment(Fragment f) {
        if (!f.mHidden) {
            f.mHidden = true;
            if (f.mView != null) {
                f.mView.setVisibility(View.GONE);
            }
            f.onHiddenChanged(true);
        }
    }

    void showFragment(Fragment f) {
        if (f.mHidden) {
            f.mHidden = false;
            if (f.mView != null) {
                f.mView.setVisibility(View.VISIBLE);
            }
            f.onHiddenChanged(false);
        }
    }

    void detachFragment(Fragment f) {
        if (!f.mDetached && mActive.contains(f)) {
            f.mDetached = true;
            f.mAdded = false;
            moveToState(f, Math.min(mCurState, Fragment.CREATED));
        }
    }

    void attachFragment(Fragment f) {
        if (f.mDetached && mActive.contains(f)) {
            f.mDetached = false;
            f.mAdded = true;
            moveToState(f, mCurState);
        }
    }

    // ---- state ----

    void moveAllToState(int state) {
        executePendingTransactions();
        mCurState = state;
        for (Fragment f : new ArrayList<>(mActive)) {
            moveToState(f, f.mDetached ? Math.min(state, Fragment.CREATED) : state);
        }
    }

    /** Each added fragment, then the fragments under it, hears of the change. */
    void dispatchConfigurationChanged(Configuration newConfig) {
        for (Fragment f : new ArrayList<>(mActive)) {
            if (f.mAdded) {
                f.onConfigurationChanged(newConfig);
                if (f.mChildFragmentManager != null) {
                    f.mChildFragmentManager.dispatchConfigurationChanged(newConfig);
                }
            }
        }
    }

    private ViewGroup findContainer(int id) {
        View view;
        if (mParent != null) {
            view = mParent.mView != null ? mParent.mView.findViewById(id) : null;
        } else {
            view = mHost.findViewById(id);
        }
        return view instanceof ViewGroup ? (ViewGroup) view : null;
    }

    private void moveToState(Fragment f, int newState) {
        while (f.mState < newState) {
            switch (f.mState) {
                case Fragment.INITIALIZING:
                    f.mHost = host();
                    f.mFragmentManager = this;
                    f.mParentFragment = mParent;
                    f.onAttach(f.mHost);
                    // Saved state is always null in onCreate, onActivityCreated, onCreateView and
                    // onViewCreated here, because this manager never saves fragments. AndroidX
                    // passes the fragment's saved bundle when it is re-created.
                    f.onCreate(null);
                    f.mState = Fragment.CREATED;
                    break;
                case Fragment.CREATED:
                    createView(f);
                    f.onActivityCreated(null);
                    f.mState = Fragment.ACTIVITY_CREATED;
                    break;
                case Fragment.ACTIVITY_CREATED:
                    f.onStart();
                    f.mState = Fragment.STARTED;
                    break;
                default:
                    f.onResume();
                    f.mState = Fragment.RESUMED;
                    break;
            }
            f.dispatchChildState();
        }
        while (f.mState > newState) {
            switch (f.mState) {
                case Fragment.RESUMED:
                    f.mState = Fragment.STARTED;
                    f.dispatchChildState();
                    f.onPause();
                    break;
                case Fragment.STARTED:
                    f.mState = Fragment.ACTIVITY_CREATED;
                    f.dispatchChildState();
                    f.onStop();
                    break;
                case Fragment.ACTIVITY_CREATED:
                    f.mState = Fragment.CREATED;
                    f.dispatchChildState();
                    f.onDestroyView();
                    if (f.mView != null && f.mView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) f.mView.getParent()).removeView(f.mView);
                    }
                    f.mView = null;
                    break;
                default:
                    f.mState = Fragment.INITIALIZING;
                    f.dispatchChildState();
                    f.onDestroy();
                    f.onDetach();
                    f.mHost = null;
                    f.mFragmentManager = null;
                    f.mParentFragment = null;
                    f.mChildFragmentManager = null;
                    break;
            }
        }
    }

    private void createView(Fragment f) {
        ViewGroup container = f.mContainer;
        if (container == null && f.mContainerId != 0) {
            container = findContainer(f.mContainerId);
            if (container == null) {
                throw new IllegalArgumentException("No view found for id 0x"
                        + Integer.toHexString(f.mContainerId) + " for fragment " + f);
            }
            f.mContainer = container;
        }
        View view = f.onCreateView(f.onGetLayoutInflater(), container, null);
        f.mView = view;
        if (view != null) {
            if (container != null) {
                container.addView(view);
            }
            if (f.mHidden) {
                view.setVisibility(View.GONE);
            }
            f.onViewCreated(view, null);
        }
    }
}
