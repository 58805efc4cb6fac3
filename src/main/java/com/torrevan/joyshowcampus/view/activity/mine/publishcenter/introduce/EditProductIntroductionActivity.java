/*
 * Loads an existing course introduction from the server, lets the user edit its four fields, and
 * sends the changes back with requestEditGoodsDetails. onCreate reads serviceAID and goodsSource
 * from the intent and requests the detail. Both the loaded detail and the edit confirmation arrive
 * through logWarning, told apart by URL tag. The loaded bean is kept in detailBean because the
 * update needs its detailAID, and the ViewStateChecker baseline is saved only after the loaded
 * text is in the fields. The details field is capped at maxLength characters with a live counter.
 */
package com.torrevan.joyshowcampus.view.activity.mine.publishcenter.introduce;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.api.publish.PublishRequest;
import com.torrevan.joyshowcampus.bean.mine.publishcenter.introduce.GetGoodsDetailBean;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.library.dialog.AlertDialogHelper;
import com.torrevan.library.helper.ToastUtil;
import com.torrevan.library.helper.ViewStateChecker;

import okhttp3.Request;

/**
 * 修改课程介绍
 */

public class EditProductIntroductionActivity extends BaseActivity implements View.OnClickListener, Logger {
    private PublishRequest repository;
    /**
     * Null until the detail reply supplies a bean; submitUpdate does nothing while it is null, so
     * tapping complete before loading has no effect.
     */
    private GetGoodsDetailBean.DataBean detailBean;
    private EditText teachingMaterialsEdit;
    private EditText gradeScopeEdit;
    private EditText areaScopeEdit;
    private EditText detailsEdit;
    private String serviceId;
    /**
     * Taken from the intent and sent with both the detail request and the update.
     */
    private String goodsSource;
    /**
     * Created in onCreate but given a baseline only once the detail has been loaded into the
     * fields.
     */
    private ViewStateChecker changeTracker;

    private TextView countView;
    private int maxLength = 800;


    private void findAllViews() {
        findViewById(R.id.complete_btn).setOnClickListener(this);
        teachingMaterialsEdit = findViewById(R.id.et_teaching_materials);
        gradeScopeEdit = findViewById(R.id.et_grade_scope);
        areaScopeEdit = findViewById(R.id.et_area_scope);
        detailsEdit = findViewById(R.id.et_details);
        // The watcher field is set when the object is constructed, so it already exists when
        // onCreate reaches this line.
        detailsEdit.addTextChangedListener(textWatcher);
        countView = findViewById(R.id.type_number);

    }

    private void submitUpdate() {
        if (detailBean == null) {
            return;
        }
        RequestParams requestParams = new RequestParams();
        // detailAID comes from the loaded bean, not the intent; the four fields below are sent as
        // typed, empty ones included.
        requestParams.put("detailAID", detailBean.getDetailAID());
        requestParams.put("goodsSource", goodsSource);
        requestParams.put("scopeOfGrade", gradeScopeEdit.getText().toString());
        requestParams.put("teachingMaterials", teachingMaterialsEdit.getText().toString());
        requestParams.put("scopeOfArea", areaScopeEdit.getText().toString());
        requestParams.put("details", detailsEdit.getText().toString());

        // Success is reported in logWarning under editGoodsDetailsUrl, which shows a toast and
        // closes the screen.
        repository.requestEditGoodsDetails(requestParams);

    }

    /**
     * Both keys come from the launching intent. The reply arrives in logWarning under the
     * goodsDetailsUrl tag, with the bean in params[0].
     */
    private void loadDetail() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("serviceAID", serviceId);
        requestParams.put("goodsSource", goodsSource);
        repository.requestGoodsDetail(requestParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_introduction);
        findAllViews();
        repository = new PublishRequest(this, this);
        Intent intent = getIntent();
        serviceId = intent.getStringExtra("serviceAID");
        goodsSource = intent.getStringExtra("goodsSource");
        loadDetail();
        // The tracker must be assigned before the detail reply is handled, because that handler
        // calls saveStates on it.
        changeTracker = new ViewStateChecker(getContentView());
    }

    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);
        getLayoutInflater().inflate(R.layout.toolbar_common_content, toolbar);
        TextView textView = toolbar.findViewById(R.id.title);
        textView.setText(R.string.title_edit_product_introduction);
        // Routed through onBackPressed so that leaving by the toolbar also gets the
        // unsaved-changes check.
        RelativeLayout backLayout = findViewById(R.id.back_layout);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        RelativeLayout rightImageLayout = toolbar.findViewById(R.id.right_image_view);
        rightImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Hidden with INVISIBLE, so the empty listener above gets no taps; saving is done with the
        // complete button.
        rightImageLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean useToolbar() {
        return true;
    }

    @Override
    public void logRequestError(String tag, Request request, Exception e, Object... params) {
        if (ApiUrls.goodsDetailsUrl.equals(tag)) {
            ToastUtil.showRes(this.context, R.string.request_error_common);
        } else if (tag.equals(ApiUrls.editGoodsDetailsUrl)) {
            ToastUtil.showRes(context, R.string.request_error_common);
        }

    }

    @Override
    public void logInfo(String tag, String info, Object... params) {
        if (ApiUrls.goodsDetailsUrl.equals(tag)) {
            ToastUtil.showShortToast(this.context, info);
        } else if (tag.equals(ApiUrls.editGoodsDetailsUrl)) {
            ToastUtil.showShortToast(context, info);
        }
    }

    @Override
    public void logWarning(String tag, String warningMessage, Object... params) {
        if (ApiUrls.goodsDetailsUrl.equals(tag)) {
            // params[0] is cast directly to the bean type; a null there leaves the fields blank
            // and saves no baseline.
            this.detailBean = (GetGoodsDetailBean.DataBean) params[0];
            if (this.detailBean != null) {
                teachingMaterialsEdit.setText(detailBean.getTeachingMaterials());
                gradeScopeEdit.setText(detailBean.getScopeOfGrade());
                areaScopeEdit.setText(detailBean.getScopeOfArea());
                // These setText calls fire the details watcher, so loaded text over maxLength is
                // cut and the counter is updated before the baseline is taken.
                detailsEdit.setText(detailBean.getDetails());

                // Saving here makes the server's content the baseline, so going back without edits
                // skips the dialog.
                changeTracker.saveStates();

            }
        } else if (tag.equals(ApiUrls.editGoodsDetailsUrl)) {
            ToastUtil.showShortToast(context, "编辑成功");
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (changeTracker.hasChanged()) {
            AlertDialogHelper.AlertDialogBuilder builder = new AlertDialogHelper.AlertDialogBuilder((Activity) this.context);
            builder.setMessage(context.getString(R.string.leave_without_saving));
            builder.setPositiveButton(context.getString(R.string.button_positive_confirm),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
            builder.setNegativeButton(context.getString(R.string.button_negative_cancel), null);
            builder.show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.complete_btn:
                submitUpdate();
                break;
        }

    }

    private TextWatcher textWatcher = new TextWatcher() {
        private int selectionStart, selectionEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            selectionStart = detailsEdit.getSelectionStart();
            selectionEnd = detailsEdit.getSelectionEnd();
            // Detached while trimming so that the deletions do not re-enter afterTextChanged.
            detailsEdit.removeTextChangedListener(textWatcher);
            while (s.toString().length() > maxLength) {
                // Each pass removes the character before the cursor and moves the cursor back one;
                // with the cursor at the end of 803 characters, three passes leave 800.
                s.delete(selectionStart - 1, selectionEnd);
                selectionStart--;
                selectionEnd--;
            }
            detailsEdit.addTextChangedListener(textWatcher);
            // Shows the current length over maxLength, for example "800/800" after trimming.
            countView.setText(s.toString().length() + "/" + maxLength);
        }
    };
}
