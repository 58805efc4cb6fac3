/*
 * Lists a course's videos and plays the one the user picks, in one of two modes picked by
 * outlineType: "1" for replays and "2" for fine-talk lessons. The host activity must inject the
 * player view, the message views, the service id, the type and the autoplay flag through the
 * setters before onCreate, because refreshList and the handlers read them at once. refreshList
 * clears the shown rows and asks for the outline. The course-content branch of logWarning then
 * builds the matching adapter and can start playback by itself. Choosing a row resolves a play URL
 * through either the courseware file request or the camera request chain. Each result lands in
 * logWarning or logInfo, which route to onPlayUrlReady or onPlayFailure, and onPlayUrlReady
 * applies purchase-based limits before playing.
 */
package com.torrevan.joyshowcampus.view.fragment.cloudclass.coursedetails.outline;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.adapter.cloudclass.coursedetails.outline.FineTalkOutlineAdapter;
import com.torrevan.joyshowcampus.adapter.cloudclass.coursedetails.outline.OnlineCourseOutlineAdapter;
import com.torrevan.joyshowcampus.presenter.common.CampusVideoRequest;
import com.torrevan.joyshowcampus.bean.cloudclass.coursedetails.outline.FineTalkOutLineBean;
import com.torrevan.joyshowcampus.bean.cloudclass.coursedetails.outline.OnlineCourseOutLineBean;
import com.torrevan.joyshowcampus.bean.common.BaseVideoTimeBean;
import com.torrevan.joyshowcampus.bean.common.PlayUrlGetBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.presenter.coursedetails.CourseDetailsRequest;
import com.torrevan.joyshowcampus.request.filemanager.FileManagerRequest;
import com.torrevan.joyshowcampus.view.activity.cloudclass.coursedetails.VideoCourseDetailsActivity;
import com.torrevan.joyshowcampus.view.fragment.base.BaseFragment;
import com.torrevan.library.helper.DateUtils;
import com.torrevan.library.helper.LogUtil;
import com.torrevan.library.helper.ToastUtil;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshBase;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshListView;
import com.ralviria.media.widget.ui.VideoMediaPlayerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import okhttp3.Request;

public class VideoOutlineFragment extends BaseFragment implements Logger {
    //当前UI类型 1=回放 2=精讲
    private String outlineType;
    private PullToRefreshListView listView;
    private RelativeLayout messageLayout;
    //是否自动播放
    private boolean autoPlay = false;
    private VideoMediaPlayerView playerView;
    //接口Service
    private CampusVideoRequest livePlayPresenter;
    private FileManagerRequest coursewarePresenter;
    private CourseDetailsRequest outlinePresenter;
    //回放视频
    private List<OnlineCourseOutLineBean.DataBean> onlineCourses;
    private OnlineCourseOutlineAdapter onlineAdapter;
    //精讲课程
    private FineTalkOutlineAdapter fineTalkAdapter;
    private List<FineTalkOutLineBean.DataBean> fineTalks;
    //当前点击position
    private int currentPosition = -1;
    //播放消息信息(如：视频播放地址获取失败)
    private TextView messageView;
    private VideoCourseDetailsActivity courseDetailsActivity;
    private String serviceAid;
    /**
     * Set true on each row tap; onPlayUrlReady starts the player only while it is true.
     */
    private boolean shouldPlay = true;

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The outline is reloaded each time the screen returns to portrait.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            refreshList();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.debug(simpleName, "onCreate: ");
        setLayoutResource(R.layout.activity_lesson_list);
        listView = (PullToRefreshListView) getViewById(R.id.lesson_list_view);
        // The host context must be VideoCourseDetailsActivity, since purchase state is read from
        // it throughout.
        courseDetailsActivity = (VideoCourseDetailsActivity) context;
        outlinePresenter = new CourseDetailsRequest(this, this);
        livePlayPresenter = new CampusVideoRequest(this, this);
        coursewarePresenter = new FileManagerRequest(this, this);
        // refreshList also runs from onResume and onMyResume, so each of these triggers a fresh
        // outline request.
        refreshList();
        initListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshList();
    }

    @Override
    public void onMyResume() {
        super.onMyResume();
        refreshList();
    }

    public void refreshList() {
        // The lists are cleared in place and their adapters notified, so old rows disappear while
        // the new request is in flight.
        if (onlineCourses != null && onlineCourses.size() > 0) {
            onlineCourses.clear();
            if (onlineAdapter != null) {
                onlineAdapter.notifyDataSetChanged();
            }
        }
        if (fineTalks != null && fineTalks.size() > 0) {
            fineTalks.clear();
            if (fineTalkAdapter != null) {
                fineTalkAdapter.notifyDataSetChanged();
            }
        }

        RequestParams params = new RequestParams();
        params.put("serviceAID", serviceAid);
        params.put("goodsSource", outlineType);
        // Role data is read from UserInfoCache three times, once per field, when the request is
        // built.
        params.put("userClassGUID", UserInfoCache.getCurRoleInfo().getClassId());
        params.put("userStatus", UserInfoCache.getCurRoleInfo().getStatus());
        params.put("userIdent", UserInfoCache.getCurRoleInfo().getRoleType());
        if (outlinePresenter != null)
            outlinePresenter.getCourseOutline(params);
    }

    /**
     * 从回放视频列表中找到当前播放视频的位置
     *
     * @return 返回播放视频在列表中的位置
     */
    private int findCurrentIndex() {
        // Returns the first row whose end time has already passed, or else the first row running
        // right now. For a running row, an unbought course skips ahead to the next row when there
        // is one. Example: rows [ended, running] give 0; rows [running, future] give 1 when
        // unbought and 0 when bought. A time exactly equal to a start or end matches neither case,
        // unparseable times skip that row, and a list of only future rows gives -1.
        int position = -1;
        for (int i = 0; i < onlineCourses.size(); i++) {
            BaseVideoTimeBean baseVideoTimeBean = onlineCourses.get(i);
            String startTime = baseVideoTimeBean.getStartTime();
            String endTime = baseVideoTimeBean.getEndTime();
            // Times must follow "yyyy-MM-dd HH:mm:ss" to parse.
            SimpleDateFormat formatter = DateUtils.getDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                long startTimeSeconds = formatter.parse(startTime).getTime();
                long endTimeSeconds = formatter.parse(endTime).getTime();
                long currentTimeSeconds = System.currentTimeMillis();
                if (currentTimeSeconds > endTimeSeconds) {
                    position = i;
                    break;
                } else if (currentTimeSeconds > startTimeSeconds && currentTimeSeconds < endTimeSeconds) {
                    if (!courseDetailsActivity.isPurchased()) {
                        if (onlineCourses.size() != i + 1) {
                            position = i + 1;
                        } else {
                            position = i;
                        }
                    } else {
                        position = i;
                    }
                    break;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return position;
    }

    /**
     * 播放回放视频
     *
     * @param item listview点击item
     */
    private void playOnlineCourse(OnlineCourseOutLineBean.DataBean item) {
        String isForeverCourse = item.getForever();
        String title;
        // The fallback title joins the "yyyy-MM-dd HH:mm" part of the start with the "HH:mm" part
        // of the end. Both time strings therefore need at least 16 characters.
        String startTime = item.getStartTime().substring(0, 16);
        String endTime = item.getEndTime().substring(11, 16);
        title = startTime + "-" + endTime;
        String curTitle = TextUtils.isEmpty(item.getTitle()) ? title : item.getTitle();
        playerView.setTittle(curTitle);
        // getForever() must not be null here. A permanent course ("1") plays a stored courseware
        // file through the file-info request; any other value resolves the stream from the camera
        // and the course video ids instead.
        if (isForeverCourse.equals("1")) {
            RequestParams requestParams = new RequestParams();
            requestParams.put("storageServerGUID", item.getStorageServerID());
            requestParams.put("resourceUri", item.getCoursewareUri());
            coursewarePresenter.getFileInfoStringWithArgs(requestParams);
        } else {
            RequestParams requestParams = new RequestParams();
            requestParams.put("cameraGUID", item.getTeachingCameraGUID());
            requestParams.put("courseVideoGUID", item.getCourseVideoGUID());
            requestParams.put("classGUID", item.getClassGUID());
            requestParams.put("teacherGUID", item.getTeacherGUID());
            requestParams.put("subjectName", item.getSubjectName());
            requestParams.put("courseName", item.getCourseName());
            LogUtil.debug(simpleName, "onChildClick +params=" + requestParams);
            livePlayPresenter.getPlayVideoInfoForView(requestParams, playerView, item);
        }
        // The click is reported with the course video GUID whichever path was taken.
        reportResourceView(item.getCourseVideoGUID());
    }

    /**
     * 点击精品课程列表
     */
    public void playFineTalk(FineTalkOutLineBean.DataBean item) {
        if (TextUtils.isEmpty(item.getTitle())) {
            String startTime = item.getStartTime().substring(0, 16);
            String endTime = item.getEndTime().substring(11, 16);
            String curTitle = startTime + "-" + endTime;
            playerView.setTittle(curTitle);
        } else {
            playerView.setTittle(item.getTitle());
        }
        String coursewareUri = null;
        // The courseware URI wins over the file URI; when both are empty, the resource URI is sent
        // as null.
        if (!TextUtils.isEmpty(item.getCoursewareUri())) {
            coursewareUri = item.getCoursewareUri();
        } else if (!TextUtils.isEmpty(item.getFileUri())) {
            coursewareUri = item.getFileUri();
        }
        RequestParams requestParams = new RequestParams();
        requestParams.put("storageServerGUID", item.getStorageServerID());
        requestParams.put("resourceUri", coursewareUri);
        // getContentSource() must not be null; "1" uses the with-args file-info call and any other
        // value uses the plain one.
        if (item.getContentSource().equals("1")) {
            coursewarePresenter.getFileInfoStringWithArgs(requestParams);
        } else {
            coursewarePresenter.getFileInfoString(requestParams);
        }
        // Fine-talk clicks are reported with the goods id rather than a video id.
        reportResourceView(item.getGoodsId());
    }

    /**
     * 上报资源点击量
     *
     * @param resourceId 资源ID
     */
    private void reportResourceView(String resourceId) {
        RequestParams params = new RequestParams();
        params.put("serviceAID", serviceAid);
        params.put("serviceType", outlineType);
        params.put("resourceId", resourceId);
        outlinePresenter.reportServiceClickCount(params);
    }

    /**
     * 请求成功返回给播放器，播放器进行播放视频
     *
     * @param show 需要显示的视频地址
     */
    public void onPlayUrlReady(String show) {
        LogUtil.debug(simpleName, "requestSuccess 视频播放地址" + show);
        messageLayout.setVisibility(View.GONE);
        // The highlight is set again here because the list adapter may have been rebuilt while the
        // URL was loading.
        if (outlineType.equals("1")) {
            onlineAdapter.setSelectedPosition(currentPosition);
        } else if (outlineType.equals("2")) {
            fineTalkAdapter.setSelectedPosition(currentPosition);
        }
        // When unbought, rtmp URLs are refused with a message and nothing plays. Other URLs get a
        // limit of 60 for fine-talk or 300 for replay, plus the matching tip.
        if (courseDetailsActivity.isPurchased()) {
            playerView.showTip(false, 3);
        } else {
            if (show.startsWith("rtmp")) {
                showMessage("直播视频需购买后观看");
                return;
            }
            if (outlineType.equals("2")) {
                playerView.setLimitLength(60);
                playerView.showTip(true, 9);
            } else if (outlineType.equals("1")) {
                playerView.setLimitLength(300);
                playerView.showTip(true, 8);
            }
        }
        if(shouldPlay){
            playerView.playUrl(show);
            // Marks currentPosition as the item the player is showing.
            playerView.setPlayingItem(false, 0, currentPosition);
        }
    }

    /**
     * 播放失败
     *
     * @param info 播放失败信息
     */
    public void onPlayFailure(String info) {
        LogUtil.debug(simpleName, "requestFailure info" + info);
        // The failed row stays highlighted, so the message shown refers to the row the user
        // picked.
        if (outlineType.equals("1")) {
            onlineAdapter.setSelectedPosition(currentPosition);
        } else if (outlineType.equals("2")) {
            fineTalkAdapter.setSelectedPosition(currentPosition);
        }
        showMessage(info);
    }

    private void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter row id, not the click position, is used as the index into the data
                // list and the highlight.
                currentPosition = (int) id;
                // The current stream is stopped first, so the old video does not keep playing
                // while the new URL resolves.
                playerView.stopPlayer();
                shouldPlay = true;
                if (outlineType.equals("1")) {
                    onlineAdapter.setSelectedPosition(currentPosition);
                } else if (outlineType.equals("2")) {
                    fineTalkAdapter.setSelectedPosition(currentPosition);
                    LogUtil.debug(simpleName, "isPurchased: isPurchased=" + courseDetailsActivity.isPurchased());
                }
                if (outlineType.equals("1")) {
                    playOnlineCourse(onlineCourses.get((int) id));
                } else if (outlineType.equals("2")) {
                    FineTalkOutLineBean.DataBean dataBean = fineTalks.get((int) id);
                    playFineTalk(dataBean);
                }
            }
        });

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshList();
            }
        });
    }

    public void setOutlineType(String outlineType) {
        this.outlineType = outlineType;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setPlayerView(VideoMediaPlayerView playerView) {
        this.playerView = playerView;
    }

    public void setMessageLayout(RelativeLayout messageLayout) {
        this.messageLayout = messageLayout;
    }

    public void setServiceAid(String serviceAid) {
        this.serviceAid = serviceAid;
    }

    public void setMessageView(TextView messageView) {
        this.messageView = messageView;
    }

    public void showMessage(String message) {
        // Messages show only while the player is not active, so a playing video is never covered.
        if (!playerView.isActiveState()) {
            messageLayout.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }
    }

    @Override
    public void logInfo(String stage, String info, Object... extraData) {
        if (ApiUrls.classCameraPlayWithCourseInfoUrl.equals(stage)) {
            ToastUtil.makeSnackbar(context, "设备配置错误，请联系客服人员处理");
        } else if (ApiUrls.courseContentUrl.equals(stage)) {
            listView.onRefreshComplete();
            // An info result for the outline always shows the empty state, whatever rows remain.
            getStateLayout().showEmpty(R.drawable.empty_error_back, R.string.empty_no_data, listView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshList();
                }
            });
            showMessage("暂无可播放视频");
        } else if (ApiUrls.serviceClickCountUrl.equals(stage)) {
            ToastUtil.makeSnackbar(context, info);
        } else if (ApiUrls.resourceUrl.equals(stage)
                || ApiUrls.storageJoyClassRecordCourseCutedUrl.equals(stage)) {
            // An info result from either file-info stage counts as a play failure.
            onPlayFailure("播放失败");
            ToastUtil.makeSnackbar(context, "播放失败");
        } else if (ApiUrls.deviceLiveUrlWithStatusUrl.equals(stage)
                || ApiUrls.joyClassRecordCourseCutedUrl.equals(stage)) {
            ToastUtil.makeSnackbar(context, info);
        }
    }

    @Override
    public void logRequestError(String stage, Request request, Exception e, Object... extraData) {
        if (ApiUrls.classCameraPlayWithCourseInfoUrl.equals(stage)) {
            ToastUtil.makeSnackbarRes(context, R.string.tip_did_not_connect_server_toast);
        } else if (ApiUrls.courseContentUrl.equals(stage)) {
            listView.onRefreshComplete();
            getStateLayout().showError(listView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshList();
                }
            });
            showMessage("暂无可播放视频");
            // The adapters are notified so that lists already cleared by refreshList show as empty
            // behind the error state.
            if (fineTalkAdapter != null) {
                fineTalkAdapter.notifyDataSetChanged();
            }
            if (onlineAdapter != null) {
                onlineAdapter.notifyDataSetChanged();
            }
        } else if (ApiUrls.serviceClickCountUrl.equals(stage)) {
            ToastUtil.makeSnackbarRes(context, R.string.tip_did_not_connect_server_toast);
        } else if (ApiUrls.resourceUrl.equals(stage) ||
                ApiUrls.storageJoyClassRecordCourseCutedUrl.equals(stage)) {
            ToastUtil.makeSnackbarRes(context, R.string.tip_did_not_connect_server_toast);
        } else if (ApiUrls.deviceLiveUrlWithStatusUrl.equals(stage)
                || ApiUrls.joyClassRecordCourseCutedUrl.equals(stage)) {
            ToastUtil.makeSnackbarRes(context, R.string.tip_did_not_connect_server_toast);
        }
    }

    @Override
    public void logWarning(String stage, String warning, Object... extraData) {
        if (ApiUrls.classCameraPlayWithCourseInfoUrl.equals(stage)) {
            // In the camera chain, extraData[0] holds the camera GUIDs and extraData[1] the chosen
            // item, which are passed on to fetch a timed play URL.
            List cameraGUIDs = (List) extraData[0];
            livePlayPresenter.getTimedPlayUrl(cameraGUIDs, false, (BaseVideoTimeBean) extraData[1]);
        } else if (ApiUrls.deviceLiveUrlWithStatusUrl.equals(stage)
                || ApiUrls.joyClassRecordCourseCutedUrl.equals(stage)) {
            PlayUrlGetBean.DataBean item = (PlayUrlGetBean.DataBean) extraData[0];
            // extraData[2] flags a live stream. For live results, online status "2" plays a
            // non-empty URL, "0" reports offline and "1" reports sleeping; any other status does
            // nothing. Non-live results go straight to onPlayUrlReady.
            boolean isLive = (boolean) extraData[2];
            String show = item.getUrl();
            if (isLive) {
                String onlineStatus = item.getOnlineStatus() + "";
                if (onlineStatus.equals("2")) {
                    if (TextUtils.isEmpty(show)) {
                        onPlayFailure("视频不存在，请换一个试试吧");
                    } else {
                        onPlayUrlReady(show);
                    }
                } else if (onlineStatus.equals("0")) {
                    onPlayFailure("设备离线,请耐心等待或反馈校方解决");
                } else if (onlineStatus.equals("1")) {
                    onPlayFailure("设备休眠中");
                }
            } else {
                onPlayUrlReady(show);
            }
        } else if (ApiUrls.resourceUrl.equals(stage) ||
                ApiUrls.storageJoyClassRecordCourseCutedUrl.equals(stage)) {
            // extraData[0] carries the resolved file URL, turned into a string before the empty
            // check.
            String url = String.valueOf(extraData[0]);
            if (TextUtils.isEmpty(url)) {
                onPlayFailure("播放失败");
                ToastUtil.makeSnackbar(context, "播放失败");
                return;
            }
            onPlayUrlReady(url);
        } else if (ApiUrls.courseContentUrl.equals(stage)) {
            listView.onRefreshComplete();
            // Content is shown first, and the empty state replaces it below when the list comes
            // back empty.
            getStateLayout().showContent();
            if (outlineType.equals("1")) {
                onlineCourses = (List<OnlineCourseOutLineBean.DataBean>) extraData[0];
                if (onlineCourses.size() == 0) {
                    getStateLayout().showEmpty(R.drawable.empty_error_back, R.string.empty_no_data, listView, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            refreshList();
                        }
                    });
                    showMessage("暂无可播放视频");
                    return;
                }
                // A new adapter is built on each load and seeded with the player's current video
                // index, so that row starts out marked.
                onlineAdapter = new OnlineCourseOutlineAdapter(context, onlineCourses,
                        R.layout.item_online_course_detail_live_online, playerView.getVideoIndex());
                listView.setAdapter(onlineAdapter);
                if (autoPlay) {
                    autoPlay = false;
                    int position = findCurrentIndex();
                    Log.d(simpleName, "requestSuccess: position" + position);
                    // -1 means no replay has started yet, so there is nothing to autoplay.
                    if (position == -1) {
                        showMessage("暂无可播放视频");
                        return;
                    }
                    currentPosition = position;
                    onlineAdapter.setSelectedPosition(position);
                    playOnlineCourse(onlineCourses.get(position));
                }
            } else if (outlineType.equals("2")) {
                fineTalks = (List<FineTalkOutLineBean.DataBean>) extraData[0];
                LogUtil.debug(simpleName, "requestSuccess: " + fineTalks.toString());
                if (fineTalks.size() == 0) {
                    getStateLayout().showEmpty(R.drawable.empty_error_back, R.string.empty_no_data, listView, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            refreshList();
                        }
                    });
                    return;
                }
                LogUtil.debug(simpleName, "requestSuccess 课程精讲列表" + fineTalks);
                fineTalkAdapter = new FineTalkOutlineAdapter(context, fineTalks,
                        R.layout.wonderful_course_item_outline, playerView.getVideoIndex());
                listView.setAdapter(fineTalkAdapter);
                if (autoPlay) {
                    autoPlay = false;
                    // Fine-talk autoplay always starts from the first row; the highlight follows
                    // once the URL is ready.
                    currentPosition = 0;
                    playFineTalk(fineTalks.get(currentPosition));
                }
            }
        } else if (ApiUrls.serviceClickCountUrl.equals(stage)) {
        }
    }
}
