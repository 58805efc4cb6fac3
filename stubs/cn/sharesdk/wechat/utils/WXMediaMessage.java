package cn.sharesdk.wechat.utils;

/**
 * Stand-in for the share kit's WeChat message (a message WeChat passes to the app).
 */
public class WXMediaMessage {

    public String title;
}
