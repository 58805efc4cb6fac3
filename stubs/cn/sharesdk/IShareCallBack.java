package cn.sharesdk;

/**
 * Stand-in for the share kit's result callback: told when a share has gone out.
 */
public interface IShareCallBack {

    void onShareSuccess(Object platform);
}
