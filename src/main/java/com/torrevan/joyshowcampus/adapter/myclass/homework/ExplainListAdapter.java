/*
 * Shows a homework's explanation videos as a list for either the publish screen or the viewing
 * screen, and each constructor fixes which screen it serves. Tapping a row stores its position,
 * shows a loading dialog and asks FileManagerRequest for the resource's file info. That request is
 * given this adapter as its Logger, and the three Logger callbacks react only to
 * ApiUrls.resourceUrl. Each of them dismisses the loading dialog. An error shows a network-failure
 * snackbar, an info result shows its text, and a warning plays the video whose address arrives in
 * its first extra argument. On the publish screen each row also gets a delete button, which
 * removes the video after the user confirms.
 */
package com.torrevan.joyshowcampus.adapter.myclass.homework;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.adapter.base.BaseListAdapter;
import com.torrevan.joyshowcampus.adapter.base.ListItemHolder;
import com.torrevan.joyshowcampus.bean.myclass.homework.ExplainGetBean;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.engine.util.FileOpener;
import com.torrevan.joyshowcampus.request.filemanager.FileManagerRequest;
import com.torrevan.joyshowcampus.view.activity.myclass.homework.PublishHomeworkActivity;
import com.torrevan.joyshowcampus.view.activity.myclass.homework.ShowHomeworkActivity;
import com.torrevan.library.dialog.AlertDialogHelper.AlertDialogBuilder;
import com.torrevan.library.dialog.LoadingDialogManager;
import com.torrevan.library.helper.StringUtils;
import com.torrevan.library.helper.ToastUtil;

import java.util.List;

import okhttp3.Request;

/**
 * 作业讲解列表适配器
 */
public class ExplainListAdapter extends BaseListAdapter<ExplainGetBean.DataBean> implements Logger {
    /**
     * Only one of publishActivity and showActivity is set, chosen by the constructor used. The
     * other stays null, so code reaches each one only after checking which screen the context is.
     */
    private PublishHomeworkActivity publishActivity;
    private ShowHomeworkActivity showActivity;
    private FileManagerRequest presenter;
    /**
     * Written when a row is tapped and read later by downloadResource and logWarning, which act on
     * the item found at this index when they run.
     */
    private int clickedPosition;

    public ExplainListAdapter(PublishHomeworkActivity context, List<ExplainGetBean.DataBean> items, int layoutResId) {
        super(context, items, layoutResId);
        this.publishActivity = context;
        // Passing this makes the adapter the Logger for the request, and the results come back
        // through the log methods below.
        presenter = new FileManagerRequest(context, this);
    }

    public ExplainListAdapter(ShowHomeworkActivity context, List<ExplainGetBean.DataBean> items, int layoutResId) {
        super(context, items, layoutResId);
        this.showActivity = context;
        presenter = new FileManagerRequest(context, this);
    }

    /**
     * 请求讲解视频资源
     */
    private void downloadResource() {
        // The dialog shown here is dismissed in whichever of the three callbacks handles the
        // resourceUrl result.
        LoadingDialogManager.getInstance().show(context);
        RequestParams params = new RequestParams();
        // The storage server ID and file URI of the tapped item are the two parameters that
        // identify the video to fetch.
        params.put("storageServerGUID", items.get(clickedPosition).getStorageServerID());
        params.put("resourceUri", items.get(clickedPosition).getFileUri());
        presenter.getFileInfoString(params);
    }

    @Override
    public void logRequestError(String logFlag, Request request, Exception e, Object... objArr) {
        // Callbacks for any other URL are ignored, and in that case the loading dialog stays as it
        // is.
        if (logFlag.equals(ApiUrls.resourceUrl)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbarRes(context, R.string.network_request_failed);
        }
    }

    @Override
    public void logInfo(String logFlag, String resultString, Object... objArr) {
        if (logFlag.equals(ApiUrls.resourceUrl)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbar(context, resultString);
        }
    }

    @Override
    public void logWarning(String logFlag, String warningString, Object... objArr) {
        if (logFlag.equals(ApiUrls.resourceUrl)) {
            LoadingDialogManager.getInstance().dismiss();
            // The first extra argument is turned into a string with String.valueOf and used as the
            // video address. The tapped item's title names the video, and the context must be an
            // Activity for the cast to succeed.
            FileOpener.playVideo((Activity) context, String.valueOf(objArr[0]), items.get(clickedPosition).getTitle());
        }
    }


    @Override
    public void convert(ListItemHolder helper, final ExplainGetBean.DataBean item, View contextView, final int position) {
        helper.setText(R.id.video_title, item.getTitle());
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is saved before any request starts, so the asynchronous callbacks
                // can find the same item again.
                clickedPosition = position;
                // On the publish screen the video loads straight away. On the viewing screen the
                // action button label decides: three purchase or membership labels show a prompt
                // instead, and the empty label of a viewer who may watch loads the video.
                if (context instanceof PublishHomeworkActivity) {
                    downloadResource();
                } else if (context instanceof ShowHomeworkActivity) {
                    if (showActivity.actionButton.getText().equals("云课堂购买")) {
                        ToastUtil.makeSnackbar(context, "您尚未购买此课程，请先到云课堂购买后观看视频讲解哦");
                    } else if (showActivity.actionButton.getText().equals("开通会员")) {
                        ToastUtil.makeSnackbar(context, "您尚未开通会员，请先开通会员后观看视频讲解哦");
                    } else if (showActivity.actionButton.getText().equals("立即购买")) {
                        ToastUtil.makeSnackbar(context, "您尚未购买此课程，请先购买后观看视频讲解哦");
                    } else if (StringUtils.isEmpty(showActivity.actionButton.getText().toString())) {
                        // A label that matches none of the three prompts and is not empty does
                        // nothing when the row is tapped.
                        downloadResource();
                    }
                }
            }
        });
        // Only the publish screen can remove videos. The viewing screen hides the delete button so
        // that rows never show it there.
        if (context instanceof PublishHomeworkActivity) {
            helper.showView(R.id.video_delete);
            helper.setOnClickListener(R.id.video_delete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialogBuilder builder = new AlertDialogBuilder(publishActivity);
                    builder.setMessage("确定要删除这个视频吗？");
                    builder.setPositiveButton(R.string.dialog_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 刷新界面显示发布作业格式的布局
                            items.remove(item);
                            // The item is removed from the adapter's own list, and then that list
                            // is passed back to setItems to refresh the rows.
                            setItems(items);
                            // After a delete the publish screen shows its add-video hint again and
                            // lets the user add a video once more.
                            publishActivity.addVideoHint.setVisibility(View.VISIBLE);
                            publishActivity.addVideoLayout.setEnabled(true);
                        }
                    });
                    // Passing null as the cancel listener means cancel removes nothing.
                    builder.setNegativeButton(R.string.dialog_cancel, null);
                    builder.show();
                }
            });
        } else if (context instanceof ShowHomeworkActivity) {
            helper.hideView(R.id.video_delete);
        }
    }
}
