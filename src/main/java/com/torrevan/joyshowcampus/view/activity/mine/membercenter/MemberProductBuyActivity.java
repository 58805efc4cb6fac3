/*
 * Lets a user pay for a class's member service by WeChat or Alipay, either as a new order or as a
 * second attempt at an existing unpaid order. onCreate builds the request helpers and finds the
 * views; initData then reads the launching intent's "from" extra to fill in the product, date
 * range, duration and price, and for service type "0" it loads the usable coupons. Every network
 * answer comes back through the RequestCallback methods and is told apart by request URL:
 * logWarning carries data, logInfo carries server messages and logRequestError carries failures.
 * The pay button is disabled on each tap and re-enabled on the failure paths, and the coupon
 * picker's result returns through onActivityResult to recompute the amount due.
 */
package com.torrevan.joyshowcampus.view.activity.mine.membercenter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.mine.couponinfo.UserCouponInfoBean;
import com.torrevan.joyshowcampus.bean.mine.membercenter.VipServiceDetailsBean;
import com.torrevan.joyshowcampus.bean.pay.WxOrderBean;
import com.torrevan.joyshowcampus.bean.pay.ZfbOrderBean;
import com.torrevan.joyshowcampus.engine.AppHelper;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.RequestCallback;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.request.mine.MineRequest;
import com.torrevan.joyshowcampus.api.pay.PayOrderApi;
import com.torrevan.joyshowcampus.presenter.mine.pay.PayRequest;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.joyshowcampus.view.activity.common.webview.WebViewActivity;
import com.torrevan.joyshowcampus.view.activity.mine.couponinfo.DiscountCouponActivity;
import com.torrevan.library.dialog.LoadingDialogManager;
import com.torrevan.library.helper.CollectionUtils;
import com.torrevan.library.helper.DateUtils;
import com.torrevan.library.helper.Logger;
import com.torrevan.library.helper.StringUtils;
import com.torrevan.library.helper.ToastUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

import okhttp3.Request;

/**
 * 会员服务购买页面
 */

public class MemberProductBuyActivity extends BaseActivity implements RequestCallback {
    /**
     * Set in onCreate and cleared in onDestroy; because it is static, code that holds no reference
     * to this screen can still reach it.
     */
    public static MemberProductBuyActivity instance;
    private TextView classNameView;
    private TextView productNameView;
    private TextView dateRangeView;
    private TextView durationView;
    private TextView priceView;
    private RelativeLayout wechatLayout;
    private RelativeLayout alipayLayout;
    private ImageView wechatCheckIcon;
    private ImageView alipayCheckIcon;
    private TextView termsTextView;
    private RelativeLayout couponLayout;
    private TextView couponText;
    private Button payButton;
    private CheckBox agreeCheckBox;
    private String className;
    private String productName;
    private String orderStartDay;
    private String orderEndDay;
    /**
     * Display price. On the memberCenter and myClass sources it is built as a number plus "元".
     * logWarning drops its last character to get originalPrice, so it expects that suffix to be
     * there.
     */
    private String price;
    /**
     * "1" is Alipay and "2" is WeChat, matching the codes sent in the order params and read from
     * the consumeDetail intent.
     */
    private String payPlatform;
    /**
     * Decides which platform a pay tap uses. While it is false the tap goes to Alipay, so Alipay
     * is the default unless the WeChat row is tapped or a consumeDetail order was placed through
     * WeChat.
     */
    private boolean wechatSelected = false;
    private MineRequest couponRequest;
    /**
     * On the member center sources this is "0" for member service or "1" for teaching service.
     * From consumeDetail it holds "baseService" or "teachingService", so the "0"/"1" checks never
     * match on that path.
     */
    private String serviceType;
    private PayRequest payRequest;
    private PayOrderApi payOrderRequest;
    private IWXAPI wxApi = null;
    /**
     * The price without its unit character. It is set only when the coupon answer arrives in
     * logWarning.
     */
    private String originalPrice;
    /**
     * An empty value means no coupon; it is sent as userCouponAID with every order request.
     */
    private String couponAID = "";
    private String couponMoney;
    private String discountRate = "";
    /**
     * The amount due after the coupon. Only the coupon answer or the coupon picker's result sets
     * it, and the new-order requests refuse to run while it is empty.
     */
    private String payAmount;
    private List<UserCouponInfoBean.DataBean.CouponsBean> validCouponList;
    private String fromSource;

    /**
     * Days from orderStartDay to orderEndDay as set by computeServiceDates; computePriceByDays
     * picks the price tier from this value.
     */
    private long remainingDays;
    private String serviceEndDay;
    private String recordAuthDays;
    private String serviceDetails;
    private VipServiceDetailsBean.DataBean vipServiceDetails;
    private String durationText;
    private String serviceDuration;
    private ZfbOrderBean.DataBean zfbOrderData;
    private String curDate;
    /**
     * Days from the order start to the service end, measured before the 360-day clip in
     * computeServiceDates.
     */
    private long totalDays;
    /**
     * Number of the existing unpaid order from the consumeDetail intent, sent as out_trade_no when
     * paying again.
     */
    private String orderNum;
    private WxOrderBean.DataBean wxOrderData;

    /**
     * 请求微信会员服务订单
     */
    private void requestWxOrder() {
        // A new order needs payAmount from the coupon answer and durationText from the dates. If
        // either of these or the intent values is missing, no order is created and the button is
        // given back so the user can retry.
        if (TextUtils.isEmpty(payAmount) || TextUtils.isEmpty(durationText)
                || TextUtils.isEmpty(serviceEndDay)
                || TextUtils.isEmpty(recordAuthDays)) {
            ToastUtil.showShortToast(this, "创建订单失败，请稍后再试");
            payButton.setEnabled(true);
            return;
        }
        if ("0".equals(serviceType)) {//会员服务
            LoadingDialogManager.getInstance().show(context);
            RequestParams params = new RequestParams();
            // Role, school and class come from the current role in UserInfoCache, not from the
            // intent.
            params.put("userIdent", UserInfoCache.getCurRoleInfo().getRoleType());
            params.put("schoolGUID", UserInfoCache.getCurRoleInfo().getSchoolId());
            params.put("classGUID", UserInfoCache.getCurRoleInfo().getClassId());
            params.put("serviceDetails", serviceDetails);
            params.put("recordAuthDays", recordAuthDays);
            params.put("orderStartDay", orderStartDay);
            params.put("orderEndDay", orderEndDay);
            params.put("serviceDuration", serviceDuration);
            // Platform code "2" marks WeChat, and the Alipay variant sends "1". total_fee is the
            // coupon-adjusted payAmount, not the displayed price.
            params.put("payPlatform", "2");
            params.put("total_fee", payAmount);
            params.put("userCouponAID", couponAID);
            Logger.debug("Test", "param===" + params);
            Logger.debug("Test", "url===" + ApiUrls.wxpayBaseServiceOrderUrl);
            // The answer arrives in logWarning under wxpayBaseServiceOrderUrl, which also
            // dismisses the dialog shown above.
            payOrderRequest.payByWechat(params);
        } else if ("1".equals(serviceType)) {//教学服务
            doNothing();
        }
    }

    /**
     * 请求支付宝会员服务订单
     */
    private void requestZfbOrder() {

        // Same guard as the WeChat order path.
        if (TextUtils.isEmpty(payAmount) || TextUtils.isEmpty(durationText)
                || TextUtils.isEmpty(serviceEndDay)
                || TextUtils.isEmpty(recordAuthDays)) {
            ToastUtil.showShortToast(context, "创建订单失败，请稍后再试");
            payButton.setEnabled(true);
            return;
        }
        if ("0".equals(serviceType)) {//会员服务
            LoadingDialogManager.getInstance().show(context);
            RequestParams params = new RequestParams();
            params.put("userIdent", UserInfoCache.getCurRoleInfo().getRoleType());
            params.put("schoolGUID", UserInfoCache.getCurRoleInfo().getSchoolId());
            params.put("classGUID", UserInfoCache.getCurRoleInfo().getClassId());
            params.put("serviceDetails", serviceDetails);
            params.put("recordAuthDays", recordAuthDays);
            params.put("orderStartDay", orderStartDay);
            params.put("orderEndDay", orderEndDay);
            params.put("serviceDuration", serviceDuration);
            params.put("payPlatform", "1");
            params.put("total_fee", payAmount);
            params.put("userCouponAID", couponAID);
            Logger.debug("Test", "param===" + params);
            Logger.debug("Test", "url==" + ApiUrls.createBaseServiceOrderUrl);
            // The answer arrives in logWarning under createBaseServiceOrderUrl. That branch passes
            // a non-empty order to payRequest.payByAlipay and then dismisses the dialog.
            payOrderRequest.payByAlipay(params);
        } else if ("1".equals(serviceType)) {//教学服务
            doNothing();
        }
    }

    /**
     * 请求微信重复支付时获取订单
     */
    private void requestWxPayAgain() {
        // Paying again needs only the price and duration from the consumeDetail intent. Coupons
        // are never loaded on that path, so couponAID keeps its empty default.
        if (TextUtils.isEmpty(price) || TextUtils.isEmpty(durationText)) {
            ToastUtil.showShortToast(context, "创建订单失败，请稍后再试");
            payButton.setEnabled(true);
            return;
        }
        RequestParams params = new RequestParams();
        // Pays the existing order named by orderNum instead of creating a new one.
        params.put("out_trade_no", orderNum);
        String totalFee = price;
        // Pay-again sends the stored order's price without its trailing "元" unit, when present.
        // For example, "99元" is sent as "99".
        params.put("total_fee", totalFee.endsWith("元") ? totalFee.substring(0, totalFee.length() - 1) : totalFee);
        params.put("userCouponAID", couponAID);
        payRequest.createWxPayment(params);
    }

    /**
     * 请求支付宝重复支付时获取订单
     */
    private void requestZfbPayAgain() {
        if (TextUtils.isEmpty(price) || TextUtils.isEmpty(durationText)) {
            ToastUtil.showShortToast(context, "创建订单失败，请稍后再试");
            payButton.setEnabled(true);
            return;
        }
        RequestParams params = new RequestParams();
        params.put("out_trade_no", orderNum);
        String totalFee = price;
        // Strips the unit the same way as the WeChat pay-again path. This request also sends
        // serviceType, which on this path holds the consumeDetail value such as "baseService".
        params.put("total_fee", totalFee.endsWith("元") ? totalFee.substring(0, totalFee.length() - 1) : totalFee);
        params.put("serviceType", serviceType);
        params.put("userCouponAID", couponAID);
        Logger.debug("Test", "url===" + ApiUrls.unpaidOrderPayAgainUrl);
        Logger.debug("Test", "param===" + params);
        payRequest.createZfbPayment(params);
    }

    /**
     * The request carries no parameters. Its result arrives in logWarning under
     * validCommonCouponGetUrl, or in logInfo or logRequestError on failure.
     */
    private void loadCouponList() {
        LoadingDialogManager.getInstance().show(context);
        RequestParams params = new RequestParams();
        Logger.debug("Test", "param===" + params);
        couponRequest.getUsableCouponList(params);
    }


    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the activity, the main thread. logWarning posts to it after storing validCouponList,
     * and it is also passed to payRequest.payByAlipay. Each message checks the list again and
     * makes the coupon row open the picker only when the list has coupons.
     */
    private Handler couponHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Logger.debug("Test", "validCommonCouponList==2222=" + validCouponList);
            if (!CollectionUtils.isEmpty(validCouponList)) {
                Logger.debug("Test", "validCommonCouponList==3333=" + validCouponList.toString());
                couponLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, DiscountCouponActivity.class);
                        // The picker starts with request code 1001 and receives the current
                        // couponAID, so it can mark the chosen coupon. Its answer arrives in
                        // onActivityResult.
                        intent.putExtra("from", "bought");
                        intent.putExtra("serviceType", serviceType);
                        intent.putExtra("couponAID", couponAID);
                        startActivityForResult(intent, 1001);
                    }
                });

            }
        }
    };

    /**
     * Fills the fields for one of three launch sources named by the "from" extra, and must run
     * after initViews because the consumeDetail branch and the final block write to the views.
     * mineOrderMember takes every value from the intent, memberCenter and myClass derive dates and
     * price from a VipServiceDetailsBean, and consumeDetail takes an existing unpaid order and
     * locks its platform.
     */
    private void initData() {
        fromSource = this.getIntent().getStringExtra("from");
        // Today in yyyy-MM-dd, the same pattern every DateUtils call here uses;
        // computeServiceDates compares the service start day against it.
        curDate = DateUtils.getCurrentDate("yyyy-MM-dd");
        Logger.debug("Test", "mCurDate===" + curDate);
        if (fromSource.equals("mineOrderMember")) {
            className = this.getIntent().getStringExtra("className");
            productName = this.getIntent().getStringExtra("productName");
            orderStartDay = this.getIntent().getStringExtra("orderStartDay");
            orderEndDay = this.getIntent().getStringExtra("orderEndDay");
            price = this.getIntent().getStringExtra("price");
            serviceType = this.getIntent().getStringExtra("serviceType");
            serviceEndDay = this.getIntent().getStringExtra("serviceEndDay");
            recordAuthDays = this.getIntent().getStringExtra("recordAuthDay");
            serviceDetails = this.getIntent().getStringExtra("serviceDetail");
        } else if (fromSource.equals("memberCenter") || fromSource.equals("myClass")) {
            // These sources require the details bean, and recordAuthDays and className are read
            // from it.
            vipServiceDetails = (VipServiceDetailsBean.DataBean) this.getIntent().getSerializableExtra("vipServiceDetailsInfo");
            serviceType = this.getIntent().getStringExtra("serviceType");
            recordAuthDays = vipServiceDetails.getRecordAuthDays();
            className = vipServiceDetails.getClassName();
            if (serviceType.equals("0")) {//会员服务
                productName = "会员服务";
                // The dates must come first, because computePriceByDays reads the remainingDays
                // that computeServiceDates sets.
                computeServiceDates();
                computePriceByDays();
            } else if (serviceType.equals("1")) {//教学服务
                productName = "";
            }
        } else if (fromSource.equals("consumeDetail")) {

            serviceType = this.getIntent().getStringExtra("serviceType");
            price = this.getIntent().getStringExtra("price");
            className = this.getIntent().getStringExtra("className");
            orderStartDay = this.getIntent().getStringExtra("orderStartDay");
            orderEndDay = this.getIntent().getStringExtra("orderEndDay");
            payPlatform = this.getIntent().getStringExtra("payPlatform");
            orderNum = this.getIntent().getStringExtra("orderNum");
            if (payPlatform.equals("1")) {//支付宝
                // A disabled row no longer fires its click listener, so the user cannot switch
                // away from the platform the order was placed with.
                wechatLayout.setEnabled(false);
                wechatSelected = false;
                alipayCheckIcon.setImageResource(R.mipmap.ic_account_selected);
                wechatCheckIcon.setImageResource(R.mipmap.ic_account_normal);
            } else if (payPlatform.equals("2")) {//微信
                alipayLayout.setEnabled(false);
                wechatSelected = true;
                alipayCheckIcon.setImageResource(R.mipmap.ic_account_normal);
                wechatCheckIcon.setImageResource(R.mipmap.ic_account_selected);
            }
            if (serviceType.equals("baseService")) {//会员服务
                productName = "会员服务";
                // Appends the unit so the price view and button show a form such as "99元". Both
                // pay-again requests strip it again before sending.
                price += "元";
            } else if (serviceType.equals("teachingService")) {//教学服务
                productName = "";
            }
            // The button shows the stored order price, and no coupon changes it on this path.
            payButton.setText("确认支付" + price);
        }
        classNameView.setText(className);
        productNameView.setText(productName);
        dateRangeView.setText(orderStartDay + " 至 " + orderEndDay);
        // Runs for every source because it only needs the two order dates. It sets durationText,
        // which both the order guards and the pay-again guards require.
        computeServiceDuration();
        durationView.setText(durationText);
        priceView.setText(price);
        // Only type "0" loads coupons. consumeDetail's "baseService" does not match, so on that
        // path couponLayout never gets a click listener.
        if ("0".equals(serviceType)) {//会员服务
            loadCouponList();
        } else if ("1".equals(serviceType)) {//教学服务
            doNothing();
        }

    }

    /**
     * Wires the terms link, the two platform rows and the pay button. Each row changes
     * wechatSelected and payPlatform together and swaps the two check icons, and does nothing when
     * its platform is already chosen.
     */
    private void bindListeners() {
        //点击购买条款
        termsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("URL", ApiUrls.videoPurchaseItemUrl);
                intent.putExtra("TITLE", "购买条款");
                startActivity(intent);
            }
        });
        //选择微信支付
        wechatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!wechatSelected) {
                    wechatSelected = true;
                    Logger.debug("Test", "222222222222");
                    wechatCheckIcon.setImageResource(R.mipmap.ic_account_selected);
                    alipayCheckIcon.setImageResource(R.mipmap.ic_account_normal);
                    payPlatform = "2";
                }
            }
        });

        //选择支付宝支付
        alipayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wechatSelected) {
                    wechatSelected = false;
                    wechatCheckIcon.setImageResource(R.mipmap.ic_account_normal);
                    alipayCheckIcon.setImageResource(R.mipmap.ic_account_selected);
                    payPlatform = "1";
                }
            }
        });

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled at once so a second tap cannot start a second request. Branches that
                // start no request enable it again here, and the request callbacks enable it again
                // on failure.
                payButton.setEnabled(false);
                if (agreeCheckBox.isChecked()) {
                    if (wechatSelected) {//微信支付
                        // WeChat payment needs the client installed, which is checked through the
                        // wxApi registered in onCreate.
                        boolean wxInstalled = AppHelper.isWeChatInstalled(wxApi);
                        if (wxInstalled) {
                            payWithWechat();
                            Logger.debug("Test", "33333333333");
                        } else {
                            ToastUtil.showShortToast(context, "未安装微信客户端");
                            payButton.setEnabled(true);
                        }

                    } else {
                        payWithAlipay();
                        Logger.debug("Test", "444444444444");
                    }
                } else {
                    ToastUtil.showShortToast(context, "未同意视频购买条款");
                    payButton.setEnabled(true);
                }
            }
        });

    }



    /**
     * Works out the order dates for the memberCenter and myClass sources and stores remainingDays
     * for pricing. A non-VIP ("0") starts today when DateUtils.isAfter(curDate, serviceStartDay)
     * holds and otherwise starts on the service start day; a VIP starts on the bought end day.
     * When more than 360 days lie between start and service end, the end comes from
     * DateUtils.shiftDate with -360; otherwise the order runs to the service end day.
     */
    private void computeServiceDates() {
        // When the bean is empty nothing is set and remainingDays stays 0. computePriceByDays then
        // leaves price null, and the coupon answer in logWarning turns that into an
        // IllegalArgumentException.
        if (!CollectionUtils.isEmpty(vipServiceDetails)) {
            String mServiceStartDay = vipServiceDetails.getServiceStartDay();
            serviceEndDay = vipServiceDetails.getServiceEndDay();
            serviceType = this.getIntent().getStringExtra("serviceType");
            String mBoughtEndDay = vipServiceDetails.getBoughtEndDay();
            className = vipServiceDetails.getClassName();
            productName = "会员服务";
            if (vipServiceDetails.getIsVip().equals("0")) {
                if (DateUtils.isAfter(curDate, mServiceStartDay,"yyyy-MM-dd")) {
                    orderStartDay = curDate;
                } else {
                    orderStartDay = mServiceStartDay;
                }
                totalDays = DateUtils.daysBetween(orderStartDay, serviceEndDay,"yyyy-MM-dd");
                Logger.debug("Test", "osdCutSed===" + totalDays);
                // For example, 400 days exceed 360, so the end day comes from shiftDate and
                // remainingDays is measured again from it. At 200 days the order would end on the
                // service end day with remainingDays 200.
                if (totalDays > 360) {
                    orderEndDay = DateUtils.shiftDate(orderStartDay,-360,"yyyy-MM-dd");
                    Logger.debug("Test", "orderEndDay===" + orderEndDay);
                    remainingDays = DateUtils.daysBetween(orderStartDay,orderEndDay,"yyyy-MM-dd");
                } else {
                    orderEndDay = serviceEndDay;
                    remainingDays = DateUtils.daysBetween(orderStartDay, orderEndDay,"yyyy-MM-dd");
                    Logger.debug("Test", "osdCutOed==1111=" + remainingDays);
                    if (remainingDays >= 181 && remainingDays <= 360) {

                    } else if (remainingDays >= 91 && remainingDays <= 180) {

                    } else if (remainingDays >= 31 && remainingDays <= 90) {

                    } else if (remainingDays < 1) {


                    } else {

                    }
                }
            } else {
                // A VIP's new period starts where the already bought period ends, not today.
                orderStartDay = mBoughtEndDay;

                Logger.debug("Test", "orderStartDay===" + orderStartDay);
                totalDays = DateUtils.daysBetween(orderStartDay, serviceEndDay,"yyyy-MM-dd");
                Logger.debug("Test", "osdCutSed==1111=" + totalDays);
                if (totalDays > 360) {
                    orderEndDay = DateUtils.shiftDate(orderStartDay,-360,"yyyy-MM-dd");
                    remainingDays = DateUtils.daysBetween(orderStartDay, orderEndDay,"yyyy-MM-dd");
                    Logger.debug("Test", "osdCutOed==" + remainingDays);
                } else {
                    orderEndDay = serviceEndDay;
                    remainingDays = DateUtils.daysBetween(orderStartDay, orderEndDay,"yyyy-MM-dd");
                    if (remainingDays >= 181 && remainingDays <= 360) {

                    } else if (remainingDays >= 91 && remainingDays <= 180) {

                    } else if (remainingDays >= 31 && remainingDays <= 90) {

                    } else if (remainingDays < 1) {

                    } else {

                    }
                }
            }
        }
    }

    /**
     * Maps the day count between the order dates to a label and to the month count sent as
     * serviceDuration. For example, 45 days falls in 31–90, giving "半学期" and "3". Any count
     * outside 1–180, including 0 or a negative count, reaches the last branch, "一学年" and "12". The
     * local count hides the totalDays field, which keeps its value.
     */
    private void computeServiceDuration() {
        long totalDays = DateUtils.daysBetween(orderStartDay, orderEndDay,"yyyy-MM-dd");
        if (totalDays >= 1 && totalDays <= 30) {
            durationText = "一个月";
            serviceDuration = "1";
        } else if (totalDays >= 31 && totalDays <= 90) {
            durationText = "半学期";
            serviceDuration = "3";
        } else if (totalDays >= 91 && totalDays <= 180) {
            durationText = "一学期";
            serviceDuration = "6";
        } else {
            durationText = "一学年";
            serviceDuration = "12";
        }
    }

    /**
     * Picks the price tier from remainingDays using the same bands as the duration, then appends
     * "元". For example, 120 days gives getPrice6mon() plus "元". Below 1 no branch matches and
     * price keeps its earlier value, which is null on these sources.
     */
    private void computePriceByDays() {
        Logger.debug("Test", "osdCutOed==2222=" + remainingDays);
        if (remainingDays >= 1 && remainingDays <= 30) {
            price = vipServiceDetails.getPrice1mon() + "元";
        } else if (remainingDays >= 31 && remainingDays <= 90) {
            price = vipServiceDetails.getPrice3mon() + "元";
        } else if (remainingDays >= 91 && remainingDays <= 180) {
            price = vipServiceDetails.getPrice6mon() + "元";
        } else if (remainingDays >= 181) {
            price = vipServiceDetails.getPrice12mon() + "元";
        }
    }

    private void initViews() {

        classNameView = findViewById(R.id.tv_member_product_buy_class_name);
        productNameView = findViewById(R.id.tv_member_product_buy_product_name);
        dateRangeView = findViewById(R.id.tv_member_product_buy_select_date_range);
        durationView = findViewById(R.id.tv_member_product_buy_duration);
        priceView = findViewById(R.id.tv_member_product_buy_price);
        wechatLayout = findViewById(R.id.rl_member_product_buy_wechat);
        alipayLayout = findViewById(R.id.rl_member_product_buy_alipay);
        wechatCheckIcon = findViewById(R.id.iv_member_product_buy_wechat_checkbox);
        alipayCheckIcon = findViewById(R.id.iv_member_product_buy_alipay_checkbox);
        couponLayout = findViewById(R.id.rl_member_product_buy_select_coupon);
        couponText = findViewById(R.id.tv_member_product_buy_coupon_tip);
        payButton = findViewById(R.id.btn_member_product_buy_pay);
        termsTextView = findViewById(R.id.tv_member_product_agreement);
        agreeCheckBox = findViewById(R.id.checkbox_agree);
    }

    /**
     * 支付宝支付
     */
    private void payWithAlipay() {
        Logger.debug("Test", "serviceType===" + serviceType);
        // Both mineOrderMember and the member center sources create a new order, while
        // consumeDetail pays the stored orderNum again.
        if ("mineOrderMember".equals(fromSource)) {
            requestZfbOrder();
        } else if ("memberCenter".equals(fromSource)||"myClass".equals(fromSource)) {
            requestZfbOrder();
        } else if ("consumeDetail".equals(fromSource)) {
            requestZfbPayAgain();
        }
    }

    /**
     * 微信支付
     */
    private void payWithWechat() {
        // Routes by launch source in the same way as payWithAlipay.
        if ("mineOrderMember".equals(fromSource)) {
            requestWxOrder();
        } else if ("memberCenter".equals(fromSource)||"myClass".equals(fromSource)) {
            requestWxOrder();
        } else if ("consumeDetail".equals(fromSource)) {
            requestWxPayAgain();
        }
    }

    /**
     * Takes the coupon picker's answer for request 1001. RESULT_OK carries the chosen coupon's id,
     * money and discount: member service subtracts the money, and teaching service applies the
     * discount as a percentage. Result code 1 clears the coupon and restores the original price.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1001) {
                couponAID = data.getStringExtra("checkCouponAID");
                couponMoney = data.getStringExtra("checkMoney");
                discountRate = data.getStringExtra("discount");
                if ("0".equals(serviceType)) {
                    // The coupon must be worth strictly less than the price. Otherwise only a
                    // toast appears, and payAmount and the button keep their earlier values. For
                    // example, originalPrice "100" with couponMoney "20" gives payAmount from
                    // formatPrice(80.0).
                    if (Double.parseDouble(originalPrice) > Double.parseDouble(couponMoney)) {
                        couponText.setText("使用" + couponMoney + "元优惠券");
                        couponText.setTextColor(getResources().getColor(R.color.red));
                        payAmount = StringUtils.formatPrice(Double.parseDouble(originalPrice) - Double.parseDouble(couponMoney) < 0.0 ? 0.0 : Double.parseDouble(originalPrice) - Double.parseDouble(couponMoney));
                        payButton.setText("确认支付" + payAmount + "元");
                    } else {
                        ToastUtil.showShortToast(context, "优惠券超过收费金额");
                    }
                } else if ("1".equals(serviceType)) {
                    if (!TextUtils.isEmpty(discountRate)) {
                        // The discount is read as a percentage: "85" shows as 8.5折 and turns a
                        // price of 100 into formatPrice(85.0).
                        couponText.setText("使用" + Double.parseDouble(discountRate) / 10 + "折优惠券");
                        couponText.setTextColor(getResources().getColor(R.color.red));
                        payAmount = StringUtils.formatPrice(Double.parseDouble(originalPrice) * Double.parseDouble(discountRate) / 100);
                        payButton.setText("确认支付" + payAmount + "元");
                    }

                }
            }
        } else if (resultCode == 1) {
            if (requestCode == 1001) {
                couponText.setText("使用优惠券");
                couponText.setTextColor(getResources().getColor(R.color.red));
                payAmount = originalPrice;
                payButton.setText("确认支付" + payAmount + "元");
                // An empty couponAID tells the order request that no coupon is used.
                couponAID = "";
            }
        }


    }


    /**
     * Order matters here. The request helpers must exist before initData, which may start the
     * coupon request; initViews must run before initData, which writes to the views; and listeners
     * come last so no tap can reach fields that are not yet filled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_product_buy);
        // Registered once here and reused both for the install check and for every WeChat payment
        // handed to PayRequest.
        wxApi = WXAPIFactory.createWXAPI(context, null);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        payRequest = new PayRequest(this, this);
        couponRequest = new MineRequest(this, this);
        payOrderRequest = new PayOrderApi(this, this);
        instance=this;
        initViews();
        initData();
        bindListeners();
    }

    /**
     * Fills the shared toolbar with the pay title and a back button that finishes the screen, and
     * hides the settings button.
     */
    @Override
    public void clearToolbar(Toolbar t) {
        super.clearToolbar(t);
        getLayoutInflater().inflate(R.layout.layout_main_toolbar, t);
        TextView toolbarTitleTextView = t.findViewById(R.id.title);
        toolbarTitleTextView.setText(R.string.title_pay);
        RelativeLayout backLayout = findViewById(R.id.rl_toolbar_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        RelativeLayout settingsLayout = t.findViewById(R.id.rl_toolbar_settings);
        settingsLayout.setVisibility(View.GONE);
    }

    /**
     * 使用共通toolbar
     */
    @Override
    public boolean useToolbar() {
        return true;
    }

    /**
     * Handles a server message for a request, dispatched by its URL tag. It shows the message,
     * dismisses the loading dialog and gives the pay button back.
     */
    @Override
    public void logInfo(String type, String desc, Object... objects) {
        if (ApiUrls.validCommonCouponGetUrl.equals(type)) {
            ToastUtil.showShortToast(context, desc);
            LoadingDialogManager.getInstance().dismiss();
        } else if (ApiUrls.wxpayUnpaidOrderPayAgainUrl.equals(type)) {//微信逾期订单再支付
            ToastUtil.showShortToast(context, desc);
            LoadingDialogManager.getInstance().dismiss();
        } else if (ApiUrls.wxpayBaseServiceOrderUrl.equals(type)) {//微信周期基础服务订单
            ToastUtil.showShortToast(context, desc);
            LoadingDialogManager.getInstance().dismiss();
        } else if (ApiUrls.unpaidOrderPayAgainUrl.equals(type)) {//逾期订单再支付
            ToastUtil.showShortToast(context, desc);
            LoadingDialogManager.getInstance().dismiss();
        } else if (ApiUrls.createBaseServiceOrderUrl.equals(type)) {//周期基础服务订单
            ToastUtil.showShortToast(context, desc);
            LoadingDialogManager.getInstance().dismiss();
        }
        // Runs for every tag, including tags not listed above, so any server message gives the pay
        // button back.
        payButton.setEnabled(true);
    }

    /**
     * Handles a network failure for the same URL tags: the loading dialog, a toast and the pay
     * button.
     */
    @Override
    public void logRequestError(String tag, Request request, Exception e, Object... args) {
        if (ApiUrls.validCommonCouponGetUrl.equals(tag)) {
            ToastUtil.showRes(context, R.string.network_failed);
            LoadingDialogManager.getInstance().dismiss();
        } else if (ApiUrls.wxpayUnpaidOrderPayAgainUrl.equals(tag)) {//微信逾期订单再支付
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.showRes(context, R.string.network_failed);
        } else if (ApiUrls.wxpayBaseServiceOrderUrl.equals(tag)) {//微信周期基础服务订单
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.showRes(context, R.string.network_failed);
        } else if (ApiUrls.unpaidOrderPayAgainUrl.equals(tag)) {//逾期订单再支付
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.showRes(context, R.string.network_failed);
        } else if (ApiUrls.createBaseServiceOrderUrl.equals(tag)) {//周期基础服务订单
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.showRes(context, R.string.network_failed);
        }
        // As in logInfo, the button is given back for any failed request, whatever its tag.
        payButton.setEnabled(true);
    }

    /**
     * Receives successful data, with the payload in objects[0] cast according to the URL tag. The
     * coupon answer prices the order. The four order tags pass non-empty order data to PayRequest
     * together with wxApi or couponHandler and the pay button; when the data is empty they show a
     * toast and give the button back.
     */
    @Override
    public void logWarning(String type, String desc, Object... objects) {
        if (ApiUrls.validCommonCouponGetUrl.equals(type)) {//用户有效常用优惠券查询接口
            validCouponList = (List<UserCouponInfoBean.DataBean.CouponsBean>) objects[0];
            // Passes the list to couponHandler, which makes the coupon row clickable when the list
            // is non-empty.
            couponHandler.sendMessage(Message.obtain());
            // price is null when no tier matched in computePriceByDays or the intent did not carry
            // it; the exception message names the launch source.
            if (price == null) {
                throw new IllegalArgumentException("参数错误！code = 12，from = " + fromSource);

            }
            // Drops the last character, the unit: "99元" becomes "99".
            originalPrice = price.substring(0, price.length() - 1);
            if (!CollectionUtils.isEmpty(validCouponList)) {
                // The first coupon in the list is preselected. Its money is subtracted and the
                // result is floored at 0; for example, 99 with a coupon of 10 gives
                // formatPrice(89.0).
                couponText.setText("使用" + validCouponList.get(0).getCouponMoney() + "元优惠券");
                couponText.setTextColor(getResources().getColor(R.color.c_4d4d4d));
                couponMoney = validCouponList.get(0).getCouponMoney();
                payAmount = StringUtils.formatPrice(Double.parseDouble(originalPrice) - Double.parseDouble(couponMoney) < 0.0 ? 0.0 : Double.parseDouble(originalPrice) - Double.parseDouble(couponMoney));
                payButton.setText("确认支付" + payAmount + "元");
                couponAID = validCouponList.get(0).getUserCouponAID();
                Logger.debug("Test", "mCouponAID===" + couponAID);
            } else {
                couponText.setText("无可用优惠券");
                couponText.setTextColor(Color.LTGRAY);
                // With no coupon the full price is due, and couponAID keeps its empty default.
                payAmount = originalPrice;
                payButton.setText("确认支付" + StringUtils.formatPrice(Double.valueOf(payAmount)) + "元");
            }
            LoadingDialogManager.getInstance().dismiss();
        } else if (ApiUrls.wxpayUnpaidOrderPayAgainUrl.equals(type)) {//微信逾期订单再支付
            LoadingDialogManager.getInstance().dismiss();
            wxOrderData = (WxOrderBean.DataBean) objects[0];
            Logger.debug("Test", "wxOrderBean===" + wxOrderData);
            if (!CollectionUtils.isEmpty(wxOrderData)) {
                payRequest.payByWechat(wxOrderData, wxApi, payButton);

            } else {
                ToastUtil.showShortToast(context, "创建订单失败，请稍后再试");
                payButton.setEnabled(true);
            }
        } else if (ApiUrls.wxpayBaseServiceOrderUrl.equals(type)) {//微信周期基础服务订单
            LoadingDialogManager.getInstance().dismiss();
            wxOrderData = (WxOrderBean.DataBean) objects[0];
            Logger.debug("Test", "wxOrderBean===" + wxOrderData);
            if (!CollectionUtils.isEmpty(wxOrderData)) {
                payRequest.payByWechat(wxOrderData, wxApi, payButton);
            } else {
                ToastUtil.showShortToast(context, "创建订单失败，请稍后再试");
                payButton.setEnabled(true);
            }
        } else if (ApiUrls.unpaidOrderPayAgainUrl.equals(type)) {//逾期订单再支付
            zfbOrderData = (ZfbOrderBean.DataBean) objects[0];
            Logger.debug("Test", "zfbOrderBean===" + zfbOrderData);
            if (!CollectionUtils.isEmpty(zfbOrderData)) {
                // couponHandler is passed along here, so any message PayRequest sends to it runs
                // the coupon-row check again.
                payRequest.payByAlipay(zfbOrderData, couponHandler, context, payButton);
            } else {
                payButton.setEnabled(true);
                ToastUtil.showShortToast(context, "创建订单失败，请稍后再试");
            }
        } else if (ApiUrls.createBaseServiceOrderUrl.equals(type)) {//周期基础服务订单
            zfbOrderData = (ZfbOrderBean.DataBean) objects[0];
            Logger.debug("Test", "zfbOrderBean===" + zfbOrderData);
            if (!CollectionUtils.isEmpty(zfbOrderData)) {
                payRequest.payByAlipay(zfbOrderData, couponHandler, context, payButton);
            } else {
                payButton.setEnabled(true);
                ToastUtil.showShortToast(context, "创建订单失败，请稍后再试");
            }
            LoadingDialogManager.getInstance().dismiss();
        }
    }

    private void doNothing() {

    }

    /**
     * Clears instance only if it still points to this screen, so a newer screen that has already
     * replaced it keeps its reference.
     */
    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

}
