/*
 * Hosts three tabs of identity-verification lists (pending, approved and rejected) in a ViewPager
 * linked to a ZTabLayout. onCreate fills fragments7 with one fragment per tab before initTabs sets
 * the adapter, because the adapter reads the list's size and items. tabTitles is indexed by the
 * same position, so both must keep the same order and length. The toolbar's right button shows
 * only a settings icon and opens the verification settings screen.
 */
package com.torrevan.joyshowcampus.view.activity.myclass.manage.rolecheck;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.joyshowcampus.view.fragment.base.BaseFragment;
import com.torrevan.joyshowcampus.view.fragment.myclass.manage.rolecheck.ClassAcceptedIDVerificationFragment;
import com.torrevan.joyshowcampus.view.fragment.myclass.manage.rolecheck.ClassIDVerificationsFragment;
import com.torrevan.joyshowcampus.view.fragment.myclass.manage.rolecheck.ClassRejectedIDVerificationsFragment;
import com.torrevan.joyshowcampus.view.widget.indicator.ZTabLayout;
import com.torrevan.library.helper.ScreenUtils;

import java.util.ArrayList;

public class IDVerificationActivity extends BaseActivity {

    private ZTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Fragments created once in onCreate; the adapter returns the same instance for a position
     * each time it is asked.
     */
    private ArrayList<BaseFragment> fragments7 = new ArrayList<>(3);
    /**
     * Titles are padded with full-width spaces on both sides and must line up with the fragment
     * order in fragments7.
     */
    private String[] tabTitles = {"　待审核　", "　审核通过　", "　审核不通过　"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pending_review);

        fragments7.add(new ClassIDVerificationsFragment());
        fragments7.add(new ClassAcceptedIDVerificationFragment());
        fragments7.add(new ClassRejectedIDVerificationsFragment());

        initTabs();
    }

    private void initTabs() {
        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new TitlePagerAdapter(getSupportFragmentManager()));
        // The adapter is attached first, so the tab layout can take its tabs and their titles from
        // getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean useToolbar() {
        return true;
    }

    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);
        getLayoutInflater().inflate(R.layout.toolbar_layout, toolbar);
        ((TextView) toolbar.findViewById(androidx.media.R.id.title)).setText("身份审核");
        final TextView rightBtnTitle = toolbar.findViewById(R.id.right_btn_title);
        // The text is cleared, so only the settings icon at its end shows, with 5 dp of padding
        // converted to pixels.
        rightBtnTitle.setText("");
        rightBtnTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(IDVerificationActivity.this, IDVerificationSettingActivity.class));
            }
        });

        RelativeLayout rightBtn = toolbar.findViewById(R.id.right_btn);
        Drawable drawable = getResources().getDrawable(R.drawable.setting_icon);
        rightBtnTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        rightBtnTitle.setCompoundDrawablePadding(ScreenUtils.dp2px(context, 5));
        RelativeLayout backBtn = toolbar.findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Maps each pager position to the fragment and title at the same index.
     */
    private class TitlePagerAdapter extends FragmentPagerAdapter {
        public TitlePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments7.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments7.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }
}
