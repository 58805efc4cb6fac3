/*
 * Wraps the endpoints for class videos and their cuts: fetch videos, add, list, delete and rename
 * cuts, and get play or cut addresses. Each method calls the inherited get with a URL, params and
 * a bean class. Several methods pass an extra value (change type, name, list position or the
 * params themselves) on to get. getPlayUrl and getCourseUrlCut take their URL from the caller
 * instead of ApiUrls.
 */
package com.torrevan.joyshowcampus.request.filemanager.videoedit;

import com.torrevan.joyshowcampus.bean.common.PlayUrlGetBean;
import com.torrevan.joyshowcampus.bean.common.parsebean.EmptyDataBean;
import com.torrevan.joyshowcampus.bean.mine.filemanager.video.fromclass.videoedit.ClassForeverVideoGetBean;
import com.torrevan.joyshowcampus.bean.mine.filemanager.video.fromclass.videoedit.JoyClassRecordCourseUrlCutBean;
import com.torrevan.joyshowcampus.bean.mine.filemanager.video.fromclass.videoedit.videocut.CutHistoryBean;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestMarker;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.model.NetworkRequest;

public class VideoEditRequest extends NetworkRequest {

    public VideoEditRequest(RequestMarker marker, Logger logger) {
        super(marker, logger);
    }


    /**
     * 获取课堂永久视频
     *
     * @param params
     */
    public void getClassForeverVideo(RequestParams params) {
        get(ApiUrls.classForeverVideoGetUrl, params, ClassForeverVideoGetBean.class);
    }

    /**
     * Same URL and bean as getClassForeverVideo. The only difference is that changeType is passed
     * as an extra argument to get.
     */
    public void getClassForeverVideoById(RequestParams params, int changeType) {
        get(ApiUrls.classForeverVideoGetUrl, params, ClassForeverVideoGetBean.class, changeType);
    }

    /**
     * Adding a cut is sent through get and expects an EmptyDataBean in reply.
     */
    public void submitVideoCut(RequestParams params) {
        get(ApiUrls.courseVideoClippingAddUrl, params, EmptyDataBean.class);
    }

    /**
     * 获取剪切记录
     *
     * @param params
     */
    public void getCutHistory(RequestParams params) {
        get(ApiUrls.courseVideoClippingGetUrl, params, CutHistoryBean.class);
    }

    /**
     * Deletion also uses get, with an EmptyDataBean response.
     */
    public void deleteVideoCut(RequestParams params) {
        get(ApiUrls.courseVideoDeleteUrl, params, EmptyDataBean.class);
    }

    /**
     * 重命名视频
     *
     * @param params
     * @param name
     */
    public void renameVideoCut(RequestParams params, String name) {
        get(ApiUrls.courseVideoSetTitleUrl, params, EmptyDataBean.class, name);
    }

    /**
     * 获取playurl
     *
     * @param classForeverVideoGetUrl
     * @param params
     */
    public void getPlayUrl( String classForeverVideoGetUrl,RequestParams params,int position) {
        get(classForeverVideoGetUrl, params, PlayUrlGetBean.class,position);
    }

    /**
     * 获取课堂录制视频剪切地址
     *
     * @param baseUrl
     * @param params
     */
    public void getCourseUrlCut(String baseUrl,RequestParams params) {
        get(baseUrl, params, JoyClassRecordCourseUrlCutBean.class,params);
    }
}
