/*
 * Runs the order screen for buying live courses, past exam papers and recorded lessons, and for
 * paying again for an unpaid order of each kind; the "mFrom" extra selects the case. onCreate
 * picks the layout from that case, then finds the views, fills them from the Intent's extras and
 * wires listeners, in that order. A pay tap sends a WeChat or Alipay order request through
 * CloudClassOrderRequest. Results come back to logWarning, keyed by API URL, and the returned
 * order data goes to PayRequest to start the payment app. Coupons are fetched through MineRequest
 * and can be changed in DiscountCouponActivity, which answers through onActivityResult.
 */
package com.torrevan.joyshowcampus.view.activity.cloudclass.coursedetails.buy;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bigkoo.snappingstepper.listener.SnappingStepperValueChangeListener;
import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.mine.couponinfo.UserCouponInfoBean;
import com.torrevan.joyshowcampus.bean.pay.WxOrderBean;
import com.torrevan.joyshowcampus.bean.pay.ZfbOrderBean;
import com.torrevan.joyshowcampus.engine.AppHelper;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.RequestListener;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.presenter.cloudclass.coursedetails.buy.CloudClassOrderRequest;
import com.torrevan.joyshowcampus.request.mine.MineRequest;
import com.torrevan.joyshowcampus.presenter.mine.pay.PayRequest;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.joyshowcampus.view.activity.common.webview.WebViewActivity;
import com.torrevan.joyshowcampus.view.activity.mine.couponinfo.DiscountCouponActivity;
import com.torrevan.joyshowcampus.view.widget.SnappingStepper;
import com.torrevan.library.helper.CollectionUtils;
import com.torrevan.library.helper.DateUtils;
import com.torrevan.library.helper.LogUtil;
import com.torrevan.library.helper.StringUtils;
import com.torrevan.library.helper.ToastUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

import okhttp3.Request;

/**
 * 云课堂购买：直播课、真题、云课学习订单详情页
 */
public class CloudClassProductOrderActivity extends BaseActivity implements RequestListener {
    /**
     * WeChat SDK handle, created and registered in onCreate; used to check that the client is
     * installed and passed to PayRequest for the WeChat payment.
     */
    private IWXAPI wxApi = null;//微信
    private PayRequest payPresenter;
    private TextView titleText;
    private TextView durationText;//时长：课的时长/套数
    private TextView teacherText;
    private TextView timeText;//上课时间/有效时间
    private TextView priceText;
    private SnappingStepper monthStepper;//数量递增控件
    private RelativeLayout firstPayLayout;//微信支付按钮
    private ImageView firstPayIcon;
    private RelativeLayout secondPayLayout;//支付宝支付按钮
    private ImageView secondPayIcon;
    private CheckBox agreeCheckBox;//是否同意购买条款
    private TextView termsText;//购买条款
    private Button payButton;//确认支付
    private RelativeLayout couponLayout;//优惠券
    private TextView couponText;
    /**
     * True sends the order to WeChat and false to Alipay; it starts false, so Alipay is the
     * default until the WeChat row is tapped or an unpaid order's payPlatform is "2".
     */
    private boolean wechatSelected = false;
    private String fromType;

    /**
     * All set from Intent extras in initOrderData, apart from today, totalPrice and couponRatio,
     * which are worked out on this screen, and orderStartDay/orderEndDay, which the live-course
     * branch works out itself. totalPrice is the undiscounted live-course total and stays null for
     * every other type. couponRatio is null while no coupon applies.
     */
    private String serviceAid, goodsTitle, price, cloudUserName, serviceStartDay, serviceEndDay,
            courseName, subjectName, schoolGuid, teacherGuid, classGuid, maximizeFlag, today,
            boughtStartDay, boughtEndDay, orderStartDay, orderEndDay, outTradeNo,
            examCount, serviceDuration, totalPrice, couponRatio;
    /**
     * Number of months ordered for a live course; it tracks the stepper value and is sent as
     * serviceDuration.
     */
    private int orderMonth;
    /**
     * Upper limit for the stepper; the value-change listener compares against it to grey out the
     * plus button.
     */
    private int maxMonth;
    private TextView orderDateText;
    private String episodes = "";
    /**
     * Chosen coupon id, or "" for none; sent as userCouponAID by every order request and by every
     * payment request for an existing order.
     */
    private String couponAid = "";
    /**
     * Amount shown on the pay button and sent as total_fee for a new live-course order:
     * totalPrice, or totalPrice × couponRatio / 100 when a coupon applies.
     */
    private String payAmount;

    private MineRequest courseInfoApi;
    private CloudClassOrderRequest cloudOrderApi;

    /**
     * Kept in step with wechatSelected by the two pay-option rows; for the unpaid-order types it
     * is first read from the Intent to lock the method used at order time.
     */
    private String payPlatform = ""; //1：支付宝  2：微信

    /*消费者订单支付*/
    private void requestConsumeOrder() {
        // Requests WeChat payment data for an existing unpaid order, identified by outTradeNo from
        // the Intent; the answer reaches logWarning.
        RequestParams params = new RequestParams();
        params.put("out_trade_no", outTradeNo);
        params.put("total_fee", price);
        params.put("userCouponAID", couponAid);
        cloudOrderApi.createWxPayment(params);
    }

    private void requestServiceOrder(String str) {
        // Alipay counterpart of requestConsumeOrder; str names the product's service type, and
        // submitAlipayOrder passes one of three fixed values.
        RequestParams params = new RequestParams();
        params.put("out_trade_no", outTradeNo);
        params.put("total_fee", price);
        params.put("userCouponAID", couponAid);
        params.put("serviceType", str);
        cloudOrderApi.createZfbPayment(params);
    }

    private void handleWxOrder(WxOrderBean.DataBean data) {
        // An empty result means no order was created, so the button disabled by the pay tap is
        // enabled again for a retry.
        if (!CollectionUtils.isEmpty(data)) {
            payPresenter.payByWechat(data, wxApi, payButton);
        } else {
            ToastUtil.showShortToast(context, "创建订单失败，请稍后再试");
            payButton.setEnabled(true);
        }
    }

    private void handleZfbOrder(ZfbOrderBean.DataBean data) {
        // The handler comes from BaseActivity, and PayRequest gets it along with the button for
        // the Alipay flow.
        if (!CollectionUtils.isEmpty(data)) {
            payPresenter.payByAlipay(data, handler, context, payButton);
        } else {
            payButton.setEnabled(true);
            ToastUtil.showShortToast(context, "创建订单失败，请稍后再试");
        }
    }

    /*请求可用优惠劵列表*/
    private void requestCourseInfo() {
        // Asks which coupons fit this class, teacher and course; logWarning gets the list under
        // validCourseCouponGetUrl and applies the first one.
        RequestParams params = new RequestParams();
        params.put("classGUID", classGuid);
        params.put("teacherGUID", teacherGuid);
        params.put("courseName", courseName);
        courseInfoApi.getUsedCouponList(params);
    }

    /*初始化信息*/
    private void initOrderData() {
        // Every branch reads its own extras and fills the views that initViews found for the same
        // fromType. A fromType outside the six handled values matches none of them, and the text
        // fields stay unset.
        if (fromType.equals("liveCourse")) {//------------------------------------------直播课-------------------------------
            serviceAid = getIntent().getStringExtra("serviceAID");
            goodsTitle = getIntent().getStringExtra("goodsTitle");
            price = getIntent().getStringExtra("price");
            cloudUserName = getIntent().getStringExtra("cloudUserName");
            serviceStartDay = getIntent().getStringExtra("serviceStartDay");
            serviceEndDay = getIntent().getStringExtra("serviceEndDay");
            courseName = getIntent().getStringExtra("courseName");
            subjectName = getIntent().getStringExtra("subjectName");
            serviceDuration = getIntent().getStringExtra("serviceDuration");
            schoolGuid = getIntent().getStringExtra("schoolGUID");
            teacherGuid = getIntent().getStringExtra("teacherGUID");
            classGuid = getIntent().getStringExtra("classGUID");
            boughtStartDay = getIntent().getStringExtra("boughtStartDay");
            boughtEndDay = getIntent().getStringExtra("boughtEndDay");
            maximizeFlag = getIntent().getStringExtra("maximize");
            getIntent().getStringExtra("serviceDetails");
            episodes = getIntent().getStringExtra("episodes");

            // Sent before the price is computed; if the coupon list comes back before totalPrice
            // is set, only the coupon text changes, and payAmount is recalculated on the next
            // stepper change.
            requestCourseInfo();//获取优惠券

            today = DateUtils.getCurrentDate("yyyy-MM-dd");
            titleText.setText(goodsTitle);
            teacherText.setText("教师 " + cloudUserName);
            timeText.setText(serviceStartDay + "至" + serviceEndDay);
            durationText.setText(serviceDuration + "个月");
            // A maximize value of "1" means a buyout: the whole service period is bought at a
            // single price, so the stepper is hidden and orderMonth becomes the full
            // serviceDuration.
            if (maximizeFlag.equals("1")) {//买断 不能选择数量
                orderStartDay = serviceStartDay;
                orderEndDay = serviceEndDay;
                orderDateText.setText(orderStartDay + "至" + orderEndDay);
                monthStepper.setVisibility(View.GONE);
                // A buyout shows the full price with no "/月", unlike the rental branch, where
                // price is per month.
                priceText.setText("¥" + StringUtils.formatPrice(Double.valueOf(Double.parseDouble(price))));
                orderMonth = Integer.parseInt(serviceDuration);
                totalPrice = StringUtils.formatPrice(Double.parseDouble(price));
                payAmount = totalPrice;
                payButton.setText("确认支付" + payAmount + "元");
            } else {//租赁 可以选择数量
                // A rental with both bought dates set extends an earlier purchase: the new period
                // starts at boughtEndDay and runs to serviceEndDay.
                if (!"".equals(boughtStartDay) && !"".equals(boughtEndDay)) {//补买
                    // 最大数量是开始时间boughtEndDay和结束时间的差
                    LogUtil.debug("Test", "boughtEndDay===" + boughtEndDay);
                    // The month count is taken from boughtEndDay to serviceEndDay passed through
                    // DateUtils.shiftDate with 1, so the stepper's maximum and starting value come
                    // from this span.
                    String tempEndDay = DateUtils.shiftDate(serviceEndDay, 1, "yyyy-MM-dd");
                    orderMonth = DateUtils.monthsBetween(boughtEndDay, tempEndDay, "yyyy-MM-dd");
                    LogUtil.debug("Test", "orderMonth===" + orderMonth);
                    maxMonth = orderMonth;
                    // The stepper starts at its maximum, so by default the whole remaining period
                    // is selected; the minimum is 1.
                    monthStepper.setValue(orderMonth);
                    monthStepper.setMaxValue(orderMonth);
                    monthStepper.setMinValue(1);
                    // The value-change listener only runs on changes, so when a single month is
                    // possible the minus button has to be greyed out here.
                    if (orderMonth == 1)
                        monthStepper.setLeftButtonResources(R.drawable.stepper_minus_off);
                    orderStartDay = boughtEndDay;
                    orderEndDay = serviceEndDay;
                    orderDateText.setText(orderStartDay + "至" + orderEndDay);
                    // The total is the monthly price times the months, e.g. price "30" for 4
                    // months gives 120, formatted by StringUtils.formatPrice.
                    totalPrice = StringUtils.formatPrice(Double.parseDouble(price) * orderMonth);
                    payAmount = totalPrice;
                    payButton.setText("确认支付" + payAmount + "元");
                } else {//首次买
                    // A first purchase of a service that has already started begins today;
                    // otherwise it begins on the service start day. The months from there to
                    // serviceEndDay set the stepper's range.
                    if (DateUtils.isBeforeToday(serviceStartDay, "yyyy-MM-dd")) {
                        orderStartDay = today;
                    } else {
                        orderStartDay = serviceStartDay;
                    }
                    LogUtil.debug("Test", "orderStartDay===" + orderStartDay);
                    orderMonth = DateUtils.monthsBetween(orderStartDay, serviceEndDay, "yyyy-MM-dd");
                    LogUtil.debug("Test", "orderMonth===" + orderMonth);
                    maxMonth = orderMonth;
                    monthStepper.setValue(orderMonth);
                    monthStepper.setMaxValue(orderMonth);
                    monthStepper.setMinValue(1);
                    if (orderMonth == 1)
                        monthStepper.setLeftButtonResources(R.drawable.stepper_minus_off);
                    orderEndDay = serviceEndDay;
                    totalPrice = StringUtils.formatPrice(Double.parseDouble(price) * orderMonth);
                    payAmount = totalPrice;
                    orderDateText.setText(orderStartDay + "至" + orderEndDay);
                    payButton.setText("确认支付" + payAmount + "元");
                }
                monthStepper.setVisibility(View.VISIBLE);
                // Rentals show the price per month, which is why the total above is price ×
                // orderMonth.
                priceText.setText("¥" + StringUtils.formatPrice(Double.valueOf(Double.parseDouble(price))) + "/月");
            }

        } else if (fromType.equals("consumeLiveCourse")) {//消费者----------------------------直播课-----------------------
            // An unpaid order being paid again: the dates, payment platform, trade number and
            // coupon all come from the existing order. The stepper was hidden in initViews, so the
            // amount is the list price.
            serviceAid = getIntent().getStringExtra("serviceAID");
            goodsTitle = getIntent().getStringExtra("goodsTitle");
            price = getIntent().getStringExtra("price");
            cloudUserName = getIntent().getStringExtra("cloudUserName");
            serviceStartDay = getIntent().getStringExtra("serviceStartDay");
            serviceEndDay = getIntent().getStringExtra("serviceEndDay");
            courseName = getIntent().getStringExtra("courseName");
            subjectName = getIntent().getStringExtra("subjectName");
            serviceDuration = getIntent().getStringExtra("serviceDuration");
            schoolGuid = getIntent().getStringExtra("schoolGUID");
            teacherGuid = getIntent().getStringExtra("teacherGUID");
            classGuid = getIntent().getStringExtra("classGUID");
            boughtStartDay = getIntent().getStringExtra("boughtStartDay");
            boughtEndDay = getIntent().getStringExtra("boughtEndDay");
            orderStartDay = getIntent().getStringExtra("orderStartDay");
            orderEndDay = getIntent().getStringExtra("orderEndDay");
            payPlatform = getIntent().getStringExtra("payPlatform");
            outTradeNo = getIntent().getStringExtra("out_trade_no");
            couponAid = getIntent().getStringExtra("userCouponAID");

            // "1" locks the order to Alipay and "2" to WeChat, by disabling the other option's row
            // and setting the icons to match; any other value leaves both rows active.
            if ("1".equals(payPlatform)) {
                firstPayLayout.setEnabled(false);
                wechatSelected = false;
                secondPayIcon.setImageResource(R.drawable.ic_pay_option_selected);
                firstPayIcon.setImageResource(R.drawable.ic_pay_option_unselected);
            } else if ("2".equals(payPlatform)) {
                secondPayLayout.setEnabled(false);
                wechatSelected = true;
                secondPayIcon.setImageResource(R.drawable.ic_pay_option_unselected);
                firstPayIcon.setImageResource(R.drawable.ic_pay_option_selected);
            }

            // A coupon already on the order is only shown as used; otherwise the coupon list is
            // fetched. totalPrice stays null in this case, so applying a coupon changes the text
            // but not the amount.
            if (!"".equals(couponAid)) {//下单的时候使用了优惠券
                LogUtil.debug("Test", "userCouponAID=111==" + couponAid);
                couponText.setText("已使用一张优惠券");
            } else {
                LogUtil.debug("Test", "userCouponAID=222==" + couponAid);
                requestCourseInfo();
            }
            priceText.setText("¥ " + StringUtils.formatPrice(Double.valueOf(Double.parseDouble(price))));
            titleText.setText(goodsTitle);
            teacherText.setText("教师 " + cloudUserName);
            timeText.setText(serviceStartDay + "至" + serviceEndDay);
            durationText.setText(serviceDuration + "个月");
            orderDateText.setText(orderStartDay + "至" + orderEndDay);
            payButton.setText("确认支付" + StringUtils.formatPrice(Double.valueOf(Double.parseDouble(price))) + "元");

        } else if (fromType.equals("pastExamPaper")) {//------------------------真题-----------------------------------
            // Past exam papers are a one-time purchase at a fixed price, so only the title,
            // teacher, set count and price are read and shown.
            serviceAid = getIntent().getStringExtra("serviceAID");
            goodsTitle = getIntent().getStringExtra("goodsTitle");
            examCount = getIntent().getStringExtra("examCount");
            price = getIntent().getStringExtra("price");
            cloudUserName = getIntent().getStringExtra("cloudUserName");
            titleText.setText(goodsTitle);
            teacherText.setText("教师 " + cloudUserName);
            timeText.setText("真题  永久保存");
            priceText.setText("¥ " + StringUtils.formatPrice(Double.valueOf(Double.parseDouble(price))));
            payButton.setText("确认支付" + StringUtils.formatPrice(Double.valueOf(Double.parseDouble(price))) + "元");
            durationText.setText(examCount + "套卷");

        } else if (fromType.equals("consumePastExam")) {//---------------------消费者---真题----------------------
            // Same display as pastExamPaper, plus the existing order's platform, trade number and
            // coupon, which requestConsumeOrder and requestServiceOrder send back.
            serviceAid = getIntent().getStringExtra("serviceAID");
            goodsTitle = getIntent().getStringExtra("goodsTitle");
            examCount = getIntent().getStringExtra("examCount");
            price = getIntent().getStringExtra("price");
            cloudUserName = getIntent().getStringExtra("cloudUserName");
            titleText.setText(goodsTitle);
            teacherText.setText("教师 " + cloudUserName);
            timeText.setText("真题  永久保存");
            priceText.setText("¥ " + StringUtils.formatPrice(Double.valueOf(Double.parseDouble(price))));
            payButton.setText("确认支付" + StringUtils.formatPrice(Double.valueOf(Double.parseDouble(price))) + "元");
            durationText.setText(examCount + "套卷");

            payPlatform = getIntent().getStringExtra("payPlatform");
            outTradeNo = getIntent().getStringExtra("out_trade_no");
            couponAid = getIntent().getStringExtra("userCouponAID");

            // Locks the payment method to the one the unpaid order was created with, as in the
            // live-course case.
            if ("1".equals(payPlatform)) {
                firstPayLayout.setEnabled(false);
                wechatSelected = false;
                secondPayIcon.setImageResource(R.drawable.ic_pay_option_selected);
                firstPayIcon.setImageResource(R.drawable.ic_pay_option_unselected);
            } else if ("2".equals(payPlatform)) {
                secondPayLayout.setEnabled(false);
                wechatSelected = true;
                secondPayIcon.setImageResource(R.drawable.ic_pay_option_unselected);
                firstPayIcon.setImageResource(R.drawable.ic_pay_option_selected);
            }

        } else if (fromType.equals("classCareful")) {//------------------------------云课学习--------------------------
            // A recorded lesson has a fixed price, and teacherGuid is kept because the new-order
            // requests send it.
            serviceAid = getIntent().getStringExtra("serviceAID");
            goodsTitle = getIntent().getStringExtra("goodsTitle");
            episodes = getIntent().getStringExtra("episodes");
            price = getIntent().getStringExtra("price");
            cloudUserName = getIntent().getStringExtra("cloudUserName");
            teacherGuid = getIntent().getStringExtra("teacherGUID");
            titleText.setText(goodsTitle);
            teacherText.setText("教师 " + cloudUserName);
            timeText.setText("录播  永久保存");
            priceText.setText("¥ " + StringUtils.formatPrice(Double.valueOf(Double.parseDouble(price))));
            payButton.setText("确认支付" + StringUtils.formatPrice(Double.valueOf(Double.parseDouble(price))) + "元");
            durationText.setText(episodes + "次课");

        } else if (fromType.equals("consumeClassCareful")) {//---------------消费者---云课学习-----------------------
            serviceAid = getIntent().getStringExtra("serviceAID");
            goodsTitle = getIntent().getStringExtra("goodsTitle");
            episodes = getIntent().getStringExtra("episodes");
            price = getIntent().getStringExtra("price");
            cloudUserName = getIntent().getStringExtra("cloudUserName");
            teacherGuid = getIntent().getStringExtra("teacherGUID");
            titleText.setText(goodsTitle);
            teacherText.setText("教师 " + cloudUserName);
            timeText.setText("录播  永久保存");
            priceText.setText("¥ " + StringUtils.formatPrice(Double.valueOf(Double.parseDouble(price))));
            payButton.setText("确认支付" + StringUtils.formatPrice(Double.valueOf(Double.parseDouble(price))) + "元");
            durationText.setText(episodes + "次课");

            // Identifies the existing order that the payment requests send back, and locks the
            // method below.
            payPlatform = getIntent().getStringExtra("payPlatform");
            outTradeNo = getIntent().getStringExtra("out_trade_no");
            couponAid = getIntent().getStringExtra("userCouponAID");

            if ("1".equals(payPlatform)) {
                firstPayLayout.setEnabled(false);
                wechatSelected = false;
                secondPayIcon.setImageResource(R.drawable.ic_pay_option_selected);
                firstPayIcon.setImageResource(R.drawable.ic_pay_option_unselected);
            } else if ("2".equals(payPlatform)) {
                secondPayLayout.setEnabled(false);
                wechatSelected = true;
                secondPayIcon.setImageResource(R.drawable.ic_pay_option_unselected);
                firstPayIcon.setImageResource(R.drawable.ic_pay_option_selected);
            }

        }
    }

    private void initListeners() {
        // Only a new live-course purchase has a stepper and pre-checks on the pay tap; every other
        // type gets the plain pay listener further down.
        if (fromType.equals("liveCourse")) {//直播课有数量选择
            //递增controller
            monthStepper.setOnValueChangeListener(new SnappingStepperValueChangeListener() {
                @Override
                public void onValueChange(View view, int value) {
                    LogUtil.debug("Test", "value==" + value);
                    // Greys out plus at the upper limit and minus at 1, to match the limits set in
                    // initOrderData.
                    if (value == maxMonth) {
                        monthStepper.setRightButtonResources(R.drawable.stepper_plus_off);
                    } else {
                        monthStepper.setRightButtonResources(R.drawable.stepper_plus_on);
                    }
                    if (value == 1) {
                        monthStepper.setLeftButtonResources(R.drawable.stepper_minus_off);
                    } else {
                        monthStepper.setLeftButtonResources(R.drawable.stepper_minus_on);
                    }
                    // The new value drives orderMonth, the end date and both amounts, so the
                    // request sent on a later pay tap reflects the last stepper change.
                    orderMonth = value;
                    //补买
                    if (!"".equals(boughtStartDay) && !"".equals(boughtEndDay)) {
                        // The candidate end date is orderStartDay passed through
                        // DateUtils.shiftDate with -value × 30, and DateUtils.getEarlierDate then
                        // keeps the earlier of that date and serviceEndDay as orderEndDay.
                        String tempEndDay = DateUtils.shiftDate(orderStartDay, -value * 30, "yyyy-MM-dd");
                        LogUtil.debug("Test", "tempEndDay==" + tempEndDay);
                        orderEndDay = DateUtils.getEarlierDate(tempEndDay, serviceEndDay, "yyyy-MM-dd");
                        LogUtil.debug("Test", "orderEndDay==" + orderEndDay);
                        orderDateText.setText(orderStartDay + "至" + orderEndDay);

                        // Recomputed from the per-month price on each change, e.g. price "30" with
                        // 3 months gives 90.
                        totalPrice = StringUtils.formatPrice(Double.parseDouble(price) * value);

                        // A chosen coupon is applied again to the new total: couponRatio "80" on
                        // 90 gives 90 × 80 / 100 = 72.
                        if (couponRatio != null) {//用了优惠券，往后减
                            payAmount = StringUtils.formatPrice(Double.parseDouble(totalPrice) * Double.parseDouble(couponRatio) / 100);
                        } else {
                            payAmount = totalPrice;
                        }
                        payButton.setText("确认支付" + payAmount + "元");
                    } else {//首次买
                        // Same end-date rule as the extension branch, starting from the
                        // first-purchase start date.
                        String tempEndDay = DateUtils.shiftDate(orderStartDay, -value * 30, "yyyy-MM-dd");
                        LogUtil.debug("Test", "tempEndDay==" + tempEndDay);
                        orderEndDay = DateUtils.getEarlierDate(tempEndDay, serviceEndDay, "yyyy-MM-dd");
                        LogUtil.debug("Test", "orderEndDay==" + orderEndDay);

                        orderDateText.setText(orderStartDay + "至" + orderEndDay);
                        totalPrice = StringUtils.formatPrice(Double.parseDouble(price) * value);

                        // Same coupon rule: couponRatio "80" on a total of 120 gives a payAmount
                        // of 96.
                        if (couponRatio != null) {//用了优惠券，往后减计算
                            payAmount = StringUtils.formatPrice(Double.parseDouble(totalPrice) * Double.parseDouble(couponRatio) / 100);
                        } else {
                            payAmount = totalPrice;
                        }
                        payButton.setText("确认支付" + payAmount + "元");
                    }
                }
            });
            payButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // For a rental, a stepper value of 0 means no month is left to buy, and for a
                    // buyout equal start and end days mean the same. Either way the tap stops
                    // before the button is disabled.
                    if (!maximizeFlag.equals("1")) {//租赁
                        if (monthStepper.getValue() == 0) {
                            ToastUtil.showShortToast(context, "课程今日到期无法购买");
                            return;
                        }
                    } else {//买断
                        if (orderStartDay.equals(orderEndDay)) {
                            ToastUtil.showShortToast(context, "课程今日到期无法购买");
                            return;
                        }
                    }

                    // The button stays disabled while an order is in flight; each failure path
                    // shown here, in handleWxOrder/handleZfbOrder and in logRequestError enables
                    // it again.
                    payButton.setEnabled(false);//防重复点击
                    if (agreeCheckBox.isChecked()) {//同意条款
                        if (wechatSelected) {
                            // Without the WeChat client the payment cannot start, so the order
                            // request is not sent.
                            if (AppHelper.isWeChatInstalled(wxApi)) {//检测设备是否有安装微信客户端
                                submitWechatOrder();
                            } else {
                                ToastUtil.showShortToast(context, "未安装微信客户端");
                                payButton.setEnabled(true);
                            }
                        } else {
                            submitAlipayOrder();//上传支付宝订单
                        }
                    } else {
                        ToastUtil.showShortToast(context, "未同意视频购买条款");
                        payButton.setEnabled(true);
                    }
                }
            });
        } else {
            // Plain pay flow for every other type: terms check, then the chosen platform, with no
            // date or amount checks.
            payButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    payButton.setEnabled(false);//防重复点击
                    if (agreeCheckBox.isChecked()) {//同意条款
                        if (wechatSelected) {
                            if (AppHelper.isWeChatInstalled(wxApi)) {//检测设备是否有安装微信客户端
                                submitWechatOrder();
                            } else {
                                ToastUtil.showShortToast(context, "未安装微信客户端");
                                payButton.setEnabled(true);
                            }
                        } else {
                            submitAlipayOrder();//上传支付宝订单
                        }
                    } else {
                        ToastUtil.showShortToast(context, "未同意视频购买条款");
                        payButton.setEnabled(true);
                    }
                }
            });
        }
        // Opens the purchase terms page in the in-app WebView under a fixed title.
        termsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("URL", ApiUrls.videoPurchaseItemUrl);
                intent.putExtra("TITLE", "购买条款");
                startActivity(intent);
            }
        });

        // Switches to WeChat only when Alipay is current, so repeated taps leave the state
        // unchanged; payPlatform "2" matches the value the order requests use for WeChat.
        firstPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!wechatSelected) {
                    wechatSelected = true;
                    firstPayIcon.setImageResource(R.drawable.ic_pay_option_selected);
                    secondPayIcon.setImageResource(R.drawable.ic_pay_option_unselected);
                    payPlatform = "2";
                }
            }
        });

        // Switches back to Alipay ("1") only when WeChat is current.
        secondPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (wechatSelected) {
                    wechatSelected = false;
                    firstPayIcon.setImageResource(R.drawable.ic_pay_option_unselected);
                    secondPayIcon.setImageResource(R.drawable.ic_pay_option_selected);
                    payPlatform = "1";
                }
            }
        });
    }

    private void initViews() {
        // Both live-course types share one layout that also holds the stepper, date and coupon
        // views. The exam and lesson layout lacks them, so those fields stay null for the other
        // types.
        if (fromType.equals("liveCourse") || fromType.equals("consumeLiveCourse")) {
            titleText = findViewById(R.id.tv_title);//课程名称
            durationText = findViewById(R.id.tv_duration);//时长：课的时长/套数
            teacherText = findViewById(R.id.tv_teacher_name);//教师
            timeText = findViewById(R.id.tv_time);//上课时间
            priceText = findViewById(R.id.tv_price);//价格
            monthStepper = findViewById(R.id.stepper_month);//月数
            //优惠券
            couponLayout = findViewById(R.id.rv_discount_coupon);
            ImageView discountIcon = findViewById(R.id.img_coupon_icon);//优惠券icon
            couponText = findViewById(R.id.tv_coupon_info);//优惠券信息
            //时间
            orderDateText = findViewById(R.id.tv_date);//上课时间
            firstPayLayout = findViewById(R.id.rl_pay_by_weChat);//微信支付
            firstPayIcon = findViewById(R.id.iv_weChat);//微信icon
            secondPayLayout = findViewById(R.id.rl_pay_by_alipay);//支付宝
            secondPayIcon = findViewById(R.id.iv_alipay);//支付宝图标
            agreeCheckBox = findViewById(R.id.cb_pay_bargain_2);//同意条款
            termsText = findViewById(R.id.tv_pay_terms);//条款
            payButton = findViewById(R.id.btn_confirm_payment);//支付
            // Paying an existing order cannot change the months, so the stepper is hidden.
            if (fromType.equals("consumeLiveCourse")) {
                monthStepper.setVisibility(View.GONE);
            }
        } else if (fromType.equals("pastExamPaper") || fromType.equals("consumePastExam") ||
                fromType.equals("classCareful") || fromType.equals("consumeClassCareful")) {
            titleText = findViewById(R.id.tv_title);//课程名称
            durationText = findViewById(R.id.tv_duration);//时长：课的时长/套数
            teacherText = findViewById(R.id.tv_teacher_name);//教师
            timeText = findViewById(R.id.tv_time);//上课时间
            priceText = findViewById(R.id.tv_price);//价格
            firstPayLayout = findViewById(R.id.rl_pay_by_weChat);//微信支付
            firstPayIcon = findViewById(R.id.iv_weChat);//微信icon
            secondPayLayout = findViewById(R.id.rl_pay_by_alipay);//支付宝
            secondPayIcon = findViewById(R.id.iv_alipay);//支付宝图标
            agreeCheckBox = findViewById(R.id.cb_pay_bargain_2);//同意条款
            termsText = findViewById(R.id.tv_pay_terms);//条款
            payButton = findViewById(R.id.btn_confirm_payment);//支付
        }

    }

    private void submitWechatOrder() {
        // Each fromType goes to its own request. New orders send the user's identity from
        // UserInfoCache, and the three unpaid-order types go through requestConsumeOrder with the
        // stored trade number.
        if (fromType.equals("pastExamPaper")) {
            RequestParams params = new RequestParams();
            params.put("cloudUserGUID", UserInfoCache.getLoginInfo().getCloudUserGUID());
            params.put("userStatus", UserInfoCache.getCurRoleInfo().getStatus());
            params.put("payPlatform", "2");//1:支付宝 2：微信
            params.put("total_fee", price);
            params.put("serviceAID", serviceAid);
            cloudOrderApi.createWxOrder(params);
        } else if (fromType.equals("consumePastExam")) {
            // The same helper serves all three unpaid-order types on WeChat.
            requestConsumeOrder();
        } else if (fromType.equals("classCareful")) {
            RequestParams params = new RequestParams();
            params.put("cloudUserGUID", UserInfoCache.getLoginInfo().getCloudUserGUID());
            params.put("userStatus", UserInfoCache.getCurRoleInfo().getStatus());
            params.put("teacherGUID", teacherGuid);
            params.put("payPlatform", "2");//1:支付宝 2：微信
            params.put("total_fee", price);
            params.put("userCouponAID", couponAid);
            params.put("serviceAID", serviceAid);
            cloudOrderApi.queryWxOrder(params);
        } else if (fromType.equals("consumeClassCareful")) {
            requestConsumeOrder();
        } else if (fromType.equals("liveCourse")) {
            // A new live-course order also sends the role, class, school, dates and the month
            // count as serviceDuration, so the server can build the service period.
            RequestParams params = new RequestParams();
            params.put("userIdent", UserInfoCache.getCurRoleInfo().getRoleType());
            params.put("cloudUserGUID", UserInfoCache.getLoginInfo().getCloudUserGUID());
            params.put("userStatus", UserInfoCache.getCurRoleInfo().getStatus());
            params.put("userClassGUID", UserInfoCache.getCurRoleInfo().getClassId());
            params.put("schoolGUID", schoolGuid);
            params.put("classGUID", classGuid);
            params.put("serviceDetails", "");
            params.put("orderStartDay", orderStartDay);
            params.put("orderEndDay", orderEndDay);
            params.put("recordAuthDays", "0");
            params.put("serviceDuration", "" + orderMonth);
            params.put("payPlatform", "2");//1:支付宝 2：微信
            // Sends payAmount, the coupon-adjusted total, while the exam and lesson requests above
            // send the list price.
            params.put("total_fee", payAmount);
            params.put("teacherGUID", teacherGuid);
            params.put("courseName", courseName);
            params.put("subjectName", subjectName);
            params.put("userCouponAID", couponAid);
            cloudOrderApi.createWxRecharge(params);
        } else if (fromType.equals("consumeLiveCourse")) {
            requestConsumeOrder();
        }
    }

    private void submitAlipayOrder() {
        // Alipay counterpart of submitWechatOrder, with the same branches; unpaid orders pass each
        // product's service type to requestServiceOrder.
        if (fromType.equals("pastExamPaper")) {
            RequestParams params = new RequestParams();
            params.put("cloudUserGUID", UserInfoCache.getLoginInfo().getCloudUserGUID());
            params.put("userStatus", UserInfoCache.getCurRoleInfo().getStatus());
            params.put("payPlatform", "1");//1:支付宝 2：微信
            params.put("total_fee", price);
            params.put("serviceAID", serviceAid);
            cloudOrderApi.createZfbOrder(params);
        } else if (fromType.equals("consumePastExam")) {
            // The service type strings differ by product: examQuestionService here, then
            // courseFineTalkService and teachingService below.
            requestServiceOrder("examQuestionService");
        } else if (fromType.equals("classCareful")) {
            RequestParams params = new RequestParams();
            params.put("cloudUserGUID", UserInfoCache.getLoginInfo().getCloudUserGUID());
            params.put("teacherGUID", teacherGuid);
            params.put("userStatus", UserInfoCache.getCurRoleInfo().getStatus());
            params.put("payPlatform", "1");//1:支付宝 2：微信
            params.put("userCouponAID", couponAid);
            params.put("total_fee", price);
            params.put("serviceAID", serviceAid);
            cloudOrderApi.queryZfbOrder(params);
        } else if (fromType.equals("consumeClassCareful")) {
            requestServiceOrder("courseFineTalkService");
        } else if (fromType.equals("liveCourse")) {//直播课
            // Same fields as the WeChat live-course request, with payPlatform "1" and total_fee
            // set to the coupon-adjusted payAmount.
            RequestParams params = new RequestParams();
            params.put("userIdent", UserInfoCache.getCurRoleInfo().getRoleType());
            params.put("userClassGUID", UserInfoCache.getCurRoleInfo().getClassId());
            params.put("userStatus", UserInfoCache.getCurRoleInfo().getStatus());
            params.put("cloudUserGUID", UserInfoCache.getLoginInfo().getCloudUserGUID());
            params.put("schoolGUID", schoolGuid);
            params.put("classGUID", classGuid);
            params.put("recordAuthDays", "0");
            params.put("teacherGUID", teacherGuid);

            params.put("subjectName", subjectName);
            params.put("courseName", courseName);
            params.put("serviceDetails", "");
            params.put("orderStartDay", orderStartDay);
            params.put("orderEndDay", orderEndDay);
            params.put("serviceDuration", "" + orderMonth);
            params.put("payPlatform", "1");//1:支付宝 2：微信
            params.put("total_fee", payAmount);
            params.put("userCouponAID", couponAid);
            cloudOrderApi.refundZfbOrder(params);
        } else if (fromType.equals("consumeLiveCourse")) {
            requestServiceOrder("teachingService");
        }
    }

    /**
     * Tells BaseActivity that this screen uses a toolbar, which leads to clearToolbar being given
     * the toolbar to fill.
     */
    @Override
    public boolean useToolbar() {
        return true;
    }

    @Override
    public void clearToolbar(Toolbar mToolbar) {
        // Fills the cleared toolbar from the common layout, sets the title, hides the right button
        // and makes back finish the screen.
        super.clearToolbar(mToolbar);
        getLayoutInflater().inflate(R.layout.toolbar_common_content, mToolbar);
        ((TextView) mToolbar.findViewById(androidx.media.R.id.title)).setText("报名课程");
        RelativeLayout rightIcon = mToolbar.findViewById(R.id.btn_right);
        rightIcon.setVisibility(View.GONE);
        RelativeLayout backButton = mToolbar.findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1002 is the coupon picker started from the coupon row. RESULT_OK carries
        // the chosen coupon, while result code 1 means the user chose to use none.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {//请求购买
            if (requestCode == 1002) {
                // The picker's coupon id and ratio replace the current ones; an empty ratio leaves
                // the text and the amount unchanged.
                couponAid = data.getStringExtra("checkCouponAID");
                couponRatio = data.getStringExtra("discount");
                if (!TextUtils.isEmpty(couponRatio)) {
                    // The ratio divided by 10 gives the 折 label: "80" shows as 8.0.
                    couponText.setText("使用" + Double.parseDouble(couponRatio) / 10 + "折优惠券");
                    couponText.setTextColor(getResources().getColor(R.color.order_coupon_text));
                    // totalPrice is only set for a new live-course order, so for an unpaid order
                    // the label changes but not the amount.
                    if (totalPrice != null) {
                        payAmount = StringUtils.formatPrice(Double.parseDouble(totalPrice) * Double.parseDouble(couponRatio) / 100);
                        payButton.setText("确认支付" + payAmount + "元");
                    }
                }
            }
        } else if (resultCode == 1) {//1不使用优惠券
            // Removing the coupon resets the amount to the undiscounted total and clears the id
            // and ratio, so stepper changes stop applying a discount.
            if (requestCode == 1002) {
                couponText.setText("使用优惠券");
                couponText.setTextColor(getResources().getColor(R.color.order_coupon_text));
                payAmount = totalPrice;
                payButton.setText("确认支付" + payAmount + "元");
                couponAid = "";
                couponRatio = null;
            }
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // fromType must be read first, since layout selection, initViews, initOrderData and
        // initListeners all branch on it.
        super.onCreate(savedInstanceState);

        fromType = getIntent().getStringExtra("mFrom");
        if (fromType.equals("liveCourse") || fromType.equals("consumeLiveCourse")) {
            setContentView(R.layout.activity_product_order_live);
        } else if (fromType.equals("pastExamPaper") || fromType.equals("consumePastExam") ||
                fromType.equals("classCareful") || fromType.equals("consumeClassCareful")) {
            setContentView(R.layout.activity_product_order_exam);
        }
        // The WeChat API has to exist before initListeners, because the pay tap checks for the
        // installed client through it.
        wxApi = WXAPIFactory.createWXAPI(context, null);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // The activity is passed as the listener to each request object, so every response reaches
        // the log* callbacks below.
        payPresenter = new PayRequest(this, this);
        cloudOrderApi = new CloudClassOrderRequest(this, this);
        courseInfoApi = new MineRequest(this, this);
        // Views must be found before initOrderData writes to them, and initListeners relies on the
        // values and limits that initOrderData sets.
        initViews();//控件实例化
        initOrderData();//初始化数据信息
        initListeners();//初始化监听事件
    }

    @Override
    public void logRequestError(String s, Request request, Exception e, Object... objects) {
        // Any failed request shows a general error and enables the pay button again, so the user
        // can retry after a failed order request.
        ToastUtil.showRes(context, R.string.request_error_common);
        payButton.setEnabled(true);
    }

    @Override
    public void logInfo(String s, String s1, Object... objects) {
        // Shows the message text that a request reports as info.
        ToastUtil.showShortToast(context, s1);
    }

    @Override
    public void logWarning(String apiUrl, String message, Object... data) {
        // Successful responses arrive here, told apart by API URL, with the payload in data[0].
        // Order URLs cast it to the Alipay or WeChat order bean and pass it to the matching
        // handler, which starts payment or re-enables the button.
        if (ApiUrls.createTeachingServiceOrderUrl.equals(apiUrl)) {//支付宝订单
            ZfbOrderBean.DataBean orderBean = (ZfbOrderBean.DataBean) data[0];
            handleZfbOrder(orderBean);
        } else if (ApiUrls.createExamQuestionOrderUrl.equals(apiUrl)) {
            ZfbOrderBean.DataBean orderBean = (ZfbOrderBean.DataBean) data[0];
            handleZfbOrder(orderBean);
        } else if (ApiUrls.createFineTalkOrderUrl.equals(apiUrl)) {
            ZfbOrderBean.DataBean orderBean = (ZfbOrderBean.DataBean) data[0];
            handleZfbOrder(orderBean);
        } else if (ApiUrls.wxpayCreateExamQuestionOrderUrl.equals(apiUrl)) {//微信订单
            WxOrderBean.DataBean orderBean = (WxOrderBean.DataBean) data[0];
            handleWxOrder(orderBean);
        } else if (ApiUrls.wxpayCreateFineTalkOrderUrl.equals(apiUrl)) {
            WxOrderBean.DataBean orderBean = (WxOrderBean.DataBean) data[0];
            handleWxOrder(orderBean);
        } else if (ApiUrls.wxpayTeachingServiceOrderUrl.equals(apiUrl)) {
            WxOrderBean.DataBean orderBean = (WxOrderBean.DataBean) data[0];
            handleWxOrder(orderBean);
        } else if (ApiUrls.validCourseCouponGetUrl.equals(apiUrl)) {//获取优惠券
            // Available coupons for this course, as requested by requestCourseInfo.
            List<UserCouponInfoBean.DataBean.CouponsBean> validCommonCouponInfoList = (List<UserCouponInfoBean.DataBean.CouponsBean>) data[0];
            LogUtil.debug("Test", "validCommonCouponInfoList===" + validCommonCouponInfoList);
            // The first coupon in the list is applied automatically, e.g. ratio "90" on a total of
            // 200 gives 180 and the label 9.0折. An empty list leaves the coupon text and amount
            // unchanged.
            if (!CollectionUtils.isEmpty(validCommonCouponInfoList)) {//默认使用第一张优惠券
                couponRatio = validCommonCouponInfoList.get(0).getCouponRatio();
                couponAid = validCommonCouponInfoList.get(0).getUserCouponAID();
                couponText.setText("使用" + Double.parseDouble(couponRatio) / 10 + "折优惠券");
                couponText.setTextColor(getResources().getColor(R.color.order_coupon_text));
                if (totalPrice != null) {
                    payAmount = StringUtils.formatPrice(Double.parseDouble(totalPrice) * Double.parseDouble(couponRatio) / 100);
                    payButton.setText("确认支付" + payAmount + "元");
                }

                // The coupon row only becomes tappable once a coupon is available. It opens the
                // picker with the current coupon id and course keys, and the answer returns under
                // 1002.
                couponLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, DiscountCouponActivity.class);
                        intent.putExtra("from", "bought");
                        intent.putExtra("serviceType", "1");
                        intent.putExtra("couponAID", couponAid);
                        intent.putExtra("classGUID", classGuid);
                        intent.putExtra("teacherGUID", teacherGuid);
                        intent.putExtra("courseName", courseName);
                        startActivityForResult(intent, 1002);
                    }
                });
            }
        } else if (ApiUrls.wxpayUnpaidOrderPayAgainUrl.equals(apiUrl)) {//------------------未完成订单继续支付-----------------------
            WxOrderBean.DataBean orderBean = (WxOrderBean.DataBean) data[0];
            handleWxOrder(orderBean);
        } else if (ApiUrls.unpaidOrderPayAgainUrl.equals(apiUrl)) {
            ZfbOrderBean.DataBean orderBean = (ZfbOrderBean.DataBean) data[0];
            handleZfbOrder(orderBean);
        }
    }
}
