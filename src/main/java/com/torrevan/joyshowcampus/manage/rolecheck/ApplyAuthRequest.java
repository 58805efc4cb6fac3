/*
 * Handles class application authorization. It loads the authorization list and the application
 * list, and submits an approval whose reply is read as EmptyDataBean. The caller builds all
 * params, and each method only chooses the endpoint and reply bean for the inherited get.
 */
package com.torrevan.joyshowcampus.manage.rolecheck;

import com.torrevan.joyshowcampus.bean.common.parsebean.EmptyDataBean;
import com.torrevan.joyshowcampus.bean.myclass.manage.rolecheck.ApplyAuthBean;
import com.torrevan.joyshowcampus.bean.myclass.manage.rolecheck.ClassIDApplicationBean;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestMarker;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.model.NetworkRequest;

/**
 * 申请授权请求
 */
public class ApplyAuthRequest extends NetworkRequest {
    /**
     * No state is kept; the constructor only hands the marker and logger to NetworkRequest.
     */
    public ApplyAuthRequest(RequestMarker marker, Logger logger) {
        super(marker, logger);
    }

    /**
     * 加载申请班级授权列表
     */
    public void loadApplyAuth(RequestParams params) {
        get(ApiUrls.classApplyAuthUrl, params, ApplyAuthBean.class);
    }

    /**
     * 加载班级申请列表
     */
    public void loadClassIdApplication(RequestParams params) {
        get(ApiUrls.classApplyListUrl, params, ClassIDApplicationBean.class);
    }

    /**
     * 设置班级申请授权
     */
    public void approveClassIdApplication(RequestParams params) {
        get(ApiUrls.setClassApplyAuthUrl, params, EmptyDataBean.class);
    }
}
