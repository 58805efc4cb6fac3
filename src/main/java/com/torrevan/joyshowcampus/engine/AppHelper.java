/*
 * Static helpers for app start-up and the login session. They check whether WeChat and Alipay are
 * installed, initialise tracking, hooks, ShareSDK and Umeng, and install a crash handler. Login
 * state is read from UserInfoCache, and restartToLogin and logoutAndClear both build on logout.
 * The process helpers read running processes from ActivityManager to tell foreground from
 * background and to give non-main processes their own WebView data directory.
 */
package com.torrevan.joyshowcampus.engine;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;
import android.webkit.WebView;

import cn.sharesdk.framework.ShareSDK;

import lib.monitor.core.InitHelper;
import com.torrevan.joyshowcampus.bean.user.login.LoginInfoBean;
import com.torrevan.joyshowcampus.engine.hook.SystemTimeHooker;
import com.torrevan.joyshowcampus.engine.util.PushServiceController;
import com.torrevan.joyshowcampus.view.activity.mine.filemanager.FileManagerActivity;
import com.torrevan.joyshowcampus.view.activity.user.login.PwdLoginActivity;
import com.torrevan.library.hook.HookManager;
import com.torrevan.library.helper.ActivityUtils;
import com.torrevan.library.helper.AppContext;
import com.torrevan.library.helper.DeviceUtils;
import com.torrevan.library.helper.PreferenceHelper;
import com.torrevan.library.helper.StringUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.List;
import java.util.concurrent.TimeoutException;

public class AppHelper {

  public static boolean isWeChatInstalled(IWXAPI api) {
    return api.isWXAppInstalled();
  }

  public static boolean isAlipayInstalled(Context context) {
    // Alipay counts as installed when some activity can resolve a VIEW intent for its URI scheme;
    // a null component means no handler exists.
    Uri uri = Uri.parse("alipays://platformapi/startApp");
    Intent it = new Intent(Intent.ACTION_VIEW, uri);
    ComponentName componentName = it.resolveActivity(context.getPackageManager());
    return componentName != null;
  }

  private static void ensureAppToken() {
    // A token is generated only when none is stored, so it stays the same across later launches.
    if (StringUtils.isEmpty(PreferenceHelper.getInstance().get("apptoken", ""))) {
      // The device id is joined with the calling thread's CPU time in milliseconds, then
      // Base64.DEFAULT encodes the result, which wraps lines and ends with a newline.
      String tokenStr = DeviceUtils.getDeviceId() + SystemClock.currentThreadTimeMillis();
      PreferenceHelper.getInstance().put("apptoken", Base64.encodeToString(tokenStr.getBytes(), Base64.DEFAULT));
    }
  }

  public static void initTracking(Application application) {
    // Repeat calls return early, so initialising twice is harmless.
    if (InitHelper.isInitialized(application)) return;
    InitHelper.init(application);
  }

  public static void initLibraries() {
    // The app token is stored before any hook starts.
    ensureAppToken();

    // The server-time hooker is registered only below Android 11 (API 30), and always before
    // start() is called.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
      HookManager.getInstance().addHooker(new SystemTimeHooker.ServerTimeInterceptor());
    }

    HookManager.getInstance().start();
  }

  public static void initShareSdk(Application application) {
    ShareSDK.initSDK(application);
  }

  public static void initUmeng(Application app) {
    UMConfigure.init(app, UMConfigure.DEVICE_TYPE_PHONE, "");
    UMConfigure.setEncryptEnabled(true);
    // Manual page mode means screens are reported to Umeng only where the app does so itself.
    MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
  }

  public static void restartToLogin() {
    // Logging out first means the login screen opens with no cached user.
    logout();
    Intent intent = new Intent(AppContext.getContext(), PwdLoginActivity.class);
    // AppContext.getContext() is not an Activity, so NEW_TASK is required; CLEAR_TASK drops every
    // existing activity behind the login screen.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    AppContext.getContext().startActivity(intent);
  }

  /**
   * 判断是否已经登录
   */
  public static boolean isLoggedIn() {
    // getLoginInfo never returns null; with nothing stored it builds a default bean that has no
    // GUID, which gives false here.
    LoginInfoBean.DataBean dataBean = UserInfoCache.getLoginInfo();
    if (StringUtils.isEmpty(dataBean.getCloudUserGUID())) { // return false if no login cached
      return false;
    }
    return true;
  }

  public static void logout() {
    // Nothing is cleared when no one is logged in, so repeated logouts do nothing.
    if (!isLoggedIn()) {
      return;
    }
    //清除Gt的客户端id
    PreferenceHelper.getInstance().put("spGtClientId", "");
    //记住上次登录的手机号
    PreferenceHelper.getInstance().put("lastLoginPhoneNum", UserInfoCache.getLoginInfo().getCloudUserPhoneNumber());
    UserInfoCache.setLoginInfo(null);
    UserInfoCache.setCurRoleInfo(null);
    UserInfoCache.setUserRoleInfo(null);
    FileManagerActivity.releaseFragments();//释放文件管理器中的fragment
    PushServiceController.stopPushService();
    MobclickAgent.onProfileSignOff();
  }

  public static void logoutAndClear() {
    logout();
    // Activities are finished only after the session is cleared.
    ActivityUtils.finishAll();
  }

  public static synchronized boolean isAppInBackground(Context context) {
    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
    String packageName = context.getPackageName();
    // Only the process named after the package is checked. Any importance other than
    // IMPORTANCE_FOREGROUND counts as background, and if no process matches the method returns
    // false.
    for (int i = 0; i < runningAppProcesses.size(); i++) {
      ActivityManager.RunningAppProcessInfo rpi = runningAppProcesses.get(i);
      if (rpi.processName.equals(packageName)) {
        Log.i(context.getPackageName(), "此appimportace ="
            + rpi.importance
            + ",context.getClass().getName()=" + context.getClass().getName());
        if (rpi.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
          // 后台运行
          Log.i(context.getPackageName(), "处于后台" + rpi.processName);
          return true;
        } else {
          // 前台运行
          Log.i(context.getPackageName(), "处于前台" + rpi.processName);
          return false;
        }
      }
    }
    return false;
  }

  /**
   * 非主进程使用独立的 WebView 数据目录后缀
   *
   * @param context context
   */
  public static void setWebViewDataSuffix(Context context) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      String processName = getCurrentProcessName(context);
      // Since Android 9 each process needs its own WebView data directory. The main process keeps
      // the default one, and every other process uses its own name as the suffix.
      if (!"com.torrevan.joyshowcampus".equals(processName)) {
        WebView.setDataDirectorySuffix(processName);
      }
    }
  }

  /**
   * 获取进程号对应的进程名
   *
   * @param context context
   * @return 进程名
   */
  public static String getCurrentProcessName(Context context) {
    // Returns null when the context or ActivityManager is missing, or when no running process has
    // this pid.
    if (context == null) {
      return null;
    }
    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    if (am == null) {
      return null;
    }
    List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
    for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
      if (processInfo.pid == android.os.Process.myPid()) {
        return processInfo.processName;
      }
    }
    return null;
  }

  public static void setupCrashHandler() {
    // The previous default handler is kept, so every other crash still reaches it.
    final Thread.UncaughtExceptionHandler defaultHandler
        = Thread.getDefaultUncaughtExceptionHandler();
    Thread.setDefaultUncaughtExceptionHandler(
        new Thread.UncaughtExceptionHandler() {
          @Override
          public void uncaughtException(Thread thread, Throwable throwable) {
            // Ignore FinalizerWatchdogDaemon TimeoutExceptions.
            if (thread.getName().equals("FinalizerWatchdogDaemon")
                && throwable instanceof TimeoutException) {
              return;
            }
            defaultHandler.uncaughtException(thread, throwable);
          }
        });
  }
}
