/*
 * Shows a student's class videos for one selected course, split into purchased videos, other
 * teachers' unpurchased videos grouped by teacher, and head-teacher videos. Course names load
 * first, and their reply fills the dropdown, picks the first course and sends the video request.
 * The video request is also sent again on every resume and on pull-to-refresh. Network replies
 * come back through the Logger callbacks and are routed by comparing the tag with ApiUrls
 * constants: logWarning carries parsed data in args[0], while logInfo and logRequestError show
 * messages and error states. Tapping a purchased video fetches a play URL and opens the player,
 * and tapping a teacher heading fetches course info and opens the course details screen.
 */
package com.torrevan.joyshowcampus.view.fragment.myclass.finetalk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.adapter.base.BaseListAdapter;
import com.torrevan.joyshowcampus.adapter.base.ListItemHolder;
import com.torrevan.joyshowcampus.bean.common.DropdownItemInfoBean;
import com.torrevan.joyshowcampus.bean.myclass.common.GetOnlineCourseInfoBean;
import com.torrevan.joyshowcampus.bean.myclass.finetalk.SelectionCourseNameBean;
import com.torrevan.joyshowcampus.bean.myclass.finetalk.StudentSelectVideoBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.finetalk.FineTalkRequest;
import com.torrevan.joyshowcampus.engine.myclass.homework.HomeWorkRequest;
import com.torrevan.joyshowcampus.request.filemanager.FileManagerRequest;
import com.torrevan.joyshowcampus.view.activity.cloudclass.coursedetails.VideoCourseDetailsActivity;
import com.torrevan.joyshowcampus.view.activity.common.PublicVideoPlayerActivity;
import com.torrevan.joyshowcampus.view.fragment.base.BaseFragment;
import com.torrevan.joyshowcampus.view.widget.dialog.PopupHelper;
import com.torrevan.library.helper.LogUtil;
import com.torrevan.library.helper.ToastUtil;
import com.torrevan.library.widget.NoScrollListview;
import com.torrevan.library.widget.ScrollEventScrollView;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshBase;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class SelectionVideoFragment extends BaseFragment implements View.OnClickListener, Logger{

    /**
     * Loads both the course-name list and the student's videos, and each reply arrives under its
     * own tag.
     */
    private FineTalkRequest classVideoRequest;
    private HomeWorkRequest courseInfoRequest;
    private String selectedCourseName = "";
    private List<SelectionCourseNameBean.DataBean> courseList;
    private TextView courseNameView;
    private PullToRefreshScrollView scrollView;
    private NoScrollListview purchasedListView;
    /**
     * Purchased videos from the latest video reply; the purchased row click handler looks items up
     * here by row id at click time.
     */
    private List<StudentSelectVideoBean.DataBean.VideosNotPurchasedBean> purchasedVideos;
    /**
     * One inner list per teacher group from the latest reply; showVideoLists reads each group's
     * first item to decide whether the group belongs to the head teacher, so every inner list is
     * expected to hold at least one item.
     */
    private List<List<StudentSelectVideoBean.DataBean.VideosNotPurchasedBean>> notPurchasedLists;
    private NoScrollListview headTeacherListView;
    private View loadingView;
    private FileManagerRequest playUrlRequest;
    /**
     * Name handed to the player along with the play URL; it is set on a purchased-row click before
     * the URL request and read when the URL reply arrives.
     */
    private String selectedTitle;
    private LinearLayout headTeacherLayout;
    private LinearLayout purchasedLayout;
    private LinearLayout notPurchasedLayout;
    /**
     * Dropdown entries built from the course-name reply; requestCourseNames clears them so a
     * repeated load does not append duplicates, and while the list is empty the course-name click
     * does nothing.
     */
    private ArrayList<DropdownItemInfoBean> dropdownItems = new ArrayList<>();


    /**
     * Binds one video row; the same row layout serves all three lists, and greyed decides whether
     * the text is drawn enabled.
     */
    public class VideoAdapter extends BaseListAdapter<StudentSelectVideoBean.DataBean.VideosNotPurchasedBean> {

        private boolean greyed;

        public VideoAdapter(Context context, List<StudentSelectVideoBean.DataBean.VideosNotPurchasedBean> items, int layoutId, boolean greyed) {
            super(context, items, layoutId);
            this.greyed = greyed;
        }

        @Override
        public void convert(ListItemHolder helper, StudentSelectVideoBean.DataBean.VideosNotPurchasedBean item, View convertView, int position) {
            final TextView title = (TextView) helper.findView(R.id.title);
            TextView name = (TextView) helper.findView(R.id.name);
            Log.d(simpleName, "convert: ifgrey"+greyed);
            if (TextUtils.isEmpty(item.getTitle())) {
                title.setVisibility(View.GONE);
            } else {
                title.setText(item.getTitle());
            }
            // Shows the teacher name, then the first 16 characters of the start time, a dash, and
            // characters 11 to 15 of the end time; both time strings must hold at least 16
            // characters or substring throws.
            name.setText(item.getCloudUserName()+" "+ item.getStartTime().substring(0,16)+"-"+item.getEndTime().substring(11,16));
            // Both branches set the enabled state explicitly, so a row reused from another item
            // does not keep that item's state.
            if (greyed) {
                title.setEnabled(false);
                name.setEnabled(false);
            }else{
                title.setEnabled(true);
                name.setEnabled(true);

            }
        }

        public void setGreyed(boolean greyed0) {
           this.greyed=greyed0;
        }
    }

    /**
     * Called from onCreate after setLayoutResource; it looks up the views that the reply handlers
     * later fill and shows the loading view until then.
     */
    private void initViews() {
        LinearLayout back = (LinearLayout) getViewById(R.id.back);
        courseNameView = (TextView) getViewById(R.id.course_name);
        loadingView = getViewById(R.id.loading);
        loadingView.setVisibility(View.VISIBLE);
        scrollView = (PullToRefreshScrollView) getViewById(R.id.scrollView);
        ImageView arrow_down = (ImageView) getViewById(R.id.arrow_down);

        purchasedLayout = (LinearLayout) getViewById(R.id.purchased_layout);
        purchasedListView = (NoScrollListview) getViewById(R.id.purchased_listview);

        notPurchasedLayout = (LinearLayout) getViewById(R.id.not_purchased_layout);


        headTeacherLayout = (LinearLayout) getViewById(R.id.head_teacher_layout);
        TextView teacher_name = (TextView) getViewById(R.id.teacher_name);
        headTeacherListView = (NoScrollListview) getViewById(R.id.head_teacher_listview);

        // Pulling down re-sends the video request for the course name currently shown, and each
        // reply handler for that tag stops the refresh indicator.
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollEventScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollEventScrollView> refreshView) {
                requestVideos();
            }
        });

        //event listener
        courseNameView.setOnClickListener(this);
    }

    /**
     * Clears the dropdown first, then asks for the class's course names; logWarning handles the
     * reply, rebuilds the dropdown and chains into requestVideos.
     */
    private void requestCourseNames() {
        dropdownItems.clear();
        RequestParams params = new RequestParams();
        params.put("classGUID", UserInfoCache.getCurRoleInfo().getClassId());
        classVideoRequest.loadSelectionCourseNames(params);

    }

    private void requestCourseInfo(RequestParams params) {
        courseInfoRequest.loadOnlineCourseInfo(params);
    }

    private void requestPlayUrl(RequestParams params) {

        playUrlRequest.getFileInfoStringWithArgs(params);
    }



    /**
     * Sends the text currently shown in courseNameView as the course name, so a resume that runs
     * before the course-name reply sends whatever text the layout starts with.
     */
    private void requestVideos() {
        RequestParams params = new RequestParams();
        params.put("classGUID", UserInfoCache.getCurRoleInfo().getClassId());
        params.put("courseName", courseNameView.getText().toString());
        classVideoRequest.loadStudentSelectVideos(params);
    }

    /**
     * Head-teacher videos collected from the unpurchased groups; showVideoLists clears this list
     * at the start of each run and refills it from the latest reply.
     */
    private List<StudentSelectVideoBean.DataBean.VideosNotPurchasedBean> headTeacherVideos = new ArrayList<>();
    /**
     * list:
     * (1)选购视频list
     * (2)未选购视频list,包含班主任
     * (3)班主任视频list
     */
    private void showVideoLists() {
        //选购视频list
        if (purchasedVideos != null && purchasedVideos.size() > 0) {
            //显示标题
            purchasedLayout.setVisibility(View.VISIBLE);
            // Purchased rows are drawn enabled and are the only rows given an item click listener,
            // so only they can be played from this screen.
            VideoAdapter adapter1 = new VideoAdapter(context, purchasedVideos, R.layout.list_item_select_video, false);
            adapter1.setGreyed(false);
            purchasedListView.setAdapter(adapter1);
            purchasedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    RequestParams params = new RequestParams();
                    // The row id serves as the index into purchasedVideos for both the storage
                    // server and the resource URI.
                    params.put("storageServerGUID", purchasedVideos.get((int) id).getStorageServerID());
                    params.put("resourceUri", purchasedVideos.get((int) id).getCoursewareUri());
                    LogUtil.debug(simpleName, "onItemClick +url+param=" + ApiUrls.resourceUrl + params);
                    // When a video has no title, the course name is used instead, so the player
                    // gets a name rather than an empty title.
                    if (TextUtils.isEmpty(purchasedVideos.get((int) id).getTitle())) {
                        selectedTitle = purchasedVideos.get((int) id).getCourseName();
                    }else{
                        selectedTitle = purchasedVideos.get((int) id).getTitle();
                    }
                    // The play URL comes back asynchronously under
                    // storageJoyClassRecordCourseCutedUrl, where logWarning starts the player with
                    // selectedTitle.
                    requestPlayUrl(params);
                }
            });

        } else {
            purchasedLayout.setVisibility(View.GONE);
        }


        //未选购视频list
        headTeacherVideos.clear();
        if (notPurchasedLists != null && notPurchasedLists.size() != 0) {
            // Removes the group views from the previous reply so that a refresh does not stack new
            // groups under the old ones.
            notPurchasedLayout.removeAllViews();
            for (int i = 0; i < notPurchasedLists.size(); i++) {

                // A group whose first video has isHeadTeacher "1" goes whole into the head-teacher
                // list and gets no view of its own; for example, groups A, head teacher H and B
                // give two inflated views for A and B, and H's videos appear in
                // headTeacherListView.
                if ("1".equals(notPurchasedLists.get(i).get(0).getIsHeadTeacher())) {
                    //班主任与未选购班级老师分离
                    headTeacherVideos.addAll(notPurchasedLists.get(i));
                    continue;
                }

                final List<StudentSelectVideoBean.DataBean.VideosNotPurchasedBean> list = notPurchasedLists.get(i);
                final View line_item_title = View.inflate(context, R.layout.line_item_student_select_view_detail, null);
                TextView title = line_item_title.findViewById(R.id.item_title);
                //点击老师查看详情
                final StudentSelectVideoBean.DataBean.VideosNotPurchasedBean firstVideo = list.get(0);
                // Tapping a teacher's heading asks for that teacher's course info for this class
                // and the shown course; the reply opens VideoCourseDetailsActivity.
                title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RequestParams params = new RequestParams();
                        params.put("classGUID", UserInfoCache.getCurRoleInfo().getClassId());
                        params.put("teacherGUID", firstVideo.getTeacherGUID());
                        params.put("courseName", courseNameView.getText().toString());
                        requestCourseInfo(params);
                    }
                });

                ListView listView00 = line_item_title.findViewById(R.id.listview);
                // Unpurchased rows are drawn greyed and get no item click listener, so they cannot
                // be played from here.
                VideoAdapter adapter = new VideoAdapter(context, list, R.layout.list_item_select_video, true);
                adapter.setGreyed(true);
                listView00.setAdapter(adapter);
                notPurchasedLayout.addView(line_item_title);
                notPurchasedLayout.setVisibility(View.VISIBLE);
            }

            //班主任视频list
            if (headTeacherVideos.size() == 0) {
                //班主任标题都不显示
                headTeacherLayout.setVisibility(View.GONE);
            } else {
                //显示班主任标题
                headTeacherLayout.setVisibility(View.VISIBLE);

                VideoAdapter adapter2 = new VideoAdapter(context, headTeacherVideos, R.layout.list_item_select_video, true);
                adapter2.setGreyed(true);
                headTeacherListView.setAdapter(adapter2);
            }
            // Returning here means the unpurchased section is hidden only when the reply has no
            // unpurchased groups at all.
            return;
        }
        notPurchasedLayout.setVisibility(View.GONE);
    }


    @Override
    public void logRequestError(String tag, Request request, Exception e, Object... args) {
        // On a network failure, the video-list tag also stops the refresh indicator and replaces
        // the scroll view with an error state whose click retries; the other tags only show a
        // snackbar.
        if(ApiUrls.wellChosenVideoCourseUrl.equals(tag)){
            //点播课程名称
            ToastUtil.makeSnackbarRes(context, R.string.network_error);
        }else if(ApiUrls.classWellChosenVideoGetUrl.equals(tag)){
            //点播视频获取
            scrollView.onRefreshComplete();
            ToastUtil.makeSnackbarRes(context, R.string.network_error);
            getStateLayout().showError(scrollView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestVideos();
                }
            });
        }else if(ApiUrls.onlineCourseInfoUrl.equals(tag)){
            //点击老师查看老师课程详情
            ToastUtil.makeSnackbarRes(context, R.string.network_error);
        }else if(ApiUrls.storageJoyClassRecordCourseCutedUrl.equals(tag)){
            ToastUtil.makeSnackbarRes(context, R.string.network_error);
        }
    }

    @Override
    public void logInfo(String tag, String info, Object... args) {
        // Shows a server message for the tag as a snackbar; the play-URL tag shows a fixed failure
        // text instead, and the video-list tag also swaps in the error state with retry.
        if(ApiUrls.wellChosenVideoCourseUrl.equals(tag)){
            //点播课程名称
            ToastUtil.makeSnackbar(context, info);
        }else if(ApiUrls.classWellChosenVideoGetUrl.equals(tag)){
            scrollView.onRefreshComplete();
            ToastUtil.makeSnackbar(context, info);
            getStateLayout().showError(R.drawable.bg_network_unavailable, R.string.network_click_retry, scrollView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestVideos();
                }
            });
        }else if(ApiUrls.onlineCourseInfoUrl.equals(tag)){
            //点击老师查看老师课程详情
            ToastUtil.makeSnackbar(context, info);
        }else if(ApiUrls.storageJoyClassRecordCourseCutedUrl.equals(tag)){
            ToastUtil.makeSnackbar(context, "播放失败");
        }
    }

    /**
     * course click
     */
    @Override
    public void onClick(View v) {
        LogUtil.debug(simpleName, "onClick courseListdata=" + dropdownItems);
        // Opens the course dropdown only after the course names have loaded.
        if (v == courseNameView) {
            if (dropdownItems.size() > 0) {
                PopupHelper popupHelper = new PopupHelper();
                popupHelper.showDropdownMenu(context, courseNameView, dropdownItems, new PopupHelper.Callback() {
                    @Override
                    public void onSelected(Object... params) {
                        // The callback's first argument is the chosen index into dropdownItems;
                        // the name is shown, then the videos reload for that course.
                        int position = (Integer) params[0];
                        selectedCourseName = dropdownItems.get(position).getName();
                        courseNameView.setText(selectedCourseName);
                        requestVideos();
                    }

                    @Override
                    public void onDismissed() {

                    }
                });
            }
        }
    }

    /**
     * 创建 Fragment 时调用
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The request helpers are created before requestCourseNames, which uses classVideoRequest
        // right away; each helper is given this fragment, whose Logger methods handle the replies.
        super.onCreate(savedInstanceState);
        setLayoutResource(R.layout.fragment_student_select_video);

        classVideoRequest = new FineTalkRequest(this, this);
        courseInfoRequest = new HomeWorkRequest(this, this);
        playUrlRequest = new FileManagerRequest(this, this);

        initViews();

        requestCourseNames();
    }

    /**
     * fragment onResume时调用
     */
    @Override
    public void onResume() {
        // Reloads the videos on every resume, so coming back from the player or the details screen
        // shows the current purchase state.
        super.onResume();
        requestVideos();
    }

    @Override
    public void logWarning(String tag, String info, Object... args) {
        // Success replies, with the parsed result in args[0].
        if (ApiUrls.wellChosenVideoCourseUrl.equals(tag)) {
            courseList = (List<SelectionCourseNameBean.DataBean>) args[0];
            // An empty or missing course list returns early; the dropdown stays empty and no video
            // request is sent from here.
            if (courseList == null || courseList.size() == 0) return;
            for (int i = 0; i < courseList.size(); i++) {
                DropdownItemInfoBean dropdownItemInfoBean = new DropdownItemInfoBean();
                dropdownItemInfoBean.setName(courseList.get(i).getCourseName());
                // Only the first entry is marked as checked, which matches the course selected
                // right after the loop.
                if (i == 0) {
                    dropdownItemInfoBean.setCheckStatus(true);
                }
                dropdownItems.add(dropdownItemInfoBean);
            }
            selectedCourseName = courseList.get(0).getCourseName();
            courseNameView.setText(selectedCourseName);
            requestVideos();
        } else if (ApiUrls.classWellChosenVideoGetUrl.equals(tag)) {
            //点播视频
            scrollView.onRefreshComplete();
            getStateLayout().showContent();
            StudentSelectVideoBean.DataBean dataBean = (StudentSelectVideoBean.DataBean) args[0];
            purchasedVideos = dataBean.getVideosPurchased();
            notPurchasedLists = dataBean.getVideosNotPurchased();

            // Only the sum is tested: with 0 purchased videos and 2 unpurchased groups the content
            // stays, while with 0 and 0 the error state with retry is shown, and showVideoLists
            // still runs to hide the purchased and unpurchased sections.
            if (purchasedVideos.size() + notPurchasedLists.size() == 0) {
                getStateLayout().showError(R.drawable.bg_network_unavailable, R.string.network_click_retry, scrollView, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestVideos();
                    }
                });
            }
            LogUtil.debug(simpleName, "onResponse videosPurchasedBeens=" + purchasedVideos);
            LogUtil.debug(simpleName, "onResponse videosNotPurchasedLists=" + notPurchasedLists);
            showVideoLists();
        } else if (ApiUrls.onlineCourseInfoUrl.equals(tag)) {
            //老师课程详情
            GetOnlineCourseInfoBean.DataBean courseinfo = (GetOnlineCourseInfoBean.DataBean) args[0];
            // Builds the details screen from the course info reply; the class comes from the
            // cached role, and courseType is fixed to "1".
            Intent detailsIntent = new Intent(context, VideoCourseDetailsActivity.class);
            detailsIntent.putExtra("serviceAID", courseinfo.getServiceAID());
            detailsIntent.putExtra("teacherGUID", courseinfo.getTeacherGUID());
            detailsIntent.putExtra("cloudUserName", courseinfo.getCloudUserName());
            detailsIntent.putExtra("courseName", courseinfo.getCourseName());
            detailsIntent.putExtra("subjectName", courseinfo.getSubjectName());
            detailsIntent.putExtra("classGUID", UserInfoCache.getCurRoleInfo().getClassId());
            detailsIntent.putExtra("courseType", "1");
            context.startActivity(detailsIntent);
        } else if (ApiUrls.storageJoyClassRecordCourseCutedUrl.equals(tag)) {
            //播放音视频
            Intent intent = new Intent(context, PublicVideoPlayerActivity.class);
            // args[0] is turned into text with String.valueOf and handed to the player as its URL,
            // together with the title chosen at click time.
            String playUrl = String.valueOf(args[0]);
            intent.putExtra("url", playUrl);
            intent.putExtra("courseName", selectedTitle);
            startActivity(intent);
        }

    }
}
