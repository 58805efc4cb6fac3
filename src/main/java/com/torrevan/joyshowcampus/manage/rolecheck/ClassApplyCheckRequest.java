/*
 * Loads the data for the class application review screen by passing caller-built params to the
 * inherited get with classApplyCheckUrl and ClassApplyCheckBean.
 */
package com.torrevan.joyshowcampus.manage.rolecheck;

import com.torrevan.joyshowcampus.bean.myclass.manage.rolecheck.ClassApplyCheckBean;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestMarker;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.model.NetworkRequest;

/**
 * 班级校对请求
 */
public class ClassApplyCheckRequest extends NetworkRequest {
    /**
     * Only passes the marker and logger on to NetworkRequest.
     */
    public ClassApplyCheckRequest(RequestMarker marker, Logger logger) {
        super(marker, logger);
    }

    /**
     * 加载班级审核界面信息
     */
    public void loadClassApplyCheck(RequestParams params) {
        get(ApiUrls.classApplyCheckUrl, params, ClassApplyCheckBean.class);
    }
}
