/*
 * Collects free-text feedback and sends it with the logged-in user's id and the current role's
 * type, school and class through a MembershipRequest presenter. onCreate sets up the presenter and
 * the edit fields that the toolbar's submit handler later reads. The submit handler shows a
 * loading dialog. Each of the three RequestCallback methods acts only on the feedback URL tag,
 * dismisses that dialog and shows a snackbar. After the "反馈成功啦" snackbar the activity finishes
 * once that snackbar is dismissed.
 */
package com.torrevan.joyshowcampus.view.activity.mine.helpandfeedback;

import android.os.Bundle;
import android.text.Spannable;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.RequestCallback;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.engine.text.style.CustomNoUnderlineSpan;
import com.torrevan.joyshowcampus.api.membership.MembershipRequest;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.library.dialog.LoadingDialogManager;
import com.torrevan.library.helper.CollectionUtils;
import com.torrevan.library.helper.Logger;
import com.torrevan.library.helper.ToastUtil;
import com.torrevan.library.widget.snackbar.TSnackbar;

import okhttp3.Request;

/**
 * Description 意见反馈活动
 */
public class SuggestionFeedbackActivity extends BaseActivity implements RequestCallback {

    private EditText etContent;
    private EditText etContact;
    private TextView tvCount;
    private MembershipRequest presenter;

    /**
     * 移除下划线
     */
    private void removeUnderline() {
        // Spans the whole current text of the count view, but only when that text is already a
        // Spannable; plain text is left untouched. SPAN_INCLUSIVE_EXCLUSIVE extends the span to
        // text inserted at its start but not at its end.
        CustomNoUnderlineSpan span = new CustomNoUnderlineSpan();
        if (tvCount.getText() instanceof Spannable) {
            Spannable spannable = (Spannable) tvCount.getText();
            spannable.setSpan(span, 0, spannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // Must run after setContentView in onCreate, because these ids are looked up in the
        // inflated activity layout.
        etContent = findViewById(R.id.et_content);
        etContact = findViewById(R.id.et_contact);
        tvCount = findViewById(R.id.tv_zishudown);
        TextView tvTelCall = findViewById(R.id.tv_call_tel);
    }

    @Override
    public void clearToolbar(Toolbar toolbar) {
        // The base setup runs first, then toolbar_join is inflated into the toolbar so the title,
        // composition and confirm views below can be found on it.
        super.clearToolbar(toolbar);
        getLayoutInflater().inflate(R.layout.toolbar_join, toolbar);
        TextView tvTitle = toolbar.findViewById(R.id.title);
        tvTitle.setText("意见反馈");

        RelativeLayout backArrow = findViewById(R.id.back_arrow_layout);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        RelativeLayout commit = toolbar.findViewById(R.id.composition);
        // The composition container is made visible because it holds the submit button.
        commit.setVisibility(View.VISIBLE);
        TextView tvCommit = toolbar.findViewById(R.id.joincomfirm);
        tvCommit.setText("提交");
        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = etContent.getText().toString();
                String contactWay = etContact.getText().toString();
                // An empty text stops here, before the loading dialog is shown, so no dialog is
                // left open without a request behind it.
                if (CollectionUtils.isEmpty(content)) {
                    ToastUtil.makeSnackbar(context, "反馈内容不能为空");
                    return;
                }

                // Shown for the duration of the request; logRequestError and logInfo dismiss it.
                LoadingDialogManager.getInstance().show(SuggestionFeedbackActivity.this.context);
                // userIdent carries the role type. For role type "5", classGUID is sent as the
                // literal "5"; any other role sends its class id.
                RequestParams param = new RequestParams();
                param.put("cloudUserGUID", UserInfoCache.getLoginInfo().getCloudUserGUID());
                param.put("content", content);
                param.put("userIdent", UserInfoCache.getCurRoleInfo().getRoleType());
                param.put("schoolGUID", UserInfoCache.getCurRoleInfo().getSchoolId());
                if (UserInfoCache.getCurRoleInfo().getRoleType().equals("5")) {
                    param.put("classGUID", "5");
                } else {
                    Logger.debug("Test", "classGUID===" + UserInfoCache.getCurRoleInfo().getClassId());
                    param.put("classGUID", UserInfoCache.getCurRoleInfo().getClassId());
                }
                // The answer returns through logWarning, logInfo or logRequestError with tag
                // sendFeedbackUrl, and each of them dismisses the loading dialog.
                presenter.requestMemberAction(param);
            }
        });
    }

    @Override
    public boolean useToolbar() {
        return true;
    }

    /**
     * 请求失败
     *
     * @param tag  区分接口,进行不同的逻辑(用户不可见)
     */
    @Override
    public void logRequestError(String tag, Request call, Exception e, Object... args) {
        // Callbacks for other endpoints are ignored; a network failure only shows a message and
        // keeps the typed text for another try.
        if (ApiUrls.sendFeedbackUrl.equals(tag)) {
            ToastUtil.makeSnackbar(context, "联网获取数据失败,请稍后再试");
            LoadingDialogManager.getInstance().dismiss();
        }
    }

    /**
     * 请求出错
     *
     * @param tag       区分接口,进行不同的逻辑(用户不可见)
     * @param errorCode 返回的错误信息
     * @param args      不定参数
     */
    @Override
    public void logInfo(String tag, String errorCode, Object... args) {
        // Here the request reached the server but feedback was not accepted. The screen stays open
        // so the user can submit again.
        if (ApiUrls.sendFeedbackUrl.equals(tag)) {
            ToastUtil.makeSnackbar(context, "反馈失败了,请稍后再试");
            LoadingDialogManager.getInstance().dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_activity);

        // The activity is both context and callback, so every presenter result arrives in the log
        // methods of this class.
        presenter = new MembershipRequest(this, this);
        initViews();
        removeUnderline();
        initData();
    }

    /**
     * 请求成功
     *
     * @param tag  区分接口,进行不同的逻辑(用户不可见)
     * @param args 不定参数
     */
    @Override
    public void logWarning(String tag, String message, Object... args) {
        // The dialog is dismissed before the snackbar appears. finish runs only from the
        // snackbar's onDismissed, so the success message is seen before the screen closes.
        if (ApiUrls.sendFeedbackUrl.equals(tag)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbar(context, "反馈成功啦").setCallback(new TSnackbar.Callback() {
                @Override
                public void onDismissed(TSnackbar snackbar, int event) {
                    super.onDismissed(snackbar, event);
                    finish();
                }
            });
        }
    }

    private void initData() {
    }
}
