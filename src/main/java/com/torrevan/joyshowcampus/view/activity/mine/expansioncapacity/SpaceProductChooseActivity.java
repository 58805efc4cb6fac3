/*
 * Shows four storage expansion plans, lets the user pick one and passes the choice to
 * SpaceProductBuyActivity. onCreate binds the views and reads the order status, used space and
 * order space from the launching intent. For status 2 or 3 it shows the current order's space and
 * period, then requests the storage service list through PayRequest with this activity as
 * callback. The reply arrives in logWarning, which stores the list, enables the purchase button,
 * attaches click handlers to the first plan up to the highest purchasable one, greys the rest,
 * fills the plan texts and preselects plan one. The default selection and plan clicks write the
 * selectedSpace, selectedDiscountPrice, selectedServiceId and selectedRealPrice fields that the
 * button forwards, and entries 0 to 3 of the list map to plans one to four.
 */
package com.torrevan.joyshowcampus.view.activity.mine.expansioncapacity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.mine.expansioncapacity.StorageServiceInfoBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.RequestCallback;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.presenter.mine.pay.PayRequest;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.library.helper.DateUtils;
import com.torrevan.library.helper.Logger;
import com.torrevan.library.helper.StringUtils;
import com.torrevan.library.helper.ToastUtil;

import java.io.Serializable;
import java.util.List;

import okhttp3.Request;

/**
 * 扩容-选择商品的页面
 */
public class SpaceProductChooseActivity extends BaseActivity implements RequestCallback {

    /**
     * Disabled in bindPurchaseButton and enabled only when logWarning receives the storage service
     * list; logInfo and logRequestError never enable it.
     */
    private Button purchaseButton;
    private RelativeLayout firstPlanLayout;
    private RelativeLayout secondPlanLayout;
    private RelativeLayout thirdPlanLayout;
    private RelativeLayout fourthPlanLayout;
    private TextView firstSpaceText;
    private TextView firstDiscountText;
    private TextView firstOriginalPriceText;
    private TextView firstPriceText;
    private TextView secondSpaceText;
    private TextView secondDiscountText;
    private TextView secondOriginalPriceText;
    private TextView secondPriceText;
    /**
     * Shows the third plan's space (entry 2); the third plan's click handler copies its text into
     * selectedSpaceText.
     */
    private TextView thirdSpaceText2;
    private TextView thirdDiscountText;
    private TextView thirdOriginalPriceText;
    private TextView thirdPriceText;
    /**
     * Shows the fourth plan's space (entry 3); logWarning fills it, the fourth plan's handler
     * copies it, and applyPurchaseStates greys it when plan four is not selectable.
     */
    private TextView thirdSpaceText;
    private TextView fourthDiscountText;

    private TextView fourthOriginalPriceText;
    private TextView fourthPriceText;
    private TextView totalPriceText;
    private RelativeLayout orderInfoLayout;
    private TextView orderInfoLabel;
    private TextView remainderPriceText;
    /**
     * Assigned in clearToolbar rather than bindViews because it is looked up inside the inflated
     * toolbar.
     */
    private TextView titleText;
    private RelativeLayout orderStatusLayout;
    private RelativeLayout orderSpaceLayout;
    private RelativeLayout orderPeriodLayout;
    private TextView orderSpaceText;
    private TextView selectedSpaceText;
    private TextView periodText;
    /**
     * Null until logWarning stores the reply; applyPurchaseStates, the plan handlers and the
     * purchase button together read indices 0 to 3, so the list must hold at least four entries.
     */
    private List<StorageServiceInfoBean.DataBean> storageServiceList;
    /**
     * Read from the "orderStatus" extra with 1 as default; 2 and 3 show the current order block
     * and the remainder, 2 also shows the status row and renewal title, and 1 makes the default
     * selection use the discount price as its real price.
     */
    private int orderStatus;//订单状态
    private String orderSpace;//订单空间大小
    private String usedSpaceStr;//已用的空间
    /**
     * Set in loadOrderData and cleared in onDestroy only while it still points at this activity.
     */
    public static SpaceProductChooseActivity instance;//当前页面的静态实例
    /**
     * Parsed from usedSpaceStr; in this class it is only written to the debug log.
     */
    private double usedSpaceValue;//已用的空间的数值
    private String selectedSpace;//选中的可购买的空间大小
    private String selectedDiscountPrice;//选中的优惠价格
    /**
     * The selected entry's discount price minus its real price; computed on each plan click and,
     * for status 2 or 3, for entry 0 in logWarning.
     */
    private double remainderPrice;//余额（差价）
    /**
     * Forwarded to the buy screen as the "serviceAID" extra.
     */
    private String selectedServiceId;//选中的服务的id

    /**
     * Forwarded as the amount to pay after formatPrice; with status 1 the default selection holds
     * entry 0's discount price, while a plan click stores the entry's realPrice.
     */
    private String selectedRealPrice;//选中的实际价格

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_space_product_choose);
        //绑定控件
        bindViews();
        //获取订单状态、已用空间及订单信息，并请求存储产品信息
        loadOrderData();
        //绑定[购买按钮]的监听
        bindPurchaseButton();

    }

    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);
        // Inflates the shared toolbar layout, sets the expansion title, makes the back button
        // finish the activity and hides the right button. loadOrderData retitles the page for
        // status 2 through titleText, so this must have run before then.
        getLayoutInflater().inflate(R.layout.toolbar, toolbar);
        titleText = toolbar.findViewById(R.id.title);
        titleText.setText(R.string.expansion_capacity);
        RelativeLayout backBtn = toolbar.findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RelativeLayout rightBtn = toolbar.findViewById(R.id.right_btn);
        rightBtn.setVisibility(View.GONE);
    }

    @Override
    public boolean useToolbar() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // The identity check stops an older activity's destruction from clearing a newer instance
        // that loadOrderData has already stored.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * 获取订单状态、已用空间及订单信息，并请求存储产品信息
     */
    private void loadOrderData(){
        // usedSpaceStr must be a numeric string: Double.parseDouble throws NullPointerException
        // when the extra is absent and NumberFormatException when it is not a number, which aborts
        // onCreate.
        instance = this;
        //获取订单状态
        orderStatus = getIntent().getIntExtra("orderStatus",1);
        //获取用户当前使用了的空间大小
        usedSpaceStr = getIntent().getStringExtra("usedSpaceStr");
        //用户当前使用了的空间大小
        usedSpaceValue = Double.parseDouble(usedSpaceStr);
        //订单状态为2或3时显示订单信息
        if(orderStatus ==2||orderStatus ==3){
            //订单空间大小
            orderSpace = getIntent().getStringExtra("orderSpace");
            Logger.debug("Test","orderSpace==="+orderSpace);
            //将订单信息的ui显示出来
            orderInfoLayout.setVisibility(View.VISIBLE);
            orderInfoLabel.setVisibility(View.VISIBLE);
            //订单状态为2时显示订单状态布局并修改标题
            if(orderStatus ==2){
                orderStatusLayout.setVisibility(View.VISIBLE);
                titleText.setText(R.string.renew_success);
            }
            //设置订单空间大小
            orderSpaceLayout.setVisibility(View.VISIBLE);
            //设置订单周期
            orderPeriodLayout.setVisibility(View.VISIBLE);
            // The space is shown as received with a GB suffix, e.g. "50" becomes "50GB".
            orderSpaceText.setText(orderSpace+"GB");
            //设置订单周期
            String currentTime = DateUtils.getCurrentDate("yyyy-MM-dd");
            // shiftDate counts backwards, so -365 days puts the second date one year after the first.
            String pastTime = DateUtils.shiftDate(currentTime,-365,"yyyy-MM-dd");
            // The period reads today's date, then 至, then the shifted date, both in yyyy-MM-dd.
            periodText.setText(currentTime+"至"+pastTime);
        }
        // Only the storage service request is sent here. Its reply in logWarning fills the
        // four plans and enables purchasing.
        PayRequest payRequest = new PayRequest(this, this);
        RequestParams params = new RequestParams();
        // Both IDs come from the current role in UserInfoCache; because this activity is passed as
        // callback, the reply or failure comes back through its logWarning, logInfo or
        // logRequestError.
        params.put("schoolGUID", UserInfoCache.getCurRoleInfo().getSchoolId());
        params.put("teacherGUID", UserInfoCache.getCurRoleInfo().getUserGUID());
        payRequest.getStorageServiceInfo(params);
    }

    /**
     * 绑定[购买按钮]的监听
     */
    private void bindPurchaseButton() {
        // Disabled until logWarning stores storageServiceList, because the listener reads
        // its first entry and would throw NullPointerException before then.
        purchaseButton.setEnabled(false);
        // Whether the buy screen opens depends on entry 0's flag alone, not on the highlighted
        // plan; otherwise a toast says the maximum has already been bought.
        purchaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否可以购买，字段isAbleToPurchase值为"1"为可购买
                if(storageServiceList.get(0).getIsAbleToPurchase().equals("1")){
                    Intent intent = new Intent(context, SpaceProductBuyActivity.class);
                    Bundle bundle = new Bundle();  //创建Bundle对象

                    // The whole list travels as a Serializable bundle extra, so the list object
                    // delivered by the request must implement Serializable or the cast throws
                    // ClassCastException.
                    bundle.putSerializable("storageServiceList", (Serializable) storageServiceList);  //装入数据
                    intent.putExtras(bundle);   //将Bundle对象装入Intent

                    // Besides the constant "orderSpace" under "from", the extras carry the current
                    // selection, which is entry 0 until a plan is clicked.
                    intent.putExtra("from","orderSpace");
                    intent.putExtra("space",selectedSpace);
                    // selectedRealPrice is parsed before formatting, so a non-numeric value throws
                    // NumberFormatException at click time.
                    intent.putExtra("price",StringUtils.formatPrice(Double.parseDouble(selectedRealPrice)));//设置实际需要支付的的金额
                    intent.putExtra("serviceAID",selectedServiceId);
                    Logger.debug("Test","storageServiceList=="+storageServiceList.toString());
                    Logger.debug("Test","space=="+selectedSpace);
                    Logger.debug("Test","price=="+selectedRealPrice);
                    startActivity(intent);
                }
                else {
                    ToastUtil.showShortToast(context,"已经购买到最大，无需继续购买");
                }
            }
        });
    }

    /**
     * 设置第四个计划布局的点击
     */
    private void setFourthPlanClick() {
        // Plan four reads entry 3. Its space text comes from thirdSpaceText, which
        // logWarning fills with entry 3's space.
        fourthPlanLayout.setOnClickListener(new View.OnClickListener() {
            // Attached only when entry 3's flag is "1"; otherwise clicks on this layout do
            // nothing.
            @Override
            public void onClick(View v) {
                //设置选中计划相关的变量值，便于之后传递到详细购买页
                selectedSpace=storageServiceList.get(3).getSpace();
                selectedDiscountPrice=storageServiceList.get(3).getDiscountPrice();
                selectedServiceId=storageServiceList.get(3).getServiceAID();
                selectedRealPrice = storageServiceList.get(3).getRealPrice();
                //先将所有的布局重置为白色
                resetPlanBackgrounds();
                //再将选中的设置为灰色
                v.setBackgroundColor(0xffe7e7e7);
                //显示选中的总价格
                totalPriceText.setText(StringUtils.formatPrice(Double.parseDouble(selectedRealPrice))+"元");
                //显示选中的空间大小
                selectedSpaceText.setText(thirdSpaceText.getText());
                //计算余额（选中的差价）
                remainderPrice = Double.parseDouble(selectedDiscountPrice)-Double.parseDouble(selectedRealPrice);
                //显示余额（差价）
                remainderPriceText.setText("\u00A5"+StringUtils.formatPrice(remainderPrice));
            }
        });
    }

    /**
     * 设置第一个计划布局的点击
     */
    private void setFirstPlanClick() {
        // Each plan handler stores its entry's fields, highlights only the clicked layout and
        // recomputes remainderPrice as discountPrice minus realPrice, e.g. 100 and 60 give 40.
        // Every handler also redraws remainderPriceText.
        firstPlanLayout.setOnClickListener(new View.OnClickListener() {
            // Attached whenever any entry's flag is "1", since every branch of the ladder in
            // applyPurchaseStates that finds one includes plan one.
            @Override
            public void onClick(View v) {
                //设置选中计划相关的变量值，便于之后传递到详细购买页
                selectedSpace=storageServiceList.get(0).getSpace();
                selectedDiscountPrice=storageServiceList.get(0).getDiscountPrice();
                selectedServiceId=storageServiceList.get(0).getServiceAID();
                // realPrice is stored unchanged even for status 1, unlike the default selection in
                // applyPurchaseStates, so the amount forwarded after clicking plan one can differ
                // from the unclicked default.
                selectedRealPrice = storageServiceList.get(0).getRealPrice();
                //先将所有的布局重置为白色
                resetPlanBackgrounds();
                //再将选中的设置为灰色
                v.setBackgroundColor(0xffe7e7e7);
                //显示选中的总价格
                totalPriceText.setText(StringUtils.formatPrice(Double.parseDouble(selectedRealPrice))+"元");
                //显示选中的空间大小
                selectedSpaceText.setText(firstSpaceText.getText());
                //计算余额（选中的差价）
                remainderPrice = Double.parseDouble(selectedDiscountPrice)-Double.parseDouble(selectedRealPrice);
                //显示余额（差价）
                remainderPriceText.setText("\u00A5"+StringUtils.formatPrice(remainderPrice));
            }
        });
    }

    /**
     * 设置第三个计划布局的点击
     */
    private void setThirdPlanClick() {
        // Attached when entry 3 or entry 2 has the flag "1"; it copies thirdSpaceText2, which
        // holds entry 2's space.
        thirdPlanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //设置选中计划相关的变量值，便于之后传递到详细购买页
                selectedSpace=storageServiceList.get(2).getSpace();
                selectedDiscountPrice=storageServiceList.get(2).getDiscountPrice();
                selectedServiceId=storageServiceList.get(2).getServiceAID();
                selectedRealPrice = storageServiceList.get(2).getRealPrice();
                //先将所有的布局重置为白色
                resetPlanBackgrounds();
                //再将选中的设置为灰色
                v.setBackgroundColor(0xffe7e7e7);
                //显示选中的总价格
                totalPriceText.setText(StringUtils.formatPrice(Double.parseDouble(selectedRealPrice))+"元");
                //显示选中的空间大小
                selectedSpaceText.setText(thirdSpaceText2.getText());
                //计算余额（选中的差价）
                remainderPrice = Double.parseDouble(selectedDiscountPrice)-Double.parseDouble(selectedRealPrice);
                //显示余额（差价）
                remainderPriceText.setText("\u00A5"+StringUtils.formatPrice(remainderPrice));
            }
        });
    }

    /**
     * 设置第二个计划布局的点击
     */
    private void setSecondPlanClick() {
        // Attached when the highest entry flagged "1", searched from entry 3 down, is entry 1 or
        // above; it copies secondSpaceText, which holds entry 1's space.
        secondPlanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //设置选中计划相关的变量值，便于之后传递到详细购买页
                selectedSpace=storageServiceList.get(1).getSpace();
                selectedDiscountPrice=storageServiceList.get(1).getDiscountPrice();
                selectedServiceId=storageServiceList.get(1).getServiceAID();
                selectedRealPrice = storageServiceList.get(1).getRealPrice();
                //先将所有的布局重置为白色
                resetPlanBackgrounds();
                //再将选中的设置为灰色
                v.setBackgroundColor(0xffe7e7e7);
                //显示选中的总价格
                totalPriceText.setText(StringUtils.formatPrice(Double.parseDouble(selectedRealPrice))+"元");
                //显示选中的空间大小
                selectedSpaceText.setText(secondSpaceText.getText());
                //计算余额（选中的差价）
                remainderPrice = Double.parseDouble(selectedDiscountPrice)-Double.parseDouble(selectedRealPrice);
                //显示余额（差价）
                remainderPriceText.setText("\u00A5"+StringUtils.formatPrice(remainderPrice));
            }
        });
    }

    /**
     * 先将所有的布局重置为白色
     */
    private void resetPlanBackgrounds() {
        // Paints all four layouts white so that, once the caller greys the clicked one with
        // 0xffe7e7e7, exactly one plan looks selected; logWarning uses the same grey to preselect
        // plan one.
        firstPlanLayout.setBackgroundColor(0xffffffff);
        secondPlanLayout.setBackgroundColor(0xffffffff);
        thirdPlanLayout.setBackgroundColor(0xffffffff);
        fourthPlanLayout.setBackgroundColor(0xffffffff);
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        // Must run before loadOrderData and bindPurchaseButton, which write to these fields;
        // findViewById returns null for an id missing from the layout.
        purchaseButton = findViewById(R.id.btn_purchase);

        firstPlanLayout = findViewById(R.id.rl_first_plan);
        secondPlanLayout = findViewById(R.id.rl_second_plan);
        thirdPlanLayout = findViewById(R.id.rl_third_plan);
        fourthPlanLayout = findViewById(R.id.rl_fourth_plan);

        firstSpaceText = findViewById(R.id.tv_first_space);
        firstDiscountText = findViewById(R.id.tv_first_discount);
        firstOriginalPriceText = findViewById(R.id.tv_first_original_price);
        firstPriceText = findViewById(R.id.tv_first_price);

        secondSpaceText = findViewById(R.id.tv_second_space);
        secondDiscountText = findViewById(R.id.tv_second_discount);
        secondOriginalPriceText = findViewById(R.id.tv_second_original_price);
        secondPriceText = findViewById(R.id.tv_second_price);

        // logWarning writes entry 2's space into thirdSpaceText2 (tv_third_space2) and entry 3's
        // space into thirdSpaceText (tv_third_space).
        thirdSpaceText2 = findViewById(R.id.tv_third_space2);
        thirdDiscountText = findViewById(R.id.tv_third_discount);
        thirdOriginalPriceText = findViewById(R.id.tv_third_original_price);
        thirdPriceText = findViewById(R.id.tv_third_price);

        thirdSpaceText = findViewById(R.id.tv_third_space);
        fourthDiscountText = findViewById(R.id.tv_fourth_discount);

        fourthOriginalPriceText = findViewById(R.id.tv_fourth_original_price);
        fourthPriceText = findViewById(R.id.tv_fourth_price);

        totalPriceText = findViewById(R.id.tv_purchase_total);
        orderInfoLayout = findViewById(R.id.rl_order_info);
        orderInfoLabel = findViewById(R.id.tv_order_info_label);
        remainderPriceText = findViewById(R.id.tv_remainder_price);
        orderStatusLayout = findViewById(R.id.rl_order_status);
        orderSpaceLayout = findViewById(R.id.rl_order_space);
        orderPeriodLayout = findViewById(R.id.rl_order_period);
        orderSpaceText = findViewById(R.id.tv_order_space);
        selectedSpaceText = findViewById(R.id.tv_selected_space);
        periodText = findViewById(R.id.tv_period);
    }

    /**
     * 进入页面时的各种分支
     */
    private void applyPurchaseStates() {
        //默认选中第一个商品
        selectedSpace=storageServiceList.get(0).getSpace();
        // Entry 0 becomes the default selection, so purchasing without a click forwards entry 0.
        // The log lines below parse all four discount prices and entry 3's space, so they must be
        // numeric or Double.parseDouble throws before any handler is attached.
        selectedDiscountPrice=storageServiceList.get(0).getDiscountPrice();
        selectedServiceId=storageServiceList.get(0).getServiceAID();
        selectedRealPrice = storageServiceList.get(0).getRealPrice();
        //订单状态为1时，实际价格取折扣价格
        if(orderStatus ==1){
            // Example: realPrice "60" and discountPrice "100" forward 100 as the price, while
            // logWarning still shows entry 0's realPrice as the total.
            selectedRealPrice = selectedDiscountPrice;
        }

        // remainderPrice is still 0.0 on the first reply, because logWarning computes it only
        // after this method returns.
        Logger.debug("Test","usedSpaceD=="+usedSpaceValue);
        Logger.debug("Test","remainderPrice=="+remainderPrice);
        Logger.debug("Test","Double.parseDouble(storageServiceList.get(3).getDiscountPrice())=="+Double.parseDouble(storageServiceList.get(3).getDiscountPrice()));
        Logger.debug("Test","Double.parseDouble(storageServiceList.get(2).getDiscountPrice())=="+Double.parseDouble(storageServiceList.get(2).getDiscountPrice()));
        Logger.debug("Test","Double.parseDouble(storageServiceList.get(1).getDiscountPrice())=="+Double.parseDouble(storageServiceList.get(1).getDiscountPrice()));
        Logger.debug("Test","Double.parseDouble(storageServiceList.get(0).getDiscountPrice())=="+Double.parseDouble(storageServiceList.get(0).getDiscountPrice()));
        Logger.debug("Test","Long.parseLong(storageServiceList.get(3).getSpace())=="+Double.parseDouble(storageServiceList.get(3).getSpace()));
        //如果能购买最大的空间大小，则可以进行全部选择
        if(storageServiceList.get(3).getIsAbleToPurchase().equals("1")){
            // Entry 3 flagged "1" enables all four plans and greys none, whatever the lower flags
            // say.
            setFirstPlanClick();
            setSecondPlanClick();
            setThirdPlanClick();
            setFourthPlanClick();
        }
        //否则根据当前的情况不同，需要将某些不可选的选项设置成灰色
        else{
            // The ladder finds the highest entry flagged "1": that plan and every lower one get
            // handlers, and each plan above it is greyed by turning its space and price text
            // 0xff999999 and its discount label background the same grey. Example: flags 0, 1, 0,
            // 0 for entries 0 to 3 make plans one and two clickable and grey plans three and four.
            if(storageServiceList.get(2).getIsAbleToPurchase().equals("1")) {
                setFirstPlanClick();
                setSecondPlanClick();
                setThirdPlanClick();
                // thirdSpaceText shows plan four, so these three calls grey the fourth plan.
                thirdSpaceText.setTextColor(0xff999999);
                fourthPriceText.setTextColor(0xff999999);
                fourthDiscountText.setBackgroundColor(0xff999999);
                Logger.debug("Test","22222222==22222");
            }
            else if(storageServiceList.get(1).getIsAbleToPurchase().equals("1")) {
                setFirstPlanClick();
                setSecondPlanClick();
                thirdSpaceText.setTextColor(0xff999999);
                fourthPriceText.setTextColor(0xff999999);
                fourthDiscountText.setBackgroundColor(0xff999999);

                // These three grey plan three, in addition to plan four above.
                thirdSpaceText2.setTextColor(0xff999999);
                thirdPriceText.setTextColor(0xff999999);
                thirdDiscountText.setBackgroundColor(0xff999999);
                Logger.debug("Test","333333333==333333");
            }
            else if(storageServiceList.get(0).getIsAbleToPurchase().equals("1")) {
                setFirstPlanClick();
                thirdSpaceText.setTextColor(0xff999999);
                fourthPriceText.setTextColor(0xff999999);
                fourthDiscountText.setBackgroundColor(0xff999999);

                thirdSpaceText2.setTextColor(0xff999999);
                thirdPriceText.setTextColor(0xff999999);
                thirdDiscountText.setBackgroundColor(0xff999999);

                secondSpaceText.setTextColor(0xff999999);
                secondPriceText.setTextColor(0xff999999);
                secondDiscountText.setBackgroundColor(0xff999999);
                Logger.debug("Test","44444444444==4444444");
            }
            else {
                //设置不允许选择的布局显示灰色
                if(!storageServiceList.get(0).getIsAbleToPurchase().equals("1")) {
                    // Reached only when no entry is flagged "1", so this test always holds: all
                    // four plans are greyed and none gets a click handler.
                    thirdSpaceText.setTextColor(0xff999999);
                    fourthPriceText.setTextColor(0xff999999);
                    fourthDiscountText.setBackgroundColor(0xff999999);

                    thirdSpaceText2.setTextColor(0xff999999);
                    thirdPriceText.setTextColor(0xff999999);
                    thirdDiscountText.setBackgroundColor(0xff999999);

                    secondSpaceText.setTextColor(0xff999999);
                    secondPriceText.setTextColor(0xff999999);
                    secondDiscountText.setBackgroundColor(0xff999999);

                    firstSpaceText.setTextColor(0xff999999);
                    firstPriceText.setTextColor(0xff999999);
                    firstDiscountText.setBackgroundColor(0xff999999);
                    Logger.debug("Test","555555555555==55555");
                }
            }
        }
    }

    @Override
    public void logWarning(String apiName, String message, Object... obj) {
        // Only the storage service reply is handled, with obj[0] taken as the list of entries.
        // applyPurchaseStates runs before the labels are filled, and the grey colours it sets stay
        // on those views afterwards. After the labels, the total shows "0.00元" with nothing
        // highlighted when entry 0's flag is not "1"; otherwise it shows entry 0's formatted
        // realPrice with plan one greyed as selected. For status 2 or 3 the remainder is then
        // entry 0's discount price minus its real price.
        if(ApiUrls.storageServiceInfoUrl.equals(apiName)){//存储产品信息
            //获取数据
            storageServiceList =(List<StorageServiceInfoBean.DataBean>)obj[0];
            //设置购买按钮为可点击
            purchaseButton.setEnabled(true);
            //根据isAbleToPurchase设置各商品是否可选
            applyPurchaseStates();
            Logger.debug("Test","list==="+storageServiceList.toString());
            //显示数据
            firstSpaceText.setText(storageServiceList.get(0).getSpace()+"GB");
            // Entry 3's space goes into thirdSpaceText, the view the fourth plan's handler copies.
            secondSpaceText.setText(storageServiceList.get(1).getSpace()+"GB");
            thirdSpaceText2.setText(storageServiceList.get(2).getSpace()+"GB");
            thirdSpaceText.setText(storageServiceList.get(3).getSpace()+"GB");
            //设置实际优惠价格
            firstPriceText.setText("\u00A5"+storageServiceList.get(0).getDiscountPrice()+"/年");
            secondPriceText.setText("\u00A5"+storageServiceList.get(1).getDiscountPrice()+"/年");
            thirdPriceText.setText("\u00A5"+storageServiceList.get(2).getDiscountPrice()+"/年");
            fourthPriceText.setText("\u00A5"+storageServiceList.get(3).getDiscountPrice()+"/年");
            //设置原始价格
            //设置原始价格的中划线
            firstOriginalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // Paint.setFlags replaces the paint's whole flag set with the strike-through flag
            // rather than adding it to the existing flags.
            secondOriginalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            thirdOriginalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            fourthOriginalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            firstOriginalPriceText.setText("\u00A5"+storageServiceList.get(0).getPrice()+"/年");
            secondOriginalPriceText.setText("\u00A5"+storageServiceList.get(1).getPrice()+"/年");
            thirdOriginalPriceText.setText("\u00A5"+storageServiceList.get(2).getPrice()+"/年");
            fourthOriginalPriceText.setText("\u00A5"+storageServiceList.get(3).getPrice()+"/年");

            //计算优惠价格
            int firstDiscount = Integer.parseInt(storageServiceList.get(0).getPrice())
                    - Integer.parseInt(storageServiceList.get(0).getDiscountPrice());
            // Each plan's saving is price minus discountPrice as whole numbers, e.g. price "120"
            // and discountPrice "100" display 优惠¥20; Integer.parseInt throws NumberFormatException
            // for a decimal string such as "99.5", so both fields must be integer strings.
            int secondDiscount = Integer.parseInt(storageServiceList.get(1).getPrice())
                    - Integer.parseInt(storageServiceList.get(1).getDiscountPrice());
            int thirdDiscount = Integer.parseInt(storageServiceList.get(2).getPrice())
                    - Integer.parseInt(storageServiceList.get(2).getDiscountPrice());
            int fourthDiscount = Integer.parseInt(storageServiceList.get(3).getPrice())
                    - Integer.parseInt(storageServiceList.get(3).getDiscountPrice());
            firstDiscountText.setText("优惠\u00A5"+firstDiscount);
            secondDiscountText.setText("优惠\u00A5"+secondDiscount);
            thirdDiscountText.setText("优惠\u00A5"+thirdDiscount);
            fourthDiscountText.setText("优惠\u00A5"+fourthDiscount);
            //显示初始化的总价信息
            //如果第一个商品不可购买，总价显示为0
            if(!storageServiceList.get(0).getIsAbleToPurchase().equals("1")){
                //显示总价格
                totalPriceText.setText("0.00元");
            }
            else{
                //显示总价格，默认显示第一优惠的
                totalPriceText.setText(StringUtils.formatPrice(Double.parseDouble(storageServiceList.get(0).getRealPrice()))+"元");
                //设置第一优惠默认为选中状态
                firstPlanLayout.setBackgroundColor(0xffe7e7e7);
            }
            //订单状态为2或3时，显示余额
            if(orderStatus ==2||orderStatus ==3){
                //计算余额
                remainderPrice = Double.parseDouble(storageServiceList.get(0).getDiscountPrice())-Double.parseDouble(storageServiceList.get(0).getRealPrice());
                //显示余额
                remainderPriceText.setText("\u00A5"+StringUtils.formatPrice(remainderPrice));
            }
        }
    }

    @Override
    public void logInfo(String apiName, String message, Object... obj) {
        // The comparison's result is discarded, so this callback leaves the list, the plans and
        // the purchase button as they were.
        ApiUrls.storageServiceInfoUrl.equals(apiName);
    }

    @Override
    public void logRequestError(String apiName, Request request, Exception ex, Object... obj) {
        // Same as logInfo: nothing changes, and the purchase button stays disabled.
        ApiUrls.storageServiceInfoUrl.equals(apiName);
    }
}
