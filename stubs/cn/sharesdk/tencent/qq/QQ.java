package cn.sharesdk.tencent.qq;

/**
 * Stand-in for the share kit's QQ platform: its name, as OnekeyShare.setPlatform takes it.
 */
public class QQ {

    public static final String NAME = "QQ";
}
