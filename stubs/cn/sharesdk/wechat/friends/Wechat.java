package cn.sharesdk.wechat.friends;

/**
 * Stand-in for the share kit's Wechat platform: its name, as OnekeyShare.setPlatform takes it.
 */
public class Wechat {

    public static final String NAME = "Wechat";
}
