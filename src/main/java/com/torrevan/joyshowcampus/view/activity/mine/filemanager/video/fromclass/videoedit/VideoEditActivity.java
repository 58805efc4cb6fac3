/*
 * Lists recorded lesson videos from the static CloudClassVideoFragment.recordedVideos, plays the
 * tapped one, and lets the user trim, annotate or delete the checked ones. loadVideo picks a
 * request chain from the video's forever flag and the camera mode (teacher or class). Each reply
 * arrives in logWarning, logInfo or logRequestError, which store playUrl and send messageHandler a
 * message whose what equals the request type: 1 plays the video, 2 fills currentVideo and opens
 * VideoCutActivity. shareId, ukToken, deviceGuid, coursewareUri and storageServerId are written
 * along that chain and read by the handler, so the chain must finish before its message is
 * handled.
 */
package com.torrevan.joyshowcampus.view.activity.mine.filemanager.video.fromclass.videoedit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.adapter.base.BaseListAdapter;
import com.torrevan.joyshowcampus.adapter.base.ListItemHolder;
import com.torrevan.joyshowcampus.bean.common.PlayUrlGetBean;
import com.torrevan.joyshowcampus.bean.mine.filemanager.video.VideoListAndSpaceUsageBean;
import com.torrevan.joyshowcampus.bean.mine.filemanager.video.fromclass.videoedit.ClassForeverVideoGetBean;
import com.torrevan.joyshowcampus.bean.myclass.common.PlayVedioInfoBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.request.filemanager.FileManagerRequest;
import com.torrevan.joyshowcampus.request.filemanager.videoedit.VideoEditRequest;
import com.torrevan.joyshowcampus.presenter.common.CampusVideoRequest;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.joyshowcampus.view.activity.mine.filemanager.video.fromclass.videoedit.videocut.VideoCutActivity;
import com.torrevan.joyshowcampus.view.fragment.mine.filemanager.video.fromclass.CloudClassVideoFragment;
import com.torrevan.library.dialog.AlertDialogHelper;
import com.torrevan.library.dialog.LoadingDialogManager;
import com.torrevan.library.helper.DateUtils;
import com.torrevan.library.helper.LogUtil;
import com.torrevan.library.helper.StringUtils;
import com.torrevan.library.helper.ToastUtil;
import com.ralviria.media.widget.ui.VideoMediaPlayerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 视频修建页面
 */

public class VideoEditActivity extends BaseActivity implements Logger, android.view.View.OnClickListener, VideoMediaPlayerView.PlayerViewCallback {

    /**
     * Video passed to the cut screen. It is static so it can be reached outside this instance. The
     * handler fills it just before starting VideoCutActivity, and onDestroy resets it to null.
     */
    public static VideoListAndSpaceUsageBean.DataBean.RecordedVideosBean currentVideo =null;

    /**
     * Each request object is built in onCreate with this as both context and Logger, so every
     * reply comes back through the log* callbacks, keyed by API name.
     */
    private VideoEditRequest videoEngine;
    private CampusVideoRequest teachingVideoEngine;
    private FileManagerRequest foreverVideoEngine;

    /**
     * Set from the permanent-video lookup in class mode and sent as extras to VideoCutActivity. A
     * cut in teacher mode clears it first.
     */
    private String coursewareUri;
    private String storageServerId;

    /**
     * 屏幕方向：横屏标志
     */
    private boolean isLandscape;

    private VideoMediaPlayerView videoPlayer;
    private RelativeLayout noVideoLayout;
    private TextView noVideoText;

    private RadioGroup modeGroup;
    private ListView listView;

    private TextView cutButton;
    private TextView annotateButton;
    private TextView deleteButton;

    private String title;//标题
    /**
     * Index of the video in the player. It starts from the "position" intent extra (default 0) and
     * is updated on each list tap. onActivityResult compares it with the checked video to decide
     * whether to reload.
     */
    private int position;

    //是否为班级摄像头
    private boolean isClassCamera;
    /**
     * Created on the thread that builds the activity, so messages from the request callbacks run
     * on that thread. msg.what is the request type passed along the chain.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // An empty URL comes from a failed request, a missing permanent video or an
                    // empty reply. Playback gives way to the "not found" panel.
                    if (TextUtils.isEmpty(playUrl)) {
                        noVideoLayout.setVisibility(View.VISIBLE);
                        noVideoText.setText("视频不存在，请换一个试试吧");
                    } else {
                        LogUtil.debug(simpleName, "handleMessage: url111111=" + playUrl);
                        noVideoLayout.setVisibility(View.GONE);
                        videoPlayer.playUrl(playUrl);
                        // Tells the player which mode and index it is showing. setListeners reads
                        // these back through getCameraFlag and getVideoIndex to decide the list
                        // highlight.
                        videoPlayer.setPlayingItem(isClassCamera, 1, position);

                    }
                    break;
                case 2:
                    LogUtil.debug(simpleName, "handleMessage: url22222222=" + playUrl);
                    if (TextUtils.isEmpty(playUrl)) {
                        ToastUtil.makeSnackbar(VideoEditActivity.this, "原视频不存在，不能剪辑");
                    } else {
                        // selectedIndex was set by the cut button to the first checked row. The
                        // bean is decorated in place, so the list item itself carries the share,
                        // token and URL data.
                        currentVideo = videoList.get(selectedIndex);
                        if (!isClassCamera) {
                            deviceGuid = videoList.get(selectedIndex).getTeachingCameraGUID();
                            // In teacher mode the storage values from an earlier class-mode lookup
                            // are cleared, so they are not passed as extras to the cut screen.
                            coursewareUri = "";
                            storageServerId = "";
                        } else {
                            deviceGuid = videoList.get(selectedIndex).getClassCameraGUID();
                        }
                        currentVideo.setShareId(shareId);
                        currentVideo.setUk(ukToken);
                        currentVideo.setPlayUrl(playUrl);
                        currentVideo.setDeviceGUID(deviceGuid);
                        currentVideo.setTeacherGUID(UserInfoCache.getLoginInfo().getCloudUserGUID());
                        currentVideo.setClassGUID(UserInfoCache.getCurRoleInfo().getClassId());
                        //视频剪辑
                        Intent intent = new Intent(VideoEditActivity.this, VideoCutActivity.class);
                        LogUtil.debug("devuser", "recordedVideosBean=" + currentVideo + "," + currentVideo.hashCode());

                        intent.putExtra("coursewareUri", coursewareUri);
                        intent.putExtra("storageServerID", storageServerId);
                        // Request code 1 is the value onActivityResult checks before updating the
                        // list and the player.
                        startActivityForResult(intent, 1);
                    }


                    break;
                default:
                    break;
            }
        }
    };

    // 准备播放地址
    private String playUrl = "";

    private VideoListAdapter videoAdapter;
    private List<VideoListAndSpaceUsageBean.DataBean.RecordedVideosBean> videoList;
    /**
     * shareId and ukToken are taken from the first play-info entry in requestVideoUrl. They are
     * sent to the play-URL request and copied into currentVideo.
     */
    private String shareId;
    private String ukToken;
    private String deviceGuid;
    /**
     * Written only by the cut button, so onActivityResult and the type 2 handler both refer to the
     * row that was cut.
     */
    private int selectedIndex;

    /**
     * Builds an input dialog with the rules hint and input filters. On OK, non-empty text renames
     * every checked video through renameVideo. Cancel closes the dialog and does nothing else.
     */
    private void showAnnotateDialog() {
        View dialogContent = View.inflate(this, R.layout.layout_dialog_video_annotate, null);
        TextView titleText = dialogContent.findViewById(R.id.title_text);
        String titleHint = "1-20个字符，可由数字、字符、标点组成";
        titleText.setText(titleHint);
        final EditText videoAnnotateEdit = dialogContent.findViewById(R.id.video_annotate_edit);
        videoAnnotateEdit.setFilters(StringUtils.inputFilters);

        AlertDialogHelper.AlertDialogBuilder alertDialogBuilder = new AlertDialogHelper.AlertDialogBuilder(this);
        alertDialogBuilder.setView(dialogContent);

        String alertTitle = "课程标注";
        alertDialogBuilder.setTitle(alertTitle);

        alertDialogBuilder.setPositiveButton(R.string.operate_ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        String annotateText = videoAnnotateEdit.getText().toString();
                        // Empty input is rejected without a request. Other limits come from
                        // StringUtils.inputFilters.
                        if (TextUtils.isEmpty(annotateText)) {
                            ToastUtil.makeSnackbar(context, "输入为空");
                        } else {
                            renameVideo(annotateText);

                        }
                    }
                });

        alertDialogBuilder.setNegativeButton(R.string.operate_cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        alertDialogBuilder.show();

    }

    /**
     * Serializes the whole checked beans to JSON under courseVideoGUIDs. The rows leave the list
     * only when the success reply reaches logWarning.
     */
    private void deleteSelectedVideos() {
        List<VideoListAndSpaceUsageBean.DataBean.RecordedVideosBean> checkedVideos = videoAdapter.getCheckedVideos();
        RequestParams params = new RequestParams();
        params.put("courseVideoGUIDs", UserInfoCache.gson.toJson(checkedVideos));
        videoEngine.deleteVideoCut(params);
    }

    /**
     * Finds the views and selects rb_auto before setListeners attaches the mode listener. The
     * listener uses videoAdapter, which does not exist until setupAdapter, so selecting after
     * attaching could reach a null adapter.
     */
    private void initViews() {
        videoPlayer = findViewById(R.id.videoPlayer);

        noVideoLayout = findViewById(R.id.no_video_Layout);
        ImageView errorImage = findViewById(R.id.error_image);
        noVideoText = findViewById(R.id.no_video_text);

        modeGroup = findViewById(R.id.modeGroup);
        RadioButton rbAuto = findViewById(R.id.rb_auto);
        RadioButton rbDiy = findViewById(R.id.rb_diy);

        listView = findViewById(R.id.listView);
        annotateButton = findViewById(R.id.btn_annotate);
        cutButton = findViewById(R.id.btn_cut);
        deleteButton = findViewById(R.id.btn_delete);
        modeGroup.check(R.id.rb_auto);
        setListeners();
    }

    /**
     * 获取视频播放地址
     */
    private void requestVideoUrl(List<PlayVedioInfoBean.DataBean> playList, int position, int type) {
        String url;
        RequestParams params = new RequestParams();
        shareId = playList.get(0).getShareId();
        ukToken = playList.get(0).getUk();
        params.put("shareId", shareId);
        params.put("uk", ukToken);
        SimpleDateFormat format = DateUtils.getDateFormat("yyyy-MM-dd HH:mm:ss");
        if (!isClassCamera) {
            // deviceGuid is written here as well as in the handler, so the handler still has a
            // value if the URL reply comes back for a different row.
            deviceGuid = videoList.get(position).getTeachingCameraGUID();
            params.put("deviceGUID", deviceGuid);

        } else {
            deviceGuid = videoList.get(position).getClassCameraGUID();
            params.put("deviceGUID", deviceGuid);

        }
        // Type 1 (playback) uses the extended range only when the camera's already-cut flag is
        // "1", and otherwise the lesson start and end. Type 2 (before a cut) always uses the
        // extended range.
        if (type == 1) {
            url = ApiUrls.joyClassRecordCourseCutedUrl;
            try {
                long startTime;
                long endTime;
                if (!isClassCamera) {
                    if ("1".equals(videoList.get(position).getTeachingCameraAlreadyCutted())) {
                        startTime = format.parse(videoList.get(position).getExtendedStartTime()).getTime() / 1000;
                        endTime = format.parse(videoList.get(position).getExtendedEndTime()).getTime() / 1000;
                    } else {
                        startTime = format.parse(videoList.get(position).getStartTime()).getTime() / 1000;
                        endTime = format.parse(videoList.get(position).getEndTime()).getTime() / 1000;
                    }
                } else {
                    if ("1".equals(videoList.get(position).getClassCameraAlreadyCutted())) {
                        startTime = format.parse(videoList.get(position).getClassCameraExtendedStartTime()).getTime() / 1000;
                        endTime = format.parse(videoList.get(position).getClassCameraExtendedEndTime()).getTime() / 1000;
                    } else {
                        startTime = format.parse(videoList.get(position).getStartTime()).getTime() / 1000;
                        endTime = format.parse(videoList.get(position).getEndTime()).getTime() / 1000;
                    }
                }
                params.put("startTime", startTime + "");
                params.put("endTime", endTime + "");
            } catch (ParseException e) {
                e.printStackTrace();
            }

        } else {
            url = ApiUrls.deviceJoyClassRecordCourseUrl;
            try {
                long startTime;
                long endTime;
                if (!isClassCamera) {
                    startTime = format.parse(videoList.get(position).getExtendedStartTime()).getTime() / 1000;
                    endTime = format.parse(videoList.get(position).getExtendedEndTime()).getTime() / 1000;
                } else {
                    startTime = format.parse(videoList.get(position).getClassCameraExtendedStartTime()).getTime() / 1000;
                    endTime = format.parse(videoList.get(position).getClassCameraExtendedEndTime()).getTime() / 1000;
                }
                params.put("startTime", startTime + "");
                params.put("endTime", endTime + "");
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        LogUtil.debug(simpleName, "getUrl: param+url==" + url + params);

        // type goes with the request and returns as args[1] of the reply, then becomes the
        // handler's message code.
        videoEngine.getPlayUrl(url, params, type);
    }

    /**
     * Looks up a permanent class-camera video by GUID. The reply in logWarning supplies the
     * storage server and URI for requestStorageVideo, or empties playUrl when the server ID is
     * null.
     */
    private void requestCourseVideo(String courseVideoGuid, int type) {
        RequestParams params = new RequestParams();
        params.put("courseVideoGUID", courseVideoGuid);
        videoEngine.getClassForeverVideoById(params, type);

    }

    /**
     * Asks for the playable address of a permanent stored video. Type 1 goes through
     * foreverVideoEngine and type 2 through teachingVideoEngine. Any other type sends nothing.
     */
    private void requestStorageVideo(int type, String storageServerGUID, String resourceUri) {
        //查询转存视频的播放地址可用
        RequestParams params = new RequestParams();
        params.put("storageServerGUID", storageServerGUID);
        params.put("resourceUri", resourceUri);
        if (type == 1) {

            foreverVideoEngine.getFileInfoStringWithArgs(params, type);
        } else if (type == 2) {

            teachingVideoEngine.getVideoData(params, type);
        }


    }

    // type=1 加载播放，type=2 剪辑前获取播放地址
    private void loadVideo(int position, int type) {
        /**
         * 如果处于转存中的视频加载是无法剪辑的
         */
        //isClassCamera false:老师 true：班级
        VideoListAndSpaceUsageBean.DataBean.RecordedVideosBean videosBean = videoList.get(position);
        // Used only with equals, so it must not be null. Its values are "0" for seven-day, "1" for
        // permanent and "2" for transferring.
        String forever = videosBean.getForever();
        if (TextUtils.isEmpty(videosBean.getTitle())) {
            // The start and end strings must be at least 16 characters. Characters 0–15 of
            // "yyyy-MM-dd HH:mm:ss" give "yyyy-MM-dd HH:mm", and 11–15 of the end give "HH:mm", so
            // the title reads "yyyy-MM-dd HH:mm-HH:mm".
            videoPlayer.setTittle(videosBean.getStartTime().substring(0, 16) + "-" + videosBean.getEndTime().substring(11, 16));
        } else {
            videoPlayer.setTittle(videosBean.getTitle());
        }
        // Only a cut is refused for a transferring video. A type 1 load of a "2" video fails the
        // forever "1" test and takes the seven-day play-info path.
        if (type == 2 && forever.equals("2")) {
            ToastUtil.makeSnackbar(context, "转存中的视频不能剪辑");

        } else {
            //forever 	0：7天视频  1：永久保存视频  2：转存中视频
            if (forever.equals("1")) {
                // Permanent teacher videos already carry their storage server and URI. Permanent
                // class videos need requestCourseVideo first to fetch them.
                if (!isClassCamera) {
                    requestStorageVideo(type, videoList.get(position).getStorageServerID(), videoList.get(position).getCoursewareUri());
                } else {
                    requestCourseVideo(videoList.get(position).getCourseVideoGUID(), type);
                }
            } else {
                RequestParams params = new RequestParams();

                if (!isClassCamera) {
                    params.put("cameraGUID", videoList.get(position).getTeachingCameraGUID());
                } else {
                    params.put("cameraGUID", videoList.get(position).getClassCameraGUID());
                }
                params.put("courseVideoGUID", videoList.get(position).getCourseVideoGUID());
                // classGUID and teacherGUID are sent empty. Only the camera, course video GUID and
                // course names identify the video.
                params.put("classGUID", "");
                params.put("teacherGUID", "");
                params.put("subjectName", videoList.get(position).getSubjectName());
                params.put("courseName", videoList.get(position).getCourseName());
                // position and type are carried with the request and come back as args[1] and
                // args[2] in the reply.
                teachingVideoEngine.getPlayVideoInfoArgs(params, position, type);
            }

        }

    }

    /**
     * Sends the checked beans as JSON and the new title. title is passed again so the success
     * reply returns it in args[1], and setCheckedTitle then writes it to the rows.
     */
    private void renameVideo(String title) {
        List<VideoListAndSpaceUsageBean.DataBean.RecordedVideosBean> checkedVideos = videoAdapter.getCheckedVideos();
        RequestParams params = new RequestParams();
        params.put("courseVideoInfo", UserInfoCache.gson.toJson(checkedVideos));
        params.put("title", title);
        videoEngine.renameVideoCut(params, title);
    }

    private void setListeners() {
        cutButton.setOnClickListener(this);
        annotateButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        // Switching modes changes only which camera is used on the next load. The list and the
        // playing video stay as they are.
        modeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_auto:
                        isClassCamera = false;
                        break;
                    case R.id.rb_diy:
                        isClassCamera = true;
                        break;
                }
                // The list highlight is kept only when the new mode equals the value
                // videoPlayer.getCameraFlag() reports. Otherwise -1 removes the highlight.
                if (isClassCamera == videoPlayer.getCameraFlag()) {
                    videoAdapter.setSelectedPosition(videoPlayer.getVideoIndex());
                } else {
                    videoAdapter.setSelectedPosition(-1);
                }
            }
        });
    }

    /**
     * Wraps the list shared with the fragment in the adapter. It then sets the buttons from any
     * checks already present, starts playback of the intent's position and highlights that row.
     */
    private void setupAdapter() {
        videoAdapter = new VideoListAdapter(this, videoList, R.layout.item_activity_video_cutting_list);
        listView.setAdapter(videoAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stops the current stream before the new type 1 load, so the old video does not
                // keep playing while the new URL is fetched.
                videoAdapter.setSelectedPosition(position);
                videoPlayer.stopPlayer();
                loadVideo(position, 1);
                VideoEditActivity.this.position=position;
            }
        });
        updateButtons();
        loadVideo(position, 1);
        videoAdapter.setSelectedPosition(position);
    }

    /**
     * Replaces the toolbar with a layout showing the intent title. Its right-hand action is
     * hidden, and the back area is found through the activity and finishes it.
     */
    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);
        getLayoutInflater().inflate(R.layout.layout_toolbar_with_right_text, toolbar);
        TextView titleText = toolbar.findViewById(R.id.title);
        titleText.setText(title);

        RelativeLayout backImg = findViewById(R.id.back_img);
        backImg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        RelativeLayout rightText = toolbar.findViewById(R.id.right_operate);
        rightText.setVisibility(View.GONE);

    }

    /**
     * Failures for play address requests empty playUrl and still send the type, so the handler
     * shows the "not found" state or refuses the cut.
     */
    @Override
    public void logRequestError(String apiName, Request request, Exception e, Object... args) {
        if (ApiUrls.classCameraPlayWithCourseInfoUrl.equals(apiName)) {
            int position = (Integer) args[1];
            int type = (Integer) args[2];
            playUrl = "";
            messageHandler.sendEmptyMessage(type);
        } else if (ApiUrls.classForeverVideoGetUrl.equals(apiName)) {
            // A failed permanent-video lookup only shows a toast. No handler message is sent, so
            // playback state stays as it was.
            ToastUtil.makeSnackbarRes(context, R.string.failure);
        } else if (ApiUrls.joyClassRecordCourseCutedUrl.equals(apiName) || ApiUrls.deviceJoyClassRecordCourseUrl.equals(apiName)) {
            // For these URL requests type is in args[1]. For the camera-info request above it is
            // in args[2], after the position.
            int type = (int) args[1];
            playUrl = "";
            messageHandler.sendEmptyMessage(type);
        } else if (ApiUrls.storageJoyClassRecordCourseCutedUrl.equals(apiName) || ApiUrls.joyClassRecordCourseUrl.equals(apiName)) {
            // 不处理

        } else if (ApiUrls.courseVideoDeleteUrl.equals(apiName)) {
            ToastUtil.makeSnackbar(context, "删除失败");

        } else if (ApiUrls.courseVideoSetTitleUrl.equals(apiName)) {
            ToastUtil.makeSnackbar(context, "修改失败");

        }
    }

    /**
     * Called at setup, after each checkbox tap and after a delete. With none checked, all three
     * buttons are off. With one, all are on. With two or more, only cut is off, because a cut
     * works on a single video.
     */
    public void updateButtons() {
        List<VideoListAndSpaceUsageBean.DataBean.RecordedVideosBean> checkedVideos = videoAdapter.getCheckedVideos();
        if (checkedVideos.size() == 0) {
            cutButton.setEnabled(false);
            annotateButton.setEnabled(false);
            deleteButton.setEnabled(false);
        } else if (checkedVideos.size() == 1) {
            cutButton.setEnabled(true);
            annotateButton.setEnabled(true);
            deleteButton.setEnabled(true);
        } else if (checkedVideos.size() > 1) {
            cutButton.setEnabled(false);
            annotateButton.setEnabled(true);
            deleteButton.setEnabled(true);
        }
    }

    @Override
    public void logInfo(String apiName, String message, Object... args) {
        // An info result for camera play info shows player tip 4 and does not touch playUrl, so no
        // handler message follows.
        if (ApiUrls.classCameraPlayWithCourseInfoUrl.equals(apiName)) {
            videoPlayer.showTip(true, 4);

        } else if (ApiUrls.classForeverVideoGetUrl.equals(apiName)) {
            ToastUtil.makeSnackbar(context, "视频不存在");

        } else if (ApiUrls.joyClassRecordCourseCutedUrl.equals(apiName) || ApiUrls.deviceJoyClassRecordCourseUrl.equals(apiName)) {
            // Treated like a success. The URL from the payload is stored and the handler is told
            // the type.
            PlayUrlGetBean.DataBean data = (PlayUrlGetBean.DataBean) args[0];
            playUrl = data.getUrl();
            int type = (int) args[1];
            messageHandler.sendEmptyMessage(type);

        } else if (ApiUrls.storageJoyClassRecordCourseCutedUrl.equals(apiName) || ApiUrls.joyClassRecordCourseUrl.equals(apiName)) {
            // 不处理

        } else if (ApiUrls.courseVideoDeleteUrl.equals(apiName)) {


        } else if (ApiUrls.courseVideoSetTitleUrl.equals(apiName)) {
            // Shows the server's message for a rename. The titles in the list are not changed in
            // this path.
            ToastUtil.makeSnackbar(context, message);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 comes only from the cut launch in the handler.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                if (!isClassCamera) {
                    // 剪辑完成，更新时间间隔
                    VideoListAndSpaceUsageBean.DataBean.RecordedVideosBean recordedVideosBean = videoList.get(selectedIndex);
                    // In teacher mode the "length" extra replaces the row's time interval. The
                    // adapter refresh makes the new minutes visible. Class-mode rows are not
                    // updated.
                    recordedVideosBean.setTimeInterval(data.getStringExtra("length"));
                    LogUtil.debug("devuser", "recordedVideosBean=" + recordedVideosBean + "," + recordedVideosBean.hashCode());
                    videoAdapter.setItems(videoList);
                }
                // The cut button is on only when exactly one row is checked. If that row is the
                // one playing, the player is restarted with a fresh type 1 load so the trimmed
                // video appears.
                if (cutButton.isEnabled()) {
                    if (videoAdapter.getFirstCheckedIndex() == position) {
                        videoPlayer.onResume();
                        videoPlayer.stopPlayer();
                        loadVideo(position, 1);
                    }
                }


            }
        }

    }

    @Override
    public void onClick(View v) {

        if (v == cutButton) {
            // Because cut is enabled only with a single checked row, the first checked index is
            // that row. -1 would mean nothing is checked, and the load is skipped.
            selectedIndex = videoAdapter.getFirstCheckedIndex();
            if (selectedIndex != -1) {
                loadVideo(selectedIndex, 2);
            }
        } else if (v == annotateButton) {
            showAnnotateDialog();
        } else if (v == deleteButton) {
            //删除
            AlertDialogHelper.AlertDialogBuilder alertDialogBuilder = new AlertDialogHelper.AlertDialogBuilder(this);
            String alertTitle = "确定删除？";
            alertDialogBuilder.setMessage(alertTitle);
            alertDialogBuilder.setPositiveButton(R.string.operate_ok,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            deleteSelectedVideos();

                        }
                    });
            alertDialogBuilder.setNegativeButton(R.string.operate_cancel,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    });
            alertDialogBuilder.show();
        }
    }

    @Override
    public boolean useToolbar() {
        return true;
    }

    // 配置发生改变
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        // Portrait shows the toolbar and landscape hides it. isLandscape then decides in onKeyDown
        // whether Back leaves full screen or closes the screen.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            toolbarDelegate.showToolbar();
            //竖屏
            isLandscape = false;
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            toolbarDelegate.hideToolbar();
            //横屏
            isLandscape = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Intent extras are read before setupAdapter, which uses title in the toolbar and position
        // for the first load.
        title = getIntent().getStringExtra("title");
        position = getIntent().getIntExtra("position",0);
        setContentView(R.layout.activity_video_edit);
        // The request objects must exist before setupAdapter, because it calls loadVideo at once.
        videoEngine = new VideoEditRequest(this, this);
        teachingVideoEngine = new CampusVideoRequest(this, this);
        foreverVideoEngine = new FileManagerRequest(this, this);
        // Refers to the fragment's static list, not a copy made here, so check flags and title
        // changes on these beans also show in the fragment's list.
        videoList = CloudClassVideoFragment.recordedVideos;
        initViews();
        setupAdapter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears every check flag in the shared list, so selections made here do not show when the
        // list is used again.
        if (CloudClassVideoFragment.recordedVideos != null) {
            for (int j = 0; j < CloudClassVideoFragment.recordedVideos.size(); j++) {
                CloudClassVideoFragment.recordedVideos.get(j).setIschecked(false);
            }
        }
        LogUtil.debug(simpleName, "onDestroy: ");
        videoPlayer.release();
        // Drops pending play or cut messages so none run against a released player after the
        // activity ends.
        messageHandler.removeCallbacksAndMessages(null);
        currentVideo=null;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In landscape, Back goes to videoPlayer.switchToSmallScreen() and is consumed, so it does not finish the
        // activity.
        if (isLandscape) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                videoPlayer.switchToSmallScreen();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.debug(simpleName, "onPause: ");
        videoPlayer.onPause();
    }

    /**
     * Required by VideoMediaPlayerView.PlayerViewCallback. Both callbacks do nothing on this
     * screen.
     */
    @Override
    public void onClose() {
    }

    @Override
    public void onError2() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.onResume();
        LogUtil.debug(simpleName, "onResume: ");
    }


    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.debug(simpleName, "onStop: ");
    }

    @Override
    public void logWarning(String apiName, String message, Object... args) {
        if (ApiUrls.classCameraPlayWithCourseInfoUrl.equals(apiName)) {
            // The camera play-info reply dismisses the loading dialog and starts the second step,
            // the play-URL request, with the same position and type.
            LoadingDialogManager.getInstance().dismiss();
            List<PlayVedioInfoBean.DataBean> playList = (List<PlayVedioInfoBean.DataBean>) args[0];
            int position = (int) args[1];
            int type = (int) args[2];
            requestVideoUrl(playList, position, type);
        } else if (ApiUrls.classForeverVideoGetUrl.equals(apiName)) {
            //获取永久保存视频信息成功
            ClassForeverVideoGetBean.DataBean data = (ClassForeverVideoGetBean.DataBean) args[0];
            int type = (int) args[1];
            ClassForeverVideoGetBean.DataBean.ForeverVideoInfoBean foreverVideoInfo = data.getForeverVideoInfo();
            // Without a storage server ID the permanent video cannot be reached. playUrl is
            // emptied so type 1 shows "not found" and type 2 refuses the cut.
            if (foreverVideoInfo.getStorageServerID() == null) {
                ToastUtil.makeSnackbar(context, "视频不存在");
                playUrl = "";
                messageHandler.sendEmptyMessage(type);
            } else {
                storageServerId = foreverVideoInfo.getStorageServerID();
                coursewareUri = foreverVideoInfo.getCoursewareUri();
                //查询转存视频的播放地址
                requestStorageVideo(type, storageServerId, coursewareUri);
            }

        } else if (ApiUrls.joyClassRecordCourseCutedUrl.equals(apiName) || ApiUrls.deviceJoyClassRecordCourseUrl.equals(apiName)) {
            //播放地址
            PlayUrlGetBean.DataBean data = (PlayUrlGetBean.DataBean) args[0];
            playUrl = data.getUrl();
            int type = (int) args[1];
            messageHandler.sendEmptyMessage(type);

        } else if (ApiUrls.storageJoyClassRecordCourseCutedUrl.equals(apiName) || ApiUrls.joyClassRecordCourseUrl.equals(apiName)) {
            // The storage-address reply carries the URL directly in args[0], not in a bean.
            playUrl = String.valueOf(args[0]);
            int type = (int) args[1];
            messageHandler.sendEmptyMessage(type);
        } else if (ApiUrls.courseVideoDeleteUrl.equals(apiName)) {
            // Removes the checked rows from the list, then rechecks the buttons, which all turn
            // off because no row is left checked.
            videoAdapter.removeCheckedVideos();
            updateButtons();
            ToastUtil.makeSnackbar(context, "删除成功");


        } else if (ApiUrls.courseVideoSetTitleUrl.equals(apiName)) {
            // Title sent by renameVideo and returned in args[1]. It is applied to every checked
            // row.
            String title = (String) args[1];
            videoAdapter.setCheckedTitle(title);
            ToastUtil.makeSnackbar(this, "修改成功");
        }
    }

    /**
     * Shows each video's time, duration, title and storage state. Check state is stored on the
     * beans, not the views, so it survives view reuse. selectedPosition marks the row being
     * played.
     */
    private class VideoListAdapter extends BaseListAdapter<VideoListAndSpaceUsageBean.DataBean.RecordedVideosBean> {
        /**
         * -1 highlights no row. setListeners uses it when the mode differs from the one the player
         * reports.
         */
        private int selectedPosition = -1;

        public VideoListAdapter(Context context, List<VideoListAndSpaceUsageBean.DataBean.RecordedVideosBean> items, int layoutID) {
            super(context, items, layoutID);
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
            notifyDataSetChanged();
        }

        @Override
        public void convert(ListItemHolder holder, VideoListAndSpaceUsageBean.DataBean.RecordedVideosBean item, View convertView, int i) {
            final int position = i;
            TextView viewNameText = (TextView) holder.findView(R.id.video_name_Text);
            TextView timeIntervalText = (TextView) holder.findView(R.id.tv_time_interval);
            TextView timeText = (TextView) holder.findView(R.id.tv_time);
            TextView forever = (TextView) holder.findView(R.id.tv_forever);
            // Labels for forever "1", "0" and "2": permanent, seven-day and transferring.
            if (item.getForever().equals("1")) {
                forever.setText("永久保存");
            } else if (item.getForever().equals("0")) {
                forever.setText("7天保存");
            } else if (item.getForever().equals("2")) {
                forever.setText("转存中");
            }

            // The title line is hidden when the video has no title. The time line is always
            // filled.
            if (!TextUtils.isEmpty(item.getTitle())) {
                holder.setText(R.id.video_name_Text, item.getTitle());
                viewNameText.setVisibility(View.VISIBLE);
            } else {
                viewNameText.setVisibility(View.GONE);
            }
            holder.setText(R.id.tv_time, item.getStartTime().substring(0, 16) + "-" + item.getEndTime().substring(11, 16));
            holder.setText(R.id.tv_time_interval, item.getTimeInterval() + "分钟");
            // Only the playing row is drawn in borderGreen. All others use the default dark text
            // color.
            if (position == selectedPosition) {
                viewNameText.setTextColor(getResources().getColor(R.color.borderGreen));
                timeText.setTextColor(getResources().getColor(R.color.borderGreen));
                timeIntervalText.setTextColor(getResources().getColor(R.color.borderGreen));
                forever.setTextColor(getResources().getColor(R.color.borderGreen));
            } else {
                viewNameText.setTextColor(getResources().getColor(R.color.commonTextDark));
                timeText.setTextColor(getResources().getColor(R.color.commonTextDark));
                timeIntervalText.setTextColor(getResources().getColor(R.color.commonTextDark));
                forever.setTextColor(getResources().getColor(R.color.commonTextDark));
            }
            final CheckBox checkBox = (CheckBox) holder.findView(R.id.checkBox);
            // The box is set from the bean each time, and a new listener captures this row's
            // index, so a reused view never writes to the previous row.
            checkBox.setChecked(items.get(position).ischecked());
            RelativeLayout checkBoxLayout = (RelativeLayout) holder.findView(R.id.checkbox_layout);
            checkBox.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (checkBox.isChecked()) {
                        items.get(position).setIschecked(true);
                    } else {
                        items.get(position).setIschecked(false);
                    }
                    // Each check change immediately sets which action buttons are enabled.
                    updateButtons();

                }
            });


        }

        /**
         * Returns a new list of the checked beans in list order. It is empty when none are
         * checked, so callers can test size without a null check.
         */
        public List<VideoListAndSpaceUsageBean.DataBean.RecordedVideosBean> getCheckedVideos() {
            List<VideoListAndSpaceUsageBean.DataBean.RecordedVideosBean> checkedVideos = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                VideoListAndSpaceUsageBean.DataBean.RecordedVideosBean item = items.get(i);
                if (item.ischecked()) {
                    checkedVideos.add(items.get(i));
                }
            }
            return checkedVideos;
        }

        /**
         * Index of the first checked row, or -1 when none is checked.
         */
        public int getFirstCheckedIndex() {
            for (int i = 0; i < items.size(); i++) {
                VideoListAndSpaceUsageBean.DataBean.RecordedVideosBean item = items.get(i);
                if (item.ischecked()) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Removes the checked beans from the adapter's items and redraws. Positions after the
         * removed rows shift down.
         */
        public void removeCheckedVideos() {
            List<VideoListAndSpaceUsageBean.DataBean.RecordedVideosBean> checkedVideos = getCheckedVideos();
            items.removeAll(checkedVideos);
            notifyDataSetChanged();
        }

        /**
         * Writes the same title to every checked row, matching the rename request that sent all
         * checked videos.
         */
        public void setCheckedTitle(String title) {
            for (int i = 0; i < items.size(); i++) {
                VideoListAndSpaceUsageBean.DataBean.RecordedVideosBean item = items.get(i);
                if (item.ischecked()) {
                    item.setTitle(title);
                }
            }
            notifyDataSetChanged();
        }
    }

}
