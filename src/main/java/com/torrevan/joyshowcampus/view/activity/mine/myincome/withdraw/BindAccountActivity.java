/*
 * Lets the user bind, unbind and rank WeChat and Alipay as withdrawal accounts. Tapping a row goes
 * through chooseBindWay. An unbound account asks for the transfer password and then starts WeChat
 * or Alipay authorization. A bound account opens a menu to make it preferred or to unbind it.
 * Server replies come back through the logWarning and logInfo callbacks, picked by URL, and a
 * WeChat bind arrives through onWxBindStateChanged. Bind states live in the cached transfer
 * setting, a per-phone preference flag records which account is preferred, and each change redraws
 * both status texts and may animate the two rows into order.
 */
package com.torrevan.joyshowcampus.view.activity.mine.myincome.withdraw;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.alipay.sdk.app.AuthTask;
import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.api.income.IncomeWithdrawRequest;
import com.torrevan.joyshowcampus.api.setting.account.TransferPwdRequest;
import com.torrevan.joyshowcampus.bean.mine.myincome.withdraw.AlipayInfoStrGetBean;
import com.torrevan.joyshowcampus.bean.mine.setting.account.TransferPwdVerifyBean;
import com.torrevan.joyshowcampus.common.dialog.PayPasswordDialog;
import com.torrevan.joyshowcampus.engine.AppHelper;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.view.activity.base.BaseBroadCastActivity;
import com.torrevan.joyshowcampus.view.activity.mine.setting.account.paypwd.ForgotPayPwdActivity;
import com.torrevan.joyshowcampus.view.widget.dialog.PopupHelper;
import com.torrevan.library.dialog.AlertDialogHelper;
import com.torrevan.library.helper.Logger;
import com.torrevan.library.helper.PreferenceHelper;
import com.torrevan.library.helper.StringUtils;
import com.torrevan.library.helper.ToastUtil;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * “绑定账户”页面，用于绑定或解绑微信、支付宝提现账户
 */

public class BindAccountActivity extends BaseBroadCastActivity implements View.OnClickListener, com.torrevan.joyshowcampus.engine.request.Logger, PayPasswordDialog.CompleteListener {
    private TextView wechatStatus, alipayStatus;
    private RelativeLayout wechatLayout, alipayLayout;
    /**
     * Recreated on each showPayPwdDialog call; the password-verify callbacks dismiss or update
     * whichever instance was shown last.
     */
    private PayPasswordDialog payPwdDialog;
    private TransferPwdRequest passwordPresenter;
    private IncomeWithdrawRequest withdrawPresenter;
    /**
     * Created the first time a WeChat row needs it, then reused for the install check and the auth
     * request.
     */
    private IWXAPI wxApi;
    /**
     * Holds the status view id R.id.tvWechat or R.id.tvAlipay (not the row id) of the account
     * being bound or unbound. It is set before the password dialog or the unbind request and read
     * later by bindSelectedWay and submitPaymentType.
     */
    private int selectedWay;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_account);
        // Both request objects report back to this activity's logger callbacks, which is why this
        // class implements the request Logger interface.
        withdrawPresenter = new IncomeWithdrawRequest(this, this);
        passwordPresenter = new TransferPwdRequest(this, this);
        // Views must be found before refreshBindState, which writes into the two status TextViews.
        initViews();
        refreshBindState();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Logger.debug("devuser", "onWindowFocusChanged");
        // Row positions from getY are only real once the views are laid out, so the reorder runs
        // here rather than only in onCreate.
        reorderBindLayouts();
    }

    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);
        getLayoutInflater().inflate(R.layout.toolbar_with_back, toolbar);
        TextView title = toolbar.findViewById(androidx.media.R.id.title);
        title.setText("绑定账户");
        ((RelativeLayout) findViewById(R.id.backLayout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BindAccountActivity.this.finish();
            }
        });
        RelativeLayout function = toolbar.findViewById(R.id.function);
        // Hides the toolbar's right-hand function area, leaving only back and title.
        function.setVisibility(View.GONE);
    }

    @Override
    public boolean useToolbar() {
        return true;
    }

    @Override
    protected void onWxBindStateChanged(boolean wxWithdrawEnable) {
        super.onWxBindStateChanged(wxWithdrawEnable);
        Logger.debug("devuser", "wxBindState：" + wxWithdrawEnable);
        // Only a successful bind is handled; a false value leaves the cached state and texts
        // untouched.
        if (wxWithdrawEnable) {
            // A fresh WeChat bind makes WeChat the preferred account: the flag true means WeChat
            // first, and false means Alipay first.
            PreferenceHelper.getInstance().put(UserInfoCache.getLoginInfo().getCloudUserPhoneNumber() + "BindState", true);
            UserInfoCache.getUserRoleInfo().getTransferSetting().setWechatBinded(1);
            Logger.debug("devuser", "binded：" + UserInfoCache.getUserRoleInfo().getTransferSetting().getWechatBinded());
            updateBindText(wechatStatus, UserInfoCache.getUserRoleInfo().getTransferSetting().getWechatBinded());
            updateBindText(alipayStatus, UserInfoCache.getUserRoleInfo().getTransferSetting().getAlipayBinded());
            reorderBindLayouts();
        }
    }

    /**
     * Draws the status texts from the cached transfer setting, normalizing the preferred flag
     * first so that a lone Alipay binding shows as preferred.
     */
    private void refreshBindState() {
        int wechatBinded = UserInfoCache.getUserRoleInfo().getTransferSetting().getWechatBinded();
        int alipayBinded = UserInfoCache.getUserRoleInfo().getTransferSetting().getAlipayBinded();
        resetBindFlag(wechatBinded, alipayBinded);
        updateBindText(wechatStatus, wechatBinded);
        updateBindText(alipayStatus, alipayBinded);
    }

    private void initViews() {
        wechatStatus = findViewById(R.id.tvWechat);
        alipayStatus = findViewById(R.id.tvAlipay);
        wechatLayout = findViewById(R.id.rlBindWechat);
        alipayLayout = findViewById(R.id.rlBindAlipay);
        findViewById(R.id.tvCallSchool);
        LinearLayout llRoot = findViewById(R.id.llRoot);
        wechatLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
    }

    /**
     * Shown once the server reports five wrong passwords; its negative button leads to password
     * recovery and its positive button only closes the dialog.
     */
    private void showPwdErrorDialog() {
        AlertDialogHelper.AlertDialogBuilder builder = new AlertDialogHelper.AlertDialogBuilder(this);
        builder.setMessage("交易密码已错误5次，请点击忘记密码进行找回或今晚12点后再试");
        builder.setNegativeButton("忘记密码", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                startActivity(new Intent(context, ForgotPayPwdActivity.class));
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        builder.show();
    }

    @Override
    public void logRequestError(String urlPath, Request request, Exception error, Object... placeHolder) {
        // Any failed request, whatever the URL, ends in the same generic network-error snackbar.
        ToastUtil.makeSnackbarRes(context, R.string.network_error);
    }

    @Override
    public void logWarning(String urlPath, String warnInfo, Object... t) {
        // Serves as the success path for each URL. t carries the parsed response data, and for
        // unbinding t[1] holds the way id passed to requestWithdrawAt.
        if (ApiUrls.alipayInfoStrUrl.equals(urlPath)) {
            // The info string from the server is handed straight to Alipay authorization, which
            // runs on a background thread.
            startAlipayAuth(((AlipayInfoStrGetBean.DataBean) t[0]).getInfoStr());
        } else if (ApiUrls.alipayAccountBindUrl.equals(urlPath)) {
            ToastUtil.makeSnackbar(context, warnInfo);
            // A new Alipay bind makes Alipay preferred by setting the flag false.
            PreferenceHelper.getInstance().put(UserInfoCache.getLoginInfo().getCloudUserPhoneNumber() + "BindState", false);
            UserInfoCache.getUserRoleInfo().getTransferSetting().setAlipayBinded(1);
            updateBindText(wechatStatus, UserInfoCache.getUserRoleInfo().getTransferSetting().getWechatBinded());
            updateBindText(alipayStatus, UserInfoCache.getUserRoleInfo().getTransferSetting().getAlipayBinded());
            reorderBindLayouts();
        } else if (ApiUrls.paymentAccountUnbindUrl.equals(urlPath)) {
            // Unbinding one account hands priority to the other: unbinding WeChat sets the flag
            // false (Alipay first), and unbinding Alipay sets it true.
            int bindType = (int) t[1];
            ToastUtil.makeSnackbar(context, warnInfo);
            if (bindType == R.id.tvWechat) {
                PreferenceHelper.getInstance().put(UserInfoCache.getLoginInfo().getCloudUserPhoneNumber() + "BindState", false);
                UserInfoCache.getUserRoleInfo().getTransferSetting().setWechatBinded(0);
            } else if (bindType == R.id.tvAlipay) {
                PreferenceHelper.getInstance().put(UserInfoCache.getLoginInfo().getCloudUserPhoneNumber() + "BindState", true);
                UserInfoCache.getUserRoleInfo().getTransferSetting().setAlipayBinded(0);
            }
            updateBindText(wechatStatus, UserInfoCache.getUserRoleInfo().getTransferSetting().getWechatBinded());
            updateBindText(alipayStatus, UserInfoCache.getUserRoleInfo().getTransferSetting().getAlipayBinded());
            reorderBindLayouts();
        } else if (ApiUrls.transferPasswordVerifyUrl.equals(urlPath)) {
            // A correct password closes the dialog and continues with the account chosen earlier
            // in selectedWay.
            payPwdDialog.hideKeyboard();
            payPwdDialog.dismiss();
            bindSelectedWay();
        }
    }

    @Override
    public void logInfo(String urlPath, String info, Object... placeHolder) {
        // For the password check, this path carries the failure count; other URLs just show their
        // info text.
        if (urlPath.equals(ApiUrls.transferPasswordVerifyUrl)) {
            TransferPwdVerifyBean.DataBean dataBean = (TransferPwdVerifyBean.DataBean) placeHolder[0];
            int counter = dataBean.getCounter();
            // Worked case: counter 2 shows '还可以输入3次' and clears the input for another try, while
            // counter 5 replaces the dialog with the lockout dialog.
            if (counter == 5) {
                payPwdDialog.dismiss();
                showPwdErrorDialog();
            } else {
                TextView textView = payPwdDialog.getForgetPwdText();
                textView.setVisibility(View.VISIBLE);
                textView.setText("交易密码错误，您还可以输入" + (5 - counter) + "次");
                payPwdDialog.getInputView().clearPassword();
            }
        } else {
            ToastUtil.makeSnackbar(context, info);
        }
    }


    /**
     * Maps a bind state to a label. 0 gives '去开通', and any other value gives '已开通', with green
     * '优先提现' added when this account is the preferred one.
     */
    private void updateBindText(TextView textView, int bindState) {
        if (bindState == 0) {
            textView.setText("去开通");
            textView.setTextColor(Color.parseColor("#333333"));
        } else {
            // The flag defaults to true, so with nothing stored WeChat counts as preferred. For
            // the Alipay view the flag is inverted, so one shared boolean decides both rows.
            boolean alipayIsEnable = PreferenceHelper.getInstance().get(UserInfoCache.getLoginInfo().getCloudUserPhoneNumber() + "BindState", true);
            if (textView == alipayStatus) {
                alipayIsEnable = !alipayIsEnable;
            }
            if (!alipayIsEnable) {
                textView.setText("已开通");
                textView.setTextColor(Color.parseColor("#333333"));
            } else {
                textView.setText("已开通 优先提现");
                textView.setTextColor(Color.parseColor("#1B9D17"));
            }
        }

    }

    /**
     * With only Alipay bound, the stored flag is forced to false so Alipay shows as preferred even
     * though the default favors WeChat; other combinations leave the flag as it is.
     */
    private void resetBindFlag(int wechatBindState, int alipayBindState) {
        if (wechatBindState == 0 && alipayBindState == 1) {
            PreferenceHelper.getInstance().put(UserInfoCache.getLoginInfo().getCloudUserPhoneNumber() + "BindState", false);
        }
    }

    @Override
    public void onClick(View view) {
        // Each row passes its status view id as the way, plus the current cached bind state, so
        // chooseBindWay can decide between binding and the bound-account menu.
        switch (view.getId()) {
            case R.id.rlBindAlipay:
                chooseBindWay(R.id.tvAlipay, UserInfoCache.getUserRoleInfo().getTransferSetting().getAlipayBinded());
                break;
            case R.id.rlBindWechat:
                chooseBindWay(R.id.tvWechat, UserInfoCache.getUserRoleInfo().getTransferSetting().getWechatBinded());
                break;
        }
    }

    //控制优先级声明
    private void showBindChoiceDialog(final int way) {
        // Menu positions are fixed: 0 makes this account preferred, and 1 unbinds it.
        List<String> items = new ArrayList<>();
        items.add("设置为优先提现方式");
        items.add("解除绑定");
        PopupHelper popupHelper = new PopupHelper();
        popupHelper.showListMenu(getWindow(), items, new PopupHelper.Callback() {
            @Override
            public void onSelected(Object... o) {
                int position = (int) o[0];
                if (position == 0) {
                    if (way == R.id.tvWechat) {
                        // Setting priority is local only: it flips the shared flag and redraws,
                        // without a server request.
                        PreferenceHelper.getInstance().put(UserInfoCache.getLoginInfo().getCloudUserPhoneNumber() + "BindState", true);
                    } else if (way == R.id.tvAlipay) {
                        PreferenceHelper.getInstance().put(UserInfoCache.getLoginInfo().getCloudUserPhoneNumber() + "BindState", false);
                    }
                    updateBindText(wechatStatus, UserInfoCache.getUserRoleInfo().getTransferSetting().getWechatBinded());
                    updateBindText(alipayStatus, UserInfoCache.getUserRoleInfo().getTransferSetting().getAlipayBinded());
                    reorderBindLayouts();

                } else if (position == 1) {
                    // selectedWay must be set before submitPaymentType, which reads it to choose
                    // the payment type.
                    selectedWay = way;
                    submitPaymentType();
                }
            }

            @Override
            public void onDismissed() {

            }
        });
    }

    //控制是否绑定支付方式
    public void chooseBindWay(int way, int needChoose) {
        // needChoose is the cached bind state. 0 starts binding after the client-app check and
        // password entry, 1 opens a menu, and other values do nothing.
        if (needChoose == 0) {
            selectedWay = way;
            if (way == R.id.tvWechat) {
                if (wxApi == null) {
                    // Created only if no earlier call has already made one.
                    wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
                }
                if (AppHelper.isWeChatInstalled(wxApi)) {
                    showPayPwdDialog();
                } else {
                    ToastUtil.makeSnackbar(context, "未安装微信客户端");
                }
            } else if (way == R.id.tvAlipay) {
                if (AppHelper.isAlipayInstalled(context)) {
                    showPayPwdDialog();
                } else {
                    ToastUtil.makeSnackbar(context, "未安装支付宝客户端");
                }
            }
        } else if (needChoose == 1) {
            // Same inversion as in updateBindText: the result is true when the tapped account is
            // already the preferred one.
            boolean isItemPriorPayChangeEdge = PreferenceHelper.getInstance().get(UserInfoCache.getLoginInfo().getCloudUserPhoneNumber() + "BindState", true);
            if (way == R.id.tvAlipay) {
                isItemPriorPayChangeEdge = !isItemPriorPayChangeEdge;
            }

            // A preferred account can only be unbound, while a non-preferred one can also be made
            // preferred.
            if (isItemPriorPayChangeEdge) {
                showUnbindDialog(way);
            } else {
                showBindChoiceDialog(way);
            }

        }
    }

    /**
     * Swaps the two rows on screen so the preferred account sits on top, and only when at least
     * one account is bound.
     */
    private void reorderBindLayouts() {
        if (UserInfoCache.getUserRoleInfo().getTransferSetting().getWechatBinded() == 1
                || UserInfoCache.getUserRoleInfo().getTransferSetting().getAlipayBinded() == 1) {
            boolean isItemPriorPayChangeEdge = PreferenceHelper.getInstance().get(UserInfoCache.getLoginInfo().getCloudUserPhoneNumber() + "BindState", true);

            Logger.debug("devuser", "swapBothLocation rlWechat：" + wechatLayout.getY() + "，rlAlipay：" + alipayLayout.getY());
            if (!isItemPriorPayChangeEdge) {
                // Worked case: with WeChat at y 0, Alipay at y 120 and Alipay preferred, Alipay
                // moves by -120 and WeChat by +120, trading places over 500 ms. If Alipay is
                // already above, nothing moves.
                if (alipayLayout.getY() > wechatLayout.getY()) {
                    alipayLayout.animate().translationYBy(-alipayLayout.getY()).setInterpolator(new LinearInterpolator()).setDuration(500);
                    wechatLayout.animate().translationYBy(alipayLayout.getY()).setInterpolator(new LinearInterpolator()).setDuration(500);
                }
            } else {
                if (wechatLayout.getY() > alipayLayout.getY()) {
                    wechatLayout.animate().translationYBy(-wechatLayout.getY()).setInterpolator(new LinearInterpolator()).setDuration(500);
                    alipayLayout.animate().translationYBy(wechatLayout.getY()).setInterpolator(new LinearInterpolator()).setDuration(500);
                }
            }
        }
    }

    //控制解除绑定支付方式
    private void showUnbindDialog(final int way) {
        List<String> items = new ArrayList<>();
        items.add("解除绑定");
        PopupHelper popupHelper = new PopupHelper();
        popupHelper.showListMenu(getWindow(), items, new PopupHelper.Callback() {
            @Override
            public void onSelected(Object... o) {
                int position = (int) o[0];
                // The single entry unbinds through the same request as the two-choice menu.
                if (position == 0) {
                    selectedWay = way;
                    submitPaymentType();
                }
            }

            @Override
            public void onDismissed() {

            }
        });
    }

    //显示支付密码验证的对话框
    private void showPayPwdDialog() {
        // The listener passed here is this activity, so a completed entry reaches onComplete.
        payPwdDialog = new PayPasswordDialog(context, R.style.PayDialog, this);
        payPwdDialog.setPosition(0, -200);
        payPwdDialog.show();
        payPwdDialog.showKeyboardDelayed();
        // The dialog's cancel action is the route to the forgot-password screen, not only a way to
        // close.
        payPwdDialog.setCancelListener(new PayPasswordDialog.CancelListener() {
            @Override
            public void onCancel() {
                payPwdDialog.hideKeyboard();
                startActivity(new Intent(context, ForgotPayPwdActivity.class));
            }
        });
    }

    /**
     * Sends the unbind request, with payment_type '1' for WeChat and '2' for Alipay. selectedWay
     * is also passed along so the reply can tell which account to clear.
     */
    private void submitPaymentType() {
        RequestParams requestParams = new RequestParams();
        if (selectedWay == R.id.tvWechat) {
            requestParams.put("payment_type", "1");
        } else if (selectedWay == R.id.tvAlipay) {
            requestParams.put("payment_type", "2");
        }
        withdrawPresenter.requestWithdrawAt(requestParams, selectedWay);
    }

    //绑定支付方式
    public void bindSelectedWay() {
        // WeChat binding sends an auth request to the WeChat client, and its outcome returns
        // through onWxBindStateChanged rather than here.
        if (selectedWay == R.id.tvWechat) {
            Logger.debug("devuser", "selectBindWay");
            if (wxApi == null) {
                wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
            }
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            wxApi.sendReq(req);
        } else if (selectedWay == R.id.tvAlipay) {
            // Alipay binding first fetches the auth info string, whose reply arrives in logWarning
            // and leads to startAlipayAuth.
            withdrawPresenter.requestAlipayInfo();
        }
    }

    //执行支付宝授权操作
    public void startAlipayAuth(final String authInfo) {
        //在子线程执行支付宝授权操作
        Runnable authRunnable = new Runnable() {

            @Override
            public void run() {
                // 调用支付宝授权，构造AuthTask 对象
                AuthTask authTask = new AuthTask(BindAccountActivity.this);
                // 调用授权接口，获取结果
                String result = authTask.auth(authInfo, true);
                // The result string is split on ';': the status is read from the first piece and
                // the user id from the third.
                String[] split = result.split(";");
                //如果成功的话
                if (parseResultStatus(split).equals("9000")) {
                    // Only when the parsed status equals "9000" is the user id extracted and sent
                    // to the server; any other status ends the thread with no further action.
                    String userId = parseUserId(split);
                    Logger.debug("devuser", "toAlipayGetResult userId：" + userId);
                    submitAlipayUserId(userId);
                }
            }
        };
        // The auth call runs on a new thread instead of the main thread, so submitAlipayUserId is
        // also called off the main thread.
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    private void submitAlipayUserId(String userId) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("userId", userId);
        withdrawPresenter.requestWithdrawCheck(requestParams);
    }

    private String parseResultStatus(String[] split) {
        Logger.debug("devuser", "split[0]：" + split[0]);
        // Takes the text after the first '{' in the first piece and drops '}', so 'key={abc}'
        // becomes 'abc'.
        String[] split2 = split[0].split("\\{");
        Logger.debug("devuser", "split2[1]：" + split2[1]);
        String resultStatusValue = split2[1].replace("}", "");
        Logger.debug("devuser", "resultStatusValue：" + resultStatusValue);
        return resultStatusValue;
    }

    private String parseUserId(String[] split) {
        String results = split[2];
        int index = results.indexOf("user_id");
        Logger.debug("devuser", "index：" + index);
        // Skips the 7 characters of 'user_id' plus one separator and takes the next 16 characters.
        // If 'user_id' starts at index 10, the id is characters 18 to 33.
        String userId = results.substring(index + 8, index + 8 + 16);
        Logger.debug("devuser", "userId：" + userId);
        return userId;
    }

    @Override
    public void onComplete(String password) {
        // Only the MD5 hash of the entered password is sent for verification.
        verifyTransferPwd(StringUtils.md5(password));
    }

    //验证交易密码
    public void verifyTransferPwd(String md5) {
        RequestParams params = new RequestParams();
        params.put("password", md5);
        // The reply arrives through logWarning on success, or through logInfo with the failure
        // counter.
        passwordPresenter.requestTransferPwdVerifyFlag(false, params);
    }

}
