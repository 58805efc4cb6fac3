/*
 * Sends the pay-again requests for an unpaid order, one for Zfb and one for Wx. Each reads its
 * reply into the order bean of that kind. CloudClassOrderRequest extends this class and adds its
 * own order calls.
 */
package com.torrevan.joyshowcampus.presenter.common;

import com.torrevan.joyshowcampus.model.NetworkRequest;
import com.torrevan.joyshowcampus.bean.pay.WxOrderBean;
import com.torrevan.joyshowcampus.bean.pay.ZfbOrderBean;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestMarker;
import com.torrevan.joyshowcampus.engine.request.RequestParams;

/**
 * 支付跟订单有关信息
 */

public class PaymentOrderRequest extends NetworkRequest {
    public PaymentOrderRequest(RequestMarker marker, Logger logger) {
        super(marker, logger);
    }

    /**
     * 支付支付宝
     */
    public void createZfbPayment(RequestParams params) {
        get(ApiUrls.unpaidOrderPayAgainUrl, params, ZfbOrderBean.class);
    }

    /**
     * The Wx counterpart of createZfbPayment, against wxpayUnpaidOrderPayAgainUrl, with the reply
     * read as WxOrderBean.
     */
    public void createWxPayment(RequestParams params){
        get(ApiUrls.wxpayUnpaidOrderPayAgainUrl,params,WxOrderBean.class);
    }
}
