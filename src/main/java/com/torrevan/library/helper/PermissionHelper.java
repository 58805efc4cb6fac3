/*
 * Checks runtime permissions and, when some are missing, asks an Activity or Fragment to request
 * them, keeping the caller's callback in a static field until the answer comes. The host must pass
 * the system's answer to onRequestPermissionsResult, which delivers it to the pending callback and
 * then clears it; with one static slot per callback kind, a new request replaces one still
 * waiting. Below Android M there are no runtime prompts: camera and microphone are checked by
 * opening the hardware, and requests are answered at once as granted.
 */
package com.torrevan.library.helper;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.Fragment;

/**
 * 辅助Activity、Fragment申请权限的工具类。
 */
public class PermissionHelper {

    /**
     * Pending callback for array requests; onRequestPermissionsResult checks it first and resets
     * it to null after each delivery.
     */
    public static PermissionResultCallback permissionResultCallback;

    /**
     * Pending callback for single-permission requests; used only when no result callback is
     * pending.
     */
    public static PermissionCallback permissionRequestCallback;

    /**
     * These recording settings are public and mutable, so callers can change what isMicAvailable
     * probes before it runs.
     */
    public static int audioSource = MediaRecorder.AudioSource.MIC;

    public static int sampleRate = 44100;

    public static int channelConfig = AudioFormat.CHANNEL_IN_STEREO;

    public static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

    //指定PCM的大小
    public static int bufferSize = 0;

    /**
     * Below API 23 camera and audio are judged by trying the hardware; other permissions, and all
     * permissions on API 23 and up, go to PermissionChecker.
     */
    public static boolean checkPermission(@NonNull String permission) {


        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (permission.equals(Manifest.permission.CAMERA)) {
                return isCameraUsable();
            }
            if (permission.equals(Manifest.permission.RECORD_AUDIO)) {
                return isMicAvailable();
            }
        }
        return PermissionChecker.checkSelfPermission(AppContext.getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Stops at the first missing permission; an empty array counts as all granted.
     */
    public static boolean checkPermissions(@NonNull String[] permissions) {
        for (int i = 0; i < permissions.length; i++) {
            if (!checkPermission(permissions[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true when already granted; otherwise starts a request through requestPermission and
     * returns false, with the answer reaching callback later.
     */
    public static boolean checkPermission(@NonNull String permission, int requestCode, Object reference
            , PermissionCallback callback) {
        boolean isGranted = checkPermission(permission);
        if (!isGranted) {
            requestPermission(permission, requestCode, reference, callback);
            return false;
        }
        return true;
    }

    /**
     * Several-permission form: false means a request was started and callback will get one
     * combined answer.
     */
    public static boolean checkOrRequestPermissions(@NonNull String[] permissions, int requestCode, Object reference
            , PermissionResultCallback callback) {
        boolean isGranted = checkPermissions(permissions);
        if (!isGranted) {
            requestPermissions2(permissions, requestCode, reference, callback);
            return false;
        }
        return true;
    }

    /**
     * Starts an AudioRecord and reads one minimum-size buffer; a non-negative read count means the
     * microphone works. Any exception, such as the constructor rejecting the settings, releases
     * the recorder and returns false.
     */
    public static boolean isMicAvailable() {

        AudioRecord record = null;
        try {

            bufferSize = 0;
            bufferSize = AudioRecord.getMinBufferSize(sampleRate,
                    channelConfig, audioFormat);
            record = new AudioRecord(audioSource, sampleRate,
                    channelConfig, audioFormat, bufferSize);
            record.startRecording();
            byte[] bytes = new byte[bufferSize];
            int readSize = record.read(bytes, 0,
                    bytes.length);
            record.stop();
            // Released on the success path as well, so the probe doesn't keep the microphone.
            record.release();
            return readSize >= 0;
        } catch (Exception e) {
            e.printStackTrace();
            if (record != null) {
                record.release();
            }
            return false;
        }

    }

    /**
     * Counts the camera as usable if Camera.open and a parameters round trip succeed; a camera
     * that did open is released afterwards in both outcomes.
     */
    public static boolean isCameraUsable() {

        Camera camera = null;
        boolean isCanuseCamera = false;

        try {

            camera = Camera.open();
            Camera.Parameters mParameters = camera.getParameters();
            camera.setParameters(mParameters);
            isCanuseCamera = true;
        } catch (Exception e) {
            //Camera.open() will throw an exception if the camera is already opened or used by other application
            isCanuseCamera = false;
        }

        if (null != camera) {
            try {
                camera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return isCanuseCamera;
    }

    /**
     * A pending result callback wins, and the request callback is then left alone in this call.
     * For it, any -1 (PERMISSION_DENIED) entry, or an empty array as a cancelled request gives,
     * means false. The single-permission path reads only the first entry, where 0
     * (PERMISSION_GRANTED) means granted.
     */
    public static void onRequestPermissionsResult(int requestCode, @NonNull int[] grantResults) {
        if (permissionResultCallback != null) {
            try {
                if (grantResults.length > 0) {
                    for (int grantResult : grantResults) {
                        if (grantResult == -1) {
                            permissionResultCallback.onResult(requestCode, false);
                            return;
                        }
                    }
                    permissionResultCallback.onResult(requestCode, true);
                    return;
                }
                permissionResultCallback.onResult(requestCode, false);
                return;
            } finally {
                // Runs after delivery even if onResult throws, so the slot is always emptied.
                permissionResultCallback = null;
            }
        }
        if (permissionRequestCallback != null) {
            try {
                if (grantResults.length <= 0 || grantResults[0] != 0) {
                    permissionRequestCallback.onPermissionDenied(requestCode);
                    return;
                }
                permissionRequestCallback.onPermissionGranted(requestCode);
                return;
            } finally {
                permissionRequestCallback = null;
            }
        }
    }


    /**
     * Accepts only an Activity or an androidx Fragment; anything else throws
     * IllegalArgumentException. The callback is stored before asking because the answer arrives
     * later through onRequestPermissionsResult.
     */
    public static void requestPermission(@NonNull String permission, int requestCode, Object reference
            , PermissionCallback callback) {
        if (reference instanceof Activity || reference instanceof Fragment) {
            permissionRequestCallback = callback;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (reference instanceof Activity) {
                    ((Activity) reference).requestPermissions(new String[]{permission}, requestCode);
                    return;
                }
                ((Fragment) reference).requestPermissions(new String[]{permission}, requestCode);
                return;
            }
            // 0 is PERMISSION_GRANTED, so below API 23 the caller hears granted synchronously.
            onRequestPermissionsResult(requestCode, new int[]{0});
            return;
        }
        throw new IllegalArgumentException();
    }

    /**
     * Array form of requestPermission that stores a PermissionResultCallback; below API 23 every
     * entry is reported as granted.
     */
    public static void requestPermissions2(@NonNull String[] permissions, int requestCode, Object reference
            , PermissionResultCallback callback) {
        if (reference instanceof Activity || reference instanceof Fragment) {
            permissionResultCallback = callback;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (reference instanceof Activity) {
                    ((Activity) reference).requestPermissions(permissions, requestCode);
                    return;
                }
                ((Fragment) reference).requestPermissions(permissions, requestCode);
                return;
            }
            int[] grantResults = new int[permissions.length];
            for (int i = 0; i < permissions.length; i++) {
                grantResults[i] = 0;
            }
            onRequestPermissionsResult(requestCode, grantResults);
            return;
        }
        throw new IllegalArgumentException();
    }

    public interface PermissionCallback {
        /**
         * Also called when the result array is empty.
         */
        void onPermissionDenied(int requestCode);

        void onPermissionGranted(int requestCode);
    }

    public interface PermissionResultCallback {
        /**
         * isGranted is true only when every requested permission came back granted.
         */
        void onResult(int requestCode, boolean isGranted);
    }

}
