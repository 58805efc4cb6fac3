/*
 * Lets the user pick a membership length of one, three, six or twelve months for a class, then
 * hands the chosen period and price to MemberProductBuyActivity. loadIntentData reads the
 * serializable details from the launching Intent and prints the four prices. It then works out the
 * order start day and the number of days left until the service end day, and preselects the
 * matching tier. setupClickListeners uses that same remainingDays to decide which tier rows
 * respond to taps, so it must run after loadIntentData. Each tap recomputes orderEndDay from
 * orderStartDay, caps it at serviceEndDay, and updates the range and price texts.
 */
package com.torrevan.joyshowcampus.view.activity.mine.membercenter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.mine.membercenter.VipServiceDetailsBean;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.library.helper.CollectionUtils;
import com.torrevan.library.helper.DateUtils;
import com.torrevan.library.helper.Logger;

/**
 *
 * 会员产品 选择页面
 *
 */
public class MemberProductChooseActivity extends BaseActivity {

    /**
     * Static handle to the live instance. It is set at the end of onCreate and cleared in
     * onDestroy only while it still points at this activity, so destroying an older instance
     * cannot clear a newer one.
     */
    public static MemberProductChooseActivity currentInstance;
    private TextView classNameText;

    private TextView productNameText;

    /**
     * Row containers for the four tiers; a row gets a click handler only when remainingDays is
     * large enough for that tier.
     */
    private RelativeLayout option12MonLayout;

    private RelativeLayout option6MonLayout;

    private RelativeLayout option3MonLayout;

    private RelativeLayout option1MonLayout;

    private TextView discountLabel12;

    private TextView discountLabel3;

    private TextView discountLabel1;

    private TextView price12Text;

    private TextView price6Text;

    private TextView price3Text;

    private TextView price1Text;

    private TextView selectedPriceText;

    private Button nextButton;

    /**
     * Badges marking the preselected tier, switched on and off by the select*Tier methods.
     */
    private TextView badge12Mon;

    private TextView badge6Mon;

    private TextView badge3Mon;

    private TextView badge1Mon;

    private TextView orderRangeText;

    private TextView titleText;

    /**
     * Details passed in under "vipServiceDetailsInfo". The next button reads the service end day,
     * record authorization days and service details from it.
     */
    private VipServiceDetailsBean.DataBean vipServiceDetails;

    private String productName;

    /**
     * Price text of the preselected tier, copied into selectedPriceText at the end of
     * loadIntentData; it stays null when no tier is preselected.
     */
    private String selectedPrice;

    /**
     * Read from the Intent only when details are present, and forwarded unchanged to the buy page.
     */
    private String serviceType;

    private String orderStartDay; //购买开始时间

    private String orderEndDay; //购买结束时间

    private String serviceEndDay;   //服务结束时间

    /**
     * Days from orderStartDay to serviceEndDay; above 360, the proposed order is limited to the
     * twelve-month length.
     */
    private long totalDays;     //总日期

    private String boughtEndDay;     //交过费的结束日期

    private String className;      //本班名称

    private String currentDate;      //当前日期

    /**
     * Days in the first proposed order period; it decides both the preselected tier and which rows
     * get handlers.
     */
    private long remainingDays; //剩余的天数（截止日期和以交费日期的间隔天数）


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_choose);
        bindViews();
        // Must come before setupClickListeners, which reads the remainingDays computed here.
        loadIntentData();
        setupClickListeners();

        currentInstance = this;
    }

    @Override
    protected void onDestroy() {
        if (currentInstance == this) {
            currentInstance = null;
        }
        super.onDestroy();
    }

    /**
     * 加载intent信息
     */
    private void loadIntentData() {
        // Without this extra, or when it is empty, the calculation block below is skipped.
        vipServiceDetails = (VipServiceDetailsBean.DataBean) getIntent().getSerializableExtra("vipServiceDetailsInfo");
        Logger.debug("Test","vipServiceDetailsInfo==="+vipServiceDetails);
        String from = getIntent().getStringExtra("from");
        Logger.debug("Test","mFrom==="+from);
        // Uses the same yyyy-MM-dd pattern as every DateUtils call here, so string comparisons and
        // day counts line up.
        currentDate = DateUtils.getCurrentDate("yyyy-MM-dd");
        Logger.debug("Test","mCurDate==="+currentDate);
        // Only these two sources fill the fields. Otherwise orderStartDay, orderEndDay,
        // selectedPrice, className and productName stay null when the texts below are set.
        if (from.equals("memberCenter") || from.equals("myClass")) {
            if (!CollectionUtils.isEmpty(vipServiceDetails)) {
                String serviceStartDay = vipServiceDetails.getServiceStartDay();
                serviceEndDay = vipServiceDetails.getServiceEndDay();
                serviceType = getIntent().getStringExtra("serviceType");
                boughtEndDay = vipServiceDetails.getBoughtEndDay();
                className = vipServiceDetails.getClassName();
                productName = "会员服务";
                //显示价格
                showPrices();

                // Not yet a member: the order starts on the later of today and the service start
                // day.
                if (vipServiceDetails.getIsVip().equals("0")) {
                    //当前未开通会员
                    if (DateUtils.isAfter(currentDate,serviceStartDay,"yyyy-MM-dd")) {
                        //当前日期晚于服务开始日，此时选择当前日期
                        orderStartDay = currentDate;
                    } else {
                        //否则选择服务开始日
                        orderStartDay = serviceStartDay;
                    }
                    // Example: a start 200 days before serviceEndDay gives totalDays 200. That
                    // skips the cap, so orderEndDay becomes serviceEndDay, remainingDays is 200,
                    // and the twelve-month tier is preselected.
                    totalDays = DateUtils.daysBetween(orderStartDay, serviceEndDay, "yyyy-MM-dd");
                    Logger.debug("Test","osdCutSed==="+totalDays);

                    // Over 360 days: orderEndDay comes from DateUtils.shiftDate with offset -360
                    // and remainingDays is recomputed from it. The twelve-month tier is then
                    // chosen without the range checks.
                    if (totalDays > 360) {
                        //服务总天数大于12个月，此时按12个月来计算
                        orderEndDay = DateUtils.shiftDate(orderStartDay, -360, "yyyy-MM-dd"); //间隔360天
                        remainingDays = DateUtils.daysBetween(orderStartDay,orderEndDay,"yyyy-MM-dd");
                        Logger.debug("Test","orderEndDay==="+orderEndDay);
                        selectTwelveMonthTier();

                    } else {
                        orderEndDay = serviceEndDay;
                        remainingDays = DateUtils.daysBetween(orderStartDay, orderEndDay, "yyyy-MM-dd");
                        Logger.debug("Test","osdCutOed==="+remainingDays);

                        // The ranges are inclusive and cover 1 to 360 without gaps; e.g. 90 picks
                        // three months and 91 picks six. A value of 0 or below, as when
                        // orderStartDay equals serviceEndDay, matches none, so no tier is
                        // preselected.
                        if(remainingDays>=181&&remainingDays<=360){
                            selectTwelveMonthTier();

                        }else if(remainingDays>=91&&remainingDays<=180){
                            selectSixMonthTier();

                        }else if(remainingDays>=31&&remainingDays<=90){
                            selectThreeMonthTier();

                        }else if(remainingDays>=1&&remainingDays<=30){
                            selectOneMonthTier();

                        }
                    }
                } else {
                    //已经开通过会员功能
                    orderStartDay = boughtEndDay;
                    Logger.debug("Test","orderStartDay==="+orderStartDay);
                    // A renewal runs the same computation from boughtEndDay, so remainingDays
                    // counts only the days not yet paid for; e.g. 45 left preselects three months.
                    totalDays = DateUtils.daysBetween(orderStartDay, serviceEndDay, "yyyy-MM-dd");
                    Logger.debug("Test","osdCutSed==1111="+totalDays);

                    if (totalDays > 360) {
                        //服务总天数大于12个月，此时按12个月来计算
                        orderEndDay = DateUtils.shiftDate(orderStartDay, -360, "yyyy-MM-dd"); //间隔360天

                        remainingDays = DateUtils.daysBetween(orderStartDay,orderEndDay,"yyyy-MM-dd");
                        selectTwelveMonthTier();

                    } else {
                        orderEndDay = serviceEndDay;
                        remainingDays = DateUtils.daysBetween(orderStartDay, orderEndDay, "yyyy-MM-dd");
                        if(remainingDays>=181&&remainingDays<=360){
                            selectTwelveMonthTier();

                        }else if(remainingDays>=91&&remainingDays<=180){
                            selectSixMonthTier();

                        }else if(remainingDays>=31&&remainingDays<=90){
                            selectThreeMonthTier();

                        }else if(remainingDays>=1&&remainingDays<=30){
                            selectOneMonthTier();

                        }
                    }
                    // Renewal wording replaces the button label and the toolbar title set in
                    // clearToolbar.
                    nextButton.setText("立即续费");
                    titleText.setText("续费会员");
                }

            }
        }

        Logger.debug("Test","orderEndDay==="+orderEndDay);
        // Shows the proposed period and preselected price; the next button sends these values if
        // no row is tapped.
        orderRangeText.setText(orderStartDay+" 至 "+orderEndDay);
        selectedPriceText.setText(selectedPrice);
        classNameText.setText(className);
        productNameText.setText(productName);
    }

    /**
     * Handlers go only on tiers no longer than the remaining period. At 181 or more all four rows
     * respond, at 91 to 180 the six, three and one month rows, at 31 to 90 three and one, and at 1
     * to 30 only one; at 0 or less none respond. The first check has no upper bound, so it also
     * covers the over-360 case.
     */
    private void setupClickListeners() {
        Logger.debug("Test","osdCutOed==="+remainingDays);

        if(remainingDays>=181){
            bindTwelveMonthOption();
            bindSixMonthOption();
            bindThreeMonthOption();
            bindOneMonthOption();
        }

        if(remainingDays>=91&&remainingDays<=180){
            bindSixMonthOption();
            bindThreeMonthOption();
            bindOneMonthOption();
        }

        if(remainingDays>=31&&remainingDays<=90){
            bindThreeMonthOption();
            bindOneMonthOption();
        }

        if(remainingDays>=1&&remainingDays<=30){
            bindOneMonthOption();
        }

        // Sends the displayed class, product and price texts plus the current orderStartDay and
        // orderEndDay fields, so the last tapped tier is what gets passed on.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MemberProductBuyActivity.class);
                // Marks the Intent as coming from this screen; the member centre uses
                // "memberCenter" when it opens the buy page directly.
                intent.putExtra("from", "mineOrderMember");
                intent.putExtra("className",classNameText.getText().toString());    //本班名称
                intent.putExtra("productName",productNameText.getText().toString());    //产品名称
                intent.putExtra("orderStartDay",orderStartDay);    //购买开始日期
                intent.putExtra("orderEndDay",orderEndDay);        //购买结束日期
                intent.putExtra("price",selectedPriceText.getText().toString());    //对应的日期的价格
                intent.putExtra("serviceType",serviceType);
                intent.putExtra("serviceEndDay",vipServiceDetails.getServiceEndDay());        //服务截至日
                intent.putExtra("recordAuthDay",vipServiceDetails.getRecordAuthDays());        //录播授权(天)
                intent.putExtra("serviceDetail",vipServiceDetails.getServiceDetails());        //服务详情
                Logger.debug("Test","orderStartDay===" + orderStartDay);

                startActivity(intent);
            }
        });

    }


    /**
     * 选择一个月的选项
     *
     */
    private void bindOneMonthOption() {
        // Highlights only this row, then takes the end day from shiftDate with offset -30. When
        // DateUtils.isAfter finds that later than serviceEndDay, serviceEndDay is used instead.
        // The other three handlers repeat these steps with -180, -360 and -90.
        option1MonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetOptionBackgrounds();
                option1MonLayout.setBackgroundColor(0xFFE7E7E7);
                orderEndDay = DateUtils.shiftDate(orderStartDay, -30, "yyyy-MM-dd");
                if (DateUtils.isAfter(orderEndDay,serviceEndDay,"yyyy-MM-dd")) {
                    orderEndDay = serviceEndDay;
                }
                orderRangeText.setText(orderStartDay+" 至 "+orderEndDay);
                selectedPriceText.setText(price1Text.getText().toString());
            }
        });
    }


    /**
     * 选择六个月的选项
     *
     */
    private void bindSixMonthOption() {
        option6MonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetOptionBackgrounds();
                option6MonLayout.setBackgroundColor(0xFFE7E7E7);
                orderEndDay = DateUtils.shiftDate(orderStartDay, -180, "yyyy-MM-dd");
                if (DateUtils.isAfter(orderEndDay,serviceEndDay,"yyyy-MM-dd")) {
                    orderEndDay = serviceEndDay;
                }
                orderRangeText.setText(orderStartDay+" 至 "+orderEndDay);
                selectedPriceText.setText(price6Text.getText().toString());
            }
        });
    }


    /**
     * 选择十二个月的选项
     *
     */
    private void bindTwelveMonthOption() {
        option12MonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetOptionBackgrounds();
                option12MonLayout.setBackgroundColor(0xFFE7E7E7);
                // Gives the same end day as loadIntentData's over-360 branch whenever the cap does
                // not apply.
                orderEndDay = DateUtils.shiftDate(orderStartDay, -360, "yyyy-MM-dd");
                if (DateUtils.isAfter(orderEndDay,serviceEndDay,"yyyy-MM-dd")) {
                    orderEndDay = serviceEndDay;
                }
                orderRangeText.setText(orderStartDay+" 至 "+orderEndDay);
                selectedPriceText.setText(price12Text.getText().toString());
            }
        });
    }



    /**
     * 选择三个月的选项
     *
     */
    private void bindThreeMonthOption() {
        option3MonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetOptionBackgrounds();
                option3MonLayout.setBackgroundColor(0xFFE7E7E7);
                // The price shown is always this row's own price, whether or not the end day was
                // capped at serviceEndDay.
                orderEndDay = DateUtils.shiftDate(orderStartDay, -90, "yyyy-MM-dd");
                if (DateUtils.isAfter(orderEndDay,serviceEndDay,"yyyy-MM-dd")) {
                    orderEndDay = serviceEndDay;
                }
                orderRangeText.setText(orderStartDay+" 至 "+orderEndDay);
                selectedPriceText.setText(price3Text.getText().toString());
            }
        });
    }



    /**
     * 显示各选项对应的价格
     */
    private void showPrices() {
        // Each price is the raw getter value followed by "元". The select*Tier methods copy these
        // texts, so this must run before any of them.
        price12Text.setText(vipServiceDetails.getPrice12mon()+"元");
        price6Text.setText(vipServiceDetails.getPrice6mon()+"元");
        price3Text.setText(vipServiceDetails.getPrice3mon()+"元");
        price1Text.setText(vipServiceDetails.getPrice1mon()+"元");
    }

    /**
     * 重置各选项的背景色
     *
     */
    private void resetOptionBackgrounds() {
        // White marks an unselected row; 0xFFE7E7E7 marks the selected one.
        option12MonLayout.setBackgroundColor(Color.WHITE);
        option6MonLayout.setBackgroundColor(Color.WHITE);
        option3MonLayout.setBackgroundColor(Color.WHITE);
        option1MonLayout.setBackgroundColor(Color.WHITE);
    }

    /**
     * 仅仅开通过一个月权限
     *
     */
    private void selectOneMonthTier() {
        // Hides the longer tiers' badges and greys, with 0xFF999999, the twelve-, six- and
        // three-month prices and the three discount labels, then highlights the one-month row.
        badge12Mon.setVisibility(View.GONE);
        badge6Mon.setVisibility(View.GONE);
        badge3Mon.setVisibility(View.GONE);
        badge1Mon.setVisibility(View.VISIBLE);
        selectedPrice = price1Text.getText().toString();
        option1MonLayout.setBackgroundColor(0xFFE7E7E7);
        discountLabel12.setTextColor(0xFF999999);
        price12Text.setTextColor(0xFF999999);
        discountLabel3.setTextColor(0xFF999999);
        price6Text.setTextColor(0xFF999999);
        discountLabel1.setTextColor(0xFF999999);
        price3Text.setTextColor(0xFF999999);
    }

    /**
     * 仅仅开通过六个月权限
     *
     */
    private void selectSixMonthTier() {
        // Hides only the twelve-month badge and greys only the twelve-month discount and price
        // texts.
        badge12Mon.setVisibility(View.GONE);
        badge6Mon.setVisibility(View.VISIBLE);
        selectedPrice = price6Text.getText().toString();
        option6MonLayout.setBackgroundColor(0xFFE7E7E7);
        discountLabel12.setTextColor(0xFF999999);
        price12Text.setTextColor(0xFF999999);
    }

    /**
     * 开通过12个月的权限
     *
     */
    private void selectTwelveMonthTier() {

        // Changes no other badge or colour, leaving the layout's defaults for the shorter tiers.
        badge12Mon.setVisibility(View.VISIBLE);
        selectedPrice = price12Text.getText().toString();
        option12MonLayout.setBackgroundColor(0xFFE7E7E7);
    }

    /**
     * 开通过三个月的权限
     *
     */
    private void selectThreeMonthTier() {
        // Greys the twelve- and six-month prices and two discount labels, leaving the one-month
        // texts in their default colour.
        badge12Mon.setVisibility(View.GONE);
        badge6Mon.setVisibility(View.GONE);
        badge3Mon.setVisibility(View.VISIBLE);
        selectedPrice = price3Text.getText().toString();
        option3MonLayout.setBackgroundColor(0xFFE7E7E7);
        discountLabel12.setTextColor(0xFF999999);
        price12Text.setTextColor(0xFF999999);
        discountLabel3.setTextColor(0xFF999999);
        price6Text.setTextColor(0xFF999999);
    }

    /**
     * 绑定页面各个组件
     *
     */
    private void bindViews() {
        classNameText = findViewById(R.id.tv_className);
        productNameText = findViewById(R.id.tv_productName);
        option12MonLayout = findViewById(R.id.rl_12Mon);
        option6MonLayout = findViewById(R.id.rl_6Mon);
        option3MonLayout = findViewById(R.id.rl_3Mon);
        option1MonLayout = findViewById(R.id.rl_1Mon);
        discountLabel12 = findViewById(R.id.tv_12Mon_discount);
        discountLabel3 = findViewById(R.id.tv_3Mon_discount);
        discountLabel1 = findViewById(R.id.tv_1Mon_discount);
        TextView informedPrice12Text = findViewById(R.id.tv_price1Mon);
        TextView informedPrice3Text = findViewById(R.id.tv_price6Mon);
        TextView informedPrice6Text = findViewById(R.id.tv_price3Mon);
        TextView informedPrice1Text = findViewById(R.id.tv_price12Mon);
        price12Text = findViewById(R.id.tv_12MonPrice);
        price6Text = findViewById(R.id.tv_6MonPrice);
        price3Text = findViewById(R.id.tv_3MonPrice);
        price1Text = findViewById(R.id.tv_1MonPrice);
        selectedPriceText = findViewById(R.id.tv_selectedPrice);
        nextButton = findViewById(R.id.btn_next);
        badge12Mon = findViewById(R.id.tv_badge_12Mon);
        badge6Mon = findViewById(R.id.tv_badge_6Mon);
        badge3Mon = findViewById(R.id.tv_badge_3Mon);
        badge1Mon = findViewById(R.id.tv_badge_1Mon);
        orderRangeText = findViewById(R.id.tv_orderRange);
    }


    @Override
    public boolean useToolbar() {
        return true;
    }

    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);
        getLayoutInflater().inflate(R.layout.layout_toolbar_text, toolbar);
        // Kept as a field so loadIntentData can switch it to the renewal title.
        titleText = toolbar.findViewById(R.id.title);
        titleText.setText("开通班级会员");
        // Looked up on the activity rather than on the toolbar; tapping it closes this screen.
        RelativeLayout mToolbarLeftLL = findViewById(R.id.ll_back);
        mToolbarLeftLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Hides the settings slot of the shared toolbar layout.
        RelativeLayout mToolbarRightLL = toolbar.findViewById(R.id.ll_setting);
        mToolbarRightLL.setVisibility(View.GONE);
    }

}
