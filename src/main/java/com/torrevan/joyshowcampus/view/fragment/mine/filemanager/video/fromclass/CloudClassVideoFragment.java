/*
 * Shows the teacher's cloud-class recorded videos, filtered to one class-and-course pair chosen
 * from a dropdown. The dropdown is built from the teacher role info in UserInfoCache. The fragment
 * registers with its parent VideoManagerFragment, which delivers the full video list through
 * logWarning. That list is kept in allVideos, and filterVideos copies the matching entries into
 * the static recordedVideos before notifying the adapter. Pull-to-refresh and the empty-state
 * retry both ask the parent to reload, and the edit button opens VideoEditActivity titled with the
 * current selection.
 */
package com.torrevan.joyshowcampus.view.fragment.mine.filemanager.video.fromclass;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.adapter.filemanager.cloudclass.CloudClassVideoAdapter;
import com.torrevan.joyshowcampus.bean.common.DropdownItemInfoBean;
import com.torrevan.joyshowcampus.bean.mine.filemanager.video.VideoListAndSpaceUsageBean;
import com.torrevan.joyshowcampus.bean.user.roleinfo.TeacherRoleInfoBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.RequestCallback;
import com.torrevan.joyshowcampus.view.activity.mine.filemanager.FileManagerActivity;
import com.torrevan.joyshowcampus.view.activity.mine.filemanager.video.fromclass.videoedit.VideoEditActivity;
import com.torrevan.joyshowcampus.view.fragment.base.BaseFragment;
import com.torrevan.joyshowcampus.view.fragment.mine.filemanager.video.VideoManagerFragment;
import com.torrevan.joyshowcampus.view.widget.dialog.PopupHelper;
import com.torrevan.joyshowcampus.view.widget.guidview.GuideView;
import com.torrevan.joyshowcampus.view.widget.guidview.GuideViewHelper;
import com.torrevan.library.helper.Logger;
import com.torrevan.library.helper.PreferenceHelper;
import com.torrevan.library.helper.ToastUtil;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshBase;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 云课堂文件的fragment
 */
public class CloudClassVideoFragment extends BaseFragment implements RequestCallback {
    /**
     * Static, so it is shared across instances and reachable from other classes. It is recreated
     * in onCreate and set to null in onDestroy; while it is null, filterVideos does nothing.
     */
    public static List<VideoListAndSpaceUsageBean.DataBean.RecordedVideosBean> recordedVideos;
    private PullToRefreshListView refreshListView;
    private CloudClassVideoAdapter adapter;
    private FileManagerActivity fileManagerActivity;
    /**
     * Taken from getParentFragment in onCreate, so this fragment must be hosted as a child of
     * VideoManagerFragment.
     */
    public VideoManagerFragment parentFragment;
    /**
     * Holds the complete list from the last result. Only filterVideos narrows it, into
     * recordedVideos.
     */
    private List<VideoListAndSpaceUsageBean.DataBean.RecordedVideosBean> allVideos = new ArrayList<>();

    private LinearLayout courseSelector;
    private TextView selectedCourseView;
    private TextView editButton;

    /**
     * These four lists run in parallel: index i in courseItems, classGuids, classNames and
     * courseNames describes the same class-and-course pair. A dropdown index reads all four.
     */
    private List<DropdownItemInfoBean> courseItems = new ArrayList<>();
    private List<String> classGuids = new ArrayList<>();
    private List<String> classNames = new ArrayList<>();
    private List<String> courseNames = new ArrayList<>();

    /**
     * Stays empty when loadCourses finds no course.
     */
    private String selectedGuid = "";
    public String selectedClassName = "";
    public String selectedCourseName = "";
    private GuideView guideView;

    private void loadCourses() {
        // Builds one dropdown entry per course of each class, named school name + class name +
        // course name. Example: class A with Math and Art, plus class B with Math, gives three
        // entries, with GUIDs A, A, B. courseNames.addAll appends exactly as many names as the
        // inner loop added to the other lists, so all four stay aligned.
        List<TeacherRoleInfoBean> teacherList = UserInfoCache.getUserRoleInfo().getTeacher();
        for (int i = 0; i < teacherList.size(); i++) {
            String className = teacherList.get(i).getSchoolName() + teacherList.get(i).getClassName();
            List<String> curClassCourseNames = teacherList.get(i).getCourseNames();
            for (int j = 0; j < curClassCourseNames.size(); j++) {
                DropdownItemInfoBean item = new DropdownItemInfoBean();
                item.setName(className + curClassCourseNames.get(j));
                // Only the very first entry across all classes is marked as checked.
                if (courseItems.isEmpty()) {
                    item.setCheckStatus(true);
                }
                courseItems.add(item);
                classGuids.add(teacherList.get(i).getClassGUID());
                classNames.add(teacherList.get(i).getClassName());
            }
            courseNames.addAll(curClassCourseNames);
        }

        selectedCourseView.setVisibility(View.VISIBLE);

        // The first pair is the default selection. With no courses at all, placeholder text is
        // shown and the edit button is hidden.
        if (courseItems.size() != 0) {
            selectedCourseView.setText(courseItems.get(0).getName());
            selectedGuid = classGuids.get(0);
            selectedClassName = classNames.get(0);
            selectedCourseName = courseNames.get(0);
            editButton.setVisibility(View.VISIBLE);
        } else {
            selectedCourseView.setText("暂无课程");
            editButton.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        courseSelector = (LinearLayout) getViewById(R.id.rl_course_selector);
        selectedCourseView = (TextView) getViewById(R.id.tv_selected_course);
        editButton = (TextView) getViewById(R.id.tv_edit);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The edit button always passes position 0. The title comes from the currently
                // selected class and course names.
                openVideoEdit(0, CloudClassVideoFragment.this);
            }
        });
        courseSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dropdown opens only when there are courses. onSelected receives the index in
                // objects[0], updates all four selection fields from the parallel lists and
                // refilters locally without a new request.
                if (courseItems.size() != 0) {
                    PopupHelper popupHelper = new PopupHelper();
                    popupHelper.showDropdownMenu(context, selectedCourseView, courseItems, new PopupHelper.Callback() {
                        @Override
                        public void onDismissed() {

                        }

                        @Override
                        public void onSelected(Object... objects) {
                            int index = (int) objects[0];

                            selectedCourseView.setText(courseItems.get(index).getName());
                            selectedGuid = classGuids.get(index);
                            selectedClassName = classNames.get(index);
                            selectedCourseName = courseNames.get(index);
                            filterVideos();
                        }
                    });
                }
            }
        });
        refreshListView = (PullToRefreshListView) getViewById(R.id.video_manager_listview);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reloading through the parent sends the result to every registered listener and
                // to the activity, not only to this list.
                parentFragment.loadVideoList();
            }
        });
    }

    /**
     * The match key is the class GUID joined to the course name. For example, GUID "g1" with
     * course "Math" keeps the videos whose GUID and course name join to "g1Math". recordedVideos
     * is cleared and refilled in place, so anything holding that same list sees the new contents
     * after notifyDataSetChanged.
     */
    private void filterVideos() {
        if (recordedVideos != null) {
            recordedVideos.clear();
            String guidAndCourseName;
            for (VideoListAndSpaceUsageBean.DataBean.RecordedVideosBean bean : allVideos) {
                guidAndCourseName = selectedGuid + selectedCourseName;
                if (guidAndCourseName.equals(bean.getClassGUID() + bean.getCourseName())) {
                    recordedVideos.add(bean);
                }
            }
            adapter.notifyDataSetChanged();

            // A non-empty result shows the content, the edit button and possibly the guide. An
            // empty result hides the edit button and shows an empty state whose click reloads
            // through the parent.
            if (recordedVideos.size() > 0) {
                editButton.setVisibility(View.VISIBLE);
                getStateLayout().showContent();
                showGuideIfNeeded();
            } else {
                editButton.setVisibility(View.GONE);
                getStateLayout().showEmpty(R.drawable.empty_default_icon_2x, R.string.empty_message_video, refreshListView, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        parentFragment.loadVideoList();
                    }
                });
            }
        }
    }

    private void initAdapter() {
        adapter = new CloudClassVideoAdapter(CloudClassVideoFragment.this, fileManagerActivity);
        refreshListView.setAdapter(adapter);
    }

    private void showGuideIfNeeded() {
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance();
        // The guide shows by default and keeps showing until it is closed once; onDismiss stores
        // false.
        boolean shouldShowGuideView = preferenceHelper.get("isShowFileEditGuideView", Boolean.TRUE);
        if (shouldShowGuideView) {
            // The GuideView is created and shown at most once per fragment instance. The step
            // listener is attached again on every call, so closing the guide stores false and it
            // does not show on later runs.
            if (guideView == null) {
                guideView = new GuideView(getActivity(), 6);
                guideView.setTarget(editButton, 2);
                guideView.show();
            }

            guideView.helper.setOnStepListener(new GuideViewHelper.GuideStepListener() {
                @Override
                public void onDismiss() {
                    PreferenceHelper.getInstance().put("isShowFileEditGuideView", Boolean.FALSE);
                }

                @Override
                public void onShow() {

                }
            });
        }
    }

    public void openVideoEdit(int position, CloudClassVideoFragment videoFragment) {
        Intent intent = new Intent(fileManagerActivity, VideoEditActivity.class);
        intent.putExtra("position", position);
        // The title is taken from the passed fragment's selection, not necessarily from this
        // instance.
        intent.putExtra("title", videoFragment.selectedClassName + videoFragment.selectedCourseName);
        Logger.log("recordedVideosBeanListString", "" + position);
        Logger.log("recordedVideosBeanListString", videoFragment.selectedClassName + videoFragment.selectedCourseName);
        fileManagerActivity.startActivity(intent);
    }

    @Override
    public void logRequestError(String url, Request request, Exception exception, Object... extraData) {
        // On a request error, the spinner stops, a snackbar appears, and the previous allVideos
        // are refiltered so the list leaves its loading state.
        if (ApiUrls.videoListAndSpaceUsageUrl.equals(url)) {
            refreshListView.onRefreshComplete();
            ToastUtil.makeSnackbarRes(fileManagerActivity, R.string.requestError);
            filterVideos();
        }
    }

    @Override
    public void logInfo(String url, String description, Object... extraData) {
        if (ApiUrls.videoListAndSpaceUsageUrl.equals(url)) {
            refreshListView.onRefreshComplete();
            // Shows the description as a snackbar, then refilters the existing allVideos.
            ToastUtil.makeSnackbar(fileManagerActivity, description);
            filterVideos();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fileManagerActivity = (FileManagerActivity) getActivity();
        // Replaced on every creation, before initAdapter and before any filterVideos call can
        // reach it.
        recordedVideos = new ArrayList<>();
        // Order matters here. The views must exist before loadCourses. recordedVideos and the
        // adapter must be ready before any filterVideos call. addListener must come before
        // refreshData, because with a cached result refreshData calls back into logWarning straight
        // away.
        setLayoutResource(R.layout.fragment_cloudclass_video);
        initViews();
        initAdapter();
        loadCourses();
        parentFragment = (VideoManagerFragment) getParentFragment();
        parentFragment.addListener(this);
        parentFragment.refreshData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling the static list stops later filterVideos calls from touching it. Unregistering
        // stops the parent from forwarding to this destroyed fragment.
        recordedVideos = null;
        parentFragment.removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the list from the current data each time the fragment resumes.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void logWarning(String url, String description, Object... extraData) {
        if (ApiUrls.videoListAndSpaceUsageUrl.equals(url)) {
            refreshListView.onRefreshComplete();
            // extraData[0] is the DataBean, either a fresh result or the parent's cached one. Its
            // recorded videos replace allVideos wholesale, and the current selection is then
            // applied.
            List<VideoListAndSpaceUsageBean.DataBean.RecordedVideosBean> videos = ((VideoListAndSpaceUsageBean.DataBean) extraData[0]).getRecordedVideos();
            if (allVideos != null) {
                allVideos.clear();
                allVideos.addAll(videos);
                filterVideos();
            }
        }
    }
}
