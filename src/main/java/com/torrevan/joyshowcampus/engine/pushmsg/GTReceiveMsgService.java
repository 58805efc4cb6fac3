/*
 * Receives callbacks from the Getui push SDK and turns pushed messages into notifications or a
 * dialog. onReceiveMessageData parses the JSON payload into the notifyCode, notifyContent and
 * notifyTitle fields, then calls handleMessage. handleMessage reads those fields and, depending on
 * the code and on whether the app is in the foreground, posts a notification or opens
 * ShowNotificationDialogActivity. onCreate registers notification channel cid_001, which every
 * posted notification uses. New client ids are uploaded through LoginRequest, and the id is cached
 * in preferences only when the request reports success through logWarning.
 */
package com.torrevan.joyshowcampus.engine.pushmsg;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.engine.AppHelper;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.presenter.logout.LoginRequest;
import com.torrevan.joyshowcampus.view.activity.AppStartActivity;
import com.torrevan.joyshowcampus.view.activity.common.dialog.ShowNotificationDialogActivity;
import com.torrevan.joyshowcampus.view.activity.user.login.PwdLoginActivity;
import com.torrevan.library.helper.ActivityUtils;
import com.torrevan.library.helper.LogUtil;
import com.torrevan.library.helper.PreferenceHelper;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 此类用于接收个推SDK的消息及处理部分回调
 */
public class GTReceiveMsgService extends GTIntentService implements Logger {

    private static final String TAG = "GTReceiveMsgService";

    /**
     * handleMessage compares the payload's notifyCode to these values with equals; a code that
     * matches none of them produces no notification or dialog.
     */
    public static String CODE_OFFLINE = "100001";       // 下线通知
    public static String CODE_REVIEW_A = "100002";      // 审核通知
    public static String CODE_REVIEW_B = "100003";      // 审核通知
    public static String CODE_CLASS = "100004";         // 班级通知
    public static String CODE_IGNORED = "100005";       // 忽略的通知码
    public static String CODE_HOMEWORK = "100006";      // 作业通知
    public static String CODE_REVIEW_C = "100007";      // 审核通知
    public static String CODE_REVIEW_D = "100008";      // 审核通知
    public static String CODE_CUSTOM = "100009";        // 自定义通知
    public static String CODE_SCHOOL = "100010";        // 校务通知

    /**
     * Filled in by onReceiveMessageData and read by handleMessage, showNotification and
     * showNotificationDialog. A payload that fails to parse leaves the previous message's values
     * here.
     */
    private String notifyCode = "";
    private String notifyContent = "";
    private String notifyTitle = "";
    /**
     * Static, so the count continues across service instances for the life of the process. It is
     * incremented before each post, so ids start at 1: the first notification uses id 1 and
     * request code 1, the next uses 2.
     */
    private static int notificationId = 0;
    private LoginRequest pushRequest;

    public GTReceiveMsgService() {
        // The service passes itself as the second argument; the Logger methods at the end of the
        // class receive the request's outcome, filtered by the cacheClientIdUrl tag.
        pushRequest = new LoginRequest(null, this);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        String appId = msg.getAppid();
        String taskId = msg.getTaskId();
        String messageId = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String packageName = msg.getPkgName();
        String clientId = msg.getClientId();
        String payloadId = msg.getPayloadId();

        // A message without a payload is ignored entirely, with nothing logged or shown.
        if (payload != null) {
            // Decoded with the platform's default charset.
            String data = new String(payload);
            Log.d("GTReceiveMsgService", "receiver payload : " + data);
            Log.d("GTReceiveMsgService", "appid : " + appId);
            Log.d("GTReceiveMsgService", "taskid : " + taskId);
            Log.d("GTReceiveMsgService", "messageid : " + messageId);
            Log.d("GTReceiveMsgService", "pkg : " + packageName);
            Log.d("GTReceiveMsgService", "cid : " + clientId);
            Log.d("GTReceiveMsgService", "payloadId : " + payloadId);

            try {
                JSONObject jsonObj = new JSONObject(data);

                // optString returns an empty string for a missing key, so a payload without
                // notifyCode matches no code and handleMessage shows nothing.
                notifyCode = jsonObj.optString("notifyCode");
                notifyContent = jsonObj.optString("notifyContent");
                notifyTitle = jsonObj.optString("notifyTitle");

                LogUtil.info(TAG, notifyCode);
                LogUtil.info(TAG, notifyContent);
                LogUtil.info(TAG, notifyTitle);

                // 消息分发
                handleMessage(context);

            } catch (Exception e) {
                // A payload that is not valid JSON ends up here before handleMessage is called, so
                // nothing is shown for it.
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        // An empty id is skipped. An id equal to the cached spGtClientId is not uploaded again.
        // The cache is written only in logWarning, so after a failed upload it keeps the old value
        // and the next callback with the same id tries again.
        Log.e("GTReceiveMsgService", "onReceiveClientId -> " + "clientid = " + clientid);
        // 判断是否为空
        if (!TextUtils.isEmpty(clientid)) {
            // 获取本地保存gt的客户端id与服务器返回的是否相同
            String gtClientId = (String) PreferenceHelper.getInstance().get("spGtClientId", "");
            // 如果一样，不进行服务器请求
            if (!gtClientId.equals(clientid)) {
                //如果clientid不为空，上传服务器提交
                uploadClientId(clientid);
            }
        }

    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        LogUtil.info(TAG, "onReceiveOnlineState -> "
                + (online ? "online" : "offline"));
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMsg) {
        LogUtil.info(TAG, "onReceiveCommandResult -> " + cmdMsg);

        int action = cmdMsg.getAction();

        // The action number decides which subtype the message is cast to; any other action is only
        // logged above.
        if (action == 10009) {
            // 设置标签的返回结果
            logSetTagResult((SetTagCmdMessage) cmdMsg);
        } else if (action == 10006) {
            // 对发送第三方消息回执结果进行处理
            handleFeedback((FeedbackCmdMessage) cmdMsg);
        }
    }

    /**
     * 对发送第三方消息回执结果进行处理
     *
     * @param cmdMsg 回执结果消息
     */
    private void handleFeedback(FeedbackCmdMessage cmdMsg) {
        String appid = cmdMsg.getAppid();
        String taskid = cmdMsg.getTaskId();
        String actionid = cmdMsg.getActionId();
        String result = cmdMsg.getResult();
        long timestamp = cmdMsg.getTimeStamp();
        String cid = cmdMsg.getClientId();

        String feedbackResult = "onReceiveCommandResult -> " + "appid = " + appid
                + "\ntaskid = " + taskid + "\nactionid = " + actionid
                + "\nresult = " + result + "\ncid = " + cid + "\ntimestamp = "
                + timestamp;

        LogUtil.info(TAG, feedbackResult);
    }

    /**
     * 根据不同通知码处理消息事件
     *
     * @param context 上下文
     */
    private void handleMessage(Context context) {

        // 获取当前的Activity
        Activity currentActivity = null;

        try {
            currentActivity = ActivityUtils.getCurrentActivity();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // 如果当前的Activity为空，则打开启动页
        Class<?> targetClass;
        // The current activity becomes the notification's target, so tapping a notification
        // returns to the screen the user was on. With no current activity, the app's start screen
        // is used instead.
        if (currentActivity == null) {
            targetClass = AppStartActivity.class;
        } else {
            targetClass = currentActivity.getClass();
        }
        LogUtil.info(TAG, "currentActivity=" + currentActivity);

        // 判断程序是否在前台运行
        boolean appInForeground = !AppHelper.isAppInBackground(context);
        // Logged with the tag handleMsg, separate from this class's TAG.
        LogUtil.info("handleMsg", appInForeground + "");

        // For most codes the foreground path posts a notification with a fixed category title and
        // the background path calls showNotificationDialog. The offline code also logs out first.
        // The custom code always posts a notification with the payload's own title, whatever the
        // app state, and the ignored code does nothing.
        if (CODE_OFFLINE.equals(notifyCode)) {          // 下线
            // 前台
            if (appInForeground) {
                // In the foreground the session is cleared and the notification leads to the
                // password login screen rather than the current screen.
                AppHelper.logoutAndClear();
                showNotification(context, "下线通知", notifyContent, PwdLoginActivity.class);
            }
            // 后台
            else {
                // In the background only logout() runs, not logoutAndClear(), before the dialog is
                // shown.
                AppHelper.logout();
                showNotificationDialog(context);
            }

        } else if (CODE_REVIEW_A.equals(notifyCode)) {   // 审核通知
            // 前台
            if (appInForeground) {
                showNotification(context, "审核通知", notifyContent, targetClass);
            }
            // 后台
            else {
                showNotificationDialog(context);
            }

        } else if (CODE_REVIEW_B.equals(notifyCode)) {   // 审核通知
            // 前台
            if (appInForeground) {
                showNotification(context, "审核通知", notifyContent, targetClass);
            }
            // 后台
            else {
                showNotificationDialog(context);
            }

        } else if (CODE_CLASS.equals(notifyCode)) {      // 班级通知
            // 前台
            if (appInForeground) {
                showNotification(context, "班级通知", notifyContent, targetClass);
            }
            // 后台
            else {
                showNotificationDialog(context);
            }

        } else if (CODE_IGNORED.equals(notifyCode)) {     // 忽略的通知码

        } else if (CODE_HOMEWORK.equals(notifyCode)) {    // 作业通知
            // 前台
            if (appInForeground) {
                showNotification(context, "作业通知", notifyContent, targetClass);
            }
            // 后台
            else {
                showNotificationDialog(context);
            }

        } else if (CODE_REVIEW_C.equals(notifyCode)) {    // 审核通知
            // 前台
            if (appInForeground) {
                showNotification(context, "审核通知", notifyContent, targetClass);
            }
            // 后台
            else {
                showNotificationDialog(context);
            }

        } else if (CODE_REVIEW_D.equals(notifyCode)) {    // 审核通知
            // 前台
            if (appInForeground) {
                showNotification(context, "审核通知", notifyContent, targetClass);
            }
            // 后台
            else {
                showNotificationDialog(context);
            }

        } else if (CODE_CUSTOM.equals(notifyCode)) {      // 自定义通知
            // 无论在前台或者后台
            showNotification(context, notifyTitle, notifyContent, targetClass);

        } else if (CODE_SCHOOL.equals(notifyCode)) {     // 校务通知
            // 前台
            if (appInForeground) {
                showNotification(context, "校务通知", notifyContent, targetClass);
            }
            // 后台
            else {
                showNotificationDialog(context);
            }
        }

    }


    /**
     * 在前台展示通知
     *
     * @param context 上下文
     */
    private void showNotification(Context context, String title, String content, Class<?> cls) {

        // If the notification service is missing, the method returns and nothing is posted.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager == null) {
            LogUtil.error(TAG, "notificationManager is null");
            return;
        }

        // Channel id cid_001 is the channel that onCreate registers; on Android 8.0 and later a
        // notification is shown only if its channel exists.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "cid_001");

        builder.setContentTitle(title)
                .setContentText(content)
                .setWhen(System.currentTimeMillis()) // 设定通知时间
                .setOngoing(false) // false 可滑动删除
                .setDefaults(Notification.DEFAULT_VIBRATE) // 设定通知模式
                .setSmallIcon(R.mipmap.ic_launcher) // 设定通知栏显示的小图标
                .setAutoCancel(true); // 点击后自动删除

        // 设定通知将要启动程序的Intent
        if (cls != null) {
            // notifyCode comes from the field, while the content comes from the parameter, so the
            // target screen receives the text that was actually displayed.
            Intent intent = new Intent(context, cls);
            intent.putExtra("notifyCode", notifyCode);
            intent.putExtra("notifyContent", content);
            // SINGLE_TOP lets an instance of the target that is already on top receive this intent
            // instead of a second copy being created.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // The request code equals the id this notification is posted with, so each
            // notification keeps its own PendingIntent and its own extras.
            PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId + 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(contentIntent);
        }

        Notification notification = builder.build();
        notification.flags = Notification.FLAG_AUTO_CANCEL; // 点击后自动取消
        // Because the id goes up before each post, every notification gets its own slot, so a new
        // message does not replace an earlier one still in the notification shade.
        notificationManager.notify(++notificationId, notification);

    }

    /**
     * 打印tag设置的结果
     *
     * @param cmd tag设置的结果
     */
    private void logSetTagResult(SetTagCmdMessage cmd) {
        String sn = cmd.getSn();// 标签设置的序列号
        String code = cmd.getCode();// 返回码, 0 表示成功
        String text = "设置标签失败, 未知异常";

        // Unmatched codes hit the default case and keep the generic failure text set above.
        switch (Integer.valueOf(code)) {
            case 0:
                text = "设置标签成功";
                break;

            case 20001:
                text = "设置标签失败, tag数量过大, 最大不能超过200个";
                break;

            case 20002:
                text = "设置标签失败, 频率过快, 两次间隔应大于1s且一天只能成功调用一次";
                break;

            case 20003:
                text = "设置标签失败, 标签重复";
                break;

            case 20004:
                text = "设置标签失败, 服务未初始化成功";
                break;

            case 20005:
                text = "设置标签失败, 未知异常";
                break;

            case 20006:
                text = "设置标签失败, tag 为空";
                break;

            case 20008:
                text = "还未登陆成功";
                break;

            case 20009:
                text = "该应用已经在黑名单中,请联系售后支持!";
                break;

            case 20010:
                text = "已存 tag 超过限制";
                break;

            default:
                break;
        }

        LogUtil.info(TAG, "settag result sn = " + sn + ", code = " + code
                + ", text = " + text);
    }

    /**
     * 在后台展示通知框
     *
     * @param context 上下文
     */
    private void showNotificationDialog(Context context) {
        // From Android 10 an activity cannot be started from the background, so the dialog
        // activity is opened from a notification instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Android 10 on, the background dialog goes through a notification titled with
            // the payload's notifyTitle, not with the fixed category titles that handleMessage
            // uses in the foreground.
            showNotification(context, notifyTitle, notifyContent, ShowNotificationDialogActivity.class);
            return;
        }
        Intent intent = new Intent();
        // NEW_TASK is required here because the activity is started from a service rather than
        // from another activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, ShowNotificationDialogActivity.class);
        intent.putExtra("notifyCode", notifyCode);
        intent.putExtra("notifyContent", notifyContent);
        startActivity(intent);
    }

    /**
     * 上传客户端id到服务器
     *
     * @param clientid 客户端id
     */
    private void uploadClientId(String clientid) {

        Log.e("GTReceiveMsgService", "uploadClientId -> " + "clientid = " + clientid);

        RequestParams requestParams = new RequestParams();
        requestParams.put("clientId", clientid);
        // The second extra argument that the request passes back to logWarning is what gets stored
        // as the cached client id.
        pushRequest.cacheClientId(requestParams, clientid);
    }

    /**
     * 创建服务时注册通知渠道
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // android 8.0以后才有渠道id
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // If the notification service is missing, the method returns before any channel is
            // created, and later notifications on cid_001 are not shown on these versions.
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager == null) {
                LogUtil.info(TAG, "notificationManager is null");
                return;
            }
            String groupName = getString(R.string.notification_channel_name);
            notificationManager.createNotificationChannelGroup(new NotificationChannelGroup("gid_001", groupName));
            String channelName = getString(R.string.notification_channel_name);
            // The group and the channel both take their names from the same string resource.
            // Registering the same id again on a later service creation keeps the existing
            // channel.
            NotificationChannel channel = new NotificationChannel("cid_001", channelName, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setGroup("gid_001");
            channel.enableLights(true);
            channel.setLightColor(getColor(R.color.notification_light));
            channel.setShowBadge(true);
            // On a secure lock screen the notification's content is hidden.
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            channel.setBypassDnd(true);
            notificationManager.createNotificationChannel(channel);
        }
    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        LogUtil.info(TAG, "onReceiveServicePid -> " + pid);
    }

    @Override
    public void logRequestError(String tag, Request request, Exception e, Object... objects) {
        if (ApiUrls.cacheClientIdUrl.equals(tag)) {
        }
    }

    @Override
    public void logWarning(String tag, String message, Object... objects) {
        if (ApiUrls.cacheClientIdUrl.equals(tag)) {
            // Caching the id here, only on success, is what lets onReceiveClientId skip uploading
            // the same id again.
            PreferenceHelper.getInstance().put("spGtClientId", String.valueOf(objects[1]));
        }
    }

    @Override
    public void logInfo(String tag, String message, Object... objects) {
        if (ApiUrls.cacheClientIdUrl.equals(tag)) {
        }
    }

}
