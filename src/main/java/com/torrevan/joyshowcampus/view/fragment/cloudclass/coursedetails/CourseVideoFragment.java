/*
 * Hosts a course's video player above four tabs (introduction, outline, evaluation, Q&A), whose
 * fragments are all built in onCreate. setupTabs passes on the course type, service id and teacher
 * GUID from the setters, so those setters must be called before the fragment is created. The
 * outline tab receives the player, title text and player container to drive playback, and the
 * introduction tab receives the cover image. Selecting a tab swaps that tab's fragment into the
 * content frame, and the fullscreen button jumps to the outline tab with autoplay on. The player
 * follows the fragment's pause, resume and destroy.
 */
package com.torrevan.joyshowcampus.view.fragment.cloudclass.coursedetails;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.view.fragment.base.BaseFragment;
import com.torrevan.joyshowcampus.view.fragment.cloudclass.coursedetails.answerquestion.AnswerQuestionsFragment;
import com.torrevan.joyshowcampus.view.fragment.cloudclass.coursedetails.evaluate.CourseEvaluateFragment;
import com.torrevan.joyshowcampus.view.fragment.cloudclass.coursedetails.introduce.CourseIntroduceFragment;
import com.torrevan.joyshowcampus.view.fragment.cloudclass.coursedetails.outline.VideoOutlineFragment;
import com.torrevan.joyshowcampus.view.widget.indicator.ZTabLayout;
import com.ralviria.media.widget.ui.VideoMediaPlayerView;

import java.util.ArrayList;
import java.util.List;

public class CourseVideoFragment extends BaseFragment implements View.OnClickListener {
    private ZTabLayout tabLayout;
    /**
     * Titles and tabFragments share positions, so tab i shows tabFragments.get(i); the order of
     * both must match.
     */
    private String[] tabTitles = new String[]{"简介", "大纲", "评价", "答疑"};
    private List<BaseFragment> tabFragments = new ArrayList<>();

    private VideoMediaPlayerView videoPlayer;
    private ImageView fullscreenButton;

    private String courseType;
    private String serviceAid;
    private String teacherGuid;

    private CourseIntroduceFragment introduceFragment;
    private VideoOutlineFragment outlineFragment;
    private CourseEvaluateFragment evaluateFragment;
    private AnswerQuestionsFragment questionsFragment;

    private ImageView coverImage;

    private RelativeLayout playerContainer;
    private TextView titleText;


    private void initViews() {
        LinearLayout videoContentLayout = (LinearLayout) getViewById(R.id
                .ll_course_details_video_content);

        playerContainer = (RelativeLayout) getViewById(R.id.rl_course_message_parent);
        playerContainer.setVisibility(View.VISIBLE);
        coverImage = (ImageView) getViewById(R.id.iv_course_details_bg);
        titleText = (TextView) getViewById(R.id.tv_course_message);
        videoPlayer = (VideoMediaPlayerView) getViewById(R.id.playerView);
        tabLayout = (ZTabLayout) getViewById(R.id.zt_tab);

        FrameLayout frameLayout = (FrameLayout) getViewById(R.id.fl_course_video_content);
        fullscreenButton = (ImageView) getViewById(R.id.iv_full_screen);
        fullscreenButton.setOnClickListener(this);
    }

    private void setupTabs() {
        // Clearing keeps the list at exactly four entries if setupTabs runs again.
        if (tabFragments.size() > 0) {
            tabFragments.clear();
        }
        introduceFragment = new CourseIntroduceFragment();

        Bundle bundle = new Bundle();
        bundle.putString("courseType", courseType);
        bundle.putString("serviceAID", serviceAid);
        bundle.putString("teacherGUID", teacherGuid);
        // The cover image is set as a field, not placed in the bundle.
        introduceFragment.coverImage = coverImage;
        introduceFragment.setArguments(bundle);
        tabFragments.add(introduceFragment);

        outlineFragment = new VideoOutlineFragment();
        outlineFragment.setServiceAid(serviceAid);
        outlineFragment.setOutlineType(courseType);
        //设置视频播放器
        outlineFragment.setPlayerView(videoPlayer);
        outlineFragment.setMessageView(titleText);
        outlineFragment.setMessageLayout(playerContainer);
        tabFragments.add(outlineFragment);

        evaluateFragment = new CourseEvaluateFragment();
        evaluateFragment.setServiceAid(serviceAid);
        // Integer.parseInt throws NumberFormatException when courseType is null or not numeric, so
        // setCourseType must be given a number string before onCreate.
        evaluateFragment.setServiceSource(Integer.parseInt(courseType));
        tabFragments.add(evaluateFragment);

        questionsFragment = new AnswerQuestionsFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("serviceAID", serviceAid);
        bundle1.putString("courseType", courseType);
        questionsFragment.setArguments(bundle1);
        tabFragments.add(questionsFragment);


        final FragmentManager fragmentManager = getChildFragmentManager();
        // Builds the tab strip from tabTitles with index 0 as the start; the listener below does
        // the actual fragment swap.
        tabLayout.setupTabs(tabTitles, 0, null);
        tabLayout.setOnTabSelectedListener(new ZTabLayout.TabSelectedListener() {
            @Override
            public void onTabSelected(int selectedPosition) {
                // replace removes whatever fragment is in the frame, and the class name serves as
                // the tag, so each of the four tabs has its own tag; commitAllowingStateLoss lets
                // the swap run even after state was saved.
                fragmentManager.beginTransaction().replace(R.id.fl_course_video_content, tabFragments.get(selectedPosition),
                        tabFragments.get(selectedPosition).getClass().getName()).commitAllowingStateLoss();
            }
        });
        //显示简介的Fragment
        tabLayout.selectTab(0);
    }

    @Override
    public void onMyPause() {
        super.onMyPause();
        // updateAnswerDialog toggles rather than sets visibility, so one pause followed by one
        // resume hides the answer page and then shows it again.
        videoPlayer.onPause();
        questionsFragment.updateAnswerDialog();
    }

    @Override
    public void onMyResume() {
        super.onMyResume();
        videoPlayer.onResume();
        questionsFragment.updateAnswerDialog();
    }

    public VideoMediaPlayerView getVideoPlayer() {
        return videoPlayer;
    }

    public void setCourseType(String type) {
        courseType = type;
    }

    public void setTeacherGuid(String teacherGuid) {
        this.teacherGuid = teacherGuid;
    }

    public void setServiceAid(String serviceAid) {
        this.serviceAid = serviceAid;
    }

    @Override
    public void onClick(View v) {
        if (v == fullscreenButton) {
            // Index 1 is the outline tab; autoplay is set before that tab is shown and its list
            // refreshed.
            outlineFragment.setAutoPlay(true);
            tabLayout.selectTab(1);
            outlineFragment.refreshList();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutResource(R.layout.fragment_cloudclass_course_details_video);
        initViews();
        // setupTabs uses the views found by initViews (tab strip, player, cover, title), so this
        // order is fixed.
        setupTabs();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player on destroy; onPause and onResume below only suspend and restart it.
        videoPlayer.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        videoPlayer.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        videoPlayer.onResume();
    }
}
