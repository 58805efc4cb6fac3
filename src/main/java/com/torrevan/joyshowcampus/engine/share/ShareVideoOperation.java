/*
 * Shares a link to a recorded video segment through the OnekeyShare dialog. Callers set the text
 * with setShareContent and the link parameters with setShareParams, then call showPlatformPicker;
 * any field left unset is appended to the link as "null". Choosing a platform in the popup calls
 * showShare. That method builds the link, copies the bundled preview image into the app directory,
 * and opens the share dialog for that platform with the stored callback.
 */
package com.torrevan.joyshowcampus.engine.share;

import android.content.Context;

import cn.sharesdk.IShareCallBack;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.view.widget.dialog.OptionPopup;
import com.torrevan.library.helper.FileUtils;
import com.torrevan.library.helper.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class ShareVideoOperation {
    private final Context context;
    private final IShareCallBack callback;

    private String shareTitle;
    private String shareDescription;
    private String shareLinkTitle;

    private String shareId;
    private String uk;
    private String deviceGuid;
    private String startTime;
    private String endTime;

    public ShareVideoOperation(Context context, IShareCallBack callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Always copies the asset video_share.png to fileName, overwriting it; sourceFileName is used
     * only to log whether such a file exists. Errors are printed and swallowed, so sharing goes on
     * with whatever image is already at the destination, if any.
     */
    private void copyAssetImage(String sourceFileName, String fileName) {
        try {
            File sourceFile = new File(sourceFileName);
            new File(fileName);
            Logger.debug("ShareClassVideoOperation", "begin..." + sourceFile.exists());
            Logger.debug("ShareClassVideoOperation", "copy...");
            try (InputStream in = context.getResources().getAssets().open("video_share.png");
                 FileOutputStream bos = new FileOutputStream(fileName)) {
                int byteRead = 0;
                // Copies in 1444-byte chunks and prints the running byte total after each one.
                byte[] mByte = new byte[1444];
                int buffLength;
                while ((buffLength = in.read(mByte)) != -1) {
                    byteRead += buffLength;
                    System.out.println(byteRead);
                    bos.write(mByte, 0, buffLength);
                }
            }
        } catch (Exception e) {
            System.out.println("复制预置的分享图出错");
            e.printStackTrace();
        }
    }

    private void showShare(boolean silent, String platform) {
        // The parameters are concatenated as given onto the base share URL, which also serves as
        // the title link.
        String shareUrl = ApiUrls.onlineVideoShareUrl + "shareId=" + shareId + "&uk=" + uk + "&deviceGUID=" + deviceGuid + "&startTime=" + startTime + "&endTime=" + endTime + "&title=" + shareLinkTitle;
        Logger.debug("ShareClassVideoOperation", "showShare: url=" + shareUrl);

        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        oks.setUrl(shareUrl);
        // Moments gets the title and description joined in the title, Weibo gets them joined in
        // the text, and other platforms get them separately.
        if (platform.equals(WechatMoments.NAME)) {
            oks.setTitle(shareTitle + "\n" + shareDescription);
        } else {
            oks.setTitle(shareTitle);
        }
        if (platform.equals(SinaWeibo.NAME)) {
            oks.setText(shareTitle + "\n" + shareDescription);
        } else {
            oks.setText(shareDescription);
        }
        // 复制预置的分享图片
        String shareImagePath = FileUtils.getAppDir() + File.separator + "video_share.png";
        String assetImageFile = "file:///android_asset/video_share.png";
        // The image is copied again on every share, before the dialog opens.
        copyAssetImage(assetImageFile, shareImagePath);

        oks.setImagePath(shareImagePath);
        oks.setTitleUrl(shareUrl);
        oks.setDialogMode();
        if (platform != null) {
            oks.setPlatform(platform);
        }
        oks.show(context, callback);
    }

    /**
     * 分享内容, 标题, 描述, 预览内容
     */
    public void setShareContent(String shareTitle, String shareDescription, String shareLinkTitle) {
        this.shareTitle = shareTitle;
        this.shareDescription = shareDescription;
        this.shareLinkTitle = shareLinkTitle;
    }

    public void setShareParams(String shareId, String uk, String deviceGuid, String startTime, String endTime) {
        this.shareId = shareId;
        this.uk = uk;
        this.deviceGuid = deviceGuid;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * 显示分享选择界面
     */
    public void showPlatformPicker() {
        final OptionPopup popup = new OptionPopup();
        popup.show(context, "分享到", new OptionPopup.OptionCallback() {
            @Override
            public void onSelected(Object... args) {
                // args[0] is the string resource id of the chosen option; an id that matches none
                // of the five dismisses the popup without sharing.
                int which = (int) args[0];
                if (which == R.string.share_wechat) {
                    showShare(true, Wechat.NAME);
                } else if (which == R.string.share_wechat_moments) {
                    showShare(true, WechatMoments.NAME);
                } else if (which == R.string.share_qq) {
                    showShare(true, QQ.NAME);
                } else if (which == R.string.share_qzone) {
                    showShare(true, QZone.NAME);
                } else if (which == R.string.share_sina_weibo) {
                    showShare(true, SinaWeibo.NAME);
                }
                // Dismissed after the share dialog has been requested, whichever option was
                // chosen.
                popup.dismiss();
            }

            @Override
            public void onCancel(Object... args) {

            }
        });
    }

}
