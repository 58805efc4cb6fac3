/*
 * Lets a teacher edit one introduction (school, grade, description) and manage a list of dated
 * resume entries. onCreate binds the views and requests the introduction. onResume requests the
 * entry list each time the screen shows. Every request goes through PublishRequest, and the
 * results come back to the three Logger methods, keyed by URL. logWarning is where loaded data
 * arrives: it fills the fields, rebuilds the rows, or closes the screen after a save. The back
 * press compares the views against a snapshot taken once the introduction has loaded.
 */
package com.torrevan.joyshowcampus.view.activity.mine.publishcenter.introduce;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.mine.publishcenter.introduce.PersonDetailResumeListBean;
import com.torrevan.joyshowcampus.bean.mine.publishcenter.introduce.PersonResumePackBean;
import com.torrevan.joyshowcampus.bean.user.roleinfo.CurRoleInfoBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.api.publish.PublishRequest;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.library.dialog.AlertDialogHelper;
import com.torrevan.library.helper.DateUtils;
import com.torrevan.library.helper.LogUtil;
import com.torrevan.library.helper.ToastUtil;
import com.torrevan.library.helper.ViewStateChecker;

import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Request;

public class TeacherIntroductionActivity extends BaseActivity implements View.OnClickListener, Logger {

    /**
     * Holds one inflated row per resume entry; showResumes clears and refills it.
     */
    private LinearLayout resumeContainer;
    /**
     * Sends all five resume requests; this activity is passed as the Logger, so every result
     * returns to logRequestError, logInfo or logWarning below.
     */
    private PublishRequest resumePresenter;
    private EditText gradeNameEdit;
    private EditText schoolNameEdit;
    private EditText descriptionEdit;
    private TextView wordCountText;
    /**
     * Baseline for the unsaved-changes check in onBackPressed; logWarning calls saveStates after
     * the introduction request returns.
     */
    private ViewStateChecker exitGuard;

    /**
     * Character limit for the description, enforced by lengthWatcher and shown in the counter as
     * for example "120/800".
     */
    private int maxLength = 800;

    /**
     * Must run after setContentView. Because the watcher is attached here, text set later by
     * logWarning also passes through the limit and updates the counter.
     */
    private void initViews() {
        findViewById(R.id.btn_save).setOnClickListener(this);
        findViewById(R.id.btn_add).setOnClickListener(this);
        resumeContainer = findViewById(R.id.lyt_resume_item_container);
        gradeNameEdit = findViewById(R.id.et_grade_name);
        schoolNameEdit = findViewById(R.id.et_school_name);
        descriptionEdit = findViewById(R.id.et_describe);
        descriptionEdit.addTextChangedListener(lengthWatcher);
        wordCountText = findViewById(R.id.text_word_count);
    }

    /**
     * Only afterTextChanged does any work: it trims the description to maxLength around the cursor
     * and refreshes the counter.
     */
    private TextWatcher lengthWatcher = new TextWatcher() {
        private int selectionStart;
        private int selectionEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The selection is read before any deletion, so trimming starts where the typed or
            // pasted text just went in.
            selectionStart = descriptionEdit.getSelectionStart();
            selectionEnd = descriptionEdit.getSelectionEnd();

            // Trim characters before the cursor until the text fits maxLength
            descriptionEdit.removeTextChangedListener(lengthWatcher);
            // Each pass removes one character and moves both bounds back by one. A paste that
            // overshoots by k chars takes k passes. With the cursor at the start, the tail is cut.
            while (s.toString().length() > maxLength) {
                if (selectionStart <= 0) {
                    s.delete(maxLength, s.length());
                    break;
                }
                // Deletes from one before the cursor through the selection end. For example, with
                // 802 chars and the cursor at 500, the passes delete index 499 and then 498,
                // leaving 800. With a selection, both bounds shift together, so each pass removes
                // the selection width plus one.
                s.delete(selectionStart - 1, selectionEnd);
                selectionStart--;
                selectionEnd--;
            }
            // The watcher was detached before the loop so the deletions do not re-enter
            // afterTextChanged; it is attached again only once the text fits.
            descriptionEdit.addTextChangedListener(lengthWatcher);
            // Shows the trimmed length, so an overlong paste ends at "800/800".
            wordCountText.setText(s.toString().length() + "/" + maxLength);

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_introduction);
        resumePresenter = new PublishRequest(this, this);
        initViews();
        // Requests only the single introduction; the entry list is requested in onResume.
        loadResumes();

        exitGuard = new ViewStateChecker(getContentView());
    }

    /**
     * Set from the loaded introduction. When it is non-empty, submit edits that record; otherwise
     * submit adds a new one for the current teacher.
     */
    private String resumeAid;

    /**
     * Checks school, then grade, then description, and stops with a snackbar at the first empty
     * field. The edit or add result arrives in logWarning, which closes the screen.
     */
    private void submit() {
        if (schoolNameEdit.getText().toString() == null || schoolNameEdit.getText().toString().equals("")) {
            ToastUtil.makeSnackbar(context, "所在学校不能为空");
            return;
        }
        if (gradeNameEdit.getText().toString() == null || gradeNameEdit.getText().toString().equals("")) {
            ToastUtil.makeSnackbar(context, "所在年级不能为空");
            return;
        }
        if (descriptionEdit.getText().toString() == null || descriptionEdit.getText().toString().equals("")) {
            ToastUtil.makeSnackbar(context, "个人经历描述不能为空");
            return;
        }
        CurRoleInfoBean roleInfo = UserInfoCache.getCurRoleInfo();

        RequestParams params = new RequestParams();
        // An edit names the record by resumeAID alone; an add attaches the new record to the
        // teacher's GUID instead.
        if (resumeAid != null && !resumeAid.equals("")) {
            params.put("resumeAID", resumeAid);
            params.put("schoolName", schoolNameEdit.getText().toString());
            params.put("gradeName", gradeNameEdit.getText().toString());
            params.put("description", descriptionEdit.getText().toString());
            resumePresenter.requestEditPersonResume(params);
        } else {

            params.put("teacherGUID", roleInfo.getUserGUID());
            params.put("schoolName", schoolNameEdit.getText().toString());
            params.put("gradeName", gradeNameEdit.getText().toString());
            params.put("description", descriptionEdit.getText().toString());
            resumePresenter.requestAddPersonResume(params);
        }

    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 58dp at density 2.75 gives 159.5 +
     * 0.5 = 160.
     */
    private int dpToPx(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Builds one 58dp-high row for the entry at index, showing its date range and school name,
     * with delete and modify buttons bound to that entry.
     */
    private View createResumeItemView(PersonDetailResumeListBean.DataBean dataBean, int index) {
        LinearLayout.LayoutParams LP_MW = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(58));
        // Inflated with no parent, so any root layout params from the XML are dropped; the fixed
        // params set before returning give the row its height.
        View view = LayoutInflater.from(this).inflate(R.layout.item_resume_introduction, null);
        TextView dateText = view.findViewById(R.id.text_date);
        TextView schoolText = view.findViewById(R.id.text_school);
        PersonDetailResumeListBean.DataBean.ResumesBean resume = dataBean.getResumes().get(index);
        String startDateStr = resume.getStartDate();
        String endDateStr = resume.getEndDate();

        // Dates arrive as yyyy-MM-dd and are shown as year-month. If parsing fails, the catch
        // leaves the raw string in place.
        SimpleDateFormat simpleDateFormat = DateUtils.getDateFormat("yyyy-MM-dd");
        try {
            Date simpleDate = simpleDateFormat.parse(startDateStr);

            startDateStr = DateUtils.getYear(simpleDate) + "-" + DateUtils.getMonth(simpleDate);
        } catch (Exception e) {

        }

        try {
            // The parse runs before the sentinel check, so "3000-01-01" parses without error and
            // is then replaced by 至今.
            Date simpleDate = simpleDateFormat.parse(endDateStr);
            // 3000-01-01 marks an entry that is still ongoing
            if (endDateStr.equals("3000-01-01")) {
                endDateStr = "至今";
            } else {
                endDateStr = DateUtils.getYear(simpleDate) + "-" + DateUtils.getMonth(simpleDate);
            }
        } catch (Exception e) {

        }
        dateText.setText(startDateStr + " " + endDateStr);
        // School and course names are joined with no separator.
        schoolText.setText(resume.getSchoolName() + resume.getCourseName());
        ImageView btnDelete = view.findViewById(R.id.btn_delete);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.log(simpleName, "index:" + index);
                // The request is sent and the row is removed at once, without waiting; the
                // server's outcome appears only as a snackbar.
                deleteResume(resume.getResumeAID());
                // Takes the button's parent as the row, so the buttons must sit directly in the
                // row's root layout.
                resumeContainer.removeView((View) v.getParent());
            }
        });
        ImageView btnModify = view.findViewById(R.id.btn_modify);
        btnModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.log(simpleName, "index:" + index);
                // Opens the editor with op "modify" and the entry as an extra. The row removed
                // here comes back from the server when onResume runs on return.
                Intent intent = new Intent(TeacherIntroductionActivity.this, AddResumeItemActivity.class);
                intent.putExtra("op", "modify");
                intent.putExtra("content", resume);
                startActivity(intent);
                resumeContainer.removeView((View) v.getParent());
            }
        });
        view.setLayoutParams(LP_MW);
        return view;
    }

    private void deleteResume(String resumeAID) {
        RequestParams params = new RequestParams();
        params.put("resumeAID", resumeAID);
        resumePresenter.requestDeletePersonDetailResume(params);
    }

    /**
     * Clears the container before adding, so the repeated loads from onResume do not duplicate
     * rows. logWarning calls it only for a non-empty list, so an empty result leaves the container
     * unchanged.
     */
    private void showResumes(PersonDetailResumeListBean.DataBean dataBean) {
        resumeContainer.setVisibility(View.VISIBLE);
        resumeContainer.removeAllViews();

        for (int i = 0; i < dataBean.getResumes().size(); i++) {
            View itemView = createResumeItemView(dataBean, i);
            resumeContainer.addView(itemView);
        }
    }

    /**
     * The introduction is looked up by teacher, class and school GUIDs from the cached current
     * role.
     */
    private void loadResumes() {
        CurRoleInfoBean roleInfo = UserInfoCache.getCurRoleInfo();
        RequestParams params = new RequestParams();
        params.put("teacherGUID", roleInfo.getUserGUID());
        params.put("classGUID", roleInfo.getClassId());
        params.put("schoolGUID", roleInfo.getSchoolId());
        resumePresenter.requestPersonResume(params);
    }

    /**
     * All five resume URLs get the same network-error snackbar; other URLs are ignored.
     */
    @Override
    public void logRequestError(String url, Request request, Exception e, Object... args) {
        if (url.equals(ApiUrls.addPersonResumeUrl)) {
            ToastUtil.makeSnackbarRes(context, R.string.network_error);
        } else if (url.equals(ApiUrls.getPersonResumeUrl)) {
            ToastUtil.makeSnackbarRes(context, R.string.network_error);
        } else if (url.equals(ApiUrls.editPersonResumeUrl)) {
            ToastUtil.makeSnackbarRes(context, R.string.network_error);
        } else if (url.equals(ApiUrls.getPersonDetailResumeUrl)) {
            ToastUtil.makeSnackbarRes(context, R.string.network_error);
        } else if (url.equals(ApiUrls.deletePersonDetailResumeUrl)) {
            ToastUtil.makeSnackbarRes(context, R.string.network_error);
        }

    }

    /**
     * Shows the server's message for the five resume URLs only.
     */
    @Override
    public void logInfo(String url, String msg, Object... args) {
        if (url.equals(ApiUrls.addPersonResumeUrl)) {
            ToastUtil.makeSnackbar(context, msg);
        } else if (url.equals(ApiUrls.getPersonResumeUrl)) {
            ToastUtil.makeSnackbar(context, msg);
        } else if (url.equals(ApiUrls.editPersonResumeUrl)) {
            ToastUtil.makeSnackbar(context, msg);
        } else if (url.equals(ApiUrls.getPersonDetailResumeUrl)) {
            ToastUtil.makeSnackbar(context, msg);
        } else if (url.equals(ApiUrls.deletePersonDetailResumeUrl)) {
            ToastUtil.makeSnackbar(context, msg);
        }
    }

    /**
     * Edit and add show the message and close the screen. The two load URLs fill the views. Delete
     * only shows the message.
     */
    @Override
    public void logWarning(String url, String msg, Object... args) {
        if (url.equals(ApiUrls.editPersonResumeUrl)) {
            ToastUtil.makeSnackbar(context, msg);
            finish();
        } else if (url.equals(ApiUrls.addPersonResumeUrl)) {
            ToastUtil.makeSnackbar(context, msg);
            finish();
        } else if (url.equals(ApiUrls.getPersonResumeUrl)) {//getPersonResume
            if (args != null) {
                LogUtil.log(simpleName, "o is not null...");
                // args[0] is cast to the bean type that matches the URL, here the
                // single-introduction pack.
                PersonResumePackBean.DataBean dataBean = (PersonResumePackBean.DataBean) args[0];
                if (dataBean.getResume() != null) {
                    LogUtil.log(simpleName, "resume is not null..." + dataBean.getResume().toString());
                    descriptionEdit.setText(dataBean.getResume().getDescription());
                    gradeNameEdit.setText(dataBean.getResume().getGradeName());
                    schoolNameEdit.setText(dataBean.getResume().getSchoolName());
                    // Storing the id here is what switches submit from add to edit.
                    resumeAid = dataBean.getResume().getResumeAID();
                }
            }

            // Runs whether or not an introduction came back, so the baseline is the loaded fields,
            // or empty ones.
            exitGuard.saveStates();
        } else if (url.equals(ApiUrls.getPersonDetailResumeUrl)) {

            if (args != null) {
                LogUtil.log(simpleName, "o is not null...");
                PersonDetailResumeListBean.DataBean dataBean = (PersonDetailResumeListBean.DataBean) args[0];
                if (dataBean.getResumes() != null && dataBean.getResumes().size() > 0) {
                    LogUtil.log(simpleName, "resumes is not null..." + dataBean.getResumes().toString());
                    showResumes(dataBean);
                }
            }
        } else if (url.equals(ApiUrls.deletePersonDetailResumeUrl)) {
            ToastUtil.makeSnackbar(context, msg);
        } else {
            ToastUtil.makeSnackbar(context, msg);
            finish();
        }
    }

    /**
     * The back arrow goes through onBackPressed so the unsaved-changes prompt applies. INVISIBLE
     * hides the help button but keeps its space.
     */
    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);
        getLayoutInflater().inflate(R.layout.toolbar_with_back, toolbar);
        TextView titleText = toolbar.findViewById(R.id.title);
        titleText.setText(R.string.title_edit_resume);

        (findViewById(R.id.backLayout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TeacherIntroductionActivity.this.onBackPressed();
            }
        });

        (toolbar.findViewById(R.id.helpButton)).setVisibility(View.INVISIBLE);
    }


    @Override
    public boolean useToolbar() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The entry rows are loaded again on each return, after an entry was added or modified.
        RequestParams params = new RequestParams();
        params.put("teacherGUID", UserInfoCache.getCurRoleInfo().getUserGUID());
        // The entry list is requested by teacher GUID alone.
        resumePresenter.requestPersonDetailResume(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add:
                startActivity(new Intent(this, AddResumeItemActivity.class));
                break;
            case R.id.btn_save:
                submit();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // When the views differ from the baseline, "yes" finishes and "no" just dismisses;
        // otherwise normal back handling runs.
        if (exitGuard.hasChanged()) {
            AlertDialogHelper.AlertDialogBuilder builder = new AlertDialogHelper.AlertDialogBuilder((Activity) context);
            builder.setMessage(context.getString(R.string.publish_exit_confirmation));
            builder.setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.setNegativeButton(context.getString(R.string.no), null);
            builder.show();
        } else {
            super.onBackPressed();
        }
    }
}
