/*
 * Wraps the publish-centre server calls for products, services, course images and teacher resumes.
 * Each method binds one ApiUrls endpoint to the bean class its reply is parsed into. It hands
 * both, with RequestParams, to an inherited NetworkRequest call: uploadImage for
 * requestUploadCourseImage and get for every other method. The class has no fields, so the
 * RequestMarker and Logger given to the constructor are the only state, and the superclass keeps
 * them. Several delete and show-game methods pass their trailing arguments on unchanged.
 */
package com.torrevan.joyshowcampus.api.publish;

import com.torrevan.joyshowcampus.model.NetworkRequest;
import com.torrevan.joyshowcampus.bean.common.parsebean.EmptyDataBean;
import com.torrevan.joyshowcampus.bean.common.parsebean.ObjectDataBean;
import com.torrevan.joyshowcampus.bean.common.parsebean.StringListDataBean;
import com.torrevan.joyshowcampus.bean.mine.publishcenter.AllSubjectsBean;
import com.torrevan.joyshowcampus.bean.mine.publishcenter.CourseCoverBean;
import com.torrevan.joyshowcampus.bean.mine.publishcenter.GetServiceDetailBean;
import com.torrevan.joyshowcampus.bean.mine.publishcenter.PublishProductResultBean;
import com.torrevan.joyshowcampus.bean.mine.publishcenter.PublishedProductListBean;
import com.torrevan.joyshowcampus.bean.mine.publishcenter.exam.ExamServiceContentBean;
import com.torrevan.joyshowcampus.bean.mine.publishcenter.finetalk.RecordServiceContentBean;
import com.torrevan.joyshowcampus.bean.mine.publishcenter.introduce.GetGoodsDetailBean;
import com.torrevan.joyshowcampus.bean.mine.publishcenter.introduce.PersonDetailResumeListBean;
import com.torrevan.joyshowcampus.bean.mine.publishcenter.introduce.PersonResumePackBean;
import com.torrevan.joyshowcampus.bean.mine.publishcenter.onlinecourse.ServiceDetailPartiallyBean;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestMarker;
import com.torrevan.joyshowcampus.engine.request.RequestParams;

import java.util.List;

/**
 * 功能描述: 发布io请求
 */
public class PublishRequest extends NetworkRequest {
    public PublishRequest(RequestMarker marker, Logger logger) {
        super(marker, logger);
    }

    public void requestEditPersonResume(RequestParams params) {
        get(ApiUrls.editPersonResumeUrl, params, EmptyDataBean.class);
    }

    public void requestEditSoldCourseFineTalk(RequestParams params) {
        get(ApiUrls.editSoldCourseFineTalkUrl, params, EmptyDataBean.class);
    }

    public void requestCourseCover(RequestParams params) {
        get(ApiUrls.serviceDefaultImageUrl, params, CourseCoverBean.class);
    }

    /**
     * serviceContentUrl is shared with requestRecordContent, and the two differ only in the bean
     * used for the reply, so the caller must pick the method whose bean matches what the server
     * returns for those params.
     */
    public void requestExamContent(RequestParams params) {
        get(ApiUrls.serviceContentUrl, params, ExamServiceContentBean.class);
    }

    public void requestGoodsDetail(RequestParams params) {
        get(ApiUrls.goodsDetailsUrl, params, GetGoodsDetailBean.class);
    }

    /**
     * Reads the resume summary into PersonResumePackBean; requestPersonDetailResume fetches the
     * per-entry rows.
     */
    public void requestPersonResume(RequestParams params) {
        get(ApiUrls.getPersonResumeUrl, params, PersonResumePackBean.class);
    }

    /**
     * The teacher's resume entries (course, school, from and to), one row each.
     */
    public void requestPersonDetailResume(RequestParams params) {
        get(ApiUrls.getPersonDetailResumeUrl, params, PersonDetailResumeListBean.class);
    }

    public void requestPublishedProducts(RequestParams params) {
        get(ApiUrls.getSoldGoodsUrl, params, PublishedProductListBean.class);
    }

    /**
     * Same endpoint as requestExamContent, with the reply parsed as RecordServiceContentBean
     * instead.
     */
    public void requestRecordContent(RequestParams params) {
        get(ApiUrls.serviceContentUrl, params, RecordServiceContentBean.class);
    }

    /**
     * serviceDetailPartiallyUrl and the serviceDetailsUrl used by requestServiceDetail are
     * distinct endpoints with distinct beans.
     */
    public void requestPartialServiceDetail(RequestParams params) {
        get(ApiUrls.serviceDetailPartiallyUrl, params, ServiceDetailPartiallyBean.class);
    }

    public void requestServiceDetail(RequestParams params) {
        get(ApiUrls.serviceDetailsUrl, params, GetServiceDetailBean.class);
    }

    /**
     * Takes no caller input: it builds a new, empty RequestParams on each call and sends it to
     * getAllTagUrl.
     */
    public void requestAllSubjects() {
        RequestParams params = new RequestParams();
        get(ApiUrls.getAllTagUrl, params, AllSubjectsBean.class);
    }

    public void requestAddGoodsDetails(RequestParams params) {
        get(ApiUrls.addGoodsDetailsUrl, params, EmptyDataBean.class);
    }

    /**
     * Adding, editing and deleting resume detail rows use three separate endpoints (this one,
     * editPersonDetailResumeUrl and deletePersonDetailResumeUrl), and all three expect
     * EmptyDataBean.
     */
    public void requestAddPersonDetailResume(RequestParams params) {
        get(ApiUrls.addPersonDetailResumeUrl, params, EmptyDataBean.class);
    }

    public void requestAddPersonResume(RequestParams params) {
        get(ApiUrls.addPersonResumeUrl, params, EmptyDataBean.class);
    }

    /**
     * requestProductSubmit, requestProductPublish and requestSellCourseFindTalk all parse into
     * PublishProductResultBean. They go to sellExamServiceUrl, sellOnlineCourseUrl and
     * sellCourseFindTalkUrl respectively.
     */
    public void requestProductSubmit(RequestParams params) {
        get(ApiUrls.sellExamServiceUrl, params, PublishProductResultBean.class);
    }

    public void requestProductPublish(RequestParams params) {
        get(ApiUrls.sellOnlineCourseUrl, params, PublishProductResultBean.class);
    }

    public void requestSellCourseFindTalk(RequestParams params) {
        get(ApiUrls.sellCourseFindTalkUrl, params, PublishProductResultBean.class);
    }

    /**
     * fileName is the first parameter here but is passed after params to uploadImage; the reply is
     * read as StringListDataBean.
     */
    public void requestUploadCourseImage(String fileName, RequestParams params) {
        uploadImage(ApiUrls.uploadCourseImageUrl, params, fileName, StringListDataBean.class);
    }

    /**
     * The tag list is passed as the trailing argument to get, in the place where other methods
     * pass their defeat varargs.
     */
    public void requestChangeServicePicture(RequestParams params, List<String> tag) {
        get(ApiUrls.changeServicePictureUrl, params, EmptyDataBean.class, tag);
    }

    /**
     * defeat goes to get unchanged; the attend and cancel calls use two endpoints but share
     * EmptyDataBean.
     */
    public void requestCourseShowGameAttend(RequestParams params, Object... defeat) {
        get(ApiUrls.courseShowGameAttendUrl, params, EmptyDataBean.class, defeat);
    }

    public void requestCourseShowGameCancel(RequestParams params, Object... defeat) {
        get(ApiUrls.courseShowGameCancelUrl, params, EmptyDataBean.class, defeat);
    }

    public void requestDeleteCourseImage(RequestParams params) {
        get(ApiUrls.deleteCourseImageUrl, params, EmptyDataBean.class);
    }

    /**
     * As in the other delete methods that take them, the defeat varargs are passed on unchanged.
     */
    public void requestDeleteExamService(RequestParams params, Object... defeat) {
        get(ApiUrls.deleteExamServiceUrl, params, EmptyDataBean.class, defeat);
    }

    public void requestDeletePersonDetailResume(RequestParams params) {
        get(ApiUrls.deletePersonDetailResumeUrl, params, EmptyDataBean.class);
    }

    public void requestDeleteSoldCourseFineTalk(RequestParams params, Object... defeat) {
        get(ApiUrls.deleteSoldCourseFineTalkUrl, params, EmptyDataBean.class, defeat);
    }

    /**
     * Unlike the other delete methods, which expect EmptyDataBean, this one parses the reply as
     * ObjectDataBean.
     */
    public void requestDeleteSoldOnlineCourse(RequestParams params, Object... defeat) {
        get(ApiUrls.deleteSoldOnlineCourseUrl, params, ObjectDataBean.class, defeat);
    }

    public void requestEditExamService(RequestParams params) {
        get(ApiUrls.editExamServiceUrl, params, EmptyDataBean.class);
    }

    public void requestEditGoodsDetails(RequestParams params) {
        get(ApiUrls.editGoodsDetailsUrl, params, EmptyDataBean.class);
    }

    public void requestEditSoldOnlineCourse(RequestParams params) {
        get(ApiUrls.editSoldOnlineCourseUrl, params, EmptyDataBean.class);
    }

    public void requestEditPersonDetailResume(RequestParams params) {
        get(ApiUrls.editPersonDetailResumeUrl, params, EmptyDataBean.class);
    }
}
