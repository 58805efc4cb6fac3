/*
 * Reads identifying details of the device: the ANDROID_ID secure setting through the application
 * context's content resolver, and the OS release, brand and model from Build.
 */
package com.torrevan.library.helper;

import android.os.Build;
import android.provider.Settings;

/**
 * 设备信息
 */
public class DeviceUtils {

    /**
     * @return the device's ANDROID_ID
     */
    public static String getDeviceId() {
        return Settings.Secure.getString(AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }
}
