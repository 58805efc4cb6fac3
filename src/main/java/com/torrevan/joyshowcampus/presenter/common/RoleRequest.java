/*
 * Requests the user's role-related class, grade and school data, along with grade lists and the
 * tag for a grade. Every call goes through the inherited get. The class, grade and school calls
 * pass extra Object arguments along unchanged. The grade list, grade info and tag calls take only
 * params.
 */
package com.torrevan.joyshowcampus.presenter.common;

import com.torrevan.joyshowcampus.model.NetworkRequest;
import com.torrevan.joyshowcampus.bean.cloudclass.homepage.GetTagByGradeBean;
import com.torrevan.joyshowcampus.bean.common.GradeListBean;
import com.torrevan.joyshowcampus.bean.user.rolemanage.RoleClassInfoBean;
import com.torrevan.joyshowcampus.bean.user.rolemanage.RoleGradeInfoBean;
import com.torrevan.joyshowcampus.bean.user.rolemanage.RoleSchoolInfoBean;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestMarker;
import com.torrevan.joyshowcampus.engine.request.RequestParams;

/**
 * 用于获取获取用户角色的相关信息 相关班级 年级 学校
 */

public final class RoleRequest extends NetworkRequest {

    /**
     * Role requests; the Object arguments are forwarded to get unchanged.
     */
    public RoleRequest(RequestMarker marker, Logger logger) {
        super(marker, logger);
    }

    /**
     * 获取班级信息
     */
    public void getRoleClassInfo(RequestParams params, Object... args) {
        get(ApiUrls.classUrl, params, RoleClassInfoBean.class, args);
    }
    /**
     * 获取年级信息
     */
    public void getRoleGradeInfo(RequestParams params, Object... args) {
        get(ApiUrls.gradeUrl, params, RoleGradeInfoBean.class, args);
    }
    /**
     * 获取年级信息
     *
     */
    public void getGradeList(RequestParams params){
        get(ApiUrls.courseSellGradeListUrl,params, GradeListBean.class);
    }
    /**
     * 获取学校信息
     */
    public void getRoleSchoolInfo(RequestParams params, Object... args) {
        get(ApiUrls.schoolUrl, params, RoleSchoolInfoBean.class, args);
    }

    /**
     * 根据GradeUID获取TagUID
     */
    public void getTagByGrade(RequestParams params){
        get(ApiUrls.tagByGradeUrl,params, GetTagByGradeBean.class);
    }

    /**
     * Reads the same RoleGradeInfoBean as getRoleGradeInfo, but from homeHeadGradeListUrl and with
     * no extra arguments.
     */
    public void getGradeInfo(RequestParams params) {
        get(ApiUrls.homeHeadGradeListUrl, params, RoleGradeInfoBean.class);
    }
}
