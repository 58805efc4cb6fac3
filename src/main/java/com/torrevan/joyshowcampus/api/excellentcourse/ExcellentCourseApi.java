/*
 * Sends teacher excellent-course requests: listing courses, their home-page info and eligible
 * classes, and adding or deleting a course. Every method forwards caller-built RequestParams to
 * the inherited get with a reply bean class. Add and delete calls use the same URL per action,
 * whether triggered from a ListItemHolder or from an ExcellentCourseAdapter.ViewHolder. Add calls
 * also carry an upload-state string after the course info. Nothing is stored in this class, so
 * calls are independent and can be made in any order.
 */
package com.torrevan.joyshowcampus.api.excellentcourse;

import com.torrevan.joyshowcampus.model.NetworkRequest;
import com.torrevan.joyshowcampus.bean.common.parsebean.EmptyDataBean;
import com.torrevan.joyshowcampus.bean.mine.teacheroptimalclass.ExcellentCourseAddBean;
import com.torrevan.joyshowcampus.bean.mine.teacheroptimalclass.ExcellentCourseClassGetBean;
import com.torrevan.joyshowcampus.bean.mine.teacheroptimalclass.ExcellentCourseInfoBean;
import com.torrevan.joyshowcampus.bean.mine.teacheroptimalclass.ExcellentCourseMasterInfoBean;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestMarker;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.adapter.base.ListItemHolder;
import com.torrevan.joyshowcampus.optimalclass.adapter.ExcellentCourseAdapter;

/**
 * Course list, classes and home-page info use plain get calls. Delete and add calls pass extra
 * arguments through get alongside the request.
 */
public class ExcellentCourseApi extends NetworkRequest {

    /**
     * The marker and logger go straight to NetworkRequest, whose get does the sending for every
     * method below. The extras passed after the bean class are the holder, the course info and,
     * for adds, the upload state, in that order.
     */
    public ExcellentCourseApi(RequestMarker marker, Logger logger) {
        super(marker, logger);
    }

    /**
     * 以录播课形式删除上传的文件课程
     */
    public void deleteCourseFile(RequestParams requestParams, ExcellentCourseAdapter.ViewHolder viewHolder, ExcellentCourseInfoBean.DataBean.OptimalCourseInfo optimalCourseInfo) {
        // Both delete methods hit the same URL and pass the holder, then the course info. They
        // differ only in the holder type: an adapter ViewHolder here, a ListItemHolder in
        // deleteCourse.
        get(ApiUrls.excellentCourseDeleteUrl, requestParams, EmptyDataBean.class, viewHolder, optimalCourseInfo);
    }

    /**
     * 以优质课程形式删除课程
     */
    public void deleteCourse(RequestParams requestParams, ListItemHolder listItemHolder, ExcellentCourseInfoBean.DataBean.OptimalCourseInfo optimalCourseInfo) {
        get(ApiUrls.excellentCourseDeleteUrl, requestParams, EmptyDataBean.class, listItemHolder, optimalCourseInfo);
    }

    /**
     * 获取优质课程的班级
     */
    public void getExcellentCourseClasses(RequestParams requestParams) {
        get(ApiUrls.excellentCourseClassGetUrl, requestParams, ExcellentCourseClassGetBean.class);
    }

    /**
     * 以优质课程形式上传录播课
     */
    public void addExcellentCourse(RequestParams requestParams, ListItemHolder listItemHolder, ExcellentCourseInfoBean.DataBean.OptimalCourseInfo optimalCourseInfo
            ,String uploadState) {
        get(ApiUrls.excellentCourseAddUrl, requestParams, ExcellentCourseAddBean.class, listItemHolder, optimalCourseInfo,uploadState);
    }

    /**
     * 以录播课形式上传课程文件
     */
    public void addExcellentCourseFromFile(RequestParams requestParams, ExcellentCourseAdapter.ViewHolder viewHolder, ExcellentCourseInfoBean.DataBean.OptimalCourseInfo optimalCourseInfo
            ,String uploadState) {
        get(ApiUrls.excellentCourseAddUrl, requestParams, ExcellentCourseAddBean.class, viewHolder, optimalCourseInfo,uploadState);
    }

    /**
     * 优质课程列表
     */
    public void getExcellentCourseInfo(RequestParams requestParams) {
        get(ApiUrls.excellentCourseGetUrl, requestParams, ExcellentCourseInfoBean.class);
    }

    /**
     * 优质课程主页信息
     */
    public void getExcellentCourseMasterInfo(RequestParams requestParams) {
        get(ApiUrls.excellentCourseHomeGetUrl, requestParams, ExcellentCourseMasterInfoBean.class);
    }
}
