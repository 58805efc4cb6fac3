/*
 * Drives a class video tab: it loads seven days of courses, mixes ads into each day, plays live or
 * recorded video from class or podium cameras, and offers two-way talk in live mode. Loading runs
 * refreshData, then the course reply, then the ad reply, then onCoursesLoaded, buildWeekList and
 * loadDay. Playing a row goes through playCourse or playAdvertisement, a camera-info round trip
 * while playVideoInfo is still empty, and one URL request per camera, ending in onPlayUrlReady and
 * resetPlayer. Talk runs through resolvePlayback, prepareTalk, the authorization and device
 * replies, and eventListener, which enables or disables the talk button.
 */
package com.torrevan.joyshowcampus.view.fragment.myclass.classvideo;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torrevan.joyshowcampus.engine.JsonUtils;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.sharesdk.IShareCallBack;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.classvideo.adapter.CourseVideoAdapter;
import com.torrevan.joyshowcampus.bean.common.PlayUrlGetBean;
import com.torrevan.joyshowcampus.bean.mine.membercenter.IsTheClassVIPBean;
import com.torrevan.joyshowcampus.bean.myclass.classvideo.AdvertisementCameraPlayWithClassInfoBean;
import com.torrevan.joyshowcampus.bean.myclass.classvideo.CourseVideoInfoBean;
import com.torrevan.joyshowcampus.bean.myclass.classvideo.CourseVideoInfoBean.DataBean;
import com.torrevan.joyshowcampus.bean.myclass.classvideo.VideoListOfOneDayBean;
import com.torrevan.joyshowcampus.bean.myclass.common.DeviceConnectedInfoBean;
import com.torrevan.joyshowcampus.bean.myclass.common.PlayVedioInfoBean;
import com.torrevan.joyshowcampus.bean.myclass.common.TalkAuthorizationInfoBean;
import com.torrevan.joyshowcampus.bean.myclass.manage.NeedToShareBean;
import com.torrevan.joyshowcampus.bean.user.roleinfo.CurRoleInfoBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.RequestCallback;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.engine.share.ShareVideoOperation;
import com.torrevan.joyshowcampus.api.classvideo.ClassVideoApi;
import com.torrevan.joyshowcampus.api.intercom.IntercomController;
import com.torrevan.joyshowcampus.request.filemanager.FileManagerRequest;
import com.torrevan.joyshowcampus.api.vip.VipRequest;
import com.torrevan.joyshowcampus.presenter.common.CampusVideoRequest;
import com.torrevan.joyshowcampus.view.fragment.base.BaseBroadCastFragment;
import com.torrevan.joyshowcampus.view.widget.MIDRadioButton;
import com.torrevan.joyshowcampus.view.widget.guidview.GuideView;
import com.torrevan.joyshowcampus.view.widget.guidview.GuideViewHelper;
import com.torrevan.library.dialog.AlertDialogHelper;
import com.torrevan.library.event.EventBus;
import com.torrevan.library.helper.DateUtils;
import com.torrevan.library.helper.Logger;
import com.torrevan.library.helper.PreferenceHelper;
import com.torrevan.library.helper.ScreenUtils;
import com.torrevan.library.helper.StringUtils;
import com.torrevan.library.helper.ToastUtil;
import com.torrevan.library.widget.NoScrollListview;
import com.torrevan.library.widget.ScrollEventScrollView;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshBase;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshScrollView;
import com.ralviria.media.widget.ui.MediaPlayerTextureView;
import com.ralviria.media.widget.ui.VideoMediaPlayerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * Class video tab: seven days of courses in classroom or podium mode, live and recorded playback
 * with optional picture in picture, a live mode with two-way talk, and ads mixed into the day
 * lists. Replies of all request helpers arrive in logWarning, logRequestError and logInfo,
 * keyed by their ApiUrls tag.
 */
public class ClassVideoFragment extends BaseBroadCastFragment implements VideoMediaPlayerView.PlayerViewCallback, RequestCallback, IShareCallBack {
    // 近七日每一天的日期按钮
    private RadioButton dayRadio1;
    private RadioButton dayRadio2;
    private RadioButton dayRadio3;
    private RadioButton dayRadio4;
    private RadioButton dayRadio5;
    private RadioButton dayRadio6;
    private RadioButton dayRadio7;
    /**
     * Filled by refreshDateLabels as "MM-dd" plus a newline and the weekday. Index 0 is six days
     * ago and index 6 is today. buildWeekList keys each day's list on the first five characters of
     * its label, so the labels must be refreshed before the course reply is sorted.
     */
    private String[] dateLabels = new String[7];
    // 7天课程列表
    private List<VideoListOfOneDayBean> weekList;
    // 当天课程列表
    private List<DataBean> courseList;
    // 视频播放视图
    private VideoMediaPlayerView videoPlayer;
    // 课程列表
    private NoScrollListview listView;
    // 当前日期索引
    private int dayIndex = 6;
    // 适配器
    private CourseVideoAdapter adapter;
    // 最近一次播放请求的参数，分享时使用
    private Map deviceParams;
    // 班级是否开通会员
    private boolean isClassVip;
    // 标识VideoFragment的界面状态, 可见true, 不可见false
    private boolean playEnabled;
    // 是否需要分享后才能观看
    private boolean needToShare;
    // 当前视频的开始和结束时间 ms
    private long videoStartMillis;
    /**
     * Set together with videoStartMillis by playCourseVideo, from the extended or planned times
     * rounded down to whole seconds. The end decides live versus recorded. onClose adds the
     * seekbar seconds to the start to build the shared clip range.
     */
    private long videoEndMillis;
    // 定时器信息
    private Handler timerHandler;
    /**
     * Non-null only from startTimer until stopTalk or stopTalkAndReset. updateRecordCounter
     * returns at once while it is null, which is how a tick is ignored outside a talk session.
     */
    private Runnable timerRunnable;
    // 对讲管理器
    private IntercomController intercomController;
    // 直录播Api
    private ClassVideoApi classVideoApi;
    // 会员状态请求
    private VipRequest vipRequest;

    /**
     * Sends the camera info, live URL, recorded URL, need-to-share and share log requests. The
     * course bean and flags passed in come back as params of the reply, so each handler knows
     * which course and which camera stream the answer belongs to.
     */
    private CampusVideoRequest campusVideoRequest;

    /**
     * Used only by requestFileInfo for recorded ads. The resourceUrl handler reads the play URL
     * from params[0] and the ad bean from params[1].
     */
    private FileManagerRequest fileManagerRequest;

    // 需要分享时弹出的对话框
    private AlertDialogHelper alertDialog;

    //引导栏
    private GuideView guideView;

    //近七日的课程记录
    private List<DataBean> fetchedCourses;

    //是否为讲台模式
    private boolean podiumMode;

    //画中画使用的TextureView
    private MediaPlayerTextureView companionTextureView;
    //主屏和画中画的URL
    private String mainUrl;
    /**
     * In podium mode, the request flag true (the screen record camera) fills companionUrl and
     * false (the teaching camera) fills mainUrl. Class mode uses mainUrl alone. playCourse clears
     * both before each new request, so a reply for this course is not mixed with a URL from the
     * previous one.
     */
    private String companionUrl;
    //引导栏指向的Radio
    private MIDRadioButton liveRadioButton;
    // 直录播和讲台模式Radio
    private RadioGroup modeGroup;
    // 各种组件
    private Button shareButton;
    private TextView shareHintText;
    private RelativeLayout emptyLayout;
    private TextView emptyText;
    private LinearLayout contentLayout;
    /**
     * Day selector whose checked id maps to dayIndex 0 to 6. Checking sunday_radio, or any id that
     * is not one of the first six, selects 6, which is today.
     */
    private RadioGroup weekGroup;
    private ImageView playButton;
    private RelativeLayout loadingLayout;
    private PullToRefreshScrollView refreshLayout;
    private ImageView coverImage;

    //讲台模式下两路地址请求的返回计数
    private int shareCheckCount;

    /**
     * Filled by the first classCameraPlayWithCourseInfoUrl reply and shared by all courses after that.
     */
    private PlayVedioInfoBean.DataBean playVideoInfo;//存放播放视频基本信息的量

    /**
     * Shared parser for the server's start, end and playable-at strings. When a string fails to
     * parse, the catch blocks below leave the target millis at 0, and every later comparison then
     * sees the epoch.
     */
    private SimpleDateFormat dateTimeFormat = DateUtils.getDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * True from the intercom start event until a stop path clears it. startTalkIfIdle reads it to
     * avoid a second start, onTalkClick to toggle, and stopTalkIfRunning to decide whether
     * anything needs stopping.
     */
    private boolean recording;
    /**
     * Seconds shown in the talk counter. updateRecordCounter displays the value and then
     * increments it. stopTalk and stopTalkAndReset reset it to 0, and so does resetShareHint.
     */
    private int recordSeconds;

    /**
     * Created on first use by scheduleShareEnable. A message with what 13579 makes the talk button
     * clickable again. onDestroy removes any pending message so it does not touch the view after
     * teardown.
     */
    private Handler clickHandler;

    /**
     * 当前播放用到的摄像机
     */
    private String teachingCameraGuid;
    /**
     * Holds, with teachingCameraGuid, the cameras of the last podium request. handleFailedPlayback
     * waits for a second reply only when both are non-empty. recordCameraGuid is set to null when
     * the course disallows picture in picture ("0"), which turns a two-stream request into a
     * single one.
     */
    private String recordCameraGuid;
    //对讲出错后为true，重新播放时恢复
    private boolean stateUnavailable;

    /**
     * Row in courseList chosen by selectPlayableIndex for the play button, the empty-view hint and
     * resolvePlayback. -1 means nothing playable. loadDay resets it before each search.
     */
    private int playableIndex;
    /**
     * Course whose cameras and teacher feed canPlay, the intercom connection and
     * isCurrentCourseTeacher. playCourse sets it after issuing its requests. playAdvertisement
     * sets it to null, so talk mode picks a course again instead of using an ad.
     */
    private DataBean currentCourse;

    // 对讲状态回调
    private IntercomController.EventListener eventListener = new IntercomController.EventListener() {
        @Override
        public void onEvent(IntercomController.EventType type, Object data) {
            // enable follows a positive talk authorization. A class camera GUID longer than five
            // characters is connected as the main connection (flag true). Otherwise the teaching
            // camera is tried through connectDeviceForPlayback, as the non-main connection.
            if (IntercomController.EventType.enable == type) {
                if (canPlay()) {
                    RequestParams params = new RequestParams();
                    params.put("shareId", playVideoInfo.getShareId());
                    params.put("uk", playVideoInfo.getUk());
                    if (currentCourse.getClassCameraGUID().length() > 5) {
                        params.put("deviceGUID", currentCourse.getClassCameraGUID());
                        intercomController.connectDevice(params, true);
                    } else {
                        connectDeviceForPlayback();
                    }
                }
            } else if (IntercomController.EventType.serverInfo == type) {
                // serverInfo follows a usable device reply. After onError2, talk stays off until
                // resetPlayer clears stateUnavailable on the next playback. Otherwise
                // checkTalkPermission enables talk at once or waits for the VIP reply.
                if (stateUnavailable) {
                    shareButton.setEnabled(false);
                    shareHintText.setText("当前状态无法使用");
                } else {
                    checkTalkPermission();
                }
            } else if (IntercomController.EventType.unEnable == type) {
                // The text may name the next course that allows talk, as built in logWarning. With
                // no text, the generic "当前状态无法使用" is shown.
                if (data == null) {
                    shareHintText.setText("当前状态无法使用");
                } else {
                    shareHintText.setText((String) data);
                }
                shareButton.setEnabled(false);
            } else if (IntercomController.EventType.error == type) {
                shareHintText.setText((String) data);
                shareButton.setEnabled(false);
            } else if (IntercomController.EventType.start == type) {
                // updateRecordCounter runs here before startTimer assigns timerRunnable, so after
                // a stopped session it returns early. The counter first appears on the timer's
                // first tick, one second later.
                recording = true;
                shareButton.setSelected(true);
                updateRecordCounter();
                startTimer();
            } else if (IntercomController.EventType.alternate == type) {
                // Sent when the main device is not online. The teaching camera is tried next, as a
                // non-main connection, so a second failure cannot ask for another switch.
                connectDeviceForPlayback();
            }
        }
    };

    /**
     * Asks for a recorded ad's stored file by storage server and resource URI. The resourceUrl
     * reply puts the returned URL into mainUrl and then calls onPlayUrlReady, which plays it
     * through resetPlayer.
     */
    private void requestFileInfo(DataBean bean){
        RequestParams params = new RequestParams();
        params.put("storageServerGUID", bean.getStorageServerID());
        params.put("resourceUri", bean.getResourceUri());
        fileManagerRequest.getFileInfoString(params, bean, false);
    }

    /**
     * Uses the first camera GUID that is neither empty nor "0", in the order teaching, class,
     * screen record. type and bean come back as params[1] and params[2] of the classCameraPlayWithCourseInfoUrl
     * reply. There 0 prepares talk, 1 goes on to playCourseVideo, and 2, sent by onCoursesLoaded,
     * only stores playVideoInfo.
     */
    private void requestCoursePlayUrl(DataBean bean, int type){
        String teachingCameraGuid = bean.getTeachingCameraGUID();
        if (StringUtils.isEmpty(teachingCameraGuid) || teachingCameraGuid.equals("0")) {
            teachingCameraGuid = bean.getClassCameraGUID();
        }
        if (StringUtils.isEmpty(teachingCameraGuid) || teachingCameraGuid.equals("0")) {
            teachingCameraGuid = bean.getTeachingScreenRecordCameraGUID();
        }
        // When all three GUIDs are empty or "0", no request is sent. Only a small, idle player
        // shows the not-configured text, so a full-screen or running video keeps its screen.
        if (StringUtils.isEmpty(teachingCameraGuid) || teachingCameraGuid.equals("0")) {
            if (videoPlayer.isSmallScreen() && !videoPlayer.isPlaying()) {
                emptyLayout.setVisibility(View.VISIBLE);
                emptyText.setText("设备未配置，请联系客服人员处理");
            }
        }
        else {
            RequestParams params = new RequestParams();
            params.put("cameraGUID", teachingCameraGuid);
            params.put("courseVideoGUID", bean.getCourseVideoGUID());
            params.put("classGUID", bean.getClassGUID());
            params.put("teacherGUID", bean.getTeacherGUID());
            params.put("subjectName", bean.getSubjectName());
            params.put("courseName", bean.getCourseName());
            // type and bean are passed through so the reply can tell a talk preparation (0) from a
            // play request (1) or a prefetch (2), and so it knows which course to continue with.
            campusVideoRequest.getPlayVideoInfoArgs(params, type, bean);
        }
    }

    /**
     * Rebuilds weekList from fetchedCourses. First come seven empty day lists labeled "MM-dd".
     * Each course then goes to the first day whose label matches its start date. A course dated
     * outside the seven labels matches no day and is left out. Ads are added last, per day.
     */
    private void buildWeekList(List<AdvertisementCameraPlayWithClassInfoBean.DataBean> list) {
        //先制作一个普通的列表
        weekList = new ArrayList<>(7);
        for (int i = 0; i < 7; i++) {
            ArrayList<DataBean> singleList = new ArrayList<>();
            VideoListOfOneDayBean oneDayBean = new VideoListOfOneDayBean(singleList, dateLabels[i].substring(0, 5));
            weekList.add(oneDayBean);
        }
        //再把课程正式放进去
        for (int i = 0; i < fetchedCourses.size(); i++) {
            DataBean item = fetchedCourses.get(i);
            // On "yyyy-MM-dd HH:mm:ss", characters 5 to 9 are the MM-dd part, the same form as the
            // first five characters of a date label.
            String md = item.getStartTime().substring(5, 10);
            for (int j = 0; j < 7; j++) {
                if (md.equals(weekList.get(j).getDate())) {
                    weekList.get(j).getSingleList().add(item);
                    break;
                }
            }
        }
        //随机加入广告
        if (list != null) {
            // Each day works on its own copy of the full ad list, so every ad appears once in
            // every day. A day with courses gets up to three ads at random positions and the rest
            // appended at the end. With five ads and four courses, three are scattered and two are
            // appended. An empty day gets all ads in list order.
            for (VideoListOfOneDayBean item : weekList) {
                List<AdvertisementCameraPlayWithClassInfoBean.DataBean> tempList = new ArrayList<>(list);
                List<DataBean> tempSingleList = item.getSingleList();
                if (tempSingleList.isEmpty()) {
                    insertAdvertisements(tempList, tempSingleList);
                } else {
                    for (int i = 3; i > 0 && !tempList.isEmpty(); i--) {
                        addRandomAdvertisement(tempList, tempSingleList);
                    }
                    if (!tempList.isEmpty()) {
                        insertAdvertisements(tempList, tempSingleList);
                    }
                }
            }
        }
    }

    /**
     * Entry point for live (talk) mode. Without a current course, it takes
     * courseList[playableIndex], and stops if the list is empty, nothing is playable, or that row
     * is an ad. Then it either fetches camera info with type 0, whose reply calls prepareTalk when
     * canPlay holds, or calls prepareTalk directly.
     */
    private void resolvePlayback(){
        //如果条件不足，就请求播放信息，但是希望请求的是一个有内容的课程
        if (currentCourse == null || playVideoInfo == null) {
            if (currentCourse == null) {
                if (courseList == null || courseList.size() == 0) {
                    return;
                }
                if(playableIndex < 0){
                    return;
                }
                DataBean bean = courseList.get(playableIndex);
                if (!StringUtils.isEmpty(bean.getAdvertisementAID())) {
                    return;
                }
                currentCourse = bean;
            }
            if (playVideoInfo == null ) {
                requestCoursePlayUrl(currentCourse,0);
            } else if (canPlay()) {
                //请求对讲信息
                prepareTalk();
            }
        } else {
            if (canPlay()) {
                prepareTalk();
            }
        }
    }

    private void createClickHandler(){
        // Built with the no-argument Handler, so it posts to the looper of the thread that creates
        // it. scheduleShareEnable creates it from a touch callback on the UI thread, which makes
        // it safe for it to touch the button.
        clickHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 13579) {
                    shareButton.setClickable(true);//设置可以点击
                }
            }
        };
    }

    /**
     * 设置监听
     */
    private void setupListeners(){
        // Plays the row picked by selectPlayableIndex. It repeats none of the time and
        // playable-code checks of the list click, and relies on that earlier selection instead.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playableIndex != -1 && courseList != null && courseList.size() > 0) {
                    if (StringUtils.isEmpty(courseList.get(playableIndex).getAdvertisementAID())) {
                        playCourse(playableIndex);
                    } else {
                        playAdvertisement(playableIndex);
                    }
                }
            }
        });
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollEventScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollEventScrollView> refreshView) {
                refreshData();
            }
        });
        // The podium and class radios set podiumMode before loadDay, so the playable search and
        // the adapter use the new mode's codes. The live radio keeps the current mode and loads no
        // day; it only prepares talk and swaps the views.
        modeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup arg0, int checkId) {
                switch (checkId) {
                    case R.id.live_radio: {
                        switchMode(true);
                        break;
                    }
                    case R.id.podium_radio: {
                        podiumMode = true;
                        loadDay(dayIndex);
                        switchMode(false);
                        break;
                    }
                    case R.id.class_radio: {
                        podiumMode = false;
                        loadDay(dayIndex);
                        switchMode(false);
                        break;
                    }
                }
            }
        });
        // A course plays only after passing every gate below for the current mode's playable code.
        // Code "1" and "2" block. Code "3" blocks while the course is running, and afterwards
        // unless the course is arrival or departure. The delayed play time must have passed, and
        // the course must have started. Example: a class-mode course with code "3" that is running
        // now returns at the first check. Ads skip all gates.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DataBean videoItem = courseList.get(position);
                if (StringUtils.isEmpty(videoItem.getAdvertisementAID())) {
                    //现在的时间，一会和开始时间和结束时间一起比的
                    long local = System.currentTimeMillis();
                    //这节课计划开始时间
                    long startMillis = 0;
                    //这节课计划结束时间
                    long endMillis = 0;
                    //这节课延时播放时间
                    long planPlayMillis = 0;
                    try {
                        startMillis = dateTimeFormat.parse(videoItem.getStartTime()).getTime();
                        endMillis = dateTimeFormat.parse(videoItem.getEndTime()).getTime();
                        // playableAt counts only for teaching courses that have ended. Otherwise
                        // planPlayMillis stays 0, and the delay check below cannot block.
                        if (!videoItem.getSubjectName().equals("非教学课") && local > endMillis && videoItem.getPlayableAt() != null) {
                            //如果不是非教学课，并且课已结束，并且延时播放时间字段不是空的，就用这个字段作为计划播放时间
                            planPlayMillis = dateTimeFormat.parse(videoItem.getPlayableAt()).getTime();
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (podiumMode) {
                        //如果是讲台模式
                        if (local < endMillis && local > startMillis && videoItem.getPlayablePodium().equals("3")) {
                            //正在上课，并且可播状态为3，这里直接拦下
                            return;
                        }
                        if (local < planPlayMillis) {
                            //还没到延时播放时间
                            return;
                        }
                        if (videoItem.getPlayablePodium().equals("2") || videoItem.getPlayablePodium().equals("1")) {
                            return;
                        }
                        if (videoItem.getPlayablePodium().equals("3")) {
                            if (videoItem.getSubjectName().equals("非教学课") && !videoItem.getCourseName().equals("到校") && !videoItem.getCourseName().equals("离校")) {
                                //如果不是到离校的非教学课，这里也拦下
                                return;
                            }
                        }
                    } else {
                        //如果是直录播模式
                        if (local < endMillis && local > startMillis && videoItem.getPlayableClassroom().equals("3")) {
                            //正在上课，并且可播状态为3，这里直接拦下
                            return;
                        }
                        if (local < planPlayMillis) {
                            //还没到延时播放时间
                            return;
                        }
                        if (videoItem.getPlayableClassroom().equals("2") || videoItem.getPlayableClassroom().equals("1")) {
                            return;
                        }
                        if (videoItem.getPlayableClassroom().equals("3")) {
                            if (videoItem.getSubjectName().equals("非教学课") && !videoItem.getCourseName().equals("到校") && !videoItem.getCourseName().equals("离校")) {
                                //如果不是到离校的非教学课，这里也拦下
                                return;
                            }
                        }
                    }
                    // Reached even by code "0". A course whose start is still ahead is refused
                    // here in both modes.
                    if(local < startMillis){//如果开始时间还没到，不播放
                        return;
                    }
                    playCourse(position);
                } else {
                    //视频广告不需要播放控制
                    playAdvertisement(position);
                }
            }
        });
        // Radio ids map to indexes 0 to 6 in the same order as dateLabels, so the checked day and
        // its label refer to the same list in weekList.
        weekGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup arg0, int checkId) {
                switch (checkId) {
                    case R.id.monday_radio: {
                        dayIndex = 0;
                        break;
                    }
                    case R.id.tuesday_radio: {
                        dayIndex = 1;
                        break;
                    }
                    case R.id.wednesday_radio: {
                        dayIndex = 2;
                        break;
                    }
                    case R.id.thursday_radio: {
                        dayIndex = 3;
                        break;
                    }
                    case R.id.friday_radio: {
                        dayIndex = 4;
                        break;
                    }
                    case R.id.saturday_radio: {
                        dayIndex = 5;
                        break;
                    }
                    default: {
                        dayIndex = 6;
                        break;
                    }
                }
                loadDay(dayIndex);
            }
        });
    }
    @SuppressLint("ClickableViewAccessibility")
    private void setupTouchListeners(){
        if (isStudentRole()) {
            shareButton.setBackgroundResource(R.drawable.sharebutton2);
            shareButton.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Logger.debug(simpleName, "onTouch: long press");
                    intercomController.resetBuffer();
                    startTalkIfIdle();
                    return true;
                }
            });
            shareButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false below leaves each event to the button's own handling. That
                    // handling is what recognizes the long press that starts recording.
                    switch (event.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN: {
                            Logger.debug(simpleName, "onTouch: ACTION_DOWN");
                            break;
                        }
                        case MotionEvent.ACTION_UP: {
                            Logger.debug(simpleName, "onTouch: up");
                            // Releasing inside the button's bounds ends the recording with
                            // endRecording(true). Releasing outside, a cancel, or an outside touch
                            // only stops the recording, so nothing is sent.
                            boolean pointInView = isPointInView(event.getX(), event.getY(), shareButton);
                            if (pointInView) {
                                finishTalk(true);
                            } else {
                                finishTalk(false);
                            }
                            break;
                        }
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_OUTSIDE: {
                            Logger.debug(simpleName, "onTouch: ACTION_CANCEL");
                            finishTalk(false);
                            break;
                        }
                    }
                    return false;
                }
            });
        } else {
            shareButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Acts on the finger lift only, so one tap toggles once. The down event is
                    // only logged.
                    if (v.getId() == R.id.talk_button) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            Logger.debug(simpleName, "onTouch: up");
                            onTalkClick();
                        }
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            Logger.debug(simpleName, "onTouch: down");
                        }
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Sets the listeners for the current role, then asks for authorization; the answer is handled
     * under courseSpeakAllowedInfoUrl in the callbacks.
     */
    private void prepareTalk(){
        setupTouchListeners();
        intercomController.requestTalkAuthorization(currentCourse);
    }

    /**
     * Calls updateRecordCounter every second, starting one second after this call. A tick reposts
     * itself only while timerHandler is non-null. stopTalk and stopTalkAndReset set it to null,
     * which ends the loop even when they run from inside a tick.
     */
    private void startTimer(){
        timerHandler = new Handler();
        timerHandler.postDelayed(timerRunnable = new Runnable() {
            @Override
            public void run() {
                updateRecordCounter();
                if(timerHandler != null) {
                    timerHandler.postDelayed(this, 1000);
                }
            }
        }, 1000);
    }

    /**
     * 检查当前用户是否有对讲权限
     *
     * @return true:有对讲权限, false:无对讲权限
     */
    private boolean checkTalkPermission() {
        // Without VIP or teacher rights the answer comes later through isTheClassVipUrl, which
        // enables or disables talk; false here only means the answer is pending.
        if (isClassVip || isCurrentCourseTeacher()) {
            //是VIP，有权限
            //是老师，有权限
            setTalkEnabled(true);
            return true;
        } else {
            //不是VIP，不是老师，要请求VIP状态
            RequestParams param = new RequestParams();
            // The reply, handled under isTheClassVipUrl in logWarning, stores isClassVip and turns
            // talk on for "1" and off for "0".
            param.put("classGUID", UserInfoCache.getCurRoleInfo().getClassId());
            vipRequest.requestClassVipStatus(param);
            return false;
        }
    }

    /**
     * 当前用户是否有[老师]权限
     *
     * @return true:老师权限, false:不是老师权限
     */
    private boolean isCurrentCourseTeacher() {
        // With no current course the check passes, so talk is enabled without asking for VIP
        // status. Role "2" with teacherType "1" passes for any course. Any other role "2" passes
        // only for a course whose teacherGUID is its own user GUID. Every other role fails.
        if (currentCourse == null) {
            return true;
        }
        CurRoleInfoBean roleInfo = UserInfoCache.getCurRoleInfo();
        if (roleInfo.getRoleType().equals("2")) {
            //是老师
            if(roleInfo.getTeacherType().equals("1")){
                return true;
            }
            return roleInfo.getUserGUID().equals(currentCourse.getTeacherGUID());
        } else {
            return false;
        }
    }

    private boolean hasPlayUrl(){
        // True only in podium mode once either URL is known. The failure handlers use it to play
        // the one stream that arrived when the other failed. In class mode it is always false, so
        // a failure there goes straight to the error text.
        return podiumMode && (!StringUtils.isEmpty(mainUrl) || !StringUtils.isEmpty(companionUrl));
    }

    private void addRandomAdvertisement(List<AdvertisementCameraPlayWithClassInfoBean.DataBean> list1, List<DataBean> list2) {
        // The random ad is removed from list1 so it is not used twice for this day. It is inserted
        // at an index from 0 to size - 1 of list2. With four items, the ad lands before one of the
        // four and never after the last.
        int random1 = (int) (Math.random() * list1.size());
        AdvertisementCameraPlayWithClassInfoBean.DataBean advertisement = list1.get(random1);
        list1.remove(advertisement);
        int random2 = (int) (Math.random() * list2.size());
        insertAdvertisement(random2, advertisement, list2);
    }

    /**
     * 课程和广告列表返回后，更新界面
     */
    private void onCoursesLoaded(List<AdvertisementCameraPlayWithClassInfoBean.DataBean> list) {
        // With no ads and no courses, the empty view is shown (except in live mode) and nothing is
        // built. Otherwise the last fetched course is sent with type 2, which only fills
        // playVideoInfo ahead of a click, and then the week is rebuilt and the selected day is
        // shown.
        if (list == null && fetchedCourses.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyText.setText("近七日无课程");
            if (modeGroup.getCheckedRadioButtonId() != R.id.live_radio) {
                int marginTop = ScreenUtils.dp2px(context, 75);
                getStateLayout().showEmpty(R.drawable.empty_temporary, R.string.empty_temporary, refreshLayout, false, marginTop, 0, 0, 0, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
            return;
        }
        getStateLayout().showContent();
        // A null activity means the fragment is detached, so the views are not rebuilt.
        if (getActivity() == null) {
            return;
        }
        if(!fetchedCourses.isEmpty()){
            requestCoursePlayUrl(fetchedCourses.get(fetchedCourses.size() - 1),2);
        }
        buildWeekList(list);
        loadDay(dayIndex);
    }

    /**
     * 展示引导栏
     */
    private void showGuide(){
        showGuideIfNeeded();
    }

    /**
     * 隐藏引导栏
     */
    private void hideGuide(){
        dismissGuide();
    }

    /**
     * Ends the counter loop and the recording but leaves the hint text alone. finishTalk and
     * updateRecordCounter set their own text after calling this.
     */
    private void stopTalk(){
        recording = false;
        if (timerHandler != null && timerRunnable != null) {
            timerHandler.removeCallbacks(timerRunnable);
        }
        timerRunnable = null;
        timerHandler = null;
        recordSeconds = 0;
        //下面这个是真正停止录音
        intercomController.stopRecording(isStudentRole());
    }

    /**
     * Every call to playUrl or playWithCompanion in this class happens here. While playEnabled is
     * false (paused or hidden), it only hides the empty view. In podium mode, two URLs play main
     * plus companion with the switch button, and one URL plays alone. Starting playback also
     * clears stateUnavailable, so talk can be offered again.
     */
    private void resetPlayer(){
        emptyLayout.setVisibility(View.GONE);
        emptyText.setText("");
        if (playEnabled) {
            stateUnavailable = false;
            if (podiumMode) {
                if (!StringUtils.isEmpty(mainUrl) && !StringUtils.isEmpty(companionUrl)) {
                    videoPlayer.setIsShowSwitchScreenButton(true);
                    videoPlayer.setCompanionMediaPlayerVideoView(companionTextureView);
                    videoPlayer.playWithCompanion(mainUrl, companionUrl);
                } else if (!StringUtils.isEmpty(mainUrl)) {
                    videoPlayer.setIsShowSwitchScreenButton(false);
                    videoPlayer.setCompanionMediaPlayerVideoView(null);
                    videoPlayer.playUrl(mainUrl);
                } else if (!StringUtils.isEmpty(companionUrl)) {
                    videoPlayer.setIsShowSwitchScreenButton(false);
                    videoPlayer.setCompanionMediaPlayerVideoView(null);
                    videoPlayer.playUrl(companionUrl);
                }
            } else {
                videoPlayer.setIsShowSwitchScreenButton(false);
                videoPlayer.setCompanionMediaPlayerVideoView(null);
                videoPlayer.playUrl(mainUrl);
            }
        }
    }

    /**
     * An ADType of "0" is a live ad. It picks cameras like a live course, but with the ad's own
     * shareId and uk, and it does not update deviceParams. Any other type fetches a stored file.
     * currentCourse is cleared at the end so talk mode does not target the ad.
     */
    private void playAdvertisement(int position) {
        EventBus.getInstance().register(this);
        videoPlayer.showTip(false, 1);
        applyVideoDetails(position);
        updateAdapterSelection(position);
        videoPlayer.stopPlayer();
        DataBean data = courseList.get(position);
        long endSeconds = 0;
        try {
            // Dividing and then multiplying by 1000 drops the milliseconds. A parse failure leaves
            // a live end time of 0.
            endSeconds = dateTimeFormat.parse(data.getEndTime()).getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        videoPlayer.setLiveEndTime(endSeconds * 1000);
        RequestParams params = new RequestParams();
        params.put("shareId", data.getShareId());
        params.put("uk", data.getUk());
        mainUrl = null;
        if(data.getADType().equals("0")){
            data.setCourseType(CourseVideoInfoBean.VIDEO_TYPE_LIVE_AD);
            if (podiumMode) {
                //companionUrl是装载非主播摄像机的
                companionUrl = null;
                shareCheckCount = 0;
                teachingCameraGuid = data.getTeachingCameraGUID();
                recordCameraGuid = data.getTeachingScreenRecordCameraGUID();
                if(!StringUtils.isEmpty(data.getIsAllowLivePIP()) && "0".equals(data.getIsAllowLivePIP())){
                    recordCameraGuid = null;
                }
                if(StringUtils.isEmpty(teachingCameraGuid) && StringUtils.isEmpty(recordCameraGuid)){
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyText.setText("设备未配置，请联系客服人员处理");
                }else if(!StringUtils.isEmpty(teachingCameraGuid) && !StringUtils.isEmpty(recordCameraGuid)){
                    // The record camera goes as the companion (flag true) and the teaching camera
                    // as the main stream (flag false). shareCheckCount was cleared above so both
                    // replies are counted.
                    params.put("deviceGUID", recordCameraGuid);
                    campusVideoRequest.getLivePlayUrl(params, data, true);
                    params.put("deviceGUID", teachingCameraGuid);
                    campusVideoRequest.getLivePlayUrl(params, data, false);
                }else {
                    if(!StringUtils.isEmpty(teachingCameraGuid)){
                        params.put("deviceGUID", teachingCameraGuid);
                        campusVideoRequest.getLivePlayUrl(params, data, false);
                    }else {
                        params.put("deviceGUID", recordCameraGuid);
                        campusVideoRequest.getLivePlayUrl(params, data, true);
                    }
                }
            } else {
                if(StringUtils.isEmpty(data.getClassCameraGUID())){
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyText.setText("设备未配置，请联系客服人员处理");
                } else {
                    params.put("deviceGUID", data.getClassCameraGUID());
                    campusVideoRequest.getLivePlayUrl(params, data, false);
                }
            }
        }else{
            data.setCourseType(CourseVideoInfoBean.VIDEO_TYPE_RECORD_AD);
            requestFileInfo(data);
        }
        currentCourse = null;
    }

    private void playCourse(int position) {
        // Clears both URLs and the two-reply counter before any request, so replies for this
        // course start from empty. Without playVideoInfo, it first fetches camera info with type
        // 1, whose reply calls playCourseVideo. Otherwise it goes there directly.
        EventBus.getInstance().register(this);
        videoPlayer.stopPlayer();
        applyVideoDetails(position);
        updateAdapterSelection(position);
        mainUrl = null;
        companionUrl = null;
        shareCheckCount = 0;

        DataBean data = courseList.get(position);

        if (playVideoInfo == null) {
            requestCoursePlayUrl(data, 1);
        }else {
            playCourseVideo(data);
        }
        currentCourse = data;
    }

    /**
     * 触摸坐标是否在指定view区域内
     *
     * @param inX  触摸点X坐标
     * @param inY  触摸点Y坐标
     * @param view view
     * @return true：在区域内 false：不在区域内
     */
    private boolean isPointInView(float inX, float inY, View view) {
        // Touch coordinates are relative to the view, so the bounds are 0 to width and 0 to
        // height, both edges included. With a width of 200, x = 200 counts as inside, and x = 205
        // or x = -3 as outside.
        int w = view.getWidth();
        int h = view.getHeight();
        return !(inX < 0 || inX > w || inY < 0 || inY > h);
    }

    /**
     * Hides bo_1 and bo_2, which updateRecordCounter showed during recording, and puts back the
     * idle hint for the current role.
     */
    private void resetShareHint(){
        if (isStudentRole()) {
            shareHintText.setText("长按最长可讲8秒");
        } else {
            shareHintText.setText("点击广播");
        }

        View v1 = getViewById(R.id.bo_1);
        v1.setVisibility(View.GONE);
        View v2 = getViewById(R.id.bo_2);
        v2.setVisibility(View.GONE);
        recordSeconds = 0;
    }

    private void dismissGuide() {
        if (guideView != null) {
            guideView.dismiss();
            guideView = null;
        }
    }

    /**
     * 向{@link VideoMediaPlayerView} 应用视频播放参数
     * @param position 列表中的位置
     */
    private void applyVideoDetails(int position) {
        // Records on the player which mode, day and item is playing, so loadDay can find the same
        // row again after a switch. Both ids are parsed as long. An id that is not numeric throws
        // NumberFormatException.
        DataBean videoItem = courseList.get(position);
        long videoId;
        boolean isAd;
        if (StringUtils.isEmpty(videoItem.getAdvertisementAID())) {
            videoId = Long.parseLong(videoItem.getCourseVideoGUID());
            isAd = false;
        } else {
            videoId = Long.parseLong(videoItem.getAdvertisementAID());
            isAd = true;
        }
        videoPlayer.setPlayingCourse(podiumMode, dayIndex, isAd, videoId);
    }

    /**
     * Slot 6 - i holds the day i days ago, so today lands in slot 6 and the oldest day in slot 0.
     * Days are counted back in fixed 24-hour steps from the current instant.
     */
    private void refreshDateLabels() {
        long oneDay = 1000 * 60 * 60 * 24;
        long current = System.currentTimeMillis();
        SimpleDateFormat formatMonthDay = DateUtils.getDateFormat("MM-dd");
        for (int i = 0; i < 7; i++) {
            long day = current - i * oneDay;
            String weekDay = DateUtils.getWeekDay(day);
            Date date = new Date(day);
            String monthDay = formatMonthDay.format(date);
            dateLabels[6 - i] = monthDay + "\n" + weekDay;
        }
        dayRadio1.setText(dateLabels[0]);
        dayRadio2.setText(dateLabels[1]);
        dayRadio3.setText(dateLabels[2]);
        dayRadio4.setText(dateLabels[3]);
        dayRadio5.setText(dateLabels[4]);
        dayRadio6.setText(dateLabels[5]);
        dayRadio7.setText(dateLabels[6]);
    }

    /**
     * Makes the talk button unclickable and re-enables it two seconds later. Removing the pending
     * message first means a new tap restarts the full two-second wait instead of ending it early.
     */
    private void scheduleShareEnable(){
        shareButton.setClickable(false);// 设置不可点击
        if (clickHandler == null) {
            createClickHandler();
        }
        clickHandler.removeMessages(13579);
        // 准备消息
        Message msg = Message.obtain();
        msg.what = 13579;
        msg.obj = shareButton.getId();
        clickHandler.sendMessageDelayed(msg, 2000);
    }

    private void onPlayUrlReady(DataBean data){
        // Role "2" sees the player's share button only for course videos, not ads. The title takes
        // HH:mm from characters 11 to 15 of each time, for example "08:00 - 08:45  " followed by
        // the course name.
        if (UserInfoCache.getCurRoleInfo().getRoleType().equals("2")) {
            videoPlayer.setShareButton(data.getCourseType() == CourseVideoInfoBean.VIDEO_TYPE_LIVE_COURSE || data.getCourseType() == CourseVideoInfoBean.VIDEO_TYPE_RECORD_COURSE);
        }
        String startTimeText = data.getStartTime().substring(11);
        startTimeText = startTimeText.substring(0, 5);
        String endTimeText = data.getEndTime().substring(11);
        endTimeText = endTimeText.substring(0, 5);
        String titleText = startTimeText + " - " + endTimeText + "  " + data.getCourseName();
        videoPlayer.setTittle(titleText);
        // 准备播放
        String advertisementAID = data.getAdvertisementAID();
        if (StringUtils.isEmpty(advertisementAID)) {
            CurRoleInfoBean roleInfo = UserInfoCache.getCurRoleInfo();
            // teacherType "1" plays only after the needToShareUrl reply. Every outcome of that
            // request ends in resetPlayer, unless a share is required first.
            if(roleInfo.getTeacherType().equals("1")) {
                RequestParams params = new RequestParams();
                params.put("classGUID", roleInfo.getClassId());
                params.put("teacherGUID", roleInfo.getUserGUID());
                params.put("module", "2");
                campusVideoRequest.checkNeedToShare(params);
            }else{
                resetPlayer();
            }
        } else {
            // Ads play at once and then report a click for the ad id.
            resetPlayer();
            classVideoApi.increaseAdvertisementClickSum(advertisementAID);
        }
    }

    /**
     * Shown while the preference isShowTalkBackGuideView is true, which is the default. Dismissing
     * the guide stores false, so later calls show nothing. The target rectangle runs from two
     * thirds of the screen width to the right edge, and from 246dp to 286dp below the status bar.
     */
    private void showGuideIfNeeded(){
        boolean isShow = PreferenceHelper.getInstance().get("isShowTalkBackGuideView", true);
        if(isShow) {
            if (guideView == null) {
                guideView = new GuideView(getActivity(), 9);
                int centerX = ScreenUtils.getScreenWidth() * 2 / 3;
                int top = ScreenUtils.getStatusBarHeight(context) + ScreenUtils.dp2px(context, 246);
                int right = ScreenUtils.getScreenWidth();
                int bottom = ScreenUtils.getStatusBarHeight(context) + ScreenUtils.dp2px(context, 286);
                RectF targetRectF = new RectF(centerX, top, right, bottom);
                guideView.setTargetWithRect(liveRadioButton, 2, targetRectF);
                guideView.show();
            }
            guideView.helper.setOnStepListener(new GuideViewHelper.GuideStepListener() {
                @Override
                public void onShow() {
                }

                @Override
                public void onDismiss() {
                    PreferenceHelper.getInstance().put("isShowTalkBackGuideView", false);
                }
            });
        }
    }

    /**
     * Only asks the controller to start. recording becomes true later, through the intercom start
     * event.
     */
    private void startTalkIfIdle(){
        //如果当前没有在发送信息
        if (!recording) {
            intercomController.startRecordingWithPermission(isStudentRole());
            updateRecordCounter();//立刻刷新计时view
        }
    }

    /**
     * Stops the recording before clearing the timer, then resets the hint and hides bo_1 and bo_2.
     * It is used where a tap or a pause ends a running talk. The non-student hint here is
     * "点击即刻广播", while resetShareHint sets "点击广播".
     */
    private void stopTalkAndReset(){
        recording = false;
        intercomController.stopRecording(isStudentRole());
        if (timerHandler != null && timerRunnable != null) {
            timerHandler.removeCallbacks(timerRunnable);
        }
        timerHandler = null;
        timerRunnable = null;
        if (isStudentRole()) {
            shareHintText.setText("长按最长可讲8秒");
        } else {
            shareHintText.setText("点击即刻广播");
        }
        View v1 = getViewById(R.id.bo_1);
        v1.setVisibility(View.GONE);
        View v2 = getViewById(R.id.bo_2);
        v2.setVisibility(View.GONE);
        recordSeconds = 0;
    }

    /**
     * Entering live mode prepares talk. Leaving it ends any talk that is running. The views are
     * swapped after either step.
     */
    private void switchMode(boolean isLive) {
        if (isLive) {
            resolvePlayback();
        } else {
            stopTalkIfRunning();
        }
        updateModeViews(isLive);
    }

    /**
     * Live mode shows loadingLayout, hides the course list and turns pull-to-refresh off. The
     * other two modes restore the list and pull-from-start refresh.
     */
    private void updateModeViews(boolean isLive){
        if (isLive) {
            getStateLayout().showContent();
            refreshLayout.setMode(PullToRefreshBase.Mode.DISABLED);
            loadingLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
        } else {
            refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            loadingLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With code "3" a live course passes only when its course name is "到校" or "离校". Any other
     * live course with "3" stops before a URL is requested.
     */
    private boolean checkPlayableState(DataBean data){
        //当前播放课程【是否可播】条件判定
        if((podiumMode ? data.getPlayablePodium() : data.getPlayableClassroom()).equals("3")){
            //如果是到离校，正常播放
            if(data.getCourseName().equals("到校") || data.getCourseName().equals("离校")){
                videoPlayer.showTip(false, 2);
                return true;
            }else{
                videoPlayer.showTip(true, 2);
                return false;
            }
        }else{
            videoPlayer.showTip(false, 1);
            return true;
        }
    }

    /**
     * With code "3", FreeTimeInterval must be an integer string, or Integer.parseInt throws.
     * Subject "基础课" that is not an open course ("1") takes the second variant.
     */
    private void applyTimeLimit(DataBean data){
        if((podiumMode ? data.getPlayablePodium() : data.getPlayableClassroom()).equals("3")){
            //用户这一节总共允许免费播放时间
            int limit = Integer.parseInt(data.getFreeTimeInterval());
            videoPlayer.setLimitLength(limit);
            if(data.getSubjectName().equals("基础课") && !"1".equals(data.getIsOpenCourse())){
                //如果是基础类型，并且不是开放课程
                videoPlayer.showTrialTip(true, 2, limit);
            }else{
                videoPlayer.showTrialTip(true, 1, limit);
            }
        }else{
            // Non-trial videos hide the trial tip with variant 1, the same call checkPlayableState
            // makes for a course without code "3".
            videoPlayer.showTip(false, 1);
        }
    }

    /**
     * Connects the teaching camera as a non-main connection (flag false). An offline status on
     * this connection is therefore not sent to alternate again. Without a teaching camera GUID
     * longer than five characters, talk is disabled.
     */
    private void connectDeviceForPlayback(){
        if(playVideoInfo == null){
            return;
        }

        //连接服务器
        RequestParams params = new RequestParams();
        params.put("shareId", playVideoInfo.getShareId());
        params.put("uk", playVideoInfo.getUk());
        if(currentCourse.getTeachingCameraGUID().length() > 5){
            params.put("deviceGUID", currentCourse.getTeachingCameraGUID());
            intercomController.connectDevice(params, false);
        }else{
            shareButton.setEnabled(false);
            shareHintText.setText("当前状态无法使用");
        }
    }

    /**
     * Shows minutes and zero-padded seconds: 75 gives "1:15" and 8 gives "0:08". For role "4", the
     * tick that shows 9 stops the talk. stopTalk zeroes the count and sets the timer to null, the
     * increment then leaves 1, and the loop ends because timerHandler is null.
     */
    private void updateRecordCounter(){
        if(timerRunnable == null){
            return;
        }
        int minutes = recordSeconds / 60;
        int seconds = recordSeconds % 60;
        String text = String.format("%d:%02d", minutes, seconds);
        shareHintText.setText(text);

        ImageView v1 = (ImageView) getViewById(R.id.bo_1);
        v1.setVisibility(View.VISIBLE);
        ImageView v2 = (ImageView) getViewById(R.id.bo_2);
        v2.setVisibility(View.VISIBLE);
        if(isStudentRole() && recordSeconds > 8){
            stopTalk();
            shareHintText.setText("松开发送，向上下拽放弃");
        }
        Logger.debug("updateCounter", recordSeconds + "");
        recordSeconds++;
    }

    /**
     * With sendGreen, the recording is handed over with endRecording(true) after any running
     * session has stopped. Either way, the hint and indicators are reset.
     */
    private void finishTalk(boolean sendGreen) {
        if (recording) {
            stopTalk();
        }
        if (sendGreen) {
            intercomController.endRecording(true);
        }
        resetShareHint();
    }

    /**
     * Counts replies when a podium request went to two cameras. The first reply returns true so
     * the caller waits. The second resets the count and returns false, so the caller plays or
     * shows an error. With one camera, or in class mode, it returns false. Example: the teaching
     * URL arrives and returns true, then the record request fails, returns false, and hasPlayUrl
     * plays the teaching stream alone.
     */
    private boolean handleFailedPlayback(){
        if(podiumMode && !StringUtils.isEmpty(teachingCameraGuid) && !StringUtils.isEmpty(recordCameraGuid)){
            //如果是讲台，并且两个guid都不为空的情况，
            if(shareCheckCount == 0){
                //第一次返回，等待另一路的结果
                shareCheckCount++;
                return true;
            }else{
                //第二次返回，清零计数
                shareCheckCount = 0;
            }
        }
        return false;
    }

    /**
     * Does nothing until the week has been built. selection marks the row of the video already on
     * the player, matched by mode, day and ad or course id; it stays -1 when nothing matches.
     * playableIndex is searched backward from the last course that has started.
     */
    private void loadDay(int dayIndex) {
        if (weekList == null ){
            return;
        }
        getStateLayout().showContent();
        courseList = weekList.get(dayIndex).getSingleList();
        int selection = -1;
        playableIndex = -1;
        if (courseList.size() == 0) {
            if (videoPlayer.isSmallScreen() && !videoPlayer.isPlaying()) {
                emptyLayout.setVisibility(View.VISIBLE);
                emptyText.setText("今日无课程");
            }
            if (modeGroup.getCheckedRadioButtonId() != R.id.live_radio) {
                int marginTop = ScreenUtils.dp2px(context, 75);
                getStateLayout().showEmpty(R.drawable.empty_temporary, R.string.empty_temporary, refreshLayout, false, marginTop, 0, 0, 0, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        } else {
            String videoId = videoPlayer.getVideoId() + "";
            //如果是已经在播的播放器，尝试寻找列表中对应的项
            if (videoPlayer.getCameraFlag() == podiumMode && videoPlayer.getWeekIndex() == this.dayIndex && !videoId.equals("-1")) {
                for (int i = 0; i < courseList.size(); i++) {
                    DataBean item = courseList.get(i);
                    if (videoPlayer.getIsAd() && videoId.equals(item.getAdvertisementAID())) {
                        //匹配广告id
                        selection = i;
                        break;
                    } else if (!videoPlayer.getIsAd() && videoId.equals(item.getCourseVideoGUID())) {
                        //匹配课程id
                        selection = i;
                        break;
                    }
                }
            }
            // The hint below changes only a small, idle player, so a running video keeps its
            // screen while the day changes.
            selectPlayableIndex(findCurrentIndex());// 选最近时间回显
            if(playableIndex == -1){
                if (videoPlayer.isSmallScreen() && !videoPlayer.isPlaying()) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyText.setText("暂无可播放内容");
                }
            }else{
                DataBean temp = courseList.get(playableIndex);
                String startTimeText = temp.getStartTime().substring(11);
                startTimeText = startTimeText.substring(0, 5);
                String endTimeText = temp.getEndTime().substring(11);
                endTimeText = endTimeText.substring(0, 5);
                String nameText = startTimeText + " - " + endTimeText + temp.getCourseName();
                if (videoPlayer.isSmallScreen() &&  !videoPlayer.isPlaying()) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyText.setText(String.format("点击播放%s", nameText));
                }
            }
        }
        updateAdapterSelection(selection);
    }

    /**
     * Wraps an ad as a DataBean whose times span today from 00:00:00 to 24:00:00, built by putting
     * today's date into the template. Its playable codes are "0" in both modes, so
     * selectPlayableIndex can select it at any time. It has no course video GUID;
     * applyVideoDetails uses the ad id instead.
     */
    private void insertAdvertisement(int index, AdvertisementCameraPlayWithClassInfoBean.DataBean data, List<DataBean> list) {

        DataBean oneAdvertisement = new DataBean();
        oneAdvertisement.setAdvertisementAID(data.getAdvertisementAID());
        oneAdvertisement.setTeachingCameraGUID(data.getTeachingCameraGUID());
        oneAdvertisement.setClassCameraGUID(data.getClassCameraGUID());
        oneAdvertisement.setTeachingScreenRecordCameraGUID(data.getTeachingScreenRecordCameraGUID());

        String date = DateUtils.getCurrentDate("yyyy-MM-dd");
        String earlyStartTime = "2019-01-01 00:00:00";
        String lateEndTime = "2019-01-01 24:00:00";
        earlyStartTime = earlyStartTime.replace("2019-01-01", date);
        lateEndTime = lateEndTime.replace("2019-01-01", date);
        oneAdvertisement.setStartTime(earlyStartTime);
        oneAdvertisement.setEndTime(lateEndTime);

        oneAdvertisement.setCourseName(data.getCourseName());
        oneAdvertisement.setCloudUserName(data.getCloudUserName());
        oneAdvertisement.setUk(data.getUk());
        oneAdvertisement.setShareId(data.getShareId());

        oneAdvertisement.setPlayablePodium("0");
        oneAdvertisement.setPlayableClassroom("0");

        oneAdvertisement.setADType(data.getType());
        oneAdvertisement.setTeacherGUID(data.getTeacherGUID());
        oneAdvertisement.setStorageServerID(data.getStorageServerID());
        oneAdvertisement.setResourceUri(data.getResourceUri());

        list.add(index, oneAdvertisement);
    }

    /**
     * Pushes the current day list, the highlighted row (-1 for none) and the mode to the adapter,
     * which renders the mode's playable codes.
     */
    private void updateAdapterSelection(int position) {
        adapter.updateData(courseList, position, podiumMode);
    }

    /**
     * Appends every remaining ad in list order after the day's existing items.
     */
    private void insertAdvertisements(List<AdvertisementCameraPlayWithClassInfoBean.DataBean> list1, List<DataBean> list2) {
        for (AdvertisementCameraPlayWithClassInfoBean.DataBean ad : list1) {
            insertAdvertisement(list2.size(), ad, list2);
        }
    }

    /**
     * Acts only for non-student roles. A tap while recording stops and resets the talk. Any other
     * tap asks to start, and the intercom start event later sets recording. The button is locked
     * for two seconds either way.
     */
    private void onTalkClick(){
        //两次喊话的间隔必须大于2秒
        scheduleShareEnable();

        if (!isStudentRole()) {
            if (recording) {
                stopTalkAndReset();
                shareButton.setSelected(false);
            } else {
                intercomController.startRecordingWithPermission(isStudentRole());
            }
        }
    }
    private boolean isStudentRole(){
        return UserInfoCache.getCurRoleInfo().getRoleType().equals("4");
    }
    private boolean canPlay(){
        // Talk needs a current course, a shareId and a uk longer than five characters, and a class
        // or teaching camera GUID longer than five characters. A GUID such as "0" or an empty
        // string fails.
        return currentCourse != null && playVideoInfo != null
                && playVideoInfo.getShareId().length() > 5 && playVideoInfo.getUk().length() > 5
                && (currentCourse.getClassCameraGUID().length() > 5 || currentCourse.getTeachingCameraGUID().length() > 5);
    }
    /**
     * Called with the outcome of the VIP or teacher check. The enabled hint depends on the role:
     * hold to talk for role "4", tap to broadcast otherwise.
     */
    private void setTalkEnabled(boolean enable){
        shareButton.setEnabled(enable);
        if (!enable) {
            shareHintText.setText("使用对讲功能需开通会员");
        } else {
            if (UserInfoCache.getCurRoleInfo().getRoleType().equals("4")) {
                shareHintText.setText("长按最长可讲8秒");
            } else {
                shareHintText.setText("点击广播");
            }
        }
    }

    /**
     * Starts in class mode on the last day (index 6) with courseList still null. The first loadDay
     * gives the adapter real data. setupListeners runs last, so the initial checks below do not
     * fire loadDay or switchMode.
     */
    private void initViews() {
        listView = (NoScrollListview) getViewById(R.id.course_list);
        adapter = new CourseVideoAdapter(context, courseList, R.layout.item_course_video);
        listView.setAdapter(adapter);
        refreshLayout = (PullToRefreshScrollView) getViewById(R.id.refresh_scroll_view);
        dayRadio1 = (RadioButton) getViewById(R.id.monday_radio);
        dayRadio2 = (RadioButton) getViewById(R.id.tuesday_radio);
        dayRadio3 = (RadioButton) getViewById(R.id.wednesday_radio);
        dayRadio4 = (RadioButton) getViewById(R.id.thursday_radio);
        dayRadio5 = (RadioButton) getViewById(R.id.friday_radio);
        dayRadio6 = (RadioButton) getViewById(R.id.saturday_radio);
        dayRadio7 = (RadioButton) getViewById(R.id.sunday_radio);
        weekGroup = (RadioGroup) getViewById(R.id.week_group);
        weekGroup.check(R.id.sunday_radio);
        liveRadioButton = (MIDRadioButton) getViewById(R.id.live_radio);
        shareButton = (Button) getViewById(R.id.talk_button);
        shareHintText = (TextView) getViewById(R.id.share_hint_text);
        contentLayout = (LinearLayout) getViewById(R.id.content_layout);
        loadingLayout = (RelativeLayout) getViewById(R.id.loading_layout);
        emptyLayout = (RelativeLayout) getViewById(R.id.empty_layout);
        emptyText = (TextView) getViewById(R.id.empty_text);
        videoPlayer = (VideoMediaPlayerView) getViewById(R.id.video_player);
        modeGroup = (RadioGroup) getViewById(R.id.mode_group);
        playButton = (ImageView) getViewById(R.id.play_button);
        coverImage = (ImageView) getViewById(R.id.cover_image);
        // The school cover image is shown with a default placeholder and error image, and is
        // cached on disk at every stage.
        DrawableTypeRequest<String> imageRequest = Glide.with(context).load(UserInfoCache.getCurRoleInfo().getSchoolCoverImage());
        imageRequest.centerCrop();
        imageRequest.placeholder(R.drawable.school_default);
        imageRequest.error(R.drawable.school_default);
        imageRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
        imageRequest.into(coverImage);
        companionTextureView = (MediaPlayerTextureView) getViewById(R.id.companion_texture_view);
        modeGroup.check(R.id.class_radio);
        podiumMode = false;
        videoPlayer.setPlayerViewCallback(this);
        setupListeners();
    }

    /**
     * 选中最近的一个可播放项（包括视频）
     * @param index 开始查找的位置
     */
    private void selectPlayableIndex(int index){
        if(index < 0){
            playableIndex = -1;
            return;
        }

        // Walks backward one row at a time from index. A delayed or blocked row passes the search
        // to the one before it. Code "0" is selected at once. Code "3" is selected after the end
        // for "基础课" and for arrival or departure, and during the course only for arrival or
        // departure. When no branch applies, for example a row that has not started, the search
        // stops and playableIndex keeps the -1 set by loadDay.
        long local = System.currentTimeMillis();
        long startMillis = 0;
        long endMillis = 0;
        long planPlayMillis = 0;
        DataBean bean = courseList.get(index);
        try{
            startMillis = dateTimeFormat.parse(bean.getStartTime()).getTime();
            endMillis = dateTimeFormat.parse(bean.getEndTime()).getTime();
            if (!bean.getSubjectName().equals("非教学课") && local > endMillis && bean.getPlayableAt() != null) {
                //如果不是非教学课，并且课已结束，并且延时播放时间字段不是空的，就用这个字段作为计划播放时间
                planPlayMillis = dateTimeFormat.parse(bean.getPlayableAt()).getTime();
            }
        }catch(ParseException exception){
            exception.printStackTrace();
        }

        //还没到延时播放时间，试前一节
        if(local < planPlayMillis){
            selectPlayableIndex(index - 1);
            return;
        }

        if(podiumMode){
            if(bean.getPlayablePodium().equals("1") || bean.getPlayablePodium().equals("2")){
                //不可播，试前一节
                selectPlayableIndex(index - 1);
                return;
            }
            if(bean.getPlayablePodium().equals("0")){
                //任何时候都能播，选中
                playableIndex = index;
                return;
            }
            if(local > endMillis){
                //已下课
                if(!bean.getPlayablePodium().equals("3")){
                    selectPlayableIndex(index - 1);
                    return;
                }else{
                    //如果是基础课，选中它
                    if(bean.getSubjectName().equals("基础课")){
                        playableIndex = index;
                    }else{
                        //如果是到离校，选中它，否则试前一节
                        if(bean.getCourseName().equals("到校") || bean.getCourseName().equals("离校")){
                            playableIndex = index;
                        }else{
                            selectPlayableIndex(index - 1);
                        }
                    }
                }
            }else if(local < endMillis && local > startMillis){
                //正在上课
                if(bean.getPlayablePodium().equals("3")){
                    //如果是到离校，选中它
                    if(bean.getCourseName().equals("到校") || bean.getCourseName().equals("离校")){
                        playableIndex = index;
                    }else {
                        selectPlayableIndex(index - 1);
                    }
                }
            }
        }else{
            if(bean.getPlayableClassroom().equals("1") || bean.getPlayableClassroom().equals("2")){
                //不可播，试前一节
                selectPlayableIndex(index - 1);
                return;
            }
            if(bean.getPlayableClassroom().equals("0")){
                //任何时候都能播，选中
                playableIndex = index;
                return;
            }
            if(local > endMillis){
                //已下课
                if(!bean.getPlayableClassroom().equals("3")){
                    selectPlayableIndex(index - 1);
                    return;
                }else{
                    //如果是基础课，选中它
                    if(bean.getSubjectName().equals("基础课")){
                        playableIndex = index;
                    }else{
                        //如果是到离校，选中它，否则试前一节
                        if(bean.getCourseName().equals("到校") || bean.getCourseName().equals("离校")){
                            playableIndex = index;
                        }else{
                            selectPlayableIndex(index - 1);
                        }
                    }
                }
            }else if(local < endMillis && local > startMillis){
                //正在上课
                if(bean.getPlayableClassroom().equals("3")){
                    //如果是到离校，选中它
                    if(bean.getCourseName().equals("到校") || bean.getCourseName().equals("离校")){
                        playableIndex = index;
                    }else {
                        selectPlayableIndex(index - 1);
                    }
                }
            }
        }
    }

    /**
     * Returns the last row whose start is not after now. With starts at 08:00, 09:00 and 10:00 and
     * the time now 09:30, row 2 is still ahead, so 1 is returned. Before the first start it
     * returns -1, and once all rows have started it returns size - 1.
     */
    private int findCurrentIndex(){
        int length = courseList.size();
        for (int i = 0; i < length; i++) {
            DataBean current = courseList.get(i);
            long local = System.currentTimeMillis();
            long nowMillis = 0;
            try {
                nowMillis = dateTimeFormat.parse(current.getStartTime()).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (local < nowMillis) {
                return i - 1;
            }
        }
        return courseList.size() - 1;
    }

    /**
     * 按课程时间请求直播或回放地址
     * @param bean 要播放的课程
     */
    private void playCourseVideo(DataBean bean){
        // Uses the extended camera times when the mode's AlreadyCutted flag is "1", and the
        // planned times otherwise. Parse failures leave 0.
        SimpleDateFormat formatCurList = DateUtils.getDateFormat("yyyy-MM-dd HH:mm:ss");
        long local = System.currentTimeMillis();
        long startTimeSec = 0;
        long endTimeSec = 0;

        //求这节课真正的开始结束时间
        boolean timeAdjusted;
        if (podiumMode) {
            //讲台模式
            timeAdjusted = "1".equals(bean.getTeachingCameraAlreadyCutted());
            if (timeAdjusted) {
                //调整了，就用调整后的时间
                try {
                    startTimeSec = formatCurList.parse(bean.getExtendedStartTime()).getTime() / 1000;
                    endTimeSec = formatCurList.parse(bean.getExtendedEndTime()).getTime() / 1000;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            else {
                //没调整，就用原时间
                try {
                    startTimeSec = formatCurList.parse(bean.getStartTime()).getTime() / 1000;
                    endTimeSec = formatCurList.parse(bean.getEndTime()).getTime() / 1000;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        } else {
            timeAdjusted = "1".equals(bean.getClassCameraAlreadyCutted());
            if (timeAdjusted) {
                //调整了，就用调整后的时间
                try {
                    startTimeSec = formatCurList.parse(bean.getClassCameraExtendedStartTime()).getTime() / 1000;
                    endTimeSec = formatCurList.parse(bean.getClassCameraExtendedEndTime()).getTime() / 1000;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            else {
                //没调整，就用原时间
                try {
                    startTimeSec = formatCurList.parse(bean.getStartTime()).getTime() / 1000;
                    endTimeSec = formatCurList.parse(bean.getEndTime()).getTime() / 1000;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }

        videoStartMillis = 1000 * startTimeSec;
        videoEndMillis = 1000 * endTimeSec;

        // A course is live while its end time, extended or planned, is still ahead. Example:
        // planned end 08:45, extended end 08:50 and the time now 08:47 gives a live stream.
        if(local < videoEndMillis){
            //直播
            bean.setCourseType(CourseVideoInfoBean.VIDEO_TYPE_LIVE_COURSE);
            if(!checkPlayableState(bean)){
                return;
            }
            videoPlayer.setLiveEndTime(videoEndMillis);

            // The params that reach deviceParams are those of the teaching camera, or of the
            // single camera requested. onClose shares from them.
            RequestParams params = new RequestParams();
            params.put("shareId", playVideoInfo.getShareId());
            params.put("uk", playVideoInfo.getUk());
            mainUrl = null;
            if (podiumMode) {
                //companionUrl是装载非主播摄像机的
                companionUrl = null;
                shareCheckCount = 0;
                teachingCameraGuid = bean.getTeachingCameraGUID();
                recordCameraGuid = bean.getTeachingScreenRecordCameraGUID();

                if(!StringUtils.isEmpty(bean.getIsAllowLivePIP()) && "0".equals(bean.getIsAllowLivePIP())){
                    recordCameraGuid = null;
                }

                //如果两个都是空
                if(StringUtils.isEmpty(teachingCameraGuid) && StringUtils.isEmpty(recordCameraGuid)){
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyText.setText("设备未配置，请联系客服人员处理");
                }else if(!StringUtils.isEmpty(teachingCameraGuid) && !StringUtils.isEmpty(recordCameraGuid)){
                    //如果都不为空，两路都请求
                    params.put("deviceGUID", recordCameraGuid);
                    campusVideoRequest.getLivePlayUrl(params, bean, true);
                    params.put("deviceGUID", teachingCameraGuid);
                    deviceParams = params;
                    campusVideoRequest.getLivePlayUrl(params, bean, false);
                }else {
                    //一个空一个不是空
                    if(!StringUtils.isEmpty(teachingCameraGuid)){
                        params.put("deviceGUID", teachingCameraGuid);
                        deviceParams = params;
                        campusVideoRequest.getLivePlayUrl(params, bean, false);
                    }else {
                        params.put("deviceGUID", recordCameraGuid);
                        deviceParams = params;
                        campusVideoRequest.getLivePlayUrl(params, bean, true);
                    }
                }
            } else {
                //直录播模式，只需要教室摄像机
                if(StringUtils.isEmpty(bean.getClassCameraGUID())){
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyText.setText("设备未配置，请联系客服人员处理");
                    return;
                }
                params.put("deviceGUID", bean.getClassCameraGUID());
                deviceParams = params;
                campusVideoRequest.getLivePlayUrl(params, bean, false);
            }
        }else{
            //回放
            bean.setCourseType(CourseVideoInfoBean.VIDEO_TYPE_RECORD_COURSE);
            // A recorded request carries the course window in epoch seconds, and code "3" adds a
            // free trial limit first.
            applyTimeLimit(bean);
            RequestParams params = new RequestParams();
            params.put("shareId", playVideoInfo.getShareId());
            params.put("uk", playVideoInfo.getUk());
            params.put("startTime", "" + startTimeSec);
            params.put("endTime", "" + endTimeSec);
            mainUrl = null;
            if (podiumMode) {
                //companionUrl是装载非主播摄像机的
                companionUrl = null;
                shareCheckCount = 0;
                teachingCameraGuid = bean.getTeachingCameraGUID();
                recordCameraGuid = bean.getTeachingScreenRecordCameraGUID();

                if(!StringUtils.isEmpty(bean.getIsAllowRecordPIP()) && "0".equals(bean.getIsAllowRecordPIP())){
                    recordCameraGuid = null;
                }
                //如果两个都是空
                if(StringUtils.isEmpty(teachingCameraGuid) && StringUtils.isEmpty(recordCameraGuid)){
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyText.setText("设备未配置，请联系客服人员处理");
                }else if(!StringUtils.isEmpty(teachingCameraGuid) && !StringUtils.isEmpty(recordCameraGuid)){
                    //如果都不为空，两路都请求
                    params.put("deviceGUID", recordCameraGuid);
                    campusVideoRequest.getPlaybackUrl(params, bean, true);
                    params.put("deviceGUID", teachingCameraGuid);
                    deviceParams = params;
                    campusVideoRequest.getPlaybackUrl(params, bean, false);
                }else {
                    //一个空一个不是空
                    if(!StringUtils.isEmpty(teachingCameraGuid)){
                        params.put("deviceGUID", teachingCameraGuid);
                        deviceParams = params;
                        campusVideoRequest.getPlaybackUrl(params, bean, false);
                    }else {
                        params.put("deviceGUID", recordCameraGuid);
                        deviceParams = params;
                        campusVideoRequest.getPlaybackUrl(params, bean, true);
                    }
                }
            } else {
                //直录播模式，只需要教室摄像机
                if(StringUtils.isEmpty(bean.getClassCameraGUID())){
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyText.setText("设备未配置，请联系客服人员处理");
                    return;
                }
                params.put("deviceGUID", bean.getClassCameraGUID());
                deviceParams = params;
                campusVideoRequest.getPlaybackUrl(params, bean, false);
            }
        }
    }

    @Override
    public void onMyPause() {
        super.onMyPause();
        hideGuide();
        playEnabled = false;
        videoPlayer.onPause();
        stopTalkIfRunning();

    }

    public VideoMediaPlayerView getVideoPlayer() {
        return videoPlayer;
    }

    @Override
    public void onMyResume() {
        super.onMyResume();
        showGuide();
        playEnabled = true;
        videoPlayer.onResume();
        refreshData();
    }

    @Override
    public void onMyShow() {
        // resumed comes from the base class. The guide is shown only when the fragment is also
        // resumed.
        super.onMyShow();
        if(resumed){
            showGuide();
        }
    }

    /**
     * 刷新用户信息
     */
    @Override
    protected void onRefreshedRoleInfo() {
        // Reloads the school cover when the role info changes, with the same placeholder and
        // caching as initViews.
        super.onRefreshedRoleInfo();
        DrawableTypeRequest<String> imageRequest = Glide.with(context).load(UserInfoCache.getCurRoleInfo().getSchoolCoverImage());
        imageRequest.centerCrop();
        imageRequest.placeholder(R.drawable.school_default);
        imageRequest.error(R.drawable.school_default);
        imageRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
        imageRequest.into(coverImage);
    }

    /**
     * When false, later resetPlayer calls only hide the empty view and start nothing.
     */
    public void setPlayEnabled(boolean playEnabled) {
        this.playEnabled = playEnabled;
    }

    @Override
    public void onClose() {
        // Builds the shared clip from the current seekbar position to the course end. Example:
        // with a start of 08:00:00 and a progress of 90 seconds, the clip starts at 08:01:30, and
        // the text reads the start date with "08:01-08:45". deviceParams must have been set by
        // playCourseVideo, which also supplies the camera.
        videoPlayer.setComeBackFromShare(true);
        /*
        * 以播放开始时间为起点，加上播放器当前进度条所处的秒数，获得分享视频的开始时间
        * 结束时间就是课程的结束时间
        * */
        int position = videoPlayer.getSeekbarProgress();
        long startMillis = videoStartMillis + position * 1000;
        long endMillis = videoEndMillis;
        SimpleDateFormat dateTimeFormat = DateUtils.getDateFormat("yyyy-MM-dd HH:mm:ss");
        String startTimeString = dateTimeFormat.format(new Date(startMillis));
        String endTimeString = dateTimeFormat.format(new Date(endMillis));

        String schoolClassName = UserInfoCache.getCurRoleInfo().getSchoolName() + UserInfoCache.getCurRoleInfo().getClassName();
        String timeString = startTimeString.substring(0, 16) + "-" + endTimeString.substring(11, 16);
        String shareId = (String) deviceParams.get("shareId");
        String uk = (String) deviceParams.get("uk");
        String deviceGUID = (String) deviceParams.get("deviceGUID");
        String startTime = startMillis / 1000 + "";
        String endTime = endMillis / 1000 + "";

        ShareVideoOperation shareVideo = new ShareVideoOperation(context, this);
        shareVideo.setShareContent(schoolClassName, timeString, UserInfoCache.getCurRoleInfo().getClassName());
        shareVideo.setShareParams(shareId, uk, deviceGUID, startTime, endTime);
        shareVideo.showPlatformPicker();
    }

    @Override
    public void onError2() {
        stopTalkIfRunning();
        shareButton.setEnabled(false);
        shareHintText.setText("当前状态无法使用");
        stateUnavailable = true;
    }

    /**
     * A video id of -1 makes loadDay's row search match nothing. Checking sunday_radio fires the
     * week listener and loads day 6 only when another day was checked.
     */
    public void resetPlayerToDefault(){
        if(videoPlayer != null){
            videoPlayer.setPlayingCourse(podiumMode, 6, false, -1L);
            videoPlayer.stopPlayer();
        }
        playEnabled = false;
        weekGroup.check(R.id.sunday_radio);
    }

    @Override
    public void logRequestError(String tag, Request request, Exception e, Object... params) {
        // For classCameraPlayWithCourseInfoUrl, params[1] is the request type and params[2] the course; play URL
        // replies carry the course in params[1]. Type 2 failures change nothing.
        if (ApiUrls.courseSpeakAllowedInfoUrl.equals(tag)) {
            ToastUtil.showRes(context, R.string.login_session_invalid);
            eventListener.onEvent(IntercomController.EventType.error, "当前状态无法使用");
        } else if (ApiUrls.deviceConnectedServerInfoUrl.equals(tag)) {
            // 获取对讲服务器信息 失败
            ToastUtil.showRes(context, R.string.login_session_invalid);
        } else if (ApiUrls.classCourseWithShareableUrl.equals(tag)) {
            refreshLayout.onRefreshComplete();
            if (videoPlayer.isSmallScreen() && !videoPlayer.isPlaying()) {
                emptyLayout.setVisibility(View.VISIBLE);
                emptyText.setText("请检查网络");
            }
            shareButton.setEnabled(false);

            if (modeGroup.getCheckedRadioButtonId() != R.id.live_radio) {
                int marginTop = ScreenUtils.dp2px(context, 75);
                getStateLayout().showNetError(refreshLayout, false, marginTop, 0, 0, 0, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refreshData();
                    }
                });
            }
            // courseList is one of weekList's day lists, so clearing it also empties that day.
            if (fetchedCourses != null && courseList != null) {
                fetchedCourses.clear();
                courseList.clear();
            }
            updateAdapterSelection(-1);
        } else if (ApiUrls.classCameraPlayWithCourseInfoUrl.equals(tag)) {
            // Type 0 (talk) failure disables talk. Type 1 (play) failure counts toward the two
            // podium replies and plays the stream that did arrive. Type 2 failure changes nothing.
            if((Integer)params[1] == 0){
                if (videoPlayer.isSmallScreen() && !videoPlayer.isPlaying()) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyText.setText("请检查网络");
                }
                shareButton.setEnabled(false);
            }else if((Integer)params[1] == 1){
                boolean appother = handleFailedPlayback();
                if(hasPlayUrl()){
                    onPlayUrlReady((DataBean)params[2]);
                }else if(!appother){
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyText.setText("请检查网络");
                }
            }
        } else if (ApiUrls.deviceLiveUrlWithStatusUrl.equals(tag)) {
            // In podium mode a failed live request still counts as one of the two replies. If the
            // other camera's URL already arrived, it plays alone.
            boolean appother = handleFailedPlayback();
            if(hasPlayUrl()){
                onPlayUrlReady((DataBean)params[1]);
            }else if(!appother){
                emptyLayout.setVisibility(View.VISIBLE);
                emptyText.setText("视频不存在，请换一个试试吧");
            }
        } else if(ApiUrls.joyClassRecordCourseCutedUrl.equals(tag)){
            boolean appother = handleFailedPlayback();
            if(hasPlayUrl()){
                onPlayUrlReady((DataBean)params[1]);
            }else if(!appother){
                emptyLayout.setVisibility(View.VISIBLE);
                emptyText.setText("视频不存在，请换一个试试吧");
            }
        } else if (tag.equals(ApiUrls.isTheClassVipUrl)) {
            // 会员请求有问题
            ToastUtil.showRes(context, R.string.login_session_invalid);
        } else if (ApiUrls.needToShareUrl.equals(tag)) {
            resetPlayer();
        } else if (ApiUrls.advertisementCameraPlayUrl.equals(tag)) {
            // When the ad request fails, the week is built from the courses alone.
            refreshLayout.onRefreshComplete();
            onCoursesLoaded(null);
        } else if(ApiUrls.increaseAdvertisementClickSumUrl.equals(tag)){

        } else if(ApiUrls.resourceUrl.equals(tag)){
            emptyLayout.setVisibility(View.VISIBLE);
            emptyText.setText("视频不存在，请换一个试试吧");
        }
    }

    /**
     * stopTalkAndReset already stops the recording and clears recording. finishTalk(false) then
     * only resets the hint again, and nothing is sent.
     */
    public void stopTalkIfRunning() {
        if (recording) {
            stopTalkAndReset();
            finishTalk(false);
            shareButton.setSelected(false);
        }
    }

    @Override
    public void logInfo(String tag, String info, Object... params) {

        // Non-success answers, handled like failures but with texts that fit each answer.
        // classCourseWithShareableUrl here requests no ads, so onCoursesLoaded does not run.
        if (ApiUrls.courseSpeakAllowedInfoUrl.equals(tag)) {
            ToastUtil.showShortToast(context, info);
            eventListener.onEvent(IntercomController.EventType.unEnable, "当前状态无法使用");
        } else if (ApiUrls.deviceConnectedServerInfoUrl.equals(tag)) {
            // 获取对讲服务器信息 失败
            ToastUtil.showShortToast(context, info);
        } else if (ApiUrls.classCourseWithShareableUrl.equals(tag)) {
            refreshLayout.onRefreshComplete();
            if (videoPlayer.isSmallScreen() && !videoPlayer.isPlaying()) {
                emptyLayout.setVisibility(View.VISIBLE);
                emptyText.setText("近七日无课程");
            }
        } else if (ApiUrls.classCameraPlayWithCourseInfoUrl.equals(tag)) {
            // Type 0 shows the not-configured text only on a small, idle player. Type 1 goes
            // through the same two-reply counting as a failure.
            if((Integer)params[1] == 0){
                if (videoPlayer.isSmallScreen() && !videoPlayer.isPlaying()) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyText.setText("设备未配置，请联系客服人员处理");
                }
            }else if((Integer)params[1] == 1){
                boolean appother = handleFailedPlayback();
                if(hasPlayUrl()){
                    onPlayUrlReady((DataBean)params[2]);
                }else if(!appother){
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyText.setText("设备未配置，请联系客服人员处理");
                }
            }
        } else if (ApiUrls.deviceLiveUrlWithStatusUrl.equals(tag)) {
            // A non-success live answer counts as one podium reply. If the other camera's URL
            // arrived, that stream plays; otherwise the retry-later text is shown.
            boolean appother = handleFailedPlayback();
            if(hasPlayUrl()){
                onPlayUrlReady((DataBean)params[1]);
            }else if(!appother){
                emptyLayout.setVisibility(View.VISIBLE);
                emptyText.setText("暂时不能播放，稍后重试");
            }
        } else if(ApiUrls.joyClassRecordCourseCutedUrl.equals(tag)){
            boolean appother = handleFailedPlayback();
            if(hasPlayUrl()){
                onPlayUrlReady((DataBean)params[1]);
            }else if(!appother){
                emptyLayout.setVisibility(View.VISIBLE);
                emptyText.setText("视频不存在，请换一个试试吧");
            }
        } else if (tag.equals(ApiUrls.isTheClassVipUrl)) {
            // 会员请求失败时不处理
        } else if (ApiUrls.needToShareUrl.equals(tag)) {
            resetPlayer();
        } else if (ApiUrls.advertisementCameraPlayUrl.equals(tag)) {
            refreshLayout.onRefreshComplete();
            onCoursesLoaded(null);
        } else if(ApiUrls.increaseAdvertisementClickSumUrl.equals(tag)){

        } else if(ApiUrls.resourceUrl.equals(tag)){
            emptyLayout.setVisibility(View.VISIBLE);
            emptyText.setText("暂时不能播放，稍后重试");
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //如果切换为竖屏
            refreshData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The request helpers and the intercom controller are created before initViews and
        // refreshData, which use them. eventListener is a field initializer, so it already exists
        // when the controller receives it.
        super.onCreate(savedInstanceState);
        setLayoutResource(R.layout.video_fragment);
        classVideoApi = new ClassVideoApi(this, this);
        vipRequest = new VipRequest(this, this);
        campusVideoRequest = new CampusVideoRequest(this, this);
        fileManagerRequest = new FileManagerRequest(this, this);
        intercomController = new IntercomController(context, this, this, eventListener);

        playEnabled = true;

        initViews();
        refreshData();
    }

    @Override
    public void onDestroy() {
        // Releases both video surfaces, then drops pending click messages if the click handler was
        // ever created.
        super.onDestroy();
        videoPlayer.release();
        companionTextureView.release();

        //清除掉所有消息
        if (clickHandler == null){
            return;
        }
        clickHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        playEnabled = false;
        videoPlayer.onPause();
        stopTalkIfRunning();
    }

    @Override
    public void onResume() {
        // The player is resumed only when the base class marks the fragment resumed. Data is
        // reloaded either way.
        super.onResume();
        if (resumed) {
            playEnabled = true;
            videoPlayer.onResume();
        }
        refreshData();

    }

    @Override
    public void onShareSuccess(Object object) {
        // Only a required share releases playback: it logs the teacher's share and starts the player.
        if(needToShare){
            CurRoleInfoBean roleInfo = UserInfoCache.getCurRoleInfo();
            RequestParams params = new RequestParams();
            params.put("classGUID", roleInfo.getClassId());
            params.put("teacherGUID", roleInfo.getUserGUID());
            campusVideoRequest.sendTeacherShareLog(params);
            resetPlayer();
            needToShare = false;
        }
    }

    @Override
    public void logWarning(String tag, String response, Object... params) {

        // currentAllowedToSpeak 1 enables talk. Otherwise nextAllowedSpeakCourse is an untyped
        // object: its string "[]" means no next course. Anything else is written to JSON and read
        // back as NextAllowedSpeakCourseBean, to build a hint naming that course.
        if (ApiUrls.courseSpeakAllowedInfoUrl.equals(tag)) {
            TalkAuthorizationInfoBean.DataBean data = (TalkAuthorizationInfoBean.DataBean) params[0];
            if(data.getCurrentAllowedToSpeak() == 1){
                eventListener.onEvent(IntercomController.EventType.enable, null);
            }else{
                Object obj = data.getNextAllowedSpeakCourse();
                Logger.debug("devlog","nextAllowedSpeakCourse=" + obj + "，" + obj.getClass());
                if(("" + obj).equals("[]")){
                    eventListener.onEvent(IntercomController.EventType.unEnable, "当前状态无法使用");
                } else {
                    JsonUtils gson = UserInfoCache.gson;
                    String string = JsonUtils.toJson(obj);
                    TalkAuthorizationInfoBean.DataBean.NextAllowedSpeakCourseBean packet = gson.fromJson(string, TalkAuthorizationInfoBean.DataBean.NextAllowedSpeakCourseBean.class);
                    if(packet != null){
                        String info = "当前状态无法使用";
                        if(packet.getCourseName() != null){
                            // Times are split at the space to keep the time of day, so "yyyy-MM-dd
                            // 10:00:00" gives "10:00:00". A value without a space is used whole.
                            String[] split1 = packet.getStartTime().split(" ");
                            String startTime = packet.getStartTime();
                            if(split1.length > 1){
                                startTime = split1[1];
                            }
                            String[] split2 = packet.getEndTime().split(" ");
                            String endTime = packet.getEndTime();
                            if(split2.length > 1){
                                endTime = split2[1];
                            }
                            info = String.format("播放今日%s-%s的%s可对讲", startTime, endTime, packet.getCourseName());
                        }
                        eventListener.onEvent(IntercomController.EventType.unEnable, info);
                    }else{
                        eventListener.onEvent(IntercomController.EventType.unEnable, "当前状态无法使用");
                    }
                }
            }
        } else if (ApiUrls.deviceConnectedServerInfoUrl.equals(tag)) {
            // params[1] is the main-connection flag and params[2] the sent params. A main
            // connection whose status is not "2" switches to the teaching camera. A valid address
            // with a status other than "2" goes to offline. Otherwise the device fields and its
            // GUID are stored before serverInfo starts the permission check.
            DeviceConnectedInfoBean.DataBean data = (DeviceConnectedInfoBean.DataBean) params[0];
            boolean mainConnection = (boolean) params[1];
            RequestParams requestParams = (RequestParams) params[2];
            if(mainConnection && (data.getOnlineStatus() == null || !data.getOnlineStatus().equals("2"))){
                //主链接连接，但设备状态不可用，换一路
                eventListener.onEvent(IntercomController.EventType.alternate, null);
            }else if(intercomController.hasValidAddress(data)) {
                if(!"2".equals(data.getOnlineStatus())){
                    eventListener.onEvent(IntercomController.EventType.offline, null);
                    return;
                }
                intercomController.fillParams(data);
                intercomController.putParam(IntercomController.paramNames[IntercomController.ParamKey.deviceGUID.ordinal()], (String)requestParams.get("deviceGUID"));
                eventListener.onEvent(IntercomController.EventType.serverInfo, null);
            } else {
                eventListener.onEvent(IntercomController.EventType.unEnable, null);
            }
        } else if (ApiUrls.classCourseWithShareableUrl.equals(tag)) {
            // 获取近7天的课程列表
            fetchedCourses = (List<DataBean>) params[0];
            classVideoApi.getAdvertisementCameraPlayInfo();
        } else if(ApiUrls.classCameraPlayWithCourseInfoUrl.equals(tag)){
            // Only the first item is kept. Type 2, sent by onCoursesLoaded, stops after this
            // assignment.
            List<PlayVedioInfoBean.DataBean> datas = (List) params[0];
            playVideoInfo = datas.get(0);
            if((Integer)params[1] == 0){
                //直播对讲
                if(canPlay()){
                    prepareTalk();
                }
            }else if((Integer)params[1] == 1){
                //直录播点播
                playCourseVideo((DataBean)params[2]);
            }
        } else if(ApiUrls.deviceLiveUrlWithStatusUrl.equals(tag)) {
            // params[1] is the course and params[2] the companion flag. An empty URL or a status
            // of "0" or "1" counts as one podium reply. A live ad that also has a resource URI
            // falls back to its recorded file.
            PlayUrlGetBean.DataBean urlBean = (PlayUrlGetBean.DataBean)params[0];
            boolean lastCall = (boolean) params[2];//是否为画中画那一路

            String onlineStatus = "" + urlBean.getOnlineStatus();

            if(TextUtils.isEmpty(urlBean.getUrl())){
                boolean b = handleFailedPlayback();
                if(hasPlayUrl()){
                    onPlayUrlReady((DataBean)params[1]);
                }else if(!b){
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyText.setText("视频不存在，请换一个试试吧");
                }
                return;
            }
            if(onlineStatus.equals("0")){
                //0是不在线
                boolean b = handleFailedPlayback();
                DataBean current = (DataBean) params[1];
                if(hasPlayUrl()){
                    onPlayUrlReady(current);
                }else if(!b){
                    if(!StringUtils.isEmpty(current.getAdvertisementAID()) && !StringUtils.isEmpty(current.getResourceUri())) {
                        current.setCourseType(CourseVideoInfoBean.VIDEO_TYPE_RECORD_AD);
                        requestFileInfo(current);
                    }else{
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyText.setText(getText(R.string.offline));
                    }
                }
                return;
            }else if(onlineStatus.equals("1")){
                //1是在休眠中
                boolean b = handleFailedPlayback();
                DataBean current = (DataBean) params[1];
                if(hasPlayUrl()){
                    onPlayUrlReady(current);
                }else if(!b){
                    if(!StringUtils.isEmpty(current.getAdvertisementAID()) && !StringUtils.isEmpty(current.getResourceUri())) {
                        current.setCourseType(CourseVideoInfoBean.VIDEO_TYPE_RECORD_AD);
                        requestFileInfo(current);
                    }else{
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyText.setText("设备休眠中");
                    }
                }
                return;
            }

            // The URL is stored before the counter check. On the second of two replies, both URLs
            // are in place when onPlayUrlReady runs.
            if(lastCall){
                companionUrl = urlBean.getUrl();
            }else{
                mainUrl = urlBean.getUrl();
            }
            //两路请求时等待另一路返回
            boolean b = handleFailedPlayback();
            if(b){
                return;
            }
            onPlayUrlReady((DataBean)params[1]);
        } else if(ApiUrls.joyClassRecordCourseCutedUrl.equals(tag)) {
            PlayUrlGetBean.DataBean urlBean = (PlayUrlGetBean.DataBean)params[0];
            boolean lastCall = (boolean) params[2];//是否为画中画那一路

            if(TextUtils.isEmpty(urlBean.getUrl())){
                boolean b = handleFailedPlayback();
                if(hasPlayUrl()){
                    onPlayUrlReady((DataBean)params[1]);
                }else if(!b){
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyText.setText("视频不存在，请换一个试试吧");
                }
                return;
            }

            // Recorded replies follow the same store-then-count order as live ones, but have no
            // online status to check.
            if(lastCall){
                companionUrl = urlBean.getUrl();
            }else{
                mainUrl = urlBean.getUrl();
            }
            //两路请求时等待另一路返回
            boolean b = handleFailedPlayback();
            if(b){
                return;
            }
            onPlayUrlReady((DataBean)params[1]);
        }else if (tag.equals(ApiUrls.isTheClassVipUrl)) {
            //会员请求结果
            IsTheClassVIPBean.DataBean data = (IsTheClassVIPBean.DataBean) params[0];
            // Values other than "1" or "0" leave isClassVip and the button as they are.
            String isVip = data.getIsVip();
            if ("1".equals(isVip)) {
                isClassVip = true;
                setTalkEnabled(true);

            } else if ("0".equals(isVip)) {
                isClassVip = false;
                setTalkEnabled(false);

            }
        } else if (ApiUrls.needToShareUrl.equals(tag)) {
            NeedToShareBean.DataBean dataBean = (NeedToShareBean.DataBean) params[0];
            // When a share is required, the server's response text becomes the dialog message. The
            // positive button opens the share picker through onClose, and playback starts only
            // from onShareSuccess. The negative button clears needToShare, so the player stays
            // stopped. Any earlier dialog is dismissed first, so only one is open.
            if (dataBean.getNeedToShare() == 1) {
                needToShare = true;
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                emptyLayout.setVisibility(View.VISIBLE);
                emptyText.setText(R.string.empty_please_share);
                AlertDialogHelper.AlertDialogBuilder alertDialogHelper = new AlertDialogHelper.AlertDialogBuilder(activity);
                alertDialogHelper.setMessage(response);
                alertDialogHelper.setPositiveButton(R.string.common_to_share, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onClose();
                    }
                });
                alertDialogHelper.setNegativeButton(R.string.global_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        needToShare = false;
                    }
                });
                alertDialog = alertDialogHelper.show();
            } else {
                needToShare = false;
                //不需要分享，正式播放
                resetPlayer();
            }
        } else if (ApiUrls.advertisementCameraPlayUrl.equals(tag)) {
            refreshLayout.onRefreshComplete();
            // An empty ad list is passed on as null, so a day without courses stays empty instead
            // of holding only ads.
            List<AdvertisementCameraPlayWithClassInfoBean.DataBean> list = (List<AdvertisementCameraPlayWithClassInfoBean.DataBean>) params[0];
            onCoursesLoaded(list.isEmpty() ? null : list);
        } else if (ApiUrls.increaseAdvertisementClickSumUrl.equals(tag)) {

        }else if(ApiUrls.resourceUrl.equals(tag)){
            // The stored file's URL plays as the single main stream.
            mainUrl = String.valueOf(params[0]);
            onPlayUrlReady((DataBean)params[1]);
        }

    }

    @Override
    public void onMyHide() {
        // Hides the guide only if the fragment was resumed, matching onMyShow.
        super.onMyHide();
        if (resumed) {
            hideGuide();
        }
    }

    /**
     * 刷新日期标签并重新请求课程列表
     */
    public void refreshData() {
        // Labels are refreshed before the request, so buildWeekList sorts the reply against the
        // current seven days.
        refreshDateLabels();
        classVideoApi.getCourseVideoInfo();
    }
}
