/*
 * Captures microphone audio as AAC and wraps each frame in a 7-byte ADTS header. With reset false
 * the frames are streamed straight to a device through CommunicateWithDevice; with reset true they
 * are queued in a 120 KB buffer that endRecording sends as one block. Server calls go through the
 * inherited get, and fillParams and putParam copy connection data into the params map that
 * sendToDevice reads. The expected order is: fill params, including deviceGUID through putParam;
 * call startRecordingWithPermission; call stopRecording; and in buffered mode call endRecording.
 */
package com.torrevan.joyshowcampus.api.intercom;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.audio.aac.AacRecorder;

import com.torrevan.joyshowcampus.model.NetworkRequest;
import com.torrevan.joyshowcampus.bean.myclass.classvideo.CourseVideoInfoBean;
import com.torrevan.joyshowcampus.bean.myclass.common.DeviceConnectedInfoBean;
import com.torrevan.joyshowcampus.bean.myclass.common.TalkAuthorizationInfoBean;
import com.torrevan.joyshowcampus.bean.myclass.manage.broadcast.ExceedClassVipNumberThresholdBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.CommunicateWithDevice;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestMarker;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.library.helper.AppContext;
import com.torrevan.library.helper.LogUtil;
import com.torrevan.library.helper.PermissionHelper;
import com.torrevan.library.helper.PreferenceHelper;
import com.torrevan.library.helper.ToastUtil;

import java.util.HashMap;

public class IntercomController extends NetworkRequest {
    /**
     * Key strings for the params map. Lookups index this array by ParamKey ordinal, so both must
     * keep the same order; for example ParamKey.ipPort has ordinal 4, which maps to "ipPort".
     */
    public static String[] paramNames = new String[]{"userId", "deviceGUID", "token", "ipAdress", "ipPort"};

    public enum ParamKey {
        userId,
        deviceGUID,
        token,
        ipAdress,
        ipPort
    }

    /**
     * In this class only start, stop and error are sent to the listener, each with a null message.
     */
    public enum EventType {
        start,
        stop,
        error,
        enable,
        unEnable,
        serverInfo,
        alternate,
        offline, unGranded
    }

    public interface EventListener {
        void onEvent(EventType type, Object msg);
    }

    private Context context;
    /**
     * Created lazily by putParam, so it stays null until the first put, and sendToDevice before
     * any put would throw a NullPointerException.
     */
    private HashMap<String, String> params;
    private final EventListener callback;
    private boolean muted;
    private AudioManager audioManager;
    /**
     * The music-stream volume read when recording starts; stopRecording writes it back.
     */
    private int savedVolume;
    private AacRecorder recorder;
    /**
     * Holds ADTS frames queued in buffered mode, with bufferLength counting the valid bytes; it is
     * allocated by resetBuffer.
     */
    private byte[] audioBuffer;
    private int bufferLength;

    public IntercomController(Context context, RequestMarker marker,
                              Logger logger, EventListener listener) {
        super(marker, logger);
        this.context = context;
        this.callback = listener;
    }

    /**
     * Returns a new array of len + 7 bytes, with the header in bytes 0 to 6 followed by the first
     * len AAC bytes; for example, len 100 gives 107 bytes.
     */
    private byte[] packetize(byte[] aac, int len) {
        byte[] buffer = new byte[len + 7];
        writeHeader(buffer, len);
        System.arraycopy(aac, 0, buffer, 7, len);
        return buffer;
    }

    private void sendToDevice(byte[] buffer) {
        // Reads the five connection values from params. parseInt on the port throws
        // NumberFormatException if the port is missing or not numeric. fillParams does not set
        // deviceGUID, so it must be put separately.
        CommunicateWithDevice.getInstance().sendAudio(buffer, params.get(paramNames[ParamKey.userId.ordinal()]),
                params.get(paramNames[ParamKey.deviceGUID.ordinal()]),
                params.get(paramNames[ParamKey.token.ordinal()]),
                params.get(paramNames[ParamKey.ipAdress.ordinal()]),
                Integer.parseInt(params.get(paramNames[ParamKey.ipPort.ordinal()])),
                4);
    }

    private void startRecording(final boolean reset) {
        if (audioManager == null)
            audioManager = (AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // Music is lowered to 5% of its maximum while talking, truncated to an int: a maximum
            // of 15 gives 0.75, so the volume becomes 0.
            int wantedVolume = (int) (maxVolume * 0.05f);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, wantedVolume, 0);
            LogUtil.log(className, "maxVolume=" + maxVolume + ",mLastVolume=" + savedVolume
                    + ",wantedVolume=" + wantedVolume);
        }
        callback.onEvent(EventType.start, null);
        // With reset true, a fresh buffer exists before the first onData arrives, which
        // bufferAudio needs because it writes into audioBuffer.
        if (reset) resetBuffer();
        recorder = AacRecorder.getInstance();
        Log.d("对讲", "startRecord: ");
        recorder.startDefault(new AacRecorder.EncodeCallback() {

            @Override
            public void onError(final Exception e) {
                // onError is posted to the main looper so the listener event and the snackbar run
                // on the UI thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.log(className, "AudioDataCallback onError: " + e);
                        callback.onEvent(EventType.error, null);
                        ToastUtil.makeSnackbar(context, "功能出错，请稍候再试。");
                    }
                });
            }

            @Override
            public void onData(byte[] aac, int len) {
                // reset fixes the mode for the whole session: true queues frames for endRecording,
                // false sends each frame at once.
                if (reset) {
                    bufferAudio(aac, len);
                } else {
                    sendToDevice(packetize(aac, len));
                }
            }
        });
    }

    private void writeHeader(byte[] adtsHeader, int frameLength) {

        int profile = 2; //AAC LC
        int freqIdx = 8; //16KHz
        int chanCfg = 1; //1 channel

        adtsHeader[0] = (byte) 0xFF;            // syncword:0xFFF
        adtsHeader[1] = (byte) 0xF1;            // ID:0  Layer:00   protection_absent:1
        adtsHeader[2] = (byte) (((profile - 1) << 6) + (freqIdx << 2) + (chanCfg >> 2));
        // The ADTS frame length counts the 7 header bytes. For len 100 it becomes 107, and its 13
        // bits, split 2/8/3 across bytes 3 to 5, give 64, 13 and 127.
        frameLength += 7;
        adtsHeader[3] = (byte) (((chanCfg & 0x3) << 6) + (frameLength >> 11));
        adtsHeader[4] = (byte) ((frameLength & 0x7FF) >> 3);
        adtsHeader[5] = (byte) (((frameLength & 7) << 5) + 0x1F);
        adtsHeader[6] = (byte) 0xFC; // number_of_raw_data_blocks_in_frame = 0
    }

    private static final int SOCKET_BUFFER_LENGTH = 120 * 1024;

    private void bufferAudio(byte[] aac, int len) {
        byte[] adtsHeader = new byte[7];
        writeHeader(adtsHeader, len);
        // A frame that would overflow the 120 KB buffer is dropped whole rather than split, and a
        // later, smaller frame may still fit.
        if (bufferLength + 7 + len > SOCKET_BUFFER_LENGTH) {
            LogUtil.log("对讲", ".....out of memey.....");
            return;
        }
        System.arraycopy(adtsHeader, 0, audioBuffer, bufferLength, 7);
        bufferLength += 7;
        System.arraycopy(aac, 0, audioBuffer, bufferLength, len);
        bufferLength += len;
    }

    /**
     * single and the same params object are passed to get as extras after the bean class.
     */
    public void connectDevice(RequestParams params, boolean single) {
        get(ApiUrls.deviceConnectedServerInfoUrl, params, DeviceConnectedInfoBean.class, single, params);
    }

    public void putParam(String key, String value) {
        if (params == null) params = new HashMap<>();
        params.put(key, value);
    }

    /**
     * Copies the login user GUID, the stored app token and the server's sub-device manager address
     * and port into params, and leaves deviceGUID as it is.
     */
    public void fillParams(DeviceConnectedInfoBean.DataBean data) {
        putParam(paramNames[ParamKey.userId.ordinal()], UserInfoCache.getLoginInfo().getCloudUserGUID());
        putParam(paramNames[ParamKey.token.ordinal()], PreferenceHelper.getInstance().get("apptoken", ""));
        putParam(paramNames[ParamKey.ipAdress.ordinal()], data.getSubDeviceManagerNetAddr());
        putParam(paramNames[ParamKey.ipPort.ordinal()], data.getSubDeviceManagerPort());
    }

    /**
     * muted is read only in the permission-granted callback, so it has no effect when the
     * permission is already held and recording starts directly.
     */
    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void startRecordingWithPermission(final boolean reset) {
        PermissionHelper.PermissionCallback callback = new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionDenied(int permission) {
                if (permission == 4)
                    ToastUtil.makeSnackbar(context, "麦克风权限未授权，对讲功能无法使用");
            }

            @Override
            public void onPermissionGranted(int permission) {
                if (permission == 4)
                    if (!muted) startRecording(reset);
            }
        };
        // When the permission is already held, recording starts here; otherwise the callback
        // starts it on grant, and it acts only when the reported permission equals the request
        // code 4 passed here.
        boolean allowed = PermissionHelper.checkPermission("android.permission.RECORD_AUDIO",
                4, context, callback);
        if (allowed) startRecording(reset);
    }

    /**
     * Restores the saved volume, reports stop and stops the recorder. The device audio channel's
     * stopAudio is called only when related is false.
     */
    public void stopRecording(boolean related) {
        if (audioManager != null) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
        }
        callback.onEvent(EventType.stop, null);
        if (recorder != null) {
            recorder.stop();
        }
        if (!related) {
            CommunicateWithDevice.getInstance().stopAudio();
            Log.d("对讲", "stopRecord: ");
        }
        recorder = null;
    }

    public void endRecording(boolean before10Sec) {
        // Buffered data already carries its headers, so it is sent as one block without packetize.
        // In every case the buffer is then replaced and emptied.
        if (before10Sec && bufferLength > 0) {
            byte[] buffer = new byte[bufferLength];
            System.arraycopy(audioBuffer, 0, buffer, 0, bufferLength);
            sendToDevice(buffer);
        }
        resetBuffer();
    }

    public boolean hasValidAddress(DeviceConnectedInfoBean.DataBean data) {
        // True only when both address and port are non-null and non-empty; passing null data
        // throws.
        return data.getSubDeviceManagerNetAddr() != null && data.getSubDeviceManagerNetAddr().length() > 0
                && data.getSubDeviceManagerPort() != null && data.getSubDeviceManagerPort().length() > 0;
    }

    public void checkVipThreshold(RequestParams params, boolean vip) {
        get(ApiUrls.exceedClassVipNumberThresholdUrl, params, ExceedClassVipNumberThresholdBean.class, vip);
    }

    public void requestTalkAuthorization(CourseVideoInfoBean.DataBean data) {
        // The course's class, name, teacher and start and end times form the query for whether
        // speaking is allowed.
        RequestParams params = new RequestParams();
        params.put("classGUID", data.getClassGUID());
        params.put("courseName", data.getCourseName());
        params.put("teacherGUID", data.getTeacherGUID());
        params.put("startTime", data.getStartTime());
        params.put("endTime", data.getEndTime());
        get(ApiUrls.courseSpeakAllowedInfoUrl, params, TalkAuthorizationInfoBean.class);
    }

    public void resetBuffer() {
        // Allocates a new 120 KB array and zeroes the length; bufferAudio relies on this having
        // run first.
        audioBuffer = new byte[SOCKET_BUFFER_LENGTH];
        bufferLength = 0;
    }
}
