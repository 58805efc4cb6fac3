/*
 * Serves a fixed list of fragments and their titles to a ViewPager, with page titles looked up by
 * position in the titles array. The adapter reports every page as changed and saves no state.
 */
package com.torrevan.joyshowcampus.adapter.common.viewpager;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.torrevan.joyshowcampus.view.fragment.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * FragmentViewPager
 */

public class FragmentViewPagerAdapter extends FragmentStatePagerAdapter {
    public List<BaseFragment> fragments = new ArrayList<>();
    public String[] titles;

    public FragmentViewPagerAdapter(FragmentManager fm, List fragments, String[] titles) {
        super(fm);
        // Copies the given fragments into this adapter's own list, so later changes to the
        // caller's list are not seen.
        this.fragments.addAll(fragments);

        this.titles = titles;

    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are matched to fragments by index, so the array needs an entry for every
        // fragment.
        return titles[position].trim();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every page as changed, so notifyDataSetChanged rebuilds all pages
        // instead of keeping existing fragments.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public Parcelable saveState() {
        // Returning null means the adapter saves no page state of its own across recreation.
        return null;
    }
}
