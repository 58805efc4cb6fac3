/*
 * Lets the user pick videos they have already uploaded for the current class, and returns the
 * picks to the caller. onCreate reads from the launching intent the maximum number of videos and
 * how many are already attached. It then builds the button and the list, and loadVideos requests
 * the video list through FileManagerRequest. The reply comes back through the Logger callbacks:
 * logWarning fills the adapter, and the other two callbacks only close the loading dialog. Each
 * VideoAdapter row adds or removes its video in selectedVideos and keeps totalSelected and the
 * button label in step.
 */
package com.torrevan.joyshowcampus.view.activity.myclass.homework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.adapter.base.BaseListAdapter;
import com.torrevan.joyshowcampus.adapter.base.ListItemHolder;
import com.torrevan.joyshowcampus.bean.mine.filemanager.video.VideoListAndSpaceUsageBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.engine.util.FileOpener;
import com.torrevan.joyshowcampus.request.filemanager.FileManagerRequest;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.library.dialog.LoadingDialogManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class SelectUploadedVideoActivity extends BaseActivity implements Logger {

    private ListView listView;
    private VideoAdapter adapter;
    /**
     * Upper limit on the videos counted in totalSelected, taken from the intent and defaulting to
     * 1.
     */
    private int maxVideoNum;
    /**
     * Equals initialCount plus the size of selectedVideos, and is recomputed after every toggle.
     */
    private int totalSelected;
    private Button submitButton;
    /**
     * Number of videos the caller already holds; it counts toward the limit but is never part of
     * selectedVideos.
     */
    private int initialCount;
    private FileManagerRequest presenter;

    /**
     * Starts empty so the adapter can be built before the reply arrives; logWarning replaces it
     * with the server list.
     */
    private ArrayList<VideoListAndSpaceUsageBean.DataBean.UploadedVideosBean> uploadedVideos = new ArrayList<>();
    /**
     * Holds only the videos picked in this screen; this list is what the button returns to the
     * caller.
     */
    private ArrayList<VideoListAndSpaceUsageBean.DataBean.UploadedVideosBean> selectedVideos = new ArrayList<>();

    /**
     * Shows the loading dialog before the request; one of the three Logger callbacks dismisses it
     * when the reply for this URL comes back.
     */
    private void loadVideos() {
        LoadingDialogManager.getInstance().show(context);
        RequestParams params = new RequestParams();
        params.put("teacherGUID", UserInfoCache.getCurRoleInfo().getUserGUID());
        params.put("classGUID", UserInfoCache.getCurRoleInfo().getClassId());
        presenter.getVideoListAndSpaceUsage(params);
    }

    /**
     * Requires totalSelected and maxVideoNum to be set first, because the button label is built
     * from them here.
     */
    private void initViews() {
        listView = findViewById(R.id.lv_video_list);
        submitButton = findViewById(R.id.btn_action);
        submitButton.setText("完成(" + totalSelected + "/" + maxVideoNum + ")");
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The whole selectedVideos list goes back under this key, and it is empty if
                // nothing was picked.
                intent.putExtra("keySelectedVedio", selectedVideos);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * The adapter starts out bound to the empty uploadedVideos list; rows appear only after
     * logWarning calls setItems.
     */
    private void initAdapter() {
        adapter = new VideoAdapter(context, uploadedVideos, R.layout.item_select_video);
        listView.setAdapter(adapter);
    }

    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);

        getLayoutInflater().inflate(R.layout.toolbar_with_back_and_right_text, toolbar);

        TextView title = toolbar.findViewById(R.id.title);
        title.setText("选择视频");

        RelativeLayout backLayout = toolbar.findViewById(R.id.ll_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        RelativeLayout rightLayout = toolbar.findViewById(R.id.right_layout);
        rightLayout.setVisibility(View.VISIBLE);
        TextView tvRight = toolbar.findViewById(R.id.middle_txt);
        tvRight.setText("上传视频");
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the file manager so the user can upload more videos; this screen does not
                // reload the list afterwards.
                FileOpener.openFileManager(SelectUploadedVideoActivity.this, "MYUPLOAD_VIDEO");
            }
        });
    }


    /**
     * On a failed list request, only the loading dialog is closed, and the list stays empty.
     */
    @Override
    public void logRequestError(String requestUrl, Request originalRequest, Exception e, Object... additionalMessages) {
        if (ApiUrls.videoListAndSpaceUsageUrl.equals(requestUrl)) {
            LoadingDialogManager.getInstance().dismiss();
        }
    }

    /**
     * An informational reply for the list URL also just closes the dialog, without touching the
     * list.
     */
    @Override
    public void logInfo(String requestUrl, String message, Object... additionalMessages) {
        if (ApiUrls.videoListAndSpaceUsageUrl.equals(requestUrl)) {
            LoadingDialogManager.getInstance().dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxVideoNum = getIntent().getIntExtra("keyMaxVideoNum", 1);
        // Both counters start from the same intent value; for example, 1 already attached with a
        // limit of 3 gives the label 1/3.
        totalSelected = initialCount = getIntent().getIntExtra("keyCurrentVideoCount", 0);
        setContentView(R.layout.activity_list_view);
        initViews();
        initAdapter();
        // The presenter must exist before loadVideos, which calls it, and it reports back through
        // this activity as its Logger.
        presenter = new FileManagerRequest(this, this);
        loadVideos();
    }

    /**
     * Success path for the list request: the first extra argument carries the response data, whose
     * uploaded videos become the adapter's items.
     */
    @Override
    public void logWarning(String requestUrl, String message, Object... additionalMessages) {
        if (ApiUrls.videoListAndSpaceUsageUrl.equals(requestUrl)) {
            LoadingDialogManager.getInstance().dismiss();
            VideoListAndSpaceUsageBean.DataBean result = (VideoListAndSpaceUsageBean.DataBean) additionalMessages[0];
            List<VideoListAndSpaceUsageBean.DataBean.UploadedVideosBean> videoList = result.getUploadedVideos();
            uploadedVideos = (ArrayList<VideoListAndSpaceUsageBean.DataBean.UploadedVideosBean>) videoList;
            adapter.setItems(uploadedVideos);
        }
    }

    @Override
    public boolean useToolbar() {
        return true;
    }

    /**
     * Binds each uploaded video to a row with a title and a selector, and edits the activity's
     * selection state directly.
     */
    private class VideoAdapter extends BaseListAdapter<VideoListAndSpaceUsageBean.DataBean.UploadedVideosBean> {

        public VideoAdapter(Context context, List<VideoListAndSpaceUsageBean.DataBean.UploadedVideosBean> items, int layoutId) {
            super(context, items, layoutId);
        }

        @Override
        public void convert(final ListItemHolder holder, final VideoListAndSpaceUsageBean.DataBean.UploadedVideosBean item, View convertView, final int position) {
            holder.setText(R.id.tv_video_title, item.getTitle());
            // Rows are reused, so the selector state is set again from selectedVideos on every
            // bind rather than left from an earlier item.
            holder.findView(R.id.tv_video_selector).setSelected(selectedVideos.contains(item));
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // At the limit, a tap only counts if the row is already picked. For example,
                    // with limit 3 and 1 initial plus 2 picked, tapping an unpicked row finds no
                    // matching videoIndex and does nothing, while tapping a picked row unpicks it
                    // and drops the total to 2.
                    if (totalSelected >= maxVideoNum) {
                        // 取消选择
                        for (int i = 0; i < selectedVideos.size(); i++) {
                            if (selectedVideos.get(i).videoIndex == position) {
                                toggleVideo(position);
                                break;
                            }
                        }
                    } else {
                        toggleVideo(position);
                    }
                }

                // The selector's new state decides whether the item is added or removed, so
                // selectedVideos always matches what the rows show.
                private void toggleVideo(int position) {
                    holder.findView(R.id.tv_video_selector).setSelected(!holder.findView(R.id.tv_video_selector).isSelected());
                    if (holder.findView(R.id.tv_video_selector).isSelected()) {
                        selectedVideos.add(item);
                        // videoIndex records the row position; it is what lets a picked row be
                        // found again once the limit is reached.
                        item.videoIndex = position;
                    } else {
                        selectedVideos.remove(item);
                        item.videoIndex = -1;
                    }
                    // The total is rebuilt from the list size rather than counted up or down, so
                    // it cannot drift from selectedVideos.
                    totalSelected = selectedVideos.size() + initialCount;
                    submitButton.setText("完成(" + totalSelected + "/" + maxVideoNum + ")");
                }
            });
        }
    }

}
