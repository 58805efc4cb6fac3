/*
 * Queries VIP data by sending the caller's RequestParams through the inherited get, either to
 * vipServiceDetailsUrl or to isTheClassVipUrl. Each endpoint has its own response bean.
 */
package com.torrevan.joyshowcampus.api.vip;

import com.torrevan.joyshowcampus.model.NetworkRequest;
import com.torrevan.joyshowcampus.bean.mine.membercenter.IsTheClassVIPBean;
import com.torrevan.joyshowcampus.bean.mine.membercenter.VipServiceDetailsBean;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestMarker;
import com.torrevan.joyshowcampus.engine.request.RequestParams;

/**
 * @类名 VipRequest.java
 * @包名 com.torrevan.joyshowcampus.api.mine.vip
 */
public class VipRequest extends NetworkRequest {

    /**
     * RequestMarker and Logger are handed to NetworkRequest unchanged; this class keeps no state
     * of its own, and both methods only forward their params.
     */
    public VipRequest(RequestMarker marker, Logger logger) {
        super(marker, logger);
    }

    //请求vip服务详细信息
    public void requestVipServiceDetails(RequestParams requestParams) {
        get(ApiUrls.vipServiceDetailsUrl, requestParams, VipServiceDetailsBean.class);
    }

    //请求教师所在班级是否有vip
    public void requestClassVipStatus(RequestParams requestParams) {
        get(ApiUrls.isTheClassVipUrl, requestParams, IsTheClassVIPBean.class);
    }
}
