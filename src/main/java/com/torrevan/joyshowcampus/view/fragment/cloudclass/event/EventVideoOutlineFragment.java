/*
 * Lists the videos of one course and plays the one the user picks on a player owned by the host
 * fragment. loadOutline asks dataPresenter for the outline using serviceAID and the current role
 * info. Every response comes back through the three RequestCallback methods and is routed by URL
 * tag. A tapped row, or the first row when autoPlayPending is set, is turned into a play address
 * through playPresenter. onPlayUrlReceived then plays it, or showEmptyMessage shows a message in
 * the host's placeholder. The player, placeholder layout and text view come from the host's
 * setters, and the methods that touch them need all three set first.
 */
package com.torrevan.joyshowcampus.view.fragment.cloudclass.event;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.cloudclass.coursedetails.outline.FineTalkOutLineBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.RequestCallback;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.adapter.cloudclass.coursedetails.outline.FineTalkOutlineAdapter;
import com.torrevan.joyshowcampus.presenter.coursedetails.CourseDetailsRequest;
import com.torrevan.joyshowcampus.presenter.common.CampusVideoRequest;
import com.torrevan.joyshowcampus.request.filemanager.FileManagerRequest;
import com.torrevan.joyshowcampus.view.fragment.base.BaseFragment;
import com.torrevan.library.helper.Logger;
import com.torrevan.library.helper.ToastUtil;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshBase;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshListView;
import com.ralviria.media.widget.ui.VideoMediaPlayerView;

import java.util.List;

import okhttp3.Request;

/**
 * 课程视频大纲
 */

public class EventVideoOutlineFragment extends BaseFragment implements RequestCallback {
    private PullToRefreshListView listView;
    /**
     * -1 until a row is chosen; set from the clicked row's id, or to 0 when the first item plays
     * on its own.
     */
    private int selectedIndex = -1;//当前视频集数
    /**
     * Replaced by each outline response; the adapter built in logWarning holds this same list.
     */
    private List<FineTalkOutLineBean.DataBean> outlineItems;
    private FineTalkOutlineAdapter outlineAdapter;
    private CourseDetailsRequest dataPresenter;
    private FileManagerRequest playPresenter;
    private String serviceAID;
    private TextView emptyText;
    private VideoMediaPlayerView videoPlayer;
    private RelativeLayout emptyLayout;
    /**
     * One-shot flag: the next non-empty outline response plays item 0 and clears it.
     */
    private boolean autoPlayPending;
    /**
     * onPlayUrlReceived starts playback only while this is true.
     */
    private boolean autoPlay = true;

    /**
     * contentSource "1" goes through getFileInfoStringWithArgs and any other value through
     * getFileInfoString. Both answers arrive in logWarning, logInfo or logRequestError under the
     * resource tags. filePath goes into the params unchanged, even when it is null.
     */
    private void playResource(FineTalkOutLineBean.DataBean item, String filePath) {
        RequestParams params = new RequestParams();
        params.put("storageServerGUID", item.getStorageServerID());
        params.put("resourceUri", filePath);
        if (item.getContentSource().equals("1")) {
            playPresenter.getFileInfoStringWithArgs(params);
        } else {
            playPresenter.getFileInfoString(params);
        }
    }

    private void setupListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id, not the position, is used as the index into outlineItems.
                selectedIndex = (int) id;
                // The current video is stopped before the new address is requested, so the old one
                // does not keep playing meanwhile.
                videoPlayer.stopPlayer();
                autoPlay = true;
                outlineAdapter.setSelectedPosition(selectedIndex);
                FineTalkOutLineBean.DataBean item = outlineItems.get(selectedIndex);
                String filePath = null;
                // The courseware URI wins over the file URI; if both are empty, filePath stays
                // null.
                if (!TextUtils.isEmpty(item.getCoursewareUri())) {
                    filePath = item.getCoursewareUri();
                } else if (!TextUtils.isEmpty(item.getFileUri())) {
                    filePath = item.getFileUri();
                }
                playResource(item, filePath);
            }
        });

        // Pull-to-refresh reloads the whole outline; each outline handler ends the refresh with
        // onRefreshComplete.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉刷新
                loadOutline();
            }
        });
    }

    @Override
    public void onMyResume() {
        super.onMyResume();
        // The outline is also loaded in onCreate and onResume, and each response replaces the list
        // and the adapter.
        loadOutline();
        Logger.debug(simpleName, "onMyResume: "+simpleName);
    }

    /**
     * 获取课程大纲
     */
    public void loadOutline() {
        // Rows are emptied at once so stale items are not shown while the new request is pending.
        if (outlineItems != null) {
            if (outlineItems.size() > 0) {
                outlineItems.clear();
                if (outlineAdapter != null) {
                    outlineAdapter.notifyDataSetChanged();
                }
            }
        }
        RequestParams params = new RequestParams();
        params.put("serviceAID", serviceAID);
        params.put("goodsSource", "2");
        // Role info is read on each call, so a role switch shows up on the next load.
        params.put("userClassGUID", UserInfoCache.getCurRoleInfo().getClassId());
        params.put("userStatus", UserInfoCache.getCurRoleInfo().getStatus());
        params.put("userIdent", UserInfoCache.getCurRoleInfo().getRoleType());//添加用户身份
        // dataPresenter is created in onCreate, so a call made earlier, such as from the host's
        // button, sends no request.
        if (dataPresenter != null) {
            dataPresenter.getCourseOutline(params);
        }
    }

    /**
     * 获取资源的视频播放地址失败，请重新播放
     *
     * @param info 提示信息
     */
    public void onPlayFailure(String info) {
        Logger.debug(simpleName, "requestFailure info" + info);
        showEmptyMessage(info);
    }

    /**
     * 获取资源的视频播放地址
     *
     * @param firstPlayUrl 视频播放地址
     */
    public void onPlayUrlReceived(String firstPlayUrl) {
        Logger.debug(simpleName, "requestSuccess 视频播放地址" + firstPlayUrl);
        // Hides the placeholder that covers the player area.
        emptyLayout.setVisibility(View.GONE);
        outlineAdapter.setSelectedPosition(selectedIndex);
        if (autoPlay) {
            videoPlayer.playUrl(firstPlayUrl);
            videoPlayer.setPlayingItem(false,0,selectedIndex);
        }
    }

    public void setAutoPlayPending(boolean autoPlayPending) {
        this.autoPlayPending = autoPlayPending;
    }

    public void setVideoPlayer(VideoMediaPlayerView videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    public void setEmptyLayout(RelativeLayout emptyLayout) {
        this.emptyLayout = emptyLayout;
    }

    public void setServiceAID(String serviceAID) {
        this.serviceAID = serviceAID;
    }

    public void setEmptyText(TextView emptyText) {
        this.emptyText = emptyText;
    }

    public void showEmptyMessage(String message) {
        // The message is shown only when the player is not active, so a running video is not
        // covered by it.
        if (!videoPlayer.isActiveState()) {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyText.setText(message);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(simpleName, "onCreate: ");
        setLayoutResource(R.layout.fragment_course_video_outline);
        listView = getViewById(R.id.list_view);
        // Each presenter gets this fragment as its callback, so every response comes back to the
        // three methods below.
        dataPresenter = new CourseDetailsRequest(this, this);
        new CampusVideoRequest(this, this);
        playPresenter = new FileManagerRequest(this, this);
        loadOutline();
        setupListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug(simpleName, "onResume: "+simpleName);
        loadOutline();
    }

    /**
     * 获取数据成功
     *
     * @param tag
     * @param method
     * @param datas   返回的数据
     */
    @Override
    public void logWarning(String tag, String method, Object... datas) {
        // The tag tells an outline response apart from a play-address response.
        if (ApiUrls.courseContentUrl.equals(tag)) {
            //课件列表
            listView.onRefreshComplete();
            getStateLayout().showContent();
            // datas[0] is taken to be the outline list for this tag.
            outlineItems = (List<FineTalkOutLineBean.DataBean>) datas[0];
            Logger.debug(simpleName, "requestSuccess: " + outlineItems.toString());
            // An empty outline shows the empty page, and tapping it retries.
            if (outlineItems.size() == 0) {
                getStateLayout().showEmpty(R.drawable.ic_empty_content_page, R.string.no_video, listView, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //重新获取数据
                        loadOutline();
                    }
                });
            } else {
                getStateLayout().showContent();
                // A new adapter is built for each response, so its selection starts from what the
                // adapter is given here.
                outlineAdapter = new FineTalkOutlineAdapter(context, outlineItems, R.layout.fine_talk_outline_item, videoPlayer.getVideoIndex());
                listView.setAdapter(outlineAdapter);

                // For example, if the host's button set the flag and three items arrive, item 0 is
                // selected and its address is requested, and the flag is cleared so later reloads
                // do not replay it.
                if (autoPlayPending) {
                    autoPlayPending = false;
                    FineTalkOutLineBean.DataBean item = outlineItems.get(0);
                    String filePath = null;
                    if (!TextUtils.isEmpty(item.getCoursewareUri())) {
                        filePath = item.getCoursewareUri();
                    } else if (!TextUtils.isEmpty(item.getFileUri())) {
                        filePath = item.getFileUri();
                    }
                    selectedIndex = 0;
                    outlineAdapter.setSelectedPosition(0);
                    playResource(item, filePath);
                }
            }
        } else if (ApiUrls.resourceUrl.equals(tag) || ApiUrls.storageJoyClassRecordCourseCutedUrl.equals(tag)) {
            // The play address is taken from datas[0] as a string; an empty value counts as a
            // failed play.
            String firstPlayUrl = String.valueOf(datas[0]);
            if (!TextUtils.isEmpty(firstPlayUrl)) {
                onPlayUrlReceived(firstPlayUrl);
            } else {
                //播放失败
                onPlayFailure("播放失败");
                // The toast is shown on top of the placeholder message, which is skipped while the
                // player is active.
                ToastUtil.showShortToast(context, "播放失败");
            }
        }
    }

    /**
     * 获取数据失败
     *
     * @param tag
     * @param infoCode
     * @param infoString
     */
    @Override
    public void logInfo(String tag, String infoCode, Object... infoString) {
        // The list shows the no-network page with retry, and the player area shows a message
        // unless videoPlayer.isActiveState() returns true.
        if (ApiUrls.courseContentUrl.equals(tag)) {
            // Ends the pull-to-refresh animation started by the list.
            listView.onRefreshComplete();
            getStateLayout().showEmpty(R.drawable.ic_no_net, R.string.no_net, listView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadOutline();
                }
            });
            showEmptyMessage("无播放内容");
        } else if (ApiUrls.resourceUrl.equals(tag) || ApiUrls.storageJoyClassRecordCourseCutedUrl.equals(tag)) {
            //播放失败
            onPlayFailure("播放失败");
            ToastUtil.showShortToast(context, "播放失败");
        }
    }

    /**
     * 网络请求失败
     *
     * @param tag
     * @param call
     * @param e
     * @param infoString
     */
    @Override
    public void logRequestError(String tag, Request call, Exception e, Object... infoString) {
        if (ApiUrls.courseContentUrl.equals(tag)) {
            //课件列表
            listView.onRefreshComplete();

            // The error page offers a retry that calls loadOutline again.
            getStateLayout().showError(listView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //重新获取数据
                    loadOutline();
                }
            });
            showEmptyMessage("无播放内容");
            // The list was emptied by loadOutline, so the adapter is told to redraw it empty.
            if (outlineAdapter != null) {
                outlineAdapter.notifyDataSetChanged();
            }
        } else if (ApiUrls.resourceUrl.equals(tag) || ApiUrls.storageJoyClassRecordCourseCutedUrl.equals(tag)) {
            // A failed play-address request only shows a toast; the placeholder is not changed.
            ToastUtil.showRes(context, R.string.no_net_please_retry);
        }
    }
}
