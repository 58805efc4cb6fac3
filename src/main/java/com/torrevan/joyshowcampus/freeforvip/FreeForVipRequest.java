/*
 * Fetches the free VIP services for an area by passing caller-built params, with nothing added, to
 * the inherited get along with the matching endpoint and ServiceFreeForVipByAreaBean.
 */
package com.torrevan.joyshowcampus.freeforvip;

import com.torrevan.joyshowcampus.bean.myclass.freeforvip.ServiceFreeForVipByAreaBean;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestMarker;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.model.NetworkRequest;

/**
 * 免费VIP服务请求
 */
public class FreeForVipRequest extends NetworkRequest {
    /**
     * No fields; the marker and logger are passed through to NetworkRequest.
     */
    public FreeForVipRequest(RequestMarker marker, Logger logger) {
        super(marker, logger);
    }

    /**
     * 按地区获取免费VIP列表
     *
     * @param params 请按照API文档进行参数封装
     */
    public void loadFreeForVipServiceByArea(RequestParams params) {
        get(ApiUrls.serviceFreeForVipByAreaUrl, params, ServiceFreeForVipByAreaBean.class);
    }
}
