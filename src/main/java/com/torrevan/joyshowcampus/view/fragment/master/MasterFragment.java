/*
 * Home screen: a toolbar showing the school name and three tabbed pages in a view pager, namely
 * campus video, timetable and school charges. onCreate loads the layout, finds the tab layout and
 * pager, then fills the pager and links the tabs to it. The tab titles and the page fragments must
 * stay in the same order.
 */
package com.torrevan.joyshowcampus.view.fragment.master;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.adapter.common.viewpager.FragmentViewPagerAdapter;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.view.fragment.base.BaseFragment;
import com.torrevan.joyshowcampus.view.fragment.master.campusvideo.CampusVideoFragment;
import com.torrevan.joyshowcampus.view.fragment.master.plateformvip.SchoolChargeFragment;
import com.torrevan.joyshowcampus.view.fragment.master.timetable.ClassesTimeTableFragment;
import com.torrevan.joyshowcampus.view.widget.indicator.ZTabLayout;
import com.torrevan.library.helper.AppContext;
import com.torrevan.library.widget.ScrollCanControlViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页界面
 */
public class MasterFragment extends BaseFragment {
    //标签名
    private static String[] tabTitles = new String[]{
            AppContext.getContext().getString(R.string.title_campus_video),
            AppContext.getContext().getString(R.string.title_schedule),
            AppContext.getContext().getString(R.string.title_charge)
    };
    private ZTabLayout tabLayout;//选项卡
    private ScrollCanControlViewPager viewPager;//页面显示框

    /**
     * Returning true makes BaseFragment provide a toolbar, which is then set up in
     * configureToolbar.
     */
    @Override
    protected boolean hasToolbar(){
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutResource(R.layout.fragment_master_home);
        //初始化控件
        initViews();
        //设置ViewPager
        setupViewPager();
    }

    @Override
    public void configureToolbar(Toolbar toolbar) {
        super.configureToolbar(toolbar);
        // The title layout is inflated straight into the toolbar before its views are looked up.
        getActivity().getLayoutInflater().inflate(R.layout.title_school_name, toolbar);
        TextView textViewTitle = toolbar.findViewById(androidx.media.R.id.title);
        // The school name is read from the current role when the toolbar is set up.
        textViewTitle.setText(UserInfoCache.getCurRoleInfo().getSchoolName());
        // Both buttons come from the inflated toolbar layout and are hidden on this screen.
        toolbar.findViewById(R.id.btn_product).setVisibility(View.GONE);//屏蔽添加产品按钮
        toolbar.findViewById(R.id.btn_chat).setVisibility(View.GONE);//屏蔽客服按钮

    }

    private void setupViewPager() {
        //添加ViewPager
        List<BaseFragment> fragments = new ArrayList<>(tabTitles.length);
        fragments.add(new CampusVideoFragment());//校园视频
        fragments.add(new ClassesTimeTableFragment());//课表
        fragments.add(new SchoolChargeFragment());//学校收费
        FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(
                getChildFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(0);
        //设置默认显示页
        viewPager.setCurrentItem(0);
        //关联ViewPager和TabLayout
        tabLayout.setupWithViewPager(viewPager);
    }

    private void initViews() {
        tabLayout = getViewById(R.id.tab_layout);//选项卡
        viewPager = getViewById(R.id.view_pager);//ViewPager
    }

}
