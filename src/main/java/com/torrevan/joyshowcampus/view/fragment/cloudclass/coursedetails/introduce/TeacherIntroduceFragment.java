/*
 * Shows the teacher part of the course introduction as a pull-to-refresh expandable list. Its
 * headers are the views registered through addHeader, followed by a teacher header with avatar,
 * name, school and grade, and a collapsible description. onCreate builds the list, hands it to
 * initContentView and requests the teacher introduction using the current role's type and class
 * id. For the teacher URL, logWarning binds the returned bean and sets the adapter, and each of
 * the three callbacks closes the loading dialog and ends the refresh. addHeader and
 * setRefreshListener must be called before onCreate, because headers are read only while the list
 * is built.
 */
package com.torrevan.joyshowcampus.view.fragment.cloudclass.coursedetails.introduce;

import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.adapter.cloudclass.coursedetails.teacherintro.TeacherIntroductionAdapter;
import com.torrevan.joyshowcampus.bean.cloudclass.coursedetails.introduce.TeacherIntroductionBean;
import com.torrevan.joyshowcampus.bean.user.roleinfo.CurRoleInfoBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.presenter.coursedetails.CourseDetailsRequest;
import com.torrevan.joyshowcampus.view.fragment.base.BaseFragment;
import com.torrevan.library.dialog.LoadingDialogManager;
import com.torrevan.library.helper.LogUtil;
import com.torrevan.library.helper.StringUtils;
import com.torrevan.library.helper.ToastUtil;
import com.torrevan.library.widget.CircleImageView;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshBase;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshExpandableListView;

import java.util.ArrayList;

import okhttp3.Request;

public class TeacherIntroduceFragment extends BaseFragment implements
        Logger, View.OnClickListener {
    /**
     * 当前列表控件View
     */
    private PullToRefreshExpandableListView listView;

    /**
     * 内部ListView控件
     */
    private ExpandableListView expandableListView;

    /**
     * Views from addHeader, added to the list in insertion order above the teacher header. Views
     * added after initListView has run never reach the list.
     */
    private ArrayList<View> headerViews = new ArrayList<View>();

    private CircleImageView avatarImage; // 头像

    private TextView nameText; // 名字

    private TextView schoolGradeText; // 学校及年级

    private TextView expandText; // 展开

    private TextView descriptionText; // 描述

    // 外部下拉刷新监听
    private PullToRefreshBase.OnRefreshListener<ExpandableListView> refreshListener;

    // 请求
    private CourseDetailsRequest presenter;

    /**
     * With an empty GUID nothing is requested and no loading dialog is shown. Otherwise the role
     * info from UserInfoCache is used directly, so a current role must be cached.
     */
    private void loadTeacher() {
        RequestParams params = new RequestParams();
        String teacherGuid = getArguments().getString("teacherGUID");
        if (!StringUtils.isEmpty(teacherGuid)) {
            // 读取老师信息
            LoadingDialogManager.getInstance().show(getActivity());
            CurRoleInfoBean infoBean = UserInfoCache.getCurRoleInfo();
            params.put("teacherGUID", teacherGuid);
            params.put("userIdent", infoBean.getRoleType());
            params.put("userClassGUID", infoBean.getClassId());
            presenter.getTeacherIntroduction(params);
        }
    }

    private void initListView(Context context) {
        // 新建
        listView = new PullToRefreshExpandableListView(context);
        listView.setBackgroundColor(getResources().getColor(R.color.colorWhite));

        // 下拉刷新监听
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                // The outer listener runs first, then the teacher is requested again.
                // onRefreshComplete is left to the request callbacks.
                if (null != refreshListener) {
                    refreshListener.onRefresh(refreshView);
                }

                // 重新请求
                loadTeacher();
            }
        });

        // 获取列表控件
        expandableListView = listView.getRefreshableView();
        // 去掉列表下划线
        expandableListView.setDivider(null);
        // 去掉分组指示器
        expandableListView.setGroupIndicator(null);

        // 添加外部传入的头部视图
        if (headerViews.size() != 0) {
            // Caller headers go in before the teacher header, so caller content sits on top. All
            // headers are added before bindTeacher calls setAdapter, which older ListView versions
            // require.
            for (int i = 0; i < headerViews.size(); i++) {
                expandableListView.addHeaderView(headerViews.get(i));
            }
        }

        // 头部视图 - 老师
        View view = View.inflate(this.context, R.layout.header_cloudclass_teacher,
                null);
        expandableListView.addHeaderView(view);
        avatarImage = view.findViewById(R.id.icon);
        nameText = view.findViewById(R.id.name);
        schoolGradeText = view.findViewById(R.id.school_grade);
        descriptionText = view.findViewById(R.id.description);
        expandText = view.findViewById(R.id.expand_description);
        expandText.setOnClickListener(this);
    }

    /**
     * The payload must be a TeacherIntroductionBean.DataBean. Name, school and grade are trimmed,
     * and a missing school or grade each get their own placeholder, so school "North High" with no
     * grade gives "North High；暂未填写年级".
     */
    private void bindTeacher(Object data) {
        TeacherIntroductionBean.DataBean t = (TeacherIntroductionBean.DataBean) data;
        TeacherIntroductionBean.DataBean.TeacherInfoBean teacherInfo = t.getTeacherInfo();
        // 加载头像
        DrawableTypeRequest<String> ctr = Glide.with(context).load(teacherInfo.getHeadImage());
        ctr.placeholder(R.drawable.ic_default_avatar_160); // 加载前图片
        ctr.diskCacheStrategy(DiskCacheStrategy.ALL);
        ctr.into(avatarImage);
        // 名称
        nameText.setText(teacherInfo.getCloudUserName().trim());
        // 学校及年级
        TeacherIntroductionBean.DataBean.ResumeBean resume = t.getResume();
        schoolGradeText.setText(new StringBuilder()
                .append(StringUtils.isEmpty(resume.getSchoolName()) ? "暂未填写学校名称" : resume.getSchoolName().trim())
                .append("；")
                .append(StringUtils.isEmpty(resume.getGradeName()) ? "暂未填写年级" : resume.getGradeName().trim()).toString());
        // 老师个人简介
        expandText.setText("展开");
        // A rebind clears the earlier line limit so the pre-draw check measures the full text, and
        // the label is reset to match that uncollapsed state.
        descriptionText.setMaxLines(100000);
        descriptionText.setText(StringUtils.isEmpty(resume.getDescription()) ? "暂未填写" : resume.getDescription());
        descriptionText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                // One-shot listener: it removes itself, reads the laid-out line count, and returns
                // false to cancel this frame so the clamped height is drawn next. Six lines are
                // cut to 4 and 展开 is shown, while 3 lines hide the button.
                descriptionText.getViewTreeObserver()
                        .removeOnPreDrawListener(this);
                int lineCount = descriptionText.getLineCount();
                LogUtil.debug("getLineCount", descriptionText.getLineCount() + "");
                if (lineCount > 4) {
                    descriptionText.setMaxLines(4);
                    expandText.setVisibility(View.VISIBLE);
                } else {
                    expandText.setVisibility(View.GONE);
                }
                return false;
            }
        });

        // 列表
        TeacherIntroductionAdapter adapter = new TeacherIntroductionAdapter(t, getActivity());
        expandableListView.setAdapter(adapter);
        // 展开
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            // Only groups with children are expanded, so empty groups stay collapsed.
            if (adapter.getChildrenCount(i) != 0)
                expandableListView.expandGroup(i);
        }
    }

    /**
     * 添加头部视图
     */
    public View addHeader(Context context, @LayoutRes int layoutID) {
        // Inflated without a parent and only stored. It reaches the list when initListView runs in
        // onCreate.
        View v = View.inflate(context, layoutID, null);
        headerViews.add(v);
        return v;
    }

    /**
     * 内容视图下拉刷新监听
     */
    public final void setRefreshListener(PullToRefreshBase.OnRefreshListener<ExpandableListView> listener) {
        // Only stored. The inner refresh listener calls it before reloading the teacher.
        refreshListener = listener;
    }

    @Override
    public void logRequestError(String url, Request request, Exception e,
                                Object... objects) {
        // Only teacher-URL responses are handled. Each outcome closes the dialog opened in
        // loadTeacher and ends any running pull-to-refresh.
        if (ApiUrls.teacherDetailsUrl.equals(url)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbarRes(context, R.string.tip_network_error);
            listView.onRefreshComplete();
        }
    }

    @Override
    public void logInfo(String url, String info, Object... objects) {
        if (ApiUrls.teacherDetailsUrl.equals(url)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbar(context, info);
            listView.onRefreshComplete();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == expandText) {
            // The label text holds the state. 展开 means collapsed, so a tap lifts the limit and
            // switches to 收起, and any other label clamps the text back to 4 lines.
            if (expandText.getText().equals("展开")) {
                // 展开文字
                descriptionText.setMaxLines(100000);
                expandText.setText("收起");
            } else {
                // 收起文字
                descriptionText.setMaxLines(4);
                expandText.setText("展开");
            }
        }
    }

    @Override
    public void logWarning(String url, String code, Object... objects) {
        if (ApiUrls.teacherDetailsUrl.equals(url)) {
            LoadingDialogManager.getInstance().dismiss();
            // Binding happens before onRefreshComplete, so the list is refilled by the time the
            // refresh indicator closes.
            bindTeacher(objects[0]);
            listView.onRefreshComplete();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 新建ExpandableListview控件
        initListView(context);

        // 添加显示内容
        initContentView(listView);

        // Created after initListView, because the request callbacks use listView.
        presenter = new CourseDetailsRequest(this, this);
        loadTeacher();
    }

}
