/*
 * Loads highlight videos for students and for teachers, and the course names that go with them.
 * Each method passes the caller's params to the inherited get together with one ApiUrls endpoint
 * and the bean class for that reply. No keys are added here, so the caller must build the complete
 * parameter set.
 */
package com.torrevan.joyshowcampus.finetalk;

import com.torrevan.joyshowcampus.bean.myclass.finetalk.SelectionCourseNameBean;
import com.torrevan.joyshowcampus.bean.myclass.finetalk.StudentSelectVideoBean;
import com.torrevan.joyshowcampus.bean.myclass.finetalk.TeacherWellChosenVideoBean;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestMarker;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.model.NetworkRequest;

/**
 * 精彩视频请求类
 */
public class FineTalkRequest extends NetworkRequest {
    /**
     * Holds no state; the marker and logger go directly to NetworkRequest.
     */
    public FineTalkRequest(RequestMarker marker, Logger logger) {
        super(marker, logger);
    }

    /**
     * 获取学生精彩视频请求
     */
    public void loadStudentSelectVideos(RequestParams params) {
        get(ApiUrls.classWellChosenVideoGetUrl, params, StudentSelectVideoBean.class);
    }

    /**
     * 获取精彩视频科目
     */
    public void loadSelectionCourseNames(RequestParams params) {
        get(ApiUrls.wellChosenVideoCourseUrl, params, SelectionCourseNameBean.class);
    }

    /**
     * 获取老师精采视频请求
     */
    public void loadTeacherWellChosenVideos(RequestParams params) {
        get(ApiUrls.wellChosenVideoGetUrl, params, TeacherWellChosenVideoBean.class);
    }
}
