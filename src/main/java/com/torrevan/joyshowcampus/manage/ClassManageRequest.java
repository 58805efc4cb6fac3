/*
 * Sends class management queries and actions, each forwarding the caller's params unchanged to the
 * inherited get with one ApiUrls endpoint and a reply bean. Member data comes in detail and list
 * pairs for parents, students and teachers. Every detail endpoint is read into
 * ClassMemberDetailBean and every list endpoint into ClassMemberListBean. The removal calls for
 * all three roles expect EmptyDataBean. Charge statistics are read either for one class or for all
 * classes of a school, next to the count of pending applications.
 */
package com.torrevan.joyshowcampus.manage;

import com.torrevan.joyshowcampus.bean.common.parsebean.EmptyDataBean;
import com.torrevan.joyshowcampus.bean.master.plateformvip.SchoolChargeClassInfoBean;
import com.torrevan.joyshowcampus.bean.myclass.manage.ClassMemberDetailBean;
import com.torrevan.joyshowcampus.bean.myclass.manage.ClassMemberListBean;
import com.torrevan.joyshowcampus.bean.myclass.manage.platformvip.ClassChargeInfoBean;
import com.torrevan.joyshowcampus.bean.myclass.manage.rolecheck.ApplyCountBean;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestMarker;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.model.NetworkRequest;

/**
 * 班级管理请求
 */
public class ClassManageRequest extends NetworkRequest {
    /**
     * Method names do not reliably give the role. loadClassMemberInfo and loadClassMemberRecords
     * hit the student endpoints, loadClassMemberProfile and loadClassMemberRoster hit the teacher
     * ones, and removeClassMember uses the student kick-out endpoint.
     */
    public ClassManageRequest(RequestMarker marker, Logger logger) {
        // Nothing is stored here; the marker and logger go to NetworkRequest.
        super(marker, logger);
    }

    //===========================班级申请=================

    /**
     * 加载班级申请数量
     */
    public void loadApplyCount(RequestParams params) {
        get(ApiUrls.classApplyCountUrl, params, ApplyCountBean.class);
    }

    /**
     * 加载学生收费统计信息
     */
    public void loadClassChargeInfo(RequestParams params) {
        get(ApiUrls.classChargeStatisticsUrl, params, ClassChargeInfoBean.class);
    }



    /**
     * 加载班级成员信息
     */
    public void loadClassMemberDetail(RequestParams params) {
        get(ApiUrls.parentDetailsUrl, params, ClassMemberDetailBean.class);
    }

    /**
     * 加载班级成员名单
     */
    public void loadClassMemberList(RequestParams params) {
        get(ApiUrls.parentListUrl, params, ClassMemberListBean.class);
    }





    /**
     * 加载该学校所有班级收费统计信息
     */
    public void loadSchoolChargeClassInfo(RequestParams params) {
        get(ApiUrls.classListWithChargeInfoUrl, params, SchoolChargeClassInfoBean.class);
    }




    /**
     * 加载班级成员信息
     */
    public void loadClassMemberInfo(RequestParams params) {
        get(ApiUrls.studentDetailsUrl, params, ClassMemberDetailBean.class);
    }

    /**
     * 加载班级成员名单
     */
    public void loadClassMemberRecords(RequestParams params) {
        get(ApiUrls.studentListUrl, params, ClassMemberListBean.class);
    }

    /**
     * 获取班级教师信息
     */
    public void loadClassMemberProfile(RequestParams params) {
        get(ApiUrls.classTeacherDetailsUrl, params, ClassMemberDetailBean.class);
    }

    /**
     * 获取班级教师信息
     */
    public void loadClassMemberRoster(RequestParams params) {
        get(ApiUrls.teacherListUrl, params, ClassMemberListBean.class);
    }

    /**
     * 踢出班级家长
     */
    public void kickOutParent(RequestParams params) {
        get(ApiUrls.kickOutParentUrl, params, EmptyDataBean.class);
    }

    /**
     * 踢出班级学生
     */
    public void removeClassMember(RequestParams params) {
        get(ApiUrls.kickOutStudentUrl, params, EmptyDataBean.class);
    }

    /**
     * 踢出班级教师
     */
    public void kickOutTeacher(RequestParams params) {
        get(ApiUrls.kickOutTeacherUrl, params, EmptyDataBean.class);
    }
}
