/*
 * Collects the fields of an online course listing and sends them as one publish request. The flow
 * runs in this order: onCreate sets the layout, binds views through bindAgreementLink, builds the
 * option lists and fills the course-source lists from the cached teacher roles (onResume rebuilds
 * those lists). Each picker writes its choice into a TextView and a backing field. The price
 * watcher and both date pickers recompute the total as months × monthly price. publishCourse
 * checks the fields in a fixed order and posts after the user confirms. Responses come back
 * through the URL-keyed callbacks logWarning, logInfo and logRequestError; on success the form is
 * reset, or product details are submitted first.
 */
package com.torrevan.joyshowcampus.view.fragment.mine.publishcenter.onlinecourse;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.api.publish.PublishRequest;
import com.torrevan.joyshowcampus.bean.cloudclass.homepage.GetTagByGradeBean;
import com.torrevan.joyshowcampus.bean.mine.publishcenter.PublishProductResultBean;
import com.torrevan.joyshowcampus.bean.mine.publishcenter.introduce.PersonResumePackBean;
import com.torrevan.joyshowcampus.bean.user.roleinfo.CurRoleInfoBean;
import com.torrevan.joyshowcampus.bean.user.roleinfo.TeacherRoleInfoBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.view.activity.mine.publishcenter.PublishCenterActivity;
import com.torrevan.joyshowcampus.view.activity.mine.publishcenter.introduce.AddProductIntroductionActivity;
import com.torrevan.joyshowcampus.view.activity.mine.publishcenter.introduce.TeacherIntroductionActivity;
import com.torrevan.joyshowcampus.view.fragment.mine.publishcenter.BasePublishFragment;
import com.torrevan.joyshowcampus.view.widget.dialog.DatePicker;
import com.torrevan.joyshowcampus.view.widget.dialog.MatrixSelectPopup;
import com.torrevan.joyshowcampus.view.widget.dialog.WheelPopup;
import com.torrevan.library.dialog.AlertDialogHelper;
import com.torrevan.library.dialog.LoadingDialogManager;
import com.torrevan.library.helper.DateUtils;
import com.torrevan.library.helper.Logger;
import com.torrevan.library.helper.ToastUtil;
import com.torrevan.library.helper.ViewStateChecker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Request;

public class PublishOnlineCourseFragment extends BasePublishFragment implements View.OnClickListener {
    // 封面布局
    private RelativeLayout coverPlaceholderLayout;
    private RelativeLayout coverContainerLayout;
    private ImageView coverImage;
    private TextView totalPriceText;
    private TextView audienceText;
    private TextView startDateText;
    private TextView endDateText;
    private TextView courseSourceText;
    private TextView introductionText;
    // 老师简介状态
    private TextView introStatusText;
    // 推荐定价
    private EditText monthlyPriceEdit;
    // 课程标题
    private EditText titleEdit;
    // 授课时长
    private TextView lessonHoursText;
    //收费形式
    private TextView packageTypeText;
    //课程来源
    private List<String> courseNames = new ArrayList<>();
    /**
     * courseDisplayNames, courseNames, subjectNames3 and classGuids are parallel lists filled
     * together in onCreate and onResume, so one index refers to the same course in all four;
     * selectedCourseIndex is that shared index.
     */
    private List<String> courseDisplayNames = new ArrayList<>();
    private List<String> subjectNames3 = new ArrayList<>();
    private List<String> classGuids = new ArrayList<>();
    private TextView freeDaysText;
    private List<String> freeDaysOptions = new ArrayList<>();
    /**
     * One-based position in freeDaysOptions (wheel index + 1) sent as freeForSchoolVip;
     * resetSubjectFlags pairs the value 1 with the text "不开放".
     */
    private int freeForSchoolVip = 1;

    /**
     * -1 means no course source has been chosen; publishCourse stops with a toast in that case,
     * and any other value indexes the four parallel course lists.
     */
    private int selectedCourseIndex = -1;
    // 授课时长，单位：小时
    private String deferredHours = "0";
    // 打包类型,1代表总价购买，2代表按月
    private String packageType = "1";
    /**
     * Empty means no cover yet. It is filled either by request 1010 in onActivityResult or by a
     * successful upload in logWarning, and publishCourse refuses to continue while it is empty.
     */
    private String coverUrl = "";

    // 开放对象选项
    ArrayList<String> audienceOptions = new ArrayList<>();
    // 授课时间选项
    private List<String> hourOptions = new ArrayList<>();
    // 收费形式选项
    private List<String> packageTypeOptions = new ArrayList<>();
    /**
     * Created in onCreate with this fragment as both arguments; publishCourse calls
     * requestProductPublish on it only from the confirm dialog's positive button.
     */
    private PublishRequest presenter3;
    // 是否展开
    private TextView expandToggleText;
    private LinearLayout expandLayout;
    /**
     * Tracks whether expandLayout is shown; the tv_expand branch of onClick flips it together with
     * the toggle text and the collapsed-state hint.
     */
    private boolean expanded = false;
    // 展开区域收起时的文字提示
    private TextView expandHintText;
    // 帮助
    private ImageView helpIcon;
    /**
     * Built in the constructor so it already exists when bindAgreementLink attaches it to
     * monthlyPriceEdit, and resetSubjectFlags detaches and reattaches this same instance.
     */
    private TextWatcher priceWatcher;

    // 推荐定价的上限
    private int maxMonths = Integer.MAX_VALUE;

    // 全选位标记
    private final int FLAG_ALL = 0xFFF;
    /**
     * Audience bit mask. It is handed to MatrixSelectPopup as the starting selection, replaced by
     * the popup's args[1], and sent as both teachingAccessAuth and classAccessAuth.
     */
    private int accessAuth = FLAG_ALL;

    public PublishOnlineCourseFragment() {
        priceWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // editable.clear() below re-enters this method with empty text, and this early
                // return ends that second pass. An emptied field also leaves the last total on
                // screen.
                String priceStr = editable.toString();
                if (priceStr.length() == 0) {
                    return;
                }
                try {
                    // Non-digit text or a value beyond int range throws here and is handled by the
                    // catch, which clears the field, so text left in the field always parses as an
                    // int.
                    int price = Integer.valueOf(priceStr);
                    if (price < 0 || price > maxMonths) {
                        editable.clear();
                        ToastUtil.showShortToast(context, getString(R.string.publish_online_course_price_limit, maxMonths));
                    } else {
                        String startDate = startDateText.getText().toString();
                        String endDate = endDateText.getText().toString();
                        Logger.debug(simpleName, "startDate:" + startDate + ", endDate:" + endDate);
                        // The total is recomputed only when both dates are present. For example,
                        // if monthsBetween returns 3 and the price typed is 50, the total reads
                        // ￥150.
                        if (!startDate.equals("") && !endDate.equals("")) {
                            int months = DateUtils.monthsBetween(startDate, endDate, "yyyy-MM-dd");
                            Logger.debug(simpleName, "months:" + months);
                            if (months >= 0) {
                                // Widening months to long before multiplying keeps a large price,
                                // up to Integer.MAX_VALUE, from overflowing int.
                                totalPriceText.setText("￥" + (long) months * price);
                            }
                        }
                    }
                } catch (Exception e) {
                    editable.clear();
                    ToastUtil.showShortToast(context, getString(R.string.publish_online_course_price_limit, maxMonths));
                }
            }
        };
    }

    /**
     * Opens a date picker preset to the current end date, or to today when the field is empty. It
     * accepts the chosen day only if it is not in the past, lies at least 6 days after any start
     * date, and spans 1 to 12 months; then it recomputes the total.
     */
    private void showEndDatePicker() {
        DatePicker picker = new DatePicker();
        picker.setTitle("终止时间");
        // 允许的时间选择范围
        picker.setYearRange(2000, 2100);
        // 配置默认选中的日期
        String currentDate = endDateText.getText().toString();
        // parseDateParts returns year, month and day strings; unparseable text falls back to its
        // fixed defaults.
        String[] dateValue = parseDateParts(currentDate);
        picker.setSelectedDate(dateValue[0], dateValue[1], dateValue[2]);
        picker.show(context, new DatePicker.DateSelectListener() {
            @Override
            public void onSelected(Object... args) {
                String year = "" + args[0];
                String month = "" + args[1];
                String day = "" + args[2];
                // Month and day are concatenated without zero padding, so the stored text can look
                // like 2024-3-5; every later comparison parses it with the "yyyy-MM-dd" pattern.
                String endDate = year + "-" + month + "-" + day;
                Logger.debug(simpleName, "endDate =" + endDate);

                // UI 处理，验证结束日期一定不能小于开始日期
                // UI 交互，联动计算总价值
                if (DateUtils.isBeforeToday(endDate, "yyyy-MM-dd")) {
                    ToastUtil.showRes(context, R.string.publish_cource_end_time_old);
                }else {
                    String startDate = startDateText.getText().toString();
                    // With no start date the end date is stored unchecked; the span and the total
                    // are checked later, when a start date is picked.
                    if (startDate.equals("")) {
                        endDateText.setText(endDate);
                    }else {
                        // Spans shorter than 6 days between start and end are refused and the end
                        // field is left unchanged.
                        if (DateUtils.daysBetween(startDate, endDate, "yyyy-MM-dd") < 6) {
                            ToastUtil.showShortToast(context, "时段需大于6天");
                        }else {
                            // The text is set before the month check, so an out-of-range span
                            // blanks the end field rather than restoring the old value.
                            endDateText.setText(endDate);
                            int months = DateUtils.monthsBetween(startDate, endDate, "yyyy-MM-dd");
                            Logger.debug(simpleName, "months:" + months);

                            // Only spans of 1 to 12 months survive; for example, monthsBetween
                            // returning 0 or 13 shows the one-year toast and empties the end date.
                            if(months <= 0 || months > 12) {
                                ToastUtil.showShortToast(context, "发布时间不能超过一年");
                                endDateText.setText("");
                            }else if (months >= 0) {
                                if (!monthlyPriceEdit.getText().toString().equals("")) {
                                    // Parsed without a try because priceWatcher has already
                                    // cleared any text that Integer.valueOf would reject.
                                    int price = Integer.valueOf(monthlyPriceEdit.getText().toString());
                                    totalPriceText.setText("￥" + (long) months * price);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onDismissed(Object... args) {

            }
        });
    }

    /**
     * Shows the free-open wheel preselected on the current text, or on "不开放" when the text is
     * empty. A confirm copies the option text into freeDaysText and stores its one-based index in
     * freeForSchoolVip.
     */
    private void showFreeDaysPicker() {
        final WheelPopup popup = new WheelPopup();
        String current = freeDaysText.getText().toString();
        if (current == null || current.equals("")) {
            current = "不开放";
            popup.setSelection(current);
        } else {
            popup.setSelection(current);
        }
        popup.show(context, getString(R.string.publish_course_free_open), freeDaysOptions, new WheelPopup.WheelCallback() {
            @Override
            public void onConfirm(Object... args) {
                int index = (int) args[0];
                String d = freeDaysOptions.get(index);
                freeDaysText.setText(d);

                // The wheel index is zero-based and the stored value is one-based, so the first
                // option becomes 1.
                freeForSchoolVip = index + 1;

                popup.dismiss();
            }

            @Override
            public void onCancel(Object... args) {

            }
        });
    }

    /**
     * Shows the package-type wheel and maps the chosen label back to the packageType code: "2" for
     * the monthly label and "1" for the total-price label. Text matching neither label leaves
     * packageType unchanged.
     */
    private void showPackageTypePicker() {
        WheelPopup popup = new WheelPopup();
        String current = packageTypeText.getText().toString();
        if (current == null || current.equals("")) {
            current = "整体发布（用户需按总价购买）";
        }
        popup.setSelection(current);
        popup.show(context, getString(R.string.publish_course_package_type), packageTypeOptions, new WheelPopup.WheelCallback() {
            @Override
            public void onConfirm(Object... args) {
                int index = (int) args[0];
                String type = packageTypeOptions.get(index);
                packageTypeText.setText(type);
                Logger.debug("janedoe", "type：" + type);
                Logger.debug("janedoe", "tv_package_type：" + packageTypeText.getText().toString());
                // This comparison works only while these literals match the entries added to
                // packageTypeOptions in onCreate, character for character.
                if (type.equals("按月发布（用户可按月购买）")) {
                    packageType = "2";
                } else {
                    if (type.equals("整体发布（用户需按总价购买）")) {
                        packageType = "1";
                    }
                }
                Logger.debug("janedoe", "packageType：" + packageType);
                popup.dismiss();
            }

            @Override
            public void onCancel(Object... args) {

            }
        });
    }

    /**
     * Lets the user pick a course source from courseDisplayNames. An empty list shows a toast and
     * opens nothing, which also means selectedCourseIndex stays -1.
     */
    private void showCourseSelector() {
        if (courseDisplayNames.size() == 0) {
            ToastUtil.showShortToast(context, "暂无课程");
            return;
        }

        final WheelPopup popup = new WheelPopup();
        popup.show(context, getString(R.string.publish_online_course_hint2), courseDisplayNames, new WheelPopup.WheelCallback() {
            @Override
            public void onConfirm(Object... args) {
                int index = (int) args[0];
                // Stored index applies to all four parallel course lists, and publishCourse reads
                // classGuids, courseNames and subjectNames3 with it.
                selectedCourseIndex = index;
                String type = courseDisplayNames.get(index);
                courseSourceText.setText(type);
                popup.dismiss();
            }

            @Override
            public void onCancel(Object... args) {

            }
        });
    }

    //授课时间
    private void showDeferredHoursPicker() {
        // Wheel of whole hours "0" to "24" preselected on deferredHours. The chosen string is
        // stored as-is and sent as deferredTime; the label adds "小时".
        WheelPopup helper = new WheelPopup();
        helper.setSelection(deferredHours);

        helper.show(context, getString(R.string.publish_online_course_hint3), hourOptions, new WheelPopup.WheelCallback() {
            @Override
            public void onConfirm(Object... args) {
                int index = (int) args[0];
                deferredHours = hourOptions.get(index);
                lessonHoursText.setText(deferredHours + "小时");
                helper.dismiss();
            }

            @Override
            public void onCancel(Object... args) {

            }
        });
    }

    /**
     * Opens the start-date picker preset to the current start date or today. It refuses days more
     * than 30 days after today, refuses spans under 6 days when an end date exists, and requires 1
     * to 12 months; then it updates the total.
     */
    private void showStartDatePicker() {
        DatePicker picker = new DatePicker();
        picker.setTitle("起始时间");
        // 允许的时间选择范围
        picker.setYearRange(2000, 2100);
        // 配置默认选中的日期
        String currentDate = startDateText.getText().toString();
        String[] dateValue = parseDateParts(currentDate);
        picker.setSelectedDate(dateValue[0], dateValue[1], dateValue[2]);
        picker.show(context, new DatePicker.DateSelectListener() {
            @Override
            public void onSelected(Object... args) {
                String year = "" + args[0];
                String month = "" + args[1];
                String day = "" + args[2];
                String startDate = year + "-" + month + "-" + day;
                Logger.debug(simpleName, "startDate =" + startDate);
                // UI 处理，验证开始日期一定不能大于结束日期
                // UI交互，联动计算总价值
                String endDate = endDateText.getText().toString();
                // Today is formatted with the same "yyyy-MM-dd" pattern so daysBetween can compare
                // it with the picked date.
                String today = DateUtils.getCurrentDate("yyyy-MM-dd");

                if (DateUtils.daysBetween(today, startDate, "yyyy-MM-dd") > 30) {
                    ToastUtil.showRes(context, R.string.publish_cource_start_time_out_of_thirty);
                }else if (!endDate.equals("")
                        && DateUtils.daysBetween(startDate, endDate, "yyyy-MM-dd") < 6) {
                    ToastUtil.showShortToast(context, "时段需大于6天");
                } else{
                    // Stored before the month check, so a span outside 1 to 12 months leaves the
                    // start field empty afterwards.
                    startDateText.setText(startDate);

                    if (!endDate.equals("")) {
                        int months = DateUtils.monthsBetween(startDate, endDate, "yyyy-MM-dd");
                        Logger.debug(simpleName, "months:" + months);
                        if(months <= 0 || months > 12) {
                            ToastUtil.showShortToast(context, "发布时间不能超过一年");
                            startDateText.setText("");
                        }else if (months >= 0) {
                            if (!monthlyPriceEdit.getText().toString().equals("")) {
                                // Safe to parse without a try for the same reason as in the end
                                // picker: priceWatcher clears unparseable text.
                                int price = Integer.valueOf(monthlyPriceEdit.getText().toString());
                                totalPriceText.setText("￥" + (long) months * price);
                            }
                        }
                    }
                }
            }

            @Override
            public void onDismissed(Object... args) {

            }
        });
    }

    /**
     * Opens the live/record matrix for the three audience rows, starting from accessAuth. It then
     * builds a summary such as "直播【所有人】;录像【本校所有人】" and stores the popup's new mask.
     */
    private void showAudiencePicker() {
        MatrixSelectPopup popup = new MatrixSelectPopup();

        popup.show(context, audienceOptions, accessAuth, new MatrixSelectPopup.MatrixCallback() {
            @Override
            public void onSelected(Object... args) {
                ArrayList<MatrixSelectPopup.MatrixItem> items = (ArrayList<MatrixSelectPopup.MatrixItem>) args[0];
                String recordStr = "";
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).recordChecked) {
                        // Each loop overwrites its string, so only the last checked row is named.
                        // For example, if record is checked on both 本班所有人 and 所有人, the result is
                        // "录像【所有人】".
                        recordStr = "录像【" + items.get(i).title + "】";
                    }
                }
                String liveStr = "";
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).liveChecked) {
                        liveStr = "直播【" + items.get(i).title + "】";
                    }
                }

                String audienceStr = "";
                if (liveStr.equals("") && recordStr.equals("")) {
                    audienceStr = "";
                } else if (liveStr.equals("") && !recordStr.equals("")) {
                    audienceStr = recordStr;
                } else if (!liveStr.equals("") && recordStr.equals("")) {
                    audienceStr = liveStr;
                } else if (!liveStr.equals("") && !recordStr.equals("")) {
                    audienceStr = liveStr + ";" + recordStr;
                }

                // An empty summary leaves audienceText blank, and publishCourse refuses to
                // continue while it is blank.
                if (audienceStr.equals("")) {
                    ToastUtil.showShortToast(context, "请选择发布对象");
                    audienceText.setText("");
                }
                audienceText.setText(audienceStr);

                // accessAuth takes the popup's mask even when nothing was checked.
                accessAuth = (int) args[1];
            }
        });
    }

    /**
     * Checks the fields in a fixed order and fills params as it goes: cover, course source, dates,
     * grade and subject, title, price, audience. The first missing field shows a toast and
     * returns. The request is sent only after the user confirms the dialog at the end.
     */
    private void publishCourse() {
        CurRoleInfoBean bean = UserInfoCache.getCurRoleInfo();
        final RequestParams params = new RequestParams();
        // getCurRoleInfo must return a role here, because its GUID is read before any other check.
        params.put("teacherGUID", bean.getUserGUID());

        if (coverUrl.equals("")) {
            ToastUtil.showShortToast(context, "封面不能为空");
            return;
        } else {
            params.put("courseImage", coverUrl);
        }

        if (selectedCourseIndex == -1) {
            ToastUtil.showShortToast(context, "课程来源不能为空");
            return;
        } else {
            // selectedCourseIndex came from the wheel over courseDisplayNames, whose size matches
            // classGuids.
            params.put("classGUID", classGuids.get(selectedCourseIndex));
        }

        String courseName = "";
        // An empty courseNames list ends the method without a toast.
        if (null != courseNames && courseNames.size() != 0) {
            courseName = courseNames.get(selectedCourseIndex);
            if (courseSourceText.getText().toString() == null || courseSourceText.getText().toString().equals("")) {
                ToastUtil.showShortToast(context, "课程来源不能为空");
                return;
            }
        } else {
            return;
        }

        Logger.debug(simpleName, "courseName:" + courseName);
        if (startDateText.getText().toString() == null || startDateText.getText().toString().equals("")) {
            ToastUtil.showShortToast(context, "起始时间不能为空");
            return;
        } else {
            params.put("serviceStartDay", startDateText.getText().toString());
        }
        if (endDateText.getText().toString() == null || endDateText.getText().toString().equals("")) {
            ToastUtil.showShortToast(context, "终止时间不能为空");
            return;
        } else {
            params.put("serviceEndDay", endDateText.getText().toString());
        }

        // A subjectFlags value of 0 is refused with the grade message. A non-zero value is later
        // sent as scopeOfGrade, together with selectedGrade as serviceTag.
        if (subjectFlags == 0) {
            ToastUtil.showShortToast(context, "所属年级不能为空");
            return;
        }
        if (null == selectedGrade || selectedGrade.equals("")) {
            ToastUtil.showShortToast(context, "所属科目不能为空");
            return;
        } else {
            params.put("serviceTag", selectedGrade);
            params.put("scopeOfGrade", "" + subjectFlags);
        }

        if (titleEdit.getText().toString() == null || titleEdit.getText().toString().equals("")) {
            ToastUtil.showShortToast(context, "课程标题不能为空");
            return;
        } else {
            params.put("title", titleEdit.getText().toString());
        }

        if (monthlyPriceEdit.getText().toString() == null || monthlyPriceEdit.getText().toString().equals("")) {
            ToastUtil.showShortToast(context, "推荐定价不能为空");
            return;
        } else {
            params.put("price1mon", monthlyPriceEdit.getText().toString());
        }

        String subjectName = "";
        // Like courseNames, an empty subjectNames3 list ends the method silently.
        if (null != subjectNames3 && subjectNames3.size() != 0) {
            subjectName = subjectNames3.get(selectedCourseIndex);
        } else {
            return;
        }
        Logger.debug(simpleName, "subjectName:" + subjectName);
        params.put("courseName", courseName);
        params.put("subjectName", subjectName);
        if (audienceText.getText().toString().equals("")) {
            ToastUtil.showShortToast(context, "请选择开放对象");
            return;
        }
        // The same mask is sent for both access fields.
        params.put("teachingAccessAuth", "" + accessAuth);
        params.put("classAccessAuth", "" + accessAuth);
        params.put("deferredTime", deferredHours);
        params.put("maximize", packageType);
        params.put("freeForSchoolVip", "" + freeForSchoolVip);
        // Keeps the text before the first '%', so "5%" is sent as "5"; text without '%' is sent
        // whole.
        params.put("divideInRatio", percentView.getText().toString().split("%")[0]);
        params.put("couponRatio", "100");
        params.put("validity", "30");
        // The builder needs an Activity, so this cast requires the fragment's context to be one.
        AlertDialogHelper.AlertDialogBuilder builder = new AlertDialogHelper.AlertDialogBuilder((Activity) context);
        builder.setMessage(R.string.publish_course_confirm_hint);
        builder.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The sellOnlineCourseUrl branches of logWarning, logInfo and logRequestError
                // handle what comes back from publishing.
                presenter3.requestProductPublish(params);
            }
        });
        builder.setNegativeButton(context.getString(R.string.cancel), null);
        builder.show();
    }

    /**
     * Returns {year, month, day} as strings for presetting a DatePicker. Null or empty input gives
     * today's date. Text that SimpleDateFormat cannot parse throws before any element is replaced,
     * so the result stays the fixed default 2017, 1, 1.
     */
    String[] parseDateParts(String date) {
        String[] result = new String[] {
                "2017", "1", "1"
        };

        if (date == null || date.equals("")) {
            Date d = new Date();
            result[0] = "" + DateUtils.getYear(d);
            result[1] = "" + DateUtils.getMonth(d);
            result[2] = "" + DateUtils.getDay(d);
            return result;
        }

        SimpleDateFormat sm = DateUtils.getDateFormat("yyyy-MM-dd");
        try {
            Date d = sm.parse(date);
            result[0] = "" + DateUtils.getYear(d);
            result[1] = "" + DateUtils.getMonth(d);
            result[2] = "" + DateUtils.getDay(d);
        } catch (Exception exp) {}

        return result;
    }

    /**
     * Called from onCreate after setLayoutResource so getViewById can find the views. It registers
     * this fragment as click listener on every row that onClick dispatches, and assigns the view
     * fields, including subjectView, gradeView, wordCountView and percentView.
     */
    @Override
    protected void bindAgreementLink() {
        super.bindAgreementLink();

        View view = getViewById(R.id.course_selector);
        view.setOnClickListener(this);

        view = getViewById(R.id.course_time_start_picker);
        view.setOnClickListener(this);

        view = getViewById(R.id.course_time_end_picker);
        view.setOnClickListener(this);

        view = getViewById(R.id.course_subject_range);
        view.setOnClickListener(this);

        view = getViewById(R.id.course_teaching_grade);
        view.setOnClickListener(this);

        view = getViewById(R.id.publish_online_course_introduce);
        view.setOnClickListener(this);

        view = getViewById(R.id.teacher_intro_range);
        view.setOnClickListener(this);

        view = getViewById(R.id.publish_audience);
        view.setOnClickListener(this);

        view = getViewById(R.id.course_teaching_hour);
        view.setOnClickListener(this);

        view = getViewById(R.id.course_package_type);
        view.setOnClickListener(this);

        view = getViewById(R.id.course_free_days);
        view.setOnClickListener(this);

        view = getViewById(R.id.grade_range);
        view.setOnClickListener(this);

        view = getViewById(R.id.btn_publish);
        view.setOnClickListener(this);

        coverPlaceholderLayout = (RelativeLayout) getViewById(R.id.placeholder_layout);
        coverPlaceholderLayout.setOnClickListener(this);

        coverContainerLayout = (RelativeLayout) getViewById(R.id.cover_layout);
        coverContainerLayout.setOnClickListener(this);

        coverImage = (ImageView) getViewById(R.id.iv_course_picture);
        totalPriceText = (TextView) getViewById(R.id.tv_total_price);
        audienceText = (TextView) getViewById(R.id.tv_publish_audience);
        startDateText = (TextView) getViewById(R.id.tv_course_start_time);
        endDateText = (TextView) getViewById(R.id.tv_course_end_time);
        courseSourceText = (TextView) getViewById(R.id.tv_course_source);
        subjectView = (TextView) getViewById(R.id.tv_course_subject_period);
        gradeView = (TextView) getViewById(R.id.tv_course_your_grade);
        wordCountView = (TextView) getViewById(R.id.tv_word_account);
        introductionText = (TextView) getViewById(R.id.product_intro_text);
        introStatusText = (TextView) getViewById(R.id.personal_intro_status);
        monthlyPriceEdit = (EditText) getViewById(R.id.course_your_price_edit);
        // The watcher is attached once here; resetSubjectFlags briefly removes it.
        monthlyPriceEdit.addTextChangedListener(priceWatcher);
        titleEdit = (EditText) getViewById(R.id.course_title_edit);
        // wordCountWatcher is attached here to titleEdit.
        titleEdit.addTextChangedListener(wordCountWatcher);
        lessonHoursText = (TextView) getViewById(R.id.tv_hours);
        packageTypeText = (TextView) getViewById(R.id.tv_package_type);
        percentView = (TextView) getViewById(R.id.tv_percent);
        freeDaysText = (TextView) getViewById(R.id.tv_free_days);
        freeDaysText.setOnClickListener(this);

        expandLayout = (LinearLayout) getViewById(R.id.publish_online_course_expand_layout);

        expandToggleText = (TextView) getViewById(R.id.tv_expand);
        expandToggleText.setOnClickListener(this);

        expandHintText = (TextView) getViewById(R.id.publish_online_course_expand_intro_hint);

        helpIcon = (ImageView) getViewById(R.id.iv_help);
        helpIcon.setOnClickListener(this);
    }

    /**
     * Returns the form to its defaults after a completed publish. Each backing field is reset
     * together with its label: accessAuth with the full-audience text, packageType "1" with the
     * total-price text, freeForSchoolVip 1 with "不开放", and deferredHours "0" with "0小时".
     */
    @Override
    protected void resetSubjectFlags() {
        super.resetSubjectFlags();

        coverUrl = "";

        coverPlaceholderLayout.setVisibility(View.VISIBLE);
        coverContainerLayout.setVisibility(View.GONE);
        courseSourceText.setText("");
        startDateText.setText("");
        endDateText.setText("");
        subjectView.setText("");
        gradeView.setText("");
        titleEdit.setText("");
        // Detaching priceWatcher around the reset keeps the price watcher from running when the
        // price field is cleared.
        monthlyPriceEdit.removeTextChangedListener(priceWatcher);
        monthlyPriceEdit.setText("");
        monthlyPriceEdit.addTextChangedListener(priceWatcher);
        // Clearing goodsDetail means the next publish success takes the direct-finish branch in
        // logWarning rather than calling submitProduct.
        goodsDetail = null;
        introductionText.setText(R.string.add_product_introduction);
        accessAuth = FLAG_ALL;
        audienceText.setText("直播【所有人】; 录像【所有人】");
        deferredHours = "0";
        lessonHoursText.setText(deferredHours + "小时");
        packageType = "1";
        packageTypeText.setText("整体发布（用户需按总价购买）");
        percentView.setText("5%");
        freeForSchoolVip = 1;
        freeDaysText.setText("不开放");
    }

    /**
     * Failure path, routed by the request URL to a publish-failed toast. Only the publish and
     * cover-upload branches also dismiss the shared loading dialog, and the tag-by-grade branch
     * runs only when extra arguments were passed.
     */
    @Override
    public void logRequestError(String url, Request request, Exception e, Object... o) {
        super.logRequestError(url, request, e, o);

        if (url.equals(ApiUrls.sellOnlineCourseUrl)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.showRes(context, R.string.publish_failed);
        } else if (url.equals(ApiUrls.addGoodsDetailsUrl)) {
            ToastUtil.showRes(context, R.string.publish_failed);
        } else if (url.equals(ApiUrls.courseSellGradeListUrl)) {
            ToastUtil.showRes(context, R.string.publish_failed);
        } else if (url.equals(ApiUrls.tagByGradeUrl) && o != null) {
            ToastUtil.showRes(context, R.string.publish_failed);
        } else if (url.equals(ApiUrls.uploadCourseImageUrl)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.showRes(context, R.string.publish_failed);
        } else if (url.equals(ApiUrls.getPersonResumeUrl)) {
            ToastUtil.showRes(context, R.string.publish_failed);
        }
    }

    /**
     * Mirrors logRequestError's routing, but shows the message text passed to this callback
     * instead of the fixed failure string.
     */
    @Override
    public void logInfo(String url, String message, Object... o) {
        super.logInfo(url, message, o);

        if (url.equals(ApiUrls.sellOnlineCourseUrl)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.showShortToast(context, message);
        } else if (url.equals(ApiUrls.addGoodsDetailsUrl)) {
            ToastUtil.showShortToast(context, message);
        } else if (url.equals(ApiUrls.courseSellGradeListUrl)) {
            ToastUtil.showShortToast(context, message);
        } else if (url.equals(ApiUrls.tagByGradeUrl) && o != null) {
            ToastUtil.showShortToast(context, message);
        } else if (url.equals(ApiUrls.uploadCourseImageUrl)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.showShortToast(context, message);
        } else if (url.equals(ApiUrls.getPersonResumeUrl)) {
            ToastUtil.showShortToast(context, message);
        }
    }

    /**
     * Request 1000 returns from AddProductIntroductionActivity with a "detail" parcel stored in
     * goodsDetail. Request 1010 returns a cover URL under "coverurl", which is loaded with Glide
     * and replaces the placeholder. Other codes and non-OK results change nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1000:
                if (resultCode == Activity.RESULT_OK) {
                    Logger.debug(simpleName, "returned ok from product introduction activity");
                    goodsDetail = data.getParcelableExtra("detail");

                    // Only a non-null detail switches the label to edit mode; goodsDetail itself
                    // is overwritten either way.
                    if (goodsDetail != null) {
                        introductionText.setText(R.string.edit_product_introduction);
                    }
                }
                break;
            case 1010:
                if (resultCode == Activity.RESULT_OK) {
                    String url = data.getStringExtra("coverurl");
                    // An empty or missing URL keeps the previous cover and leaves the placeholder
                    // state unchanged.
                    if (!TextUtils.isEmpty(url)) {
                        coverUrl = url;
                        DrawableTypeRequest<String> request = Glide.with(context).load(coverUrl);
                        // DiskCacheStrategy.ALL caches both the downloaded source and the resized
                        // result, so the same URL is not fetched again.
                        request.diskCacheStrategy(DiskCacheStrategy.ALL);
                        request.placeholder(R.drawable.pic_default);
                        request.into(coverImage);
                        coverPlaceholderLayout.setVisibility(View.GONE);
                        coverContainerLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Calls the superclass handler first, then dispatches on the view id. Two pairs of ids share a
     * handler: the cover placeholder and the cover container, and the free-days text and its row.
     * Unknown ids do nothing here.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.course_selector:
                showCourseSelector();
                break;
            case R.id.btn_publish:
                publishCourse();
                break;
            case R.id.course_teaching_hour:
                showDeferredHoursPicker();
                break;
            case R.id.course_time_start_picker:
                showStartDatePicker();
                break;
            case R.id.course_time_end_picker:
                showEndDatePicker();
                break;
            case R.id.course_package_type:
                showPackageTypePicker();
                break;
            case R.id.grade_range:
                showGradePicker();
                break;
            case R.id.course_teaching_grade:
                showGradeListPicker();
                break;
            case R.id.course_subject_range:
                showSubjectPicker();
                break;
            case R.id.publish_online_course_introduce:
                Intent intent = new Intent(context, AddProductIntroductionActivity.class);
                intent.putExtra("detail", goodsDetail);
                // Request code 1000 is the case onActivityResult uses to read the returned
                // "detail".
                startActivityForResult(intent, 1000);
                break;
            case R.id.publish_audience:
                showAudiencePicker();
                break;
            case R.id.teacher_intro_range:
                startActivity(new Intent(context, TeacherIntroductionActivity.class));
                break;
            case R.id.placeholder_layout:
            case R.id.cover_layout:
                showCoverOptions();
                break;
            // Showing the expanded area hides the collapsed-state hint and switches the toggle
            // text; collapsing reverses all three.
            case R.id.tv_expand:
                if (expanded) {
                    expandLayout.setVisibility(View.GONE);
                    expanded = false;

                    expandToggleText.setText(R.string.publish_online_course_expand);
                    expandHintText.setVisibility(View.VISIBLE);
                } else {
                    expandLayout.setVisibility(View.VISIBLE);
                    expanded = true;

                    expandToggleText.setText(R.string.publish_online_course_expand_hide);
                    expandHintText.setVisibility(View.GONE);
                }
                break;
            case R.id.iv_help:
                AlertDialogHelper.AlertDialogBuilder builder = new AlertDialogHelper.AlertDialogBuilder((Activity) context);
                builder.setMessage(R.string.publish_product_help_content);
                builder.setMessageGravity(Gravity.START);
                builder.setPositiveButton(context.getString(R.string.got_it), null);
                builder.show();
                break;
            case R.id.tv_free_days:
            case R.id.course_free_days:
                showFreeDaysPicker();
                break;
            default:
                break;
        }
    }

    /**
     * The order matters: the layout is set before bindAgreementLink looks up views, and the
     * presenter exists before any publish. It then fills the course lists from the cached teacher
     * roles, builds the fixed option lists, and finally wraps the content view in loadingHelper.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutResource(R.layout.fragment_publish_center_course_online);
        bindAgreementLink();
        presenter3 = new PublishRequest(this, this);
        List<TeacherRoleInfoBean> beans = UserInfoCache.getUserRoleInfo().getTeacher();
        Logger.debug(simpleName, "role list size:" + beans.size());

        for (int i = 0; i < beans.size(); i++) {
            String className = beans.get(i).getSchoolName() + beans.get(i).getClassName();
            ArrayList<String> serviceAIDs = beans.get(i).getServiceAIDs();

            ArrayList<String> tempcourseList = beans.get(i).getCourseNames();
            ArrayList<String> tempsubjectList = beans.get(i).getSubjectNames();
            Logger.debug(simpleName, "tempcourseList size:" + tempcourseList.size());
            for (int j = 0; j < tempcourseList.size(); j++) {
                // serviceAIDs and getSubjectNames are indexed with j, so each must be at least as
                // long as the course-name list for this role.
                Logger.debug(simpleName, className + tempcourseList.get(j) + ": serviceAIDs: " + serviceAIDs.get(j));
                // Only course entries whose serviceAID is "0" are offered. All four parallel lists
                // get one element each here, which keeps their indices aligned.
                if (serviceAIDs.get(j).equals("0")) {
                    courseDisplayNames.add(className + tempcourseList.get(j));
                    courseNames.add(tempcourseList.get(j));
                    subjectNames3.add(tempsubjectList.get(j));
                    classGuids.add(beans.get(i).getClassGUID());
                }
            }
        }

        // The inclusive bound gives 25 options, "0" through "24".
        for (int i = 0; i <= 24; i++) {
            hourOptions.add("" + i);
        }

        packageTypeOptions.add("整体发布（用户需按总价购买）");
        packageTypeOptions.add("按月发布（用户可按月购买）");

        audienceOptions.add("本班所有人");
        audienceOptions.add("本校所有人");
        audienceOptions.add("所有人");

        // Option order here fixes the one-based value that showFreeDaysPicker stores in
        // freeForSchoolVip.
        String[] days = getResources().getStringArray(R.array.free_for_users);
        for (int i = 0; i < days.length; i++) {
            freeDaysOptions.add(days[i]);
        }

        // Needs the content view, so it is created after setLayoutResource and view binding.
        loadingHelper = new ViewStateChecker(getContentView());
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Rebuilds the four parallel course lists from the role cache on every resume, so the course
     * sources reflect the latest cached roles. selectedCourseIndex is not reset, so afterwards it
     * refers to whatever entry now sits at that position.
     */
    @Override
    public void onResume() {
        super.onResume();
        Logger.debug("johndoe", "onResume");
        // Clearing first stops the lists from doubling, since onCreate has already filled them
        // before the first resume.
        courseDisplayNames.clear();
        courseNames.clear();
        subjectNames3.clear();
        classGuids.clear();
        List<TeacherRoleInfoBean> beans = UserInfoCache.getUserRoleInfo().getTeacher();
        Logger.debug(simpleName, "role list size:" + beans.size());

        for (int i = 0; i < beans.size(); i++) {
            String className = beans.get(i).getSchoolName() + beans.get(i).getClassName();
            ArrayList<String> serviceAIDs = beans.get(i).getServiceAIDs();

            ArrayList<String> tempcourseList = beans.get(i).getCourseNames();
            ArrayList<String> tempsubjectList = beans.get(i).getSubjectNames();
            Logger.debug(simpleName, "tempcourseList size:" + tempcourseList.size());
            for (int j = 0; j < tempcourseList.size(); j++) {
                Logger.debug(simpleName, className + tempcourseList.get(j) + ": serviceAIDs: " + serviceAIDs.get(j));
                if (serviceAIDs.get(j).equals("0")) {
                    courseDisplayNames.add(className + tempcourseList.get(j));
                    courseNames.add(tempcourseList.get(j));
                    subjectNames3.add(tempsubjectList.get(j));
                    classGuids.add(beans.get(i).getClassGUID());
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Success path, routed by request URL. A cover upload takes the first returned URL. The grade
     * list refills the parallel subjectCodes and subjectNames in map iteration order. Tag-by-grade
     * sets gradeNames. A publish either finishes or first sends product details. A resume lookup
     * marks the personal intro as edited when a resume id exists.
     */
    @Override
    public void logWarning(String url, String message, Object... o) {
        super.logWarning(url, message, o);

        if (url.equals(ApiUrls.uploadCourseImageUrl)) {
            LoadingDialogManager.getInstance().dismiss();
            Logger.debug(simpleName, "ok back");
            // The upload result arrives as a list of URLs in o[0], and only its first element
            // becomes the cover.
            List<String> urls = (List<String>) o[0];
            coverPlaceholderLayout.setVisibility(View.GONE);
            coverContainerLayout.setVisibility(View.VISIBLE);
            coverUrl = urls.get(0);
            DrawableTypeRequest<String> request = Glide.with(context).load(coverUrl);
            request.diskCacheStrategy(DiskCacheStrategy.ALL);
            request.into(coverImage);
        } else if (url.equals(ApiUrls.courseSellGradeListUrl)) {
            Map<String, String> gradeMap = (Map<String, String>) o[0];

            Set<Map.Entry<String, String>> entries = gradeMap.entrySet();
            Iterator<Map.Entry<String, String>> iterator = entries.iterator();

            if (null != subjectNames) {
                subjectNames.clear();
            }
            if (null != subjectCodes) {
                subjectCodes.clear();
            }
            // Keys and values go into subjectCodes and subjectNames at the same time, so a name
            // and its code share an index.
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                subjectCodes.add(entry.getKey());
                subjectNames.add(entry.getValue());
                Logger.debug(simpleName, "key=" + entry.getKey() + ",value=" + entry.getValue());
            }
        }
        else if (url.equals(ApiUrls.tagByGradeUrl) && o != null) {
            GetTagByGradeBean.DataBean data = (GetTagByGradeBean.DataBean) o[0];
            gradeNames = data.getTags();
        } else if (url.equals(ApiUrls.sellOnlineCourseUrl)) {
            LoadingDialogManager.getInstance().dismiss();
            PublishProductResultBean.DataBean data = (PublishProductResultBean.DataBean) o[0];
            // With product details present, publishing is two-step: submitProduct sends them for
            // the new serviceAID, and the addGoodsDetailsUrl branch below completes the flow.
            // Without details, the flow completes here.
            if (goodsDetail != null) {
                submitProduct(data.getServiceAID(), "1");
            } else {
                ToastUtil.showShortToast(context, "发布成功");
                resetSubjectFlags();
                ((PublishCenterActivity) getActivity()).viewPager.setCurrentItem(1);
            }
        } else if (url.equals(ApiUrls.addGoodsDetailsUrl)) {
            // Second step of a publish that carried details: reset the form and move the pager to
            // page 1, as the single-step branch does.
            ToastUtil.showShortToast(context, "发布成功");
            resetSubjectFlags();
            ((PublishCenterActivity) getActivity()).viewPager.setCurrentItem(1);
        } else if (url.equals(ApiUrls.getPersonResumeUrl)) {
            if (o != null) {
                Logger.debug(simpleName, "o is not null...");
                PersonResumePackBean.DataBean dataBean = (PersonResumePackBean.DataBean) o[0];
                // The status text changes only when both the resume and its id are present;
                // otherwise it keeps its current text.
                if (dataBean.getResume() != null) {
                    if (dataBean.getResume().getResumeAID() != null) {
                        introStatusText.setText(R.string.personal_intro_edited);
                    }
                }
            }
            // loadingHelper records its states after every resume response, including one with no
            // data.
            loadingHelper.saveStates();
        }
    }
}
