/*
 * Base fragment that builds its own content view, ties a toolbar to it and tracks user visibility
 * separately from the platform lifecycle. onCreate must run first: it sets context and activity
 * and enters the fragment in the activity's list. A subclass then calls setLayoutResource or
 * initContentView before onCreateView, which only returns the prepared container. Visibility
 * arrives through setUserVisibleHint and onResume, which share pendingResume so that onMyResume
 * fires once the fragment is both visible and resumed. onMyPause fires when the hint turns false
 * while resumed. Analytics page tracking and EventBus cleanup run only when
 * AppStartActivity.policyAccepted is set.
 */
package com.torrevan.joyshowcampus.view.fragment.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.torrevan.joyshowcampus.common.PayRequest;
import com.torrevan.joyshowcampus.view.activity.AppStartActivity;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.library.event.EventBus;
import com.torrevan.library.helper.Logger;
import com.torrevan.library.helper.PermissionHelper;
import com.torrevan.library.helper.StateLayoutHelper;
import com.torrevan.library.helper.ToolbarWrapper;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;

public abstract class BaseFragment extends Fragment implements PayRequest {
  public final String className = this.getClass().getName();
  public final String simpleName = this.getClass().getSimpleName();
  public ToolbarWrapper toolbarHelper;

  protected Toolbar toolbar;
  public BaseActivity activity;
  public Context context = null;
  private ViewGroup contentContainer;
  private StateLayoutHelper stateLayout;
  private boolean toolbarHidden_ = false;
  /**
   * Set when the fragment became visible before it was resumed, so onResume can deliver the
   * deferred onMyResume.
   */
  private boolean pendingResume = false;
  public boolean resumed = false;//当前fragment是在visible(onMyResume.否则在onMyPause)
  public boolean ready;

  public BaseFragment() {
    new Handler();
    ready = true;
  }

  /**
   * The content is wrapped in a new FrameLayout when it is any other ViewGroup, so the helper
   * always receives a FrameLayout. An existing helper is pointed at the new container instead of
   * being rebuilt.
   */
  private void setupStateLayout() {
    if (!(contentContainer instanceof FrameLayout)) {
      FrameLayout frameLayout = new FrameLayout(context);
      frameLayout.addView(contentContainer);
      contentContainer = frameLayout;
    }

    if (stateLayout == null) {
      stateLayout = new StateLayoutHelper(hasToolbar(), contentContainer, context);
    } else {
      stateLayout.setHasToolbar(hasToolbar());
      stateLayout.setContainer(contentContainer);
    }
  }

  protected boolean hasToolbar() {
    return false;
  }

  public void onMyHide() {
    Logger.log(simpleName, "onMyHide:" + toString());
  }

  public void onMyShow() {
    Logger.log(simpleName, "onMyShow:" + toString());
  }

  public void onMyPause() {
    resumed = false;
    Logger.log(simpleName, "onMyPause:" + toString());
  }

  public void onMyResume() {
    resumed = true;
    Logger.log(simpleName, "onMyResume:" + toString());
    // When toolbar is set, initContentView has also set toolbarHelper, so the sync call relies on
    // that pairing. toolbarHidden_ is not checked here.
    if (toolbar != null) {
      configureToolbar(toolbar);
      toolbarHelper.syncStatusBarBackground();
    }
  }

  public void setLayoutResource(int layoutResId) {
    // Needs context, so it only works once onCreate has run.
    initContentView(LayoutInflater.from(context).inflate(layoutResId, null));
  }

  public void initContentView(View contentView) {
    // The cast requires the root view to be a ViewGroup.
    contentContainer = (ViewGroup) contentView;
    // The state layout is built on the content before any toolbar wrapping, so it is given the
    // pre-wrap container.
    setupStateLayout();
    // Fragment wants a toolbar and the activity has none: a ToolbarWrapper builds one around the
    // content, and the wrapper's container becomes what onCreateView returns.
    if (hasToolbar() && !activity.useToolbar()) {
      toolbarHelper = new ToolbarWrapper(activity, contentContainer, showBackButton());
      toolbar = toolbarHelper.getToolbar();
      contentContainer = toolbarHelper.getContainer();
      activity.setSupportActionBar(toolbar);
    } else if (hasToolbar() && activity.useToolbar()) {
      toolbar = activity.getToolbar();
      toolbarHelper = activity.getToolbarDelegate();
    } else if (!hasToolbar() && activity.useToolbar()) {
      toolbar = activity.getToolbar();
      toolbarHelper = activity.getToolbarDelegate();
    }
    if (toolbar != null && !toolbarHidden_) {
      configureToolbar(toolbar);
      toolbarHelper.syncStatusBarBackground();
    }
  }

  public boolean showBackButton() {
    return false;
  }

  public void setToolbarHidden(boolean toolbarHidden) {
    // Only read in initContentView, so it must be set before the content view is built to take
    // effect.
    toolbarHidden_ = toolbarHidden;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    Logger.log(simpleName, "onActivityCreated:" + toString());
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    Logger.log(simpleName, "onAttach:" + toString());
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    Logger.log(simpleName, "onCreate:" + toString() + ",savedInstanceState:" + savedInstanceState);
    super.onCreate(savedInstanceState);
    context = getActivity();
    // The cast requires the host to be a BaseActivity; any other host throws ClassCastException.
    activity = (BaseActivity) context;
    activity.fragments.add(this);
    ready = true;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Logger.log(simpleName, "onCreateView:" + toString());
    // Null unless initContentView ran earlier, in which case the fragment has no view.
    return contentContainer;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    Logger.log(simpleName, "onDestroy:" + toString());
    activity.fragments.remove(this);
  }

  @Override
  public void onDetach() {
    super.onDetach();
    Logger.log(simpleName, "onDetach:" + toString());
    if (AppStartActivity.policyAccepted) {
      EventBus.getInstance().unregister(this);
    }
    // 通过反射清空 mChildFragmentManager
    try {
      // Sets the superclass's private child manager field to null after detach. Any reflection
      // failure is printed and ignored.
      Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
      childFragmentManager.setAccessible(true);
      childFragmentManager.set(this, null);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    if (hidden) {
      onMyHide();
    } else {
      onMyShow();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    if (AppStartActivity.policyAccepted) {
      MobclickAgent.onPageEnd(this.getClass().getName());
    }
    Logger.log(simpleName, "onPause:" + toString());
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    PermissionHelper.onRequestPermissionsResult(requestCode, grantResults);
  }

  @Override
  public void onResume() {
    super.onResume();
    Logger.log(simpleName, "onResume:" + toString());
    if (AppStartActivity.policyAccepted) {
      MobclickAgent.onPageStart(this.getClass().getName());
    }
    // Example: the hint becomes true while the fragment is not resumed, so pendingResume is set;
    // this onResume clears it and calls onMyResume once.
    if (pendingResume) {
      pendingResume = false;
      onMyResume();
    }
  }

  @SuppressWarnings("unchecked")
  public <T extends View> T getViewById(int id) {
    // Returns null before a content view exists. The cast is unchecked, so a wrong target type
    // fails at the caller's assignment.
    return contentContainer == null ? null : (T) contentContainer.findViewById(id);
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (isVisibleToUser) {
      if (isResumed()) {
        onMyResume();
      } else {
        pendingResume = true;
      }
    } else {
      // Clearing the pending flag stops a later onResume from reporting a fragment that is already
      // hidden again.
      pendingResume = false;
      if (isResumed()) {
        onMyPause();
      }
    }
  }

  public View getContentView() {
    return contentContainer;
  }

  public StateLayoutHelper getStateLayout() {
    return stateLayout;
  }

  /**
   * Both toolbar-owning cases clear every child view of the toolbar, whichever side owns it. When
   * the fragment has no toolbar of its own, nothing is changed.
   */
  public void configureToolbar(Toolbar toolbar) {
    if (hasToolbar() && !activity.useToolbar()) {
      toolbar.removeAllViews();
    } else if (hasToolbar() && activity.useToolbar()) {
      toolbar.removeAllViews();
    } else if (!hasToolbar() && activity.useToolbar()) {
    }
  }
}
