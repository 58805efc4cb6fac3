/*
 * Shows the teacher's storage usage as two sizes, a pie chart and a purchase end date, and sends
 * the user on to SpaceProductChooseActivity to buy or upgrade space. Each onResume requests usage
 * for the current role's user GUID through StorageRequest. The result comes back to the
 * RequestCallback methods, which act only on ApiUrls.storageSpaceUsageUrl. logWarning then fills
 * the views and the fields usedSpace, orderSpace and orderStatus. The button's click listener
 * reads those fields later, so the values it sends come from the latest result handled.
 */
package com.torrevan.joyshowcampus.view.activity.mine.expansioncapacity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.bean.mine.expansioncapacity.GetStorageSpaceUsageBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.RequestCallback;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.request.pay.StorageRequest;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.joyshowcampus.view.activity.common.webview.WebViewActivity;
import com.torrevan.joyshowcampus.view.widget.piechart.PieChartView;
import com.torrevan.library.helper.CollectionUtils;
import com.torrevan.library.helper.DateUtils;
import com.torrevan.library.helper.Logger;
import com.torrevan.library.helper.NetworkUtils;
import com.torrevan.library.helper.ScreenUtils;
import com.torrevan.library.helper.StringUtils;
import com.torrevan.library.helper.ToastUtil;

import org.xclcharts.chart.PieData;

import okhttp3.Request;

/**
 * Describe:存储空间
 */
public class StorageSpaceActivity extends BaseActivity implements RequestCallback {
    private TextView usedSpaceView;
    private TextView remainSpaceView;
    private TextView expireView;
    private Button actionButton;

    private PieChartView pieChart;

    /**
     * Used space parsed from the latest usage result, and 0 until one arrives; the button sends
     * it, formatted, to the next screen.
     */
    private long usedSpace;

    private String remainSpace;

    /**
     * Space of the recorded purchase, set together with orderStatus when the result has a purchase
     * start day; it is sent on only when orderStatus is 2 or 3.
     */
    private String orderSpace;
    private int orderStatus = 1; //对应下单规格页面的首次参数传递，默认是首次购买=1；当账号到期=3；当账号未到期=2

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_storagespace);
        initViews();
        bindListeners();
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Requesting here rather than in onCreate refreshes the figures each time the screen comes
        // back, e.g. after returning from the purchase flow.
        requestSpaceUsage();
    }

    @Override
    public boolean useToolbar() {
        return true;
    }

    private void bindListeners() {

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network only a snackbar is shown and no screen is started.
                if (NetworkUtils.isNetworkAvailable(context)) {
                    Intent intent=new Intent();
                    intent.setClass(context, SpaceProductChooseActivity.class);
                    intent.putExtra("orderStatus",orderStatus);
                    // For a first purchase (1) no orderSpace extra is added, since the field is
                    // only filled once a purchase is found.
                    if(orderStatus==2||orderStatus==3){
                        intent.putExtra("orderSpace",orderSpace);

                    }
                    // Drops the last two characters of the formatted size, e.g. a 6-character
                    // string keeps its first 4; formatFileSize is called twice on the same value,
                    // once for the text and once for its length.
                    intent.putExtra("usedSpaceStr", StringUtils.formatFileSize(usedSpace).substring(0,StringUtils.formatFileSize(usedSpace).length() - 2));
                    startActivity(intent);
                } else {
                    ToastUtil.makeSnackbarRes(context,R.string.error_network_unavailable);
                }

            }
        });

    }

    private void initViews() {
        actionButton = findViewById(R.id.btn_warn);

        usedSpaceView = findViewById(R.id.tv_used_space);
        remainSpaceView = findViewById(R.id.tv_remain_space);
        expireView = findViewById(R.id.tv_expire_time);
        pieChart = findViewById(R.id.ly_pie);
    }

    private void requestSpaceUsage() {
        // This activity is passed as the callback, so the outcome arrives in logRequestError or
        // logWarning together with the request url.
        StorageRequest request = new StorageRequest(this, this);
        RequestParams params = new RequestParams();
        params.put("teacherGUID", UserInfoCache.getCurRoleInfo().getUserGUID());
        request.getStorageSpaceUsage(params);
    }

    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);

        /*设置自定义的Toolbar视图*/
        getLayoutInflater().inflate(R.layout.toobar_layout2, toolbar);
        TextView title = toolbar.findViewById(androidx.media.R.id.title);
        title.setText(R.string.expansion_capacity_title);

        RelativeLayout backLayout = toolbar.findViewById(R.id.backLayout);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView rightTv = toolbar.findViewById(R.id.right_tv);
        rightTv.setText("帮助");
        Drawable help = getResources().getDrawable(R.mipmap.help3);
        // setCompoundDrawables draws with the bounds already set on the drawable, so they are
        // fixed first, here 15dp square.
        help.setBounds(0, 0, ScreenUtils.dp2px(this,15.0F), ScreenUtils.dp2px(this,15.0F));
        rightTv.setCompoundDrawables(help,null,null,null);

        //帮助
        toolbar.findViewById(R.id.help_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, WebViewActivity.class);
                intent.putExtra("URL", ApiUrls.intro0Url);
                intent.putExtra("TITLE", "发布优质课程");
                startActivity(intent);
            }
        });
    }



    @Override
    public void logRequestError(String url, Request request, Exception e, Object... extras) {
        // Any failure of the usage request shows the network-unavailable message, whatever the
        // exception.
        if (ApiUrls.storageSpaceUsageUrl.equals(url)) {
            ToastUtil.makeSnackbarRes(context, R.string.error_network_unavailable);
        }
    }

    @Override
    public void logInfo(String url, String string, Object... extras) {
        if (ApiUrls.storageSpaceUsageUrl.equals(url)) {

        }
    }

    @Override
    public void logWarning(String url, String string, Object... extras) {
        if (ApiUrls.storageSpaceUsageUrl.equals(url)) {
            // The parsed usage data arrives as the first extra; views and fields change only when
            // it is not empty.
            GetStorageSpaceUsageBean.DataBean data = (GetStorageSpaceUsageBean.DataBean) extras[0];
            if (!CollectionUtils.isEmpty(data)) {
                GetStorageSpaceUsageBean.DataBean.SpaceUsageBean bean = data.getSpaceUsage();
                String totalSpace = bean.getTotalSpace();
                String usedSpaceStr = bean.getUsedSpace();
                remainSpace = bean.getRemainSpace();

                Logger.debug("Test","totalSpace==1111=="+totalSpace);
                Logger.debug("Test","usedSpace==1111=="+usedSpaceStr);
                Logger.debug("Test","remainSpace==1111=="+remainSpace);


                // The sizes arrive as strings and are parsed to long; a non-numeric value makes
                // Long.parseLong throw.
                long totalSpaceL=Long.parseLong(totalSpace);
                long remainSpaceL = Long.parseLong(remainSpace);
                usedSpace = Long.parseLong(usedSpaceStr);
                long availableSpace = totalSpaceL - usedSpace;


                Logger.debug("Test","totalSpaceGB==="+StringUtils.formatFileSize(totalSpaceL));
                Logger.debug("Test","usedSpaceLGB==="+StringUtils.formatFileSize(usedSpace));
                Logger.debug("Test","availableLGB==="+StringUtils.formatFileSize(availableSpace));
                Logger.debug("Test","remainSpaceLGB==="+StringUtils.formatFileSize(remainSpaceL));

                usedSpaceView.setText(StringUtils.formatFileSize(usedSpace));
                remainSpaceView.setText(StringUtils.formatFileSize(remainSpaceL));
                //显示饼状图

                float availableF=(float)(remainSpaceL) / (float) (remainSpaceL+usedSpace) * 100;
                float usedSpaceF=(float)usedSpace / (float) (remainSpaceL+usedSpace) * 100;

                Logger.debug("Test","availableF==1111=="+availableF);
                Logger.debug("Test","usedSpaceF==1111=="+usedSpaceF);

                // Clearing first keeps slices from an earlier result, e.g. a previous resume, from
                // piling up in the chart.
                pieChart.chartData.clear();

                // A remain of exactly "0" draws one full used slice in place of a zero-size
                // available slice.
                if (remainSpace.equals("0")){
                    pieChart.chartData.add(new PieData("", "", 100.0, Color.rgb(255, 203, 60)));/*已使用*/
                }else {
                    pieChart.chartData.add(new PieData("", "", availableF, Color.rgb(74, 144, 226)));/*可用空间*/
                    pieChart.chartData.add(new PieData("", "", usedSpaceF, Color.rgb(255, 203, 60)));/*已使用*/
                }

                pieChart.refreshChart();


                GetStorageSpaceUsageBean.DataBean.StoragePurchaseInfoBean storagePurchaseInfoBean = data.getStoragePurchaseInfo();
                if (!CollectionUtils.isEmpty(storagePurchaseInfoBean)) {

                    String boughtStartDay = null;
                    boughtStartDay = storagePurchaseInfoBean.getBoughtStartDay();

                    // Without a start day the purchase block is skipped, so orderStatus keeps its
                    // earlier value (1 on a fresh screen) and the button text is not changed.
                    if (boughtStartDay != null) {
                        String boughtEndDay = storagePurchaseInfoBean.getBoughtEndDay();
                        orderSpace=storagePurchaseInfoBean.getSpace();

                        // Dates are compared in yyyy-MM-dd form against today's date; true leads
                        // to status 2 and an upgrade button, false to status 3 and a buy button.
                        boolean isNotExpired = DateUtils.isDateNotBefore(boughtEndDay, DateUtils.getCurrentDate("yyyy-MM-dd"), "yyyy-MM-dd");
                        if (isNotExpired) {
                            //没过期，到期时间,升级容量
                            expireView.setText(String.format("到期时间：%s", boughtEndDay));
                            actionButton.setText("容量升级");
                            orderStatus=2;

                        } else {
                            //过期了，使用期限已过期，购买容量
                            expireView.setText("使用期限已过期,请购买容量空间");
                            actionButton.setText("购买容量");
                            orderStatus=3;
                        }

                    }
                }

            }
        }
    }
}
