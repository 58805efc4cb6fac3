/*
 * Shows the details of one purchase order passed in as a serialized extra and lets the user act on
 * it. onCreate creates an IncomeRecordRequest with this activity as its Logger, reads the order,
 * fills the views by service type, and then binds the buttons. That order matters because
 * populateViews and the listeners read orderInfo and orderPresenter. The pay button sends a
 * request chosen by service type under a loading dialog; logRequestError, logInfo and logWarning
 * dismiss the dialog, show a snackbar and, on the cancel-success path, finish the screen. The
 * rebuy button opens one of three purchase screens prefilled from the order.
 */
package com.torrevan.joyshowcampus.view.activity.mine.cosumerecord;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.api.income.IncomeRecordRequest;
import com.torrevan.joyshowcampus.bean.mine.cosumerecord.UserConsumeRecordBean;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.joyshowcampus.view.activity.cloudclass.coursedetails.buy.CloudClassProductOrderActivity;
import com.torrevan.joyshowcampus.view.activity.mine.expansioncapacity.SpaceProductBuyActivity;
import com.torrevan.joyshowcampus.view.activity.mine.membercenter.MemberProductBuyActivity;
import com.torrevan.library.dialog.LoadingDialogManager;
import com.torrevan.library.helper.LogUtil;
import com.torrevan.library.helper.ToastUtil;

import okhttp3.Request;

/**
 * 类描述：交易详情
 */
public class ConsumeDetailActivity extends BaseActivity implements Logger {

    /**
     * Set on every creation, so it points at the most recently created instance, and cleared
     * when that instance is destroyed.
     */
    public static ConsumeDetailActivity instance = null;

    /**
     * Made visible only for teachingService orders, where it holds the order's date range.
     */
    private RelativeLayout dateRangeLayout;

    /**
     * Hidden for fineTalkService and examQuestionService orders; the other types leave it
     * unchanged.
     */
    private RelativeLayout episodeLayout;

    /**
     * All are looked up in populateViews before orderInfo is checked, so they are non-null even
     * when no order was passed.
     */
    private TextView priceText,
                        dateRangeText,
                        titleText,
                        durationLabel,
                        durationText,
                        payStatusText,
                        payPlatformText,
                        createTimeText,
                        orderNoText;

    /**
     * payButton sends the request chosen by service type; rebuyButton opens a purchase screen.
     */
    private Button     payButton,
                       rebuyButton;

    /**
     * Hidden when the order is paid or when its platform code is neither "1" nor "2", so the pay
     * button shows only for unpaid orders on those two platforms.
     */
    private LinearLayout payButtonContainer;

    /**
     * Read from the "baseServiceOrderInfo" intent extra; it is null when the extra is absent, and
     * populateViews then stops right after binding views.
     */
    private UserConsumeRecordBean.DataBean.BaseServiceOrderInfo orderInfo;

    /**
     * Display strings computed in populateViews from the service type; a type that matches no
     * branch leaves them unassigned.
     */
    private String goodsName, durationValue,priceValue;

    /**
     * Constructed in onCreate with this activity for both arguments; because the class implements
     * Logger, the three callbacks below are where this screen reacts to request outcomes.
     */
    private IncomeRecordRequest orderPresenter;

    /**
     * Description:加载外部传来的订单信息
     */
    private void loadOrderInfo() {
        // A missing extra gives null; an extra of some other Serializable type makes this cast
        // throw ClassCastException.
        orderInfo = (UserConsumeRecordBean.DataBean.BaseServiceOrderInfo)getIntent().getSerializableExtra("baseServiceOrderInfo");
        LogUtil.log("Test", "baseServiceOrderInfo====" + orderInfo);

        // Published only after orderInfo is assigned, so whoever reads the static reference finds
        // the order already loaded.
        instance = this;
    }

    /**
     * Description:绑定按钮方法
     */
    private void bindButtons() {
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shown before the request is sent; the Logger callbacks dismiss it.
                LoadingDialogManager.getInstance().show(context);
                RequestParams params = new RequestParams();
                // Each request carries only the order number, under "out_trade_no".
                params.put("out_trade_no", orderInfo.getOut_trade_no());
                // baseService calls requestIncomeSync and examQuestionService calls
                // requestIncomeRefresh; the other three types call their cancel methods. A type
                // matching none of the five sends nothing.
                if (orderInfo.getServiceType().equals("baseService")) {
                    orderPresenter.requestIncomeSync(params);
                } else if (orderInfo.getServiceType().equals("teachingService")) {
                    orderPresenter.requestCancelTeachingServiceOrder(params);
                }  else if(orderInfo.getServiceType().equals("fineTalkService")) {
                    orderPresenter.requestCancelFineTalkOrder(params);
                }  else if(orderInfo.getServiceType().equals("storageService")) {
                    orderPresenter.requestCancelStorageServiceOrder(params);
                }  else if(orderInfo.getServiceType().equals("examQuestionService")) {
                    orderPresenter.requestIncomeRefresh(params);
                }
            }
        });
        rebuyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // storageService goes to SpaceProductBuyActivity and any type not named below goes
               // to MemberProductBuyActivity, both tagged with from = "consumeDetail".
               // examQuestionService, fineTalkService and teachingService go to
               // CloudClassProductOrderActivity and are told apart by their mFrom value.
               if (orderInfo.getServiceType().equals("storageService")) {
                   Intent intent = new Intent(context, SpaceProductBuyActivity.class);
                    intent.putExtra("from", "consumeDetail");//从ConsumeDetailActivity进入标记
                    intent.putExtra("price", orderInfo.getTotal_fee());
                    intent.putExtra("orderStartDay", orderInfo.getOrderStartDay());
                    intent.putExtra("orderEndDay", orderInfo.getOrderEndDay());
                    intent.putExtra("payPlatform", orderInfo.getPayPlatform());
                    intent.putExtra("orderNum", orderInfo.getOut_trade_no());
                   intent.putExtra("space", orderInfo.getSpace());
                   intent.putExtra("serviceType",orderInfo.getServiceType());
                   startActivity(intent);

               } else if  (orderInfo.getServiceType().equals("examQuestionService")) {
                   Intent intent = new Intent(context, CloudClassProductOrderActivity.class);
                   intent.putExtra("mFrom", "consumePastExam");
                   intent.putExtra("serviceAID", orderInfo.getServiceAID());
                   intent.putExtra("goodsTitle", orderInfo.getTitle());
                   intent.putExtra("examCount", orderInfo.getExamCount());

                   // The exam and fine-talk rebuys pass getRealPrice as "price", while the
                   // storage, teaching and member rebuys pass getTotal_fee.
                   intent.putExtra("price", orderInfo.getRealPrice());
                   intent.putExtra("cloudUserName", orderInfo.getCloudUserName());
                   intent.putExtra("payPlatform", orderInfo.getPayPlatform());
                   intent.putExtra("out_trade_no", orderInfo.getOut_trade_no());
                   intent.putExtra("userCouponAID",orderInfo.getUserCouponAID());
                   startActivity(intent);

               } else if  (orderInfo.getServiceType().equals("fineTalkService")) {
                   Intent intent = new Intent(context, CloudClassProductOrderActivity.class);
                   intent.putExtra("mFrom", "consumeClassCareful");
                   intent.putExtra("serviceAID", orderInfo.getServiceAID());
                   intent.putExtra("goodsTitle", orderInfo.getTitle());
                   intent.putExtra("episodes", orderInfo.getEpisode());
                   intent.putExtra("price", orderInfo.getRealPrice());
                   intent.putExtra("cloudUserName", orderInfo.getCloudUserName());
                   intent.putExtra("payPlatform", orderInfo.getPayPlatform());
                   intent.putExtra("out_trade_no", orderInfo.getOut_trade_no());
                   intent.putExtra("userCouponAID",orderInfo.getUserCouponAID());
                   startActivity(intent);

               } else if  (orderInfo.getServiceType().equals("teachingService")) {
                   Intent intent = new Intent(context, CloudClassProductOrderActivity.class);
                   intent.putExtra("mFrom", "consumeLiveCourse");
                   intent.putExtra("serviceAID", orderInfo.getServiceAID());
                   intent.putExtra("goodsTitle", orderInfo.getTitle());
                   intent.putExtra("price", orderInfo.getTotal_fee());
                   intent.putExtra("cloudUserName", orderInfo.getCloudUserName());
                   intent.putExtra("serviceStartDay", orderInfo.getServiceStartDay());
                   intent.putExtra("serviceEndDay", orderInfo.getServiceEndDay());

                   // The teaching rebuy carries the most context: course, subject, duration,
                   // school, teacher and class identifiers, the bought and order date ranges, and
                   // the coupon.
                   intent.putExtra("courseName", orderInfo.getCourseName());
                   intent.putExtra("subjectName", orderInfo.getSubjectName());
                   intent.putExtra("serviceDuration", orderInfo.getServiceDuration());

                   intent.putExtra("schoolGUID",orderInfo.getSchoolGUID());
                   intent.putExtra("teacherGUID",orderInfo.getTeacherGUID());
                   intent.putExtra("classGUID",orderInfo.getClassGUID());
                   intent.putExtra("boughtStartDay",orderInfo.getBoughtStartDay());
                   intent.putExtra("boughtEndDay",orderInfo.getBoughtEndDay());
                   intent.putExtra("userCouponAID",orderInfo.getUserCouponAID());
                   intent.putExtra("orderStartDay",orderInfo.getOrderStartDay());
                   intent.putExtra("orderEndDay",orderInfo.getOrderEndDay());
                   intent.putExtra("payPlatform", orderInfo.getPayPlatform());
                   intent.putExtra("out_trade_no", orderInfo.getOut_trade_no());
                   startActivity(intent);

               }  else {
                   // Reached for baseService and any unlisted type; the order number goes under
                   // "orderNum", not under "out_trade_no" as in the cloud-class branches.
                   Intent intent = new Intent(context, MemberProductBuyActivity.class);
                   intent.putExtra("from", "consumeDetail");
                   intent.putExtra("serviceType", orderInfo.getServiceType());
                   intent.putExtra("price", orderInfo.getTotal_fee());
                   intent.putExtra("className", orderInfo.getClassName());
                   intent.putExtra("orderStartDay", orderInfo.getOrderStartDay());
                   intent.putExtra("orderEndDay", orderInfo.getOrderEndDay());
                   intent.putExtra("payPlatform", orderInfo.getPayPlatform());
                   intent.putExtra("orderNum", orderInfo.getOut_trade_no());
                   LogUtil.log("Test", "className===" + orderInfo.getClassName());
                   startActivity(intent);
              }
            }
        });

    }

    /**
     * Description:绑定控件
     */
    private void populateViews() {
        priceText = findViewById(R.id.tv_order_price);
        titleText = findViewById(R.id.tv_order_title);
        durationLabel = findViewById(R.id.tv_duration_lable);
        durationText = findViewById(R.id.tv_order_duration);
        payStatusText = findViewById(R.id.tv_pay_status);
        payPlatformText = findViewById(R.id.tv_pay_platform);
        createTimeText = findViewById(R.id.tv_create_time);
        orderNoText = findViewById(R.id.tv_order_no);
        payButton = findViewById(R.id.bt_pay);
        rebuyButton = findViewById(R.id.bt_rebuy);
        payButtonContainer = findViewById(R.id.ll_pay_btn_container);
        episodeLayout = findViewById(R.id.rl_episodes);
        dateRangeLayout = findViewById(R.id.rl_date_range);
        dateRangeText = findViewById(R.id.tv_date_range);

        // Views are bound before this check so the fields are set even without an order; with no
        // order, the layout's own text stays.
        if (orderInfo == null) {
            return;
        }
        // Each branch sets the label, goods name, duration text and price for its service type.
        // examQuestionService sets no label or duration, so those keep their layout text.
        if (orderInfo.getServiceType().equals("baseService")) {
            durationLabel.setText("购买时长");
            goodsName = orderInfo.getClassName()+"会员服务";
            priceValue = orderInfo.getTotal_fee();
            LogUtil.log("Test", "baseServiceOrderInfo.getClassName()==" + orderInfo.getClassName());
            // Month counts map to term names: "3" gives 半学期, "6" gives 一学期 and "12" gives 一学年. Any
            // other value is shown as the number plus 个月, so "9" becomes "9个月".
            if (orderInfo.getServiceDuration() != null && orderInfo.getServiceDuration().equals("3")) {
                durationValue = "半学期" ;
            } else if (orderInfo.getServiceDuration() != null && orderInfo.getServiceDuration().equals("6")) {
                durationValue = "一学期" ;
            } else if(orderInfo.getServiceDuration() != null && orderInfo.getServiceDuration().equals("12")) {
                durationValue = "一学年" ;
            } else {
                durationValue = orderInfo.getServiceDuration() + "个月" ;
            }

        } else if (orderInfo.getServiceType().equals("teachingService")) {
            durationLabel.setText("购买时长");
            // Joins the start and end day strings with 至 and reveals the date row for this type
            // only.
            dateRangeText.setText(orderInfo.getOrderStartDay() + "至" + orderInfo.getOrderEndDay());
            dateRangeLayout.setVisibility(View.VISIBLE);
            goodsName = orderInfo.getTitle();
            durationValue = orderInfo.getServiceDuration() + "个月";
            priceValue = orderInfo.getTotal_fee();
        } else if(orderInfo.getServiceType().equals("fineTalkService")) {
            episodeLayout.setVisibility(View.GONE);
            durationLabel.setText("视频数量");
            goodsName = orderInfo.getTitle();
            // An episode count of 10 displays as "10次课".
            durationValue = orderInfo.getEpisode() + "次课";
            priceValue = orderInfo.getTotal_fee();
        } else if(orderInfo.getServiceType().equals("storageService")) {
            durationLabel.setText("购买容量");
            goodsName = "购买存储空间";
            // A space of 5 displays as "5G(容量)".
            durationValue = orderInfo.getSpace()+"G(容量)";
            priceValue = orderInfo.getTotal_fee();
        } else if  (orderInfo.getServiceType().equals("examQuestionService")) {
            episodeLayout.setVisibility(View.GONE);
            goodsName = orderInfo.getTitle();
            priceValue = orderInfo.getTotal_fee();
        }

        durationText.setText(durationValue);
        titleText.setText(goodsName);

        // Only trade status "0" counts as unpaid; any other value is treated as paid and hides the
        // pay area.
        if (orderInfo.getTrade_status().equals("0")) {   //判断是否已完成支付
            payStatusText.setText("未支付");
        } else {
            payStatusText.setText("已支付");
            payButtonContainer.setVisibility(View.GONE);
        }

        LogUtil.log("Test", "baseServiceOrderInfo.getPayPlatform()==" + orderInfo.getPayPlatform());
        // Platform codes "1" and "2" get their own labels. Every other code falls into the third
        // label and also hides the pay area, even for an unpaid order.
        if (orderInfo.getPayPlatform().equals("1")) {
            payPlatformText.setText("支付宝");
        } else if(orderInfo.getPayPlatform().equals("2")) {
            payPlatformText.setText("微信");
        } else {
            payPlatformText.setText("苹果内购");
            payButtonContainer.setVisibility(View.GONE);//苹果内购不显示支付按钮
        }

        createTimeText.setText(orderInfo.getCreateTime());
        orderNoText.setText(orderInfo.getOut_trade_no());
        // The price is prefixed with the currency sign and a space, so "30" shows as "¥ 30".
        priceText.setText("¥ " + priceValue);

    }

    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);
        getLayoutInflater().inflate(R.layout.toolbar_just_show_title_and_back_button_layout, toolbar);
        TextView title = toolbar.findViewById(R.id.title);
        title.setText("交易详情");
        RelativeLayout returnButton = findViewById(R.id.relativelayout_return);
        returnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Only the title and back button of the inflated toolbar layout stay in use; its edit
        // button is hidden.
        RelativeLayout editButton = toolbar.findViewById(R.id.relativelayout_edit);
        editButton.setVisibility(View.GONE);
    }


    @Override
    public boolean useToolbar() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout comes first so the views exist. The presenter is created before any click can
        // use it, and the order is loaded before populateViews and bindButtons read it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consume_detail);
        orderPresenter = new IncomeRecordRequest(this, this);
        loadOrderInfo();
        populateViews();
        bindButtons();
    }

    @Override
    public void onDestroy() {
        // The identity check keeps an older instance's late destruction from clearing the
        // reference a newer instance has set.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }


    /**
     * Description:接口请求错误
     */
    @Override
    public void logRequestError(String s, Request request, Exception e, Object... objects) {
        // Only the cancel endpoints are handled; callbacks for any other URL are ignored.
        if (ApiUrls.cancelBaseServiceOrderUrl.equals(s)) {
            // Each handled URL gets the same treatment: the loading dialog is dismissed and the
            // library's HTTP error string is shown.
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbarRes(context, com.torrevan.library.R.string.error_http);
        } else if (ApiUrls.cancelTeachingServiceOrderUrl.equals(s)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbarRes(context, com.torrevan.library.R.string.error_http);
        } else if(ApiUrls.cancelFineTalkOrderUrl.equals(s)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbarRes(context, com.torrevan.library.R.string.error_http);
        } else if(ApiUrls.cancelStorageServiceOrderUrl.equals(s)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbarRes(context, com.torrevan.library.R.string.error_http);
        }  else if(ApiUrls.cancelExamQuestionServiceOrderUrl.equals(s)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbarRes(context, com.torrevan.library.R.string.error_http);
        }
    }

    /**
     * Description:接口请求返回
     */
    @Override
    public void logInfo(String s, String s1, Object... objects) {
        // Dismisses the dialog for any URL, then shows the returned text s1 only for the five
        // cancel URLs.
        LoadingDialogManager.getInstance().dismiss();
        if (ApiUrls.cancelBaseServiceOrderUrl.equals(s)) {
            ToastUtil.makeSnackbar(context, s1);
        } else if(ApiUrls.cancelTeachingServiceOrderUrl.equals(s)) {
            ToastUtil.makeSnackbar(context, s1);
        } else if(ApiUrls.cancelFineTalkOrderUrl.equals(s)) {
            ToastUtil.makeSnackbar(context, s1);
        } else if(ApiUrls.cancelStorageServiceOrderUrl.equals(s)) {
            ToastUtil.makeSnackbar(context, s1);
        } else if(ApiUrls.cancelExamQuestionServiceOrderUrl.equals(s)) {
            ToastUtil.makeSnackbar(context, s1);
        }
    }

    /**
     * Description:接口请求成功
     */
    @Override
    public void logWarning(String s, String s1, Object... objects) {
        // For a cancel URL, the cancellation is confirmed and the screen closes; for any other URL
        // only the dialog is dismissed.
        LoadingDialogManager.getInstance().dismiss();
        if (ApiUrls.cancelBaseServiceOrderUrl.equals(s)) {
            ToastUtil.makeSnackbar(context, "取消订单成功");
            finish();
        }  else if(ApiUrls.cancelTeachingServiceOrderUrl.equals(s)) {
            ToastUtil.makeSnackbar(context, "取消订单成功");
            finish();
        } else if(ApiUrls.cancelFineTalkOrderUrl.equals(s)) {
            ToastUtil.makeSnackbar(context, "取消订单成功");
            finish();
        } else if(ApiUrls.cancelStorageServiceOrderUrl.equals(s)) {
            ToastUtil.makeSnackbar(context, "取消订单成功");
            finish();
        } else if(ApiUrls.cancelExamQuestionServiceOrderUrl.equals(s)) {
            ToastUtil.makeSnackbar(context, "取消订单成功");
            finish();
        }
    }

}
