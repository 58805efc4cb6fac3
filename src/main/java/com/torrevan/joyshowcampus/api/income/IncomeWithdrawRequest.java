/*
 * Sends withdrawal and payment-account calls through the inherited getWithProgress, always with
 * the flag true and a bean class for the reply. Callers supply the RequestParams for every method
 * except requestAlipayInfo. The class keeps no state of its own.
 */
package com.torrevan.joyshowcampus.api.income;

import com.torrevan.joyshowcampus.model.NetworkRequest;
import com.torrevan.joyshowcampus.bean.common.parsebean.EmptyDataBean;
import com.torrevan.joyshowcampus.bean.mine.myincome.withdraw.AlipayInfoStrGetBean;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestMarker;
import com.torrevan.joyshowcampus.engine.request.RequestParams;

/**
 * 功能描述: 收入提现io请求
 */
public class IncomeWithdrawRequest extends NetworkRequest {
    public IncomeWithdrawRequest(RequestMarker marker, Logger logger) {
        super(marker, logger);
    }

    public void requestWithdrawCheck(RequestParams params) {
        getWithProgress(ApiUrls.alipayAccountBindUrl, params, true, EmptyDataBean.class);
    }

    /**
     * Takes no input: it builds a new, empty RequestParams on each call and sends it to
     * alipayInfoStrUrl.
     */
    public void requestAlipayInfo() {
        RequestParams params = new RequestParams();
        getWithProgress(ApiUrls.alipayInfoStrUrl, params, true, AlipayInfoStrGetBean.class);
    }

    /**
     * The int defeat is passed as the extra trailing argument after EmptyDataBean; it is not read
     * here.
     */
    public void requestWithdrawAt(RequestParams params, int defeat) {
        getWithProgress(ApiUrls.paymentAccountUnbindUrl, params, true, EmptyDataBean.class, defeat);
    }

    public void requestWithdrawConfirm(RequestParams params) {
        getWithProgress(ApiUrls.transferCertificationSetUrl, params, true, EmptyDataBean.class);
    }

    public void requestWechatAccountBind(RequestParams params) {
        getWithProgress(ApiUrls.wechatAccountBindUrl, params, true, EmptyDataBean.class);
    }
}
