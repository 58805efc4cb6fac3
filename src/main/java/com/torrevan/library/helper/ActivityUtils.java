package com.torrevan.library.helper;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity 栈管理: BaseActivity 创建时加入, 销毁时移除
 */
public class ActivityUtils {

    /**
     * The activity that came to the front last (set by BaseActivity on create, resume and new intent).
     */
    public static Activity currentActivity;

    private static final List<Activity> activities = new ArrayList<>();

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
        if (currentActivity == activity) {
            currentActivity = activities.isEmpty() ? null : activities.get(activities.size() - 1);
        }
    }

    public static int getActivityCount() {
        return activities.size();
    }

    /**
     * @return the first open activity of this class, or null
     */
    @SuppressWarnings("unchecked")
    public static <T> T findActivity(Class<T> cls) {
        for (Activity activity : activities) {
            if (activity.getClass() == cls) {
                return (T) activity;
            }
        }
        return null;
    }

    /**
     * Finishes every open activity of this class.
     */
    public static void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() == cls) {
                activity.finish();
            }
        }
    }

    public static void finishAll() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }

    /**
     * 退出应用: finishes every activity.
     */
    public static void exitApp() {
        finishAll();
    }
}
