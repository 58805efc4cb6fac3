/*
 * Shows a help-and-feedback screen with one feedback row, eight helpful-question rows and eight
 * service-question rows, and routes every row click through this activity's single onClick.
 * onCreate sets the layout and then wires the row listeners. The toolbar is styled separately in
 * the clearToolbar override, which sets a fixed title, hides the right-hand area and makes the
 * back area close the screen. The feedback row builds a URL-encoded form body from cached user
 * info and opens WebViewActivity with it. Each question row opens WebViewActivity on its ApiUrls
 * page with a fixed title, but only when the network is available; otherwise it shows a snackbar
 * error.
 */
package com.torrevan.joyshowcampus.view.activity.mine.helpandfeedback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.media.R;

import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.joyshowcampus.view.activity.common.webview.WebViewActivity;
import com.torrevan.library.helper.Logger;
import com.torrevan.library.helper.NetworkUtils;
import com.torrevan.library.helper.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Acts as its own click listener, so all eighteen row views share one onClick that tells them
 * apart by view id; the back area uses a separate anonymous listener instead.
 */
public class HelpfulFeedbackActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Reassigned on every handled click and used only to build and launch the next
     * WebViewActivity; it carries nothing from one click to the next.
     */
    private Intent webIntent;

    /**
     * Filled in clearToolbar from the inflated toolbar layout, so it stays null until that hook
     * has run.
     */
    private RelativeLayout backLayout;

    /**
     * Returning true tells BaseActivity that this screen wants its toolbar, which is what leads to
     * the clearToolbar override below being used.
     */
    @Override
    public boolean useToolbar() {
        return true;
    }

    /**
     * The order matters: the content view must be set before initViews, because every findViewById
     * there searches the layout inflated here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is taken from the app's own R class by full name, because the imported R
        // belongs to another package.
        setContentView(com.torrevan.joyshowcampus.R.layout.activity_helpful_feedback);
        initViews();
        initData();
        initListeners();
    }

    /**
     * Looks up the question text views and registers this activity as the click listener on the
     * outer layout of each row, so a tap anywhere on a row is handled, not just a tap on its text.
     */
    private void initViews() {

        // 初始化控件
        TextView tv_userCenter = findViewById(com.torrevan.joyshowcampus.R.id.tv_user_center);
        TextView tv_helpful1 = findViewById(com.torrevan.joyshowcampus.R.id.tv_helpful1);
        TextView tv_helpful2 = findViewById(com.torrevan.joyshowcampus.R.id.tv_helpful2);
        TextView tv_helpful3 = findViewById(com.torrevan.joyshowcampus.R.id.tv_helpful3);
        TextView tv_helpful4 = findViewById(com.torrevan.joyshowcampus.R.id.tv_helpful4);
        TextView tv_helpful5 = findViewById(com.torrevan.joyshowcampus.R.id.tv_helpful5);
        TextView tv_helpful6 = findViewById(com.torrevan.joyshowcampus.R.id.tv_helpful6);
        TextView tv_helpful7 = findViewById(com.torrevan.joyshowcampus.R.id.tv_helpful7);
        TextView tv_helpful8 = findViewById(com.torrevan.joyshowcampus.R.id.tv_helpful8);
        TextView tv_openingServices1 = findViewById(com.torrevan.joyshowcampus.R.id.tv_opening_services1);
        TextView tv_openingServices2 = findViewById(com.torrevan.joyshowcampus.R.id.tv_opening_services2);
        TextView tv_openingServices3 = findViewById(com.torrevan.joyshowcampus.R.id.tv_opening_services3);
        TextView tv_openingServices4 = findViewById(com.torrevan.joyshowcampus.R.id.tv_opening_services4);
        TextView tv_openingServices5 = findViewById(com.torrevan.joyshowcampus.R.id.tv_opening_services5);
        TextView tv_openingServices6 = findViewById(com.torrevan.joyshowcampus.R.id.tv_opening_services6);
        TextView tv_openingServices7 = findViewById(com.torrevan.joyshowcampus.R.id.tv_opening_services7);
        TextView tv_openingServices8 = findViewById(com.torrevan.joyshowcampus.R.id.tv_opening_services8);

        // 设置监听（点击区域为各条目的外层布局）
        findViewById(com.torrevan.joyshowcampus.R.id.help_row_feedback).setOnClickListener(this);
        // Each id registered here needs a matching case in onClick; a row registered without a
        // case falls through to the default branch and does nothing.
        findViewById(com.torrevan.joyshowcampus.R.id.help_row_user_center).setOnClickListener(this);
        findViewById(com.torrevan.joyshowcampus.R.id.help_row_opening_1).setOnClickListener(this);
        findViewById(com.torrevan.joyshowcampus.R.id.help_row_opening_2).setOnClickListener(this);
        findViewById(com.torrevan.joyshowcampus.R.id.help_row_opening_3).setOnClickListener(this);
        findViewById(com.torrevan.joyshowcampus.R.id.help_row_opening_4).setOnClickListener(this);
        findViewById(com.torrevan.joyshowcampus.R.id.help_row_opening_5).setOnClickListener(this);
        findViewById(com.torrevan.joyshowcampus.R.id.help_row_opening_6).setOnClickListener(this);
        findViewById(com.torrevan.joyshowcampus.R.id.help_row_opening_7).setOnClickListener(this);
        findViewById(com.torrevan.joyshowcampus.R.id.help_row_opening_8).setOnClickListener(this);
        findViewById(com.torrevan.joyshowcampus.R.id.help_row_helpful_1).setOnClickListener(this);
        findViewById(com.torrevan.joyshowcampus.R.id.help_row_helpful_2).setOnClickListener(this);
        findViewById(com.torrevan.joyshowcampus.R.id.help_row_helpful_3).setOnClickListener(this);
        findViewById(com.torrevan.joyshowcampus.R.id.help_row_helpful_4).setOnClickListener(this);
        findViewById(com.torrevan.joyshowcampus.R.id.help_row_helpful_5).setOnClickListener(this);
        findViewById(com.torrevan.joyshowcampus.R.id.help_row_helpful_6).setOnClickListener(this);
        findViewById(com.torrevan.joyshowcampus.R.id.help_row_helpful_7).setOnClickListener(this);
        findViewById(com.torrevan.joyshowcampus.R.id.help_row_helpful_8).setOnClickListener(this);
    }

    private void initData() {
        // 暂无数据
    }

    private void initListeners() {
        // 暂无监听事件
    }

    /**
     * URL-encodes one form value as UTF-8. For example, "a b&c" becomes "a+b%26c", so spaces
     * become '+' and the '&' can't split the form body. String.valueOf turns a null value into the
     * text "null" before encoding, so a missing user field is sent as that word rather than being
     * dropped.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset that every Java platform must support, so this fallback returns
            // the raw value only if that exception is thrown anyway.
            return String.valueOf(value);
        }
    }

    /**
     * Calls the base implementation first, then inflates the shared toolbar content into the
     * passed toolbar, so the lookups after that line find views from that content.
     */
    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);

        getLayoutInflater().inflate(com.torrevan.joyshowcampus.R.layout.toolbar_common_content, toolbar);
        // The title view is found inside the toolbar itself, using the id from the imported R
        // class, and gets a fixed title string.
        TextView titleText = toolbar.findViewById(R.id.title);
        titleText.setText("帮助与反馈");

        // The right-hand area of the shared toolbar layout is hidden, because this screen has no
        // action there.
        RelativeLayout rightLinearLayout = findViewById(com.torrevan.joyshowcampus.R.id.toolbar_right_layout);
        rightLinearLayout.setVisibility(View.GONE);

        // 返回布局设置
        backLayout = findViewById(com.torrevan.joyshowcampus.R.id.toolbar_back_layout);
        // The back area gets its own listener rather than this activity, so its clicks never reach
        // the id switch in onClick.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the activity returns the user to the screen that opened it.
                finish();
            }
        });

    }

    /**
     * Routes a click by the clicked view's id. The feedback row always opens the feedback web
     * page. Every question row first checks the network and then either opens its help page or
     * shows the shared request-error snackbar.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            // Unlike the question rows, this branch does no network check, so the web page opens
            // even when the device is offline.
            case com.torrevan.joyshowcampus.R.id.help_row_feedback:
                // 反馈界面
                String NICK_NAME = UserInfoCache.getUserRoleInfo().getCloudUserName();
                String AVATAR = UserInfoCache.getLoginInfo().getHeadImage();
                String OPENID = UserInfoCache.getLoginInfo().getCloudUserGUID();
                // A fixed inline image data URI, sent with every feedback request as the first_pic
                // field.
                String FIRST_PIC = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAACgAAAAoCAYAAACM/rhtAAAABGdBTUEAALGPC/xhBQAACMFJREFUWAnNWXuMVOUV/907d2Z2Zmdf7Lq77KJUWKRQ1kfBiJqiERakUgVxUaiW2pimIX2ImjTpg0f7TxMh1sSQxjRaS3hYFMT4FjEmDU2DpEWB4mPRNbCyCyz7mGVn5s7c2985s3d2dpjZHQg0/ZI797vf45zfPe/7jYGLbJ0rF062E8l7DNed6QINBi+SkktaB8c6ONbhGsYBf8DaXffCm23pqQv7JY3i28mH5tc6tvtTB1gCuDOK3ykrjUMmsMv0G8/Ub36nq9i9RQHsWtUasbvPPk6iT1AykWKJ51tHhlGOb/CPq9pYu2mH9EdtYwLsWDHvXtfFJl51o1K6wEnDQCevVQ1b9+wcbSulnr+5rmuceGDeWtfBS5canHAUmkJbeZBXfhQ0jHwT7urW0ImTPS+QSmu++aLGiMBNpWBQTPD5Rt9iGDsa6ytXGk/tGMxdeJ4EVXKXAJxZXongtGZYEyYCTip95XL3nikIEYjw9oa8u+V1vHvH8pY17F+85LhZJGeNb0T41rkQoG7SRu9fN8HpOVtYmgRJ3oe5fb2HRe4jEKtDiM3ljGdvKLrvOAgRoNPfC6thAoLfugHdT63LZTmCHMG4hon7sh0no2IJJTSbTZcGXAou1eqcPY2ypQ8idaoLbjyGwDebVZojUGU9CG/BIFi84YyKJc5xQVGhxE0lgSSvoWb4/YDpg2snEJp9GyJ33aduOvDWLvQ+/wxKrpuF5MkTsGrHI+4c8LblvYt3D8VcVbWqWDJEynbaCDCDPO9uDoo9hWbegpJZt1AqcQIzMbD3DSTbmcnYNyNl8H+jCUZJCOXLHkb3079H8ng7Sr49G6mebiTajsLwZeSSlw1BRX1+c7JkHFWxk3J+Vgw4oWYQRLLra6ROd6F07l3qnRJJtLHjRPsR+/d+nPvgbQzu24vInYvhJuKIHdgH+9inY4ITOoJFUqr00wAdY7E8FNWoSpFI75ZnMfDeawToIP7JoWHvJEhRuREIwqqnJ8+Zr06ifseXK7al8z0BSlVCzDPG3EggolIxdlGzEQwi+vpLqurApKkMLcM2KX3/VZNU1YP/+ACR+ffAOTeQ3itmQVpjN3eGYPM9Ov3qh7l4wWgbxPitmisQvm0BQ8cdCEycDJeqtL9sg1U3HiU33AQBYlhDtsX15ct+qGbQu+1Z9n/EeFhOB5oDf8NVjIenGX76qO7RM4zjuO2m1HNjgQvdNAc1a/+Ikutv1LcPXDMd1b95kt66FP2vbENgyjT4myhF8WxKx1d9hYIeeGsn77NhNV6J0nnfU88XGkJLaMqLj9YEm0WD9IrM89aqqq6egspHHkXPn5+mlPaqBcvC4LUzMW71Gti0R/Hi8iUP4szGNXQIWyVttx+DWVGFiuWPoIehpvSOheh7eTOcgahmGKEpzmbT+wt5tWAz6YAFAYIpK7LwXgJ7H+f+vod2F6IDBNQBYv/6J6KvvoiyxcsRfePldLaY2gyzqprSWoQoY2Dku0sRfXMnoru3I9V9BmWLWlWtQmtw3/tKW3gUaoJNjKYgQLEpq+FK9O/aop4pKiy7+351DCkAjFAY/saJqPnVH+CjtKp+/mtKMIbEp4eROPoxfA/9BPFXtqYdiuoO3fgdOnPay2MffYiyJd8vKL0h0ARoMOxQlvma63CCdmKGS2lbLhlZiH90AInPj6r9iO2VttyNvr/9BSoJhhE3kYD91TGaAj2Vl1ESZgiykPjkMOw2xkHLr2uUJmmzghlZEGQDITaL4L7mWFn2eKZPKcUIqHTuIqr4PXWCRPvnNHbmWjuOyILFBPwhYgf3U+0l3MYXEglp2rMpyf8g0rIIcc4jSfCk50qI8ZlKU/ZpKYYCmYXYTJLsyADK6Yi9Dby9m8wDGPeL3zKkNKgEfLV1qFr1SwQmT0X/7m0wKSUxB5GOGryAZL+f6vVPbELljx9T25R8bdU2KC2hqbTJo1ATbFLWb2FnRaFFojqzvAIVtKfAlOlwYoMwgyXqvVLjJbtOKrh8+8Vmrdp6VPxgFfwsXB0GeZM5OvHZEfRu/hOcvt7hDJSHAJ1kq3F8ectjNISNeeaHh4ZUY9XUwawcpzVeiiFC09cYwTbtpS58rGTMsgoG6W4kT3dqTheJjtoM43FDP8DjNg2riEb7ERsyJDiNRTyXnL4kHULycZE52R/0N5ETcPyBlo9p4GPn41yml/XZODRh+7vNWl7wZ1dBXgwVkpKkQNDUxLDgNR1jYeDadjrMZCYYuSTtSQFByY1otGnZp6rPojViDR88TOrfchzh2u5qsh5ZsFKdZmUVgtOv11goaUoCrMu7eKGkO2EkxWnqVCeLB1qKeHA4zIKiCS4dSsAkv/qCHDnOeOhj4JfKWirs1JlTjImsbrgnu/EpKphkTCU4dFayIXuR9MXefJXVCN9+J4LNsxBmPk1XLJQQ5wKTroGPjhOaeTNrvwYNugIoOO06hG++XVOe3CGfBHx72ROadSsCU2doQTGKLW7wzm8UoICRsxK+SKf0RzSqQQpUKUA1LHiToh69aAJyF8nJHO8iFTEHcQipAzmou+Q51XMGZmmZRgNFrTPDP4JBsHgjGT9/cv+RxBPXTjrGN13GyTRF2p+vpl6frOoaJI4cJNgvNVWlvz/KtbzXuPjFZyz3WePxu1EzCW1QgNr8BnH6+D3MZ8ndAlIq7hRDjXweiBl4KiZT+excWf/cawc9gGkg3hPvelYCrMsMSTih2qSCFmlIhlCCfFW9izNI2JDcS+raqErNsRzX4w9L5CDs084jZqLjTHmZPekV6xq371mfJpL+PQ+gHD+cWDH/RRJrzV4oxL03HTF+qR7kfGbrO/fzLIeMhlvGBr0hWSAHOQSzwxvTu0jscjXv8CgHnLAryFUkOXROs1ZkdzmwkahIa33Dtnd/lys5j9+YjP9vDzC9N5CDHH9VleTEdbyi3vjF3oWG0BKa2YdEhehxbfFND9F5CuHoh/6F5u7LeIie7xX+V39D/BdJ8fIX/eGK/QAAAABJRU5ErkJggg==";
                String postData = "nickname=" + encodeParam(NICK_NAME) + "&avatar=" + encodeParam(AVATAR) + "&openid=" + encodeParam(OPENID) + "&first_pic=" + encodeParam(FIRST_PIC);
                // Logs the whole encoded body, including the user's id and the image data, under
                // the "dev" tag.
                Logger.debug("dev", "postData：" + postData);
                webIntent = new Intent(context, WebViewActivity.class);
                // The feedback page address is a fixed string passed under the "URL" key, the same
                // key that the question rows use for their ApiUrls pages.
                webIntent.putExtra("URL", "https://support.qq.com/product/YOUR_PRODUCT_ID");
                // The "isFeedback" flag and the "postData" body travel as extras, so the keys used
                // here must match the ones WebViewActivity reads for the body to reach the page.
                webIntent.putExtra("isFeedback", true);
                webIntent.putExtra("postData", postData);
                startActivity(webIntent);
                break;

            case com.torrevan.joyshowcampus.R.id.help_row_helpful_1:
                // Every question branch follows the same pattern: check the network with
                // NetworkUtils, then either launch the page or show the snackbar and launch
                // nothing.
                if (NetworkUtils.isNetworkAvailable(context)) {
                    // 交费后看不了视频？
                    webIntent = new Intent(context, WebViewActivity.class);
                    // Helpful rows 1 to 8 map in order to issue1Url through issue8Url.
                    webIntent.putExtra("URL", ApiUrls.issue1Url);
                    // The title is passed under "TITLE" as a fixed Chinese string matching the
                    // question; unlike the feedback branch, no isFeedback flag or postData is
                    // sent.
                    webIntent.putExtra("TITLE", "为什么已经交费了还是看不了视频？");
                    startActivity(webIntent);
                } else {
                    // Offline taps show a snackbar built from the common request-error string
                    // resource instead of opening the page.
                    ToastUtil.makeSnackbarRes(context, com.torrevan.joyshowcampus.R.string.request_error_common);
                }

                break;

            case com.torrevan.joyshowcampus.R.id.help_row_helpful_2:
                if (NetworkUtils.isNetworkAvailable(context)) {
                    // 重复支付退款申请？
                    webIntent = new Intent(context, WebViewActivity.class);
                    webIntent.putExtra("URL", ApiUrls.issue2Url);
                    webIntent.putExtra("TITLE", "我不小心支付2次，能否退回一次？");
                    startActivity(webIntent);
                } else {
                    ToastUtil.makeSnackbarRes(context, com.torrevan.joyshowcampus.R.string.request_error_common);
                }

                break;

            case com.torrevan.joyshowcampus.R.id.help_row_helpful_3:
                if (NetworkUtils.isNetworkAvailable(context)) {
                    // 购买精讲课程?
                    webIntent = new Intent(context, WebViewActivity.class);
                    webIntent.putExtra("URL", ApiUrls.issue3Url);
                    webIntent.putExtra("TITLE", "如何购买老师的精讲视频？");
                    startActivity(webIntent);
                } else {
                    ToastUtil.makeSnackbarRes(context, com.torrevan.joyshowcampus.R.string.request_error_common);
                }

                break;

            case com.torrevan.joyshowcampus.R.id.help_row_helpful_4:
                if (NetworkUtils.isNetworkAvailable(context)) {
                    // 下载APP对手机要求？
                    webIntent = new Intent(context, WebViewActivity.class);
                    webIntent.putExtra("URL", ApiUrls.issue4Url);
                    webIntent.putExtra("TITLE", "下载示例学堂APP对手机有什么要求吗？是所有手机都能下载吗？");
                    startActivity(webIntent);
                } else {
                    ToastUtil.makeSnackbarRes(context, com.torrevan.joyshowcampus.R.string.request_error_common);
                }

                break;

            case com.torrevan.joyshowcampus.R.id.help_row_helpful_5:
                if (NetworkUtils.isNetworkAvailable(context)) {
                    // 如何更换会员？
                    webIntent = new Intent(context, WebViewActivity.class);
                    webIntent.putExtra("URL", ApiUrls.issue5Url);
                    webIntent.putExtra("TITLE", "我购买了会员，但我把信息写错了，能更换吗？");
                    startActivity(webIntent);
                } else {
                    ToastUtil.makeSnackbarRes(context, com.torrevan.joyshowcampus.R.string.request_error_common);
                }

                break;

            case com.torrevan.joyshowcampus.R.id.help_row_helpful_6:
                if (NetworkUtils.isNetworkAvailable(context)) {
                    // 如何处理完整视频？
                    webIntent = new Intent(context, WebViewActivity.class);
                    webIntent.putExtra("URL", ApiUrls.issue6Url);
                    webIntent.putExtra("TITLE", "看不到上课时的完整视频和其他服务，怎么回事？");
                    startActivity(webIntent);
                } else {
                    ToastUtil.makeSnackbarRes(context, com.torrevan.joyshowcampus.R.string.request_error_common);
                }

                break;

            case com.torrevan.joyshowcampus.R.id.help_row_helpful_7:
                if (NetworkUtils.isNetworkAvailable(context)) {
                    // 如何切换班级？
                    webIntent = new Intent(context, WebViewActivity.class);
                    webIntent.putExtra("URL", ApiUrls.issue7Url);
                    webIntent.putExtra("TITLE", "我一个手机帐号如何切换不同班级的视频？");
                    startActivity(webIntent);
                } else {
                    ToastUtil.makeSnackbarRes(context, com.torrevan.joyshowcampus.R.string.request_error_common);
                }

                break;

            case com.torrevan.joyshowcampus.R.id.help_row_helpful_8:
                if (NetworkUtils.isNetworkAvailable(context)) {
                    // 优惠活动？
                    webIntent = new Intent(context, WebViewActivity.class);
                    webIntent.putExtra("URL", ApiUrls.issue8Url);
                    webIntent.putExtra("TITLE", "首次使用示例学堂有什么优惠活动吗？");
                    startActivity(webIntent);
                } else {
                    ToastUtil.makeSnackbarRes(context, com.torrevan.joyshowcampus.R.string.request_error_common);
                }

                break;

            // The cases from here through com.torrevan.joyshowcampus.R.id.help_row_opening_8 are the service questions. They use the
            // SERVICE_ URLs, while the cases above use the HELP_ URLs.
            case com.torrevan.joyshowcampus.R.id.help_row_opening_1:
                // Opening rows 1 to 8 continue the same URL numbering, mapping in order to
                // issue9Url through issue16Url, so row n here uses issue(n+8)Url.
                if (NetworkUtils.isNetworkAvailable(context)) {
                    // 如何注册使用？
                    webIntent = new Intent(context, WebViewActivity.class);
                    webIntent.putExtra("URL", ApiUrls.issue9Url);
                    webIntent.putExtra("TITLE", "如何注册使用示例学堂APP？");
                    startActivity(webIntent);
                } else {
                    ToastUtil.makeSnackbarRes(context, com.torrevan.joyshowcampus.R.string.request_error_common);
                }
                break;

            case com.torrevan.joyshowcampus.R.id.help_row_opening_2:
                if (NetworkUtils.isNetworkAvailable(context)) {
                    // 注册一个手机号能申请多个身份？
                    webIntent = new Intent(context, WebViewActivity.class);
                    webIntent.putExtra("URL", ApiUrls.issue10Url);
                    webIntent.putExtra("TITLE", "一个手机号可以同时申请几个身份吗？");
                    startActivity(webIntent);
                } else {
                    ToastUtil.makeSnackbarRes(context, com.torrevan.joyshowcampus.R.string.request_error_common);
                }
                break;

            case com.torrevan.joyshowcampus.R.id.help_row_opening_3:
                if (NetworkUtils.isNetworkAvailable(context)) {
                    // 一个家长账号能申请多个孩子的班级？
                    webIntent = new Intent(context, WebViewActivity.class);
                    webIntent.putExtra("URL", ApiUrls.issue11Url);
                    webIntent.putExtra("TITLE", "同一个家长账号可以申请多个孩子的班级吗？");
                    startActivity(webIntent);
                } else {
                    ToastUtil.makeSnackbarRes(context, com.torrevan.joyshowcampus.R.string.request_error_common);
                }
                break;

            case com.torrevan.joyshowcampus.R.id.help_row_opening_4:
                if (NetworkUtils.isNetworkAvailable(context)) {
                    // 注册时输错班级能否更换？
                    webIntent = new Intent(context, WebViewActivity.class);
                    webIntent.putExtra("URL", ApiUrls.issue12Url);
                    webIntent.putExtra("TITLE", "我注册身份时输错了班级可以更换吗？");
                    startActivity(webIntent);
                } else {
                    ToastUtil.makeSnackbarRes(context, com.torrevan.joyshowcampus.R.string.request_error_common);
                }
                break;

            case com.torrevan.joyshowcampus.R.id.help_row_opening_5:
                if (NetworkUtils.isNetworkAvailable(context)) {
                    // 申请身份的手机号、登录密码可以变更吗？
                    webIntent = new Intent(context, WebViewActivity.class);
                    webIntent.putExtra("URL", ApiUrls.issue13Url);
                    webIntent.putExtra("TITLE", "申请身份的手机号、登录密码可以变更吗？");
                    startActivity(webIntent);
                } else {
                    ToastUtil.makeSnackbarRes(context, com.torrevan.joyshowcampus.R.string.request_error_common);
                }
                break;

            case com.torrevan.joyshowcampus.R.id.help_row_opening_6:
                if (NetworkUtils.isNetworkAvailable(context)) {
                    // 安装后有什么免费的服务吗？
                    webIntent = new Intent(context, WebViewActivity.class);
                    webIntent.putExtra("URL", ApiUrls.issue14Url);
                    webIntent.putExtra("TITLE", "下载安装示例学堂后，在示例学堂APP上有什么免费的服务吗？");
                    startActivity(webIntent);
                } else {
                    ToastUtil.makeSnackbarRes(context, com.torrevan.joyshowcampus.R.string.request_error_common);
                }
                break;

            case com.torrevan.joyshowcampus.R.id.help_row_opening_7:
                if (NetworkUtils.isNetworkAvailable(context)) {
                    // 如何开通会员服务？
                    webIntent = new Intent(context, WebViewActivity.class);
                    webIntent.putExtra("URL", ApiUrls.issue15Url);
                    webIntent.putExtra("TITLE", "在示例学堂中如何开通会员服务？");
                    startActivity(webIntent);
                } else {
                    ToastUtil.makeSnackbarRes(context, com.torrevan.joyshowcampus.R.string.request_error_common);
                }
                break;

            case com.torrevan.joyshowcampus.R.id.help_row_opening_8:
                if (NetworkUtils.isNetworkAvailable(context)) {
                    // 会员开通后都能看哪些内容？
                    webIntent = new Intent(context, WebViewActivity.class);
                    webIntent.putExtra("URL", ApiUrls.issue16Url);
                    webIntent.putExtra("TITLE", "会员开通后都能看哪些内容？");
                    startActivity(webIntent);
                } else {
                    ToastUtil.makeSnackbarRes(context, com.torrevan.joyshowcampus.R.string.request_error_common);
                }
                break;

            // Any other clicked view is ignored; only the ids registered in initViews are expected
            // to reach this method.
            default:
                break;
        }
    }
}
