/*
 * Launch screen that first asks for consent to the service agreement and privacy policies, then
 * initialises the app's libraries, requests ad data and routes to the guide, login or home screen.
 * Consent counts only when the stored version equals POLICY_VERSION, and the result is kept in the
 * static policyAccepted flag. A VIEW deep link with path /login is parsed only after consent, and
 * its credentials go into static fields that GuideActivity also reads. Ad data arrives through
 * logWarning, which downloads the picture and stores its local and remote paths. On a later
 * launch, a logged-in user with no pending login sees the cached image and a countdown before
 * moving on. Routing steps are posted to the handler with a one-second delay, and onDestroy
 * cancels them along with the timer.
 */
package com.torrevan.joyshowcampus.view.activity;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.presenter.ad.AdRequest;
import com.torrevan.joyshowcampus.bean.ad.AppAdPictureBean;
import com.torrevan.joyshowcampus.engine.AppHelper;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.ImageSaver;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.util.FileOpener;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.joyshowcampus.view.activity.common.webview.WebViewActivity;
import com.torrevan.joyshowcampus.view.activity.user.login.PwdLoginActivity;
import com.torrevan.library.dialog.AlertDialogHelper;
import com.torrevan.library.helper.FileUtils;
import com.torrevan.library.helper.PreferenceHelper;
import com.torrevan.library.helper.StringUtils;

import java.io.File;

import okhttp3.Request;

/**
 * APP启动界面.
 */
public class AppStartActivity extends BaseActivity implements Logger {

    /**
     * 广告页持续展示时间 毫秒数.
     */
    private static final long AD_PRESENT_DURATION_MILLIS = 3500;
    /**
     * 跳转动作 引导页.
     */
    private static final int ACTION_TO_GUIDES = 1;
    /**
     * 跳转动作 登录页.
     */
    private static final int ACTION_TO_LOGIN = 2;
    /**
     * 跳转动作 显示广告图片.
     */
    private static final int ACTION_SHOW_AD_SCREEN = 3;
    /**
     * 跳转动作 主页.
     */
    private static final int ACTION_TO_HOME = 4;
    /**
     * 网络请求 广告图片 地址缓存.
     */
    private static final String SP_IMAGE_FILE_REMOTE_PATH = "adImgFileRemotePath";
    /**
     * 广告图片文件本地保存地址缓存.
     */
    private static final String SP_IMAGE_FILE_LOCAL_PATH = "adImgFileLocalPath";
    /**
     * 当前隐私政策版本号 {@link #isPolicyAccepted()}.
     */
    private static final int POLICY_VERSION = 2;
    /**
     * 当前隐私政策状态缓存 sharedPreferences.
     */
    private static final String SP_CURRENT_APP_POLICY_VERSION_CODE = "sp_current_app_policy_version_code";
    /**
     * 当前App引导页状态缓存 sharedPreferences.
     */
    private static final String SP_CURRENT_APP_GUIDE_VERSION_CODE = "sp_current_app_guide_version_code";
    /**
     * 待发送的登录手机号码.
     */
    public static String pendingLoginName = null;
    /**
     * 待发送的登录密码.
     */
    public static String pendingLoginPassword = null;
    /**
     * 待登录的标志位.
     */
    public static boolean hasPendingLogin = false;
    /**
     * 隐私政策状态缓存.
     */
    public static boolean policyAccepted = isPolicyAccepted();
    private ImageView adImageView;
    private TextView skipCountdownText;
    /**
     * Set when onTick navigates early; onResume checks it and navigates again when the user comes
     * back to this screen.
     */
    private boolean countdownFinished = false;
    /**
     * Counts 3500 ms in 1000 ms ticks and is started only once the ad image has loaded. Ticks
     * arrive with roughly 3500, 2500 and 1500 ms left, which integer division turns into 3, 2 and
     * 1. At the tick where left is 1, the timer is cancelled and navigation happens about a second
     * before onFinish would fire.
     */
    private final CountDownTimer countdownTimer = new CountDownTimer(AD_PRESENT_DURATION_MILLIS, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            final long left = millisUntilFinished / 1000;
            if (left == 1) {
                cancel();
                navigateAfterCountdown();
                countdownFinished = true;
            }
            // Runs after the early-navigation branch as well, so the label is still updated on the
            // last tick; the string resource takes the whole seconds left as its format argument.
            skipCountdownText.setText(String.format(getString(R.string.app_start_skip_advertisement), left));
        }

        @Override
        public void onFinish() {
            // Reached only if no tick ever computes left as 1, for example when tick timing skips
            // that value.
            navigateAfterCountdown();
        }
    };

    /**
     * 显示隐私政策说明弹窗.
     */
    private void showPolicyDialog() {
        // The cached flag skips the dialog on every launch after consent has been stored.
        if (policyAccepted) {
            proceedAfterPolicy();
        } else {
            String policyContent = getString(R.string.app_start_policy_content_text);
            SpannableString spannableString = new SpannableString(policyContent);
            ClickableSpan serviceClickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("URL", ApiUrls.disclaimerUrl);
                    intent.putExtra("TITLE", "服务协议");
                    startActivity(intent);
                }
            };
            ClickableSpan privacyClickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("URL", ApiUrls.privacyPolicyUrl);
                    intent.putExtra("TITLE", "隐私政策");
                    startActivity(intent);
                }
            };
            ClickableSpan childrenPrivacyClickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("URL", ApiUrls.childPrivacyPolicyUrl);
                    intent.putExtra("TITLE", "儿童隐私政策");
                    startActivity(intent);
                }
            };
            // Each span covers its bracketed title: 6 characters for the two four-character titles
            // plus 《 and 》, and 8 for the six-character one. The offsets come from indexOf on the
            // resource text, so each title must appear there verbatim.
            spannableString.setSpan(serviceClickableSpan,
                    policyContent.indexOf("《服务协议》"),
                    policyContent.indexOf("《服务协议》") + 6,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(privacyClickableSpan,
                    policyContent.indexOf("《隐私政策》"),
                    policyContent.indexOf("《隐私政策》") + 6,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(childrenPrivacyClickableSpan,
                    policyContent.indexOf("《儿童隐私政策》"),
                    policyContent.indexOf("《儿童隐私政策》") + 8,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            AlertDialogHelper.AlertDialogBuilder alertDialogBuilder = new AlertDialogHelper.AlertDialogBuilder(this);
            // The dialog cannot be cancelled, so the user must pick one of the buttons and the
            // start flow never stalls behind a dismissed dialog.
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setTitle("服务协议和隐私政策");
            alertDialogBuilder.setMessage(spannableString);
            alertDialogBuilder.setMessageGravity(Gravity.START);
            alertDialogBuilder.setPositiveButton("同意并继续", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 用户同意了隐私政策
                    PreferenceHelper.getInstance().put(SP_CURRENT_APP_POLICY_VERSION_CODE, POLICY_VERSION);
                    // Once POLICY_VERSION is stored, isPolicyAccepted returns true on later
                    // launches; raising the constant makes every user see the dialog again.
                    proceedAfterPolicy();
                }
            });
            alertDialogBuilder.setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // A second, also uncancellable, confirmation appears. "我再想想" calls
                    // showPolicyDialog again, which rebuilds the whole dialog because
                    // policyAccepted is still false. "不同意并退出" finishes the activity before any
                    // library is initialised.
                    AlertDialogHelper.AlertDialogBuilder alertDialogBuilder = new AlertDialogHelper.AlertDialogBuilder(AppStartActivity.this);
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setMessage("若您不同意协议，则无法继续使用哟");
                    alertDialogBuilder.setPositiveButton("我再想想", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showPolicyDialog();
                        }
                    });
                    alertDialogBuilder.setNegativeButton("不同意并退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                    alertDialogBuilder.show();
                }
            });
            alertDialogBuilder.show();
        }
    }

    /**
     * 拉取广告数据.
     */
    private void loadStartupData() {
        // This activity is passed as the Logger, so the ad result comes back through logWarning
        // below.
        AdRequest adRequest = new AdRequest(null, this);
        adRequest.getAdPictures();
    }

    /**
     * 处理登录协议.
     */
    private void handleLoginDeepLink() {
        Intent intent = getIntent();
        String action = intent.getAction();
        // Only VIEW intents whose URI path is exactly /login are handled; the loginName and
        // loginPwd query parameters supply the credentials.
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = intent.getData();
            if (uri != null && "/login".equals(uri.getPath())) {
                String loginName = uri.getQueryParameter("loginName");
                // If the user is already logged in with the same phone number, nothing is recorded
                // as pending. A null loginName never matches here, so it is stored as pending.
                if (AppHelper.isLoggedIn() &&
                        UserInfoCache.getLoginInfo().getCloudUserPhoneNumber().equals(loginName)) {
                    return;
                }
                // The fields are static so GuideActivity can read hasPendingLogin. Setting the
                // flag sends proceedAfterPolicy down the no-ad route to guide or login.
                pendingLoginName = loginName;
                pendingLoginPassword = uri.getQueryParameter("loginPwd");
                hasPendingLogin = true;
            }
        }
    }

    /**
     * 用户同意隐私政策后则允许App继续执行.
     */
    private void proceedAfterPolicy() {
        // The flag is set first so later onNewIntent calls also parse deep links. The libraries
        // are initialised before the ad request is made.
        policyAccepted = true;
        AppHelper.initUmeng(getApplication());
        AppHelper.initShareSdk(getApplication());
        AppHelper.initLibraries();
        loadStartupData();
        AppHelper.initTracking(getApplication());
        // A logged-in user without a pending login gets the ad when a local image path is cached,
        // otherwise guide or home. Everyone else gets guide or login.
        if (AppHelper.isLoggedIn() && !hasPendingLogin) {
            String adImgFilePath = PreferenceHelper.getInstance().get(SP_IMAGE_FILE_LOCAL_PATH, "");
            if (!StringUtils.isEmpty(adImgFilePath)) {
                scheduleNavigation(ACTION_SHOW_AD_SCREEN, adImgFilePath);
            } else {
                navigateAfterAdCheck();
            }
        } else {
            navigateWithoutAd();
        }
    }

    private void bindViews() {
        adImageView = findViewById(R.id.imageView_ad);
        skipCountdownText = findViewById(R.id.textView_skip_countdown);
    }

    /**
     * 当前用户隐私保护协议是否已经认可.
     *
     * @return true-已同意, false-不同意
     */
    private static boolean isPolicyAccepted() {
        // The default of 0 means a fresh install is not accepted. The method runs during class
        // initialisation through the policyAccepted field, so PreferenceHelper must already be
        // usable when this class is first loaded.
        int currentVersionCode = PreferenceHelper.getInstance().get(SP_CURRENT_APP_POLICY_VERSION_CODE, 0);
        return currentVersionCode == POLICY_VERSION;
    }

    /**
     * 检测用户是否需要引导页.
     *
     * @return true-需要, false-不需要
     */
    private boolean needsGuide() {
        int currentVersionCode = PreferenceHelper.getInstance().get(SP_CURRENT_APP_GUIDE_VERSION_CODE, 0);
        // The guide keeps showing until GuideActivity.enter writes 1 under this same key.
        return currentVersionCode != 1;
    }

    /**
     * 未登录或有待登录信息时的跳转.
     */
    private void navigateWithoutAd() {
        // For a user who is not logged in or has a pending login, the post-guide target is login
        // rather than home.
        if (needsGuide()) {
            scheduleNavigation(ACTION_TO_GUIDES);
        } else {
            scheduleNavigation(ACTION_TO_LOGIN);
        }
    }

    /**
     * 已登录但没有本地广告图片时的跳转.
     */
    private void navigateAfterAdCheck() {
        // Reached only when logged in without a pending login and with no cached ad image; the
        // step is still posted with the one-second delay.
        if (needsGuide()) {
            scheduleNavigation(ACTION_TO_GUIDES);
        } else {
            scheduleNavigation(ACTION_TO_HOME);
        }
    }

    /**
     * 在倒计时结束后跳转到下一个界面.
     */
    private void navigateAfterCountdown() {
        // Unlike the two methods above, this navigates immediately instead of posting, because it
        // is called from the timer, the skip button, the image-load failure and onResume.
        if (needsGuide()) {
            navigateTo(ACTION_TO_GUIDES);
        } else {
            navigateTo(ACTION_TO_HOME);
        }
    }

    /**
     * Every action runs 1000 ms later on the handler. For ACTION_SHOW_AD_SCREEN, args[0] must be
     * the local image path as a String; the other actions ignore args.
     */
    private void scheduleNavigation(final int type, final Object... args) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                switch (type) {
                    case ACTION_TO_GUIDES:
                    case ACTION_TO_LOGIN:
                    case ACTION_TO_HOME:
                        navigateTo(type);
                        break;
                    case ACTION_SHOW_AD_SCREEN:
                        DrawableRequestBuilder<String> builder = Glide.with(AppStartActivity.this.context)
                                .load((String) args[0]);
                        builder.error(R.drawable.ic_ad_default);
                        builder.placeholder(R.drawable.ic_ad_default);
                        // Both disk and memory caching are off, so a newer adImg.jpg saved at the
                        // same path is read from the file instead of a stale cached copy.
                        builder.diskCacheStrategy(DiskCacheStrategy.NONE);
                        builder.skipMemoryCache(true);
                        builder.into(new GlideDrawableImageViewTarget(adImageView) {
                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                super.onLoadFailed(e, errorDrawable);
                                // 错误回调，清除广告缓存后跳转界面
                                PreferenceHelper.getInstance().put(SP_IMAGE_FILE_LOCAL_PATH, "");
                                // Clearing the remote path as well makes the next logWarning see a
                                // mismatch and download the picture again, and the empty local
                                // path skips the ad on the next launch.
                                PreferenceHelper.getInstance().put(SP_IMAGE_FILE_REMOTE_PATH, "");
                                navigateAfterCountdown();
                            }

                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                super.onResourceReady(resource, glideAnimation);
                                // 图片加载完成后显示跳过按钮，同时开始倒计时
                                skipCountdownText.setVisibility(View.VISIBLE);
                                // The skip label and countdown appear only after the image is
                                // ready; on failure the screen navigates straight away instead.
                                countdownTimer.start();
                            }
                        });
                        break;
                }
            }
        }, 1000);
    }

    private void navigateTo(int type) {
        switch (type) {
            case ACTION_TO_LOGIN:
                // The login and guide targets finish this screen after starting the next one; the
                // home case only calls FileOpener.openMainActivity.
                startActivity(new Intent(context, PwdLoginActivity.class));
                finish();
                break;
            case ACTION_TO_GUIDES:
                startActivity(new Intent(context, GuideActivity.class));
                finish();
                break;
            case ACTION_TO_HOME:
                FileOpener.openMainActivity(this);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Before consent, deep links are ignored, and the pending fields keep whatever values they
        // already hold.
        if (policyAccepted) {
            handleLoginDeepLink();
        }
        // When the launch intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT and no login is pending,
        // the activity finishes before any layout is set. A pending deep-link login goes through
        // the normal start flow instead.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            if (!hasPendingLogin) {
                finish();
                return;
            }
        }
        setContentView(R.layout.activity_app_start);

        bindViews();

        showPolicyDialog();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer and removing every queued handler message stops navigation from
        // firing after this activity is gone.
        countdownTimer.cancel();
        // 清除掉还未执行的任务
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Runs the same deep-link check as onCreate when a new intent arrives, again only after
        // consent.
        if (policyAccepted) {
            handleLoginDeepLink();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set by the early exit in onTick, so a return to this screen after the countdown routes
        // onward again.
        if (countdownFinished) {
            navigateAfterCountdown();
        }
    }

    @Override
    public void logInfo(String requestGroup, String requestId, Object... args) {

    }

    @Override
    public void logWarning(String requestGroup, String requestId, Object... args) {
        // args[0] must be an AppAdPictureBean.DataBean. An empty picture URL clears both cached
        // paths, so no ad shows next launch. A URL different from the stored one is downloaded to
        // adImg.jpg, and the same URL does nothing.
        AppAdPictureBean.DataBean bean = (AppAdPictureBean.DataBean) args[0];
        final String picUrlInLocal = (String) PreferenceHelper.getInstance().get(SP_IMAGE_FILE_REMOTE_PATH, "");
        String picUrlInRemote = bean.getAdUrl().getAdPicUrl();
        if (StringUtils.isEmpty(picUrlInRemote)) {
            PreferenceHelper.getInstance().put(SP_IMAGE_FILE_LOCAL_PATH, "");
            PreferenceHelper.getInstance().put(SP_IMAGE_FILE_REMOTE_PATH, "");
        } else if (!picUrlInRemote.equals(picUrlInLocal)) {
            File outputDir = FileUtils.getAppDir();
            // When the app directory is unavailable, the download is skipped and the stored paths
            // are left as they are.
            if (outputDir != null) {
                ImageSaver.getInstance().saveImage(context, picUrlInRemote,
                        new File(outputDir.getAbsolutePath() + File.separator + "adImg.jpg"),
                        new ImageSaver.SaveCallback() {
                            @Override
                            public void onSaved(String fileRemotePath, File fileLocalPath) {
                                // The paths are written only on a successful save; the local path
                                // is what proceedAfterPolicy reads on the next launch.
                                PreferenceHelper.getInstance().put(SP_IMAGE_FILE_LOCAL_PATH, fileLocalPath.getAbsolutePath());
                                PreferenceHelper.getInstance().put(SP_IMAGE_FILE_REMOTE_PATH, fileRemotePath);
                            }

                            @Override
                            public void onSaveFailed(String fileRemotePath, File fileLocalPath) {

                            }
                        });
            }
        }

    }

    @Override
    public void logRequestError(String requestGroup, Request request, Exception e, Object... args) {

    }

    @Override
    public boolean useToolbar() {
        return false;
    }

    /**
     * 跳过广告按钮点击事件.
     *
     * @param view 当前点击跳过事件所在的View
     */
    public void skipAd(View view) {
        // Disabling the view first keeps repeated taps from navigating more than once.
        view.setEnabled(false);
        countdownTimer.cancel();
        navigateAfterCountdown();
    }

}
