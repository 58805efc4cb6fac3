package com.torrevan.joyshowcampus.presenter.myclass.teachingmaterial;

import com.torrevan.joyshowcampus.bean.cloudclass.coursedetails.CloudClassTeachingMaterialBean;
import com.torrevan.joyshowcampus.bean.common.parsebean.EmptyDataBean;
import com.torrevan.joyshowcampus.bean.myclass.teachingmaterial.MaterialCourseInfoBean;
import com.torrevan.joyshowcampus.bean.myclass.teachingmaterial.TeachingDataInfoBean;
import com.torrevan.joyshowcampus.bean.myclass.teachingmaterial.TeachingResourceInfoBean;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestMarker;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.model.NetworkRequest;

/**
 * 教学资料: the class's material courses and materials, a course's material pages, and adding or
 * deleting the materials of a course.
 */
public class TeachingMaterialRequest extends NetworkRequest {

    public TeachingMaterialRequest(RequestMarker marker, Logger logger) {
        super(marker, logger);
    }

    /**
     * 班级已出售的课程 (classGUID)
     */
    public void getMaterialCourses(RequestParams params) {
        get(ApiUrls.teachingResourceCourseUrl, params, MaterialCourseInfoBean.class);
    }

    /**
     * 班级某课程的教学资料, purchased and not (classGUID, courseName)
     */
    public void getTeachingData(RequestParams params) {
        get(ApiUrls.classTeachingResourceGetUrl, params, TeachingDataInfoBean.class);
    }

    /**
     * 课程的教学资料, one page (serviceAID, serviceType, pageSize, documentAID cursor)
     */
    public void getTeachingResources(RequestParams params) {
        get(ApiUrls.teachingResourceListUrl, params, TeachingResourceInfoBean.class);
    }

    /**
     * 发布教学资料 (serviceAID, serviceType, content: JSON array of the chosen documents)
     */
    public void addTeachingResources(RequestParams params) {
        get(ApiUrls.teachingResourceAddUrl, params, EmptyDataBean.class);
    }

    /**
     * 删除教学资料 (serviceAID, content: JSON array of the deleted item)
     */
    public void deleteTeachingResources(RequestParams params) {
        get(ApiUrls.teachingResourceDeleteUrl, params, EmptyDataBean.class);
    }

    /**
     * Same delete; the material is handed back after the reply so the caller can drop that row.
     */
    public void deleteMaterial(RequestParams params, CloudClassTeachingMaterialBean.DataBean material) {
        get(ApiUrls.teachingResourceDeleteUrl, params, EmptyDataBean.class, material);
    }
}
