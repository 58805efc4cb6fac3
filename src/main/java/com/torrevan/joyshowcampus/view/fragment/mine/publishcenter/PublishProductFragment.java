/*
 * Hosts three publish forms (online course, fine talk, exam) in one container and switches between
 * them with radio tabs. All three are added once and toggled with hide/show, so each keeps its
 * state while hidden. Their class names serve as tags, so a restored instance finds the existing
 * children instead of adding duplicates.
 */
package com.torrevan.joyshowcampus.view.fragment.mine.publishcenter;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.view.fragment.base.BaseFragment;
import com.torrevan.joyshowcampus.view.fragment.mine.publishcenter.exam.PublishExamsFragment;
import com.torrevan.joyshowcampus.view.fragment.mine.publishcenter.finetalk.PublishFineTalkFragment;
import com.torrevan.joyshowcampus.view.fragment.mine.publishcenter.onlinecourse.PublishOnlineCourseFragment;
import com.torrevan.library.helper.Logger;

/**
 * 功能描述:这是发布产品页
 */

public class PublishProductFragment extends BaseFragment implements View.OnClickListener {
    private RadioButton onlineCourseTab;
    private RadioButton fineTalkTab;
    private RadioButton examTab;
    private BasePublishFragment onlineCourseFragment;
    private BasePublishFragment fineTalkFragment;
    private BasePublishFragment examFragment;
    private FragmentManager fragmentManager;
    /**
     * Holds the latest transaction; a committed transaction can't be reused, so each switch begins
     * a new one.
     */
    private FragmentTransaction fragmentTransaction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutResource(R.layout.fragment_product_publish);
        initTabs(savedInstanceState);
    }

    @Override
    public void onMyPause() {
        super.onMyPause();
        Logger.debug(simpleName, "onMyPause");
    }

    @Override
    public void onMyResume() {
        super.onMyResume();
        // Forwards a resume call to the online-course child whatever tab is visible.
        onlineCourseFragment.onResume();
        Logger.debug(simpleName, "onMyResume");
    }

    private void initTabs(Bundle savedInstanceState) {
        /* 切换标题按钮 */
        RadioGroup tabGroup = (RadioGroup) getViewById(R.id.rg_nav);
        // Tab ids map by position: rb_commonquestion to online course, rb_mysubscribe to fine
        // talk, rb_mypublish to exam.
        onlineCourseTab = (RadioButton) getViewById(R.id.rb_commonquestion);
        fineTalkTab = (RadioButton) getViewById(R.id.rb_mysubscribe);
        examTab = (RadioButton) getViewById(R.id.rb_mypublish);
        onlineCourseTab.setOnClickListener(this);
        fineTalkTab.setOnClickListener(this);
        examTab.setOnClickListener(this);
        /* 设置默认导航 */
        onlineCourseTab.setChecked(true);

        fragmentManager = getChildFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // Fresh creation adds all three children to the same container; which one shows is decided
        // only by hide/show.
        if (savedInstanceState == null) {
            /* 实例化三个fragment */
            onlineCourseFragment = new PublishOnlineCourseFragment();
            fineTalkFragment = new PublishFineTalkFragment();
            examFragment = new PublishExamsFragment();
            fragmentTransaction.add(R.id.fl_publish, onlineCourseFragment, onlineCourseFragment.getClass().getName());
            fragmentTransaction.add(R.id.fl_publish, fineTalkFragment, fineTalkFragment.getClass().getName());
            fragmentTransaction.add(R.id.fl_publish, examFragment, examFragment.getClass().getName());
        } else {
            // 从保存状态恢复时重新获取已添加的fragment
            onlineCourseFragment = (PublishOnlineCourseFragment) getChildFragmentManager().findFragmentByTag(PublishOnlineCourseFragment.class.getName());
            fineTalkFragment = (PublishFineTalkFragment) getChildFragmentManager().findFragmentByTag(PublishFineTalkFragment.class.getName());
            examFragment = (PublishExamsFragment) getChildFragmentManager().findFragmentByTag(PublishExamsFragment.class.getName());
        }
        // On first creation, hides all three, then shows the online course tab, matching the tab
        // checked by default above. On restore, each fragment keeps its saved visibility.
        if (savedInstanceState == null) {
            hideAllFragments(fragmentTransaction);
            fragmentTransaction.show(onlineCourseFragment);
        }
        // One commit applies the adds and the visibility changes together.
        fragmentTransaction.commit();
    }

    /**
     * Null checks let this run after a restore where a child wasn't found.
     */
    private void hideAllFragments(FragmentTransaction fragmentTransaction) {
        if (onlineCourseFragment != null) {
            fragmentTransaction.hide(onlineCourseFragment);
        }
        if (fineTalkFragment != null) {
            fragmentTransaction.hide(fineTalkFragment);
        }
        if (examFragment != null) {
            fragmentTransaction.hide(examFragment);
        }
    }

    @Override
    public void onClick(View view) {
        fragmentManager = getChildFragmentManager();
        // Starts a fresh transaction for each click, since the one from initTabs was already
        // committed.
        fragmentTransaction = fragmentManager.beginTransaction();
        switch (view.getId()) {
            case R.id.rb_commonquestion:
                hideAllFragments(fragmentTransaction);
                // Only the online-course tab forwards a resume before being shown; the other two
                // are just made visible.
                onlineCourseFragment.onResume();
                fragmentTransaction.show(onlineCourseFragment);
                fragmentTransaction.commit();
                break;
            case R.id.rb_mysubscribe:
                hideAllFragments(fragmentTransaction);
                fragmentTransaction.show(fineTalkFragment);
                fragmentTransaction.commit();
                break;
            case R.id.rb_mypublish:
                hideAllFragments(fragmentTransaction);
                fragmentTransaction.show(examFragment);
                fragmentTransaction.commit();
                break;
            default:
                break;
        }
    }
}
