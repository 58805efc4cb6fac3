/*
 * Sends class-video requests to the server: two build their query from the cached current role and
 * one bumps an advert's click count. Each passes its URL, params and reply bean class to the
 * inherited get.
 */
package com.torrevan.joyshowcampus.api.classvideo;

import com.torrevan.joyshowcampus.model.NetworkRequest;
import com.torrevan.joyshowcampus.bean.common.parsebean.EmptyDataBean;
import com.torrevan.joyshowcampus.bean.myclass.classvideo.AdvertisementCameraPlayWithClassInfoBean;
import com.torrevan.joyshowcampus.bean.myclass.classvideo.CourseVideoInfoBean;
import com.torrevan.joyshowcampus.bean.user.roleinfo.CurRoleInfoBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestMarker;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.library.helper.DateUtils;

/**
 * The inherited get is the only request path; each method fills a fresh RequestParams and hands it
 * over, and no state is kept between calls.
 */
public class ClassVideoApi extends NetworkRequest {

    public ClassVideoApi(RequestMarker marker, Logger logger) {
        super(marker, logger);
    }

    /**
     * 获取班级课程及可见课程信息
     */
    public void getCourseVideoInfo() {
        RequestParams requestParams = new RequestParams();
        // getCurRoleInfo is called once per field here. The advert method fetches the role once
        // into a local and reads all four fields from it.
        requestParams.put("userStatus", UserInfoCache.getCurRoleInfo().getStatus());
        requestParams.put("userIdent", UserInfoCache.getCurRoleInfo().getRoleType());
        requestParams.put("classGUID", UserInfoCache.getCurRoleInfo().getClassId());
        // The date is formatted with the yyyy-MM-dd pattern, so the server receives the device's
        // current day as four-digit year, two-digit month and two-digit day.
        requestParams.put("currentDate", DateUtils.getCurrentDate("yyyy-MM-dd"));
        get(ApiUrls.classCourseWithShareableUrl, requestParams, CourseVideoInfoBean.class);
    }

    /**
     * 获取广告机播放信息
     */
    public void getAdvertisementCameraPlayInfo() {
        RequestParams requestParams = new RequestParams();
        // The current role supplies identity, status, user GUID and class id; if the cache
        // returned null, the first getter call would throw.
        CurRoleInfoBean curRoleInfoBean = UserInfoCache.getCurRoleInfo();
        requestParams.put("userIdent", curRoleInfoBean.getRoleType());
        requestParams.put("userStatus", curRoleInfoBean.getStatus());
        requestParams.put("cloudUserGUID", curRoleInfoBean.getUserGUID());
        requestParams.put("classGUID", curRoleInfoBean.getClassId());
        get(ApiUrls.advertisementCameraPlayUrl, requestParams, AdvertisementCameraPlayWithClassInfoBean.class);
    }

    /**
     * 增加广告点击次数
     */
    public void increaseAdvertisementClickSum(String advertisementId) {
        // The single request sent raises the advert's click count.
        RequestParams requestParams = new RequestParams();
        // The id goes out under the key advertisementAID. EmptyDataBean is used because the reply
        // carries no payload this code reads.
        requestParams.put("advertisementAID", advertisementId);
        get(ApiUrls.increaseAdvertisementClickSumUrl, requestParams, EmptyDataBean.class);
    }
}
