/*
 * Application entry point that sets up shared helpers in onCreate. WebView and crash setup run
 * first, then the pull-to-refresh icon, the app context, the download directory and screen scaling
 * are set up.
 */
package com.torrevan.joyshowcampus.engine;

import androidx.multidex.MultiDexApplication;

import com.torrevan.joyshowcampus.R;
import com.torrevan.library.helper.AppContext;
import com.torrevan.library.helper.FileUtils;
import com.torrevan.library.helper.ScreenUtils;
import com.torrevan.library.widget.pulltorefresh.internal.TweenAnimLoadingLayout;

public class MyApplication extends MultiDexApplication {

  @Override
  public void onCreate() {
    super.onCreate();
    initComponents();
  }

  private void initComponents() {
    // The WebView data suffix has to be set before any WebView is created in this process, so it
    // runs first.
    AppHelper.setWebViewDataSuffix(this);
    AppHelper.setupCrashHandler();

    TweenAnimLoadingLayout.setRefreshResId(R.drawable.ic_rotate_loading_refreshing);
    AppContext.init(this);
    // The download directory is created before it is made the root for FileUtils.
    FileUtils.createDir(StoragePaths.downloadPath);
    FileUtils.setCustomRootDir(StoragePaths.downloadPath);
    ScreenUtils.init(this, 375, 667, true, 1);
  }

}
