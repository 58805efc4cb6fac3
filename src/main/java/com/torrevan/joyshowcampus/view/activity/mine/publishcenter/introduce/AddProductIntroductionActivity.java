/*
 * Lets the user fill in a course introduction with four fields (teaching materials, grade scope,
 * area scope, details) and hands it back to the launching screen with RESULT_OK as a
 * GetGoodsDetailBean.DataBean extra named "detail". It sends nothing to a server. onCreate first
 * prefills the fields from an incoming "detail" extra and only then takes a ViewStateChecker
 * snapshot, so going back asks for confirmation only after the user has edited something. A
 * TextWatcher caps the details field at maxLength characters and keeps the "n/800" counter
 * current.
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
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.library.dialog.AlertDialogHelper;
import com.torrevan.library.helper.ToastUtil;
import com.torrevan.library.helper.ViewStateChecker;

import okhttp3.Request;

/**
 * 新增课程介绍
 */

public class AddProductIntroductionActivity extends BaseActivity implements View.OnClickListener, Logger {
    private EditText teachingMaterialsEdit;
    private EditText gradeScopeEdit;
    private EditText areaScopeEdit;
    private EditText detailsEdit;
    /**
     * Snapshot of the content view's state taken after prefilling; onBackPressed compares the
     * current state against it.
     */
    private ViewStateChecker changeTracker;

    private TextView countView;
    /**
     * Character cap for the details field, enforced in afterTextChanged and shown as the counter's
     * denominator.
     */
    private int maxLength = 800;


    private void findAllViews() {
        findViewById(R.id.complete_btn).setOnClickListener(this);
        teachingMaterialsEdit = findViewById(R.id.et_teaching_materials);
        gradeScopeEdit = findViewById(R.id.et_grade_scope);
        areaScopeEdit = findViewById(R.id.et_area_scope);
        detailsEdit = findViewById(R.id.et_details);
        // textWatcher already exists here because field initializers run when the activity object
        // is built, before onCreate.
        detailsEdit.addTextChangedListener(textWatcher);
        countView = findViewById(R.id.type_number);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_introduction);
        findAllViews();
        // The PublishRequest is not kept; this screen makes no request through it, and the Logger
        // callbacks below do nothing.
        new PublishRequest(this, this);
        // Prefilling runs after the watcher is attached, so setText on the details field also cuts
        // it to maxLength and sets the counter.
        fillFromIntent();
        changeTracker = new ViewStateChecker(getContentView());
        // Saving after fillFromIntent makes the prefilled text the baseline, so opening an
        // existing introduction and leaving it unchanged skips the dialog.
        changeTracker.saveStates();
    }

    private void fillFromIntent() {
        Intent intent = getIntent();
        GetGoodsDetailBean.DataBean detailBean = intent.getParcelableExtra("detail");
        if (detailBean != null) {
            teachingMaterialsEdit.setText(detailBean.getTeachingMaterials());
            gradeScopeEdit.setText(detailBean.getScopeOfGrade());
            areaScopeEdit.setText(detailBean.getScopeOfArea());
            detailsEdit.setText(detailBean.getDetails());
        }
    }

    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);
        getLayoutInflater().inflate(R.layout.toolbar_common_content, toolbar);
        TextView textView = toolbar.findViewById(R.id.title);
        textView.setText(R.string.title_add_product_introduction);
        // Found through the activity rather than the toolbar; its click goes through onBackPressed
        // so the unsaved-changes check applies.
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
        // INVISIBLE hides the button but keeps its space in the toolbar layout, and an invisible
        // view gets no taps, so its empty listener is never reached.
        rightImageLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean useToolbar() {
        return true;
    }

    @Override
    public void logRequestError(String tag, Request request, Exception e, Object... params) {

    }

    @Override
    public void logInfo(String tag, String info, Object... params) {

    }

    @Override
    public void logWarning(String tag, String warningMessage, Object... params) {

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
                Intent intent = new Intent();
                GetGoodsDetailBean.DataBean detailBean=new GetGoodsDetailBean.DataBean();
                detailBean.setScopeOfArea(areaScopeEdit.getText().toString());
                // Fields are checked in the order area, details, grade, materials; the first empty
                // one shows its toast and returns, leaving the screen open with no result set.
                if(detailBean.getScopeOfArea()==null||detailBean.getScopeOfArea().equals("")){
                    ToastUtil.showShortToast(context,"适用地区项不能为空");
                    return;
                }
                detailBean.setDetails(detailsEdit.getText().toString());
                if(detailBean.getDetails()==null||detailBean.getDetails().equals("")){
                    ToastUtil.showShortToast(context,"课程描述项不能为空");
                    return;
                }
                detailBean.setScopeOfGrade(gradeScopeEdit.getText().toString());
                if(detailBean.getScopeOfGrade()==null||detailBean.getScopeOfGrade().equals("")){
                    ToastUtil.showShortToast(context,"适用学习阶段项不能为空");
                    return;
                }
                detailBean.setTeachingMaterials(teachingMaterialsEdit.getText().toString());
                if(detailBean.getTeachingMaterials()==null||detailBean.getTeachingMaterials().equals("")){
                    ToastUtil.showShortToast(context,"适用教材项不能为空");
                    return;
                }

                // The caller receives the bean under the same "detail" key that fillFromIntent
                // reads, so it can pass it back in for another edit.
                intent.putExtra("detail", detailBean);
                this.setResult(RESULT_OK, intent);
                finish();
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
            // The watcher is detached first so the deletions below do not call afterTextChanged
            // again recursively.
            detailsEdit.removeTextChangedListener(textWatcher);
            while (s.toString().length() > maxLength) {
                // Deletes the character just before the cursor until the text fits. Example:
                // pasting 7 characters at the end of 798 gives 805 with the cursor at 805; five
                // passes delete [804,805) down to [800,801), leaving 800 characters and the cursor
                // at 800.
                s.delete(selectionStart - 1, selectionEnd);
                selectionStart--;
                selectionEnd--;
            }
            detailsEdit.addTextChangedListener(textWatcher);
            // Shows the current length over the cap, for example "800/800" right after trimming.
            countView.setText(s.toString().length() + "/" + maxLength);
        }
    };

}
