package cn.sharesdk.wechat.moments;

/**
 * Stand-in for the share kit's WechatMoments platform: its name, as OnekeyShare.setPlatform takes it.
 */
public class WechatMoments {

    public static final String NAME = "WechatMoments";
}
