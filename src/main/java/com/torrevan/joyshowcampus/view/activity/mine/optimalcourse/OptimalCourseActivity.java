/*
 * Lists recommended ("优课") course videos and lets the user recommend, cancel and play them, with a
 * layout chosen by the current role type read from UserInfoCache. Role type "2" gets two tabs of
 * its own recorded and uploaded videos, both loaded by loadTeacherCourses, and each row's button
 * sends an add or a delete request. Role type "1" gets a class dropdown and a paged list loaded by
 * loadSchoolCourses and loadCourses. onCreate builds both request objects with the activity as
 * their callback, and every reply comes back through logWarning, which branches on the action URL.
 * Row clicks store courseDisplayName and ask for a playable URL, and the matching logWarning
 * branch opens PublicVideoPlayerActivity, while recommendation replies go to handler2, which
 * rewrites the tapped row's button and its info.
 */
package com.torrevan.joyshowcampus.view.activity.mine.optimalcourse;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.adapter.base.BaseListAdapter;
import com.torrevan.joyshowcampus.adapter.base.ListItemHolder;
import com.torrevan.joyshowcampus.api.excellentcourse.ExcellentCourseApi;
import com.torrevan.joyshowcampus.request.filemanager.FileManagerRequest;
import com.torrevan.joyshowcampus.bean.common.DropdownItemInfoBean;
import com.torrevan.joyshowcampus.bean.mine.teacheroptimalclass.ExcellentCourseAddBean;
import com.torrevan.joyshowcampus.bean.mine.teacheroptimalclass.ExcellentCourseClassGetBean;
import com.torrevan.joyshowcampus.bean.mine.teacheroptimalclass.ExcellentCourseInfoBean;
import com.torrevan.joyshowcampus.bean.mine.teacheroptimalclass.ExcellentCourseMasterInfoBean;
import com.torrevan.joyshowcampus.bean.user.roleinfo.TeacherRoleInfoBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.RequestCallback;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.engine.util.FileOpener;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.joyshowcampus.view.activity.common.PublicVideoPlayerActivity;
import com.torrevan.joyshowcampus.view.widget.dialog.PopupHelper;
import com.torrevan.joyshowcampus.view.widget.dialog.WheelPopup;
import com.torrevan.joyshowcampus.view.widget.indicator.ZTabLayout;
import com.torrevan.library.dialog.AlertDialogHelper;
import com.torrevan.library.helper.CollectionUtils;
import com.torrevan.library.helper.Logger;
import com.torrevan.library.helper.ToastUtil;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshBase;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * Implements RequestCallback so that ExcellentCourseApi and FileManagerRequest report to
 * logWarning, logInfo and logRequestError. The role type is not cached: each decision point reads
 * it again from UserInfoCache.
 */
@SuppressWarnings("unchecked")
public class OptimalCourseActivity extends BaseActivity implements RequestCallback {
    /**
     * Found only for role type "2" in initViews and null otherwise. emptyView below follows the
     * same rule, and classSelectText is its role "1" counterpart.
     */
    private ZTabLayout tabLayout;
    private PullToRefreshListView listView;
    private TextView emptyView;

    /**
     * Both request objects are created in onCreate with this activity as their callback.
     * courseRequest carries the course list, class list, add and delete calls, and videoRequest
     * carries only the URL lookups for playback.
     */
    private ExcellentCourseApi courseRequest;
    /**
     * The last row holder updated by handler2. It is written and read only inside handleMessage.
     */
    private ListItemHolder currentHolder;
    /**
     * For role "2" refreshAdapter replaces this on every call. For role "1" it stays the single
     * anonymous adapter from initMasterList, which loadCourses attaches again on each reset.
     */
    private BaseListAdapter adapter;
    private TextView classSelectText;
    private FileManagerRequest videoRequest;
    /**
     * A tab's position doubles as tabIndex. Position 0 shows recordedVideos through
     * RecordedCourseAdapter, and position 1 shows uploadedVideos through UploadedCourseAdapter.
     */
    private String[] tabTitles = new String[] {"云课堂视频", "上传的视频"};
    /**
     * Both lists are refilled together from one reply. The adapters hold these same list objects,
     * so refilling them in place changes what the rows show.
     */
    private List<ExcellentCourseInfoBean.DataBean.OptimalCourseInfo> recordedVideos = new ArrayList<>();
    private List<ExcellentCourseInfoBean.DataBean.OptimalCourseInfo> uploadedVideos = new ArrayList<>();
    /**
     * Set only by the tab listener. refreshAdapter and the per-tab empty checks in logWarning read
     * it.
     */
    private int tabIndex = 0;
    /**
     * Kept parallel with classGuids: entry i of each list describes the same class, so one
     * dropdown index picks both the label and the GUID.
     */
    private List<DropdownItemInfoBean> classItems = new ArrayList<>();
    private List<String> classGuids = new ArrayList<>();
    /**
     * Sent as classGUID by loadCourses. It is set to the first class when the class list arrives
     * and replaced when another dropdown entry is picked.
     */
    private String currentClassGUID; // 班级ID
    /**
     * Holds the next page to ask for. Example: page 1 returns 20 rows, so it becomes 2. A pull-up
     * then sends pageSN=2 and gets 5 rows, so it becomes 3. An empty page 3 leaves it at 3, so the
     * next pull-up asks for page 3 again.
     */
    private int pageNumber = 1; // 首页每页的编号
    /**
     * This field and the three below are written by the toggle listeners just before
     * requestAddOptimalCourse and are only passed on as its arguments. No other code reads them.
     */
    String courseType;
    String classId;
    String courseName;
    String contentAid;
    // 名师优课Bean
    List<ExcellentCourseMasterInfoBean.DataBean> masterCourses = new ArrayList<>();
    /**
     * The title handed to the player. Each row click overwrites it before that row's URL request,
     * so the reply that opens the player uses the name of the most recently clicked row.
     */
    String courseDisplayName;

    /**
     * Builds a fresh adapter over the list for the current tab, attaches it, and ends the pull
     * spinner. With a tabIndex other than 0 or 1, the previous adapter is attached again
     * unchanged.
     */
    private void refreshAdapter() {
        if (tabIndex == 1) {
            adapter = new UploadedCourseAdapter(this, context, uploadedVideos, R.layout.list_item_optimal_course);
        }else if (tabIndex == 0){
            adapter = new RecordedCourseAdapter(this, context, recordedVideos, R.layout.list_item_optimal_course);
        }
        listView.setAdapter(adapter);
        listView.onRefreshComplete();
    }

    /**
     * Binds uploaded videos. Recommending one first asks which class and course to attach it to,
     * and tapping the row requests the URL of the video's fileUri.
     */
    class UploadedCourseAdapter extends BaseListAdapter<ExcellentCourseInfoBean.DataBean.OptimalCourseInfo> {

        /**
         * The outer activity, held explicitly so the nested listeners reach its fields and request
         * methods through adapter.activity.
         */
        OptimalCourseActivity activity;

        UploadedCourseAdapter(OptimalCourseActivity activity, Context context, List<ExcellentCourseInfoBean.DataBean.OptimalCourseInfo> items, int itemLayoutId) {
            super(context, items, itemLayoutId);
            this.activity = activity;
        }

        @Override
        public void convert(ListItemHolder holder, final ExcellentCourseInfoBean.DataBean.OptimalCourseInfo info, View convertView, int position) {

            // The title line is shown on every uploaded row, even when the title is empty; the
            // recorded adapter hides it in that case.
            holder.showView(R.id.course_name_time);
            holder.setText(R.id.course_name_time, info.getTitle());

            // A row with no class name hides the theme line. Otherwise the line shows the class
            // name and course name run together; for example, "C" and "M" give "CM".
            if (CollectionUtils.isEmpty(info.getClassName())) {
                holder.hideView(R.id.theme);
            } else {
                holder.showView(R.id.theme);
                holder.setText(R.id.theme, info.getClassName() + info.getCourseName());
            }

            // Only "0" and "1" are mapped here. "0" offers recommending and "1" offers cancelling,
            // and the text written is exactly what RecommendToggleListener compares against later.
            if (info.getExcellent().equals("0")) {
                holder.setText(R.id.optimal_course_is_recommend, "优课推荐");
                holder.setBackgroundRes(R.id.optimal_course_is_recommend, R.color.color_eight);
            } else if (info.getExcellent().equals("1")) {
                holder.setText(R.id.optimal_course_is_recommend, "取消推荐");
                holder.setBackgroundRes(R.id.optimal_course_is_recommend, R.color.color_third);
            }

            // New listeners are built on every bind so they capture this position's info and
            // holder. Setting them again replaces whatever a recycled row view held for its
            // earlier item.
            TextView textView = (TextView) holder.findView(R.id.optimal_course_is_recommend);
            holder.setOnClickListener(R.id.optimal_course_is_recommend, new RecommendToggleListener(this, textView, info, holder));
            // Tapping anywhere else in the row plays the video.
            holder.getConvertView().setOnClickListener(new ItemPlayClickListener(this, info));
        }

        /**
         * Handles the recommend button of an uploaded video, reading its state from the button
         * text and acting on the info and holder captured at bind time.
         */
        class RecommendToggleListener implements View.OnClickListener {

            private final UploadedCourseAdapter adapter;
            private final TextView textView;
            private final ExcellentCourseInfoBean.DataBean.OptimalCourseInfo info;
            private final ListItemHolder holder;

            RecommendToggleListener(UploadedCourseAdapter adapter, TextView textView, ExcellentCourseInfoBean.DataBean.OptimalCourseInfo info, ListItemHolder holder) {
                this.adapter = adapter;
                this.textView = textView;
                this.info = info;
                this.holder = holder;
            }

            @Override
            public void onClick(View v) {
                // The button's text is the only recommendation state this listener reads. It must
                // match the strings convert and handler2 write character for character. Any other
                // text, such as "正在转码", makes a click do nothing.
                if (textView.getText().equals("优课推荐")) {

                    // Builds one wheel entry per class-and-course pair of every teacher role.
                    // courseNameList and classGuidList are filled in the same step, so a wheel
                    // index addresses all three lists. Example: a role whose class has two course
                    // names adds two entries that share one classGUID.
                    List<TeacherRoleInfoBean> teacher = UserInfoCache.getUserRoleInfo().getTeacher();

                    List<String> items = new ArrayList<>();
                    List<String> courseNameList = new ArrayList<>();
                    List<String> classGuidList = new ArrayList<>();

                    for (int i = 0; i < teacher.size(); i++) {
                        String className = teacher.get(i).getSchoolName() + teacher.get(i).getClassName();
                        ArrayList<String> courseNames = teacher.get(i).getCourseNames();
                        String classGUID = teacher.get(i).getClassGUID();
                        for (int j = 0; j < courseNames.size(); j++) {
                            items.add(className + courseNames.get(j));

                            courseNameList.add(courseNames.get(j));
                            classGuidList.add(classGUID);
                        }
                    }
                    // With no course there is nothing to recommend to, so a message is shown and
                    // no popup opens.
                    if (CollectionUtils.isEmpty(courseNameList)) {
                        ToastUtil.makeSnackbar(adapter.context, "您当前没有教任何课程，无法推荐优课");
                        return;
                    }
                    WheelPopup popup = new WheelPopup();

                    // The popup is handed to its own callback so that onConfirm can close it after
                    // sending the request.
                    popup.show(adapter.context, "优课推荐至", items, new ClassSelectListener(this, courseNameList, classGuidList, popup));
                } else if (textView.getText().equals("取消推荐")) {
                    // Cancelling asks for confirmation first. Only the positive button sends the
                    // delete request; the negative button's handler is empty.
                    AlertDialogHelper.AlertDialogBuilder builder = new AlertDialogHelper.AlertDialogBuilder(adapter.activity);
                    builder.setMessage("确认取消推荐吗？");
                    builder.setPositiveButton("确定", new CancelConfirmListener(this));
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.show();
                }
            }

            /**
             * Receives the wheel choice and sends the add request for the uploaded video with the
             * chosen class and course.
             */
            class ClassSelectListener implements WheelPopup.WheelCallback {

                private final RecommendToggleListener toggleListener;
                private final List courseNames;
                private final List classGuids;
                private final WheelPopup popup;

                ClassSelectListener(RecommendToggleListener toggleListener, List courseNames, List classGuids, WheelPopup popup) {
                    this.toggleListener = toggleListener;
                    this.courseNames = courseNames;
                    this.classGuids = classGuids;
                    this.popup = popup;
                }

                @Override
                public void onConfirm(Object... args) {
                    // args[0] is the chosen wheel index, which is valid for both parallel lists
                    // built in onClick.
                    int which = (int) args[0];
                    toggleListener.adapter.activity.courseName = (String) courseNames.get(which);

                    toggleListener.adapter.activity.classId = (String) classGuids.get(which);
                    // 自己上传的视频 courseType = 2
                    toggleListener.adapter.activity.courseType = "2";
                    // For an uploaded video, the file's AID is the content ID sent as contentAID.
                    toggleListener.adapter.activity.contentAid = toggleListener.info.getFileAID();

                    toggleListener.adapter.activity.requestAddOptimalCourse(
                            toggleListener.info,
                            toggleListener.adapter.activity.classId,
                            toggleListener.adapter.activity.courseName,
                            toggleListener.adapter.activity.courseType,
                            toggleListener.holder,
                            toggleListener.adapter.activity.contentAid
                    );

                    // The popup closes as soon as the request is sent. The row's button changes
                    // only later, when the reply reaches handler2.
                    popup.dismiss();
                }

                /**
                 * Cancelling the wheel sends nothing and leaves the row as it was.
                 */
                @Override
                public void onCancel(Object... args) {

                }
            }

            /**
             * Positive button of the cancel dialog: it sends the delete for this row's courseAID
             * together with its holder.
             */
            class CancelConfirmListener implements DialogInterface.OnClickListener {
                private final RecommendToggleListener toggleListener;

                CancelConfirmListener(RecommendToggleListener toggleListener) {
                    this.toggleListener = toggleListener;
                }

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    toggleListener.adapter.activity.cancelOptimalCourse(toggleListener.info, toggleListener.holder);
                }
            }
        }

        /**
         * Plays an uploaded video. The display name is the title, or the class name plus course
         * name when the title is empty; then the activity asks for the file URL.
         */
        class ItemPlayClickListener implements View.OnClickListener {

            private final UploadedCourseAdapter adapter;
            private final ExcellentCourseInfoBean.DataBean.OptimalCourseInfo info;

            ItemPlayClickListener(UploadedCourseAdapter adapter, ExcellentCourseInfoBean.DataBean.OptimalCourseInfo info) {
                this.adapter = adapter;
                this.info = info;
            }

            @Override
            public void onClick(View v) {

                if (TextUtils.isEmpty(info.getTitle())) {
                    adapter.activity.courseDisplayName = info.getClassName() + info.getCourseName();
                } else {
                    adapter.activity.courseDisplayName = info.getTitle();
                }

                // resourceUri and storageServerGUID identify the stored file. Only the parameters
                // are sent, so the playback reply has no row info to use beyond courseDisplayName.
                RequestParams params = new RequestParams();
                params.put("resourceUri", info.getFileUri());
                params.put("storageServerGUID", info.getStorageServerID());
                adapter.activity.requestVideoUrl(params);
            }
        }
    }

    /**
     * Binds recorded lessons. Recommending one needs no choice because it uses the current role's
     * class. Playing one looks up the courseware URL with the row's info attached.
     */
    class RecordedCourseAdapter extends BaseListAdapter<ExcellentCourseInfoBean.DataBean.OptimalCourseInfo> {

        OptimalCourseActivity activity;

        RecordedCourseAdapter(OptimalCourseActivity activity, Context context, List<ExcellentCourseInfoBean.DataBean.OptimalCourseInfo> items, int itemLayoutId) {
            super(context, items, itemLayoutId);
            this.activity = activity;
        }

        @Override
        public void convert(ListItemHolder holder, final ExcellentCourseInfoBean.DataBean.OptimalCourseInfo info, View convertView, int position) {
            // 处理课程名称的显示
            if (TextUtils.isEmpty(info.getTitle())) {
                holder.hideView(R.id.course_name_time);
            } else {
                holder.showView(R.id.course_name_time);
            }

            holder.showView(R.id.theme);
            // Example of the theme line: start "T", class "C", course "M", school "S" give "T
            // [CMS]".
            String theme = info.getStartTime() + " [" + info.getClassName() + info.getCourseName() + info.getSchoolName() + "]";

            holder.setText(R.id.course_name_time, info.getTitle());

            // Besides "0" and "1", the value "2" shows "正在转码". handler2 writes the same texts and
            // colours when an add reply arrives.
            if (info.getExcellent().equals("0")) {
                holder.setText(R.id.optimal_course_is_recommend, "优课推荐");
                holder.setBackgroundRes(R.id.optimal_course_is_recommend, R.color.color_eight);
            } else if (info.getExcellent().equals("1")) {
                holder.setText(R.id.optimal_course_is_recommend, "取消推荐");
                holder.setBackgroundRes(R.id.optimal_course_is_recommend, R.color.color_third);
            } else if (info.getExcellent().equals("2")) {
                holder.setText(R.id.optimal_course_is_recommend, "正在转码");
                holder.setBackgroundRes(R.id.optimal_course_is_recommend, R.color.color_ninth);
            }

            holder.setText(R.id.theme, theme);

            TextView textView = (TextView) holder.findView(R.id.optimal_course_is_recommend);

            holder.setOnClickListener(R.id.optimal_course_is_recommend, new RecommendToggleListener(this, textView, info, holder));
            holder.getConvertView().setOnClickListener(new CoursePlayClickListener(this, info));
        }

        /**
         * Recommend button of a recorded lesson. Unlike the uploaded version, it sends the add at
         * once with no class or course choice.
         */
        class RecommendToggleListener implements View.OnClickListener {
            private final RecordedCourseAdapter adapter;
            private final TextView textView;
            private final ExcellentCourseInfoBean.DataBean.OptimalCourseInfo info;
            private final ListItemHolder holder;

            public RecommendToggleListener(RecordedCourseAdapter adapter, TextView textView, ExcellentCourseInfoBean.DataBean.OptimalCourseInfo info, ListItemHolder holder) {
                this.adapter = adapter;
                this.textView = textView;
                this.info = info;
                this.holder = holder;
            }

            @Override
            public void onClick(View v) {
                if (textView.getText().equals("优课推荐")) {

                    // courseType "1" marks a recorded lesson, and handler2 uses the same flag to
                    // show "正在转码" after success. The class comes from the current role and the
                    // course name from the row itself.
                    adapter.activity.courseType = "1";
                    adapter.activity.classId = UserInfoCache.getCurRoleInfo().getClassId();
                    adapter.activity.courseName = info.getCourseName();
                    // fileAID 提供上传的视频 courseType = 2
                    adapter.activity.contentAid = info.getForeverAID();

                    adapter.activity.requestAddOptimalCourse(info, adapter.activity.classId,
                            adapter.activity.courseName, adapter.activity.courseType, holder, adapter.activity.contentAid);
                } else if (textView.getText().equals("取消推荐")) {
                    AlertDialogHelper.AlertDialogBuilder builder = new AlertDialogHelper.AlertDialogBuilder(adapter.activity);
                    builder.setMessage("确认取消推荐吗？");
                    builder.setPositiveButton("确定", new ConfirmCancelListener(this));
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.show();
                }
            }

            /**
             * Confirms the cancel and sends the delete for this recorded row.
             */
            class ConfirmCancelListener implements DialogInterface.OnClickListener {

                private final RecommendToggleListener toggleListener;

                public ConfirmCancelListener(RecommendToggleListener toggleListener) {

                    this.toggleListener = toggleListener;
                }

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    toggleListener.adapter.activity.cancelOptimalCourse(toggleListener.info, toggleListener.holder);
                }
            }
        }

        /**
         * Plays a recorded lesson. The display name falls back to the class, course and school
         * names joined together, and the courseware lookup carries this row's info along with its
         * parameters.
         */
        class CoursePlayClickListener implements View.OnClickListener {

            private final RecordedCourseAdapter adapter;
            private final ExcellentCourseInfoBean.DataBean.OptimalCourseInfo info;

            public CoursePlayClickListener(RecordedCourseAdapter adapter, ExcellentCourseInfoBean.DataBean.OptimalCourseInfo info) {
                this.adapter = adapter;
                this.info = info;
            }

            @Override
            public void onClick(View v) {

                if (TextUtils.isEmpty(info.getTitle())) {
                    adapter.activity.courseDisplayName = info.getClassName() + info.getCourseName() + info.getSchoolName();
                } else {
                    adapter.activity.courseDisplayName = info.getTitle();
                }

                RequestParams params = new RequestParams();
                params.put("resourceUri", info.getCoursewareUri());
                params.put("storageServerGUID", info.getStorageServerID());
                adapter.activity.requestCoursewareUrl(params, info);
            }
        }


    }


    /**
     * Sends the add request. contentAID is the foreverAID when courseType is "1" and the fileAID
     * when it is "2". The holder, info and courseType are passed along with the request, and the
     * add branch of logWarning reads a holder, an info and a flag from args[1], args[2] and
     * args[3] to update the row.
     */
    final void requestAddOptimalCourse(ExcellentCourseInfoBean.DataBean.OptimalCourseInfo info, String classGUID, String courseName, String courseType, ListItemHolder holder, String contentAid) {
        RequestParams params = new RequestParams();
        params.put("classGUID", classGUID);
        // teacherGUID is always the current role's user, whichever class was picked in the wheel.
        params.put("teacherGUID", UserInfoCache.getCurRoleInfo().getUserGUID());
        params.put("courseName", courseName);
        params.put("courseType", courseType);
        params.put("contentAID", contentAid);//云课堂内容ID/上传视频的AID
        params.put("title", info.getTitle());

        courseRequest.addExcellentCourse(params, holder, info, courseType);
    }

    // 删除优课接口：传入的是optimalCourseInfo中的courseAID
    final void cancelOptimalCourse(ExcellentCourseInfoBean.DataBean.OptimalCourseInfo info, ListItemHolder holder) {
        RequestParams params = new RequestParams();
        Logger.debug("Test", "optimalCourseInfo.getCourseAID()===" + info.getCourseAID());
        // The courseAID comes either from the list reply or from handler2, which stores it after
        // an add in this session. This lets a freshly recommended row be cancelled without
        // reloading the list.
        params.put("courseAID", info.getCourseAID());

        // The holder and info are handed over with the request; the delete branch of logWarning
        // reads them back to reset the same row.
        courseRequest.deleteCourse(params, holder, info);
    }

    /**
     * Looks up a playable URL for a stored file. The player is opened from logWarning, using the
     * courseDisplayName set just before this call.
     */
    final void requestVideoUrl(RequestParams params) {
        videoRequest.getFileInfoString(params);
    }

    /**
     * The same lookup, with the row info passed along; the courseware playback branch of
     * logWarning reads an info from args[1] to take its courseVideoGUID.
     */
    final void requestCoursewareUrl(RequestParams params, ExcellentCourseInfoBean.DataBean.OptimalCourseInfo info) {
        videoRequest.getFileInfoStringWithArgs(params, info);
    }

    /**
     * Sets up the paged list for role type "1" only; for role "2", refreshAdapter builds the
     * adapters later. Mode BOTH allows both a pull-down reload and pull-up paging.
     */
    private void initMasterList() {
        if ("2".equals(UserInfoCache.getCurRoleInfo().getRoleType())) {

        } else if ("1".equals(UserInfoCache.getCurRoleInfo().getRoleType())) {
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            adapter = new BaseListAdapter<ExcellentCourseMasterInfoBean.DataBean>(context, masterCourses, R.layout.list_item_optimal_course) {
                @Override
                public void convert(ListItemHolder holder, final ExcellentCourseMasterInfoBean.DataBean course, View convertView, int position) {
                    // Type "3" rows put the title and teacher on the first line and hide the theme
                    // line. Types "1" and "2" pick an icon, and show the start time with the
                    // course and teacher on the theme line.
                    String excellentCourseType = course.getExcellentCourseType();
                    if (excellentCourseType.equals("3")) {
                        holder.showView(R.id.course_name_time);
                        // Example: title "A", course "M", teacher name "N" give "A [MN老师]".
                        holder.setText(R.id.course_name_time, course.getTitle() + " [" + course.getCourseName() + course.getCloudUserName() + "老师]");
                        holder.setImageRes(R.id.status, R.drawable.bg_video_camera);
                        // expireAfter is a day count held as text. "5" shows "还剩5天", while "0" or
                        // a negative value shows "即将删除".
                        String expireAfter = course.getExpireAfter();
                        if (Integer.parseInt(expireAfter) > 0) {
                            holder.showView(R.id.optimal_course_is_recommend);
                            holder.setText(R.id.optimal_course_is_recommend, "还剩" + expireAfter + "天");
                            holder.setTextColor(R.id.optimal_course_is_recommend, R.color.color_sixteenth);
                        } else if (Integer.parseInt(expireAfter) <= 0) {
                            holder.setText(R.id.optimal_course_is_recommend, "即将删除");
                        }
                        holder.hideView(R.id.theme);
                    } else {

                        if (excellentCourseType.equals("1")) {
                            holder.setImageRes(R.id.status, R.drawable.bg_recorded_course);
                        } else if (excellentCourseType.equals("2")) {
                            holder.setImageRes(R.id.status, R.drawable.bg_file_camera);
                        }

                        if (course.getTitle().equals("")) {
                            holder.hideView(R.id.course_name_time);
                        } else {
                            holder.showView(R.id.course_name_time);
                        }
                        holder.showView(R.id.theme);
                        String theme = course.getStartTime() + " [" + course.getCourseName() + course.getCloudUserName() + "老师]";

                        holder.setText(R.id.course_name_time, course.getTitle());

                        String expireAfter = course.getExpireAfter();
                        if (Integer.parseInt(expireAfter) > 0) {
                            holder.showView(R.id.optimal_course_is_recommend);
                            holder.setText(R.id.optimal_course_is_recommend, "还剩" + expireAfter + "天");
                            holder.setTextColor(R.id.optimal_course_is_recommend, R.color.color_sixteenth);
                        } else if (Integer.parseInt(expireAfter) <= 0) {
                            holder.setText(R.id.optimal_course_is_recommend, "即将删除");
                        }
                        holder.setText(R.id.theme, theme);
                    }


                    // Rows here always play through requestVideoUrl with fileUri. The fallback
                    // name is the course name, the teacher name and "老师".
                    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TextUtils.isEmpty(course.getTitle())) {
                                courseDisplayName = course.getCourseName() + course.getCloudUserName() + "老师";
                            } else {
                                courseDisplayName = course.getTitle();
                            }

                            RequestParams params = new RequestParams();
                            params.put("resourceUri", course.getFileUri());
                            params.put("storageServerGUID", course.getStorageServerID());
                            requestVideoUrl(params);
                        }
                    });
                }
            };
            listView.setAdapter(adapter);
        }
    }

    /**
     * Wires the refresh and selection listeners for each role type. For role "2", a pull-down or a
     * tab change reloads both lists, and a pull-up does nothing. For role "1", a pull-down
     * restarts at page 1, a pull-up fetches the next page, and the class label opens a dropdown
     * that switches classes.
     */
    private void bindRefreshListeners() {
        if ("2".equals(UserInfoCache.getCurRoleInfo().getRoleType())) {

            listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                }

                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    loadTeacherCourses();
                }
            });

            tabLayout.setOnTabSelectedListener(new ZTabLayout.TabSelectedListener() {
                @Override
                public void onTabSelected(int position) {
                    Logger.debug("Test", "position===" + position);
                    // A tab change stores the position and reloads from the server. refreshAdapter
                    // picks the matching adapter once the reply arrives.
                    tabIndex = position;
                    loadTeacherCourses();
                }
            });
        } else if ("1".equals(UserInfoCache.getCurRoleInfo().getRoleType())) {
            listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    loadCourses(1);
                }

                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // While the label reads "暂无优课", a pull only ends the spinner and sends no
                    // request.
                    if (classSelectText.getText().equals("暂无优课")) {
                        listView.onRefreshComplete();
                    } else {
                        loadCourses(0);
                    }
                }
            });

            classSelectText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When no classes have been loaded, or none were returned, tapping the label
                    // shows no dropdown.
                    if (CollectionUtils.isEmpty(classItems))
                        return;
                    new PopupHelper().showDropdownMenu(context, classSelectText, classItems, new PopupHelper.Callback() {
                        @Override
                        public void onSelected(Object... args) {
                            // classItems and classGuids are filled together in logWarning,
                            // so one index addresses both.
                            int which = (int) args[0];
                            String className = classItems.get(which).getName();
                            currentClassGUID = classGuids.get(which);
                            classSelectText.setText(className);
                            // Switching classes restarts at page 1 for the new classGUID, clearing
                            // the rows of the previous class.
                            loadCourses(0);
                        }

                        @Override
                        public void onDismissed() {

                        }
                    });
                }
            });
        }
    }

    /**
     * Looks up only the views of the layout chosen in onCreate. Views of the other role stay null,
     * and later code touches them only on that role's paths.
     */
    private void initViews() {
        if ("2".equals(UserInfoCache.getCurRoleInfo().getRoleType())) {
            tabLayout = findViewById(R.id.tab_layout);
            listView = findViewById(R.id.listview);
            // Tabs start at tabIndex, which is 0 on first creation, with one icon per title in
            // tabTitles order.
            tabLayout.setupTabs(tabTitles, tabIndex, new int[]{R.drawable.ic_tab_uploaded_course, R.drawable.ic_tab_recorded_course});
            emptyView = findViewById(R.id.empty_view);
            findViewById(R.id.optimal_course_master_view);
        } else if ("1".equals(UserInfoCache.getCurRoleInfo().getRoleType())) {
            listView = findViewById(R.id.listview);
            classSelectText = findViewById(R.id.classes_tv);
        }
    }

    /**
     * Asks for the class list of the current school. The reply fills the dropdown and loads the
     * first class.
     */
    private void loadSchoolCourses() {
        RequestParams params = new RequestParams();
        params.put("schoolGUID", UserInfoCache.getCurRoleInfo().getSchoolId());
        courseRequest.getExcellentCourseClasses(params);
    }

    /**
     * A flag of 0 starts over: it resets to page 1, empties masterCourses and attaches the adapter
     * again, so the old rows vanish at once. Any other flag keeps the rows and asks for the page
     * held in pageNumber. The page size is fixed at 20.
     */
    private void loadCourses(int flag) {
        RequestParams params = new RequestParams();
        params.put("classGUID", currentClassGUID);
        params.put("pageSize", "20");
        if (flag == 0) {
            pageNumber = 1;
            masterCourses.clear();
            listView.setAdapter(adapter);
        }
        Logger.debug("Test", "pageSN===" + pageNumber);
        params.put("pageSN", pageNumber + "");
        courseRequest.getExcellentCourseMasterInfo(params);
    }

    /**
     * One request returns both the recorded and the uploaded lists for the current user.
     */
    private void loadTeacherCourses() {
        RequestParams params = new RequestParams();
        params.put("teacherGUID", UserInfoCache.getCurRoleInfo().getUserGUID());
        courseRequest.getExcellentCourseInfo(params);
    }

    /**
     * Fills the toolbar with the title "名师优课" and a back button that finishes the activity. Role
     * "2" gets a right button labelled "视频库" that opens the file manager on "CLOUD_CLASS", and
     * role "1" hides that button.
     */
    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);
        getLayoutInflater().inflate(R.layout.content_main_left_btn, toolbar);
        TextView centerText = toolbar.findViewById(R.id.title);
        centerText.setText("名师优课");

        // 返回键
        RelativeLayout leftBtn = findViewById(R.id.left_Btn);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if ("2".equals(UserInfoCache.getCurRoleInfo().getRoleType())) {
            RelativeLayout rightBtn = toolbar.findViewById(R.id.right_Btn);
            TextView textRightBtn = findViewById(R.id.textRightBtn);
            textRightBtn.setText("视频库");
            rightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FileOpener.openFileManager(OptimalCourseActivity.this, "CLOUD_CLASS");
                }
            });
        } else if ("1".equals(UserInfoCache.getCurRoleInfo().getRoleType())) {
            RelativeLayout rightBtn = toolbar.findViewById(R.id.right_Btn);
            rightBtn.setVisibility(View.GONE);
        }
    }

    /**
     * When a request fails, the network message is shown, the spinner stops, the list's adapter is
     * detached, and an error screen with a retry is shown over the list. Role "2" also hides its
     * empty view so that only the error screen is visible.
     */
    @Override
    public void logRequestError(String action, Request request, Exception e, Object... args) {
        if (!ApiUrls.storageJoyClassRecordCourseCutedUrl.equals(action)) {
            ApiUrls.resourceUrl.equals(action);
        }
        ToastUtil.makeSnackbarRes(context, R.string.network_unavailable);
        listView.onRefreshComplete();

        if ("2".equals(UserInfoCache.getCurRoleInfo().getRoleType())) {
            listView.setAdapter(null);
            getScreenAdapter().showError(listView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listView.setRefreshing();
                }
            });
            emptyView.setVisibility(View.GONE);
        } else if ("1".equals(UserInfoCache.getCurRoleInfo().getRoleType())) {
            getScreenAdapter().showError(listView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listView.setRefreshing();
                }
            });
            listView.setAdapter(null);
        }


    }

    /**
     * Shows the message the server returned and stops the spinner. The list and its data are left
     * as they were.
     */
    @Override
    public void logInfo(String action, String msg, Object... args) {
        if (!ApiUrls.storageJoyClassRecordCourseCutedUrl.equals(action)) {
            ApiUrls.resourceUrl.equals(action);
        }
        ToastUtil.makeSnackbar(context, msg);
        listView.onRefreshComplete();
    }

    /**
     * The order matters: the layout must be set before initViews finds listView, and
     * initMasterList and bindRefreshListeners both use listView. No data is loaded here; onResume
     * does that.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ("2".equals(UserInfoCache.getCurRoleInfo().getRoleType())) {
            setContentView(R.layout.activity_optimal_course);
        } else if ("1".equals(UserInfoCache.getCurRoleInfo().getRoleType())) {
            setContentView(R.layout.activity_optimal_course_master);
        }
        courseRequest = new ExcellentCourseApi(this, this);
        videoRequest = new FileManagerRequest(this, this);
        initViews();
        initMasterList();
        bindRefreshListeners();
    }

    /**
     * Reloads on every resume, so the lists are fetched again each time the screen returns to the
     * front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Logger.debug("Test", "type===" + UserInfoCache.getCurRoleInfo().getRoleType());
        if ("2".equals(UserInfoCache.getCurRoleInfo().getRoleType())) {
            loadTeacherCourses();
        } else if ("1".equals(UserInfoCache.getCurRoleInfo().getRoleType())) {
            loadSchoolCourses();
        }
    }
    /**
     * Created while the activity is constructed, so it runs on the main thread. Row updates posted
     * from logWarning therefore run there.
     */
    @SuppressWarnings("unchecked")
    private Handler handler2 = new Handler() {
        // 优课推荐与取消推荐
        @Override
        public void handleMessage(Message msg) {
            // Messages here come only from logWarning. what 1 is a finished recommendation,
            // and msg.obj is a list in a fixed order: holder, course info, new courseAID,
            // courseType flag. what 2 is a finished cancel, and msg.obj is the holder itself.
            // Changing the order on either side breaks these casts.
            switch (msg.what) {
                case 1: // 成功推荐
                    List<Object> objects = (List<Object>) msg.obj;
                    currentHolder = (ListItemHolder) objects.get(0);
                    ExcellentCourseInfoBean.DataBean.OptimalCourseInfo info = (ExcellentCourseInfoBean.DataBean.OptimalCourseInfo) objects.get(1);
                    String courseAID = (String) objects.get(2);
                    String courseFlag = (String) objects.get(3);
                    // The flag is the courseType sent with the add request. A recorded course
                    // ("1") goes to "正在转码", which the toggle listeners ignore on click. An
                    // uploaded video ("2") can be cancelled at once, so it goes to "取消推荐". The
                    // info keeps the new state, so a later bind shows the same.
                    if (courseFlag.equals("1")) {
                        currentHolder.setText(R.id.optimal_course_is_recommend, "正在转码");
                        currentHolder.setBackgroundRes(R.id.optimal_course_is_recommend, R.color.color_ninth);
                        info.setExcellent("2");
                    }else if (courseFlag.equals("2")){
                        currentHolder.setText(R.id.optimal_course_is_recommend, "取消推荐");
                        currentHolder.setBackgroundRes(R.id.optimal_course_is_recommend, R.color.color_third);
                        info.setExcellent("1");
                    }
                    // The new courseAID is stored on the info so that a later cancel of this row
                    // sends it.
                    info.setCourseAID(courseAID);
                    break;
                // A finished cancel resets the button to "优课推荐" and its colour. logWarning has
                // already set the info back to "0", so a later bind shows the same.
                case 2:
                    currentHolder = (ListItemHolder) msg.obj;
                    currentHolder.setText(R.id.optimal_course_is_recommend, "优课推荐");
                    currentHolder.setBackgroundRes(R.id.optimal_course_is_recommend, R.color.color_eight);
                    break;
            }
        }
    };

    /**
     * The central reply handler: each branch matches one action URL and reads args in that reply's
     * order. The branches are exclusive, and an action matching none of them does nothing.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void logWarning(String action, String msg, Object... args) {
        if (action.equals(ApiUrls.excellentCourseGetUrl)) {
            listView.onRefreshComplete();
            getScreenAdapter().showContent();
            // args[0] holds both lists for the current user in one object.
            ExcellentCourseInfoBean.DataBean data = (ExcellentCourseInfoBean.DataBean) args[0];
            // When both lists come back empty, the cached lists are cleared, the adapter is
            // rebuilt and the empty view is shown instead.
            if (CollectionUtils.isEmpty(data.getRecordedVideos()) && CollectionUtils.isEmpty(data.getUploadedVideos())) {
                recordedVideos.clear();
                uploadedVideos.clear();
                refreshAdapter();
                emptyView.setVisibility(View.VISIBLE);
                return;
            }
            emptyView.setVisibility(View.GONE);
            List<ExcellentCourseInfoBean.DataBean.OptimalCourseInfo> recordedCourses = data.getRecordedVideos();
            List<ExcellentCourseInfoBean.DataBean.OptimalCourseInfo> uploadedCourses = data.getUploadedVideos();
            // Both cached lists are replaced in place, so the adapter built by refreshAdapter
            // reads the new contents.
            recordedVideos.clear();
            recordedVideos.addAll(recordedCourses);
            uploadedVideos.clear();
            uploadedVideos.addAll(uploadedCourses);
            // Only the visible tab's list is checked for emptiness, and refreshAdapter still runs
            // after showEmpty.
            if (tabIndex == 0 && CollectionUtils.isEmpty(recordedVideos)) {
                getScreenAdapter().showEmpty(R.drawable.screen_adapter_empty_icon, R.string.screen_adapter_empty_message, listView, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadTeacherCourses();
                    }
                });
            }
            if (tabIndex == 1 && CollectionUtils.isEmpty(uploadedVideos)) {
                getScreenAdapter().showEmpty(R.drawable.screen_adapter_empty_icon, R.string.screen_adapter_empty_message, listView, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadTeacherCourses();
                    }
                });
            }
            refreshAdapter();
        }

        else if (ApiUrls.excellentCourseAddUrl.equals(action)) {
            // The reply data supplies the new courseAID. The holder, info and flag are the values
            // requestAddOptimalCourse passed along.
            ExcellentCourseAddBean.DataBean data = (ExcellentCourseAddBean.DataBean) args[0];
            ListItemHolder holder = (ListItemHolder) args[1];
            ExcellentCourseInfoBean.DataBean.OptimalCourseInfo info = (ExcellentCourseInfoBean.DataBean.OptimalCourseInfo) args[2];
            String courseFlag = (String) args[3];

            // The row update is handed to handler2 rather than done here.
            Message msgs = Message.obtain();
            msgs.what = 1;
            List<Object> objects = new ArrayList<>();
            objects.add(holder);
            objects.add(info);
            objects.add(data.getCourseAID());
            objects.add(courseFlag);
            msgs.obj = objects;
            handler2.sendMessage(msgs);
        }

        else if (ApiUrls.excellentCourseDeleteUrl.equals(action)) {
            // args[1] and args[2] are the holder and info given to deleteCourse; the info is no
            // longer recommended.
            ListItemHolder holder = (ListItemHolder) args[1];
            ((ExcellentCourseInfoBean.DataBean.OptimalCourseInfo) args[2]).setExcellent("0");
            Message msgs = new Message();
            msgs.what = 2;
            msgs.obj = holder;
            handler2.sendMessage(msgs);
        }


        else if (ApiUrls.excellentCourseClassGetUrl.equals(action)) {
            // Both parallel lists are cleared before refilling so their indexes stay aligned.
            List<ExcellentCourseClassGetBean.DataBean> classes = (List<ExcellentCourseClassGetBean.DataBean>) args[0];
            classItems.clear();
            classGuids.clear();
            if (CollectionUtils.isEmpty(classes)) {
                getScreenAdapter().showEmpty(R.drawable.screen_adapter_empty_icon, R.string.screen_adapter_empty_message, listView, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listView.setRefreshing();
                    }
                });
            } else {
                for (int i = 0; i < classes.size(); i++) {
                    String classGUID = classes.get(i).getClassGUID();
                    String className = classes.get(i).getClassName();
                    DropdownItemInfoBean bean = new DropdownItemInfoBean();
                    bean.setName(className);
                    // The first class is marked checked in the dropdown, and it is also the class
                    // selected and loaded below.
                    if (i == 0) {
                        bean.setCheckStatus(true);
                    }
                    classGuids.add(classGUID);
                    classItems.add(bean);
                }
                classSelectText.setText(classItems.get(0).getName());
                currentClassGUID = classGuids.get(0);
                loadCourses(0);
            }
        }

        else if (ApiUrls.excellentCourseHomeGetUrl.equals(action)) {
            // A non-empty page advances pageNumber, while an empty one only shows "没有更多数据了" and
            // keeps it. Rows are appended; on a reset load, loadCourses(0) has already cleared
            // masterCourses.
            List<ExcellentCourseMasterInfoBean.DataBean> moreCourses = (List<ExcellentCourseMasterInfoBean.DataBean>) args[0];
            if (CollectionUtils.isEmpty(moreCourses)) {
                ToastUtil.makeSnackbar(context, "没有更多数据了");
            } else {
                pageNumber++;
            }
            getScreenAdapter().showContent();
            masterCourses.addAll(moreCourses);
            adapter.setItems(masterCourses);
            adapter.notifyDataSetChanged();
            listView.onRefreshComplete();
            // If masterCourses is still empty after appending, the class has no courses at all,
            // and the empty screen's retry reloads page 1.
            if (CollectionUtils.isEmpty(masterCourses)) {
                getScreenAdapter().showEmpty(R.drawable.screen_adapter_empty_icon, R.string.screen_adapter_empty_message, listView, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadCourses(0);
                    }
                });
            }
        }

        // 播放课程中上课录像的接口
        else if (ApiUrls.storageJoyClassRecordCourseCutedUrl.equals(action)) {
            // args[0] is the URL and args[1] the row info. An empty URL shows "播放失败" and opens
            // nothing.
            String url = (String) args[0];
            ExcellentCourseInfoBean.DataBean.OptimalCourseInfo info = (ExcellentCourseInfoBean.DataBean.OptimalCourseInfo) args[1];
            if (TextUtils.isEmpty(url)) {
                ToastUtil.makeSnackbar(context, "播放失败");
                return;
            }
            // The player receives the URL, the lesson's courseVideoGUID and the name set by the
            // most recent row click.
            Intent jumpIntent = new Intent(context, PublicVideoPlayerActivity.class);
            jumpIntent.putExtra("url", url);
            jumpIntent.putExtra("courseVideoGUID", info.getCourseVideoGUID());
            jumpIntent.putExtra("courseName", courseDisplayName);
            startActivity(jumpIntent);
        }

        else if (ApiUrls.resourceUrl.equals(action)) {
            // A reply carrying only a URL. Unlike the courseware branch, it passes no
            // courseVideoGUID, and an empty URL shows "播放失败".
            String url = (String) args[0];
            if (!TextUtils.isEmpty(url)) {
                Intent jumpIntent = new Intent(context, PublicVideoPlayerActivity.class);
                jumpIntent.putExtra("url", url);
                jumpIntent.putExtra("courseName", courseDisplayName);
                startActivity(jumpIntent);
            } else {
                ToastUtil.makeSnackbar(context, "播放失败");
            }
        }
    }

    @Override
    public boolean useToolbar() {
        return true;
    }
}
