package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.IShareCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the share kit's one-key share (OnekeyShare). No platform app is reached: show()
 * keeps what the app handed it (platform, title, text, URLs, image) in SHOWN for a run to read.
 * Like the pay stand-ins it reports no share: the app's callback has only a success, so it is not
 * called, unless a test's own call sets {@link #shareSucceeds}; then it reports the share as done
 * on the main thread, as the kit does after the platform returns.
 */
public class OnekeyShare {

    /** Every share shown so far, oldest first. */
    public static final List<OnekeyShare> SHOWN = Collections.synchronizedList(new ArrayList<OnekeyShare>());

    /** Whether show() reports the share as done. Only a test's own call may set it. */
    public static volatile boolean shareSucceeds = false;

    public String platform;
    public String title;
    public String titleUrl;
    public String text;
    public String url;
    public String siteUrl;
    public String imageUrl;
    public String imagePath;
    public boolean dialogMode;
    public boolean ssoDisabled;

    public void disableSSOWhenAuthorize() {
        ssoDisabled = true;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setDialogMode() {
        dialogMode = true;
    }

    public void show(Context context) {
        show(context, null);
    }

    public void show(Context context, final IShareCallBack callback) {
        SHOWN.add(this);
        if (callback != null && shareSucceeds) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onShareSuccess(platform);
                }
            });
        }
    }
}
