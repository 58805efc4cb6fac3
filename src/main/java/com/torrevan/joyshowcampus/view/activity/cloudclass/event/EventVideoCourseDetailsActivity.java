/*
 * Shows one event course as a single-tab pager holding an EventCourseVideoFragment, with collect,
 * share and vote buttons in a bottom bar. onCreate reads serviceAID, teacherGUID, courseType,
 * cloudUserName and the course image from the intent, then builds the fragment and pager that use
 * them. Status and request callbacks go first to CourseDetailsBaseActivity. This class adds the
 * vote label from the loaded status and handles replies tagged courseShowGameVoteUrl. In landscape
 * it hides the toolbar and bottom bar, and back shrinks the video instead of leaving.
 */
package com.torrevan.joyshowcampus.view.activity.cloudclass.event;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.adapter.common.viewpager.FragmentViewPagerAdapter;
import com.torrevan.joyshowcampus.bean.cloudclass.coursedetails.MixedServiceStatusBean;
import com.torrevan.joyshowcampus.bean.user.roleinfo.CurRoleInfoBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.presenter.coursedetails.CourseDetailsRequest;
import com.torrevan.joyshowcampus.view.activity.cloudclass.coursedetails.CourseDetailsBaseActivity;
import com.torrevan.joyshowcampus.view.fragment.base.BaseFragment;
import com.torrevan.joyshowcampus.view.fragment.cloudclass.coursedetails.introduce.CourseIntroduceFragment;
import com.torrevan.joyshowcampus.view.fragment.cloudclass.event.EventCourseVideoFragment;
import com.torrevan.joyshowcampus.view.widget.indicator.ZTabLayout;
import com.torrevan.library.helper.ToastUtil;
import com.torrevan.library.widget.ScrollCanControlViewPager;

import java.util.ArrayList;

import okhttp3.Request;

public class EventVideoCourseDetailsActivity extends CourseDetailsBaseActivity implements
        View.OnClickListener {

    private ZTabLayout tabLayout;
    private ScrollCanControlViewPager viewPager;

    private TextView voteButton;

    private RelativeLayout bottomBar;
    private String[] tabTitles = {"“校园之星”优课大赛"};
    /**
     * Pages for the pager. addVideoFragment puts the only entry here before initViews builds the
     * adapter, matching the single title in tabTitles.
     */
    private ArrayList<BaseFragment> fragments4 = new ArrayList<>();

    /**
     * Written by onConfigurationChanged and read by onKeyDown.
     */
    private boolean isLandscape;

    /**
     * Vote target read by submitVote. The vote click checks it for null before any request.
     */
    public String gameAID;
    private CourseDetailsRequest votePresenter;

    @Override
    public boolean useToolbar() {
        return true;
    }

    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);
        getLayoutInflater().inflate(R.layout.layout_course_details_tab, toolbar);
        tabLayout = toolbar.findViewById(R.id.tab_layout);
        toolbar.findViewById(R.id.tv_tool_right).setVisibility(View.INVISIBLE);
        toolbar.findViewById(R.id.ln_tool_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.clearSavedFragments(savedInstanceState);
        super.onCreate(savedInstanceState);

        // Order matters here. The extras fill the fields that addVideoFragment hands to the
        // fragment, and the fragment must already be in fragments4 when initViews creates the
        // pager adapter.
        readIntentExtras();
        setContentView(R.layout.activity_event_course_details);
        addVideoFragment();
        initViews();
        votePresenter = new CourseDetailsRequest(this, this);
    }

    private void initViews() {
        viewPager = findViewById(R.id.view_pager);
        collectButton = findViewById(R.id.textViewCollect);
        shareButton = findViewById(R.id.textViewShare);
        voteButton = findViewById(R.id.tv_vote);

        bottomBar = findViewById(R.id.rly_bottom_bar);

        FragmentViewPagerAdapter viewPagerAdapter = new FragmentViewPagerAdapter(
                getSupportFragmentManager(), fragments4, tabTitles);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
        // A zero-height indicator hides the underline of the single tab.
        tabLayout.setSelectedIndicatorHeight(0);

        collectButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        voteButton.setOnClickListener(this);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        serviceAID = intent.getStringExtra("serviceAID");
        teacherGUID = intent.getStringExtra("teacherGUID");
        courseType = intent.getStringExtra("courseType");
        // "courseImage" fills shareUrl, which becomes the shared image.
        cloudUserName = intent.getStringExtra("cloudUserName");
        shareUrl = intent.getStringExtra("courseImage");
    }

    private void addVideoFragment() {
        EventCourseVideoFragment videoFragment = new EventCourseVideoFragment();
        videoFragment.setServiceAID(serviceAID);
        videoFragment.setTeacherGUID(teacherGUID);
        videoFragment.setCourseType(courseType);

        fragments4.add(videoFragment);
    }

    @Override
    protected void onServiceStatusLoaded(MixedServiceStatusBean.DataBean data) {
        super.onServiceStatusLoaded(data);
        // A getVoted() of 1 shows the voted label; any other value shows the vote prompt.
        voteButton.setText(1 == data.getVoted() ? "已投票" : "立即投票");
    }

    @Override
    protected void shareToPlatform(boolean cancel, String platform) {
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();

        CurRoleInfoBean curRoleInfoBean = UserInfoCache.getCurRoleInfo();
        // The share link appends three query parameters to courseShowGameShareUrl. For example,
        // serviceAID "A1", courseType "2" and user GUID "U9" give the base followed by
        // serviceAID=A1&serviceType=2&distributorGUID=U9. The values are concatenated without
        // encoding.
        String tUrl = ApiUrls.courseShowGameShareUrl
                + "serviceAID=" + serviceAID
                + "&serviceType=" + courseType
                + "&distributorGUID=" + curRoleInfoBean.getUserGUID();

        oks.disableSSOWhenAuthorize();

        // Moments titles carry both the course and the teacher; other platforms get the bare
        // goodsTitle.
        if (platform.equals(WechatMoments.NAME)) {//微信朋友圈
            oks.setTitle("课程:" + goodsTitle + "    授课老师:" + cloudUserName);
        } else {
            oks.setTitle(goodsTitle);
        }
        oks.setText("授课老师： " + cloudUserName);

        oks.setUrl(tUrl);

        oks.setDialogMode();
        //分享链接的图片
        oks.setImageUrl(shareUrl);

        // QQ gets tUrl as title link, and QZone gets it as both title and site link. Weibo instead
        // gets a combined text and a fixed image that replaces shareUrl.
        if (platform.equals(QQ.NAME)) {
            oks.setTitleUrl(tUrl);
        } else if (platform.equals(QZone.NAME)) {
            oks.setTitleUrl(tUrl);
            oks.setSiteUrl(tUrl);
        } else if (platform.equals(SinaWeibo.NAME)) {
            oks.setText("课程： " + goodsTitle + "    授课老师： " + cloudUserName);
            String weiboImgUrl = "http://www.campus.example/images/item1.png";//图片新浪特殊一点
            oks.setImageUrl(weiboImgUrl);
        }

        oks.setDialogMode();

        if (null != platform) {
            oks.setPlatform(platform);
        }
        oks.show(context);
    }

    @Override
    public void logRequestError(String tag, Request request, Exception e, Object... objects) {
        // The base class sees every tag first; only the vote tag gets the extra failure toast
        // here.
        super.logRequestError(tag, request, e, objects);
        if (ApiUrls.courseShowGameVoteUrl.equals(tag)) {
            ToastUtil.showRes(context, R.string.operation_failed);
        }
    }

    @Override
    public void logInfo(String tag, String message, Object... objects) {
        super.logInfo(tag, message, objects);
        if (ApiUrls.courseShowGameVoteUrl.equals(tag)) {
            // For the vote tag, the server's message is shown as it comes.
            ToastUtil.showShortToast(context, message);
        }
    }

    /**
     * For courseShowGameVoteUrl this is the success path: mark the vote as done and reload the introduce
     * fragment if it exists.
     */
    @Override
    public void logWarning(String tag, String message, Object... objects) {
        super.logWarning(tag, message, objects);
        if (ApiUrls.courseShowGameVoteUrl.equals(tag)) {
            voteButton.setText("已投票");
            ToastUtil.showShortToast(context, message);
            // findFragmentByClass may return null, since this screen adds only the video fragment
            // itself. In that case nothing is reloaded.
            CourseIntroduceFragment introduceFragment = (CourseIntroduceFragment)
                    findFragmentByClass(CourseIntroduceFragment.class);
            if (introduceFragment != null) {
                introduceFragment.loadData();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        // Portrait restores swiping, the bottom bar and the toolbar. Landscape locks the pager and
        // hides both bars, leaving the screen to the video.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            viewPager.setIsCanScroll(true);
            bottomBar.setVisibility(View.VISIBLE);
            getToolbarDelegate().showToolbar();
            isLandscape = false;
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            viewPager.setIsCanScroll(false);
            getToolbarDelegate().hideToolbar();
            bottomBar.setVisibility(View.GONE);
            isLandscape = true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In landscape, back shrinks the player and is consumed even when the video fragment is
        // not found, so the activity does not close from landscape.
        if (isLandscape && keyCode == KeyEvent.KEYCODE_BACK) {
            EventCourseVideoFragment videoFragment = (EventCourseVideoFragment)
                    findFragmentByClass(EventCourseVideoFragment.class);
            if (videoFragment != null) {
                videoFragment.getVideoPlayer().switchToSmallScreen();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void submitVote() {
        RequestParams params = new RequestParams();
        // Only gameAID is sent. The reply comes back through the log callbacks tagged
        // courseShowGameVoteUrl.
        params.put("gameAID", gameAID);
        votePresenter.vote(params);
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first for every view, so collect and share keep their base behaviour;
        // only the vote button is handled below.
        super.onClick(v);
        if (v == voteButton) {
            // Without gameAID no request is sent; only a failure toast is shown.
            if (gameAID == null) {
                ToastUtil.showRes(context, R.string.operation_failed);
            } else {
                submitVote();
            }
        }
    }
}
