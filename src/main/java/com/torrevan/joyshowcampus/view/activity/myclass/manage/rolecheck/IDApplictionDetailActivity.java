/*
 * Shows one identity application passed in the launching intent and lets the reviewer approve or
 * reject it with a short note. bindApplicant fills in the avatar and name. It then reveals only
 * the block for the applicant's identity code ("3", "4" or "2") and sets the matching toolbar
 * title. The agree and reject options switch applyStatus, and a text watcher caps the note at
 * maxDescLength characters. The toolbar's submit text sends the current role, the application id,
 * the status and the note through ClassApplyCheckRequest. Failure and info responses both show an
 * error snackbar, while a warning response, the success path, closes the screen once its snackbar
 * is dismissed.
 */
package com.torrevan.joyshowcampus.view.activity.myclass.manage.rolecheck;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.myclass.manage.rolecheck.ClassIDApplicationBean;
import com.torrevan.joyshowcampus.bean.user.roleinfo.CurRoleInfoBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.manage.rolecheck.ClassApplyCheckRequest;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.library.dialog.LoadingDialogManager;
import com.torrevan.library.helper.ToastUtil;
import com.torrevan.library.widget.snackbar.TSnackbar;

import okhttp3.Request;

public class IDApplictionDetailActivity extends BaseActivity implements View.OnClickListener, Logger {

    private ClassIDApplicationBean.DataBean.Item applyItem;
    private ImageView avatarImage, agreeIcon, rejectIcon;
    private View teacherBlock, parentBlock, studentBlock, agreeOption, rejectOption;
    private TextView titleView, parentName, parentPhone, parentProvince, parentSchool, parentGrade, parentClass,
            childName, relationName, teacherName, teacherPhone, teacherProvince, teacherSchool, teacherGrade,
            teacherClass, studentName, studentPhone, studentProvince, studentSchool, studentGrade, studentClass,
            applicantName,identTitle, identLabel, descCounter;
    private EditText checkDescInput;
    private ClassApplyCheckRequest presenter;
    /**
     * Sent as applyStatus on submit; onClick sets it to "1" for the agree option and "2" for the
     * reject option.
     */
    private String applyStatus = "1";   //default为同意
    /**
     * Enforced by descWatcher and shown in descCounter as "length/limit".
     */
    private int maxDescLength=30;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rolecheck_detailed_application);

        initViews();

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // The "model" extra must hold a ClassIDApplicationBean.DataBean.Item.
                applyItem = bundle.getParcelable("model");
                if (applyItem == null) {
                    ToastUtil.makeSnackbar(this, "model is null");
                }
            }
        }
        // bindApplicant reads applyItem directly, so this screen needs the "model" extra to be
        // present.
        bindApplicant();
        // The presenter is first used only when submit is tapped, so creating it after binding is
        // enough.
        presenter = new ClassApplyCheckRequest(this, this);
    }


    private void bindApplicant() {
        // A null head-image URL is replaced with an empty string before loading, and the default
        // teacher head serves as the placeholder.
        DrawableTypeRequest<String> request = Glide.with(context).load(applyItem.getHeadImage() != null ? applyItem.getHeadImage() : "");
        request.centerCrop();
        request.placeholder(R.drawable.default_teacher_head);
        request.crossFade();
        request.into(avatarImage);

        applicantName.setText(applyItem.getUserName());
        // Wraps the new-applicant text in square brackets.
        identLabel.setText("["+getString(R.string.new_applicant)+"]");


        // Only one of the three blocks is made visible, chosen by the identity code; any other
        // code leaves the blocks as the layout defines them and does not set the title here.
        if (applyItem.getUserIdent().equals("3")) {
            identTitle.setText(getString(R.string.role_ident_title, "学生"));
            studentBlock.setVisibility(View.VISIBLE);
            studentName.setText(applyItem.getUserName());
            studentPhone.setText(applyItem.getUserPhoneNumber());
            studentProvince.setText(applyItem.getProvince());
            studentSchool.setText(applyItem.getSchoolName());
            studentGrade.setText(applyItem.getGrade());
            studentClass.setText(applyItem.getClassName());

            titleView.setText(context.getString(R.string.roleInfo, getString(R.string.student)));

        } else if (applyItem.getUserIdent().equals("4")) {
            identTitle.setText(getString(R.string.role_ident_title, "家长"));
            parentBlock.setVisibility(View.VISIBLE);
            parentName.setText(applyItem.getUserName());
            parentPhone.setText(applyItem.getUserPhoneNumber());
            parentProvince.setText(applyItem.getProvince());
            parentSchool.setText(applyItem.getSchoolName());
            parentGrade.setText(applyItem.getGrade());
            parentClass.setText(applyItem.getClassName());
            // Only the parent branch reads the student name and relation fields of the item.
            childName.setText(applyItem.getStudentName());
            relationName.setText(applyItem.getRelationName());

            titleView.setText(context.getString(R.string.roleInfo, getString(R.string.parent)));

        } else if (applyItem.getUserIdent().equals("2")) {
            identTitle.setText(getString(R.string.role_ident_title, "老师"));
            teacherBlock.setVisibility(View.VISIBLE);
            teacherName.setText(applyItem.getUserName());
            teacherPhone.setText(applyItem.getUserPhoneNumber());
            teacherProvince.setText(applyItem.getProvince());
            teacherSchool.setText(applyItem.getSchoolName());
            teacherGrade.setText(applyItem.getGrade());
            teacherClass.setText(applyItem.getClassName());
            titleView.setText(context.getString(R.string.roleInfo, getString(R.string.teacher)));
        }
    }

    private void initViews() {
        avatarImage = findViewById(R.id.avatar);
        applicantName = findViewById(R.id.applicantName);
        identTitle = findViewById(R.id.ident_title);
        identLabel = findViewById(R.id.ident_label);
        descCounter = findViewById(R.id.desc_char_counter);

        teacherBlock = findViewById(R.id.teacher_block);
        parentBlock = findViewById(R.id.parent_block);
        studentBlock = findViewById(R.id.student_block);
        parentName = findViewById(R.id.parent_name);
        parentPhone = findViewById(R.id.parent_phone);
        parentProvince = findViewById(R.id.parent_province);
        parentSchool = findViewById(R.id.parent_school);
        parentGrade = findViewById(R.id.parent_grade);
        parentClass = findViewById(R.id.parent_class);
        childName = findViewById(R.id.child_name);
        relationName = findViewById(R.id.relation_name);


        teacherName = findViewById(R.id.teacher_name);
        teacherPhone = findViewById(R.id.teacher_phone);
        teacherProvince = findViewById(R.id.teacher_province);
        teacherSchool = findViewById(R.id.teacher_school);
        teacherGrade = findViewById(R.id.teacher_grade);
        teacherClass = findViewById(R.id.teacher_class);

        studentName = findViewById(R.id.student_name);
        studentPhone = findViewById(R.id.student_phone);
        studentProvince = findViewById(R.id.student_province);
        studentSchool = findViewById(R.id.student_school);
        studentGrade = findViewById(R.id.student_grade);
        studentClass = findViewById(R.id.student_class);

        agreeOption = findViewById(R.id.agree_option);
        rejectOption = findViewById(R.id.reject_option);
        agreeIcon = findViewById(R.id.agree_btn_icon);
        rejectIcon = findViewById(R.id.reject_btn_icon);

        agreeOption.setOnClickListener(this);
        rejectOption.setOnClickListener(this);

        checkDescInput = findViewById(R.id.desc_input);
        checkDescInput.addTextChangedListener(descWatcher);

    }

    private TextWatcher descWatcher = new TextWatcher() {
        private int editStart ;
        private int editEnd ;
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The selection is captured before trimming because each deletion steps back from the
            // cursor position.
            editStart = checkDescInput.getSelectionStart();
            editEnd = checkDescInput.getSelectionEnd();
            // The watcher is removed while it deletes text so its own edits do not re-enter
            // afterTextChanged, and it is added back afterwards.
            checkDescInput.removeTextChangedListener(descWatcher);
            // Deletes the character just before the cursor until the text fits, e.g. with a limit
            // of 30 and the cursor at the end of 32 characters: delete 31..32 leaves 31, then
            // delete 30..31 leaves 30, and the loop stops.
            while (s.toString().length() > maxDescLength) {
                s.delete(editStart-1, editEnd);
                editStart--;
                editEnd--;
            }
            checkDescInput.addTextChangedListener(descWatcher);
            // Updates on every change, e.g. "12/30".
            descCounter.setText(s.toString().length()+"/"+maxDescLength);
        }
    };


    @Override
    public boolean useToolbar() {
        return true;
    }

    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);
        getLayoutInflater().inflate(R.layout.toolbar_layout, toolbar);
        titleView = toolbar.findViewById(androidx.media.R.id.title);
        TextView rightBtnTitle = toolbar.findViewById(R.id.right_btn_title);
        rightBtnTitle.setText("提交");

        rightBtnTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read when the button is tapped, so the request carries the cached role's type
                // and teacher type together with the applyStatus and note as they are at that
                // moment.
                CurRoleInfoBean curRoleInfoBean = UserInfoCache.getCurRoleInfo();

                RequestParams params = new RequestParams();
                params.put("userIdent", curRoleInfoBean.getRoleType());
                params.put("teacherType", curRoleInfoBean.getTeacherType());
                params.put("applyAID", applyItem.getApplyAID());
                params.put("applyStatus", applyStatus);
                params.put("checkDesc", checkDescInput.getText().toString());
                presenter.loadClassApplyCheck(params);
            }
        });
        RelativeLayout rightBtn = toolbar.findViewById(R.id.right_btn);
        RelativeLayout backBtn = toolbar.findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void logRequestError(String requestUrl, Request request, Exception e, Object... args) {
        // Each response handler first dismisses the shared loading dialog.
        LoadingDialogManager.getInstance().dismiss();
        ToastUtil.makeSnackbarRes(context, R.string.operation_fail);
    }

    @Override
    public void logInfo(String requestUrl, String jsonInfo, Object... args) {
        LoadingDialogManager.getInstance().dismiss();
        // An info response counts as a failed submission.
        ToastUtil.makeSnackbar(context, "提交失败");
    }

    @Override
    public void onClick(View v) {
        // The chosen option gets the chosen icon, the other gets the normal one, and applyStatus
        // follows the choice.
        switch (v.getId()) {
            case R.id.agree_option:
                agreeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ident_option_chosen));
                rejectIcon.setImageDrawable(getResources().getDrawable(R.drawable.ident_option_normal));
                applyStatus = "1";
                break;
            case R.id.reject_option:
                agreeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ident_option_normal));
                rejectIcon.setImageDrawable(getResources().getDrawable(R.drawable.ident_option_chosen));
                applyStatus = "2";
                break;
        }
    }

    @Override
    public void logWarning(String requestUrl, String jsonInfo, Object... args) {
        LoadingDialogManager.getInstance().dismiss();
        // Finishing waits for the snackbar to be dismissed, so the success message stays visible
        // before the screen closes.
        ToastUtil.makeSnackbar(this, "提交成功").setCallback(new TSnackbar.Callback() {
            @Override
            public void onDismissed(TSnackbar transientBottomBar, int event) {
                super.onDismissed(transientBottomBar, event);
                finish();
            }
        });
    }
}
