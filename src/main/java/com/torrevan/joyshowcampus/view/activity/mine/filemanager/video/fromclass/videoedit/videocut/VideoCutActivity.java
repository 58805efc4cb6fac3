/*
 * Lets the user mark time ranges to cut out of a recorded class video, then sends them to the
 * server and saves a record of the cut. onCreate takes the video from a shared static bean and
 * parses its recording window and its wider extended window into epoch seconds. If the video has
 * not been cut yet, it fills the list with two default trims, then asks for earlier cuts. Ranges
 * live in cutTimes as time strings relative to the extended start; submitCut turns them into
 * absolute seconds and picks one of two cut endpoints by the video's forever flag. Request
 * outcomes return through the Logger callbacks keyed by URL, and logWarning drives the follow-up
 * steps and works out the kept length in minutes, which goes back to the caller.
 */
package com.torrevan.joyshowcampus.view.activity.mine.filemanager.video.fromclass.videoedit.videocut;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.mine.filemanager.video.VideoListAndSpaceUsageBean;
import com.torrevan.joyshowcampus.bean.mine.filemanager.video.fromclass.videoedit.videocut.CutHistoryBean;
import com.torrevan.joyshowcampus.bean.mine.filemanager.video.fromclass.videoedit.videocut.CutTimesBean;
import com.torrevan.joyshowcampus.bean.myclass.common.PlayVedioInfoBean;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.engine.JsonUtils;
import com.torrevan.joyshowcampus.presenter.common.CampusVideoRequest;
import com.torrevan.joyshowcampus.request.filemanager.videoedit.VideoEditRequest;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.joyshowcampus.view.activity.mine.filemanager.video.fromclass.videoedit.VideoEditActivity;
import com.torrevan.library.dialog.AlertDialogHelper;
import com.torrevan.library.dialog.LoadingDialogManager;
import com.torrevan.library.helper.DateUtils;
import com.torrevan.library.helper.LogUtil;
import com.torrevan.library.helper.ToastUtil;
import com.ralviria.media.widget.ui.VideoMediaPlayerView;
import com.ralviria.media.widget.util.ScreenUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 视频裁剪编辑界面
 */
public class VideoCutActivity extends BaseActivity implements VideoMediaPlayerView.PlayerViewCallback, View.OnClickListener,Logger {
    private VideoMediaPlayerView playerView;
    private LinearLayout bottomLayout;
    private CheckBox cutCheckBox;
    private TextView submitView;
    private CutTimesAdapter cutTimesAdapter;
    /**
     * Ranges shown in the list and cut on submit, as time strings relative to classStartSec;
     * timeToSeconds needs each to have three colon-separated parts.
     */
    private List<CutTimesBean> cutTimes = new ArrayList<>();
    /**
     * Rebuilt on every submit from cutTimes, with absolute epoch-second strings in place of
     * relative times.
     */
    private List<CutTimesBean> submitCutTimes = new ArrayList<>();
    private VideoEditRequest cutPresenter;
    private CampusVideoRequest courseVideoPresenter;
    /**
     * Range being marked between the two taps on the cut checkbox; its start and end are seekbar
     * positions in seconds.
     */
    private CutTimesBean currentCut;
    private int cutStartProgress;
    private int cutEndProgress;
    /**
     * Time of the last back press in portrait, used to require a second press within 2000 ms
     * before leaving.
     */
    private long lastBackPressTime;
    private String coursewareUri;
    private SimpleDateFormat dateFormat;
    /**
     * Recording window in epoch seconds; stays 0 if the start or end string fails to parse.
     */
    private long startSec;
    private long endSec;
    /**
     * Extended window of the chosen camera in epoch seconds; every relative cut time is measured
     * from classStartSec.
     */
    private long classStartSec;
    private long classEndSec;
    /**
     * Kept length in minutes, rounded to the nearest minute after a successful cut; returned as
     * the "length" extra.
     */
    private long timeIntervalMinutes;
    private VideoListAndSpaceUsageBean.DataBean.RecordedVideosBean videoBean;
    /**
     * Set only after a cut request succeeds; decides whether leaving returns a result or asks for
     * confirmation.
     */
    private boolean cutSaved;
    private String storageServerId;
    private boolean alreadyCutted;
    /**
     * Set on submit for recent videos with forever "1", so that the first cut success triggers a
     * play-info lookup and a second cut request instead of finishing.
     */
    private boolean pendingSave;

    @Override
    public void onClose() {

    }

    @Override
    public void onError2() {

    }

    /**
     * 添加初始裁剪片段
     */
    private void addInitialCuts() {
        // Trims the extended padding on both sides. Example: classStartSec 1000, startSec 1300,
        // endSec 3700, classEndSec 4000 give ranges 0–300 s and 2700–3000 s.
        if (!alreadyCutted && startSec != classStartSec) {
            CutTimesBean cut1 = new CutTimesBean();
            cut1.setStartTime(ScreenUtil.formatTime(0L));
            cut1.setEndTime(ScreenUtil.formatTime((startSec - classStartSec)*1000L));
            cutTimes.add(cut1);
            CutTimesBean cut2 = new CutTimesBean();
            cut2.setStartTime(ScreenUtil.formatTime((endSec - classStartSec)*1000L));
            cut2.setEndTime(ScreenUtil.formatTime((classEndSec - classStartSec)*1000L));
            cutTimes.add(cut2);
            cutTimesAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 提交裁剪片段
     */
    private void submitCut() {
        // The loading dialog is closed by the Logger callbacks when the cut or play-info request
        // returns.
        LoadingDialogManager.getInstance().show(this);
        submitCutTimes.clear();
        for (int i = 0; i < cutTimes.size(); i++) {
            CutTimesBean submitCut = new CutTimesBean();
            // A relative "h:m:s" string becomes absolute seconds, e.g. 300 s past classStartSec
            // 1000 is sent as "1300".
            submitCut.setStartTime("" + (classStartSec + timeToSeconds(cutTimes.get(i).getStartTime())));
            submitCut.setEndTime("" + (classStartSec + timeToSeconds(cutTimes.get(i).getEndTime())));
            submitCutTimes.add(submitCut);
        }
        String forever = videoBean.getForever();
        RequestParams params = new RequestParams();
        String url = "";
        // Only "1" and "0" set a URL; any other value leaves the URL empty and sends neither the
        // storage fields nor shareId and uk.
        if (forever.equals("1")) {
            params.put("storageServerGUID", storageServerId);
            params.put("resourceUri", coursewareUri);
            url = ApiUrls.joyClassRecordCourseCutUrl;
        } else if (forever.equals("0")) {
            params.put("shareId", videoBean.getShareId());
            params.put("uk", videoBean.getUk());
            url = ApiUrls.deviceJoyClassRecordCourseCutUrl;
        }
        params.put("startTime", "" + classStartSec);
        params.put("endTime", "" + classEndSec);
        // With no ranges listed, a forever "1" video whose recording starts after the extended
        // start still has the padding on both sides cut, using absolute seconds directly.
        if (submitCutTimes.size() == 0 && forever.equals("1") && startSec != classStartSec) {
            CutTimesBean cut1 = new CutTimesBean();
            cut1.setStartTime("" + classStartSec);
            cut1.setEndTime("" + startSec);
            CutTimesBean cut2 = new CutTimesBean();
            cut2.setStartTime("" + endSec);
            cut2.setEndTime("" + classEndSec);
            submitCutTimes.add(cut1);
            submitCutTimes.add(cut2);
        }
        params.put("deviceGUID", videoBean.getDeviceGUID());
        params.put("cutTimes", JsonUtils.toJson(submitCutTimes));
        requestCut(params, url);
    }

    /**
     * Routes the call through cutPresenter. The result comes back through the Logger callbacks
     * keyed by this URL.
     */
    private void requestCut(RequestParams params, String url) {
        cutPresenter.getCourseUrlCut(url, params);
    }

    /**
     * The adapter must exist before onCreate calls addInitialCuts, which notifies it.
     */
    private void initViews() {
        playerView = findViewById(R.id.play_view);
        ListView cutTimesListView = findViewById(R.id.cut_times_listview);
        bottomLayout = findViewById(R.id.bottom_layout);
        cutCheckBox = findViewById(R.id.end_cut);
        submitView = findViewById(R.id.submit);
        bindListeners();
        cutTimesAdapter = new CutTimesAdapter(this);
        cutTimesListView.setAdapter(cutTimesAdapter);
        playerView.playUrl(videoBean.getPlayUrl());
    }

    /**
     * 请求视屏已经裁剪片段
     */
    private void requestVideoInfo() {
        // The reply arrives in logWarning under courseVideoClippingGetUrl and is appended to
        // cutTimes after any default trims.
        RequestParams params = new RequestParams();
        params.put("courseVideoGUID", videoBean.getCourseVideoGUID());
        params.put("cameraGUID",videoBean.getDeviceGUID());
        cutPresenter.getCutHistory(params);
    }

    /**
     * 请求播放信息，取得 shareId 和 uk 后再次提交裁剪
     */
    private void saveCutToClass(RequestParams params) {
        // Class and teacher IDs are sent empty here. The cut params travel with the request so the
        // play-info callback can add shareId and uk and resend them.
        RequestParams paramsInfo = new RequestParams();
        paramsInfo.put("cameraGUID", videoBean.getDeviceGUID());
        paramsInfo.put("courseVideoGUID", videoBean.getCourseVideoGUID());
        paramsInfo.put("classGUID", "");
        paramsInfo.put("teacherGUID", "");
        paramsInfo.put("subjectName", videoBean.getSubjectName());
        paramsInfo.put("courseName", videoBean.getCourseName());
        courseVideoPresenter.getPlayVideoInfoArgs(paramsInfo, params);
    }

    /**
     * Sends the relative ranges and the rounded minute length; its outcome under
     * courseVideoClippingAddUrl is not acted on.
     */
    private void saveCutRecord() {
        RequestParams params = new RequestParams();
        params.put("classGUID", videoBean.getClassGUID());
        params.put("teacherGUID", videoBean.getTeacherGUID());
        params.put("subjectName", videoBean.getSubjectName());
        params.put("courseName", videoBean.getCourseName());
        params.put("cameraGUID", videoBean.getDeviceGUID());
        params.put("courseVideoGUID", videoBean.getCourseVideoGUID());
        params.put("flipping", JsonUtils.toJson(cutTimes));
        params.put("timeInterval", timeIntervalMinutes + "");
        cutPresenter.submitVideoCut(params);
    }

    private void bindListeners() {
        cutCheckBox.setOnClickListener(this);
        submitView.setOnClickListener(this);
    }

    @Override
    public void clearToolbar(Toolbar toolbar) {
        // Inflates the custom toolbar layout into the base toolbar and hides its right-side area.
        super.clearToolbar(toolbar);
        getLayoutInflater().inflate(R.layout.toolbar, toolbar);
        TextView title = toolbar.findViewById(R.id.title);
        title.setText("编辑云课堂视频");
        RelativeLayout backLayout = findViewById(R.id.layout_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a save, leaving reports the new length. Without a save, the user must
                // confirm, and the activity finishes without setting a result.
                if (cutSaved) {
                    setLengthResult();
                    finish();
                } else {
                    AlertDialogHelper.AlertDialogBuilder builder = new AlertDialogHelper.AlertDialogBuilder(VideoCutActivity.this);
                    builder.setMessage("未保存，确定退出？");
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.show();
                }
            }
        });
        RelativeLayout rightLayout = toolbar.findViewById(R.id.layout_right);
        rightLayout.setVisibility(View.GONE);
    }

    /**
     * Converts "h:m:s" to seconds, e.g. "01:02:03" gives 3723; a string with fewer than three
     * parts or non-numeric parts throws.
     */
    public int timeToSeconds(String time) {
        String[] spilTimes = time.split(":");
        int hour = Integer.parseInt(spilTimes[0]);
        int minute = Integer.parseInt(spilTimes[1]);
        int second = Integer.parseInt(spilTimes[2]);
        int times = hour * 60 * 60 + minute * 60 + second;
        return times;
    }

    /**
     * Rows read cutTimes directly, so changing the list and calling notifyDataSetChanged is enough
     * to refresh them.
     */
    public class CutTimesAdapter extends BaseAdapter {

        public CutTimesAdapter(Context context) {
        }

        @Override
        public int getCount() {
            return cutTimes.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated for every call, and convertView is ignored.
            View itemView = View.inflate(VideoCutActivity.this, R.layout.list_cuttimes, null);
            TextView startView = itemView.findViewById(R.id.cuttimes_start);
            TextView endView = itemView.findViewById(R.id.cuttimes_end);
            ImageView deleteView = itemView.findViewById(R.id.cuttimes_delete);
            if (cutTimes == null || cutTimes.size() <= 0) {
                return itemView;
            }
            final CutTimesBean cutTime = cutTimes.get(position);
            startView.setText(cutTime.getStartTime());
            endView.setText(cutTime.getEndTime());
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialogHelper.AlertDialogBuilder builder = new AlertDialogHelper.AlertDialogBuilder(VideoCutActivity.this);
                    builder.setMessage("确定删除？");
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The entry captured for this row is removed, and the list redraws
                            // without it.
                            cutTimes.remove(cutTime);
                            notifyDataSetChanged();
                        }
                    });
                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.show();
                }
            });

            return itemView;
        }
    }

    /**
     * Returns the video length in seconds minus the seconds covered by at least one range, so
     * overlaps count once. Example: duration 600 with ranges 0–100 and 50–150 marks seconds 0–149,
     * giving 450.
     */
    public int getCutDuration() {
        int duration = playerView.getDuration() / 1000;
        if (cutTimes.size() == 0) {
            return duration;
        } else {
            int[] cutTime = new int[duration];
            for (int i = 0; i < cutTimes.size(); i++) {
                int start = timeToSeconds(cutTimes.get(i).getStartTime());
                int end = timeToSeconds(cutTimes.get(i).getEndTime());
                // Ranges that run past the end of the video are clipped at duration; a range whose
                // end is before its start marks nothing.
                for (int j = 0; j < end - start; j++) {
                    if (start + j < duration) {
                        cutTime[start + j] = 1;
                    } else {

                        break;
                    }
                }

            }
            int cutNum = 0;
            for (int i = 0; i < duration; i++) {
                if (cutTime[i] == 1) {
                    cutNum++;
                }
            }
            return duration - cutNum;
        }

    }

    @Override
    public boolean useToolbar() {
        return true;
    }

    /**
     * The minute count is sent as a string extra under "length" with RESULT_OK.
     */
    public void setLengthResult() {
        Intent intent = new Intent();
        intent.putExtra("length", timeIntervalMinutes + "");
        setResult(RESULT_OK, intent);
    }

    @Override
    public void logRequestError(String url, Request request, Exception e, Object... params) {
        String videoCameraUrl = ApiUrls.deviceJoyClassRecordCourseCutUrl;
        if (videoCameraUrl.equals(url) || ApiUrls.joyClassRecordCourseCutUrl.equals(url)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbarRes(context, R.string.server_business_error);
        } else if (ApiUrls.classCameraPlayWithCourseInfoUrl.equals(url)) {
            LoadingDialogManager.getInstance().dismiss();
        } else if (ApiUrls.courseVideoClippingGetUrl.equals(url)) {
            ToastUtil.makeSnackbarRes(context, R.string.server_business_error);
        } else if (ApiUrls.courseVideoClippingAddUrl.equals(url)) {
        }
    }

    @Override
    public void logInfo(String url, String prompt, Object... params) {
        String videoCameraUrl = ApiUrls.deviceJoyClassRecordCourseCutUrl;
        if (videoCameraUrl.equals(url) || ApiUrls.joyClassRecordCourseCutUrl.equals(url)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbar(context, prompt);
        } else if (ApiUrls.classCameraPlayWithCourseInfoUrl.equals(url)) {
            LoadingDialogManager.getInstance().dismiss();
        } else if (ApiUrls.courseVideoClippingGetUrl.equals(url)) {
            ToastUtil.makeSnackbar(context, prompt);
        } else if (ApiUrls.courseVideoClippingAddUrl.equals(url)) {
        }
    }

    @Override
    public void logWarning(String url, String prompt, Object... params) {
        String cutUrl = ApiUrls.deviceJoyClassRecordCourseCutUrl;
        if (cutUrl.equals(url) || ApiUrls.joyClassRecordCourseCutUrl.equals(url)) {
            if (pendingSave) {
                pendingSave = false;
                // First pass of a pending save: the cut params just sent are reused, and the flow
                // goes on to the play-info lookup, leaving the dialog open.
                saveCutToClass((RequestParams) params[1]);
                return;
            }
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbar(context, "剪辑成功");
            cutSaved = true;
            // With no ranges left, the camera's cut flag is cleared and the length is the
            // recording window. Example: 2730 s is 45.5 minutes, and adding 0.5 then truncating
            // gives 46.
            if (cutTimes.size() == 0) {
                // The flag updated belongs to whichever camera the device GUID matches, class
                // camera or teaching camera.
                if (videoBean.getDeviceGUID().equals(videoBean.getClassCameraGUID())) {
                    videoBean.setClassCameraAlreadyCutted("0");
                } else {
                    videoBean.setTeachingCameraAlreadyCutted("0");
                }
                float aprealTime = (endSec - startSec) / 60f;
                timeIntervalMinutes = (long) (aprealTime + 0.5);
            } else {
                if (videoBean.getDeviceGUID().equals(videoBean.getClassCameraGUID())) {
                    videoBean.setClassCameraAlreadyCutted("1");
                } else {
                    videoBean.setTeachingCameraAlreadyCutted("1");
                }
                // With ranges, the length is the video duration left after the cuts, rounded the
                // same way.
                float aprealTime = getCutDuration() / 60f;
                timeIntervalMinutes = (long) (aprealTime + 0.5);
            }
            // The cut record is saved only after the cut itself succeeded, so the stored ranges
            // match the applied cut.
            saveCutRecord();
        } else if (ApiUrls.classCameraPlayWithCourseInfoUrl.equals(url)) {
            LoadingDialogManager.getInstance().dismiss();
            // shareId and uk are taken from the first play-info entry and added to the saved cut
            // params. The cut is then resent to the device endpoint with pendingSave already
            // cleared, so its success takes the normal path.
            List<PlayVedioInfoBean.DataBean> datas = (List<PlayVedioInfoBean.DataBean>) params[0];
            String shareId = datas.get(0).getShareId();
            String uk = datas.get(0).getUk();
            RequestParams paramData = (RequestParams) params[1];
            paramData.put("shareId", shareId);
            paramData.put("uk", uk);
            requestCut(paramData, cutUrl);
        } else if (ApiUrls.courseVideoClippingGetUrl.equals(url)) {
            // Earlier cuts are appended without clearing the list, so they follow any default
            // trims added in onCreate.
            List<CutHistoryBean.DataBean> cutHistory = (List<CutHistoryBean.DataBean>) params[0];
            for (CutHistoryBean.DataBean cutHistoryBean : cutHistory) {
                CutTimesBean cutTime = new CutTimesBean();
                cutTime.setStartTime(cutHistoryBean.getStartTime());
                cutTime.setEndTime(cutHistoryBean.getEndTime());
                cutTimes.add(cutTime);
            }
            cutTimesAdapter.notifyDataSetChanged();
        } else if (ApiUrls.courseVideoClippingAddUrl.equals(url)) {
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape, back only leaves full screen; in portrait, two presses within 2000 ms are
        // needed to leave.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            playerView.switchToSmallScreen();
            return;
        } else if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtil.makeSnackbar(context, "2s内再按一次退出");
            lastBackPressTime = System.currentTimeMillis();
            return;
        } else {
            // The length result is set only if a cut was saved; otherwise the caller gets no
            // result data.
            if (cutSaved) {
                setLengthResult();
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // The checkbox toggles between marking a start, when checked, and an end, when unchecked,
        // both read from the seekbar in seconds.
        if (v == cutCheckBox) {
            if (cutCheckBox.isChecked()) {
                currentCut = new CutTimesBean();
                cutStartProgress = playerView.getSeekbarProgress();
                currentCut.setStartTime(ScreenUtil.formatTime(cutStartProgress * 1000L));
                cutCheckBox.setText("结束剪辑");
            } else {
                cutCheckBox.setText("开始剪辑");
                cutEndProgress = playerView.getSeekbarProgress();
                // An end before the start discards the range; an equal end is accepted as a
                // zero-length range.
                if (cutEndProgress < cutStartProgress) {
                    ToastUtil.makeSnackbar(VideoCutActivity.this,"开始时间需小于结束时间,请重新选择");
                    currentCut = null;
                    return;
                }
                currentCut.setEndTime(ScreenUtil.formatTime(cutEndProgress * 1000L));
                LogUtil.log("devuser", "getVideoDisplayTime=" + ScreenUtil.formatTime(cutEndProgress * 1000L));
                LogUtil.log("devuser", "currentPositionEnd=" + cutEndProgress);
                LogUtil.log("devuser", "getDuration=" + playerView.getDuration());
                cutTimes.add(currentCut);
                cutTimesAdapter.notifyDataSetChanged();
            }
        } else if (v == submitView) {
            try {
                long startLong = dateFormat.parse(videoBean.getStartTime()).getTime();
                // The pending play-info step is used only when the recording started less than 7
                // days ago (604,800,000 ms) and forever is "1"; a parse failure skips it, but the
                // cut is still submitted.
                if ((System.currentTimeMillis() - startLong) < 7 * 24 * 60 * 60 * 1000) {
                    if (videoBean.getForever().equals("1")) {
                        pendingSave = true;
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            submitCut();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the cut controls and toolbar so the player fills the screen; portrait
        // brings them back.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                bottomLayout.setVisibility(View.GONE);
                toolbarDelegate.hideToolbar();
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                bottomLayout.setVisibility(View.VISIBLE);
                toolbarDelegate.showToolbar();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_cut);
        cutPresenter = new VideoEditRequest(this, this);
        courseVideoPresenter = new CampusVideoRequest(this, this);
        // The video bean is read from a static field of VideoEditActivity, so it must be set
        // before this screen starts.
        videoBean = VideoEditActivity.currentVideo;
        coursewareUri = getIntent().getStringExtra("coursewareUri");
        storageServerId = getIntent().getStringExtra("storageServerID");
        // Intent extras override the courseware URI and storage server; if the URI is empty, both
        // come from the bean.
        if (TextUtils.isEmpty(coursewareUri)) {
            coursewareUri = videoBean.getCoursewareUri();
            storageServerId = videoBean.getStorageServerID();
        }
        dateFormat = DateUtils.getDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            startSec = dateFormat.parse(videoBean.getStartTime()).getTime() / 1000;
            endSec = dateFormat.parse(videoBean.getEndTime()).getTime() / 1000;
            // The extended window and the already-cut flag come from the class camera when the
            // device is that camera; otherwise from the teaching camera.
            if (videoBean.getDeviceGUID().equals(videoBean.getClassCameraGUID())) {
                classStartSec = dateFormat.parse(videoBean.getClassCameraExtendedStartTime()).getTime() / 1000;
                classEndSec = dateFormat.parse(videoBean.getClassCameraExtendedEndTime()).getTime() / 1000;
                alreadyCutted = "1".equals(videoBean.getClassCameraAlreadyCutted());
            } else {
                classStartSec = dateFormat.parse(videoBean.getExtendedStartTime()).getTime() / 1000;
                classEndSec = dateFormat.parse(videoBean.getExtendedEndTime()).getTime() / 1000;
                alreadyCutted = "1".equals(videoBean.getTeachingCameraAlreadyCutted());
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Views and the adapter first, then default trims, then the history request, whose results
        // are appended last.
        initViews();
        addInitialCuts();
        requestVideoInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player when the activity is destroyed; pause and resume are forwarded to it as
        // well.
        playerView.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        playerView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        playerView.onResume();
    }
}
