/*
 * Builds and sends the camera and video requests for campus live and recorded video, each through
 * the inherited get with an endpoint and a reply bean. Several calls share state. getPlayVideoInfo
 * and getPlayVideoInfoForView store the camera GUID from their params, and getPlayVideoInfoForView
 * also keeps the player view; getCameraList clears the GUID. getTimedPlayUrl then reads that GUID
 * and view. It chooses between a live URL and a recorded clip from the clock and the lesson times,
 * records the choice in isLive and sends the matching request.
 */
package com.torrevan.joyshowcampus.presenter.common;

import com.torrevan.joyshowcampus.model.NetworkRequest;
import com.torrevan.joyshowcampus.bean.cloudclass.coursedetails.outline.OnlineCourseOutLineBean;
import com.torrevan.joyshowcampus.bean.common.BaseVideoTimeBean;
import com.torrevan.joyshowcampus.bean.common.PlayUrlGetBean;
import com.torrevan.joyshowcampus.bean.common.parsebean.EmptyDataBean;
import com.torrevan.joyshowcampus.bean.common.parsebean.StringDataBean;
import com.torrevan.joyshowcampus.bean.master.campusvideo.CameraBean;
import com.torrevan.joyshowcampus.bean.myclass.common.PlayVedioInfoBean;
import com.torrevan.joyshowcampus.bean.myclass.manage.NeedToShareBean;
import com.torrevan.joyshowcampus.bean.myclass.manage.classrecordvideo.GetDeviceRecordListBean;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestMarker;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.library.helper.DateUtils;
import com.torrevan.library.helper.LogUtil;
import com.ralviria.media.widget.ui.VideoMediaPlayerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class CampusVideoRequest extends NetworkRequest {

    /**
     * Read by getTimedPlayUrl as deviceGUID; null until a play info call stores one, and null
     * again after getCameraList.
     */
    private String cameraGuid;  //保存的cameraGUID
    /**
     * Written only by getTimedPlayUrl, holding its last live-or-recorded choice.
     */
    private boolean isLive; //是否是实况视频
    /**
     * Set only by getPlayVideoInfoForView; getTimedPlayUrl skips the end time when it is null.
     */
    private VideoMediaPlayerView playerView;  //播放器
    /**
     * Called only from getTimedPlayUrl's live branch; null means nobody is told.
     */
    private ParamsCallback callback;

    public CampusVideoRequest(RequestMarker marker, Logger logger) {
        super(marker, logger);
    }


    /***************************************校园实况**********************************/
    /**
     * 获取实况直播录像列表
     * 先清空cameraGuid
     *
     * @param params
     * @param hasCallback 附带的参数
     */
    public void getCameraList(RequestParams params, boolean hasCallback) {
        // Clearing here means a later getTimedPlayUrl with no fresh play info call sends a null
        // deviceGUID.
        cameraGuid = null;
        get(ApiUrls.classCameraInfoUrl, params, CameraBean.class,hasCallback);
    }

    /**
     * 获取实况视频录制列表
     *
     * @param params
     */
    public void getDeviceRecordList(RequestParams params) {
        get(ApiUrls.deviceRecordListUrl, params, GetDeviceRecordListBean.class);
    }


    /**
     * 通过选择的CameraBean  得到他的playUrl
     *
     * @param dataBean
     */
    public void getPlayUrlByCamera(CameraBean.DataBean dataBean) {
        // Same three keys as the live branch of getTimedPlayUrl, but deviceGUID comes from the
        // bean, and the cameraGuid field is left as it was.
        RequestParams httpCommonParams = new RequestParams();
        httpCommonParams.put("shareId", dataBean.getShareId());
        httpCommonParams.put("uk", dataBean.getUk());
        httpCommonParams.put("deviceGUID", dataBean.getCameraGUID());
        // The camera GUID and TRUE go to get as extra arguments, the same pair getTimedPlayUrl
        // passes for live play.
        get(ApiUrls.deviceLiveUrlWithStatusUrl, httpCommonParams, PlayUrlGetBean.class,dataBean.getCameraGUID(),Boolean.TRUE);
    }

    /**
     * 获取直播视频url
     *
     * @param params
     */
    public void getLivePlayUrl(RequestParams params, Object... args) {
        get(ApiUrls.deviceLiveUrlWithStatusUrl, params, PlayUrlGetBean.class, args);
    }

    /**
     * 获取录制视频url
     *
     * @param params
     */
    public void getPlaybackUrl(RequestParams params, Object... args) {
        get(ApiUrls.joyClassRecordCourseCutedUrl, params, PlayUrlGetBean.class, args);
    }


    /**
     * 获取校园实况播放信息 根据课程
     *
     * @param params cameraGUID
     */
    public void getPlayVideoInfo(RequestParams params) {
        // Stored so a later getTimedPlayUrl can put it in as deviceGUID; getPlayVideoInfoArgs does
        // not store it.
        cameraGuid = params.get("cameraGUID");
        get(ApiUrls.classCameraPlayWithCourseInfoUrl, params, PlayVedioInfoBean.class);
    }

    /**
     * 获取校园实况播放信息,并保存播放器
     *
     * @param params cameraGUID
     */
    public void getPlayVideoInfoForView(RequestParams params, VideoMediaPlayerView view,OnlineCourseOutLineBean.DataBean dataBean) {
        cameraGuid = params.get("cameraGUID");
        // Kept so getTimedPlayUrl can hand the live end time to this player.
        playerView = view;
        get(ApiUrls.classCameraPlayWithCourseInfoUrl, params, PlayVedioInfoBean.class,dataBean);
    }

    /**
     * 获取校园实况播放信息
     *
     * @param params
     */
    public void getPlayVideoInfoArgs(RequestParams params, Object... args) {
        get(ApiUrls.classCameraPlayWithCourseInfoUrl, params, PlayVedioInfoBean.class, args);
    }


    /**
     * 获取定时播放的URL
     * @param videoTimeBean 校内播放的对应时间  目录对应时间
     * @param isLive 本地判断是否是实况
     * @param list 播放信息列表
     */
    public void getTimedPlayUrl(List<PlayVedioInfoBean.DataBean> list, boolean isLive, BaseVideoTimeBean videoTimeBean) {
        // list must hold at least one element: only the first one's shareId and uk are used, and
        // an empty list throws IndexOutOfBoundsException. The isLive field is overwritten here and
        // also sent to get.
        String url;
        RequestParams httpCommonParams = new RequestParams();
        if (!isLive) {
            //要先看是否到了播放点
            this.isLive = false;
            // Times are parsed with the pattern yyyy-MM-dd HH:mm:ss and reduced to whole seconds,
            // the same unit as currentTimeStamps.
            SimpleDateFormat dfs = DateUtils.getDateFormat("yyyy-MM-dd HH:mm:ss");
            long playStartTimeStamps = 0;  //开始播放的时间戳
            long playEndTimeStamps = 0;
            long currentTimeStamps = System.currentTimeMillis() / 1000;  //当前的时间戳

            if (videoTimeBean != null) {
                try {
                    //是否已经切割完成
                    if ("1".equals(videoTimeBean.getTeachingCameraAlreadyCutted())) {
                        // When cutting is done ("1"), the extended start and end times are used;
                        // any other value uses the plain lesson times.
                        playStartTimeStamps = dfs.parse(videoTimeBean.getExtendedStartTime()).getTime() / 1000;
                        playEndTimeStamps = dfs.parse(videoTimeBean.getExtendedEndTime()).getTime() / 1000;
                    } else { //没切割完成
                        playStartTimeStamps = dfs.parse(videoTimeBean.getStartTime()).getTime() / 1000;
                        playEndTimeStamps = dfs.parse(videoTimeBean.getEndTime()).getTime() / 1000;
                    }
                } catch (ParseException e) {
                    // A failed parse leaves the unparsed stamps at 0, so with a bad start time the
                    // request goes out as a recording with startTime "0".
                    e.printStackTrace();
                }
                //如果此时间未到,就退出
                if (currentTimeStamps < playStartTimeStamps) {
                    // Before the start, nothing is sent and the callback is not called;
                    // this.isLive has already been set to false.
                    return;
                }
                //此时到达时间了 播放
                this.isLive = currentTimeStamps > playStartTimeStamps && currentTimeStamps < playEndTimeStamps;
            }
            // Example: start 1000, end 4600 in seconds. If now is 2000, the request is live and
            // the player end time is 4600000 ms. If now is 5000, the recording is requested with
            // startTime "1000" and endTime "4600". Now equal to start or end also counts as
            // recording. With no videoTimeBean, both times stay 0 and the recording branch runs.
            if (this.isLive) {
                if (playerView != null) {
                    playerView.setLiveEndTime(playEndTimeStamps * 1000);  //设置播放结束时间 ms
                }
                httpCommonParams.put("shareId", list.get(0).getShareId());
                httpCommonParams.put("uk", list.get(0).getUk());
                httpCommonParams.put("deviceGUID", cameraGuid);
                url = ApiUrls.deviceLiveUrlWithStatusUrl;
            } else {  //录播 带上开始时间和结束时间
                url = ApiUrls.joyClassRecordCourseCutedUrl;
                httpCommonParams.put("shareId", list.get(0).getShareId());
                httpCommonParams.put("uk", list.get(0).getUk());
                httpCommonParams.put("deviceGUID", cameraGuid);
                // The empty string concatenation turns the second counts into decimal strings.
                httpCommonParams.put("startTime", "" + playStartTimeStamps);
                httpCommonParams.put("endTime", "" + playEndTimeStamps);
            }
        } else {
            //如果是实况视频,把参数回调出去
            this.isLive = true;
            httpCommonParams.put("shareId", list.get(0).getShareId());
            httpCommonParams.put("uk", list.get(0).getUk());
            httpCommonParams.put("deviceGUID", cameraGuid);
            url = ApiUrls.deviceLiveUrlWithStatusUrl;
            // The callback sees the params before get is called, and only when the caller passed
            // isLive true; the clock-based live case never reaches it.
            if (callback != null) {
                callback.onParamsReady(httpCommonParams);
            }
        }

        LogUtil.log(className, "getURl 七天保存视频的url+Params" + url + httpCommonParams);
        LogUtil.log("devtag","deviceGUID=" + cameraGuid);
        get(url, httpCommonParams, PlayUrlGetBean.class, cameraGuid, this.isLive);

    }

    /**
     * Replaces any earlier callback; passing null turns the notification off.
     */
    public void setCallback(ParamsCallback callback) {
        this.callback = callback;
    }

    public interface ParamsCallback {
        public void onParamsReady(RequestParams params);
    }

    /**
     * 获取是否需要分享
     */
    public void checkNeedToShare(RequestParams params){
        get(ApiUrls.needToShareUrl,params, NeedToShareBean.class);
    }

    /**
     * 获取视频记录
     */
    public void getVideoData(RequestParams params, Object... args){
        get(ApiUrls.joyClassRecordCourseUrl,params, StringDataBean.class,args);
    }

    /**
     * Log call with no reply data; EmptyDataBean carries only the result.
     */
    public void sendTeacherShareLog(RequestParams params){
        get(ApiUrls.teacherShareLogUrl,params,EmptyDataBean.class);
    }

}
