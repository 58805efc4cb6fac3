/*
 * Shows a course's details screen as three tabs: course video, homework and teaching material.
 * onCreate first reads the course identifiers from the launching intent, or from the saved state
 * after recreation. It then builds the three fragments from those identifiers and binds them, with
 * their titles, to a view pager. The pager's tab strip is inflated into the toolbar. Orientation
 * changes switch between a portrait layout and a fullscreen landscape layout, and the back key in
 * landscape shrinks the video instead of closing the screen.
 */
package com.torrevan.joyshowcampus.view.activity.cloudclass.coursedetails;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.adapter.common.viewpager.FragmentViewPagerAdapter;
import com.torrevan.joyshowcampus.view.fragment.base.BaseFragment;
import com.torrevan.joyshowcampus.view.fragment.cloudclass.coursedetails.CloudClassTeachingMaterialFragment;
import com.torrevan.joyshowcampus.view.fragment.cloudclass.coursedetails.CourseVideoFragment;
import com.torrevan.joyshowcampus.view.fragment.myclass.homework.HomeworkFragment;
import com.torrevan.joyshowcampus.view.widget.indicator.ZTabLayout;
import com.torrevan.library.widget.ScrollCanControlViewPager;

import java.util.ArrayList;

public class VideoCourseDetailsActivity extends CourseDetailsBaseActivity implements View.OnClickListener {

    private ZTabLayout tabLayout;
    /**
     * Both title arrays hold the same three titles, in the order setupFragments adds fragments to
     * fragments3, so each title labels the page at its index.
     */
    private String[] tabTitlesTypeOne = {"课程视频", "作业", "教学资料"};
    private String[] tabTitlesTypeOther = {"课程视频", "作业", "教学资料"};
    /**
     * Holds the pages in tab order: index 0 video, 1 homework, 2 teaching material.
     */
    private ArrayList<BaseFragment> fragments3 = new ArrayList<>();

    public ScrollCanControlViewPager viewPager;
    private RelativeLayout bottomLayout;
    private String[] tabTitles;
    /**
     * Only onConfigurationChanged sets this; it starts false, so onKeyDown treats the screen as
     * portrait until a landscape change arrives.
     */
    private boolean isLandscape;

    @Override
    public boolean useToolbar() {
        return true;
    }

    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);
        // Inflates the tab layout into the toolbar itself, so tabLayout must be found here;
        // initViews later dereferences it.
        getLayoutInflater().inflate(R.layout.item_tablayout, toolbar);

        tabLayout = toolbar.findViewById(R.id.tab_layout);
        // INVISIBLE rather than GONE keeps the right image's space, so the toolbar layout does not
        // shift.
        toolbar.findViewById(R.id.right_img).setVisibility(View.INVISIBLE);

        toolbar.findViewById(R.id.left_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Dereferences viewPager and bottomLayout, so it relies on initViews having run in onCreate.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getResources().getConfiguration();
        int ori = newConfig.orientation;

        if (ori == Configuration.ORIENTATION_PORTRAIT) {
            viewPager.setIsCanScroll(true);
            bottomLayout.setVisibility(View.VISIBLE);
            getToolbarDelegate().showToolbar();
            isLandscape = false;

        } else if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape turns off swiping between tabs, hides the toolbar and drops the bottom bar
            // from layout; portrait restores all three.
            viewPager.setIsCanScroll(false);
            getToolbarDelegate().hideToolbar();
            bottomLayout.setVisibility(View.GONE);
            isLandscape = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // loadCourseInfo must run before setupFragments, because setupFragments calls equals on
        // courseType and would throw NullPointerException if it were still null.
        clearSavedFragments(savedInstanceState);
        loadCourseInfo(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_course_details);
        setupFragments();
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Key code 4 is the back key; returning true consumes it, so in landscape the activity is
        // not finished and only the video leaves fullscreen.
        if (isLandscape && keyCode == 4) {
            //全屏播放时,按下返回键,这是当前页面否则是整个activity结束
            CourseVideoFragment courseVideoFragment = findFragmentByClass(CourseVideoFragment.class);
            if (courseVideoFragment != null) {
                courseVideoFragment.getVideoPlayer().switchToSmallScreen();
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Intent extras are read first, then replaced wholesale when a saved state exists; a key
     * missing from the bundle yields null. onSaveInstanceState writes all seven keys, so after
     * recreation the values match the ones saved.
     */
    private void loadCourseInfo(Bundle savedInstanceState) {
        Intent intent = getIntent();
        serviceAID = intent.getStringExtra("serviceAID");
        teacherGUID = intent.getStringExtra("teacherGUID");
        courseType = intent.getStringExtra("courseType");
        cloudUserName = intent.getStringExtra("cloudUserName");
        courseName = intent.getStringExtra("courseName");
        subjectName = intent.getStringExtra("subjectName");
        classGUID = intent.getStringExtra("classGUID");

        if (savedInstanceState != null) {
            serviceAID = savedInstanceState.getString("serviceAID");
            teacherGUID = savedInstanceState.getString("teacherGUID");
            courseType = savedInstanceState.getString("courseType");
            cloudUserName = savedInstanceState.getString("cloudUserName");
            courseName = savedInstanceState.getString("courseName");
            subjectName = savedInstanceState.getString("subjectName");
            classGUID = savedInstanceState.getString("classGUID");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("serviceAID", serviceAID);
        outState.putString("teacherGUID", teacherGUID);
        outState.putString("courseType", courseType);
        outState.putString("cloudUserName", cloudUserName);
        outState.putString("courseName", courseName);
        outState.putString("subjectName", subjectName);
        outState.putString("classGUID", classGUID);
    }

    private void setupFragments() {
        // A courseType of "1" gives the homework tab subject, course name and class GUID as well,
        // and the material tab serviceType "1" plus course name. Any other value, e.g. "3", takes
        // the else branch: homeworkType "3", only teacher GUID and service AID, and serviceType
        // "2".
        if (courseType.equals("1")) {
            CourseVideoFragment courseVideoFragment = new CourseVideoFragment();
            courseVideoFragment.setServiceAid(serviceAID);
            courseVideoFragment.setTeacherGuid(teacherGUID);
            courseVideoFragment.setCourseType(courseType);
            fragments3.add(courseVideoFragment);

            HomeworkFragment homeworkFragment = new HomeworkFragment();
            Bundle bundle1 = new Bundle();
            bundle1.putString("homeworkType", courseType);
            bundle1.putString("serviceAID", serviceAID);
            bundle1.putString("subjectName", subjectName);
            bundle1.putString("courseName", courseName);
            bundle1.putString("classGUID", classGUID);
            bundle1.putString("teacherGUID", teacherGUID);
            homeworkFragment.setArguments(bundle1);
            fragments3.add(homeworkFragment);

            CloudClassTeachingMaterialFragment teachingMaterialFragment = new CloudClassTeachingMaterialFragment();
            Bundle bundle = new Bundle();
            bundle.putString("serviceAID", serviceAID);
            bundle.putString("serviceType", "1");
            bundle.putString("teacherGUID", teacherGUID);
            bundle.putString("courseName", courseName);
            teachingMaterialFragment.setArguments(bundle);
            fragments3.add(teachingMaterialFragment);

            // Assigned in both branches, so tabTitles is never null when initViews builds the
            // adapter.
            tabTitles = tabTitlesTypeOne;
        } else {
            CourseVideoFragment courseVideoFragment = new CourseVideoFragment();
            courseVideoFragment.setServiceAid(serviceAID);
            courseVideoFragment.setTeacherGuid(teacherGUID);
            courseVideoFragment.setCourseType(courseType);
            fragments3.add(courseVideoFragment);

            HomeworkFragment homeworkFragment = new HomeworkFragment();
            Bundle bundle1 = new Bundle();
            bundle1.putString("homeworkType", courseType);
            bundle1.putString("teacherGUID", teacherGUID);
            bundle1.putString("serviceAID", serviceAID);
            homeworkFragment.setArguments(bundle1);
            fragments3.add(homeworkFragment);

            CloudClassTeachingMaterialFragment teachingMaterialFragment = new CloudClassTeachingMaterialFragment();
            Bundle bundle = new Bundle();
            bundle.putString("serviceAID", serviceAID);
            bundle.putString("serviceType", "2");
            bundle.putString("teacherGUID", teacherGUID);
            teachingMaterialFragment.setArguments(bundle);
            fragments3.add(teachingMaterialFragment);

            tabTitles = tabTitlesTypeOther;

        }
    }

    private void initViews() {
        collectButton = findViewById(R.id.textViewCollect);
        shareButton = findViewById(R.id.textViewShare);
        buyButton = findViewById(R.id.textViewBuy);
        shareButton.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        viewPager = findViewById(R.id.view_pager);
        // The adapter receives fragments3 and tabTitles as parallel arrays, so they must stay the
        // same length and order.
        FragmentViewPagerAdapter FragmentViewPagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragments3, tabTitles);
        viewPager.setAdapter(FragmentViewPagerAdapter);
        // With three pages, a limit of 2 keeps both other pages within range of any selected page,
        // so all three fragments stay alive while the user switches tabs.
        viewPager.setOffscreenPageLimit(2);
        // Links tab selection and pager position in both directions; tabLayout comes from
        // clearToolbar and would be null if the toolbar had not been set up first.
        tabLayout.setupWithViewPager(viewPager);

        // Assigned last; onConfigurationChanged depends on it being non-null.
        bottomLayout = findViewById(R.id.bottom_layout);
    }
}
