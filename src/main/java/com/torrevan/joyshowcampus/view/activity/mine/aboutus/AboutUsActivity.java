/*
 * Builds an "about us" screen: onCreate inflates the layout, looks up the rows, shows a version
 * label and attaches click handlers. The rows start an update check, open an app introduction web
 * page (only when a network is available), open a Weibo profile, or copy an account name to the
 * clipboard. The Weibo row uses the native client when its package is installed and a browser page
 * otherwise. Public methods taking one View open the policy, agreement, rating and report pages in
 * WebViewActivity through "URL" and "TITLE" extras. clearToolbar fills the toolbar with a title
 * and a back button that finishes the activity.
 */
package com.torrevan.joyshowcampus.view.activity.mine.aboutus;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.util.AppUpdater;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.joyshowcampus.view.activity.common.webview.WebViewActivity;
import com.torrevan.library.helper.NetworkUtils;
import com.torrevan.library.helper.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 关于我们activity
 */
public class AboutUsActivity extends BaseActivity {

    /**
     * Row containers looked up in bindViews and given listeners in bindClickListeners, so
     * bindViews must run first or the listener calls dereference null.
     */
    private RelativeLayout feedbackLayout,
                           appIntroLayout,
                           weiboLayout,
                           wechatLayout;
    /**
     * Looked up in bindViews, where both tip views are also made visible.
     */
    private TextView       versionText,
                           versionTipText,
                           updateTipText;

    /**
     * Description:设置版本号
     */
    private void setVersionText() {
        // The number comes from the literal in this format call, not from the installed package
        // info.
        versionText.setText(String.format("version %s", "3.8.2"));
    }

    /**
     * Description:绑定控件点击事件
     */
    private void bindClickListeners() {
        //检查更新
        feedbackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click hands the whole check to a new AppUpdater with this activity as
                // context; the three flags are AppUpdater's own parameters.
                new AppUpdater().checkUpdate(AboutUsActivity.this, true, true, false);
            }
        });
        //app简介
        appIntroLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline, only a snackbar with the library's HTTP error string is shown and
                // no activity starts.
                if (NetworkUtils.isNetworkAvailable(context)) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    // Every web page launch in this class uses the same "URL" and "TITLE" extra
                    // keys.
                    intent.putExtra("URL", ApiUrls.aboutUsUrl);
                    intent.putExtra("TITLE", "APP介绍");
                    startActivity(intent);
                } else {
                    ToastUtil.makeSnackbarRes(context, com.torrevan.library.R.string.error_http);
                }

            }
        });

        weiboLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes a fixed user id; openWeiboProfile chooses between the native client and
                // the web page.
                openWeiboProfile(AboutUsActivity.this, "1234567890");
            }
        });
        wechatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only copies the account name and confirms with a snackbar; nothing is opened.
                copyWechatAccount();

            }
        });
    }

    /**
     * Description:绑定控件
     */
    private void bindViews() {
        feedbackLayout = findViewById(R.id.rl_feedback);
        appIntroLayout = findViewById(R.id.rl_app_intro);
        versionText = findViewById(R.id.tv_version);
        weiboLayout = findViewById(R.id.rl_weibo);
        wechatLayout = findViewById(R.id.rl_wechat);
        versionTipText = findViewById(R.id.tv_version_none_tip);
        updateTipText = findViewById(R.id.tv_update_none_tip);

        // Both tips are made visible on every creation, whatever any update check later returns.
        versionTipText.setVisibility(View.VISIBLE);  //显示版本更新提示
        updateTipText.setVisibility(View.VISIBLE);  //显示版本更新提示

    }

    //检测是否安装新浪微博
    private boolean isWeiboInstalled(Context context){
        // Collects the name of every installed package and then checks that list for the Weibo
        // client package; a null list leaves it empty, so the result is false.
        PackageManager manager = context.getPackageManager();
        List<PackageInfo> infos = manager.getInstalledPackages(0);
        List<String> names = new ArrayList<String>();
        if(infos != null){
            for(int i = 0; i < infos.size(); i++){
                names.add(infos.get(i).packageName);
            }
        }
        return names.contains("com.sina.weibo");
    }

    //打开微博用户主页
    private void openWeiboProfile(Context context, String uid) {
        // With the client installed, the client's own URI scheme is opened with the user id;
        // otherwise a web page with the same id is opened. Both go through a chooser titled
        // "Weibo", so the user picks the handling app each time.
        if (isWeiboInstalled(context)) {//测试手机是否使用weibo官方客户端之一
            String path = "sinaweibo://userinfo?uid=" + uid;
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(path));
            Intent chooser = Intent.createChooser(intent, "Weibo");
            startActivity(chooser);
        } else {//没有安装客户端时，打开网页版。
            String url = "http://weibo.cn/qr/userinfo?uid=" + uid;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            Intent chooser = Intent.createChooser(intent, "Weibo");
            startActivity(chooser);
        }
    }


    /**
     * Replaces the base toolbar content with a title-and-back layout and hides that layout's edit
     * button.
     */
    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);
        getLayoutInflater().inflate(R.layout.toolbar_just_show_title_and_back_button_layout, toolbar);
        TextView title = toolbar.findViewById(R.id.title);
        title.setText("关于我们");
        RelativeLayout returnButton = toolbar.findViewById(R.id.relativelayout_return);
        returnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        RelativeLayout editButton = toolbar.findViewById(R.id.relativelayout_edit);
        editButton.setVisibility(View.GONE);
    }

    //关注公众号
    public void copyWechatAccount() {
        //获取剪贴板管理器
        ClipboardManager cmb = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
        // Overwrites whatever text the clipboard held with the fixed account name.
        cmb.setText("示例公众号");  //复制公众号
       ToastUtil.makeSnackbar(context,"复制成功，请前往微信搜索并关注即可获取最新信息");
    }

    /**
     * Public with a single View parameter, the signature an android:onClick layout attribute
     * needs; no code in this class calls it or the four similar methods below.
     */
    public void privacyPolicy(View view) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("URL", ApiUrls.privacyPolicyUrl);
        intent.putExtra("TITLE", "隐私政策");
        startActivity(intent);
    }

    public void childPrivacyPolicy(View view) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("URL", ApiUrls.childPrivacyPolicyUrl);
        intent.putExtra("TITLE", "儿童隐私政策");
        startActivity(intent);
    }

    public void serviceAgreement(View view) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("URL", ApiUrls.disclaimerUrl);
        intent.putExtra("TITLE", "服务协议");
        startActivity(intent);
    }

    /**
     * Unlike the three policy pages above, this page's address comes from a method on ApiUrls
     * rather than a field.
     */
    public void eduyunAppEvaluate(View view) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("URL", ApiUrls.getAppDetailUrl());
        intent.putExtra("TITLE", "评价");
        startActivity(intent);
    }

    public void eduyunAppReport(View view) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("URL", ApiUrls.getAppReportUrl());
        intent.putExtra("TITLE", "举报");
        startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before bindViews. bindViews must run before setVersionText
        // and bindClickListeners because both use the fields it assigns.
        setContentView(R.layout.activity_about_us);
        bindViews();
        setVersionText();
        bindClickListeners();

    }

    @Override
    public boolean useToolbar() {
        return true;
    }
}
