/*
 * Shows the membership status of the current class and sends the user on to a purchase screen.
 * Each onResume calls requestVipDetails, which shows a loading dialog and sends user and class
 * identifiers through VipRequest. The reply comes back through the RequestCallback methods:
 * logWarning picks the entry for the current class, fills the title, expiry and service-time
 * views, and only then attaches the buy button's click handler. A click checks the stored entry
 * and its dates, then either shows a toast or starts MemberProductChooseActivity or
 * MemberProductBuyActivity, passing the entry as a serializable extra.
 */
package com.torrevan.joyshowcampus.view.activity.mine.membercenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.api.vip.VipRequest;
import com.torrevan.joyshowcampus.bean.mine.membercenter.VipServiceDetailsBean;
import com.torrevan.joyshowcampus.bean.user.roleinfo.ParentRoleInfoBean;
import com.torrevan.joyshowcampus.bean.user.roleinfo.StudentRoleInfoBean;
import com.torrevan.joyshowcampus.bean.user.roleinfo.TeacherRoleInfoBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.RequestCallback;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.library.dialog.LoadingDialogManager;
import com.torrevan.library.helper.CollectionUtils;
import com.torrevan.library.helper.DateUtils;
import com.torrevan.library.helper.Logger;
import com.torrevan.library.helper.ToastUtil;

import java.util.List;

import okhttp3.Request;

/**
 *
 * 我的-会员中心  页面
 *
 */
public class MemberCenterActivity extends BaseActivity implements RequestCallback {

    private Button buyButton;

    private TextView serviceTitleText;

    private TextView expiryText;

    private TextView serviceTimeText;

    /**
     * Entry for the current class, picked out of the latest reply in logWarning. It is null until
     * a matching entry arrives, and it is read by the buy button handler and goToProductPage.
     */
    private VipServiceDetailsBean.DataBean vipServiceDetails;


    /**
     * Created once in initData with this activity as both context and callback, so replies land in
     * logRequestError, logInfo and logWarning.
     */
    private VipRequest presenter;
    /**
     * Set only when the activity is created, so later onResume calls still compare the service end
     * day against this same value.
     */
    private String todayDate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_center);
        // Views and presenter are both set up here, before onResume sends the first request whose
        // callbacks write to them.
        bindViews();
        initData();
        initListeners();
    }




    private void initData() {
        presenter = new VipRequest(this, this);
        todayDate = DateUtils.getCurrentDate("yyyy-MM-dd");

    }


    private void bindViews() {
        buyButton = findViewById(R.id.btn_buyNow);
        serviceTitleText = findViewById(R.id.tv_serviceTitle);
        expiryText = findViewById(R.id.tv_expiryDate);
        serviceTimeText = findViewById(R.id.tv_serviceTime);
    }

    private void initListeners() {
    }

    /**
     * Called only after a reply has been handled, so the button has no click handler before the
     * first response arrives.
     */
    private void bindBuyButton() {
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //去产品
                if (!CollectionUtils.isEmpty(vipServiceDetails)) {
                    //本班已开通线上缴费
                    if (TextUtils.isEmpty(vipServiceDetails.getBoughtEndDay())) {
                        //1.未购买过会员，去开通会员权益
                        goToProductPage();
                    } else {
                        // Already paid: when DateUtils.isAfter reports the paid end day later than
                        // the service end day, the toast says nothing more can be bought;
                        // otherwise the product page opens.
                        if (DateUtils.isAfter(vipServiceDetails.getBoughtEndDay(),vipServiceDetails.getServiceEndDay(),"yyyy-MM-dd")) {
                            ToastUtil.showShortToast(context, "您已购买的日期已经超过服务截止日期了，不用再购买啦");
                        } else {
                            goToProductPage();
                        }
                    }
                } else {
                    // Reached when no entry for the current class has been stored.
                    ToastUtil.showShortToast(context, "本班暂未开通线上缴费功能，请联系班主任开通会员");
                }

            }
        });
    }

    private void goToProductPage() {
        Intent tent = new Intent();

        //getMaximize：0-->跳转“会员产品选择页面”，1-->跳转“缴费页面”
        Logger.debug("Test","curVipServiceDetailsInfo.getMaximize()=="+vipServiceDetails.getMaximize());
        // A getMaximize value other than "0" or "1" sets no target class on the Intent before
        // startActivity.
        if (vipServiceDetails.getMaximize().equals("0")) {
            tent.setClass(context, MemberProductChooseActivity.class);
        } else if (vipServiceDetails.getMaximize().equals("1")) {
            tent.setClass(context, MemberProductBuyActivity.class);
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("vipServiceDetailsInfo", vipServiceDetails);    //必须实现Serializable接口的bean才能用防止数据丢失
        Logger.debug("Test","vipServiceDetailsInfo==="+vipServiceDetails.toString());

        tent.putExtras(bundle);
        // MemberProductChooseActivity fills its fields only when "from" is "memberCenter" or
        // "myClass", and it forwards serviceType to the buy page.
        tent.putExtra("from", "memberCenter");    //memberCenter:会员中心页面进入
        tent.putExtra("serviceType", "0");

        startActivity(tent);
    }

    /**
     * Builds the parameters from UserInfoCache. The userIdent comes from the first role entry of
     * the current role type ("3" student, "4" parent, "2" teacher, as the casts show), and any
     * other role type sends no userIdent. The current role's class id is also what logWarning
     * later matches entries against.
     */
    private void requestVipDetails() {
        // Dismissed in logRequestError or at the end of logWarning; logInfo leaves it showing.
        LoadingDialogManager.getInstance().show(context);
        RequestParams params = new RequestParams();
        if ("3".equals(UserInfoCache.getCurRoleInfo().getRoleType())) {
            params.put("userIdent", ((StudentRoleInfoBean) UserInfoCache.getUserRoleInfo().getStudent().get(0)).getUserIndet());
        } else if ("4".equals(UserInfoCache.getCurRoleInfo().getRoleType())) {
            params.put("userIdent", ((ParentRoleInfoBean) UserInfoCache.getUserRoleInfo().getParent().get(0)).getUserIndet());
        } else if ("2".equals(UserInfoCache.getCurRoleInfo().getRoleType())) {
            params.put("userIdent", ((TeacherRoleInfoBean) UserInfoCache.getUserRoleInfo().getTeacher().get(0)).getUserIndet());
        }
        params.put("cloudUserGUID", UserInfoCache.getLoginInfo().getCloudUserGUID());
        params.put("classGUID", UserInfoCache.getCurRoleInfo().getClassId());
        params.put("schoolGUID", UserInfoCache.getCurRoleInfo().getSchoolId());

        presenter.requestVipServiceDetails(params);
    }

    @Override
    public boolean useToolbar() {
        return true;
    }

    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);
        getLayoutInflater().inflate(R.layout.layout_toolbar_text, toolbar);
        TextView textView = toolbar.findViewById(R.id.title);
        textView.setText("会员中心");
        RelativeLayout mToolbarLeftLL = findViewById(R.id.ll_back);
        mToolbarLeftLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        RelativeLayout mToolbarRightLL = toolbar.findViewById(R.id.ll_setting);
        mToolbarRightLL.setVisibility(View.GONE);

    }

    @Override
    public void logRequestError(String url, Request request, Exception e, Object... result) {
        // A failed details request hides the dialog and disables the buy button. Nothing in this
        // class enables the button again, even after a later successful reply.
        if (ApiUrls.vipServiceDetailsUrl.equals(url)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.showRes(context, R.string.net_work_error);
            buyButton.setEnabled(false);
        }
    }

    @Override
    public void logInfo(String url, String message, Object... result) {
        // Only shows the server message; it neither dismisses the loading dialog nor changes the
        // button.
        if (ApiUrls.vipServiceDetailsUrl.equals(url)) {
            ToastUtil.showShortToast(context, message);
        }
    }

    @Override
    public void logWarning(String url, String message, Object... result) {
        if (ApiUrls.vipServiceDetailsUrl.equals(url)) {
            // The successful details reply arrives here, with the list of per-class entries in
            // result[0].
            List<VipServiceDetailsBean.DataBean> vipServiceDetailsInfo =
                                                      (List<VipServiceDetailsBean.DataBean>) result[0];
            Logger.debug("Test","vipServiceDetailsInfo==="+vipServiceDetailsInfo.toString());
            if (!(CollectionUtils.isEmpty(vipServiceDetailsInfo))) {
                // Takes the first entry whose classGUID equals the current role's class id.
                // vipServiceDetails is not cleared first, so an entry stored by an earlier reply
                // stays in place when the new list has no match.
                for (int i = 0; i < vipServiceDetailsInfo.size(); i ++) {
                    if (UserInfoCache.getCurRoleInfo().getClassId().equals(vipServiceDetailsInfo.get(i).getClassGUID())) {
                        vipServiceDetails = vipServiceDetailsInfo.get(i);
                        break;
                    }
                }
            }
            if (!CollectionUtils.isEmpty(vipServiceDetails)) {
                // On the last service day the button is greyed and disabled. This needs todayDate
                // and getServiceEndDay to be the identical yyyy-MM-dd string, e.g. both the same
                // ten-character date.
                if (todayDate.equals(vipServiceDetails.getServiceEndDay())) {
                    buyButton.setBackgroundResource(R.drawable.bg_buy_disabled);
                    buyButton.setEnabled(false);
                }
                serviceTitleText.setText(UserInfoCache.getCurRoleInfo().getClassName()+"会员服务");
                // isVip "0" shows the join wording and hides the service time. "1" shows the paid
                // end day and, when both service dates are present, the service period, with
                // renewal wording. Other values leave the texts as they were.
                if (vipServiceDetails.getIsVip().equals("0")) {
                    expiryText.setText("开通会员尊享特权");
                    serviceTimeText.setVisibility(View.GONE);
                    buyButton.setText("开通班级会员");
                }else if (vipServiceDetails.getIsVip().equals("1")) {
                    expiryText.setText("到期时间: "+vipServiceDetails.getBoughtEndDay());
                    if (!CollectionUtils.isEmpty(vipServiceDetails.getServiceStartDay()) &&
                            !CollectionUtils.isEmpty(vipServiceDetails.getServiceEndDay())) {
                        serviceTimeText.setText
                                ("服务时间: "+vipServiceDetails.getServiceStartDay()+" - "+vipServiceDetails.getServiceEndDay());
                    }
                    buyButton.setText("续费班级会员");
                }
            } else {
                // With no entry for this class the button is only greyed, not disabled. A click then shows the
                // not-enabled toast while vipServiceDetails is null.
                serviceTimeText.setVisibility(View.GONE);
                buyButton.setBackgroundResource(R.drawable.bg_buy_disabled);
            }
            // Runs after every handled reply, so the handler reads the entry just stored; each
            // call replaces the previous listener.
            bindBuyButton();
            LoadingDialogManager.getInstance().dismiss();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Fetches again on every resume, so returning from the purchase screens reloads the
        // status.
        requestVipDetails();
    }
}
