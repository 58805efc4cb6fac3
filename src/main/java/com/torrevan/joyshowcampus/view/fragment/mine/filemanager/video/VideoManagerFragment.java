/*
 * Hosts two child video lists behind a two-tab bar and shares one video-list-and-space-usage
 * request between them. In onCreate it restores any child fragments already held by the child
 * fragment manager, builds the request object, reads ENTER_TYPE from the arguments and sets up the
 * tabs. The children register through addListener and then call refreshData. Callbacks for the
 * video-list URL are forwarded to every registered listener. logWarning also caches the result
 * bean and passes it to the activity's space display, so a later refreshData can replay it without
 * a new request.
 */
package com.torrevan.joyshowcampus.view.fragment.mine.filemanager.video;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.mine.filemanager.video.VideoListAndSpaceUsageBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.RequestCallback;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.request.filemanager.FileManagerRequest;
import com.torrevan.joyshowcampus.view.activity.mine.filemanager.FileManagerActivity;
import com.torrevan.joyshowcampus.view.fragment.base.BaseFragment;
import com.torrevan.joyshowcampus.view.fragment.mine.filemanager.video.fromclass.CloudClassVideoFragment;
import com.torrevan.joyshowcampus.view.fragment.mine.filemanager.video.fromuser.MyUploadVideoFragment;
import com.torrevan.joyshowcampus.view.widget.indicator.ZTabLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class VideoManagerFragment extends BaseFragment implements RequestCallback {
    /**
     * These instances are created eagerly, but onCreate replaces them with any restored instances
     * found under their class-name tags. That keeps the isAdded, show and hide calls pointing at
     * the fragments that are actually attached.
     */
    private Fragment uploadFragment = new MyUploadVideoFragment();
    private Fragment cloudFragment = new CloudClassVideoFragment();

    /**
     * Created lazily on the first addListener call. Each forwarded callback loops over it in
     * registration order.
     */
    public List<RequestCallback> listeners;
    /**
     * Overwritten in onCreate from the ENTER_TYPE argument. Only "MYUPLOAD_VIDEO" selects the
     * second tab; any other value selects the first.
     */
    private String enterType = "CLOUD_CLASS";

    private FileManagerRequest listPresenter;
    private FileManagerActivity fileManagerActivity;
    private ZTabLayout tabLayout;
    private String[] tabTitles = {"云课堂视频", "上传的视频"};
    /**
     * Null until the first logWarning for the video-list URL. refreshData uses it to choose
     * between a new request and a replay.
     */
    private VideoListAndSpaceUsageBean.DataBean spaceUsage;

    /**
     * Example: ENTER_TYPE "MYUPLOAD_VIDEO" selects index 1 (uploaded videos); "CLOUD_CLASS"
     * selects index 0 (cloud-class videos).
     */
    private void selectTab(){
        //选中哪个标签页
        if(enterType.equals("MYUPLOAD_VIDEO")){
            tabLayout.selectTab(1);
        }else{
            tabLayout.selectTab(0);
        }
    }

    private void initTabs() {
        tabLayout = (ZTabLayout) getViewById(R.id.tab_video);
        tabLayout.setupTabs(tabTitles, 0, new int[]{R.drawable.zong_select, R.drawable.my_select});
        tabLayout.setOnTabSelectedListener(new ZTabLayout.TabSelectedListener() {
            @Override
            public void onTabSelected(int index) {
                // Each selection uses a new transaction. The chosen child is added on its first
                // visit, tagged with its class name so onCreate can find it again, and only shown
                // after that. The other child is hidden rather than removed, so its list and state
                // survive tab switches.
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                switch (index) {
                    case 0:
                        if (!cloudFragment.isAdded()) {
                            transaction.add(R.id.fragment_container, cloudFragment, cloudFragment.getClass().getName());
                        } else {
                            transaction.show(cloudFragment);
                        }

                        if (uploadFragment.isAdded()) {
                            transaction.hide(uploadFragment);
                        }
                        transaction.commit();
                        break;
                    case 1:
                        if (!uploadFragment.isAdded()) {
                            transaction.add(R.id.fragment_container, uploadFragment, uploadFragment.getClass().getName());
                        } else {
                            transaction.show(uploadFragment);
                        }
                        if (cloudFragment.isAdded()) {
                            transaction.hide(cloudFragment);
                        }
                        transaction.commit();
                        break;
                }
            }
        });
        //初始化后选中标签页
        selectTab();
    }

    /**
     * Listeners registered here get every later video-list callback, including the replay that
     * refreshData triggers straight away when a result is already cached.
     */
    public void addListener(RequestCallback listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    public void loadVideoList() {
        RequestParams param = new RequestParams();
        // Both values come from the current role in UserInfoCache. The response arrives later
        // through this fragment's callbacks, not through a return value.
        param.put("teacherGUID", UserInfoCache.getCurRoleInfo().getUserGUID());
        param.put("classGUID", UserInfoCache.getCurRoleInfo().getClassId());
        listPresenter.getVideoListAndSpaceUsage(param);
    }

    /**
     * After a result has been cached, this replays logWarning instead of requesting again. That
     * pushes the cached data to every listener and to the activity's space display, not only to
     * the caller. The description is null on this path.
     */
    public void refreshData() {
        if (spaceUsage == null) {
            loadVideoList();
        } else {
            logWarning(ApiUrls.videoListAndSpaceUsageUrl, null, spaceUsage);
        }
    }

    /**
     * Does nothing if no listener was ever added.
     */
    public void removeListener(RequestCallback listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    @Override
    public void logRequestError(String url, Request request, Exception exception, Object... extraData) {
        // Only video-list events are forwarded. Listeners get the url, request and exception, but
        // not this call's extraData.
        if (ApiUrls.videoListAndSpaceUsageUrl.equals(url)) {
            for (RequestCallback listener : listeners) {
                listener.logRequestError(url, request, exception);
            }
        }
    }

    @Override
    public void logInfo(String url, String description, Object... extraData) {
        // Forwards the description only; extraData is not passed on.
        if (url.equals(ApiUrls.videoListAndSpaceUsageUrl)) {
            for (RequestCallback listener : listeners) {
                listener.logInfo(url, description);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation, the child fragment manager already holds the children under their
        // class-name tags. Without this swap, the fresh instances would count as not added and
        // would be added a second time beside the restored ones.
        Fragment restored = getChildFragmentManager().findFragmentByTag(uploadFragment.getClass().getName());
        if (restored != null) {
            uploadFragment = restored;
        }
        restored = getChildFragmentManager().findFragmentByTag(cloudFragment.getClass().getName());
        if (restored != null) {
            cloudFragment = restored;
        }
        listPresenter = new FileManagerRequest(this, this);
        // The arguments must be present and hold ENTER_TYPE as a String.
        enterType = (String) getArguments().get("ENTER_TYPE");
        fileManagerActivity = (FileManagerActivity) getActivity();
        setLayoutResource(R.layout.fragment_videomanager);
        // Must run after setLayoutResource, because initTabs looks up the tab view through
        // getViewById.
        initTabs();
    }

    @Override
    public void logWarning(String url, String description, Object... extraData) {
        if (ApiUrls.videoListAndSpaceUsageUrl.equals(url)) {
            // extraData[0] must be a DataBean. It is cached before being forwarded, so refreshData
            // can replay it later. The activity and every listener receive the same url, and the
            // listeners also get the original description and extraData.
            spaceUsage = (VideoListAndSpaceUsageBean.DataBean) extraData[0];
            fileManagerActivity.updateSpaceUsage(url, spaceUsage);
            for (RequestCallback listener : listeners) {
                listener.logWarning(url, description, extraData);
            }
        }
    }
}
