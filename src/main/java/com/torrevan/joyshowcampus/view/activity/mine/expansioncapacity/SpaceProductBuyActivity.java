/*
 * Confirms and pays for a storage space purchase, either as a new order or as a second payment
 * attempt on an existing unpaid order. onCreate binds the views, reads the intent extras chosen by
 * the "from" extra, and then wires the click handlers. The pay button builds request parameters
 * for the selected platform and passes them to PayRequest, which reports back through the
 * RequestListener methods. logWarning receives the created order, keyed by request URL, and starts
 * the WeChat or Alipay payment, while each failure path shown re-enables the pay button that the
 * click disabled.
 */
package com.torrevan.joyshowcampus.view.activity.mine.expansioncapacity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.pay.WxOrderBean;
import com.torrevan.joyshowcampus.bean.pay.ZfbOrderBean;
import com.torrevan.joyshowcampus.engine.AppHelper;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.RequestListener;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.presenter.mine.pay.PayRequest;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.joyshowcampus.view.activity.common.webview.WebViewActivity;
import com.torrevan.library.helper.CollectionUtils;
import com.torrevan.library.helper.DateUtils;
import com.torrevan.library.helper.Logger;
import com.torrevan.library.helper.StringUtils;
import com.torrevan.library.helper.ToastUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

import okhttp3.Request;

public class SpaceProductBuyActivity extends BaseActivity implements RequestListener {
    public static SpaceProductBuyActivity instance=null;

    private String spaceSize;
    private String price;
    /**
     * Set only for a new order ("orderSpace") and sent as serviceAID.
     */
    private String serviceAid;
    private PayRequest orderPresenter;
    private ZfbOrderBean.DataBean zfbOrder;
    private WxOrderBean.DataBean wxOrder;
    /**
     * Only "orderSpace" (new order) and "consumeDetail" (paying an existing order) are handled by
     * initOrderInfo and the submit methods.
     */
    private String fromSource;//跳转来源标识
    private String startDay;
    private String endDay;
    /**
     * "1" means Alipay and "2" means WeChat, as set by the row click handlers; for a new order it
     * stays null until a row is tapped.
     */
    private String payPlatform;//支付平台
    private String serviceType;
    /**
     * Set only for "consumeDetail" and sent as out_trade_no when paying an existing order again.
     */
    private String orderNum;

    private TextView spaceText;
    private TextView priceText;
    private ImageView firstPayIcon;
    private ImageView secondPayIcon;
    private RelativeLayout firstPayLayout;
    private RelativeLayout secondPayLayout;
    private CheckBox agreementCheckBox;
    private TextView purchaseTermsLink;
    private Button payButton;
    private TextView dateRangeText;
    /**
     * Decides both the checked icon and which submit method the pay button calls; it starts false,
     * so the Alipay path is the default.
     */
    private boolean wechatSelected=false;//微信支付是否被选中

    private IWXAPI wxApi = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_space_product_buy);
        // Created before views are bound because the pay button's install check and payByWechat
        // both use it.
        wxApi = WXAPIFactory.createWXAPI(context, null);
        wxApi.registerApp("YOUR_WX_APP_ID");
        // This activity is both the context and the listener, so PayRequest's results arrive in
        // the log methods below.
        orderPresenter = new PayRequest(this,this);
        // The static field holds the most recently created instance of this activity until it is destroyed.
        instance=this;

        bindViews();
        initOrderInfo();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only when it still points here, so destroying an older
        // instance after a newer one was created leaves the newer reference in place.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * 获取订单信息
     */
    private void initOrderInfo() {
        // Both branches fill price and spaceSize, which the display code at the end of this method
        // needs.
        fromSource = getIntent().getStringExtra("from");
        if (fromSource.equals("orderSpace")){
            // The service list is read here only so it can be logged.
            List storageServiceList= (List) getIntent().getExtras().getSerializable("storageServiceList");
            spaceSize = getIntent().getStringExtra("space");
            price = getIntent().getStringExtra("price");
            serviceAid = getIntent().getStringExtra("serviceAID");

            Logger.debug("Test","storageServiceList==="+storageServiceList);
            Logger.debug("Test","space==="+spaceSize);
            Logger.debug("Test","price==="+price);

            // The range starts today, and endDay is today passed through shiftDate with -364 days,
            // in the same yyyy-MM-dd format that the display step parses again.
            String nowTime = DateUtils.getCurrentDate("yyyy-MM-dd");
            String endTime =DateUtils.shiftDate(nowTime,-364,"yyyy-MM-dd");

            startDay = nowTime;
            endDay = endTime;

            Logger.debug("Test","presentTime==="+nowTime);
            Logger.debug("Test","endTime==="+endTime);

        }else if (fromSource.equals("consumeDetail")){
            price = getIntent().getStringExtra("price");
            spaceSize = getIntent().getStringExtra("space");
            // For an existing order, the date range comes from that order's own start and end
            // extras instead of today's date.
            startDay = getIntent().getStringExtra("orderStartDay");
            endDay = getIntent().getStringExtra("orderEndDay");
            endDay= getIntent().getStringExtra("orderEndDay");
            payPlatform = getIntent().getStringExtra("payPlatform");
            serviceType = getIntent().getStringExtra("serviceType");
            orderNum = getIntent().getStringExtra("orderNum");

            // Preselects the original order's platform and disables the other row, so its click
            // handler does not run: "1" disables the first (WeChat) row and checks the second
            // (Alipay) row, and "2" does the reverse. Any other value keeps the default state.
            if (payPlatform.equals("1")){
                firstPayLayout.setEnabled(false);
                wechatSelected=false;
                secondPayIcon.setImageResource(R.drawable.icon_checked);
                firstPayIcon.setImageResource(R.drawable.icon_unchecked);
            }else if (payPlatform.equals("2")){
                secondPayLayout.setEnabled(false);
                wechatSelected=true;
                secondPayIcon.setImageResource(R.drawable.icon_unchecked);
                firstPayIcon.setImageResource(R.drawable.icon_checked);
            }
        }

        // Views must already be bound, which is why onCreate calls bindViews first. The price
        // extra must parse as a double. The date range set after this line shows the day after
        // endDay (shiftDate counts backwards).
        spaceText.setText(spaceSize + "GB");
        priceText.setText(price + "元");
        // The label shows the raw price string, while the button formats the parsed value; for
        // example "12.5" becomes 12.5 before StringUtils.formatPrice is applied.
        payButton.setText("确认支付" + StringUtils.formatPrice(Double.parseDouble(price)) + "元");
        //日期范围
        dateRangeText.setText(startDay + " 至 " + DateUtils.shiftDate(endDay, -1, "yyyy-MM-dd"));

    }

    /**
     * 添加监听
     */
    private void bindListeners() {
        // Tapping the WeChat row acts only while Alipay is current. It flips the flag, swaps the
        // two icons and records "2".
        firstPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!wechatSelected){
                    wechatSelected=true;
                    firstPayIcon.setImageResource(R.drawable.icon_checked);
                    secondPayIcon.setImageResource(R.drawable.icon_unchecked);
                    payPlatform = "2";//微信
                }
            }
        });

        // Mirrors the WeChat row: it acts only while WeChat is current and records "1".
        secondPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wechatSelected){
                    wechatSelected=false;
                    firstPayIcon.setImageResource(R.drawable.icon_unchecked);
                    secondPayIcon.setImageResource(R.drawable.icon_checked);
                    payPlatform = "1";//支付宝
                }
            }
        });

        // Shows the purchase terms page in WebViewActivity, passed through the URL and TITLE
        // extras.
        purchaseTermsLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(context, WebViewActivity.class);
                it.putExtra("URL", ApiUrls.videoPurchaseItemUrl);
                it.putExtra("TITLE", "购买条款");
                startActivity(it);
            }
        });
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before any check so that repeated taps cannot submit twice. Each branch
                // that sends no request turns it back on, and request outcomes re-enable it in the
                // listener methods.
                payButton.setEnabled(false);
                if (agreementCheckBox.isChecked()) {
                    if (wechatSelected) {
                        // WeChat is refused when AppHelper reports that the client is not
                        // installed; the Alipay branch has no such check.
                        if (AppHelper.isWeChatInstalled(wxApi)) {
                            submitWxOrder();
                            Logger.debug("Test","33333333333");
                        } else {
                            ToastUtil.makeSnackbar(context, "未安装微信客户端");
                            payButton.setEnabled(true);
                        }
                    } else {
                        submitAlipayOrder();
                        Logger.debug("Test","444444444444");
                    }

                } else {
                    ToastUtil.makeSnackbar(context, "未同意视频购买条款");
                    payButton.setEnabled(true);
                }
            }
        });
    }

    /**
     * 绑定视图
     */
    private void bindViews() {
        // The first pay views are bound to the WeChat ids and the second pay views to the Alipay
        // ids; the row handlers and initOrderInfo rely on this pairing.
        spaceText = findViewById(R.id.nameText);
        priceText = findViewById(R.id.priceText);
        firstPayIcon = findViewById(R.id.wxIcon);
        secondPayIcon = findViewById(R.id.aliIcon);
        firstPayLayout = findViewById(R.id.wxPayLayout);
        secondPayLayout = findViewById(R.id.aliPayLayout);
        agreementCheckBox = findViewById(R.id.checkBox);
        purchaseTermsLink = findViewById(R.id.purchaseTermsText);
        payButton = findViewById(R.id.payButton);
        dateRangeText = findViewById(R.id.dateRangeText);
    }

    /**
     * 提交微信订单
     */
    private void submitWxOrder() {
        // A new order sends the user GUID, school id, platform "2", amount and service id to
        // getWxOrder. A repayment sends only the existing order number and amount to
        // createWxPayment. In both cases the response reaches logWarning with its URL as TAG.
        if (fromSource.equals("orderSpace")){
            RequestParams params = new RequestParams();
            params.put("cloudUserGUID", UserInfoCache.getLoginInfo().getCloudUserGUID());
            params.put("schoolGUID", UserInfoCache.getCurRoleInfo().getSchoolId());
            params.put("payPlatform", "2");
            params.put("total_fee", price);
            params.put("serviceAID", serviceAid);

            orderPresenter.getWxOrder(params);
        }else if (fromSource.equals("consumeDetail")){
            RequestParams params = new RequestParams();
            params.put("out_trade_no", orderNum);
            params.put("total_fee", price);
            orderPresenter.createWxPayment(params);
        }
    }

    /**
     * 提交支付宝订单
     * 用支付宝支付
     */
    private void submitAlipayOrder() {
        // Split the same way as the WeChat path, but with platform "1", and a repayment also sends
        // serviceType.
        if (fromSource.equals("orderSpace")){
            RequestParams params = new RequestParams();
            params.put("cloudUserGUID", UserInfoCache.getLoginInfo().getCloudUserGUID());
            params.put("schoolGUID", UserInfoCache.getCurRoleInfo().getSchoolId());
            params.put("payPlatform", "1");
            params.put("total_fee", price);
            params.put("serviceAID", serviceAid);

            orderPresenter.getZfbOrder(params);
        }else if (fromSource.equals("consumeDetail")){
            RequestParams params = new RequestParams();
            params.put("out_trade_no", orderNum);
            params.put("total_fee", price);
            params.put("serviceType", serviceType);
            orderPresenter.createZfbPayment(params);
        }
    }

    @Override
    public boolean useToolbar() {
        return true;
    }

    /**
     * Fills the toolbar with the title bar layout after the base class clears it. Back finishes
     * the activity, and the confirm area is hidden.
     */
    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);
        getLayoutInflater().inflate(R.layout.activity_simple_title_sub_operation_bar, toolbar);
        ((TextView)toolbar.findViewById(R.id.title)).setText("确认升级");
        ((RelativeLayout) toolbar.findViewById(R.id.backLayout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((RelativeLayout)toolbar.findViewById(R.id.confirmLayout)).setVisibility(View.GONE);
    }

    /**
     * A failed request shows the generic error and re-enables the pay button, so the user can try
     * again.
     */
    @Override
    public void logRequestError(String TAG, Request request, Exception e, Object... objects) {
        ToastUtil.makeSnackbarRes(context, R.string.error_request_failed);
        payButton.setEnabled(true);
    }

    /**
     * An info result only re-enables the pay button.
     */
    @Override
    public void logInfo(String TAG, String msg, Object... objects) {
        payButton.setEnabled(true);
    }

    /**
     * The order data reaches this method with the request URL as TAG and the order bean in
     * bean[0]. Each platform matches both its new-order URL and its pay-again URL, and other TAGs
     * are ignored.
     */
    @Override
    public void logWarning(String TAG, String resultData, Object... bean) {
        //微信支付宝
        if (ApiUrls.wxpayCreateStorageServiceOrderUrl.equals(TAG) || ApiUrls.wxpayUnpaidOrderPayAgainUrl.equals(TAG)) {//微信
            wxOrder = (WxOrderBean.DataBean) bean[0];
            // Order data reported as empty means no order was created, so the user is asked to
            // retry and the button is re-enabled. Otherwise the order, wxApi and button go to
            // payByWechat.
            if (!CollectionUtils.isEmpty(wxOrder)) {
                orderPresenter.payByWechat(wxOrder, wxApi,payButton);
            } else {
                ToastUtil.makeSnackbar(context, "创建订单失败，请稍后再试");
                payButton.setEnabled(true);
            }
        } else if (ApiUrls.createStorageServiceOrderUrl.equals(TAG) || ApiUrls.unpaidOrderPayAgainUrl.equals(TAG)){// 支付宝
            zfbOrder = (ZfbOrderBean.DataBean) bean[0];
            // Same check as the WeChat branch; a non-empty order goes to payByAlipay together with
            // the base handler and the context.
            if (!CollectionUtils.isEmpty(zfbOrder)) {
                orderPresenter.payByAlipay(zfbOrder, handler, context, payButton);
            } else {
                payButton.setEnabled(true);
                ToastUtil.makeSnackbar(context, "创建订单失败，请稍后再试");
            }
        }


    }
}
