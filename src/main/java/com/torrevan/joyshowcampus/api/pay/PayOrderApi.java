/*
 * Creates payment orders on the server, one method per provider. Each forwards the caller's params
 * unchanged to get on a provider-specific URL.
 */
package com.torrevan.joyshowcampus.api.pay;

import com.torrevan.joyshowcampus.presenter.common.PaymentOrderRequest;
import com.torrevan.joyshowcampus.bean.pay.WxOrderBean;
import com.torrevan.joyshowcampus.bean.pay.ZfbOrderBean;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestMarker;
import com.torrevan.joyshowcampus.engine.request.RequestParams;

/**
 * Extends PaymentOrderRequest rather than NetworkRequest. An Alipay reply is parsed as
 * ZfbOrderBean and a WeChat reply as WxOrderBean.
 */
public class PayOrderApi extends PaymentOrderRequest {

    public PayOrderApi(RequestMarker marker, Logger logger) {
        super(marker,logger);
    }

    /**
     * 支付宝支付
     */
    public void payByAlipay(RequestParams params) {
        get(ApiUrls.createBaseServiceOrderUrl, params, ZfbOrderBean.class);
    }

    /**
     * 微信支付
     */
    public void payByWechat(RequestParams params) {
        get(ApiUrls.wxpayBaseServiceOrderUrl, params, WxOrderBean.class);
    }
}
