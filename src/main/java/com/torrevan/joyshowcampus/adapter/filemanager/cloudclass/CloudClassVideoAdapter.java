/*
 * Lists a class's recorded videos, one row each, showing title, start time, length in minutes and
 * a storage-state label, and lets the user ask for a temporary recording to be kept permanently.
 * Rows read from the static CloudClassVideoFragment.recordedVideos list captured at construction.
 * Tapping a row opens the fragment's edit screen. Tapping the label on a state "0" row builds
 * request parameters in moveToForever and passes them to a FileManagerRequest. That request
 * reports back through this class's Logger callbacks, which dismiss the loading dialog and, on the
 * warning path, reload the parent fragment's video list.
 */
package com.torrevan.joyshowcampus.adapter.filemanager.cloudclass;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.mine.filemanager.video.VideoListAndSpaceUsageBean;
import com.torrevan.joyshowcampus.bean.mine.filemanager.video.fromclass.SevenToForeverBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.request.filemanager.FileManagerRequest;
import com.torrevan.joyshowcampus.view.activity.mine.filemanager.FileManagerActivity;
import com.torrevan.joyshowcampus.view.fragment.mine.filemanager.video.fromclass.CloudClassVideoFragment;
import com.torrevan.library.dialog.AlertDialogHelper;
import com.torrevan.library.dialog.LoadingDialogManager;
import com.torrevan.library.helper.LogUtil;
import com.torrevan.library.helper.StringUtils;
import com.torrevan.library.helper.ToastUtil;

import java.util.List;

import okhttp3.Request;

public class CloudClassVideoAdapter extends BaseAdapter implements Logger {

    /**
     * Built with this adapter as its Logger, so replies to its requests arrive in logRequestError,
     * logInfo and logWarning below.
     */
    private FileManagerRequest presenter;

    /**
     * Holds the same list object as CloudClassVideoFragment.recordedVideos at construction time;
     * if that static field is later given a new list, this adapter keeps showing the old one.
     */
    private List<VideoListAndSpaceUsageBean.DataBean.RecordedVideosBean> recordedVideos;
    private CloudClassVideoFragment fragment;
    private FileManagerActivity activity;


    public CloudClassVideoAdapter(CloudClassVideoFragment fragment, FileManagerActivity activity) {
        this.fragment = fragment;
        this.presenter = new FileManagerRequest(fragment, this);
        recordedVideos = CloudClassVideoFragment.recordedVideos;
        this.activity = activity;
    }

    @Override
    public Object getItem(int position) {
        return recordedVideos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        // The list must be non-null before the ListView first asks for the count.
        return recordedVideos.size();

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A new row inflates the layout and caches its views in a ViewHolder tag; a recycled row
        // reuses the cached views, so every view state must be set again below.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_video_from_class, null);
            viewHolder = new ViewHolder();

            viewHolder.titleView = convertView.findViewById(R.id.tv_item_video_title);
            viewHolder.startTimeView = convertView.findViewById(R.id.tv_item_video_start_time);
            viewHolder.intervalView = convertView.findViewById(R.id.tv_item_video_interval);
            viewHolder.foreverView = convertView.findViewById(R.id.tv_item_video_from_class_forever);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Set again on every bind because a recycled row may have belonged to another position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.openVideoEdit(position, fragment);
            }
        });
        String title = recordedVideos.get(position).getTitle();
        // An empty title hides the view; the else branch makes it visible again because a recycled
        // row may still be hidden.
        if (StringUtils.isEmpty(title)) {
            viewHolder.titleView.setVisibility(View.GONE);
        } else {
            viewHolder.titleView.setVisibility(View.VISIBLE);
            viewHolder.titleView.setText(title);
        }
        String startTime = recordedVideos.get(position).getStartTime();
        viewHolder.startTimeView.setText(startTime);
        // A timeInterval of 45, for example, shows as "45分钟" (45 minutes).
        viewHolder.intervalView.setText(recordedVideos.get(position).getTimeInterval() + "分钟");
        // The forever code picks the label: "1" is already permanent, "2" is being transferred,
        // "0" can be converted. The "1" and "2" branches clear the click listener so a recycled
        // "0" row does not keep it. Any other code leaves the label as last bound.
        if (recordedVideos.get(position).getForever().equals("1")) {
            viewHolder.foreverView.setText("永久保存");
            viewHolder.foreverView.setTextColor(activity.getResources().getColor(R.color.font_black_66));
            viewHolder.foreverView.setBackgroundColor(activity.getResources().getColor(R.color.bg_gray_F2));
            viewHolder.foreverView.setOnClickListener(null);
        } else if (recordedVideos.get(position).getForever().equals("2")) {
            viewHolder.foreverView.setText("转存中");
            viewHolder.foreverView.setTextColor(activity.getResources().getColor(R.color.bg_gray_F2));
            viewHolder.foreverView.setVisibility(View.VISIBLE);
            viewHolder.foreverView.setBackgroundColor(activity.getResources().getColor(R.color.ly_yellow_fa));
            viewHolder.foreverView.setOnClickListener(null);
        } else if (recordedVideos.get(position).getForever().equals("0")) {
            viewHolder.foreverView.setText("转永久");
            viewHolder.foreverView.setTextColor(activity.getResources().getColor(R.color.bg_gray_F2));
            viewHolder.foreverView.setVisibility(View.VISIBLE);
            viewHolder.foreverView.setBackgroundColor(activity.getResources().getColor(R.color.ly_blue_33));
            viewHolder.foreverView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is read when the click happens, using the position captured at bind
                    // time.
                    VideoListAndSpaceUsageBean.DataBean.RecordedVideosBean recordedVideo = recordedVideos.get(position);
                    LogUtil.log("TeachingCameraGUID", recordedVideo.getTeachingCameraGUID());
                    // A camera GUID that is empty or only one character long counts as no lectern
                    // recording: a message says it cannot be made permanent, and no request is
                    // sent.
                    if (StringUtils.isEmpty(recordedVideo.getTeachingCameraGUID()) || recordedVideo.getTeachingCameraGUID().length() <= 1)
                        ToastUtil.makeSnackbar(activity, "讲台录像不存在，无法转成永久视频");
                    else
                        moveToForever(recordedVideo);
                }
            });
        }
        return convertView;
    }

    private void moveToForever(VideoListAndSpaceUsageBean.DataBean.RecordedVideosBean recordedVideo) {
        // Shown here and dismissed by whichever sevenToForeverUrl callback answers the request.
        LoadingDialogManager.getInstance().show(activity);
        RequestParams params = new RequestParams();
        params.put("teacherGUID", recordedVideo.getTeacherGUID());
        params.put("schoolGUID", UserInfoCache.getCurRoleInfo().getSchoolId());
        String startTime;
        String endTime;
        // If the camera recording is already cut ("1"), the extended start and end times are sent;
        // otherwise the class's own start and end times are sent.
        if ("1".equals(recordedVideo.getTeachingCameraAlreadyCutted())) {
            startTime = recordedVideo.getExtendedStartTime();
            endTime = recordedVideo.getExtendedEndTime();
        } else {
            startTime = recordedVideo.getStartTime();
            endTime = recordedVideo.getEndTime();
        }
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("cameraGUID", recordedVideo.getTeachingCameraGUID());
        params.put("courseVideoGUID", recordedVideo.getCourseVideoGUID());

        // Returns before the server answers; the result comes back through the Logger callbacks.
        presenter.getSevenToForever(params);
    }

    @Override
    public void logRequestError(String url, Request request, Exception e, Object... params) {
        // Only sevenToForeverUrl replies are handled; replies for any other URL are ignored.
        if (ApiUrls.sevenToForeverUrl.equals(url)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbarRes(activity, R.string.network_error);
        }
    }

    @Override
    public void logInfo(String url, String info, Object... params) {
        if (ApiUrls.sevenToForeverUrl.equals(url)) {
            LoadingDialogManager.getInstance().dismiss();
            // params[0] must be a SevenToForeverBean.DataBean. Type 1 opens a dialog saying
            // storage space is short, with a button that clicks the activity's buy button. Types 2
            // and 3 show the network error. Any other type shows nothing.
            SevenToForeverBean.DataBean bean = (SevenToForeverBean.DataBean) params[0];
            int type = bean.getType();
            if (type == 1) {
                AlertDialogHelper.AlertDialogBuilder builder = new AlertDialogHelper.AlertDialogBuilder(activity);
                builder.setMessage("您的存储空间不足");
                builder.setPositiveButton("购买存储空间", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.buyButton.callOnClick();
                    }
                });
                // Cancel has no action of its own; it only closes the dialog.
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();
            } else if (type == 2) {
                ToastUtil.makeSnackbarRes(activity, R.string.network_error);
            } else if (type == 3) {
                ToastUtil.makeSnackbarRes(activity, R.string.network_error);
            }
        }
    }

    @Override
    public void logWarning(String url, String warning, Object... extra) {
        // The warning branch shows the server's text and then reloads the list through the parent
        // fragment, so the row's new storage state is fetched again from the server.
        if (ApiUrls.sevenToForeverUrl.equals(url)) {
            ToastUtil.makeSnackbar(activity, warning);
            LoadingDialogManager.getInstance().dismiss();
            fragment.parentFragment.loadVideoList();
        }
    }

    /**
     * Caches the row's views in the convertView tag so they are not looked up again on each bind.
     */
    public class ViewHolder {
        private TextView titleView;
        private TextView startTimeView;
        private TextView intervalView;
        private TextView foreverView;

    }

}
