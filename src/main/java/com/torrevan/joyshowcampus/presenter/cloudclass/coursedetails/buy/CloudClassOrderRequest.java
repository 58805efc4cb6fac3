/*
 * Adds the course order calls on top of PaymentOrderRequest, which already offers the pay-again
 * calls. Every method forwards the caller's params to a fixed ApiUrls endpoint. Wx calls read
 * their reply as WxOrderBean and Zfb calls as ZfbOrderBean.
 */
package com.torrevan.joyshowcampus.presenter.cloudclass.coursedetails.buy;

import com.torrevan.joyshowcampus.presenter.common.PaymentOrderRequest;
import com.torrevan.joyshowcampus.bean.pay.WxOrderBean;
import com.torrevan.joyshowcampus.bean.pay.ZfbOrderBean;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestMarker;
import com.torrevan.joyshowcampus.engine.request.RequestParams;

public class CloudClassOrderRequest extends PaymentOrderRequest {

    /**
     * Marker and logger go up through PaymentOrderRequest to NetworkRequest.
     */
    public CloudClassOrderRequest(RequestMarker marker, Logger logger) {
        super(marker, logger);
    }

    /**
     * 微信支付获取订单号
     */
    public void createWxOrder(RequestParams params) {
        get(ApiUrls.wxpayCreateExamQuestionOrderUrl, params, WxOrderBean.class);
    }

    /**
     * 微信获取订单
     */
    public void queryWxOrder(RequestParams params) {
        get(ApiUrls.wxpayCreateFineTalkOrderUrl, params, WxOrderBean.class);

    }

    /**
     * 支付宝支付生成订单
     */
    public void createZfbOrder(RequestParams params) {
        get(ApiUrls.createExamQuestionOrderUrl, params, ZfbOrderBean.class);
    }

    /**
     * Requests createFineTalkOrderUrl and parses the reply as ZfbOrderBean.
     */
    public void queryZfbOrder(RequestParams params) {
        get(ApiUrls.createFineTalkOrderUrl, params, ZfbOrderBean.class);
    }

    /**
     * Requests createTeachingServiceOrderUrl; the reply is read with the same ZfbOrderBean as the
     * other Zfb calls.
     */
    public void refundZfbOrder(RequestParams params) {
        get(ApiUrls.createTeachingServiceOrderUrl, params, ZfbOrderBean.class);
    }

    /**
     * Requests wxpayTeachingServiceOrderUrl and reads the reply as WxOrderBean.
     */
    public void createWxRecharge(RequestParams params) {
        get(ApiUrls.wxpayTeachingServiceOrderUrl, params, WxOrderBean.class);
    }

}
