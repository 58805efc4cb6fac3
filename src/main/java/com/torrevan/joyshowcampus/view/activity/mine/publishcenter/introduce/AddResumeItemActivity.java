/*
 * Creates or edits one entry of a teacher's resume: a school name, a course name, and a start and
 * end month. When launched with a "content" extra, it fills the form from that entry and keeps its
 * resumeAID, which later makes submitResume call the edit request instead of the add request.
 * Months are picked with YearMonthPicker and shown as year-month text, and "-01" is added on
 * submission to make a full date. The end date can also be "至今", which is sent as the fixed date
 * "3000-01-01" and read back from it. Replies to both requests come back through the Logger
 * methods as toasts.
 */
package com.torrevan.joyshowcampus.view.activity.mine.publishcenter.introduce;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.api.publish.PublishRequest;
import com.torrevan.joyshowcampus.bean.mine.publishcenter.introduce.PersonDetailResumeListBean;
import com.torrevan.joyshowcampus.bean.user.roleinfo.CurRoleInfoBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.joyshowcampus.view.widget.selectprovincecity.widget.YearMonthPicker;
import com.torrevan.library.dialog.AlertDialogHelper;
import com.torrevan.library.helper.DateUtils;
import com.torrevan.library.helper.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Request;

/**
 * 添加简历
 */

public class AddResumeItemActivity extends BaseActivity implements View.OnClickListener, Logger {
    private EditText courseEdit;
    private EditText schoolEdit;
    private TextView startDateView;
    private TextView endDateView;
    /**
     * This activity is passed to it twice, and the Logger methods below tell the add and edit
     * replies apart by their URL tag.
     */
    private PublishRequest repository;
    /**
     * Set only from an incoming entry; while null or empty, submitResume adds a new entry instead
     * of editing.
     */
    private String resumeId;

    private void initData() {

    }

    private void submitResume() {
        // Read before the branch but used only when adding, where its user GUID is sent as
        // teacherGUID.
        CurRoleInfoBean roleInfoBean = UserInfoCache.getCurRoleInfo();
        RequestParams params = new RequestParams();
        if (resumeId != null && !resumeId.equals("")) {
            params.put("resumeAID", resumeId);
            params.put("schoolName", schoolEdit.getText().toString());
            params.put("courseName", courseEdit.getText().toString());
            // The pickers produce year-month text, so "-01" is appended to make a full date; for
            // example, a start shown as 2019-05 is sent as 2019-05-01.
            params.put("startDate", startDateView.getText().toString()+"-01");
            if(!endDateView.getText().toString().equals("至今")){
                params.put("endDate", endDateView.getText().toString()+"-01");
            }else{
                // The open-ended "至今" end is sent as the fixed date 3000-01-01, which onCreate
                // turns back into "至今" when the entry is edited again.
                params.put("endDate","3000-01-01");

            }
            // Editing an existing entry goes to requestEditPersonDetailResume; a new entry goes to
            // requestAddPersonDetailResume.
            repository.requestEditPersonDetailResume(params);
        } else {
            params.put("teacherGUID", roleInfoBean.getUserGUID());
            params.put("schoolName", schoolEdit.getText().toString());
            params.put("courseName", courseEdit.getText().toString());
            params.put("startDate", startDateView.getText().toString()+"-01");
            if(!endDateView.getText().toString().equals("至今")){
                params.put("endDate", endDateView.getText().toString()+"-01");
            }else{
                params.put("endDate","3000-01-01");
            }
            repository.requestAddPersonDetailResume(params);
        }
    }

    private void bindViews() {
        findViewById(R.id.start_date_layout).setOnClickListener(this);
        findViewById(R.id.end_date_layout).setOnClickListener(this);
        courseEdit = findViewById(R.id.course_name_edit);
        schoolEdit = findViewById(R.id.school_name_edit);
        startDateView = findViewById(R.id.start_date_item);
        endDateView = findViewById(R.id.end_date_item);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_resume_item);
        bindViews();
        // Kept in a field because submitResume needs it later, unlike in the product introduction
        // screen.
        repository = new PublishRequest(this, this);
        initData();
        Intent intent = getIntent();
        if (intent != null) {
            PersonDetailResumeListBean.DataBean.ResumesBean bean = intent.getParcelableExtra("content");
            // Without an entry the form stays empty, resumeId stays null, and submission adds a
            // new entry.
            if(bean==null){
                return;
            }
            resumeId = bean.getResumeAID();
            courseEdit.setText(bean.getCourseName());
            schoolEdit.setText(bean.getSchoolName());


            String start = bean.getStartDate();
            // Stored dates use yyyy-MM-dd and are shown as year-month; a string that fails to
            // parse is shown unchanged, because the empty catch leaves start as it was.
            SimpleDateFormat dateFormat = DateUtils.getDateFormat("yyyy-MM-dd");
            try {
                Date date = dateFormat.parse(start);
                start = DateUtils.getYear(date) + "-" + DateUtils.getMonth(date);
            } catch (Exception e) {

            }
            startDateView.setText(start);
            String end = bean.getEndDate();
            try {
                Date date = dateFormat.parse(end);
                // The sentinel is compared on the raw string after a successful parse, so
                // "3000-01-01" is shown as "至今" rather than as a year-3000 month.
                if(end.equals("3000-01-01")){
                    end="至今";
                }else {
                    end = DateUtils.getYear(date) + "-" + DateUtils.getMonth(date);
                }
            } catch (Exception e) {

            }
            endDateView.setText(end);
        }
    }

    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);
        getLayoutInflater().inflate(R.layout.toolbar_common_content, toolbar);
        TextView textView = toolbar.findViewById(R.id.title);
        textView.setText(R.string.title_add_resume_item);
        RelativeLayout backLayout = findViewById(R.id.back_layout);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar back button always asks for confirmation; nothing checks whether the
                // form was edited.
                AlertDialogHelper.AlertDialogBuilder builder = new AlertDialogHelper.AlertDialogBuilder((Activity) context);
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
            }
        });
        RelativeLayout rightImageLayout = toolbar.findViewById(R.id.right_image_view);
        rightImageLayout.setVisibility(View.VISIBLE);
        // This visible right-hand toolbar button is the only trigger for submitResume, and the
        // fields are sent as typed without any check.
        toolbar.findViewById(R.id.right_image_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitResume();
            }
        });
    }

    private void showEndDatePicker() {
        final YearMonthPicker yearMonthPicker = new YearMonthPicker();
        yearMonthPicker.setTitle("结束时间");
        // Only the end picker offers the "now" choice, whose onNow callback sets the text "至今".
        yearMonthPicker.setNowEnabled(true);
        yearMonthPicker.setYearRange(1900, 2100);
        // Preselects the picker from the current text; "至今" does not parse as yyyy-MM, so in that
        // case the picker opens on the default pair from parseYearMonth.
        String[] str = parseYearMonth(endDateView.getText().toString());
        yearMonthPicker.setSelected(str[0], str[1]);
        yearMonthPicker.show(context, new YearMonthPicker.PickerCallback() {
            @Override
            public void onConfirm(Object... objs) {
                String date = objs[0] + "-" + objs[1];
                com.torrevan.library.helper.Logger.debug(simpleName, "endDate =" + date);
                endDateView.setText(date);
            }

            @Override
            public void onDismiss(Object... objs) {

            }

            @Override
            public void onNow(Object... objs) {
                com.torrevan.library.helper.Logger.debug(simpleName, "startDate = 至今");
                endDateView.setText("至今");
            }
        });
    }

    private void showStartDatePicker() {
        final YearMonthPicker yearMonthPicker = new YearMonthPicker();
        yearMonthPicker.setTitle("开始时间");
        yearMonthPicker.setYearRange(1900, 2100);
        String[] str = parseYearMonth(startDateView.getText().toString());
        yearMonthPicker.setSelected(str[0], str[1]);
        yearMonthPicker.show(context, new YearMonthPicker.PickerCallback() {
            @Override
            public void onConfirm(Object... objs) {
                String date = objs[0] + "-" + objs[1];
                com.torrevan.library.helper.Logger.debug(simpleName, "startDate =" + date);
                startDateView.setText(date);
            }

            @Override
            public void onDismiss(Object... objs) {

            }

            @Override
            public void onNow(Object... objs) {

            }
        });
    }

    /**
     * Splits year-month text into {year, month} strings for preselecting a picker. Null or empty
     * text gives the current year and month; text that fails to parse as yyyy-MM keeps the initial
     * {"2017", "2"}.
     */
    String[] parseYearMonth(String date) {
        String[] result = {"2017", "2"};
        if (date == null || date.equals("")) {
            Date nowDate = new Date();
            result[0] = "" + DateUtils.getYear(nowDate);
            result[1] = "" + DateUtils.getMonth(nowDate);
            return result;
        }
        SimpleDateFormat dateFormat = DateUtils.getDateFormat("yyyy-MM");
        try {
            Date date1 = dateFormat.parse(date);
            result[0] = "" + DateUtils.getYear(date1);
            result[1] = "" + DateUtils.getMonth(date1);
        } catch (Exception ex) {

        }
        return result;
    }

    @Override
    public boolean useToolbar() {
        return true;
    }

    @Override
    public void logRequestError(String tag, Request request, Exception e, Object... params) {
        // Only the add and edit tags get the common error toast; errors under any other tag are
        // ignored.
        if (tag.equals(ApiUrls.addPersonDetailResumeUrl)) {
            ToastUtil.showRes(context, R.string.request_error_common);
        } else if (tag.equals(ApiUrls.editPersonDetailResumeUrl)) {
            ToastUtil.showRes(context, R.string.request_error_common);
        }
    }

    @Override
    public void logInfo(String tag, String info, Object... params) {
        if (tag.equals(ApiUrls.addPersonDetailResumeUrl)) {
            ToastUtil.showShortToast(context, info);
        } else if (tag.equals(ApiUrls.editPersonDetailResumeUrl)) {
            ToastUtil.showShortToast(context, info);
        }
    }

    @Override
    public void logWarning(String tag, String warningMessage, Object... params) {
        // Add and edit replies only toast the message and leave the screen open; a warning under
        // any other tag shows its toast and then closes the activity.
        if (tag.equals(ApiUrls.addPersonDetailResumeUrl)) {
            ToastUtil.showShortToast(context, warningMessage);
        } else if (tag.equals(ApiUrls.editPersonDetailResumeUrl)) {
            ToastUtil.showShortToast(context, warningMessage);
        } else {
            ToastUtil.showShortToast(context, warningMessage);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // With no change tracking on this screen, the confirmation appears on every back press,
        // even when nothing was entered.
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
    }

    @Override
    public void onClick(View view) {
        // Only the two date rows send clicks here; submission goes through the toolbar button.
        switch (view.getId()) {
            case R.id.start_date_layout:
                this.showStartDatePicker();
                break;
            case R.id.end_date_layout:
                this.showEndDatePicker();
                break;
        }
    }
}
