/*
 * Lets the user enter a withdrawal amount, checks it against the available balance passed in the
 * intent and against the 10 to 5000 yuan limits, then pays it out to WeChat or Alipay after a
 * pay-password check. Formatting, the unit icon and the amount hint all run from one text watcher
 * on each edit. Submitting opens PayPasswordDialog, whose onComplete sends the hashed password;
 * the RequestCallback methods tell replies apart by URL tag, so a verified password calls
 * submitWithdraw and a successful transfer opens WithdrawResultActivity. The payout channel comes
 * from cached bind flags plus a per-phone preference, refreshed on every onResume.
 */
package com.torrevan.joyshowcampus.view.activity.mine.myincome.withdraw;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.api.income.IncomeWithdrawRequest;
import com.torrevan.joyshowcampus.api.income.WithdrawRequest;
import com.torrevan.joyshowcampus.api.setting.account.TransferPwdRequest;
import com.torrevan.joyshowcampus.bean.mine.myincome.withdraw.TransferBean;
import com.torrevan.joyshowcampus.bean.mine.setting.account.TransferPwdVerifyBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.RequestCallback;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.joyshowcampus.view.activity.common.webview.WebViewActivity;
import com.torrevan.joyshowcampus.view.activity.mine.setting.account.paypwd.ForgotPayPwdActivity;
import com.torrevan.joyshowcampus.common.dialog.PayPasswordDialog;
import com.torrevan.library.dialog.AlertDialogHelper;
import com.torrevan.library.dialog.LoadingDialogManager;
import com.torrevan.library.helper.LogUtil;
import com.torrevan.library.helper.PreferenceHelper;
import com.torrevan.library.helper.StringUtils;
import com.torrevan.library.helper.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class WithdrawActivity extends BaseActivity implements View.OnClickListener, PayPasswordDialog.CompleteListener, RequestCallback {
    private TextView tvBalance;
    private TextView tvAmountHint;
    private Button btnSubmit;
    private TextView tvUnit;
    private EditText etAmount;
    private TextView tvPayType;
    private TextView tvGoOpen;
    private RelativeLayout rlBindAccount;
    private TextView tvProtocol;

    /**
     * Replaced in onCreate by the availableWithdraw extra and parsed as a double in several
     * places, so after onCreate it must hold a number.
     */
    private String availableBalance = "";
    /**
     * Created anew each time showPayPwdDialog runs; the reply callbacks dismiss or reuse the
     * latest instance, so it must have been shown before a verify or transfer reply arrives.
     */
    private PayPasswordDialog payPwdDialog;

    /**
     * Both request objects report back through this activity's RequestCallback methods, which
     * route each reply by comparing its URL tag.
     */
    private WithdrawRequest withdrawPresenter;
    private TransferPwdRequest transferPresenter;
    /**
     * Inclusive bounds in yuan: 10 and 5000 are both accepted, 9.99 and 5000.01 are not.
     */
    private double minAmount=10;
    private double maxAmount=5000;
    /**
     * 以0开头的两位输入，输入与之相同时只保留第二位，防止出现 012 这种以0开头的输入
     * */
    private List<String> amountPresets;
    /**
     * 初始化提现金额输入
     */
    private void initAmountInput() {
        //可提现余额
        setProtocolText();
        // availableBalance must be a numeric string here, because parseDouble throws on null or
        // non-numeric text. This method runs once from onCreate, so one text watcher is added.
        tvBalance.setText(String.format("%s元", StringUtils.formatPrice(Double.parseDouble
                (availableBalance))));
        //输入金额
        etAmount.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Formatting runs first because it may rewrite the text; each setText
                        // inside it fires this watcher again, and that nested pass sees text that
                        // needs no further change.
                        formatAmountInput();
                        updateUnitHint();

                        // Empty text skips parsing, since parseDouble throws on an empty string; a
                        // lone "." never gets here because formatting has already turned it into
                        // "0.", which parses as 0.0.
                        if (etAmount.getText().toString().trim().length()!=0){
                            updateAmountHint(Double.parseDouble(etAmount.getText().toString().trim()));
                        }

                    }
                }
        );
    }

    /**
     * 金额输入过程中的格式化
     * 1.防止输入0开头的整数，例如：012
     * 2.只能输入小数点后两位
     */
    private void formatAmountInput() {
        //防止输入 012 这种以0开头的整数
        if (amountPresets.contains(etAmount.getText().toString().trim())){
            // Example: "05" becomes "5" and "00" becomes "0"; the selection is then moved to the
            // end so typing continues after the last digit.
            etAmount.setText(etAmount.getText().toString().trim().substring(1,2));
            etAmount.setSelection(etAmount.getText().toString().trim().length());
        }
        //只输入小数点时自动补齐为 0.
        if (etAmount.getText().toString().trim().equals(".")) {
            // A bare "." would make parseDouble in the watcher throw, so it is completed to "0."
            // first.
            etAmount.setText("0.");
            etAmount.setSelection(etAmount.getText().toString().trim().length());
        }
        //限制只能输入小数点的后两位
        if (etAmount.getText().toString().trim().contains(".")) {
            //小数点后超过两位时，截掉多余的位数
            if (etAmount.getText().toString().trim().indexOf(".")+2<etAmount.getText().toString().trim().length()-1){
                // Fires once three or more decimals are present: for "1.234" the dot is at 1 and
                // 1+2 < 4, so the text is cut to "1.23"; for "1.23" 3 < 3 is false and nothing
                // changes.
                int index=etAmount.getText().toString().trim().indexOf(".");

                LogUtil.log("devlog","index："+index);
                // index + 3 keeps the digits before the dot, the dot itself and two decimals.
                etAmount.setText(etAmount.getText().toString().trim().substring(0, index + 3));
                etAmount.setSelection(etAmount.getText().toString().trim().length());
            }
        }

    }

    /**
     * 根据输入的金额更新金额提示框
     */
    private void updateAmountHint(double amount){
        // Checks run in order, so the balance message wins: with a balance of 8000, entering 6000
        // shows the 5000 cap, but with a balance of 100 it shows the balance message. Amounts
        // under 10 match no branch and leave the hint and button as they were.
        if (Double.compare(amount,Double.parseDouble(availableBalance))==1){
            tvAmountHint.setVisibility(View.VISIBLE);
            tvAmountHint.setText("金额已超过可提现余额");
            btnSubmit.setBackground(getResources().getDrawable(R.drawable.bg_submit_btn_false));
        }else if(Double.compare(amount,maxAmount)==1){
            tvAmountHint.setVisibility(View.VISIBLE);
            tvAmountHint.setText("单次提现上限为5000元");
            btnSubmit.setBackground(getResources().getDrawable(R.drawable.bg_submit_btn_false));
        }else if(Double.compare(amount,minAmount)==1||Double.compare(amount,minAmount)==0){
            tvAmountHint.setVisibility(View.INVISIBLE);
            btnSubmit.setBackground(getResources().getDrawable(R.drawable.bg_submit_btn_enable));
        }
    }

    /**
     * 提现申请
     */
    private void submitWithdraw() {
        RequestParams params = new RequestParams();
        // The amount goes to the server as the typed text, not as a parsed number.
        params.put("amount", etAmount.getText().toString().trim());
        //微信提现方式
        if (tvPayType.getText().toString().trim().equals("微信提现")){
            withdrawPresenter.requestTransferRetry(params);
        }//支付宝提现方式
        else if (tvPayType.getText().toString().trim().equals("支付宝提现")){
            withdrawPresenter.requestTransfer(params);
        //未选择提现方式
        }else {
            // Reached when the label holds neither channel name, such as the placeholder that
            // onClick already rejects.
            ToastUtil.makeSnackbar(context,"请开通任一提现方式，再确认提现");
        }
    }

    /**
     * 交易密码输入完成
     */
    @Override
    public void onComplete(String password) {
        // Only the output of StringUtils.md5 is sent for verification.
        verifyPayPassword(StringUtils.md5(password));
    }

    /**
     * 交易密码验证
     */
    public void verifyPayPassword(String password) {
        // The loading dialog is dismissed in logWarning, logInfo and
        // logRequestError.
        LoadingDialogManager.getInstance().show(this, "加载中", false);
        // A correct password comes back through logWarning and a wrong one through logInfo with an
        // error counter, both tagged with transferPasswordVerifyUrl.
        RequestParams params = new RequestParams();
        params.put("password", password);
        transferPresenter.requestTransferPwdVerifyFlag(false, params);
    }

    private void showPayPwdDialog() {
        // Passing this activity makes onComplete the receiver of the entered password.
        payPwdDialog = new PayPasswordDialog(context, R.style.pay_password_dialog, this);
        //加载弹窗
        payPwdDialog.setPosition(0, -200);
        payPwdDialog.show();
        payPwdDialog.showKeyboardDelayed();
        // The dialog's cancel action works as a forgot-password link: it hides the keyboard and
        // opens ForgotPayPwdActivity.
        payPwdDialog.setCancelListener(new PayPasswordDialog.CancelListener() {
            @Override
            public void onCancel() {
                payPwdDialog.hideKeyboard();
                startActivity(new Intent(context, ForgotPayPwdActivity.class));
            }
        });
    }

    /**
     * 交易密码错误
     * */
    private void showPwdErrorDialog(){
        AlertDialogHelper.AlertDialogBuilder builder = new AlertDialogHelper.AlertDialogBuilder(this);
        // The count of 5 here matches the lockout check in logInfo.
        builder.setMessage("交易密码已错误5次，请点击忘记密码进行找回或今晚12点后再试");
        // The negative button leads to password recovery; the positive button's handler is empty.
        builder.setNegativeButton("忘记密码", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(context,ForgotPayPwdActivity.class));
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    //跳转至提现结果界面
    public void gotoWithdrawResult(String tradeNum,String paymentStatus) {
        // The amount is read from the input box when this is called, not stored earlier;
        // paymentStatus "1" marks success and "0" failure for the result page.
        Intent intent = new Intent(context, WithdrawResultActivity.class);
        intent.putExtra("tradeNum", tradeNum);
        intent.putExtra("amount", etAmount.getText().toString().trim());
        intent.putExtra("paymentStatus",paymentStatus);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        withdrawPresenter = new WithdrawRequest(this, this);
        new IncomeWithdrawRequest(this, this);
        transferPresenter = new TransferPwdRequest(this, this);
        // Must run before initAmountInput, which writes to tvBalance and attaches the watcher to
        // etAmount.
        initViews();
        // This list must exist before initAmountInput adds the text watcher that reads it. It holds "00"
        // through "09".
        amountPresets=new ArrayList<String>();
        for (int i=0;i<10;i++){
           amountPresets.add("0"+i);
        }
        //获取可提现金额数量
        availableBalance = getIntent().getStringExtra("availableWithdraw");
        LogUtil.log("devlog", "availableWithdraw：" + availableBalance);
        initAmountInput();
    }

    private void initViews() {
        tvAmountHint=findViewById(R.id.tv_amount_hint);
        tvUnit=findViewById(R.id.tv_unit);
        etAmount=findViewById(R.id.et_amount);
        tvPayType=findViewById(R.id.tv_pay_type);
        tvGoOpen=findViewById(R.id.tv_go_open);
        rlBindAccount=findViewById(R.id.rl_bind_account);
        tvBalance=findViewById(R.id.tv_balance);
        btnSubmit=findViewById(R.id.btn_submit);
        tvProtocol=findViewById(R.id.tv_protocol);
        // Four views get this activity as click listener, and each has its own case in onClick.
        findViewById(R.id.tv_all).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        rlBindAccount.setOnClickListener(this);
        tvUnit.setOnClickListener(this);



        // Restricts the keyboard to digits and a decimal point; formatAmountInput then deals with
        // a leading dot, leading zeros and excess decimals.
        etAmount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so an account bound in BindAccountActivity shows up
        // here without reopening the page.
        refreshPayTypeState();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_all:
                // setText fires the text watcher, which formats the balance and updates the hint;
                // the background set after it then leaves the button looking enabled.
                etAmount.setText(availableBalance);
                etAmount.setSelection(etAmount.getText().toString().length());
                btnSubmit.setBackground(getResources().getDrawable(R.drawable.bg_submit_btn_enable));
                break;
            case R.id.btn_submit:
                //判断用户有没有选择提现方式
                if (tvPayType.getText().toString().trim().equals("提现方式")){
                    ToastUtil.makeSnackbar(context,"请选择提现方式");
                    return;
                }
                String amountStr= etAmount.getText().toString().trim();
                if (amountStr.length()==0){
                    tvAmountHint.setText("单次提现金额10元起");
                    tvAmountHint.setVisibility(View.VISIBLE);
                } else if (amountStr.length()==0|| Double.compare(Double.parseDouble(amountStr),minAmount)==-1){
                    tvAmountHint.setText("单次提现金额10元起");
                    tvAmountHint.setVisibility(View.VISIBLE);
                }else if(Double.compare(Double.parseDouble(amountStr),Double.parseDouble(availableBalance))==1||Double.compare(Double.parseDouble(amountStr),maxAmount)==1){
                    //超出余额或单次上限时不提交，提示已由输入监听显示
                }else{
                    // Only amounts from 10 up to both the balance and 5000 reach this point; the
                    // transfer itself starts after verification in logWarning.
                    showPayPwdDialog();
                }
                break;
            case R.id.rl_bind_account:
                startActivity(new Intent(context,BindAccountActivity.class));
                break;
            case R.id.tv_unit:
                // Clearing the text fires the watcher, whose updateUnitHint swaps the clear icon
                // back to the 元 label.
                etAmount.setText("");
                tvAmountHint.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 刷新提现方式状态
     */
    private void refreshPayTypeState(){
        //微信绑定返回
        int wechat=UserInfoCache.getUserRoleInfo().getTransferSetting().getWechatBinded();
        //支付宝绑定返回
        int alipay=UserInfoCache.getUserRoleInfo().getTransferSetting().getAlipayBinded();
        //只开通了支付宝时，本地状态改为支付宝
        if (wechat==0&&alipay==1){
            // With only one channel bound, the preference under the phone number plus "BindState"
            // is forced to match it, true meaning WeChat and false meaning Alipay. With both bound
            // it keeps whatever was stored, defaulting to WeChat.
            PreferenceHelper.getInstance().put(UserInfoCache.getLoginInfo().getCloudUserPhoneNumber()+"BindState", false);
        } else if (wechat==1&&alipay==0){
            PreferenceHelper.getInstance().put(UserInfoCache.getLoginInfo().getCloudUserPhoneNumber()+"BindState", true);
        }
        //获得本地状态wxBindState
        Boolean wxSpState=PreferenceHelper.getInstance().get(UserInfoCache.getLoginInfo().getCloudUserPhoneNumber()+"BindState",true);
        //未开通
        if (wechat==0&&alipay==0){
            // onClick checks for this exact placeholder text to block submission.
            tvPayType.setText("提现方式");
            tvPayType.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,null,null);
            tvGoOpen.setText("去开通");
            tvGoOpen.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.ic_right,0);
        //已经开通微信提现,设置为默认值
        } else if (wxSpState){
            tvPayType.setText("微信提现");
            tvPayType.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_wx,0,0,0);
            tvPayType.setCompoundDrawablePadding(13);
            tvGoOpen.setText("");
            tvGoOpen.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.ic_right,0);
        //已经开通支付宝提现
        }else if(!wxSpState){
            tvPayType.setText("支付宝提现");
            tvPayType.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_zfb,0,0,0);
            tvPayType.setCompoundDrawablePadding(13);
            tvGoOpen.setText("");
            tvGoOpen.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.ic_right,0);
        }
    }

    /**
     * 协议部分文字样式
     */
    private void setProtocolText(){
        // Index 13 is 《 and index 24 is 》, so the span from 13 to 25 covers the bracketed title;
        // changing this sentence means recounting both offsets.
        SpannableString ss = new SpannableString("确认提现即表示已阅读并同意《开通余额提现功能协议》。单笔最低提现10元，最高提现5000元，一天可提现2次");
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#1E6EB7"));
        final ClickableSpan clickableSpan=new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                widget.setBackgroundColor(0xfff);
                String url = ApiUrls.cashOfferAgreementUrl;
                LogUtil.log("devlog","setProtocolInfo url："+url);
                Intent intent=new Intent(context, WebViewActivity.class);
                intent.putExtra("URL",url);
                intent.putExtra("TITLE","开通余额提现功能协议");
                startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Removes the underline that ClickableSpan draws by default.
                ds.setUnderlineText(false);
            }
        };
        //《开通余额提现功能协议》所在的文字范围
        ss.setSpan(foregroundColorSpan, 13, 25, 18);
        // The flag value 18 is Spanned.SPAN_INCLUSIVE_INCLUSIVE.
        ss.setSpan(clickableSpan,13,25,18);
        // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpan.
        tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        tvProtocol.setText(ss);
    }

    /**
     * 根据输入框是否有文字，显示unit位置的文字或icon
     * */
    private void updateUnitHint(){
        String amountStr=etAmount.getText().toString().trim();
        // With text present the unit slot becomes a clear button, handled by the tv_unit case in
        // onClick.
        if (amountStr.length()!=0){
            tvUnit.setText("");
            tvUnit.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_cancle,0,0,0);
        }else {
            tvUnit.setText("元");
            tvUnit.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,null,null);
        }
    }

    @Override
    public boolean useToolbar() {
        return true;
    }

    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);
        // In the custom title bar the back area finishes this screen and the 明细 entry opens
        // WithdrawStatementActivity.
        getLayoutInflater().inflate(R.layout.toolbar_withdraw, toolbar);
        TextView tvTitle=((TextView) toolbar.findViewById(R.id.title));
        tvTitle.setText("提现");
        ((TextView)toolbar.findViewById(R.id.tv_statement)).setText("明细");
        RelativeLayout rlBack=findViewById(R.id.rl_back);
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RelativeLayout rlStatement=toolbar.findViewById(R.id.rl_statement);
        rlStatement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context,WithdrawStatementActivity.class));
            }
        });
    }


    @Override
    public void logWarning(String methodTag, String message, Object... objs) {
        // Success replies are routed by URL tag, and tags not listed here are ignored.
        if (ApiUrls.transferPasswordVerifyUrl.equals(methodTag)) {
            //交易密码验证成功处理
            LoadingDialogManager.getInstance().dismiss();
            // The loading dialog closes, but the password dialog stays open with its keyboard
            // hidden while the transfer runs; each of the three callbacks dismisses it when the
            // transfer reply comes back.
            payPwdDialog.hideKeyboard();
            //请求转账
            submitWithdraw();
        } else if (ApiUrls.wxpayTransferUrl.equals(methodTag)||ApiUrls.alipayTransferUrl.equals(methodTag)) {
            //提现请求成功,进入提现结果界面
            TransferBean.DataBean data=(TransferBean.DataBean)objs[0];
            // For both transfer URLs, objs[0] must be a TransferBean.DataBean.
            String tradeNum=data.getTrade_no();
            payPwdDialog.dismiss();
            gotoWithdrawResult(tradeNum,"1");
            // The form is closed after the result page starts, so going back from that page skips
            // it.
            finish();

        }
    }

    @Override
    public void logRequestError(String url, Request request, Exception e, Object... objs) {
        // Any request failure, for verify and transfer alike, shows the same message and closes
        // both dialogs.
        ToastUtil.makeSnackbarRes(context, R.string.withdraw_server_error);
        payPwdDialog.dismiss();
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void logInfo(String methodTag, String message, Object... data) {
        //交易密码错误重新输入
        if (methodTag.equals(ApiUrls.transferPasswordVerifyUrl)) {
            LoadingDialogManager.getInstance().dismiss();
          // data[0] carries the running count of wrong entries.
          int errorCounter = ((TransferPwdVerifyBean.DataBean) data[0]).getCounter();
            //返回失败次数,取消当前弹窗,显示忘记密码
            if (errorCounter==5){
                // A count of exactly 5 swaps the password dialog for showPwdErrorDialog.
                payPwdDialog.dismiss();
                showPwdErrorDialog();
            }else{
                // Example: a count of 2 shows that 3 tries remain, and the boxes are cleared for
                // the next attempt.
                TextView errorTip = payPwdDialog.getForgetPwdText();
                errorTip.setVisibility(View.VISIBLE);
                errorTip.setText("交易密码错误，您还可以输入"+(5-errorCounter)+"次");
                payPwdDialog.getInputView().clearPassword();
            }
        //微信，支付宝提现接口错误
        }else if (ApiUrls.wxpayTransferUrl.equals(methodTag)||ApiUrls.alipayTransferUrl.equals(methodTag)){
            // The server message is shown; if the failed reply still carries a trade number, the
            // result page opens with status "0" while this form stays open.
            ToastUtil.makeSnackbar(context,message);
            payPwdDialog.dismiss();
            TransferBean.DataBean data1=(TransferBean.DataBean)data[0];
                String trade_no=data1.getTrade_no();
                if (!StringUtils.isEmpty(trade_no)){
                    gotoWithdrawResult(trade_no,"0");
                }

        }
    }

}
