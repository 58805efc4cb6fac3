package cn.sharesdk.sina.weibo;

/**
 * Stand-in for the share kit's SinaWeibo platform: its name, as OnekeyShare.setPlatform takes it.
 */
public class SinaWeibo {

    public static final String NAME = "SinaWeibo";
}
