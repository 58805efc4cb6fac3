/*
 * Lists the classes of the current role's school, lets the user tick them, and submits their GUIDs
 * with TalkBackApi.setMasterTalkBack. The course type comes from the intent's "title" extra.
 * Grades are loaded once, and the reply builds a dropdown whose first entry stands for all grades
 * with an empty gradeIndex. Picking a grade through GradeDropdownListener and GradeSelectCallback
 * rewrites gradeIndex and calls loadClasses, whose reply replaces classList in place. Check states
 * live in the adapter's map keyed by list position, and the select-all button, row taps and submit
 * all read or write that map.
 */
package com.torrevan.joyshowcampus.view.activity.mine.setting.talkback;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.adapter.base.ListItemHolder;
import com.torrevan.joyshowcampus.adapter.classes.ClassListAdapter;
import com.torrevan.joyshowcampus.bean.common.ClassListWithCameraInfoBean;
import com.torrevan.joyshowcampus.bean.common.DropdownItemInfoBean;
import com.torrevan.joyshowcampus.bean.user.rolemanage.RoleGradeInfoBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.api.talkback.TalkBackApi;
import com.torrevan.joyshowcampus.presenter.common.RoleRequest;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.library.helper.LogUtil;
import com.torrevan.library.helper.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 选择需要设置对讲的班级
 */

public class SelectTalkBackActivity extends BaseActivity implements Logger {


    private ListView classListView;
    private TextView selectAllButton;
    private RelativeLayout submitButton;
    private ClassListAdapter classAdapter;
    /**
     * This one list object is shared with classAdapter. Replies refill it with clear and addAll,
     * so the adapter and the loops below see the same positions.
     */
    private List<ClassListWithCameraInfoBean.DataBean> classList = new ArrayList<>();
    /**
     * gradeSpinner, selectedGradeName and gradeIndex are package-private because
     * GradeSelectCallback writes them.
     */
    TextView gradeSpinner;
    String selectedGradeName;

    private TalkBackApi talkBackPresenter;

    /**
     * The empty string starts the first class request with an empty gradeIndex, the same value the
     * all-grades entry sends.
     */
    String gradeIndex = "";
    private RoleRequest gradePresenter;

    /**
     * Tracks which way the select-all button flips next.
     */
    private boolean allSelected = false;

    private String courseType;

    @Override
    public boolean useToolbar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_talk_back);
        // The helpers must exist before setupAdapter, which fires both requests.
        talkBackPresenter = new TalkBackApi(this, this);
        gradePresenter = new RoleRequest(this, this);
        initViews();
        setupAdapter();
        bindListeners();

    }

    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);
        getLayoutInflater().inflate(R.layout.toolbar_common_content, toolbar);
        // Besides the title, this value picks courseName on submit.
        courseType = getIntent().getStringExtra("title");
        ((TextView) toolbar.findViewById(androidx.media.R.id.title)).setText(courseType);

        // 返回按钮
        RelativeLayout backButton = findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 右侧按钮
        submitButton = toolbar.findViewById(R.id.rightButton);
        TextView buttonSecurity = toolbar.findViewById(R.id.tvCourseSecurity);
        submitButton.setVisibility(View.VISIBLE);
        buttonSecurity.setText(R.string.button_security_setting);
    }

    private void setupAdapter() {
        // The adapter is attached before the requests go out, so a class reply always finds
        // classAdapter set.
        classAdapter = new ClassListAdapter(context, classList, R.layout.item_talk_back_class);

        classListView.setAdapter(classAdapter);

        loadGrades();
        loadClasses();
    }

    private void bindListeners() {
        selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets every position to the opposite state. With an empty list the loop body
                // never runs, so allSelected keeps its old value.
                if (allSelected){
                    for (int i = 0; i <classList.size(); i++) {
                        classAdapter.getCheckedStates().put(i, false);
                        allSelected = false;
                        classAdapter.notifyDataSetChanged();
                    }
                }else {
                    for (int i = 0; i < classList.size(); i++) {
                        classAdapter.getCheckedStates().put(i, true);
                        allSelected = true;
                        classAdapter.notifyDataSetChanged();
                    }
                }

            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int selectedNum = 0;
                List<String> classIds = new ArrayList<>();
                // Collects GUIDs in list order; selectedNum always equals classIds.size().
                for (int i = 0; i < classList.size(); i++) {
                    if (classAdapter.getCheckedStates().get(i)) {
                        classIds.add(classList.get(i).getClassGUID());
                        selectedNum++;
                    }
                }
                if (selectedNum ==0){
                    ToastUtil.makeSnackbar(context,"请选择班级");
                    return;
                }
                // Serialised as a JSON array of strings, for example ["a","b"].
                String classIdsString = UserInfoCache.gson.toJson(classIds);

                RequestParams params = new RequestParams();
                params.put("schoolGUID", UserInfoCache.getCurRoleInfo().getSchoolId());
                params.put("classGUIDArray", classIdsString);
                // Both course types send the courseName 到校离校 or 非到校离校, and any other title sends
                // no courseName at all.
                if ("课间".equals(courseType)) {
                    params.put("courseName", "非到校离校");
                } else if ("到校离校".equals(courseType)) {
                    params.put("courseName", "到校离校");
                }
                params.put("subjectName", "非教学课");
                talkBackPresenter.setMasterTalkBack(params);
            }
        });

        classListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row view's tag is cast to ListItemHolder. The checkbox is toggled first,
                // then its new state is stored under this position.
                ListItemHolder holder = (ListItemHolder) view.getTag();
                holder.getCheckBox(R.id.checkBox).toggle();
                classAdapter.getCheckedStates().put(position, holder.getCheckBox(R.id.checkBox).isChecked());
            }
        });
    }

    private void initViews() {
        gradeSpinner = findViewById(R.id.log_grade_spinner);
        selectAllButton = findViewById(R.id.select_all_button);
        classListView = findViewById(R.id.class_list_view);
    }

    /**
     * Request errors are shown to the user as a snackbar.
     */
    @Override
    public void logRequestError(String url, Request request, Exception ex, Object... object) {
        // Every URL gets the same generic message.
        ToastUtil.makeSnackbar(context, "请求失败，请稍后重试");
    }

    @Override
    public void logWarning(String url, String failMessage, Object... object) {
        if (ApiUrls.homeHeadGradeListUrl.equals(url)) {
            // object[0] is cast to the grade list. Position i in items maps to position i in
            // gradeIndexes: for grades A (index 1) and B (index 2), items become [全部年级, A, B] and
            // gradeIndexes become ["", "1", "2"].
            List<RoleGradeInfoBean.DataBean> gradeList = (List<RoleGradeInfoBean.DataBean>) object[0];

            List<DropdownItemInfoBean> items = new ArrayList<>();
            List<String> gradeIndexes = new ArrayList<>();
            // 增加一个全部年级
            DropdownItemInfoBean itemAll = new DropdownItemInfoBean();
            itemAll.setName("全部年级");
            // Only the all-grades entry is marked checked.
            itemAll.setCheckStatus(true);
            items.add(itemAll);
            gradeIndexes.add("");

            // 加入所有实际的年级

            for (int i = 0; i < gradeList.size(); i++) {
                String gradeName = gradeList.get(i).getGradeName();
                String gradeIntroGUID = gradeList.get(i).getGradeIndex();
                DropdownItemInfoBean item = new DropdownItemInfoBean();
                item.setName(gradeName);
                items.add(item);
                gradeIndexes.add(gradeIntroGUID);
            }
            LogUtil.log("zp", "gradeNameList：" + items.toString());
            // The spinner only gets a click handler here, so tapping it before the grade reply
            // does nothing in this code, and each later reply replaces the handler.
            showGradeDropdown(items, gradeIndexes);
        } else if (ApiUrls.classListUrl.equals(url)) {
            List<ClassListWithCameraInfoBean.DataBean> classes = (List<ClassListWithCameraInfoBean.DataBean>) object[0];
            // The contents are replaced in place instead of assigning a new list, which keeps the
            // adapter and classList sharing one object.
            classList.clear();
            classList.addAll(classes);
            classAdapter.setItems(classList);
        } else if (ApiUrls.headmasterAuthorizationUrl.equals(url)) {
            ToastUtil.makeSnackbar(context, "设置成功");
            // Closes the screen after the authorisation reply.
            finish();

        }
    }

    @Override
    public void logInfo(String url, String successInfo, Object... object) {
        ToastUtil.makeSnackbar(context, successInfo);
    }

    /**
     * Package-private because GradeSelectCallback calls it after changing gradeIndex; it reads
     * that field at call time.
     */
    final void loadClasses() {
        // 按学校和年级获取班级列表

        RequestParams params = new RequestParams();
        params.put("schoolGUID", UserInfoCache.getCurRoleInfo().getSchoolId());
        params.put("gradeIndex", gradeIndex);

        talkBackPresenter.getClassListWithCamera(params);

    }

    private void loadGrades() {
        RequestParams params = new RequestParams();
        params.put("schoolGUID", UserInfoCache.getCurRoleInfo().getSchoolId());
        gradePresenter.getGradeInfo(params);
    }

    private void showGradeDropdown(List<DropdownItemInfoBean> items, List<String> gradeIndexes) {
        gradeSpinner.setOnClickListener(new GradeDropdownListener(this, items, gradeIndexes));
    }
}
