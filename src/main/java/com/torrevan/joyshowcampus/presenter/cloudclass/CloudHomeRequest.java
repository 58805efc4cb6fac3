/*
 * Sends the cloud class home page requests through the inherited get. Each one pairs an ApiUrls
 * endpoint with a reply bean. The four course lists (home, hot, new, recommended) all share
 * CloudHomePagCourseBean and pass currentPage as an extra argument. The carousel and search calls
 * send only the caller's params.
 */
package com.torrevan.joyshowcampus.presenter.cloudclass;

import com.torrevan.joyshowcampus.model.NetworkRequest;
import com.torrevan.joyshowcampus.bean.cloudclass.coursedetails.introduce.GetCarouselImageBean;
import com.torrevan.joyshowcampus.bean.cloudclass.coursesearch.CourseSearchBean;
import com.torrevan.joyshowcampus.bean.cloudclass.homepage.CloudHomePagCourseBean;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestMarker;
import com.torrevan.joyshowcampus.engine.request.RequestParams;

public class CloudHomeRequest extends NetworkRequest {
    public CloudHomeRequest(RequestMarker marker, Logger logger) {
        super(marker, logger);
    }

    /**
     * currentPage is handed to get as an extra argument next to the params, not added to them.
     */
    public void getHomeCourses(RequestParams params, int currentPage) {
        get(ApiUrls.freeServiceGetUrl, params, CloudHomePagCourseBean.class, currentPage);
    }

    /**
     * No page argument is passed, unlike the course lists; the reply is read as
     * GetCarouselImageBean.
     */
    public void getCarouselImages(RequestParams params) {
        get(ApiUrls.carouselImageUrl, params, GetCarouselImageBean.class);
    }

    /**
     * Like getHomeCourses but against fineTalkUrl; currentPage again goes to get beside the
     * params.
     */
    public void getHotCourses(RequestParams params, int currentPage) {
        get(ApiUrls.fineTalkUrl, params, CloudHomePagCourseBean.class, currentPage);
    }

    /**
     * Uses liveCourseUrl with the shared course-list bean and the page number as an extra
     * argument.
     */
    public void getNewCourses(RequestParams params, int currentPage) {
        get(ApiUrls.liveCourseUrl, params, CloudHomePagCourseBean.class, currentPage);
    }

    /**
     * Uses recommendFamousTeacherUrl; the reply is parsed the same way as the other three course
     * lists.
     */
    public void getRecommendedCourses(RequestParams params, int currentPage) {
        get(ApiUrls.recommendFamousTeacherUrl, params, CloudHomePagCourseBean.class, currentPage);
    }

    /**
     * The search reply has its own bean, CourseSearchBean, and no page number is passed to get.
     */
    public void searchCourses(RequestParams params) {
        get(ApiUrls.mixedContentSearchUrl, params, CourseSearchBean.class);
    }
}
