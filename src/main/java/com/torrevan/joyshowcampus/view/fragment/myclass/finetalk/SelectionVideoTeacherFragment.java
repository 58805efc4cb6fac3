/*
 * Lists a teacher's own videos for one of the teacher's courses, page by page, and plays a tapped
 * video. The courses come from the cached role's parallel courseNames and serviceAIDs lists, which
 * are filtered into dropdownItems and serviceAids at matching positions, so a dropdown index also
 * picks the serviceAID. Paging works by cursor: foreverAid is empty for a first page, which clears
 * the list, and otherwise holds the foreverAID of the last item loaded. Replies arrive through the
 * Logger callbacks by tag; logWarning carries data in args[0], and the other two reset paging and
 * show an error or message.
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
import com.torrevan.joyshowcampus.bean.myclass.finetalk.TeacherWellChosenVideoBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.finetalk.FineTalkRequest;
import com.torrevan.joyshowcampus.request.filemanager.FileManagerRequest;
import com.torrevan.joyshowcampus.view.activity.common.PublicVideoPlayerActivity;
import com.torrevan.joyshowcampus.view.fragment.base.BaseFragment;
import com.torrevan.joyshowcampus.view.widget.dialog.PopupHelper;
import com.torrevan.library.helper.LogUtil;
import com.torrevan.library.helper.ToastUtil;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshBase;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class SelectionVideoTeacherFragment extends BaseFragment implements View.OnClickListener, Logger {

    private FineTalkRequest teacherRequest;
    private String selectedCourseName = "";
    /**
     * serviceAID of the selected course, sent with every page request.
     */
    private String serviceAid = "";
    /**
     * Paging cursor: an empty value means start over, otherwise it holds the foreverAID of the
     * last item received.
     */
    private String foreverAid = "";
    private PullToRefreshListView listView;
    private TextView courseNameView;
    private TeacherVideoAdapter videoAdapter;
    private FileManagerRequest playUrlRequest;
    private String selectedTitle;


    private ArrayList<DropdownItemInfoBean> dropdownItems = new ArrayList<>();
    /**
     * Backing list shared with videoAdapter; pages are appended here, and the item click handler
     * indexes into it.
     */
    private List<TeacherWellChosenVideoBean.DataBean> videos = new ArrayList<>();
    /**
     * Kept at the same positions as dropdownItems, so a dropdown position selects the matching
     * serviceAID.
     */
    private ArrayList<String> serviceAids = new ArrayList<>();

    public class TeacherVideoAdapter extends BaseListAdapter<TeacherWellChosenVideoBean.DataBean> {

        public TeacherVideoAdapter(Context context, List<TeacherWellChosenVideoBean.DataBean> items,
                                   int layoutId) {
            super(context, items, layoutId);
        }

        @Override
        public void convert(ListItemHolder h, TeacherWellChosenVideoBean.DataBean item, View convertView, int position) {
            TextView title = (TextView) h.findView(R.id.title);
            // Both branches set visibility, so a reused row that hid an empty title shows the next
            // item's title again.
            if (TextUtils.isEmpty(item.getTitle())) {
                title.setVisibility(View.GONE);
            } else {
                title.setVisibility(View.VISIBLE);
                h.setText(R.id.title, item.getTitle());
            }
            // Every row shows the logged-in user's cloud user name, the first 16 characters of the
            // start time and characters 11 to 15 of the end time; both strings need at least 16
            // characters.
            h.setText(R.id.name, UserInfoCache.getLoginInfo().getCloudUserName() + " " + item.getStartTime().substring(0, 16) + "-" + item.getEndTime().substring(11, 16));
        }
    }

    private void initViews() {
        LinearLayout back = (LinearLayout) getViewById(R.id.back);
        courseNameView = (TextView) getViewById(R.id.course_name);
        listView = (PullToRefreshListView) getViewById(R.id.list_view);
        ImageView arrow_down = (ImageView) getViewById(R.id.arrow_down);

        courseNameView.setOnClickListener(this);

        //listView
        videoAdapter = new TeacherVideoAdapter(context, videos, R.layout.list_item_select_video);
        listView.setAdapter(videoAdapter);
        // Both pull directions are enabled: pulling down restarts from the first page, and pulling
        // up fetches the page after the current cursor.
        listView.setMode(PullToRefreshBase.Mode.BOTH);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadTeacherVideos();
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing the cursor makes loadTeacherVideos empty the list before it sends the
                // request.
                foreverAid = "";
                loadTeacherVideos();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RequestParams params = new RequestParams();
                Log.d(simpleName, "onItemClick " + position + "nnn" + id);
                // The row id serves directly as the index into videos.
                params.put("storageServerGUID", videos.get((int) id).getStorageServerID());
                params.put("resourceUri", videos.get((int) id).getCoursewareUri());

                TeacherWellChosenVideoBean.DataBean itemPos = videos.get((int) id);
                // An untitled video gets the same name and time text shown in its row as its
                // player title.
                if (TextUtils.isEmpty(videos.get((int) id).getTitle())) {
                    selectedTitle = UserInfoCache.getLoginInfo().getCloudUserName() + " " + itemPos.getStartTime().substring(0, 16) + "-" + itemPos.getEndTime().substring(11, 16);
                } else {
                    selectedTitle = itemPos.getTitle();
                }
                requestPlayUrl(params);
            }
        });
    }


    private void loadTeacherVideos() {
        // With no courses there is nothing to request, so this only stops the refresh indicator.
        if(dropdownItems.isEmpty()){
            listView.onRefreshComplete();
            return;
        }
        // A first-page load empties the list up front, so the reply appends onto an empty list.
        if (foreverAid.equals("")) {
            videos.clear();
            videoAdapter.setItems(videos);
        }
        RequestParams params = new RequestParams();
        params.put("serviceAID", serviceAid);
        params.put("foreverAID", foreverAid);
        // Asks for 20 items per page; for example, after a full first page the cursor is item 20's
        // foreverAID, and a pull-up asks for the items after it.
        params.put("pageSize", "20");
        LogUtil.debug(simpleName, "getTeacherCourse: param==" + ApiUrls.wellChosenVideoGetUrl + params);
        teacherRequest.loadTeacherWellChosenVideos(params);
    }

    private void requestPlayUrl(RequestParams params) {

        playUrlRequest.getFileInfoStringWithArgs(params);
    }

    /**
     * course click
     */
    @Override
    public void onClick(View v) {
        if (v == courseNameView) {
            if (dropdownItems.size() > 0) {
                PopupHelper popupHelper = new PopupHelper();
                popupHelper.showDropdownMenu(context, courseNameView, dropdownItems, new PopupHelper.Callback() {
                    @Override
                    public void onSelected(Object... params) {
                        // Choosing a new course restarts paging with that course's serviceAID from
                        // the matching list.
                        int position = (Integer) params[0];
                        selectedCourseName = dropdownItems.get(position).getName();
                        serviceAid = serviceAids.get(position);
                        courseNameView.setText(selectedCourseName);
                        foreverAid = "";
                        loadTeacherVideos();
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
        super.onCreate(savedInstanceState);
        setLayoutResource(R.layout.fragment_teacher_select_video);

        teacherRequest = new FineTalkRequest(this, this);
        playUrlRequest = new FileManagerRequest(this, this);

        initViews();

        // courseNames and serviceAIDs are read as parallel lists, where entry i of one belongs to
        // entry i of the other.
        ArrayList<String> courseNames = UserInfoCache.getCurRoleInfo().getCourseNames();
        ArrayList serviceAIDs = UserInfoCache.getCurRoleInfo().getServiceAIDs();
        dropdownItems.clear();
        serviceAids.clear();
        for (int i = 0; i < serviceAIDs.size(); i++) {
            // Courses whose serviceAID is "0" are left out of both lists; for example, serviceAIDs
            // a, "0", b keep course names 0 and 2 at dropdown positions 0 and 1.
            if (((String) serviceAIDs.get(i)).equals("0")) {
                continue;
            }
            DropdownItemInfoBean dropdownItemInfoBean = new DropdownItemInfoBean();
            dropdownItemInfoBean.setName(courseNames.get(i));
            // the first listed course is the one selected below
            if (dropdownItems.isEmpty()) {
                dropdownItemInfoBean.setCheckStatus(true);
            }
            dropdownItems.add(dropdownItemInfoBean);
            serviceAids.add((String) serviceAIDs.get(i));
        }

        Log.d(simpleName, "onCreate: s=" + serviceAIDs);
        Log.d(simpleName, "onCreate: serviceAIDs=" + serviceAids);

        // With at least one course, the first one is shown and loaded; otherwise a placeholder
        // name and an error state appear, and their retry returns early in loadTeacherVideos while
        // the list stays empty.
        if (dropdownItems.size() != 0) {
            selectedCourseName = dropdownItems.get(0).getName();
            serviceAid = serviceAids.get(0);
            courseNameView.setText(selectedCourseName);
            loadTeacherVideos();
        } else {
            courseNameView.setText("暂无已出售课程");
            getStateLayout().showError(R.drawable.bg_network_unavailable, R.string.network_click_retry, listView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadTeacherVideos();
                }
            });
        }

    }

    @Override
    public void logRequestError(String tag, Request request, Exception e, Object... args) {
        // A failed page load drops everything loaded and resets the cursor, so a retry starts
        // again from the first page.
        if (ApiUrls.wellChosenVideoGetUrl.equals(tag)) {
            ToastUtil.makeSnackbarRes(context, R.string.network_error);
            listView.onRefreshComplete();
            foreverAid = "";
            videos.clear();
            videoAdapter.setItems(videos);
            getStateLayout().showError(listView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadTeacherVideos();
                }
            });
        } else if (ApiUrls.storageJoyClassRecordCourseCutedUrl.equals(tag)) {
            ToastUtil.makeSnackbarRes(context, R.string.network_error);
        }
    }

    @Override
    public void logInfo(String tag, String info, Object... args) {
        // A server message for a page load triggers the same reset as a network failure and shows
        // the message.
        if (ApiUrls.wellChosenVideoGetUrl.equals(tag)) {
            ToastUtil.makeSnackbar(context, info);
            listView.onRefreshComplete();
            foreverAid = "";
            videos.clear();
            videoAdapter.setItems(videos);
            getStateLayout().showError(R.drawable.bg_network_unavailable, R.string.network_click_retry, listView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadTeacherVideos();
                }
            });
        } else if (ApiUrls.storageJoyClassRecordCourseCutedUrl.equals(tag)) {
            ToastUtil.makeSnackbar(context, info);
        }
    }

    @Override
    public void logWarning(String tag, String info, Object... args) {
        // For a successful page, the refresh indicator is stopped and the content shown before the
        // items are examined.
        if (ApiUrls.wellChosenVideoGetUrl.equals(tag)) {
            listView.onRefreshComplete();
            getStateLayout().showContent();

                List<TeacherWellChosenVideoBean.DataBean> datas = (List<TeacherWellChosenVideoBean.DataBean>) args[0];
                // The empty state appears only when a first page comes back empty; an empty later
                // page leaves the list as it is.
                if (datas.size() == 0 && foreverAid.equals("") ) {
                    getStateLayout().showError(R.drawable.bg_network_unavailable, R.string.network_click_retry, listView, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadTeacherVideos();
                        }
                    });
                }
                if (datas.size() > 0) {
                    // The last item's foreverAID becomes the cursor for the next pull-up, and an
                    // empty page leaves the cursor unchanged.
                    foreverAid = datas.get(datas.size() - 1).getForeverAID();
                }
                videos.addAll(datas);
                videoAdapter.setItems(videos);
        } else if (ApiUrls.storageJoyClassRecordCourseCutedUrl.equals(tag)) {
            String s = (String) args[0];
            // An empty play URL shows a failure message instead of opening the player.
            if (!TextUtils.isEmpty(s)) {
                Intent intent = new Intent(context, PublicVideoPlayerActivity.class);
                intent.putExtra("url", s);
                intent.putExtra("courseName", selectedTitle);
                startActivity(intent);
            } else {
                ToastUtil.makeSnackbar(context, "播放失败");
            }
        }
    }
}
