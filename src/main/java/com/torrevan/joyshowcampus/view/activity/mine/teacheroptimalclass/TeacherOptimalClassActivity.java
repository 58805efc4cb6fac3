/*
 * Lists a teacher's courses, with the layout chosen by the current role type from UserInfoCache.
 * Role "2" gets an expandable list inside a pull-to-refresh scroll view, and role "1" gets a
 * pull-to-refresh list. Only role "2" loads data: onResume and a pull-down both call loadCourses,
 * which sends the current user's GUID through ExcellentCourseApi. Results come back through the
 * Logger callbacks, where logWarning fills the list, expands every group and ends the refresh.
 * Every method repeats the same role check to decide which views exist; with any other role value
 * no layout is set and the view fields stay null.
 */
package com.torrevan.joyshowcampus.view.activity.mine.teacheroptimalclass;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.optimalclass.adapter.ExcellentCourseAdapter;
import com.torrevan.joyshowcampus.api.excellentcourse.ExcellentCourseApi;
import com.torrevan.joyshowcampus.bean.mine.teacheroptimalclass.ExcellentCourseInfoBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.engine.util.FileOpener;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.library.helper.CollectionUtils;
import com.torrevan.library.helper.ToastUtil;
import com.torrevan.library.widget.ScrollEventScrollView;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshBase;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshListView;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshScrollView;

import okhttp3.Request;

public class TeacherOptimalClassActivity extends BaseActivity implements Logger {

    /**
     * Created with this activity, which implements Logger, as both arguments, so responses reach
     * the three callbacks at the end of the class.
     */
    private ExcellentCourseApi presenter;
    /**
     * Set only for role "2", as are scrollRefreshView and loadCourses; listRefreshView is set only
     * for role "1".
     */
    private ExpandableListView courseListView;

    private PullToRefreshScrollView scrollRefreshView;
    private PullToRefreshListView listRefreshView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ("2".equals(UserInfoCache.getCurRoleInfo().getRoleType())) {
            setContentView(R.layout.activity_optimal_class_master);
        } else if ("1".equals(UserInfoCache.getCurRoleInfo().getRoleType())) {
            setContentView(R.layout.activity_optimal_class_teacher);
        }

        presenter = new ExcellentCourseApi(this, this);

        // initViews must come before setupRefreshListeners, which attaches listeners to the
        // refresh views it finds.
        initViews();
        initData();
        setupRefreshListeners();
    }

    private void setupRefreshListeners() {
        // For role "2", only a pull-down does anything, and it reloads the full course list.
        if ("2".equals(UserInfoCache.getCurRoleInfo().getRoleType())) {
            scrollRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollEventScrollView>() {
                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ScrollEventScrollView> refreshView) {

                }

                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ScrollEventScrollView> refreshView) {
                    loadCourses();

                }
            });
        } else if ("1".equals(UserInfoCache.getCurRoleInfo().getRoleType())) {
            listRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                }

                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                }
            });
        }
    }

    private void initViews() {
        if ("2".equals(UserInfoCache.getCurRoleInfo().getRoleType())) {
            courseListView = findViewById(R.id.lv_teacher_optimal_class);
            scrollRefreshView = findViewById(R.id.scrollView);
        } else if ("1".equals(UserInfoCache.getCurRoleInfo().getRoleType())) {
            TextView tv_course_name = findViewById(R.id.tv_course_name);
            listRefreshView = findViewById(R.id.pullToRefreshListView);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the screen for role "2", so the list is fresh after the user
        // visits the video library.
        if ("2".equals(UserInfoCache.getCurRoleInfo().getRoleType())) {
            loadCourses();
        } else if ("1".equals(UserInfoCache.getCurRoleInfo().getRoleType())) {

        }
    }

    /**
     * Sends the current role's user GUID as teacherGUID; a successful result arrives in logWarning
     * under excellentCourseGetUrl.
     */
    private void loadCourses() {
        RequestParams param = new RequestParams();
        param.put("teacherGUID", UserInfoCache.getCurRoleInfo().getUserGUID());
        presenter.getExcellentCourseInfo(param);
    }

    private void initData() {
    }

    @Override
    public boolean useToolbar() {
        return true;
    }

    @Override
    public void clearToolbar(Toolbar bar) {
        super.clearToolbar(bar);
        LayoutInflater inflater = getLayoutInflater();
        inflater.inflate(R.layout.toolbar_common_content, bar);

        TextView title = bar.findViewById(R.id.title);
        title.setText("名师优课");

        RelativeLayout toolbar_back_view = bar.findViewById(R.id.base_toolbar_back_view);
        toolbar_back_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if ("2".equals(UserInfoCache.getCurRoleInfo().getRoleType())) {
            RelativeLayout base_toolbar_right_view = bar.findViewById(R.id.base_toolbar_right_view);
            TextView toolbar_right_tv = findViewById(R.id.toolbar_right_tv);
            toolbar_right_tv.setText("视频库");
            base_toolbar_right_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FileOpener.openFileManager(TeacherOptimalClassActivity.this, "MYUPLOAD_VIDEO");
                }
            });
        } else if ("1".equals(UserInfoCache.getCurRoleInfo().getRoleType())) {
            RelativeLayout parentView = bar.findViewById(R.id.base_toolbar_right_view);
            parentView.setVisibility(View.GONE);
        }
    }

    @Override
    public void logRequestError(String url, Request request, Exception e, Object... object) {
        ToastUtil.makeSnackbarRes(context, R.string.request_error_common);
        if ("2".equals(UserInfoCache.getCurRoleInfo().getRoleType())) {
            scrollRefreshView.onRefreshComplete();
        } else if ("1".equals(UserInfoCache.getCurRoleInfo().getRoleType())) {

        }

    }

    @Override
    public void logInfo(String url, String tag, Object... object) {

        if ("2".equals(UserInfoCache.getCurRoleInfo().getRoleType())) {
            scrollRefreshView.onRefreshComplete();
        } else if ("1".equals(UserInfoCache.getCurRoleInfo().getRoleType())) {

        }

    }

    @Override
    public void logWarning(final String url, String tag, Object... object) {
        if (url.equals(ApiUrls.excellentCourseGetUrl))
        {
            ExcellentCourseInfoBean.DataBean data = (ExcellentCourseInfoBean.DataBean)object[0];
            // The hint appears only when both the recorded and uploaded video lists are empty; the
            // adapter is still built, so the list shows the empty result instead of old data.
            if (CollectionUtils.isEmpty(data.getRecordedVideos())
                    && CollectionUtils.isEmpty(data.getUploadedVideos()))
            {
                ToastUtil.makeSnackbar(context,
                        "您暂无永久保存视频，请点击右上角“视频库”上传视频或将云课堂视频7天转永久");
            }
            final ExcellentCourseAdapter adapter = new ExcellentCourseAdapter(data, this);
            courseListView.setAdapter(adapter);
            //默认展开
            courseListView.post(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < adapter.getGroupCount(); i++) {
                        courseListView.expandGroup(i);
                    }
                }
            });
            // Ends the pull-to-refresh once the new adapter is in place.
            scrollRefreshView.onRefreshComplete();
        }
    }


}
