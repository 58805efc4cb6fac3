/*
 * Shows the result of a WeChat payment and tells the rest of the app about it. The WeChat API
 * passes the launching intent, or a later one, to onResp. onResp broadcasts MY_ORDER_ACTION with
 * an orderState flag inside this app's package. On success the screen stays open with a status
 * text and a 完成 button; a cancelled or failed payment shows a toast and closes it. Leaving the
 * screen also closes the purchase and account-detail screens that led to the payment.
 */
package com.torrevan.joyshowcampus.engine.pay.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.joyshowcampus.view.activity.cloudclass.coursedetails.buy.CloudClassProductOrderActivity;
import com.torrevan.joyshowcampus.view.activity.mine.cosumerecord.ConsumeDetailActivity;
import com.torrevan.joyshowcampus.view.activity.mine.membercenter.MemberProductBuyActivity;
import com.torrevan.joyshowcampus.view.activity.mine.membercenter.MemberProductChooseActivity;
import com.torrevan.library.helper.ActivityUtils;
import com.torrevan.library.helper.ToastUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    private IWXAPI wxApi;
    private TextView statusText;

    @Override
    public void clearToolbar(Toolbar mToolbar) {
        super.clearToolbar(mToolbar);
        // Replaces the default toolbar content: the inflated layout's title and the original
        // toolbar are hidden, and only the action area on the right is shown.
        getLayoutInflater().inflate(R.layout.toolbar_common_content, mToolbar);
        TextView title = mToolbar.findViewById(R.id.title);
        title.setVisibility(View.GONE);
        ((RelativeLayout) findViewById(R.id.toolbarOrigin)).setVisibility(View.GONE);
        RelativeLayout moreOperationLayout = mToolbar.findViewById(R.id.moreOperationLayout);
        moreOperationLayout.setVisibility(View.VISIBLE);
        TextView moreOperationTextView = mToolbar.findViewById(R.id.moreOperationTv);
        moreOperationTextView.setText("完成");
        // The 完成 button works like pressing back, so it also closes the purchase screens.
        moreOperationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public boolean useToolbar() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Closes this screen and then any open member-purchase, course-order and account-detail
        // screens, so going back does not return to a finished order flow. The null checks skip
        // screens that are not open.
        finish();
        if (MemberProductBuyActivity.instance != null) {
            MemberProductBuyActivity.instance.finish();
        }
        if (MemberProductChooseActivity.currentInstance != null) {
            MemberProductChooseActivity.currentInstance.finish();
        }
        //finish掉购买界面
        ActivityUtils.finishActivity(CloudClassProductOrderActivity.class);

        //finish之前的账户明细界面
        ActivityUtils.finishActivity(ConsumeDetailActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_pay_entry);
        statusText = findViewById(R.id.statusText);
        // The result is handled at creation, so statusText must already be set up by this point
        // for the success branch of onResp.
        wxApi = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER");
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent() return the newest intent; handing it to the API lets a
        // result that reaches an already running instance still arrive in onResp.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    /**
     * 支付之后返回数据
     */
    @Override
    public void onResp(BaseResp resp) {
        // One broadcast is built for every outcome; only the orderState extra depends on the
        // branch.
        Intent intent = new Intent(
                "MY_ORDER_ACTION");
        Log.i("Test", "resp.errCode==" + resp.errCode);
        Log.i("Test", "resp====" + resp.toString());
        switch (resp.errCode) {
            // On success the activity is not finished; it stays open on the success text until the
            // user taps 完成 or presses back.
            case BaseResp.ErrCode.ERR_OK:
                //支付成功
                statusText.setText("支付成功");
                //发送广播，通知界面刷新
                intent.putExtra("orderState", true);
                break;
            // A cancelled payment and any other error code both report orderState false; only the
            // toast text differs.
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                //取消支付
                intent.putExtra("orderState", false);
                ToastUtil.showShortToast(context, "您取消了支付");
                finish();
                break;
            default:
                //支付失败
                intent.putExtra("orderState", false);
                ToastUtil.showShortToast(context, "很抱歉，您支付失败了");
                finish();
                break;

        }
        // The broadcast is sent after the switch, so listeners are notified even on the paths that
        // have already called finish().
        intent.setPackage(getPackageName());
        getApplicationContext().sendBroadcast(intent);
    }
}
