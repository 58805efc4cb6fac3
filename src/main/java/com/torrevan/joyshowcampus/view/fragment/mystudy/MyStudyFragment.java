/*
 * Shows the user's study area as two swipeable tabs, collected courses and studied (bought)
 * courses, each a child fragment in a ViewPager linked to a tab strip. onCreate builds the page
 * list and wires the pager, and configureToolbar fills the host toolbar with a fixed title while
 * hiding its back and right-hand action areas.
 */
package com.torrevan.joyshowcampus.view.fragment.mystudy;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.media.R;
import androidx.viewpager.widget.ViewPager;

import com.torrevan.joyshowcampus.adapter.common.viewpager.FragmentViewPagerAdapter;
import com.torrevan.joyshowcampus.view.fragment.base.BaseFragment;
import com.torrevan.joyshowcampus.view.fragment.mystudy.bought.MyBoughtFragment;
import com.torrevan.joyshowcampus.view.fragment.mystudy.collected.MyCollectedFragment;
import com.torrevan.joyshowcampus.view.widget.indicator.ZTabLayout;

import java.util.ArrayList;

/**
 * 我的学习
 */

public class MyStudyFragment extends BaseFragment {

    /**
     * Page order must match titles: index 0 is the collected page, index 1 the bought page.
     */
    private ArrayList<BaseFragment> fragments = new ArrayList<>(3);
    private ViewPager viewPager;
    private ZTabLayout tabLayout;

    public RelativeLayout toolbarActionLayout;
    /**
     * Tab labels, padded with full-width spaces; each label pairs with the page at the same index
     * in fragments.
     */
    private String[] titles = {"　已收藏　", "　已学习　"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutResource(com.torrevan.joyshowcampus.R.layout.fragment_my_study);
        fragments.add(new MyCollectedFragment());
        fragments.add(new MyBoughtFragment());
        initViews();
    }

    private void initViews() {
        tabLayout = (ZTabLayout) getViewById(com.torrevan.joyshowcampus.R.id.tab_layout);
        viewPager = (ViewPager) getViewById(com.torrevan.joyshowcampus.R.id.view_pager);
        // The child fragment manager owns the pages, since they are nested inside this fragment.
        viewPager.setAdapter(new FragmentViewPagerAdapter(getChildFragmentManager(), fragments, titles));
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void configureToolbar(Toolbar toolbar) {
        super.configureToolbar(toolbar);
        // Inflates the shared toolbar content into the toolbar itself, so the lookups below find
        // its views there.
        getActivity().getLayoutInflater().inflate(com.torrevan.joyshowcampus.R.layout.toolbar_common_content, toolbar);
        TextView titleView = toolbar.findViewById(R.id.title);
        titleView.setText("我的学习");

        toolbarActionLayout = toolbar.findViewById(com.torrevan.joyshowcampus.R.id.toolbar_right_layout);
        // The right-hand action area and the back area are both hidden, leaving only the title.
        toolbarActionLayout.setVisibility(View.GONE);
        TextView titleOperation = toolbar.findViewById(com.torrevan.joyshowcampus.R.id.title_operation);

        View backIv = toolbar.findViewById(com.torrevan.joyshowcampus.R.id.toolbar_back_layout);
        backIv.setVisibility(View.GONE);
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }
}
