/*
 * Builds the class tab screen: it picks a page list and tab titles from the current role in
 * UserInfoCache, binds them to a swipe-controllable pager and tab strip, and manages a VIP badge
 * in the header. onCreate must call findViews before initFragments, since the pager and tab strip
 * are fetched there first. VipRequest is created with this fragment as its Logger; the class VIP
 * status and service detail requests it sends are answered in logWarning, logInfo and
 * logRequestError, which branch on the request URL. The MainActivity role-switch callback hides or
 * restores the header and sets isHidden, which gates the status request and how its reply is
 * applied.
 */
package com.torrevan.joyshowcampus.view.fragment.myclass;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.adapter.common.viewpager.FragmentViewPagerAdapter;
import com.torrevan.joyshowcampus.api.vip.VipRequest;
import com.torrevan.joyshowcampus.bean.mine.membercenter.IsTheClassVIPBean;
import com.torrevan.joyshowcampus.bean.mine.membercenter.VipServiceDetailsBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.view.activity.MainActivity;
import com.torrevan.joyshowcampus.view.activity.mine.membercenter.MemberProductBuyActivity;
import com.torrevan.joyshowcampus.view.activity.mine.membercenter.MemberProductChooseActivity;
import com.torrevan.joyshowcampus.view.fragment.base.BaseFragment;
import com.torrevan.joyshowcampus.view.fragment.myclass.classvideo.ClassVideoFragment;
import com.torrevan.joyshowcampus.view.fragment.myclass.freeforvip.FreeForVIPFragment;
import com.torrevan.joyshowcampus.view.fragment.myclass.manage.ClassManagementFragment;
import com.torrevan.joyshowcampus.view.fragment.myclass.timetable.TimeTableFragment;
import com.torrevan.joyshowcampus.view.widget.indicator.ZTabLayout;
import com.torrevan.library.dialog.LoadingDialogManager;
import com.torrevan.library.helper.CollectionUtils;
import com.torrevan.library.helper.LogUtil;
import com.torrevan.library.helper.ScreenUtils;
import com.torrevan.library.helper.ToastUtil;
import com.torrevan.library.widget.ScrollCanControlViewPager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class MyClassFragment extends BaseFragment implements Logger {

    private LinearLayout headerContainer;
    private View statusBarView,maskView;
    private ZTabLayout tabLayout;
    private ImageView scrollToggleButton,vipIcon;
    /**
     * Tab titles per role; each array's order must match the order in which initFragments adds
     * that role's pages, because the adapter pairs titles and pages by index.
     */
    private String[] studentTitles = {"本班直播", "共享课程", "课程表"};
    private String[] parentTitles = {"本班直播", "共享课程", "课程表"};
    private String[] touristTitles = {"本班直播", "共享课程", "课程表"};
    private String[] teacherTitles = {"班级管理", "本班直播", "共享课程", "课程表"};
    private String[] assistantTitles = {"本班直播", "共享课程", "课程表"};
    /**
     * Points at one of the arrays above once initFragments has matched the role.
     */
    private String[] currentTitles;
    private List<BaseFragment> fragments;
    public ScrollCanControlViewPager viewPager;
    /**
     * Remembers which end the toggle button last scrolled the tab strip to, so each tap scrolls
     * the other way.
     */
    private boolean scrolledToEnd = false;
    private boolean isHidden;//是否已隐藏，此时不能显示VIP标志
    private VipServiceDetailsBean.DataBean vipServiceDetails;//当前角色下的VIP服务详情对象
    public RelativeLayout toolbarExtraLayout;
    /**
     * Sends the VIP requests; the Logger methods below pick out their replies by URL.
     */
    private VipRequest presenter;

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    private void initStatusBar() {
        statusBarView = getViewById(R.id.status_bar_view);
        // The spacer is sized to the status bar height so the header starts below it; on older
        // versions it is removed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { //需要手动设置
            statusBarView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
            params.height = ScreenUtils.getStatusBarHeight(context);
            statusBarView.setLayoutParams(params);
        } else {
            statusBarView.setVisibility(View.GONE);
        }
    }

    private void initFragments() {
        fragments = new ArrayList<>();
        // Roles 3 and 4 get the same three pages, role 2 with teacher type 1 gets the management
        // page in front of them, other role 2 users get the three pages, and role 5 gets three
        // placeholder pages that ask the user to apply for a role. A role value outside these four
        // adds no pages and leaves currentTitles null.
        String roleType = UserInfoCache.getCurRoleInfo().getRoleType();
        if(roleType.equals("3")){
            currentTitles = studentTitles;
            fragments.add(new ClassVideoFragment());
            fragments.add(new FreeForVIPFragment());
            fragments.add(new TimeTableFragment());
        } else if(roleType.equals("4")){
            currentTitles = parentTitles;
            fragments.add(new ClassVideoFragment());
            fragments.add(new FreeForVIPFragment());
            fragments.add(new TimeTableFragment());
        } else if(roleType.equals("2")){
            if("1".equals(UserInfoCache.getCurRoleInfo().getTeacherType())){//如果是班主任
                currentTitles = teacherTitles;
                fragments.add(new ClassManagementFragment());
                fragments.add(new ClassVideoFragment());
                fragments.add(new FreeForVIPFragment());
                fragments.add(new TimeTableFragment());
            } else {
                currentTitles = assistantTitles;
                fragments.add(new ClassVideoFragment());
                fragments.add(new FreeForVIPFragment());
                fragments.add(new TimeTableFragment());
            }
        } else if(roleType.equals("5")){
            currentTitles = touristTitles;
            fragments.add(new TouristsEmptyFragment());
            fragments.add(new TouristsEmptyFragment());
            fragments.add(new TouristsEmptyFragment());
        }
        FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(getChildFragmentManager(), fragments, currentTitles);
        viewPager.setAdapter(adapter);
        // No role has more than four pages, so a limit of 3 on each side keeps every page alive
        // and switching tabs never recreates one.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPager);
    }


    /**
     * 使伴随View隐藏或者显示的监听
     */
    private void initVisibilityListener() {
            ((MainActivity) context).setRoleSwitchCallback(new MainActivity.RoleSwitchCallback() {
                @Override
                public void hide() {
                    // While isHidden is set, the status reply in logWarning is ignored, so a late
                    // reply cannot bring the badge back.
                    isHidden = true;
                    maskView.setVisibility(View.GONE);
                    headerContainer.setVisibility(View.GONE);
                    statusBarView.setVisibility(View.GONE);
                    viewPager.setIsCanScroll(false);//禁止左右滑动
                    vipIcon.setVisibility(View.GONE);

                }

                @Override
                public void show() {
                    isHidden = false;
                    maskView.setVisibility(View.VISIBLE);
                    headerContainer.setVisibility(View.VISIBLE);
                    // Restored only from KitKat on, matching what initStatusBar does.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        statusBarView.setVisibility(View.VISIBLE);
                    }
                    viewPager.setIsCanScroll(true);
                    // Asks for the VIP status again using the class id of the current role, read
                    // fresh from UserInfoCache, so the badge reflects the role that is now active.
                    RequestParams params = new RequestParams();
                    params.put("classGUID", UserInfoCache.getCurRoleInfo().getClassId());
                    presenter.requestClassVipStatus(params);
                }
            });
    }

    /**
     * 会员标志的点击监听
     */
    private void initVipClickListener() {
        vipIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed in logWarning or logRequestError once the detail request
                // finishes.
                LoadingDialogManager.getInstance().show(context);
                RequestParams params = new RequestParams();
                // userIdent is sent as the current role type value.
                params.put("userIdent", UserInfoCache.getCurRoleInfo().getRoleType());
                params.put("cloudUserGUID", UserInfoCache.getLoginInfo().getCloudUserGUID());
                params.put("classGUID", UserInfoCache.getCurRoleInfo().getClassId());
                params.put("schoolGUID", UserInfoCache.getCurRoleInfo().getSchoolId());
                presenter.requestVipServiceDetails(params);
            }
        });
    }

    private void findViews() {
        initStatusBar();
        tabLayout = (ZTabLayout) getViewById(R.id.tab_class_indicator);
        headerContainer = (LinearLayout) getViewById(R.id.headerContainer);
        scrollToggleButton = (ImageView) getViewById(R.id.scrollToggleButton);
        scrollToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A zero delay still posts the scroll to the message queue, so it runs after the
                // click handling has returned.
                tabLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!scrolledToEnd) {
                            tabLayout.fullScroll(View.FOCUS_RIGHT);
                            scrolledToEnd = true;
                        } else {
                            tabLayout.fullScroll(View.FOCUS_LEFT);
                            scrolledToEnd = false;
                        }
                    }
                }, 0);
            }
        });
        viewPager = (ScrollCanControlViewPager) getViewById(R.id.viewPager);
        vipIcon = (ImageView) getViewById(R.id.vipIcon);
        maskView = getViewById(R.id.maskView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutResource(R.layout.fragment_my_class);
        // Created before findViews and the listeners below, which call it.
        this.presenter = new VipRequest(this, this);
        findViews();
        initFragments();
        initVisibilityListener();
        initVipClickListener();
    }

    @Override
    public void onMyHide() {
        super.onMyHide();
        try {
            // Either child page may be missing, for example under role 5 where only placeholders
            // exist, hence the null checks; the video page is paused and any running talk is
            // stopped while this screen is hidden.
            ClassVideoFragment classVideoFragment = activity.findFragmentByClass(ClassVideoFragment.class);
            if (classVideoFragment != null) {
                classVideoFragment.onMyHide();
                classVideoFragment.onMyPause();
                classVideoFragment.stopTalkIfRunning();
            }
            FreeForVIPFragment freeForVIPFragment = activity.findFragmentByClass(FreeForVIPFragment.class);
            if (freeForVIPFragment != null) {
                freeForVIPFragment.onMyHide();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onMyShow() {
        super.onMyShow();
        try {
            ClassVideoFragment classVideoFragment = activity.findFragmentByClass(ClassVideoFragment.class);
            if (classVideoFragment != null) {
                classVideoFragment.onMyShow();
                // Playback is enabled before the page resumes.
                classVideoFragment.setPlayEnabled(true);
                classVideoFragment.onMyResume();
            }
            FreeForVIPFragment freeForVIPFragment = activity.findFragmentByClass(FreeForVIPFragment.class);
            if (freeForVIPFragment != null) {
                freeForVIPFragment.onMyShow();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares exact runtime classes, so subclasses do not match, and smooth-scrolls to the first
     * match; with no match, or before initFragments has run, nothing happens.
     */
    public <T extends BaseFragment> void switchToFragment(Class<T> cls) {
        if(fragments != null) {
            for (int i = 0; i < fragments.size(); i++) {
                BaseFragment fragment = fragments.get(i);
                if (fragment.getClass() == cls) {
                    viewPager.setCurrentItem(i,true);
                    return;
                }
            }
        }
    }

    @Override
    public void logRequestError(String RequestUrl, Request request, Exception e, Object... obj) {
        // Both VIP requests give the same network error snackbar and close the loading dialog.
        if (ApiUrls.vipServiceDetailsUrl.equals(RequestUrl)) {
            ToastUtil.makeSnackbarRes(context, R.string.net_error_noexception);
            LoadingDialogManager.getInstance().dismiss();
        } else if (ApiUrls.isTheClassVipUrl.equals(RequestUrl)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbarRes(context, R.string.net_error_noexception);
        }
    }

    @Override
    public void logInfo(String RequestUrl, String msg, Object... obj) {
        // Only the service detail request shows its message; messages for the status request are
        // dropped.
        if (ApiUrls.vipServiceDetailsUrl.equals(RequestUrl)) {
            ToastUtil.makeSnackbar(context, msg);
        } else if (ApiUrls.isTheClassVipUrl.equals(RequestUrl)) {
        }
    }

    @Override
    public void logWarning(String RequestUrl, String msg, Object... obj) {
        // Successful replies arrive here, with the parsed data in obj[0], and the cast must match
        // the type VipRequest passes for each URL.
        if (ApiUrls.vipServiceDetailsUrl.equals(RequestUrl)) {
            LoadingDialogManager.getInstance().dismiss();
            List<VipServiceDetailsBean.DataBean> vipServiceDetailsInfoList = (List<VipServiceDetailsBean.DataBean>) obj[0];

            if (!CollectionUtils.isEmpty(vipServiceDetailsInfoList)) { //本班有开放增值服务
                vipServiceDetails = null;
                // Takes the first entry whose classGUID equals the current class id; if none
                // matches, the user is told the class has no online payment yet.
                for (int i = 0; i < vipServiceDetailsInfoList.size(); i++) {
                    if (UserInfoCache.getCurRoleInfo().getClassId().equals(vipServiceDetailsInfoList.get(i).getClassGUID())) {
                        vipServiceDetails = vipServiceDetailsInfoList.get(i);
                        break;
                    }
                }
                if (vipServiceDetails == null) {
                    ToastUtil.makeSnackbar(context, "本班暂未开通线上缴费功能，请联系班主任开通会员");
                    return;
                }
                Intent intent = new Intent();
                LogUtil.log("Test", "curVipServiceDetailsInfo.getMaximize()==" + vipServiceDetails.getMaximize());
                // Example: maximize "0" opens the choose screen and "1" opens the fixed-bundle buy
                // screen.
                if(vipServiceDetails.getMaximize().equals("0")){//若为选报
                    intent.setClass(context, MemberProductChooseActivity.class);
                }else if(vipServiceDetails.getMaximize().equals("1")){//若为固定组合
                    intent.setClass(context, MemberProductBuyActivity.class);
                }
                // Both screens receive the matched details under vipServiceDetailsInfo, plus
                // from=myClass and serviceType=0.
                Bundle bundle = new Bundle();
                bundle.putSerializable("vipServiceDetailsInfo", vipServiceDetails);
                intent.putExtras(bundle);
                intent.putExtra("from","myClass");
                intent.putExtra("serviceType","0");
                startActivity(intent);
            } else {
                ToastUtil.makeSnackbar(context, "本班暂未开通线上缴费功能，请联系班主任开通会员");
            }
        } else if (ApiUrls.isTheClassVipUrl.equals(RequestUrl)) {
            if(isHidden){
                return;
            }
            // The badge is decided from serviceAvailable and isVip, both "0"/"1" strings.
            IsTheClassVIPBean.DataBean dataBean = (IsTheClassVIPBean.DataBean) obj[0];
            String serviceAvailable = dataBean.getServiceAvailable();
            String isVip = dataBean.getIsVip();
            LogUtil.log("Test", "serviceAvailable===" + serviceAvailable);
            LogUtil.log("Test", "isVip===" + isVip);
            LogUtil.log("Test", "GlobalParams.getCurRoleInfo().getRoleType())===" + UserInfoCache.getCurRoleInfo().getRoleType());
            if (!"2".equals(UserInfoCache.getCurRoleInfo().getRoleType())) {//老师角色不更新VIP标志
                if ("0".equals(serviceAvailable)) {//0：本班暂未开通增值服务1：已开通
                    vipIcon.setVisibility(View.GONE);
                } else {
                    if ("0".equals(isVip)) {//是否开通VIP0：否1：是
                        // The badge is shown only when serviceAvailable is anything but "0" and
                        // isVip is "0"; isVip "1" hides it, and any other isVip value leaves it as
                        // it was.
                        vipIcon.setVisibility(View.VISIBLE);
                        vipIcon.setImageResource(R.drawable.ic_member_notopen);
                    } else if ("1".equals(isVip)) {
                        vipIcon.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped while hidden; show() sends the same request when the header comes back.
        if(!isHidden){
            RequestParams params = new RequestParams();
            params.put("classGUID", UserInfoCache.getCurRoleInfo().getClassId());
            presenter.requestClassVipStatus(params);
        }
    }

    @Override
    public void configureToolbar(Toolbar toolbar) {
        super.configureToolbar(toolbar);
        // Inflates the custom title bar into the toolbar before its views are looked up below.
        getActivity().getLayoutInflater().inflate(R.layout.toolbar_myclass_titlebar, toolbar);// 具体的toolbar
        TextView titleTv = toolbar.findViewById(androidx.media.R.id.title);
        // Role 5 gets a fixed title instead of the class name.
        if (!UserInfoCache.getCurRoleInfo().getRoleType().equals("5")) {
            titleTv.setText(UserInfoCache.getCurRoleInfo().getClassName());
        } else {
            titleTv.setText("我的班级");
        }
        toolbarExtraLayout = toolbar.findViewById(R.id.toolbarExtraLayout);
        toolbarExtraLayout.setVisibility(View.GONE);
        TextView tagTextView = toolbar.findViewById(R.id.tagTextView);
        toolbar.findViewById(R.id.backBtnIB).setVisibility(View.GONE);
    }
}
