package cn.sharesdk.wechat.utils;

import android.app.Activity;

/**
 * Stand-in for the share kit's WeChat entry base activity: an Activity with the two hooks the kit
 * calls when WeChat asks the app for, or shows, a message.
 */
public class WechatHandlerActivity extends Activity {

    /** WeChat asks the app for a message. */
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    /** WeChat shows a message from the app. */
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
