/*
 * Past exam paper detail screen built on CourseDetailsBaseActivity. It reads the course identity
 * from the launching intent or the saved state and builds four tab fragments for introduction,
 * outline, evaluation and Q&A. A custom toolbar layout supplies the tab strip, and initViews binds
 * that strip to the ViewPager. It also hooks the shared bottom buttons to the base click handling.
 * The course fields are set before super.onCreate, so the base class has serviceAID and courseType
 * when onResume loads the status.
 */
package com.torrevan.joyshowcampus.view.activity.cloudclass.coursedetails;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.view.fragment.base.BaseFragment;
import com.torrevan.joyshowcampus.view.fragment.cloudclass.coursedetails.answerquestion.AnswerQuestionsFragment;
import com.torrevan.joyshowcampus.view.fragment.cloudclass.coursedetails.evaluate.CourseEvaluateFragment;
import com.torrevan.joyshowcampus.view.fragment.cloudclass.coursedetails.introduce.CourseIntroduceFragment;
import com.torrevan.joyshowcampus.view.fragment.cloudclass.coursedetails.outline.ExamOutLineFragment;
import com.torrevan.joyshowcampus.view.widget.indicator.ZTabLayout;

import java.util.ArrayList;

/**
 * 过往试卷详情界面
 */
public class ExamCourseDetailsActivity extends CourseDetailsBaseActivity implements View.OnClickListener {

    public ViewPager viewPager;
    private ZTabLayout tabLayout;
    private CourseIntroduceFragment introduceFragment;
    private ArrayList<BaseFragment> fragments2 = new ArrayList<>(3);
    /**
     * Indexed by page position, so its order must match the order in which setupFragments adds
     * fragments.
     */
    private String[] titles = new String[]{"简介", "大纲", "评价", "答疑"};

    /**
     * Reads the intent first, then overwrites the four fields with the saved bundle's values on
     * recreation.
     */
    private void readCourseArguments(Bundle savedInstanceState){
        Intent intent = this.getIntent();
        serviceAID = intent.getStringExtra("serviceAID");
        teacherGUID = intent.getStringExtra("teacherGUID");
        cloudUserName = intent.getStringExtra("cloudUserName");
        courseType = intent.getStringExtra("courseType");
        if(savedInstanceState != null){
            serviceAID = savedInstanceState.getString("serviceAID");
            teacherGUID = savedInstanceState.getString("teacherGUID");
            courseType = savedInstanceState.getString("courseType");
            cloudUserName = savedInstanceState.getString("cloudUserName");
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void setupFragments() {

        //课程详情简介
        introduceFragment = new CourseIntroduceFragment();
        Bundle args = new Bundle();
        // The introduction gets a fixed type "3", while the Q&A fragment below gets courseType as
        // read from the intent.
        args.putString("courseType", "3");
        args.putString("serviceAID", serviceAID);
        args.putString("teacherGUID", teacherGUID);
        introduceFragment.setArguments(args);

        //课程评价
        CourseEvaluateFragment evaluateFragment = new CourseEvaluateFragment();
        evaluateFragment.setServiceAid(serviceAID);
        // Parses to 3, the same past-paper type the introduction receives as "3".
        evaluateFragment.setServiceSource(Integer.parseInt("3"));


        //课程大纲
        Fragment courseOutlineFragment_examPaper = new ExamOutLineFragment();
        Bundle examBundle = new Bundle();
        examBundle.putString("serviceAID", serviceAID);
        courseOutlineFragment_examPaper.setArguments(examBundle);

        //答疑回答
        Fragment answerQuestionFragment = new AnswerQuestionsFragment();
        Bundle answerArgs = new Bundle();
        answerArgs.putString("serviceAID",serviceAID);
        answerArgs.putString("courseType", courseType);
        answerQuestionFragment.setArguments(answerArgs);

        // The add order sets the tab order, matching titles. The raw casts let the outline and Q&A
        // fragments, typed as Fragment, go into the BaseFragment list.
        fragments2.add(introduceFragment);
        ((ArrayList) fragments2).add(courseOutlineFragment_examPaper);
        fragments2.add(evaluateFragment);
        ((ArrayList) fragments2).add(answerQuestionFragment);

    }

    //初始化界面
    private void initViews() {
        viewPager = findViewById(R.id.vp_content);
        viewPager.setAdapter(new CoursePagerAdapter(getSupportFragmentManager()));
        // Keeps two pages on each side of the current one alive. From the first tab, only the Q&A
        // page falls outside that range.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);

        collectButton = findViewById(R.id.textViewCollect);
        shareButton = findViewById(R.id.textViewShare);
        buyButton = findViewById(R.id.textViewBuy);
        // The base class's onClick handles all three button ids.
        buyButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        collectButton.setOnClickListener(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        clearSavedFragments(savedInstanceState);
        //读取上个界面传递的课程信息
        readCourseArguments(savedInstanceState);
        // The base creates its presenter here, after the course fields are already set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_details);
        // setupFragments must run before initViews, because the pager adapter reads fragments2 as
        // soon as it is attached.
        setupFragments();
        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys match those read back in readCourseArguments.
        outState.putString("serviceAID", serviceAID);
        outState.putString("teacherGUID", teacherGUID);
        outState.putString("courseType", courseType);
        outState.putString("cloudUserName", cloudUserName);
    }

    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);
        //自定义toolbar布局
        getLayoutInflater().inflate(R.layout.course_toolbar_evaluate, toolbar);

        // The tab strip comes from the inflated toolbar layout. initViews depends on this field
        // being set.
        this.tabLayout = toolbar.findViewById(R.id.tabLayoutMain);
        toolbar.findViewById(R.id.imageViewRight).setVisibility(View.INVISIBLE);
        toolbar.findViewById(R.id.imageViewLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean useToolbar() {
        return true;
    }

    /**
     * Serves the same fragments2 instances by position, with page titles taken from titles.
     */
    private class CoursePagerAdapter extends FragmentPagerAdapter {
        public CoursePagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public int getCount() {
            return fragments2.size();
        }
        @Override
        public Fragment getItem(int position) {
            return fragments2.get(position);
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
