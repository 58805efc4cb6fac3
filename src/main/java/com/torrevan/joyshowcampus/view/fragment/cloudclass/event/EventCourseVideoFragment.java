/*
 * Plays a course video and shows a two-tab area below the player: a course introduction and a
 * video outline. setupTabs builds one child fragment per tab. It hands the outline fragment the
 * shared player, the placeholder text and the player layout, so that fragment drives playback and
 * shows messages. Picking a tab puts the matching child into content_layout through the child
 * fragment manager. The course fields are read only once, when onCreate runs setupTabs, so the
 * setters must be called before that to reach the children. The fragment's pause, resume and
 * destroy are passed on to the player.
 */
package com.torrevan.joyshowcampus.view.fragment.cloudclass.event;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.view.fragment.base.BaseFragment;
import com.torrevan.joyshowcampus.view.fragment.cloudclass.coursedetails.introduce.CourseIntroduceFragment;
import com.torrevan.joyshowcampus.view.widget.indicator.ZTabLayout;
import com.torrevan.library.helper.Logger;
import com.ralviria.media.widget.ui.VideoMediaPlayerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程视频播放界面
 */

public class EventCourseVideoFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Tab order must match the order of fragments: index 0 is the introduction and index 1 is the
     * outline, and onClick depends on this.
     */
    private String[] tabTitles = {"课程简介", "课程大纲"};
    /**
     * Indexed by tab index and filled only by setupTabs.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    private CourseIntroduceFragment introduceFragment;
    private VideoMediaPlayerView videoPlayer;//视频播放器
    private String courseType;//课程类型
    private String serviceAID;//课程id
    private String teacherGUID;
    private ZTabLayout tabLayout;
    private ImageView coverImage;
    private TextView titleText;//无视频时，显示提示信息
    private RelativeLayout videoLayout;//播放器布局

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before initViews, which looks up every view in this layout.
        setLayoutResource(R.layout.fragment_course_video_demo);
        //初始化控件
        initViews();
        //tabLayout切换
        setupTabs();
    }

    private void initViews() {
        videoLayout = getViewById(R.id.videoLayout);
        videoLayout.setVisibility(View.VISIBLE);

        coverImage = getViewById(R.id.cover_image);
        titleText = getViewById(R.id.title_course);
        videoPlayer = getViewById(R.id.video_player);

        tabLayout = getViewById(R.id.view_pager_indicator);
        FrameLayout contentLayout = getViewById(R.id.content_layout);

        // Button that jumps to the outline tab and starts the first video.
        outlineButton = getViewById(R.id.btn_outline);
        outlineButton.setOnClickListener(this);
    }

    private ImageView outlineButton;

    //tabLayout切换
    private void setupTabs() {
        // Clearing first keeps each tab index pointing at exactly one fragment if setupTabs runs
        // again.
        if (fragments.size() > 0) {
            fragments.clear();
        }
        introduceFragment = new CourseIntroduceFragment();
        //课程的参数
        Bundle data = new Bundle();
        data.putString("courseType", courseType);
        data.putString("serviceAID", serviceAID);
        data.putString("teacherGUID", teacherGUID);
        // The introduction fragment gets the cover image view directly, not through its arguments.
        introduceFragment.coverImage = coverImage;
        introduceFragment.setArguments(data);
        fragments.add(introduceFragment);

        EventVideoOutlineFragment videoOutlineFragment;
        videoOutlineFragment = new EventVideoOutlineFragment();
        // The outline fragment shares this fragment's player and placeholder views, so it can
        // start videos and show messages in the player area.
        videoOutlineFragment.setServiceAID(serviceAID);
        videoOutlineFragment.setVideoPlayer(videoPlayer);
        videoOutlineFragment.setEmptyText(titleText);
        videoOutlineFragment.setEmptyLayout(videoLayout);
        fragments.add(videoOutlineFragment);

        FragmentManager fragmentManager = getChildFragmentManager();
        ZTabLayout viewPagerIndicator = tabLayout;
        viewPagerIndicator.setupTabs(tabTitles, 0, null);
        viewPagerIndicator.setOnTabSelectedListener(new ZTabLayout.TabSelectedListener() {
            @Override
            public void onTabSelected(int tabIndex) {
                BaseFragment baseFragment = fragments.get(tabIndex);
                // Replacing instead of adding keeps only the selected child in content_layout; the
                // class name is used as the tag.
                fragmentManager.beginTransaction()
                        .replace(R.id.content_layout, baseFragment, baseFragment.getClass().getName())
                        .commit();
            }
        });
        ZTabLayout tabLayout = viewPagerIndicator;
        tabLayout.selectTab(0);
    }

    @Override
    public void onMyPause() {
        super.onMyPause();
        Log.d(simpleName, "onMyPause ");
        // Pause and resume keep the player in step with the fragment's own visibility callbacks.
        videoPlayer.onPause();
    }

    @Override
    public void onMyHide() {
        super.onMyHide();
        Logger.debug(simpleName, "onMyHide ");
    }

    @Override
    public void onMyResume() {
        super.onMyResume();
        videoPlayer.onResume();
        Log.d(simpleName, "onMyResume ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released here, so videoPlayer must not be used after onDestroy.
        videoPlayer.release();
    }

    public VideoMediaPlayerView getVideoPlayer() {
        return videoPlayer;
    }

    /**
     * Must be called before onCreate, because setupTabs copies the value into the child arguments
     * only once.
     */
    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public void setServiceAID(String serviceAID) {
        this.serviceAID = serviceAID;
    }

    public void setTeacherGUID(String teacherGUID) {
        this.teacherGUID = teacherGUID;
    }

    @Override
    public void onClick(View v) {
        if (v == outlineButton) {
            // The cast holds only because setupTabs adds the outline fragment second.
            EventVideoOutlineFragment header = (EventVideoOutlineFragment) fragments.get(1);
            // The flag is set before the outline loads, so the next outline response plays its
            // first item right away.
            header.setAutoPlayPending(true);
            tabLayout.selectTab(1);
            header.loadOutline();
        }
    }
}
