/*
 * Asks a version service whether a newer build of the app exists, then runs a chain of dialogs:
 * the update prompt, a course-race game dialog, a prompt dialog and finally a promotion web page.
 * checkUpdate stores the activity and the three flags, then requests the first version URL. The
 * listener callbacks then try the four URLs in a fixed order and receive the parsed version data.
 * That data is kept in versionData and read by every later dialog, so none of them can run before
 * a successful response. Preferences hold which version was already announced, the day the game
 * dialog last appeared and each "don't show again" choice. Choosing to update downloads the
 * package with a progress dialog and then opens the installer.
 */
package com.torrevan.joyshowcampus.engine.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.cloudclass.coursedetails.introduce.GetCarouselImageBean;
import com.torrevan.joyshowcampus.bean.mine.setting.update.AppVersionBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.JsBridge;
import com.torrevan.joyshowcampus.engine.request.RequestListener;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.request.mine.setting.AppVersionRequest;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.joyshowcampus.view.activity.common.webview.TransparentWebViewActivity;
import com.torrevan.joyshowcampus.view.activity.common.webview.WebViewActivity;
import com.torrevan.library.helper.DateUtils;
import com.torrevan.library.helper.FileUtils;
import com.torrevan.library.helper.Logger;
import com.torrevan.library.helper.PreferenceHelper;
import com.torrevan.library.helper.StringUtils;
import com.torrevan.library.helper.ToastUtil;
import com.torrevan.library.http.callback.FileDownloadCallback;

import java.io.File;

import okhttp3.Request;

public class AppUpdater implements RequestListener {

    /**
     * Static, so it is shared by every instance. checkUpdate resets it and logWarning sets it.
     * showUpdateDialog reads it to decide whether the cancel button is made visible.
     */
    public static boolean forcedUpdate = false;

    /**
     * The version info on the two version hosts, https first, then http, then the backup host.
     */
    private static final String VERSION_URL_HTTPS = versionUrl("https://app.school.example/");
    private static final String VERSION_URL_HTTP = versionUrl("http://app.school.example/");
    private static final String BACKUP_VERSION_URL_HTTPS = versionUrl("https://app.school-backup.example/");
    private static final String BACKUP_VERSION_URL_HTTP = versionUrl("http://app.school-backup.example/");

    /**
     * With the server setting that ApiUrls.getBaseUrl reads, each host becomes a path on that
     * server (e.g. ".../https/app.school.example/AppV2/..."), so the four stay apart.
     */
    private static String versionUrl(String host) {
        String server = System.getProperty("joyshowcampus.server");
        return (server == null ? host : server + host.replace("://", "/")) + "AppV2/AppGlobal/getAppVersionInfo";
    }

    /**
     * Created in checkUpdate and used for both the version requests and the package download, so
     * checkUpdate must run before any other method here.
     */
    private AppVersionRequest versionRequest;

    private String downloadUrl;             // 软件下载地址
    /**
     * Set only when the user taps update. installApk joins it with apkFileName, the same directory
     * and name the download callback writes to.
     */
    private String destDir;                 // 下载到本地的目录
    private String apkFileName = "joyshowcampus.apk";       // 下载到本地的文件名

    private ProgressDialog progressDialog;  // 下载进度条
    private AlertDialog updateDialog = null;

    private BaseActivity activity;
    /** 是否是从点击了 "版本更新" 而调用升级的， 否则是App 启动时自动调起的*/
    private boolean manualCheck;
    /** 是否不弹出游戏或广告对话框*/
    private boolean suppressPrompts;
    /** 是否忽略非强制的更新*/
    private boolean skipUpdateCheck;

    private AlertDialog gameDialog;
    private AlertDialog promptDialog;
    /**
     * Copied from the version data in logWarning and read only by openPromotionPage.
     */
    private String needPopup;
    private String pageUrl;

    /**
     * Last version data received. The game, prompt and update dialogs and the stored notice key
     * all read from it.
     */
    private AppVersionBean.DataBean versionData;

    /**
     * Last step of the dialog chain. It does nothing when needPopup is "0" or the URL is empty.
     * Otherwise it opens the page in a transparent web view, with the current role's user GUID and
     * the login phone number appended as a query.
     */
    private void openPromotionPage(){
        if(needPopup.equals("0") || StringUtils.isEmpty(pageUrl))
            return;

        Intent intent = new Intent(activity, TransparentWebViewActivity.class);
        intent.putExtra("URL",
                pageUrl + "?cloudUserGUID=" + UserInfoCache.getCurRoleInfo().getUserGUID() + "&cloudUserPhoneNumber=" + UserInfoCache.getLoginInfo().getCloudUserPhoneNumber());
        intent.putExtra("JS", true);
        activity.startActivity(intent);
    }

    /**
     * Each failed URL leads to the next one: primary https, primary http, backup https, backup
     * http. Only a failure of the last one shows the network snackbar. Other tags are ignored.
     */
    @Override
    public void logRequestError(String tag, Request request, Exception e, Object... extParams) {
        if (VERSION_URL_HTTPS.equals(tag)) {
            requestVersionInfo(VERSION_URL_HTTP);
        } else if (VERSION_URL_HTTP.equals(tag)) {
            requestVersionInfo(BACKUP_VERSION_URL_HTTPS);
        } else if(BACKUP_VERSION_URL_HTTPS.equals(tag)) {
            requestVersionInfo(BACKUP_VERSION_URL_HTTP);
        } else if(BACKUP_VERSION_URL_HTTP.equals(tag)) {
            ToastUtil.makeSnackbarRes(activity, R.string.text_bad_net);
        }
    }

    /**
     * Takes the same fallback path as a request error. Only on the last URL is the received text
     * shown to the user as it is.
     */
    @Override
    public void logInfo(String tag, String info, Object... extParams) {
        if (VERSION_URL_HTTPS.equals(tag)) {
            requestVersionInfo(VERSION_URL_HTTP);
        } else if (VERSION_URL_HTTP.equals(tag)) {
            requestVersionInfo(BACKUP_VERSION_URL_HTTPS);
        } else if(BACKUP_VERSION_URL_HTTPS.equals(tag)) {
            requestVersionInfo(BACKUP_VERSION_URL_HTTP);
        } else if(BACKUP_VERSION_URL_HTTP.equals(tag)) {
            ToastUtil.makeSnackbar(activity, info);
        }
    }

    @Override
    public void logWarning(String tag, String warning, Object... extParams) {
        // A successful version response. The DataBean arrives as the first extra parameter. Any
        // exception in this block, such as a failed cast, a non-numeric version code or missing
        // package info, ends in the bad-network snackbar.
        if (VERSION_URL_HTTP.equals(tag)
                || VERSION_URL_HTTPS.equals(tag)
                || BACKUP_VERSION_URL_HTTP.equals(tag)
                || BACKUP_VERSION_URL_HTTPS.equals(tag)) {
            try {
                versionData = (AppVersionBean.DataBean) extParams[0];

                needPopup = versionData.getNeedPopup();
                pageUrl = versionData.getUrl();

                String serverVersionCode = versionData.getVersionCode();
                // An empty version code ends the check silently, with no update dialog and no game
                // or prompt dialog.
                if (StringUtils.isEmpty(serverVersionCode)) {
                    return;
                }
                // A value such as "12a" throws NumberFormatException here, and the catch handles
                // it.
                int serverVC = Integer.parseInt(serverVersionCode);
                // 获取当前的版本
                int localVersionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;

                // Only a strictly greater server code counts as newer. Server 12 against local 11
                // takes the update branch; 11 against 11, or a lower server code, takes the
                // up-to-date branch.
                Logger.debug("Test", "localVersionCode===" + localVersionCode);
                Logger.debug("Test", "serverVersionCode===" + serverVC);

                // 比较版本号
                if ((serverVC > localVersionCode)) {
                    // The package is fetched as the version info names it, over https when it says so,
                    // whichever host answered.
                    downloadUrl = versionData.getDownloadUrl();
                    String updateDescription = versionData.getUpdateContent();
                    // 如果versionData.getForceUpdate()值为 "1" 则需要强制升级
                    if ("1".equals(versionData.getForceUpdate())) {
                        // A forced update is shown whatever skipUpdateCheck, manualCheck or an
                        // earlier notice say. The flag keeps the cancel button from being made
                        // visible.
                        forcedUpdate = true;
                        showUpdateDialog(updateDescription);
                    } else if (!skipUpdateCheck) {
                        // An optional update with skipUpdateCheck set shows nothing at all, not
                        // even the game or prompt dialog.
                        forcedUpdate = false;
                        // 是手动点击检查更新的，弹出更新对话框
                        if (manualCheck) {
                            // A manual check shows the dialog even when this version was already
                            // announced.
                            showUpdateDialog(updateDescription);
                        } else {
                            // 已通知了用户更新客户端，不再显示通知
                            if (PreferenceHelper.getInstance().get("has_notify_user_update_client" + versionData.getVersionCode(), Boolean.FALSE).booleanValue()) {
                                // 提示课程竞赛与更多广告
                                if (!suppressPrompts) {
                                    // The notice key includes the version code. If the user
                                    // dismissed the dialog for version 12, the key for 13 is still
                                    // unset, so the update dialog appears again when 13 is
                                    // released.
                                    showGameDialogOrPrompt();
                                }
                            } else {
                                showUpdateDialog(updateDescription);
                            }
                        }
                    }
                } else {
                    // Up to date: a manual check only confirms this, while an automatic check goes
                    // on to the game or prompt dialog.
                    if (manualCheck) {
                        ToastUtil.makeSnackbar(activity, "已经是最新版本啦");
                    } else {
                        // 提示课程竞赛与更多广告
                        if(!suppressPrompts) {
                            showGameDialogOrPrompt();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.makeSnackbarRes(activity, R.string.text_bad_net);
            }
        }
    }


    /**
     * 下载apk文件
     */
    private void downloadApk() {
        // Any earlier progress dialog is closed before a new one replaces it. The dialog cannot be
        // cancelled, so the user stays on it until the download succeeds or fails.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setTitle("正在下载");
        progressDialog.setMessage("请稍候...");
        progressDialog.show();
        versionRequest.requestWithCallback(downloadUrl, null, new FileDownloadCallback(destDir, apkFileName) {
            @Override
            public void onProgress(float progress) {
                // The callback reports a fraction from 0 to 1. 0.375 becomes 37 after truncation,
                // matching the dialog's default range of 0 to 100.
                int mProgress = (int) (100 * progress);
                progressDialog.setProgress(mProgress);
                Logger.debug("Test", "mProgress===" + mProgress);
            }

            @Override
            public void onError(Request request, Exception e) {
                // On failure the dialog chain goes on as if the update had been declined, unless
                // prompts are suppressed.
                progressDialog.dismiss();
                ToastUtil.makeSnackbarRes(activity, R.string.text_bad_net);
                if (!suppressPrompts) {
                    showGameDialogOrPrompt();
                }
            }

            @Override
            public void onResponse(File response) {
                Logger.debug("Test", "response===" + response);
                // The delivered File is not used; installApk rebuilds the same path from destDir
                // and apkFileName.
                progressDialog.dismiss();
                installApk();
            }
        });
    }


    /**
     * 从服务器端获取当前安装的最新的软件版本信息
     */
    private void requestVersionInfo(String tag) {
        // The URL string is passed as the tag, and the listener callbacks compare against it to
        // choose the next fallback. Class and school IDs come from the current role.
        RequestParams params = new RequestParams();
        params.put("deviceType", "0");
        params.put("classGUID", UserInfoCache.getCurRoleInfo().getClassId());
        params.put("schoolGUID", UserInfoCache.getCurRoleInfo().getSchoolId());
        versionRequest.getAppVersion(params, tag);
    }

    /**
     * 安装apk
     */
    private void installApk() {
        // Hands the downloaded file to the system installer through a VIEW intent with the
        // package-archive MIME type. The URI comes from FileOpener, which also receives the
        // intent.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        String filePath = destDir + File.separator + apkFileName;
        i.setDataAndType(FileOpener.getFileUri(activity, filePath, i), "application/vnd.android.package-archive");
        activity.startActivity(i);
    }

    /**
     * 弹出游戏对话框或广告对话框
     */
    private void showGameDialogOrPrompt() {
        // Without game info the chain goes straight to the prompt dialog.
        AppVersionBean.DataBean.GameInfoBean gameInfoBean = versionData.getGameInfo();
        if (gameInfoBean == null) {
            showPromptDialog();
            return;
        }

        String courseShowGameInActive = gameInfoBean.getCourseShowGameInActive();
        AppVersionBean.DataBean.GameInfoBean.CourseShowGameInfoBean courseShowGameInfoBean = gameInfoBean.getCourseShowGameInfo();
        String lastAlertTime = PreferenceHelper.getInstance().get("courserace_dialog_alert_lasttime", "");
        String curDate = DateUtils.getCurrentDate("yyyy-MM-dd");
        // The game dialog needs all four conditions: the user has not opted out, the game is
        // active ("1"), it has not been shown on today's yyyy-MM-dd date and its info is present.
        // Otherwise the prompt dialog is shown.
        if (!PreferenceHelper.getInstance().get("courserace_dialog_is_wantnot_alert", Boolean.FALSE).booleanValue() && "1".equals(courseShowGameInActive) && !curDate.equals(lastAlertTime) && courseShowGameInfoBean != null) {
            showCourseRaceDialog(courseShowGameInfoBean);
        } else {
            showPromptDialog();
        }
    }

    /**
     * 弹出课程竞赛对话框
     */
    private void showCourseRaceDialog(final AppVersionBean.DataBean.GameInfoBean.CourseShowGameInfoBean courseShowGameInfoBean) {
        // Today's date is stored when the dialog is shown, not when the user joins. This limits
        // the dialog to once per day whatever the user chooses.
        PreferenceHelper.getInstance().put("courserace_dialog_alert_lasttime", DateUtils.getCurrentDate("yyyy-MM-dd"));

        if (gameDialog != null) {
            gameDialog.dismiss();
        }
        // An earlier game dialog is closed first. The custom layout is set after show, and the
        // buttons can only be looked up after that.
        gameDialog = new AlertDialog.Builder(activity, R.style.dialogTransparent).create();
        gameDialog.setCancelable(true);
        gameDialog.show();
        gameDialog.setContentView(R.layout.dlg_courserace);
        //参加
        gameDialog.findViewById(R.id.dlg_btn_join).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gameDialog.dismiss();
                Intent intent = new Intent(activity, WebViewActivity.class);
                // The game page gets the login user GUID and whether the user has a teacher role.
                // A carousel bean built from the game info and game type "2" are also passed to
                // the web view.
                intent.putExtra("URL", courseShowGameInfoBean.getPageUrl() +
                        "?cloudUserGUID=" + UserInfoCache.getLoginInfo().getCloudUserGUID() +
                        "&haveTeacherRole=" + JsBridge.hasTeacher(activity));
                intent.putExtra("TITLE", courseShowGameInfoBean.getImageTitle());
                intent.putExtra("JS", true);
                GetCarouselImageBean.DataBean carouselImageBean = new GetCarouselImageBean.DataBean();
                carouselImageBean.setImageUrl(courseShowGameInfoBean.getImageUrl());
                carouselImageBean.setImageTitle(courseShowGameInfoBean.getImageTitle());
                intent.putExtra("carouselImageInfo", carouselImageBean);
                intent.putExtra("gameType", "2");//课程竞赛
                activity.startActivity(intent);
            }
        });

        //取消
        gameDialog.findViewById(R.id.dlg_courserace_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gameDialog.dismiss();
            }
        });

        // 不再提示
        CheckBox isWantNotAlertCheckbox = gameDialog.findViewById(R.id.dlg_courserace_checkbox_iswantnotalert);
        // The opt-out is saved at once on each toggle and read by showGameDialogOrPrompt on the
        // next check.
        isWantNotAlertCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceHelper.getInstance().put("courserace_dialog_is_wantnot_alert", isChecked);
            }
        });

        // dialog关闭后提示广告
        gameDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            // Every dismissal, including join and cancel, leads on to the prompt dialog.
            // dismissDialogs removes this listener first so that closing from outside does not
            // chain.
            @Override
            public void onDismiss(DialogInterface dialog) {
                // 提示广告
                showPromptDialog();
            }
        });
    }

    /**
     * 弹出广告对话框
     */
    private void showPromptDialog() {
        final AppVersionBean.DataBean.PromptInfoBean promptInfoBean = versionData.getPromptInfo();
        // A missing, inactive ("0"), untitled or empty prompt skips straight to the promotion
        // page.
        if (promptInfoBean == null ||
                "0".equals(promptInfoBean.getPromptInActive()) ||
                StringUtils.isEmpty(promptInfoBean.getTitle()) ||
                StringUtils.isEmpty(promptInfoBean.getBody())) {
            openPromotionPage();
            return;
        }

        // The opt-out is stored per prompt ID, so a prompt with a new ID is shown even after an
        // earlier one was declined.
        if (PreferenceHelper.getInstance().get("activity_dialog_is_wantnot_alert" + promptInfoBean.getPromptAID(), Boolean.FALSE).booleanValue()) {
            openPromotionPage();
            return;
        }

        if (promptDialog != null) {
            promptDialog.dismiss();
        }
        promptDialog = new AlertDialog.Builder(activity, R.style.dialogTransparent).create();
        promptDialog.setCancelable(true);
        promptDialog.show();
        promptDialog.setContentView(R.layout.dlg_prompt);

        // However this dialog closes, the promotion page follows.
        promptDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                openPromotionPage();
            }
        });

        TextView dlgPromptTitle = promptDialog.findViewById(R.id.dlg_tv_promptTitle);
        TextView dlgPromptBody = promptDialog.findViewById(R.id.dlg_tv_promptBody);
        Button dlgBtnIknow = promptDialog.findViewById(R.id.dlg_btn_iknow);
        CheckBox isWantNotAlertCheckbox = promptDialog.findViewById(R.id.dlg_checkbox_iswantnotalert);
        dlgPromptTitle.setText(promptInfoBean.getTitle());
        dlgPromptBody.setText(promptInfoBean.getBody());
        // The button keeps the layout's text unless the server supplies one.
        if (!StringUtils.isEmpty(promptInfoBean.getBtnText())) {
            dlgBtnIknow.setText(promptInfoBean.getBtnText());
        }
        dlgBtnIknow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptDialog.dismiss();
            }
        });
        isWantNotAlertCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceHelper.getInstance().put("activity_dialog_is_wantnot_alert" + promptInfoBean.getPromptAID(), isChecked);
            }
        });
    }

    /**
     * 显示更新对话框
     *
     * @param updateDescription 更新内容
     */
    private void showUpdateDialog(String updateDescription) {
        // Not cancellable, so the user must press update or, when it is visible, cancel.
        if (updateDialog != null) {
            updateDialog.dismiss();
        }
        updateDialog = new AlertDialog.Builder(activity, R.style.dialogTransparent).create();
        updateDialog.setCancelable(false);
        updateDialog.show();
        updateDialog.setContentView(R.layout.dlg_update);
        updateDialog.findViewById(R.id.dlg_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The notice is stored only when prompts are not suppressed. With suppressPrompts
                // set, a later automatic check will show this version's dialog again.
                updateDialog.dismiss();
                if (!suppressPrompts) {
                    // 记录用户已获知更新信息
                    PreferenceHelper.getInstance().put("has_notify_user_update_client" + versionData.getVersionCode(), Boolean.TRUE);
                    // 显示课程竞赛或广告
                    showGameDialogOrPrompt();
                }
            }

        });

        updateDialog.findViewById(R.id.dlg_btn_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDialog.dismiss();
                // When no download directory is available, the user sees a storage message and the
                // chain goes on instead of downloading.
                destDir = FileUtils.getDownloadDir();
                Logger.info("Test", "mDestApkDir=" + destDir);
                if (destDir == null) {
                    ToastUtil.makeSnackbar(activity, activity.getString(R.string.text_miss_exsd_tips));
                    if (!suppressPrompts) {
                        showGameDialogOrPrompt();
                    }
                } else {
                    downloadApk();
                }
            }
        });
        TextView updateContentTV = updateDialog.findViewById(R.id.dlg_txt_updatecontent);
        updateContentTV.setText(updateDescription);
        // The cancel button is made visible only for optional updates.
        if (!forcedUpdate) {
            updateDialog.findViewById(R.id.dlg_btn_cancel).setVisibility(View.VISIBLE);
        }
    }


    /**
     * 检查最新版本
     */
    public void checkUpdate(BaseActivity activity, boolean manualCheck, boolean suppressPrompts, boolean skipCheck) {
        // The entry point. It must run before the callbacks, because they use activity, the flags
        // and versionRequest. Each call resets forcedUpdate and starts again from the primary
        // https URL.
        this.activity = activity;
        this.manualCheck = manualCheck;
        this.suppressPrompts = suppressPrompts;
        this.skipUpdateCheck = skipCheck;

        versionRequest = new AppVersionRequest(activity, this);
        forcedUpdate = false;

        requestVersionInfo(VERSION_URL_HTTPS);
    }

    /**
     * The dismiss listeners on the game and prompt dialogs are cleared first, so closing them here
     * does not open the next dialog or the promotion page. The update and progress dialogs set no
     * dismiss listener.
     */
    public void dismissDialogs() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (updateDialog != null) {
            updateDialog.dismiss();
        }
        if (gameDialog != null) {
            gameDialog.setOnDismissListener(null);
            gameDialog.dismiss();
        }
        if (promptDialog != null) {
            promptDialog.setOnDismissListener(null);
            promptDialog.dismiss();
        }
    }
}
