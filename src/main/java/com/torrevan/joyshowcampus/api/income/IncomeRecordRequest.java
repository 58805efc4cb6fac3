/*
 * Wraps the income-related server calls. Each method pairs one ApiUrls endpoint with the bean
 * class its reply is parsed into, and hands both to the inherited get along with the caller's
 * RequestParams. The class has no fields, so the PayRequest and Logger given to the constructor
 * are its only state, and NetworkRequest keeps them. Three methods also pass their trailing defeat
 * arguments on unchanged.
 */
package com.torrevan.joyshowcampus.api.income;

import com.torrevan.joyshowcampus.model.NetworkRequest;
import com.torrevan.joyshowcampus.bean.common.parsebean.EmptyDataBean;
import com.torrevan.joyshowcampus.bean.mine.cosumerecord.UserConsumeRecordBean;
import com.torrevan.joyshowcampus.bean.mine.myincome.TCourseAndRedBagInfoBean;
import com.torrevan.joyshowcampus.bean.mine.myincome.UserCoursewareIncomeInfoBean;
import com.torrevan.joyshowcampus.bean.mine.myincome.UserRedBagIncomeInfoBean;
import com.torrevan.joyshowcampus.common.PayRequest;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestParams;

/**
 * 功能描述: 收入记录io请求
 */
public class IncomeRecordRequest extends NetworkRequest {
    /**
     * Takes a PayRequest where the sibling request classes take a RequestMarker; both go straight
     * to the superclass constructor.
     */
    public IncomeRecordRequest(PayRequest clientRequest, Logger logger) {
        super(clientRequest, logger);
    }

    public void requestCoursewareIncome(RequestParams params) {
        get(ApiUrls.baseServiceDivideInRecordUrl, params, UserCoursewareIncomeInfoBean.class);
    }

    /**
     * Targets cancelBaseServiceOrderUrl and parses the reply as EmptyDataBean, the same bean used
     * by the cancel methods below.
     */
    public void requestIncomeSync(RequestParams params) {
        get(ApiUrls.cancelBaseServiceOrderUrl, params, EmptyDataBean.class);
    }

    /**
     * Targets cancelExamQuestionServiceOrderUrl, again with EmptyDataBean for the reply.
     */
    public void requestIncomeRefresh(RequestParams params) {
        get(ApiUrls.cancelExamQuestionServiceOrderUrl, params, EmptyDataBean.class);
    }

    public void requestCancelFineTalkOrder(RequestParams params) {
        get(ApiUrls.cancelFineTalkOrderUrl, params, EmptyDataBean.class);
    }

    public void requestCancelStorageServiceOrder(RequestParams params) {
        get(ApiUrls.cancelStorageServiceOrderUrl, params, EmptyDataBean.class);
    }

    public void requestCancelTeachingServiceOrder(RequestParams params) {
        get(ApiUrls.cancelTeachingServiceOrderUrl, params, EmptyDataBean.class);
    }

    /**
     * The defeat varargs go to get unchanged, after the bean class; this class never reads them.
     */
    public void requestConsumeRecords(RequestParams params, Object... defeat) {
        get(ApiUrls.consumptionHistoryUrl, params, UserConsumeRecordBean.class, defeat);
    }

    /**
     * Shares TCourseAndRedBagInfoBean with requestDivideInAndRedBagInfo, so both statistics
     * endpoints must return replies of that one shape.
     */
    public void requestCourseSellingAndRedBagInfo(RequestParams params) {
        get(ApiUrls.courseSellingAndRedPacketStatisticsUrl, params, TCourseAndRedBagInfoBean.class);
    }

    public void requestDivideInAndRedBagInfo(RequestParams params) {
        get(ApiUrls.divideInAndRedPacketStatisticsUrl, params, TCourseAndRedBagInfoBean.class);
    }

    /**
     * UserCoursewareIncomeInfoBean is also used by requestCoursewareIncome, requestFineTalkIncome
     * and requestExamQuestionIncome, so a change to that bean affects all four endpoints.
     */
    public void requestProductIncomeByClass(RequestParams params, Object... defeat) {
        get(ApiUrls.sellingStatOfProductByClassUrl, params, UserCoursewareIncomeInfoBean.class, defeat);
    }

    public void requestRedBagIncome(RequestParams params, Object... defeat) {
        get(ApiUrls.redPacketGetFromUrl, params, UserRedBagIncomeInfoBean.class, defeat);
    }

    public void requestFineTalkIncome(RequestParams params) {
        get(ApiUrls.sellingStatOfCourseFineTalkServiceUrl, params, UserCoursewareIncomeInfoBean.class);
    }

    public void requestExamQuestionIncome(RequestParams params) {
        get(ApiUrls.sellingStatOfExamQuestionServiceUrl, params, UserCoursewareIncomeInfoBean.class);
    }
}
