/*
 * Caches the login, user-role and current-role beans in static fields backed by preferences. Each
 * getter loads its bean once from stored JSON on first access and falls back to a fresh bean, so
 * callers never get null. Each setter updates the field and persists the bean's toString(), or
 * stores an empty string for null. After that the next getter reloads from preferences and
 * rebuilds a default bean. All of these methods synchronize on the class, so loads and writes do
 * not interleave.
 */
package com.torrevan.joyshowcampus.engine;

import com.torrevan.joyshowcampus.engine.JsonUtils;

import com.torrevan.joyshowcampus.bean.user.login.LoginInfoBean;
import com.torrevan.joyshowcampus.bean.user.roleinfo.CurRoleInfoBean;
import com.torrevan.joyshowcampus.bean.user.roleinfo.UserRoleBean;
import com.torrevan.library.helper.Logger;
import com.torrevan.library.helper.PreferenceHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UserInfoCache {

  private static LoginInfoBean.DataBean loginInfo;
  private static UserRoleBean.DataBean userRoleInfo;

  /*当前角色信息*/
  private static CurRoleInfoBean curRoleInfo;

  /**
   * The getters parse stored values with this instance, so the round trip works only if each
   * bean's toString() produces JSON it can read back.
   */
  public static final JsonUtils gson = new JsonUtils();

  public static final ExecutorService executor = Executors.newCachedThreadPool();

  public static synchronized CurRoleInfoBean getCurRoleInfo() {
    // A parse failure is caught and only printed, and a missing or empty value is replaced by a
    // new default bean.
    if (curRoleInfo == null) {
      try {

        curRoleInfo = gson.fromJson(String.valueOf(
            PreferenceHelper.getInstance().get("curRoleInfo", "")), CurRoleInfoBean.class);
      } catch (Exception e) {
        // if something wrong, set all info to default values
        e.printStackTrace();
      }
      if (curRoleInfo == null) {
        curRoleInfo = new CurRoleInfoBean();
      }
    }
    return curRoleInfo;
  }

  public static synchronized LoginInfoBean.DataBean getLoginInfo() {
    if (loginInfo == null) {
      try {
        loginInfo = gson.fromJson(String.valueOf(PreferenceHelper.getInstance().get("loginInfo", "")),
            LoginInfoBean.DataBean.class);
      } catch (Exception e) {
        // if something wrong, set all info to default values
        e.printStackTrace();
      }
      // A default login bean gets the phone number "1" and a log entry; its GUID stays empty, so
      // AppHelper.isLoggedIn reports false.
      if (loginInfo == null) {
        loginInfo = new LoginInfoBean.DataBean();
        loginInfo.setCloudUserPhoneNumber("1");
        Logger.log("LoginInfo", "登录信息有误，请重新登录");
      }
    }
    return loginInfo;
  }

  public static synchronized UserRoleBean.DataBean getUserRoleInfo() {
    if (userRoleInfo == null) {
      try {
        userRoleInfo = gson.fromJson(String.valueOf(PreferenceHelper.getInstance().get("userRoleInfo", "")),
            UserRoleBean.DataBean.class);
      } catch (Exception e) {
        // if something wrong, set all info to default values
        e.printStackTrace();
      }
      if (userRoleInfo == null) {
        userRoleInfo = new UserRoleBean.DataBean();
      }
    }
    return userRoleInfo;
  }

  public static synchronized void setCurRoleInfo(CurRoleInfoBean info) {
    curRoleInfo = info;
    // Null clears both the field and the stored value, and the next getCurRoleInfo returns a fresh
    // default bean.
    if (info == null) {
      PreferenceHelper.getInstance().put("curRoleInfo", "");
    } else {
      PreferenceHelper.getInstance().put("curRoleInfo", curRoleInfo.toString());
    }
  }

  public static synchronized void setLoginInfo(LoginInfoBean.DataBean loginInfo) {
    UserInfoCache.loginInfo = loginInfo;
    // logout passes null here, which stores an empty string; the next getLoginInfo then rebuilds
    // the default bean.
    if (loginInfo == null) {
      PreferenceHelper.getInstance().put("loginInfo", "");
    } else {
      PreferenceHelper.getInstance().put("loginInfo", UserInfoCache.loginInfo.toString());
    }
  }

  public static synchronized void setUserRoleInfo(UserRoleBean.DataBean userRoleInfo) {
    UserInfoCache.userRoleInfo = userRoleInfo;
    if (userRoleInfo == null) {
      PreferenceHelper.getInstance().put("userRoleInfo", "");
    } else {
      PreferenceHelper.getInstance().put("userRoleInfo", UserInfoCache.userRoleInfo.toString());
    }
  }
}
