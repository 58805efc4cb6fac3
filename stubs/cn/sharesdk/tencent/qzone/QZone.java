package cn.sharesdk.tencent.qzone;

/**
 * Stand-in for the share kit's QZone platform: its name, as OnekeyShare.setPlatform takes it.
 */
public class QZone {

    public static final String NAME = "QZone";
}
