package com.torrevan.joyshowcampus.view.activity.common.webview;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import cn.sharesdk.IShareCallBack;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.cloudclass.coursedetails.introduce.GetCarouselImageBean;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.JsBridge;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.joyshowcampus.view.widget.dialog.OptionPopup;
import com.torrevan.library.dialog.AlertDialogHelper;
import com.torrevan.library.helper.AppContext;
import com.torrevan.library.helper.FileUtils;
import com.torrevan.library.helper.Logger;
import com.torrevan.library.helper.StringUtils;

import im.delight.android.webview.AdvancedWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URLDecoder;

public class WebViewActivity extends BaseActivity implements AdvancedWebView.Listener, IShareCallBack {

    private String url = "";
    private String title = "";
    private String gameType = "";
    private AdvancedWebView webView;
    private ProgressBar progressBar;
    /**
     * Read from the "isFeedback" extra; it decides both the toolbar action and whether initWebView
     * POSTs instead of GETs.
     */
    private boolean feedbackMode = false; // 是否启用反馈模式 ，默认为false 代表普通webview
    /**
     * Body sent in feedback mode, converted to bytes with the platform default charset.
     */
    private String postData;
    /**
     * onCreate replaces a missing extra with an empty bean whenever extras exist, so the share
     * path gets a non-null bean.
     */
    private GetCarouselImageBean.DataBean carouselImage; //分享的图片详情

    @Override
    public boolean useToolbar() {
        return true;
    }

    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);
        getLayoutInflater().inflate(R.layout.toolbar_common_content, toolbar);
        TextView titleTextView = toolbar.findViewById(R.id.title);
        // title comes from the "TITLE" extra; a null value leaves the label empty.
        titleTextView.setText(title);

        // gameType is never null here: the field starts as "" and onCreate swaps a null extra for
        // "". Reaching "2" requires extras, which also guarantees carouselImage was set.
        if (gameType.equals("2")) {
            TextView tvRightText = toolbar.findViewById(R.id.rightTV);
            tvRightText.setText("分享");
            // The share click is attached to backImageView, while rightTV only carries the label.
            toolbar.findViewById(R.id.backImageView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.debug(simpleName, carouselImage.toString());
                    showShareDialog(carouselImage);
                }
            });

        } else if (feedbackMode) {
            TextView tvRightText = toolbar.findViewById(R.id.rightTV);
            tvRightText.setText("联系客服");
            tvRightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.debug("zp", "点击了联系客服");
                    // The dialog's content is the customer-service layout alone; back or a touch
                    // outside dismisses it.
                    AlertDialogHelper.AlertDialogBuilder mBuilder = new AlertDialogHelper.AlertDialogBuilder(WebViewActivity.this);
                    mBuilder.setLayout(R.layout.dialog_customer_service);
                    Boolean enabled = Boolean.TRUE;
                    mBuilder.setCancelable(enabled);
                    mBuilder.setCanceledOnTouchOutside(enabled);
                    mBuilder.show();
                }
            });

        } else {
            // In neither mode is the back image shown; only the back layout below stays clickable.
            toolbar.findViewById(R.id.backImageView).setVisibility(View.GONE);
        }
        // Routes through onBackPressed so the toolbar back steps back in web history before
        // closing.
        toolbar.findViewById(R.id.toolbar_back_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    /**
     * Copies the bundled asset share_icon.png to destPath, overwriting any file there. The source
     * argument is only probed with File.exists for the debug log, and the asset name is fixed.
     * Errors are printed and may leave the destination partial or missing.
     */
    private void saveShareIcon(String source, String destPath) {
        // 复制预置的分享图
        try {
            File testFile = new File(source);
            Logger.debug(simpleName, "begin..." + testFile.exists());
            int byteSum = 0;
            Logger.debug(simpleName, "copy...");
            source = "share_icon.png";
            // try-with-resources closes both streams even when a read or write throws.
            try (InputStream inputStream = context.getResources().getAssets().open(source);
                 FileOutputStream fs = new FileOutputStream(destPath)) {
                byte[] buffer = new byte[1444];
                int len;
                while ((len = inputStream.read(buffer)) != -1) {
                    byteSum += len;
                    System.out.println(byteSum);
                    //将读取的byte数组信息写入到FileOutputStream
                    fs.write(buffer, 0, len);
                }
            }
        } catch (Exception e) {
            System.out.println("复制预置的分享图出错");
            e.printStackTrace();
        }
    }

    private void showShareDialog(final GetCarouselImageBean.DataBean imageInfo) {

        final OptionPopup optionPopup = new OptionPopup();

        optionPopup.show(context, "分享到", new OptionPopup.OptionCallback() {
            @Override
            public void onSelected(final Object... args) {
                // args[0] is the string resource id of the chosen platform, compared below against
                // the share_* ids.
                int resId = (Integer) args[0];
                OnekeyShare oks = new OnekeyShare();
                // 关闭sso授权
                oks.disableSSOWhenAuthorize();
                String url = ApiUrls.joinInShareUrl;
                oks.setTitle(imageInfo.getImageTitle());
                Logger.debug(simpleName, "imageTitle:" + imageInfo.getImageTitle());
                oks.setText("寻找最闪亮的星　首届\"乐现之星\"优课大赛正式启动");
                oks.setUrl(url);
                oks.setDialogMode();
                // The icon is copied again on every share, so the file exists at this path before
                // OnekeyShare reads it.
                String shareIconPath = FileUtils.getAppDir() + File.separator + "share_icon.png";
                String assetsPath = "file:///android_asset/share_icon.png";
                saveShareIcon(assetsPath, shareIconPath);
                oks.setImagePath(shareIconPath);
                String platformName = null;
                // Per-platform changes: Moments folds the slogan into the title, QQ and QZone add
                // a title link to the same URL, and Weibo puts the title and slogan in the text
                // and adds the remote image URL.
                if (resId == R.string.share_wechat) {
                    platformName = Wechat.NAME;
                } else if (resId == R.string.share_wechat_moments) {
                    oks.setTitle(imageInfo.getImageTitle() + "\n寻找最闪 亮的星　首届\"乐现之星\"优课大赛正式启动");
                    platformName = WechatMoments.NAME;
                } else if (resId == R.string.share_qq) {
                    oks.setTitleUrl(url);
                    platformName = QQ.NAME;
                } else if (resId == R.string.share_qzone) {
                    oks.setTitleUrl(url);
                    platformName = QZone.NAME;
                } else if (resId == R.string.share_sina_weibo) {
                    oks.setText(imageInfo.getImageTitle() + "\n寻找最闪亮的星　首届\"乐现之星\"优课大赛正式启动");
                    oks.setTitle(imageInfo.getImageTitle());
                    oks.setImageUrl(imageInfo.getImageUrl());
                    platformName = SinaWeibo.NAME;
                }

                // An id matching none of the ids above leaves platformName null, so no platform is
                // forced onto the share.
                if (platformName != null)
                    oks.setPlatform(platformName);
                // The popup is dismissed only after the share UI has been launched.
                oks.show(WebViewActivity.this);
                optionPopup.dismiss();
            }

            @Override
            public void onCancel(Object... args) {

            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        try {
            WebSettings settings = webView.getSettings();
            settings.setDefaultTextEncodingName("utf-8");
            settings.setJavaScriptEnabled(true);
            settings.setSupportMultipleWindows(false);
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(true);
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            // Remote debugging is enabled only for debuggable builds on API 19 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                    && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                WebView.setWebContentsDebuggingEnabled(true);
            }

            // A GET needs a URL with feedback mode off; an empty URL loads nothing in either mode.
            if (!StringUtils.isEmpty(url) && !feedbackMode) {
                webView.loadUrl(url);
            } else if (!StringUtils.isEmpty(url) && feedbackMode) {
                // Feedback pages get DOM storage but no access to other origins or files from file
                // URLs.
                settings.setAllowUniversalAccessFromFileURLs(false);
                settings.setAllowFileAccessFromFileURLs(false);
                settings.setDomStorageEnabled(true);
                webView.postUrl(url, postData.getBytes()); //加载反馈信息
            }
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    // The bar shows the percentage while loading and hides at 100, e.g. 40 shows
                    // 40 and 100 hides it.
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(newProgress);
                    }
                }
            });
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (url == null) {
                        return false;
                    }
                    String rawUrl = url;
                    try {
                        url = URLDecoder.decode(url, "utf-8");

                        if (url.startsWith("weixin://")) {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri contentUrl = Uri.parse(rawUrl);
                            intent.setData(contentUrl);
                            try {
                                view.getContext().startActivity(intent);
                            } catch (ActivityNotFoundException notFound) {
                                notFound.printStackTrace();
                            }
                            return true;
                        }
                        Logger.info("Test", "url=111==" + url);
                        if (jsEnabled) {
                            // code is the part before the first '?', used by JsBridge to choose
                            // the call and to split off its parameters.
                            String code = url.split("[?]")[0];
                            Logger.info("Test", "code==" + code);
                            if (url.startsWith("app://")) {
                                String param = JsBridge.extractParam(url, code);
                                Logger.info("Test", "url===" + url);
                                Logger.info("Test", "params===" + param);
                                JsBridge.handleJsCall(context, code, param, webView);
                                return true;
                            } else {
                                // Returning true after loadUrl keeps non-bridge navigation inside
                                // this web view.
                                view.loadUrl(rawUrl);
                                return true;
                            }
                        } else {
                            Logger.info("Test", "11111");
                            view.loadUrl(rawUrl);
                            return true;
                        }

                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                        // If decoding fails, the raw URL is loaded unchanged and the navigation is
                        // still consumed.
                        view.loadUrl(rawUrl);
                        return true;
                    }
                }
            });
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the web view receives results for activities it started itself.
        webView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // A false result means the web view consumed the press, such as by going back in its
        // history, so the activity stays open.
        if (!webView.onBackPressed()) {
            return;
        }

        super.onBackPressed();
    }


    private boolean jsEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle intent = getIntent().getExtras();
        if (intent != null) {
            url = intent.getString("URL");
            title = intent.getString("TITLE");
            jsEnabled = intent.getBoolean("JS");
            gameType = intent.getString("gameType");
            feedbackMode = intent.getBoolean("isFeedback");
            postData = intent.getString("postData");
            Logger.debug("zp", "mUrl：" + url);
            // Normalized so the equals check in clearToolbar cannot throw.
            if (gameType == null) {
                gameType = "";
            }
            carouselImage = (GetCarouselImageBean.DataBean) intent.getSerializable("carouselImageInfo");
            if (carouselImage == null) {
                carouselImage = new GetCarouselImageBean.DataBean();
            }
        }
        setContentView(R.layout.activity_web_view);
        webView = findViewById(R.id.webview);
        progressBar = findViewById(R.id.progressBar);
        // Registers this activity for the AdvancedWebView listener callbacks further down, all of
        // which are left empty.
        webView.setListener(this, this);
        if (jsEnabled) {
            webView.addJavascriptInterface(new JsBridge(),
                    "jsInterface");
        }
        initWebView();
    }


    @Override
    protected void onDestroy() {
        Logger.debug("zp", "onDestroy");
        webView.onDestroy();
        super.onDestroy();
        try {
            // Cookies are removed for the whole app and then synced; clients are detached and
            // JavaScript is turned off afterwards, and any failure is only printed.
            CookieSyncManager.createInstance(AppContext.getContext());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearCache(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onPause() {
        Logger.debug("zp", "onPause");
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        Logger.debug("zp", "onResume");
        super.onResume();
        webView.onResume();
    }

    @Override
    public void onPageFinished(String url) {
    }

    @Override
    public void onExternalPageRequest(String url) {
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {

    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {

    }

    @Override
    public void onDownloadRequested(String url, String userAgent, String contentDisposition, long contentLength, String mimeType, String reqObj) {

    }

    @Override
    public void onShareSuccess(Object obj) {
        // Only logs a successful share; nothing else reacts to it.
        Logger.debug(simpleName, "share success.");
    }
}
