/*
 * Supplies the lifecycle, layout and key handling shared by the app's activities. onCreate sets
 * context, records the activity as current and registers it with ActivityUtils. onResume and
 * onPause toggle Glide requests and MobclickAgent tracking only once
 * AppStartActivity.policyAccepted is true, and onDestroy unregisters the activity again.
 * setContentView builds either a toolbar-wrapped container or a plain FrameLayout container,
 * depending on the subclass's useToolbar answer, and then attaches a StateLayoutHelper to it.
 * Fragments placed in the public fragments list can be looked up by class name, and their ready
 * flag is cleared on each resume.
 */
package com.torrevan.joyshowcampus.view.activity.base;

import com.bumptech.glide.Glide;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.torrevan.joyshowcampus.common.PayRequest;
import com.torrevan.joyshowcampus.view.activity.AppStartActivity;
import com.torrevan.joyshowcampus.view.activity.common.dialog.ShowNotificationDialogActivity;
import com.torrevan.joyshowcampus.view.fragment.base.BaseFragment;
import com.torrevan.library.dialog.LoadingDialogManager;
import com.torrevan.library.event.EventBus;
import com.torrevan.library.helper.ActivityUtils;
import com.torrevan.library.helper.Logger;
import com.torrevan.library.helper.PermissionHelper;
import com.torrevan.library.helper.ScreenUtils;
import com.torrevan.library.helper.StateLayoutHelper;
import com.torrevan.library.helper.StringUtils;
import com.torrevan.library.helper.ToolbarWrapper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * A base activity in this project which activities extend it
 */
public abstract class BaseActivity extends AppCompatActivity implements PayRequest {

    /**
     * Points at this activity once onCreate runs and is null before that, so setContentView, which
     * inflates through it, must be called after super.onCreate.
     */
    public Context context = null;
    protected String simpleName = this.getClass().getSimpleName();

    /**
     * Created with the no-argument Handler constructor while the activity object is being built,
     * so it is bound to the Looper of the thread that constructs the activity.
     */
    public Handler handler = new Handler();

    /**
     * findFragmentByClass matches entries here through each BaseFragment's className field, and
     * onResume walks the list to reset ready flags.
     */
    public ArrayList<BaseFragment> fragments = new ArrayList<>();

    /**
     * 关闭Activity的系统恢复机制
     */
    protected void clearSavedFragments(Bundle bundle) {
        // A null bundle, as on a first launch, is left alone; otherwise the fragment state under
        // both the support-library key and the platform key is removed, so a later restore from
        // this bundle finds no saved fragments there.
        if (bundle != null) {
            bundle.remove("android:support:fragments");
            bundle.remove("android:fragments");
        }
    }

    public void setKeyInterceptor(KeyInterceptor keyInterceptor) {
        this.keyInterceptor = keyInterceptor;
    }

    /**
     * 拦截按键
     */
    private KeyInterceptor keyInterceptor;

    public interface KeyInterceptor {
        boolean interceptKey();
    }


    /**
     * Activity生命周期代码
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.log(simpleName, "onCreate" + toString() + ",savedInstanceState:" + savedInstanceState);

        // Each creation adds this instance to ActivityUtils and onDestroy removes the same
        // instance, so the list follows live activities; onResume marks it current again when it
        // returns to the foreground.
        ActivityUtils.currentActivity = this;
        context = this;
        ActivityUtils.addActivity(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Logger.log(simpleName, "onConfigurationChanged");

        ScreenUtils.adjust(this, getResources());
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.log(simpleName, "onPause");
        // Glide and MobclickAgent are paused only once the policy has been accepted, which matches
        // the same guard in onResume so the pause and resume calls stay paired.
        if (AppStartActivity.policyAccepted) {
            MobclickAgent.onPause(this);
            Glide.with(context).pauseRequests();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        Logger.log(simpleName, "onResume");

        ActivityUtils.currentActivity = this;
        // Every fragment whose ready flag is true has it set to false, so after a resume no
        // fragment in the list reports ready.
        for (int i = 0; i < fragments.size(); i++) {
            BaseFragment fragment = fragments.get(i);
            if (fragment.ready) {
                fragment.ready = false;
            }
        }
        if (AppStartActivity.policyAccepted) {
            Glide.with(context).resumeRequests();
            MobclickAgent.onResume(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(requestCode, grantResults);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        Logger.log(simpleName, "onDestroy");
        // EventBus unregistration is skipped before the policy is accepted, the same condition
        // that gates the Glide and analytics calls in onPause and onResume.
        if (AppStartActivity.policyAccepted) {
            EventBus.getInstance().unregister(this);
        }

        ActivityUtils.removeActivity(this);

        // The loading dialog comes from a shared singleton, so destroying any activity dismisses
        // whatever loading dialog is showing at that moment.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // With an interceptor set, the result is true when interceptKey returns true (super is
        // then not called) or when the default handling consumes the key. For example,
        // interceptKey false and super false gives false. Without an interceptor, the default
        // result is returned unchanged.
        if (keyInterceptor != null) {
            if (keyInterceptor.interceptKey() || super.onKeyDown(keyCode, event)) {
                return true;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Logger.log(simpleName, "onNewIntent");
        if (AppStartActivity.policyAccepted) {
            ActivityUtils.currentActivity = this;
            String notifyCode = intent.getStringExtra("notifyCode");
            // Only intents carrying a non-empty notifyCode are redirected: the same Intent object
            // is retargeted to ShowNotificationDialogActivity with its code and content extras and
            // then started. Any other intent is only logged.
            if (!StringUtils.isEmpty(notifyCode)) {
                String notifyContent = intent.getStringExtra("notifyContent");
                intent.setClass(this, ShowNotificationDialogActivity.class);
                intent.putExtra("notifyCode", notifyCode);
                intent.putExtra("notifyContent", notifyContent);
                startActivity(intent);
            }
        }
    }

    /**
     * 内容布局
     */
    private ViewGroup contentContainer;

    protected ToolbarWrapper toolbarDelegate;
    private StateLayoutHelper screenAdapter;

    protected Toolbar toolbar;

    @Override
    public void setContentView(@LayoutRes int layoutResID) {

        // useToolbar is abstract, so each subclass chooses here between the ToolbarWrapper layout
        // and the plain container; it is asked again below when building StateLayoutHelper, so its
        // answer has to stay the same between the two calls.
        if (useToolbar()) {
            toolbarDelegate = new ToolbarWrapper(this, layoutResID, isToolbarOverlay());
            toolbar = toolbarDelegate.getToolbar();
            contentContainer = toolbarDelegate.getContainer();
            super.setContentView(contentContainer);
            setSupportActionBar(toolbar);
            // setSupportActionBar runs before clearToolbar strips the toolbar's child views, and
            // toolbarDelegate.setup comes last, working on the cleared toolbar.
            clearToolbar(toolbar);
            toolbarDelegate.setup();
        } else {
            // Inflating against the content view with attachToRoot false lets the root's layout
            // parameters resolve without adding it to the window. The exact-class check means a
            // root that is a FrameLayout subclass still gets wrapped in a new FrameLayout.
            View contentView = LayoutInflater.from(context).inflate(layoutResID, (ViewGroup) getContentView(), false);
            if (contentView.getClass() == FrameLayout.class) {
                contentContainer = (ViewGroup) contentView;
            } else {
                FrameLayout frameLayout = new FrameLayout(context);
                frameLayout.addView(contentView);
                contentContainer = frameLayout;
            }
            super.setContentView(contentContainer);
        }
        screenAdapter = new StateLayoutHelper(useToolbar(), contentContainer, context);

        Window window = getWindow();
        // Removing the window background leaves all visible drawing to the content container.
        window.setBackgroundDrawable(null);
    }

    public void clearToolbar(Toolbar toolbar) {
        toolbar.removeAllViews();
    }

    public abstract boolean useToolbar();

    public boolean isToolbarOverlay() {
        return false;
    }

    /**
     * Returns the first fragment whose className equals clazz.getName(), or null when the list is
     * empty or nothing matches; the cast to T is unchecked.
     */
    public <T extends Fragment> T findFragmentByClass(Class<T> clazz) {
        String className = clazz.getName();
        if (fragments.size() == 0) {
            return null;
        }
        for (int i = 0; i < fragments.size(); i++) {
            if (className.equals(fragments.get(i).className)) {
                return (T) fragments.get(i);
            }
        }
        return null;
    }

    public View getContentView() {
        return getWindow().getDecorView().findViewById(android.R.id.content);
    }

    public StateLayoutHelper getScreenAdapter() {
        return screenAdapter;
    }

    public ToolbarWrapper getToolbarDelegate() {
        return toolbarDelegate;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }
}
