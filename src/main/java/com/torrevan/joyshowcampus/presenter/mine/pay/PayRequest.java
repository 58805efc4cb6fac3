/*
 * Requests payment orders and storage-service product info, then hands a finished order to the
 * WeChat or Alipay client. Callers fetch an order with getWxOrder or getZfbOrder and pass its data
 * bean to payByWechat or payByAlipay, along with the pay button. Those methods enable or disable
 * the button to match the outcome. After a successful Alipay payment, the purchase-flow screens
 * are closed through static instance fields and ActivityUtils.
 */
package com.torrevan.joyshowcampus.presenter.mine.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Button;

import com.torrevan.joyshowcampus.presenter.common.PaymentOrderRequest;
import com.torrevan.joyshowcampus.bean.mine.expansioncapacity.StorageServiceInfoBean;
import com.torrevan.joyshowcampus.bean.pay.WxOrderBean;
import com.torrevan.joyshowcampus.bean.pay.ZfbOrderBean;
import com.torrevan.joyshowcampus.engine.pay.alipay.AliPayHelper;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestMarker;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.view.activity.cloudclass.coursedetails.buy.CloudClassProductOrderActivity;
import com.torrevan.joyshowcampus.view.activity.mine.cosumerecord.ConsumeDetailActivity;
import com.torrevan.joyshowcampus.view.activity.mine.expansioncapacity.SpaceProductBuyActivity;
import com.torrevan.joyshowcampus.view.activity.mine.expansioncapacity.SpaceProductChooseActivity;
import com.torrevan.joyshowcampus.view.activity.mine.membercenter.MemberProductBuyActivity;
import com.torrevan.joyshowcampus.view.activity.mine.membercenter.MemberProductChooseActivity;
import com.torrevan.library.helper.ActivityUtils;
import com.torrevan.library.helper.CollectionUtils;
import com.torrevan.library.helper.ToastUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PayRequest extends PaymentOrderRequest {

    public PayRequest(RequestMarker marker, Logger logger) {
        super(marker, logger);
    }

    /**
     * 获取微信订单信息
     *
     * @param params
     */
    public void getWxOrder(RequestParams params) {
        get(ApiUrls.wxpayCreateStorageServiceOrderUrl, params, WxOrderBean.class);
    }

    /**
     * 获取支付宝订单信息
     *
     * @param params
     */
    public void getZfbOrder(RequestParams params) {
        get(ApiUrls.createStorageServiceOrderUrl, params, ZfbOrderBean.class);
    }

    /**
     * 获取增加库容产品和会员卡产品的信息
     *
     * @param params
     */
    public void getStorageServiceInfo(RequestParams params) {
        get(ApiUrls.storageServiceInfoUrl, params, StorageServiceInfoBean.class);
    }
    /**
     * 调用微信支付
     *
     * @param wxOrderBean
     */
    public void payByWechat(WxOrderBean.DataBean wxOrderBean, IWXAPI api, Button startPay) {
        // The PayReq is built and sent only when CollectionUtils.isEmpty reports the order bean as
        // non-empty. Otherwise nothing reaches WeChat, and only the log line and the button reset
        // run.
        if (!CollectionUtils.isEmpty(wxOrderBean)) {
            PayReq request = new PayReq();
            request.appId = wxOrderBean.getAppid();
            request.partnerId = wxOrderBean.getPartnerid();
            request.prepayId = wxOrderBean.getPrepayid();
            // packageValue is a fixed literal. Every other field, including the server-computed
            // sign, is copied unchanged from the order.
            request.packageValue = "Sign=WXPay";
            request.nonceStr = wxOrderBean.getNoncestr();
            request.timeStamp = wxOrderBean.getTimestamp();
            request.sign = wxOrderBean.getSign();
            // The boolean from sendReq is only logged and does not change control flow.
            boolean isSended = api.sendReq(request);
            Log.i("Test", "result=" + isSended);
        }
        Log.i("Test", "wxOrderBean===" + wxOrderBean);
        // The button is re-enabled on every path, whether or not the request was sent, because
        // this method has no payment-outcome callback.
        startPay.setEnabled(true);
    }

    /**
     * context must be an Activity, since it is cast for AliPayHelper.pay; any other Context throws
     * ClassCastException.
     */
    public void payByAlipay(ZfbOrderBean.DataBean dataBean, Handler handler, final Context context, final Button startPay) {
        AliPayHelper helper = new AliPayHelper();
        String payInfo = dataBean.getZfbOrderInfo();

        // value starts as the raw sign, so if encoding throws, the unencoded sign is used instead.
        String value = dataBean.getZfbSign();
        try {
            value = URLEncoder.encode(dataBean.getZfbSign(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Example: order info a=1 and sign x y give a=1&sign="x+y"& followed by the helper's
        // suffix. URLEncoder turns the space into +, and the sign is wrapped in double quotes.
        payInfo = payInfo + "&" + "sign" + "=" + "\"" + value + "\"&" + helper.getPayInfoSuffix();
        Log.i("Test", "payInfo===" + payInfo);
        helper.pay(payInfo, (Activity) context, handler, new AliPayHelper.AliPayCallback() {
            @Override
            public void onPaySuccess() {
                ToastUtil.showShortToast(context, "您已经支付成功啦");
                // Disabling the button after success stops the same order from being paid again
                // from this screen.
                startPay.setEnabled(false);
                //关闭扩大库容产品选择页面
                if (SpaceProductBuyActivity.instance != null) {
                    SpaceProductBuyActivity.instance.finish();
                }
                if (SpaceProductChooseActivity.instance != null) {
                    SpaceProductChooseActivity.instance.finish();
                }

                // Each static instance is null-checked before finish because the screen may not be
                // open.
                if (ConsumeDetailActivity.instance != null) {
                    ConsumeDetailActivity.instance.finish();
                }

                //关闭会员卡页面
                if (MemberProductChooseActivity.currentInstance != null) {
                    MemberProductChooseActivity.currentInstance.finish();
                }

                if (MemberProductBuyActivity.instance != null) {
                    MemberProductBuyActivity.instance.finish();
                }

                // This activity is closed by class through ActivityUtils rather than through a
                // static field.
                ActivityUtils.finishActivity(CloudClassProductOrderActivity.class);
            }

            @Override
            public void onPayFailure() {
                // Failure and still-confirming both leave the purchase screens open and re-enable
                // the button for another attempt.
                startPay.setEnabled(true);
                ToastUtil.showShortToast(context, "很抱歉，您支付失败了");
            }

            @Override
            public void onPayConfirming() {
                startPay.setEnabled(true);
                ToastUtil.showShortToast(context, "订单正在确认中，请耐心等待");
            }
        });
    }
}
