/*
 * Shows a class's recorded camera video by day and lets teachers share clips. The camera comes
 * either from the intent extra or, when there is none, from the class camera list, where the tab
 * picks camera type "2" or "1". The chosen shareId, uk and deviceGUID then drive a record-list
 * request for the date picked by the day tabs. Requests go through CampusVideoRequest, and their
 * outcomes come back through the Logger callbacks keyed by URL: logWarning carries the data, while
 * logInfo and logRequestError carry the other outcomes. When records arrive the list is filled and
 * the selected clip plays, but for teacher type "1" a need-to-share check runs first and may hold
 * playback until onShareSuccess.
 */
package com.torrevan.joyshowcampus.view.activity.myclass.manage.classrecordvideo;

import com.bumptech.glide.DrawableTypeRequest;

import com.bumptech.glide.Glide;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import cn.sharesdk.IShareCallBack;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.adapter.base.BaseListAdapter;
import com.torrevan.joyshowcampus.adapter.base.ListItemHolder;
import com.torrevan.joyshowcampus.presenter.common.CampusVideoRequest;
import com.torrevan.joyshowcampus.bean.master.campusvideo.CameraBean;
import com.torrevan.joyshowcampus.bean.myclass.manage.NeedToShareBean;
import com.torrevan.joyshowcampus.bean.myclass.manage.classrecordvideo.GetDeviceRecordListBean;
import com.torrevan.joyshowcampus.bean.user.roleinfo.CurRoleInfoBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.share.ShareVideoOperation;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.library.dialog.AlertDialogHelper;
import com.torrevan.library.helper.AppContext;
import com.torrevan.library.helper.DateUtils;
import com.torrevan.library.helper.StringUtils;
import com.torrevan.library.helper.ToastUtil;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshBase;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshListView;
import com.ralviria.media.widget.ui.VideoMediaPlayerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Request;

/**
 * Implements the player, click, logger and share callbacks itself, so the presenter and the share
 * operation report straight back into this activity.
 */
public class ClassRecordVideoActivity extends BaseActivity implements VideoMediaPlayerView.PlayerViewCallback, View.OnClickListener, Logger, IShareCallBack {
    /**
     * The left tab selects camera type "1" and the right tab type "2"; the group is hidden when a
     * camera is passed in.
     */
    private RadioGroup tabGroup;//摄像头Tab
    private RadioGroup dayRadioGroup;
    private RadioButton day1Radio, day2Radio, day3Radio, day4Radio, day5Radio, day6Radio, day7Radio;
    PullToRefreshListView recordListView;//录像列表
    private AlertDialogHelper shareDialog;


    private VideoMediaPlayerView videoPlayer;//播放器
    private RelativeLayout emptyLayout;//提示信息布局
    private TextView emptyText;

    private CameraBean.DataBean cameraItem;//一个摄像头信息
    /**
     * Holds shareId, uk and deviceGUID of the current camera for onClose. It is filled in
     * initViews for a passed camera, or in logWarning once the camera list arrives, and never
     * carries recordDate.
     */
    private RequestParams params = new RequestParams();//点击分享参数
    private String thumbnailUrl;//缩略图地址

    private CampusVideoRequest presenter;
    private BaseListAdapter recordAdapter = null;//录像列表适配器


    /**
     * videoUrls and rangeList are replaced together by the record-list response, so position i in
     * one matches position i in the other.
     */
    private List<String> videoUrls = new ArrayList<>();//每天的播放地址
    private List<GetDeviceRecordListBean.DataBean.RangesBean> rangeList = new ArrayList<>();//时间段数据
    /**
     * Index into videoUrls and rangeList for the clip to play, highlight and share. It is reset to
     * 0 whenever a new day, tab or refresh reloads the list.
     */
    private int selectedIndex;//点击位置
    /**
     * True selects camera type "2". It starts true so the first camera load matches the right tab
     * checked in initViews.
     */
    private boolean isSecondTab = true;//是否是第二个Tab
    /**
     * Set when the server says the teacher must share before watching. It is cleared by cancel, by
     * a successful share, or by a later check that needs no share.
     */
    private boolean pendingShare = false;//等待分享



    /**
     * Last chosen day tab, 1 to 7, where 7 is today and 1 is six days back. Refresh and camera
     * reloads reuse it.
     */
    private int dayRange = 7;
    /**
     * Index 0 holds the oldest day and index 6 holds today, matching the date_1 to date_7 buttons.
     */
    private String[] dayLabels = new String[7];


    /**
     * Camera picked from the class list. loadCameras sets all three to null, and requestRecords
     * sends nothing while any of them is null.
     */
    String shareId, deviceGuid, shareUk;

    /**
     * 加载所选日期的录像
     */
    private void loadRecordsForDays(int days) {
        dayRange = days;
        SimpleDateFormat sdf = com.torrevan.library.helper.DateUtils.getDateFormat("yyyy-MM-dd");
        // Steps back 7 minus days whole days: days 7 gives today and days 1 gives six days ago.
        // The largest offset, 6 days or 518400000 ms, still fits in an int, so the int product
        // does not overflow.
        long beginTime = System.currentTimeMillis() + (-(7 - days)) * 3600 * 24 * 1000;
        String beginTimeStr = sdf.format(new Date(beginTime));
        requestRecords(beginTimeStr);
    }


    /**
     * 清空录像列表
     */
    private void clearRecords() {
        videoUrls.clear();
        rangeList.clear();
        // Hands the emptied list to the adapter so stale rows disappear.
        recordAdapter.setItems(rangeList);
    }

    private void initViews() {
        LinearLayout resizableContainer = findViewById(R.id.resizable_container);
        emptyLayout = findViewById(R.id.video_empty_layout);

        ImageView emptyImage = findViewById(R.id.video_empty_image);
        emptyText = findViewById(R.id.video_empty_text);

        //播放器
        videoPlayer = findViewById(R.id.video_player);
        videoPlayer.setPlayerViewCallback(this);
        // Only role type "2" gets the share button on the player.
        if (UserInfoCache.getCurRoleInfo().getRoleType().equals("2")) {
            videoPlayer.setShareButton(true);
        }


        tabGroup = findViewById(R.id.radio_group_tab);
        // Without a passed camera the user picks the camera type by tab. A re-check of the current
        // tab does nothing because isSecondTab already matches, so each real switch loads the
        // camera list only once.
        if (cameraItem == null) {
            RadioButton radio1 = findViewById(R.id.radio_btn_left_tab);
            RadioButton radio2 = findViewById(R.id.radio_btn_right_tab);
            tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int viewId) {
                    // Stops the previous camera's clip first so it does not keep playing under the
                    // new list.
                    videoPlayer.stopPlayer();
                    switch (viewId) {
                        case R.id.radio_btn_left_tab:
                            if (isSecondTab) {
                                tabGroup.check(R.id.radio_btn_left_tab);
                                isSecondTab = false;
                                // Resets the selection so the new camera's list starts at its
                                // first clip.
                                selectedIndex = 0;
                                loadCameras(isSecondTab);
                            }
                            break;
                        case R.id.radio_btn_right_tab:
                            if (!isSecondTab) {
                                tabGroup.check(R.id.radio_btn_right_tab);
                                isSecondTab = true;
                                selectedIndex = 0;
                                loadCameras(isSecondTab);
                            }
                            break;
                    }

                }
            });
        } else {
            tabGroup.setVisibility(View.GONE);
        }
        ViewPager viewPager = findViewById(R.id.vp_parent);

        //设备数据列表
        recordListView = findViewById(R.id.record_listview);
        recordListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        recordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {//点击事件
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the row id, not the position, as the index into videoUrls and rangeList.
                selectedIndex = (int) id;
                playOrRequestShare();
            }
        });

        recordListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clears the URLs, resets to the first clip and re-requests the current day. The
                // refresh indicator is closed at once, not when the response arrives.
                if (videoUrls != null) {
                    videoUrls.clear();
                    recordAdapter.setItems(videoUrls);
                }
                selectedIndex = 0;
                loadRecordsForDays(dayRange);
                recordListView.onRefreshComplete();
            }
        });

        //列表项
        recordAdapter = new BaseListAdapter<GetDeviceRecordListBean.DataBean.RangesBean>(this, rangeList, R.layout.item_class_record_video_recordlist) {
            @Override
            public void convert(ListItemHolder helper, GetDeviceRecordListBean.DataBean.RangesBean item, View contentView, int position) {
                TextView start = (TextView) helper.findView(R.id.start_time);
                TextView end = (TextView) helper.findView(R.id.end_time);
                start.setText("开始:"+ StringUtils.formatTime(item.getStart()));
                end.setText("结束:"+StringUtils.formatTime(item.getEnd()));
                ImageView image = (ImageView) helper.findView(R.id.item_image);
                ImageView share = (ImageView) helper.findView(R.id.share);
                // Every row shows the same thumbnailUrl from the last record-list response;
                // DiskCacheStrategy.ALL lets Glide keep it on disk.
                DrawableTypeRequest request = Glide.with(AppContext.getContext()).load(thumbnailUrl);//加载缩略图
                request.diskCacheStrategy(DiskCacheStrategy.ALL);//缓存策略
                request.into(image);
                int textColor = 0;
                // The row at selectedIndex is drawn in the selected colour and without its share
                // icon, while the other rows show the icon.
                if (position == selectedIndex) {
                    textColor = getResources().getColor(R.color.camera_record_selected);
                    share.setVisibility(View.GONE);
                } else {
                    textColor = getResources().getColor(R.color.common_text_color);
                    share.setVisibility(View.VISIBLE);
                }
                start.setTextColor(textColor);
                end.setTextColor(textColor);
            }
        };
        recordListView.setAdapter(recordAdapter);

        // A passed camera fills the share params at once and loads today's records. Otherwise the
        // camera list is fetched with isSecondTab true. Checking the right tab afterwards fires
        // the tab listener, but that listener loads nothing more because isSecondTab is already
        // true.
        if (cameraItem != null) {
            String currentDay = DateUtils.getCurrentDate("yyyy-MM-dd");
            params.put("shareId", cameraItem.getShareId());
            params.put("uk", cameraItem.getUk());
            params.put("deviceGUID", cameraItem.getCameraGUID());
            requestRecords(currentDay);
        } else {
            loadCameras(isSecondTab);
            tabGroup.check(R.id.radio_btn_right_tab);
        }
    }

    /**
     * 请求指定日期的录像数据
     *
     * @param currentDay 录像日期
     */
    private void requestRecords(String currentDay) {
        // Builds a fresh request from the camera ids plus recordDate. If no camera was passed in
        // and any picked id is missing, the list is cleared and nothing is sent, which is the path
        // taken when no matching camera was found.
        RequestParams params = new RequestParams();
        if (cameraItem == null) {
            if (shareId == null || deviceGuid == null || shareUk == null) {
                clearRecords();
                return;
            }
            params.put("shareId", shareId);
            params.put("uk", shareUk);
            params.put("deviceGUID", deviceGuid);
        } else {
            params.put("shareId", cameraItem.getShareId());
            params.put("uk", cameraItem.getUk());
            params.put("deviceGUID", cameraItem.getCameraGUID());
        }
        params.put("recordDate", currentDay);
        sendRequest(params);
    }

    private void sendRequest(RequestParams params) {
        // Switches the screen back to content before asking, so an earlier error or empty view is
        // removed. The result arrives in logWarning, logInfo or logRequestError.
        getScreenAdapter().showContent();
        presenter.getDeviceRecordList(params);
    }

    /**
     * 初始化日期Tab
     */
    private void initDayTabs() {
        dayRadioGroup = findViewById(R.id.radio_group_date);
        day1Radio = findViewById(R.id.date_1);
        day2Radio = findViewById(R.id.date_2);
        day3Radio = findViewById(R.id.date_3);
        day4Radio = findViewById(R.id.date_4);
        day5Radio = findViewById(R.id.date_5);
        day6Radio = findViewById(R.id.date_6);
        day7Radio = findViewById(R.id.date_7);
        // Checked before the listener is attached, so this does not start a load; the first load
        // comes from initViews.
        dayRadioGroup.check(R.id.date_7);
        //生成最近7天的日期标签
        long nowTimeMs = System.currentTimeMillis();
        for (int i = 0; i < dayLabels.length; i++) {
            // Goes i days back from now. The largest step, 6 days or 518400000 ms, fits in an int.
            long targetTimeMs = nowTimeMs - 24 * 60 * 60 * 1000 * i;
            String weekDay = DateUtils.getWeekDay(targetTimeMs);
            SimpleDateFormat sdf = DateUtils.getDateFormat("MM-dd");
            Date date = new Date(targetTimeMs);
            // Stores the label for i days back at index 6 - i. For example, i = 0 (today) goes to
            // index 6 and date_7, and i = 6 goes to index 0 and date_1. Each label is month-day
            // over the weekday.
            dayLabels[6 - i] = sdf.format(date) + "\n" + weekDay;
        }
        day1Radio.setText(dayLabels[0]);
        day2Radio.setText(dayLabels[1]);
        day3Radio.setText(dayLabels[2]);
        day4Radio.setText(dayLabels[3]);
        day5Radio.setText(dayLabels[4]);
        day6Radio.setText(dayLabels[5]);
        day7Radio.setText(dayLabels[6]);
        //tab选中事件
        dayRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Day button n requests records starting 7 - n days back, with the selection reset
                // to the first clip.
                selectedIndex = 0;
                switch (checkedId) {
                    case R.id.date_1:
                        loadRecordsForDays(1);
                        break;
                    case R.id.date_2:
                        loadRecordsForDays(2);
                        break;
                    case R.id.date_3:
                        loadRecordsForDays(3);
                        break;
                    case R.id.date_4:
                        loadRecordsForDays(4);
                        break;
                    case R.id.date_5:
                        loadRecordsForDays(5);
                        break;
                    case R.id.date_6:
                        loadRecordsForDays(6);
                        break;
                    case R.id.date_7:
                        loadRecordsForDays(7);
                        break;
                }
            }
        });
    }

    /**
     * 播放视频
     */
    private void playVideo() {
        // Hides the empty overlay and plays the URL at selectedIndex, which must lie within
        // videoUrls.
        emptyLayout.setVisibility(View.GONE);
        videoPlayer.setVisibility(View.VISIBLE);
        if (videoPlayer != null) {
            videoPlayer.stopPlayer();
            videoPlayer.playUrl(videoUrls.get(selectedIndex));
        }
    }

    private void playOrRequestShare() {
        CurRoleInfoBean curRoleInfoBean = UserInfoCache.getCurRoleInfo();
        // Teacher type "1" must first ask the server whether a share is required. The answer comes
        // back in logWarning, and an info result or a failure plays directly. Every other teacher
        // type plays at once.
        if (curRoleInfoBean.getTeacherType().equals("1")) {
            RequestParams params = new RequestParams();
            params.put("classGUID", curRoleInfoBean.getClassId());
            params.put("teacherGUID", curRoleInfoBean.getUserGUID());
            params.put("module", "2");
            presenter.checkNeedToShare(params);
        } else {
            playVideo();
        }
    }

    private void showEmptyMessage(String msg) {
        // Covers the player with a message and stops playback. It is used for a missing camera,
        // for an empty day and while a share is pending.
        emptyLayout.setVisibility(View.VISIBLE);
        emptyText.setText(msg);
        videoPlayer.stopPlayer();
    }

    @Override
    public boolean useToolbar() {
        return true;
    }


    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);
        // Inflates a custom layout into the toolbar, sets the title, makes the back area finish
        // the activity and hides the right button.
        getLayoutInflater().inflate(R.layout.main_toolbar_classroominstruction, toolbar);
        //标题
        TextView title = toolbar.findViewById(androidx.media.R.id.title);
        title.setText("班级录像");
        RelativeLayout backRelativelayout = findViewById(R.id.back_layout);
        backRelativelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //右边按钮
        RelativeLayout functionLayout = toolbar.findViewById(R.id.right_layout);
        functionLayout.setVisibility(View.GONE);
    }

    /**
     * @param isCourseCamera 为true时选用类型为"2"的摄像头，否则选用类型为"1"的摄像头
     */
    public void loadCameras(boolean isCourseCamera) {
        // Clears the picked ids first, so any record request made before the new list arrives is
        // refused. The list comes back in logWarning, where extras[1] is read as this flag.
        CurRoleInfoBean curRoleInfoBean = UserInfoCache.getCurRoleInfo();
        RequestParams params = new RequestParams();
        params.put("classGUID", curRoleInfoBean.getClassId());
        this.shareUk = null;
        this.shareId = null;
        this.deviceGuid = null;
        presenter.getCameraList(params, isCourseCamera);
    }


    @Override
    public void onClick(View view) {

    }

    @Override
    public void onError2() {

    }

    @Override
    public void onClose() {
        // Checks selectedIndex against rangeList, which may have been emptied or replaced, before
        // building the share window.
        if (selectedIndex < 0 || selectedIndex >= rangeList.size()) {
            return;
        }
        videoPlayer.setComeBackFromShare(true);
        GetDeviceRecordListBean.DataBean.RangesBean timeItem = rangeList.get(selectedIndex);
        SimpleDateFormat sdf = com.torrevan.library.helper.DateUtils.getDateFormat("yyyy-MM-dd HH:mm:ss");
        // If the start time fails to parse, startMs stays 0 and the window is built from that.
        long startMs = 0;
        try {
            startMs = sdf.parse(timeItem.getStart()).getTime();
            sdf.parse(timeItem.getEnd()).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The share window starts at the range start plus the seekbar progress, read as seconds,
        // and always spans 45 minutes. Example: a start of 08:00:00 and progress 90 give 08:01:30
        // to 08:46:30.
        startMs = startMs + videoPlayer.getSeekbarProgress() * 1000;
        long endMs2 = startMs + 45L * 60L * 1000L;
        Date startTime = new Date(startMs);
        Date endTime = new Date(endMs2);
        String startTimeStr = sdf.format(startTime);
        String endTimeStr = sdf.format(endTime);
        String sectionTile = UserInfoCache.getCurRoleInfo().getSchoolName() + UserInfoCache.getCurRoleInfo().getClassName();
        // The title takes the start down to minutes (the first 16 chars of yyyy-MM-dd HH:mm:ss),
        // then "-", then the end's HH:mm (chars 11 to 16), so the example ends in 08:01-08:46.
        String title = startTimeStr.substring(0, 16) + "-" + endTimeStr.substring(11, 16);
        // Reads the member params filled from the passed camera or when the camera list arrives,
        // not the local params built in requestRecords.
        String shareId = params.get("shareId");
        String uk = params.get("uk");
        String guid = params.get("deviceGUID");
        ShareVideoOperation shareVideo = new ShareVideoOperation(context, this);
        shareVideo.setShareContent(sectionTile, title, UserInfoCache.getCurRoleInfo().getClassName());
        // The window goes out as epoch seconds in string form.
        shareVideo.setShareParams(shareId, uk, guid, startMs / 1000 +"", endMs2 / 1000 +"");
        shareVideo.showPlatformPicker();
    }

    @Override
    public void logRequestError(String url, Request request, Exception e, Object... extras) {
        // Camera-list errors are ignored. Record-list errors empty the list and show an error view
        // whose retry starts a pull refresh, which reloads the current day.
        if (ApiUrls.classCameraInfoUrl.equals(url)) {

        } else if (ApiUrls.deviceRecordListUrl.equals(url)) {
            clearRecords();
            getScreenAdapter().showError(recordListView, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    recordListView.setRefreshing();
                }
            });
        } else if (ApiUrls.needToShareUrl.equals(url)) {
            playVideo();//是否分享获取失败会默认直接播放
        }
    }

    @Override
    public void logInfo(String url, String desc, Object... extras) {
        // For an info result, the record list only shows desc as a snackbar, while a share check
        // plays the clip.
        if (ApiUrls.classCameraInfoUrl.equals(url)) {

        } else if (ApiUrls.deviceRecordListUrl.equals(url)) {
            ToastUtil.makeSnackbar(context, desc);
        } else if (ApiUrls.needToShareUrl.equals(url)) {
            playVideo();
        }
    }

    @Override
    public void onBackPressed() {
        int orientation = getResources().getConfiguration().orientation;
        // In landscape, back leaves full screen instead of closing the activity.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            videoPlayer.switchToSmallScreen();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Hides the toolbar in landscape so the player can fill the screen, and shows it again in
        // portrait.
        int rotation = newConfig.orientation;
        if (rotation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            toolbarDelegate.showToolbar();
        } else if (rotation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            toolbarDelegate.hideToolbar();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera must be read before initViews, which branches on it. The presenter must exist
        // before initViews too, since initViews sends the first request.
        cameraItem = (CameraBean.DataBean) getIntent().getSerializableExtra("camearItem");
        setContentView(R.layout.item_class_record_video_layout);
        presenter = new CampusVideoRequest(this, this);
        initViews();
        initDayTabs();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player along with the activity; pause and resume are forwarded to it the
        // same way.
        videoPlayer.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoPlayer.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.onResume();
    }

    @Override
    public void onShareSuccess(Object obj) {
        // Acts only when a share was required, then logs it through sendTeacherShareLog, plays,
        // and clears the flag so later shares do nothing here.
        if (pendingShare) {
            CurRoleInfoBean curRoleInfoBean = UserInfoCache.getCurRoleInfo();
            RequestParams params = new RequestParams();
            params.put("classGUID", curRoleInfoBean.getClassId());
            params.put("teacherGUID", curRoleInfoBean.getUserGUID());
            presenter.sendTeacherShareLog(params);
            playVideo();
            pendingShare = false;
        }
    }


    @Override
    public void logWarning(String url, String desc, Object... extras) {
        if (ApiUrls.classCameraInfoUrl.equals(url)) {
            // extras[0] is the camera list and extras[1] is the flag given to loadCameras. With
            // two or more cameras, the first is used if its type matches; otherwise the second is
            // used without checking its type. A single camera is used only if it matches, and a
            // mismatch or an empty list shows the no-device message.
            List<CameraBean.DataBean> data = (List<CameraBean.DataBean>) extras[0];
            boolean isSecondFetch = (boolean) extras[1];
            // Example with the flag true and cameras of types "1" then "2": the first does not
            // match, so the second supplies the ids.
            if (isSecondFetch) {
                if (data.size() > 1) {
                    if (data.get(0).getCameraType().equals("2")) {
                        deviceGuid = data.get(0).getCameraGUID();
                        shareId = data.get(0).getShareId();
                        shareUk = data.get(0).getUk();
                    } else {
                        deviceGuid = data.get(1).getCameraGUID();
                        shareId = data.get(1).getShareId();
                        shareUk = data.get(1).getUk();
                    }
                } else if (data.size() > 0) {
                    if (data.get(0).getCameraType().equals("2")) {
                        deviceGuid = data.get(0).getCameraGUID();
                        shareId = data.get(0).getShareId();
                        shareUk = data.get(0).getUk();
                    } else {
                        showEmptyMessage("未检测到设备");
                    }
                } else {
                    showEmptyMessage("未检测到设备");
                }
            } else {
                if (data.size() > 1) {
                    if (data.get(0).getCameraType().equals("1")) {
                        deviceGuid = data.get(0).getCameraGUID();
                        shareId = data.get(0).getShareId();
                        shareUk = data.get(0).getUk();
                    } else {
                        deviceGuid = data.get(1).getCameraGUID();
                        shareId = data.get(1).getShareId();
                        shareUk = data.get(1).getUk();
                    }
                } else if (data.size() > 0) {
                    if (data.get(0).getCameraType().equals("1")) {
                        deviceGuid = data.get(0).getCameraGUID();
                        shareId = data.get(0).getShareId();
                        shareUk = data.get(0).getUk();
                    } else {
                        showEmptyMessage("未检测到设备");
                    }
                } else {
                    showEmptyMessage("未检测到设备");
                }
            }
            // Loads records for the current day tab. If no camera was picked, the ids are still
            // null from loadCameras, so requestRecords just clears the list. The share params are
            // then copied, possibly as nulls.
            loadRecordsForDays(dayRange);
            params.put("shareId", shareId);
            params.put("uk", shareUk);
            params.put("deviceGUID", deviceGuid);
        } else if (ApiUrls.deviceRecordListUrl.equals(url)) {
            // extras[0] carries the clip URLs, the parallel time ranges and one thumbnail for all
            // rows.
            GetDeviceRecordListBean.DataBean data = (GetDeviceRecordListBean.DataBean) extras[0];
            List<String> urls = data.getList();
            List<GetDeviceRecordListBean.DataBean.RangesBean> dateList = data.getRanges();
            thumbnailUrl = data.getThumbnailUrl();
            // No URLs means an empty day: the overlay message is shown, the list is cleared, and
            // an empty view appears whose retry starts a pull refresh.
            if (urls == null || urls.size() <= 0) {
                showEmptyMessage("暂无内容");
                clearRecords();
                getScreenAdapter().showEmpty(R.mipmap.blank_empty, R.string.click_retry, recordListView, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        recordListView.setRefreshing();
                    }
                });
                return;
            }
            // Replaces both lists together, keeping them parallel. It then plays, or checks
            // sharing, for selectedIndex, which callers reset to 0 before reloading.
            videoUrls = urls;
            rangeList = dateList;
            recordAdapter.setItems(dateList);//更新列表项
            playOrRequestShare();
        } else if (ApiUrls.needToShareUrl.equals(url)) {
            NeedToShareBean.DataBean bean = (NeedToShareBean.DataBean) extras[0];
            // A value of 1 holds playback. Any open share dialog is dismissed so only one shows,
            // and the player is covered. A new dialog then offers to share through onClose, or to
            // cancel, which clears pendingShare but leaves playback stopped.
            if (bean.getNeedToShare() == 1) {
                pendingShare = true;
                if (shareDialog != null) {
                    shareDialog.dismiss();
                }
                showEmptyMessage(getString(R.string.pause_for_share));
                AlertDialogHelper.AlertDialogBuilder builder = new AlertDialogHelper.AlertDialogBuilder(this);
                builder.setMessage(desc);
                builder.setPositiveButton(R.string.share_to_see, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onClose();
                    }
                });
                builder.setNegativeButton(R.string.comm_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        pendingShare = false;
                    }
                });
                shareDialog = builder.show();
            } else {
                // Any other value clears the pending flag and plays at once.
                pendingShare = false;
                playVideo();
            }
        }
    }
}
