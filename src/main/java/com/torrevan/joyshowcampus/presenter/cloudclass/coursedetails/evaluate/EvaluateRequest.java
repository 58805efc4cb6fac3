/*
 * Sends the service rating and rating comment calls through the inherited get, with the caller's
 * params. Reads (a user's rate, a service's comments, the rating list) get their own beans. Every
 * add, edit or delete reads its reply as EmptyDataBean.
 */
package com.torrevan.joyshowcampus.presenter.cloudclass.coursedetails.evaluate;

import com.torrevan.joyshowcampus.model.NetworkRequest;
import com.torrevan.joyshowcampus.bean.cloudclass.coursedetails.evaluate.EvaluateListBean;
import com.torrevan.joyshowcampus.bean.cloudclass.coursedetails.evaluate.GetServiceRateByUserBean;
import com.torrevan.joyshowcampus.bean.cloudclass.coursedetails.evaluate.ServiceEvaluateBean;
import com.torrevan.joyshowcampus.bean.common.parsebean.EmptyDataBean;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestMarker;
import com.torrevan.joyshowcampus.engine.request.RequestParams;

/**
 * 评价
 */

public class EvaluateRequest extends NetworkRequest {
    public EvaluateRequest(RequestMarker marker, Logger logger) {
        super(marker, logger);
    }

    /**
     * Reads the current user's rating for a service into GetServiceRateByUserBean.
     */
    public void getServiceRate(RequestParams params){
        get(ApiUrls.serviceRateByUserUrl,params, GetServiceRateByUserBean.class);
    }

    /**
     * Adding a rating returns no data; EmptyDataBean only carries the call's result.
     */
    public void addEvaluate(RequestParams params){
        get(ApiUrls.serviceRateAddUrl,params,EmptyDataBean.class);
    }

    public void addComment(RequestParams params){
        get(ApiUrls.serviceRateCommentAddUrl,params,EmptyDataBean.class);
    }

    /**
     * Deleting a rating comment likewise reads an EmptyDataBean reply.
     */
    public void deleteComment(RequestParams params){
        get(ApiUrls.serviceRateCommentDeleteUrl,params,EmptyDataBean.class);
    }

    /**
     * The comments on a service come back as ServiceEvaluateBean, separate from the rating list
     * read by getEvaluateList.
     */
    public void getServiceEvaluate(RequestParams params){
        get(ApiUrls.serviceRateCommentGetUrl,params,ServiceEvaluateBean.class);
    }
    public void editEvaluate(RequestParams params){
        get(ApiUrls.serviceRateEditUrl,params,EmptyDataBean.class);
    }
    /**
     * The full rating list is read into EvaluateListBean.
     */
    public void getEvaluateList(RequestParams params){
        get(ApiUrls.serviceRateGetUrl,params,EvaluateListBean.class);
    }
}
