/*
 * Sends the course detail calls through the inherited get: collection, vote, materials, outline,
 * details, points, teacher, joining, status and click count. The outline and details calls share
 * one endpoint each and pick the reply bean from the goodsSource value in params. Every other
 * method maps one endpoint to one bean. Calls that return no data read their reply as
 * EmptyDataBean.
 */
package com.torrevan.joyshowcampus.presenter.coursedetails;

import com.torrevan.joyshowcampus.model.NetworkRequest;
import com.torrevan.joyshowcampus.bean.cloudclass.coursedetails.CloudClassTeachingMaterialBean;
import com.torrevan.joyshowcampus.bean.cloudclass.coursedetails.CollectionAddBean;
import com.torrevan.joyshowcampus.bean.cloudclass.coursedetails.MixedServiceStatusBean;
import com.torrevan.joyshowcampus.bean.cloudclass.coursedetails.introduce.ExamDetailsBean;
import com.torrevan.joyshowcampus.bean.cloudclass.coursedetails.introduce.FineTalkDetailsBean;
import com.torrevan.joyshowcampus.bean.cloudclass.coursedetails.introduce.OnlineCourseDetailsBean;
import com.torrevan.joyshowcampus.bean.cloudclass.coursedetails.introduce.TeacherIntroductionBean;
import com.torrevan.joyshowcampus.bean.cloudclass.coursedetails.outline.ExamOutLineBean;
import com.torrevan.joyshowcampus.bean.cloudclass.coursedetails.outline.FineTalkOutLineBean;
import com.torrevan.joyshowcampus.bean.cloudclass.coursedetails.outline.OnlineCourseOutLineBean;
import com.torrevan.joyshowcampus.bean.common.GetRewardIntegralBean;
import com.torrevan.joyshowcampus.bean.common.parsebean.EmptyDataBean;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestMarker;
import com.torrevan.joyshowcampus.engine.request.RequestParams;

/**
 * Course detail requests; every call goes through get and differs only by endpoint and reply
 * bean.
 */
public class CourseDetailsRequest extends NetworkRequest {
    public CourseDetailsRequest(RequestMarker marker, Logger logger) {
        super(marker, logger);
    }

    /**
     * Adding a collection returns a CollectionAddBean, while deleteCollection reads an
     * EmptyDataBean.
     */
    public void addCollection(RequestParams params) {
        get(ApiUrls.collectionAddUrl, params, CollectionAddBean.class);
    }

    public void deleteCollection(RequestParams params) {
        get(ApiUrls.collectionDeleteUrl, params, EmptyDataBean.class);
    }

    /**
     * The vote goes to courseShowGameVoteUrl and returns no data.
     */
    public void vote(RequestParams params) {
        get(ApiUrls.courseShowGameVoteUrl, params, EmptyDataBean.class);
    }

    /**
     * 获取课程的相关资料
     */
    public void getTeachingMaterials(RequestParams params){
        get(ApiUrls.teachingResourceGetUrl,params, CloudClassTeachingMaterialBean.class);
    }
    /**
     * 获取课程目录 (goodsSource: 3 考试, 2 精讲, 1 在线课程)
     */
    public void getCourseOutline(RequestParams params){
        // goodsSource is compared as a string, so the number 3 sent as "3" matches but "03" does
        // not.
        String goodsSource = params.get("goodsSource");
        // Any goodsSource other than "1", "2" or "3" (or a missing one) falls through every branch
        // and no request is sent.
        if("3".equals(goodsSource)){
            get(ApiUrls.courseContentUrl,params,ExamOutLineBean.class);
        }else if("2".equals(goodsSource)){
            get(ApiUrls.courseContentUrl,params,FineTalkOutLineBean.class);
        }else if("1".equals(goodsSource)){
            get(ApiUrls.courseContentUrl,params,OnlineCourseOutLineBean.class);
        }
    }

    /**
     * 获取课程详情 (goodsSource: 3 考试, 2 精讲, 1 在线课程)
     */
    public void getCourseDetails(RequestParams params){
        // Same dispatch as getCourseOutline, but against courseDetailsUrl. For example, "2" is
        // read as FineTalkDetailsBean, and null sends nothing.
        String goodsSource = params.get("goodsSource");
        if("3".equals(goodsSource)){
            get(ApiUrls.courseDetailsUrl,params,ExamDetailsBean.class);
        }else if("2".equals(goodsSource)){
            get(ApiUrls.courseDetailsUrl,params,FineTalkDetailsBean.class);
        }else if("1".equals(goodsSource)){
            get(ApiUrls.courseDetailsUrl,params,OnlineCourseDetailsBean.class);
        }
    }

    /**
     * 获取积分
     */
    public void getRewardIntegral(RequestParams params){
        get(ApiUrls.integralByShareCourseUrl,params,GetRewardIntegralBean.class);
    }

    /**
     * 获取教师信息
     */
    public void getTeacherIntroduction(RequestParams params){
        get(ApiUrls.teacherDetailsUrl,params, TeacherIntroductionBean.class);
    }

    /**
     * Joining a course returns no data; only the call's result matters.
     */
    public void joinCourse(RequestParams params) {
        get(ApiUrls.joinCourseUrl, params, EmptyDataBean.class);
    }
    /**
     * Reads the mixed service status into MixedServiceStatusBean.
     */
    public void getMixedServiceStatus(RequestParams params) {
         get(ApiUrls.mixedServiceStatusUrl, params, MixedServiceStatusBean.class);
    }

    /**
     * Click count report; the reply is read as EmptyDataBean.
     */
    public void reportServiceClickCount(RequestParams params) {
        get(ApiUrls.serviceClickCountUrl, params, EmptyDataBean.class);
    }
}
