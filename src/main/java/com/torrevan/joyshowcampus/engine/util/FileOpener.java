/*
 * Opens files and screens for the app. getFileUri turns a local path into a Uri that other apps
 * can read. openDocument picks a MIME type from the file extension and hands the file to an
 * outside viewer. viewFile looks for the file by name in the cache directory and opens it, or else
 * starts the download screen, asking the user first when the network type is 0. The other methods
 * start the file manager, the video player or a fresh main screen with their intent extras. No
 * method keeps state, and each needs an Activity or Context to start from.
 */
package com.torrevan.joyshowcampus.engine.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.view.activity.MainActivity;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.joyshowcampus.view.activity.common.PublicVideoPlayerActivity;
import com.torrevan.joyshowcampus.view.activity.common.dialog.DownloadDocDialogActivity;
import com.torrevan.joyshowcampus.view.activity.mine.filemanager.FileManagerActivity;
import com.torrevan.library.dialog.AlertDialogHelper;
import com.torrevan.library.helper.FileUtils;
import com.torrevan.library.helper.NetworkUtils;
import com.torrevan.library.helper.ToastUtil;

import java.io.File;
import java.util.List;

public class FileOpener {
    //Android 7.0文件的读写权根Uri.parse("file://+filePath") 会报错,报出file Url not Exposed的错误
    //Android 7.0获取文件的URI
    public static Uri getFileUri(Context context,String filePath,Intent intent){
        // From Android N on, the path is wrapped by FileProvider under a fixed authority.
        // getUriForFile throws IllegalArgumentException when that authority has no provider or the
        // file lies outside the provider's configured paths, and openDocument's catch turns that
        // into a failure toast.
        Uri fileUri;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = FileProvider.getUriForFile(context, "com.torrevan.joyshowcampus.fileProvider", new File(filePath));
            // When an intent is given, read and write grant flags are added to it, and each
            // package whose activity resolves the intent with MATCH_DEFAULT_ONLY also gets an
            // explicit grant on the Uri. A null intent returns the Uri with no grants.
            if(intent!=null){
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    context.grantUriPermission(packageName, fileUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            }
        } else {
            fileUri = Uri.parse("file://" + filePath);
        }
        return fileUri;
    }

    /**
     * Starts the download dialog screen with the URL, plus the file name FileUtils takes from it
     * as TITLE.
     */
    private static void openDownloadDialog(Activity activity, String url) {
        Intent intent = new Intent(activity, DownloadDocDialogActivity.class);
        intent.putExtra("URL", url);
        intent.putExtra("TITLE", FileUtils.getFileName(url));
        activity.startActivity(intent);
    }

    /**
     * 进入文件管理器界面
     */
    public static void openFileManager(Activity activity, String type) {
        // ENTER_TYPE carries the caller's type string unchanged to the file manager screen.
        Intent intent = new Intent(activity, FileManagerActivity.class);
        intent.putExtra("ENTER_TYPE", type);
        activity.startActivity(intent);
    }

    public static void openMainActivity(Activity context) {
        Intent newIntent = new Intent(context, MainActivity.class);
        // CLEAR_TASK together with NEW_TASK ends every activity in the task before MainActivity
        // starts, so it becomes the only screen and Back cannot return to the earlier ones.
        newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(newIntent);
    }

    /**
     * 打开文档
     * FLAG_ACTIVITY_NEW_TASK 一般用来在application中执行启动activity
     */
    public static void openDocument(Activity activity, String url) {
        // Extensions are compared exactly with equals, so an upper-case "PDF" takes the final else
        // branch. Each matched branch builds the same VIEW intent and differs only in MIME type
        // and in the name shown in the failure toast.
        if (FileUtils.getExtension(url).equals("pdf")) {
            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                // NEW_TASK lets the outside viewer run in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The intent is passed in so getFileUri can add the grant flags and grant the Uri
                // to resolving packages, and this happens before the data and type are set.
                Uri fileUri = FileOpener.getFileUri(activity, url, intent);
                intent.setDataAndType(fileUri, "application/pdf");
                activity.startActivity(intent);
            } catch (Exception e) {
                // Any exception is logged and shown as the open_file_failed text filled in with
                // the type name. This covers ActivityNotFoundException when no app handles the
                // type, and FileProvider rejecting the path.
                e.printStackTrace();
                ToastUtil.showShortToast(activity, String.format(activity.getString(R.string.open_file_failed), "pdf"));
            }
        } else if (FileUtils.getExtension(url).equals("ppt")) {
            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri uri = FileOpener.getFileUri(activity, url, intent);
                intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showShortToast(activity, String.format(activity.getString(R.string.open_file_failed), "ppt"));
            }
        } else if (FileUtils.getExtension(url).equals("pptx")) {
            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri fileUri = FileOpener.getFileUri(activity, url, intent);
                // A pptx file is named "ppt" in the toast, as docx is named "doc" below.
                intent.setDataAndType(fileUri, "application/vnd.openxmlformats-officedocument.presentationml.presentation");
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showShortToast(activity, String.format(activity.getString(R.string.open_file_failed), "ppt"));
            }
        } else if (FileUtils.getExtension(url).equals("docx")) {
            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri fileUri = FileOpener.getFileUri(activity, url, intent);
                intent.setDataAndType(fileUri, "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showShortToast(activity, String.format(activity.getString(R.string.open_file_failed), "doc"));
            }
        } else if (FileUtils.getExtension(url).equals("doc")) {
            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri fileUri = FileOpener.getFileUri(activity, url, intent);
                intent.setDataAndType(fileUri, "application/msword");
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showShortToast(activity, String.format(activity.getString(R.string.open_file_failed), "doc"));
            }
        } else if (FileUtils.getExtension(url).equals("txt")) {
            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri fileUri = FileOpener.getFileUri(activity, url, intent);
                intent.setDataAndType(fileUri, "text/plain");
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showShortToast(activity, String.format(activity.getString(R.string.open_file_failed), "txt"));
            }
        } else {
            // Any other extension, including none, only shows a failure toast and starts no
            // intent.
            ToastUtil.showShortToast(activity, "文件打开失败");
        }
    }

    /**
     * 使用本地文件或者下载的提示
     */
    public static void viewFile(final BaseActivity activity, final String url) {
        // A null cache directory ends the call with the no_sd_card toast.
        File cacheDir = FileUtils.getCacheDir();
        //如果说缓存不存在，说明缓存还没有挂载
        if (cacheDir == null) {
            ToastUtil.showShortToast(activity, activity.getString(R.string.no_sd_card));
        } else {
            //如果说能取到缓存，在缓存中找到文件列表，看是否有与之相同的，有直接打开，没有的话下载
            File[] files = cacheDir.listFiles();
            // Only the top level of the cache directory is searched, and the first file whose name
            // equals the name taken from the url is opened before returning. For example, a url
            // ending in notes.pdf opens cacheDir/notes.pdf when that file exists.
            for (int i = 0; i < files.length; i++) {
                if (FileUtils.getFileName(url).equals(files[i].getName())) {
                    openDocument(activity, files[i].getAbsolutePath());
                    return;
                }
            }
            //缓存中没有这个文件，说明本地也没有，需要重新下载
            //如果当前也不是wifi网络，需要提示用户是否还要继续下载
            if (NetworkUtils.getNetworkType(activity) == 0) {
                AlertDialogHelper.AlertDialogBuilder builder = new AlertDialogHelper.AlertDialogBuilder(activity);
                builder.setMessage("当前为非wifi网络，是否要继续查看文件？");
                builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        openDownloadDialog(activity, url);
                    }
                });
                // The negative button's listener is empty, so choosing it only closes the dialog.
                builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
                builder.show();
            } else {
                openDownloadDialog(activity, url);
            }
        }
    }

    /**
     * 播放视频
     */
    public static void playVideo(Activity activity, String videoUrl, String title) {
        // The video screen reads the url and courseName extras, and title is passed as courseName.
        Intent intent = new Intent(activity, PublicVideoPlayerActivity.class);
        intent.putExtra("url", videoUrl);
        intent.putExtra("courseName", title);
        activity.startActivity(intent);
    }
}
