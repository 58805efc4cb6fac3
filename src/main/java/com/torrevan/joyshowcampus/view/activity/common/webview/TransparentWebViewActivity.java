package com.torrevan.joyshowcampus.view.activity.common.webview;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.engine.request.JsBridge;
import com.torrevan.library.dialog.LoadingDialogManager;
import com.torrevan.library.helper.AppContext;
import com.torrevan.library.helper.Logger;
import com.torrevan.library.helper.StringUtils;

import im.delight.android.webview.AdvancedWebView;

import java.net.URLDecoder;

/**
 * 全透明webView
 */

public class TransparentWebViewActivity extends AppCompatActivity {


    /**
     * Stays empty unless the "URL" extra is present; initWebView loads nothing when it is empty.
     */
    private String url = "";
    private AdvancedWebView webView;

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
            settings.setDomStorageEnabled(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Remote debugging follows the app's debuggable flag, so it is on for debug builds
                // and off otherwise; the call exists only from API 19.
                WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
            }

            if (!StringUtils.isEmpty(url)) {
                webView.loadUrl(url);
            }
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                }
            });
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Dismisses the singleton loading dialog once a page finishes, so it does not
                    // stay up after the load.
                    LoadingDialogManager.getInstance().dismiss();
                    Logger.debug("zp", "onPageFinished");
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    // Only a failure of the top-level page closes the screen; errors in
                    // sub-resources such as images are ignored.
                    if (request.isForMainFrame()) {
                        LoadingDialogManager.getInstance().dismiss();
                        finish();
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (url == null) {
                        return false;
                    }
                    String rawUrl = url;
                    try {
                        // The decoded form is used only for matching and parameter extraction;
                        // rawUrl is what gets reloaded, so the request keeps its original percent
                        // encoding.
                        url = URLDecoder.decode(url, "utf-8");
                        if (jsEnabled) {
                            String code = url.split("[?]")[0];
                            Logger.info("zp", "code==" + code);
                            if (url.startsWith("app://")) {
                                String param = JsBridge.extractParam(url, code);
                                Logger.info("zp", "url===" + url);
                                Logger.info("zp", "params===" + param);
                                // Bridge calls are consumed here and never loaded as pages.
                                JsBridge.handleJsCall(TransparentWebViewActivity.this, code, param, webView);
                                return true;
                            } else {
                                // Returning true after loadUrl keeps the navigation inside this
                                // web view instead of handing it to another app.
                                view.loadUrl(rawUrl);
                                return true;
                            }
                        } else {
                            view.loadUrl(rawUrl);
                            return true;
                        }

                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                        // If decoding fails, e.g. on a malformed percent sequence, the raw URL is
                        // loaded unchanged.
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
    public void onBackPressed() {
        // A false result means the web view handled the press itself, such as by going back in its
        // history, so the activity must not close.
        if (!webView.onBackPressed()) {
            return;
        }

        super.onBackPressed();
    }


    /**
     * False unless the "JS" extra is true; it is read in onCreate before initWebView, whose URL
     * routing depends on it.
     */
    private boolean jsEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle intent = getIntent().getExtras();
        if (intent != null) {
            url = intent.getString("URL");
            jsEnabled = intent.getBoolean("JS");
            Logger.debug("zp", "mUrl：" + url);
        }
        setContentView(R.layout.activity_web_view);
        webView = findViewById(R.id.webview);
        ProgressBar progressBar = findViewById(R.id.progressBar);
        // Color 0 is fully transparent, so the web view paints no background of its own.
        webView.setBackgroundColor(0);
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
            // Cookies are removed for the whole app, not just this page, then synced; any failure
            // here is only printed.
            CookieSyncManager.createInstance(AppContext.getContext());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
            // Detaching the clients and turning JavaScript off stops late callbacks from reaching
            // this finished activity.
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
}
