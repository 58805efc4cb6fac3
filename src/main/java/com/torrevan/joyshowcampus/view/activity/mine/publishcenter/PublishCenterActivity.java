/*
 * Hosts the publish center as two pager tabs, one for publishing new products and one for products
 * already published. The tab strip, the help button and the back button all live in the toolbar.
 * The pager, its adapter and the tabs are built in clearToolbar, not in onCreate, so viewPager
 * stays null until that runs. The toolbar back button and the system back key both go through
 * onBackPressed, which may ask for confirmation before finishing.
 */
package com.torrevan.joyshowcampus.view.activity.mine.publishcenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.joyshowcampus.view.activity.common.webview.WebViewActivity;
import com.torrevan.joyshowcampus.view.fragment.base.BaseFragment;
import com.torrevan.joyshowcampus.view.fragment.mine.publishcenter.PublishProductFragment;
import com.torrevan.joyshowcampus.view.fragment.mine.publishcenter.PublishedProductFragment;
import com.torrevan.joyshowcampus.view.fragment.mine.publishcenter.exam.PublishExamsFragment;
import com.torrevan.joyshowcampus.view.fragment.mine.publishcenter.finetalk.PublishFineTalkFragment;
import com.torrevan.joyshowcampus.view.fragment.mine.publishcenter.onlinecourse.PublishOnlineCourseFragment;
import com.torrevan.joyshowcampus.view.widget.indicator.ZTabLayout;
import com.torrevan.library.dialog.AlertDialogHelper;
import com.torrevan.library.helper.ScreenUtils;

import java.util.ArrayList;

/**
 * 发布中心
 */
public class PublishCenterActivity extends BaseActivity {
    private ZTabLayout tabLayout;
    /**
     * This list and tabTitles are read by the same position in the adapter, so they must keep the
     * same length, two here.
     */
    private ArrayList<BaseFragment> fragments = new ArrayList<BaseFragment>(2);
    private String[] tabTitles = {"我要发布", "已发布"};
    /**
     * Public so code outside this class can reach the pager. onBackPressed reads its current item.
     */
    public ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_publish);
    }

    @Override
    public boolean useToolbar() {
        return true;
    }

    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);

        // The pager must have its adapter before setupWithViewPager, so the tabs can be built from
        // its page titles.
        setupViewPager();
        getLayoutInflater().inflate(R.layout.layout_toolbar_tab_with_backbtn_and_right, toolbar);
        tabLayout = toolbar.findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
        TextView title = toolbar.findViewById(R.id.toolbar_rightbtntxt);
        title.setText("帮助");
        Drawable drawable = getResources().getDrawable(R.drawable.package_help);
        // setCompoundDrawables draws a drawable only within its bounds, so the icon is sized here
        // to 15dp square.
        drawable.setBounds(0, 0, ScreenUtils.dp2px(this, 15.0F), ScreenUtils.dp2px(this, 15.0F));
        title.setCompoundDrawables(drawable, null, null, null);

        toolbar.findViewById(R.id.toolbar_rightbtnlayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebViewActivity.class);
                // The help button opens the web page at ApiUrls.intro0Url in WebViewActivity, with
                // a fixed title.
                intent.putExtra("URL", ApiUrls.intro0Url);
                intent.putExtra("TITLE", "发布优质课程");
                startActivity(intent);
            }
        });

        toolbar.findViewById(R.id.toolbar_backbtnlayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar back button goes through onBackPressed, so it gets the same change
                // check as the system back key.
                onBackPressed();
            }
        });
    }

    private void setupViewPager() {
        // Fragments are appended, so this must run once per activity. A second call would leave
        // four fragments against two titles.
        fragments.add(new PublishProductFragment());
        fragments.add(new PublishedProductFragment());
        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new PublishCenterActivity.PublishPagerAdapter(getSupportFragmentManager()));
    }

    @Override
    public void onBackPressed() {
        // Confirmation is asked only on the first tab, and only when one of the three publish
        // fragments is found and has a field changed since it loaded. A fragment that is not
        // found counts as unchanged.
        if (viewPager.getCurrentItem() == 0) {
            PublishOnlineCourseFragment onlineCourseFragment = (PublishOnlineCourseFragment) findFragmentByClass(PublishOnlineCourseFragment.class);
            PublishFineTalkFragment fineTalkFragment = (PublishFineTalkFragment) findFragmentByClass(PublishFineTalkFragment.class);
            PublishExamsFragment examsFragment = (PublishExamsFragment) findFragmentByClass(PublishExamsFragment.class);

            // && binds tighter than ||, so each fragment is checked for null before its
            // loadingHelper is used.
            if (onlineCourseFragment != null && onlineCourseFragment.loadingHelper.hasChanged()
                    || fineTalkFragment != null && fineTalkFragment.loadingHelper.hasChanged()
                    || examsFragment != null && examsFragment.loadingHelper.hasChanged()) {
                AlertDialogHelper.AlertDialogBuilder builder = new AlertDialogHelper.AlertDialogBuilder(((Activity) context));
                builder.setMessage(context.getString(R.string.dialog_is_sure_back_msg));
                builder.setPositiveButton(context.getString(R.string.dialog_is_sure_back_positive_btn), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                // The negative button has no listener, so choosing it does not finish the
                // activity.
                builder.setNegativeButton(context.getString(R.string.dialog_is_sure_back_negative_btn), null);
                builder.show();
            } else {
                finish();
            }
        } else {
            // The published tab has nothing to lose, so leaving it finishes at once.
            finish();
        }
    }

    /**
     * Pages and titles come from the activity's fragments list and tabTitles by the same position.
     */
    private class PublishPagerAdapter extends FragmentPagerAdapter {
        public PublishPagerAdapter(FragmentManager fm) {
            super(fm);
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
        public Parcelable saveState() {
            // Returning null means the adapter saves no state of its own with the pager.
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }
}
