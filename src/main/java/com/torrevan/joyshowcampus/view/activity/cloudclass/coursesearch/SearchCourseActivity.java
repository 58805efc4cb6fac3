/*
 * Runs a keyword course search whose input sits in the toolbar and whose results fill a
 * pull-to-refresh list. Pressing Enter or pulling down calls loadCourses(0), which empties the
 * shared courses list and asks searchPresenter for the first page. Pulling up calls
 * loadCourses(1), which sends lastUpdateMicroTime as a paging cursor. The presenter answers
 * through the Logger callbacks: logWarning appends a page, stores the last item's time as the next
 * cursor and shows either content or an empty placeholder, while logInfo and logRequestError end
 * the refresh with a toast. Tapping a row opens a detail screen chosen by the item's goodsType.
 */
package com.torrevan.joyshowcampus.view.activity.cloudclass.coursesearch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.adapter.base.BaseListAdapter;
import com.torrevan.joyshowcampus.adapter.base.ListItemHolder;
import com.torrevan.joyshowcampus.presenter.cloudclass.CloudHomeRequest;
import com.torrevan.joyshowcampus.bean.cloudclass.coursesearch.CourseSearchBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.joyshowcampus.view.activity.cloudclass.coursedetails.ExamCourseDetailsActivity;
import com.torrevan.joyshowcampus.view.activity.cloudclass.coursedetails.VideoCourseDetailsActivity;
import com.torrevan.library.helper.CollectionUtils;
import com.torrevan.library.helper.DateUtils;
import com.torrevan.library.helper.LogUtil;
import com.torrevan.library.helper.ScreenUtils;
import com.torrevan.library.helper.StringUtils;
import com.torrevan.library.helper.ToastUtil;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshBase;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * Search screen. The search field lives in the toolbar. Results come back through the Logger
 * callbacks tagged mixedContentSearchUrl: logWarning carries a result page, logInfo a message, and
 * logRequestError a failure.
 */
public class SearchCourseActivity extends BaseActivity implements Logger {

    /**
     * Created in onCreate with this activity as the Logger, so every searchCourses reply comes
     * back through the log callbacks below.
     */
    private CloudHomeRequest searchPresenter;

    private PullToRefreshListView courseListView;

    /**
     * Backing list shared with courseAdapter. loadCourses(0) clears it and logWarning appends each
     * page to it, so it holds every page loaded since the last fresh search.
     */
    private List<CourseSearchBean.DataBean> courses;

    private BaseListAdapter courseAdapter;

    /**
     * Paging cursor: the updateMicroTime of the last item in the most recent non-empty page, sent
     * by loadCourses(1). It starts empty, and a fresh search does not reset it; a fresh search
     * sends "0" instead.
     */
    private String lastUpdateMicroTime = "";

    private EditText searchEditText;
    private TextView cancelTextView;

    /**
     * Fetched lazily by whichever toolbar listener first needs it, then reused.
     */
    private InputMethodManager inputMethodManager;

    @Override
    public boolean useToolbar() {
        return true;
    }

    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);
        // The search layout is inflated straight into the toolbar, so the field and the cancel
        // button are looked up through the toolbar rather than the content view.
        getLayoutInflater().inflate(R.layout.layout_search, toolbar);
        searchEditText = toolbar.findViewById(R.id.input_et);
        cancelTextView = toolbar.findViewById(R.id.cancel);
        LinearLayout searchLayout = toolbar.findViewById(R.id.ly_search);

        searchEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of an Enter press starts a search, so one press sends one
                // request rather than two.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {

                        if (inputMethodManager == null) {
                            inputMethodManager = (InputMethodManager) getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                        }

                        //隐藏软键盘
                        inputMethodManager.hideSoftInputFromWindow(
                                searchEditText.getWindowToken(), 0);

                        // Enter always restarts from the first page with whatever the field holds,
                        // including a blank field.
                        loadCourses(0);
                    }
                }
                // Returning false leaves the key event unconsumed, so the EditText still receives
                // Enter.
                return false;
            }
        });
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inputMethodManager == null) {
                    inputMethodManager = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                }

                //当前 Activity 上显示的软键盘状态
                if (inputMethodManager.isActive()) {
                    //隐藏软键盘
                    inputMethodManager.hideSoftInputFromWindow(
                            searchEditText.getWindowToken(), 0);
                }

                // Finishing is posted on the inherited handler 500 ms after the keyboard hide
                // request, rather than closing the screen at once.
                handler.postDelayed(new Runnable() {
                               @Override
                               public void run() {
                                   finish();
                               }
                           },
                        500);
            }
        });

        searchEditText.requestFocus();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_search);
        searchPresenter = new CloudHomeRequest(this, this);

        // initListView has to run first, because initAdapter and initRefreshListener both attach
        // to courseListView, which stays null until then.
        initListView();
        initAdapter();
        initRefreshListener();
    }

    private void initAdapter() {
        courses = new ArrayList<>();
        // The adapter wraps the same courses list object, so changes made to that list appear
        // after notifyDataSetChanged.
        courseAdapter =
                new BaseListAdapter<CourseSearchBean.DataBean>(context, courses,
                        R.layout.item_course_search) {
                    @Override
                    public void convert(ListItemHolder holder, final CourseSearchBean.DataBean
                            item,
                                        View convertView, int position) {
                        holder.setText(R.id.course_name_tv, item.getTitle());
                        holder.setText(R.id.teacher_name_tv, "教师 " + item.getCloudUserName());

                        // Today's date uses the yyyy-MM-dd pattern, which matches the pattern of
                        // the service days it is compared with below.
                        String curTime = DateUtils.getCurrentDate("yyyy-MM-dd");
                        holder.setText(R.id.watch_count_tv, item.getClickCount() + getString(
                                R.string.watched));
                        TextView priceTv = (TextView) holder.findView(R.id.course_price_tv);

                        // Rows are recycled, so the image is set on every bind, falling back to a
                        // placeholder when the item has no image.
                        if (!CollectionUtils.isEmpty(item.getImage())) {
                            holder.setImageUrl(context, R.id.course_content_iv, item.getImage());
                        } else {
                            holder.setImageRes(R.id.course_content_iv, R.drawable.info_placeholder);
                        }
                        final String goodsType = item.getGoodsType();
                        // Each of the three goodsType strings fills the duration, range and price
                        // fields in its own way.
                        if (goodsType.equals("在线课堂")) {
                            holder.setText(R.id.course_type_duration_tv,
                                    " " + item.getServiceStartDay() + "至" + item.getServiceEndDay());
                            // The range is the month count DateUtils.monthsBetween gives for the
                            // two service days, followed by the month unit.
                            holder.setText(R.id.course_range_tv,
                                    DateUtils.monthsBetween(item.getServiceStartDay(),
                                            item.getServiceEndDay(), "yyyy-MM-dd") + "个月");
                            // A maximize of "1" shows the plain price. Any other value, null
                            // included, appends a per-month suffix. For example, a price of "30"
                            // becomes ¥ plus StringUtils.formatPrice(30.0) plus "/月".
                            if ("1".equals(item.getMaximize())) {
                                holder.setText(R.id.course_price_tv,
                                        "¥" + StringUtils.formatPrice(Double.parseDouble(item.getPrice())));
                            } else {
                                holder.setText(R.id.course_price_tv,
                                        "¥" + StringUtils.formatPrice(Double.parseDouble(item.getPrice())) + "/" +
                                                "月");
                            }

                            LogUtil.log("Test", "curTime===" + curTime);
                            LogUtil.log("Test", "item.getServiceStartDay()===" + item.getServiceStartDay());
                            // When isDateNotBefore(curTime, start day) holds, the price has no
                            // icon. Otherwise the diamond icon is drawn at its start with 5 dp
                            // padding.
                            if (DateUtils
                                    .isDateNotBefore(curTime, item.getServiceStartDay(), "yyyy-MM-dd")) {
                                priceTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                                        null, null, null);
                            } else {
                                priceTv.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                        getResources()
                                                .getDrawable(R.drawable.icon_diamond),
                                        null, null, null);
                                priceTv.setCompoundDrawablePadding(
                                        ScreenUtils.dp2px(context, 5.0F));
                            }

                        } else if (goodsType.equals("课堂精讲")) {
                            holder.setText(R.id.course_type_duration_tv, " 录播 永久保存");
                            holder.setText(R.id.course_range_tv, item.getEpisodes() +
                                    "次课");
                            holder.setText(R.id.course_price_tv,
                                    "¥" + StringUtils.formatPrice(Double.parseDouble(item.getPrice())));
                            // The drawable is cleared because a recycled row may still carry the
                            // diamond from an online-class item.
                            priceTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                                    null, null, null);
                        } else if (goodsType.equals("真题")) {
                            holder.setText(R.id.course_type_duration_tv, " 真题 永久保存");
                            holder.setText(R.id.course_range_tv, item.getExamCount() +
                                    "套卷");
                            holder.setText(R.id.course_price_tv,
                                    "¥" + StringUtils.formatPrice(Double.parseDouble(item.getPrice())));
                            priceTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                                    null, null, null);
                        }

                        // The listener is set on every bind, so it captures this row's item and
                        // goodsType rather than those of a recycled row.
                        holder.getConvertView()
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Routing mirrors the display branches. The first two
                                        // types open VideoCourseDetailsActivity with courseType
                                        // "1" or "2", and the third opens
                                        // ExamCourseDetailsActivity with "3". Only the first also
                                        // passes courseName, subjectName and classGUID.
                                        if (goodsType.equals("在线课堂")) {
                                            Intent intent = new Intent(context,
                                                    VideoCourseDetailsActivity.class);
                                            intent.putExtra("teacherGUID", item.getTeacherGUID());
                                            intent.putExtra("serviceAID", item.getServiceAID());
                                            intent.putExtra("cloudUserName",
                                                    item.getCloudUserName());
                                            intent.putExtra("courseName", item.getCourseName());
                                            intent.putExtra("subjectName", item.getSubjectName());
                                            intent.putExtra("classGUID", item.getClassGUID());
                                            intent.putExtra("courseType", "1");
                                            context.startActivity(intent);
                                        } else if (goodsType.equals("课堂精讲")) {
                                            Intent intent = new Intent(context,
                                                    VideoCourseDetailsActivity.class);
                                            intent.putExtra("teacherGUID", item.getTeacherGUID());
                                            intent.putExtra("serviceAID", item.getServiceAID());
                                            intent.putExtra("cloudUserName",
                                                    item.getCloudUserName());
                                            intent.putExtra("courseType", "2");
                                            context.startActivity(intent);
                                        } else if (goodsType.equals("真题")) {
                                            Intent intent = new Intent(context,
                                                    ExamCourseDetailsActivity.class);
                                            intent.putExtra("teacherGUID", item.getTeacherGUID());
                                            intent.putExtra("serviceAID", item.getServiceAID());
                                            intent.putExtra("cloudUserName",
                                                    item.getCloudUserName());
                                            intent.putExtra("courseType", "3");
                                            context.startActivity(intent);
                                        }
                                    }
                                });

                    }
                };
        courseListView.setAdapter(courseAdapter);
    }

    private void initRefreshListener() {
        // Pull-down restarts from the first page and pull-up fetches the next one. Mode.BOTH, set
        // in initListView, enables both gestures.
        courseListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadCourses(0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadCourses(1);
            }
        });
    }

    private void initListView() {
        courseListView = findViewById(R.id.course_lv);
        courseListView.setMode(PullToRefreshBase.Mode.BOTH);

    }

    // 0：清空后重新加载，1：从上次最后一条之后继续加载
    private void loadCourses(int loadNewOrMoreContent) {
        RequestParams params = new RequestParams();
        // The searching user's role type and class id both come from the cached current role.
        params.put("userIdent", UserInfoCache.getCurRoleInfo().getRoleType());
        params.put("classGUID", UserInfoCache.getCurRoleInfo().getClassId());

        params.put("keyWord", searchEditText.getText().toString().trim());
        // Pages of 20 are requested. Continuation relies on the cursor, not on a page number.
        params.put("pageSize", "20");
        // A fresh load clears the list and redraws it before the request goes out, so old results
        // disappear at once. A mode other than 0 or 1 sends no updateMicroTime at all.
        if (loadNewOrMoreContent == 0) {
            params.put("updateMicroTime", "0");
            courses.clear();
            courseAdapter.notifyDataSetChanged();
        } else if (loadNewOrMoreContent == 1) {
            // Continuing sends the stored cursor. If no page has loaded since the activity
            // started, this is the initial empty string.
            params.put("updateMicroTime", lastUpdateMicroTime);
        }

        searchPresenter.searchCourses(params);
    }

    @Override
    public void logRequestError(String tag, Request request, Exception e, Object... objects) {
        // Only replies tagged mixedContentSearchUrl are handled here; other tags are ignored.
        if (ApiUrls.mixedContentSearchUrl.equals(tag)) {
            ToastUtil.showRes(context, R.string.operation_failed);
            courseListView.onRefreshComplete();
            //加载失败占位布局
            getScreenAdapter().showError(courseListView, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    courseListView.setRefreshing();
                }
            });
        }
    }

    @Override
    public void logInfo(String tag, String message, Object... objects) {
        if (ApiUrls.mixedContentSearchUrl.equals(tag)) {
            // A fixed prompt is shown instead of message, and the list and placeholders are left
            // unchanged.
            ToastUtil.showShortToast(context, "请输入老师或课程名称");
            courseListView.onRefreshComplete();
        }
    }

    @Override
    public void logWarning(String tag, String message, Object... objects) {
        if (ApiUrls.mixedContentSearchUrl.equals(tag)) {
            // objects[0] is taken to be the page's list of DataBean items, and the cast is
            // unchecked.
            List<CourseSearchBean.DataBean> contentSearchInfos =
                    (List<CourseSearchBean.DataBean>) objects[0];
            LogUtil.log("Test", "contentSearchInfos===" + contentSearchInfos);
            courses.addAll(contentSearchInfos);
            // Emptiness is judged on the whole accumulated list. An empty follow-up page therefore
            // keeps the content shown, while an empty first page shows the empty placeholder.
            if (!CollectionUtils.isEmpty(courses)) {
                getScreenAdapter().showContent();
                // The cursor moves only for a non-empty page. For example, after a 20-item page it
                // becomes the 20th item's updateMicroTime, and an empty page leaves it unchanged.
                if (!CollectionUtils.isEmpty(contentSearchInfos)) {
                    lastUpdateMicroTime =
                            contentSearchInfos.get(contentSearchInfos.size() - 1).getUpdateMicroTime();
                }
                courseAdapter.setItems(courses);
            }else {
                getScreenAdapter().showEmpty(R.drawable.no_evaluate, R.string.no_student_course,
                        courseListView, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                courseListView.setRefreshing();
                            }
                        });
            }
            // Notifying and ending the refresh happen for both outcomes, so the pull indicator
            // stops either way.
            courseAdapter.notifyDataSetChanged();
            courseListView.onRefreshComplete();
        }
    }
}
