/*
 * Wraps a HomeworkFragment for one published course. It passes the six intent extras on to the
 * fragment as arguments under the same keys, and it sets up a toolbar titled 作业 with only a back
 * button in use.
 */
package com.torrevan.joyshowcampus.view.activity.mine.publishcenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.joyshowcampus.view.fragment.myclass.homework.HomeworkFragment;

/**
 * 管理发布课程作业的页面
 */
public class PublishedCourseHomeWorkActivity extends BaseActivity {
    /**
     * EditSaledCourceActivity fills the homeworkType key with its serviceType, so this holds the
     * service type.
     */
    private String homeworkType;
    private String serviceAid;
    private String subjectName;
    private String courseName;
    private String classGuid;
    private String teacherGuid;

    @Override
    public boolean useToolbar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publishedcourse_homework);

        // The extras must be read before loadHomeworkFragment, which copies these fields into the
        // fragment's arguments.
        readIntentExtras();
        loadHomeworkFragment();
    }

    private void readIntentExtras() {
        //获取上一个Activity传递的数据
        Intent intent = getIntent();
        homeworkType = intent.getStringExtra("homeworkType");
        serviceAid = intent.getStringExtra("serviceAID");
        subjectName = intent.getStringExtra("subjectName");    //科目
        courseName = intent.getStringExtra("courseName");      //课程名称
        classGuid = intent.getStringExtra("classGUID");        //班级GUID
        teacherGuid = intent.getStringExtra("teacherGUID");    //教师GUID
    }

    /**
     * This runs on every onCreate, so each time it puts a new fragment in the container in place
     * of any fragment already there.
     */
    private void loadHomeworkFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        HomeworkFragment homeworkFragment = new HomeworkFragment();
        Bundle data = new Bundle();
        data.putString("homeworkType", homeworkType);
        data.putString("serviceAID", serviceAid);
        data.putString("subjectName", subjectName);
        data.putString("courseName", courseName);
        data.putString("classGUID", classGuid);
        data.putString("teacherGUID", teacherGuid);
        // Arguments are attached before the transaction is committed, so the fragment can read
        // them when it is created.
        homeworkFragment.setArguments(data);
        transaction.replace(R.id.container, homeworkFragment);
        transaction.commit();
    }

    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);
        getLayoutInflater().inflate(R.layout.layout_toolbar_normal_with_backbtn_and_right, toolbar);
        TextView title = toolbar.findViewById(R.id.title);
        title.setText("作业");

        RelativeLayout backBtnLayout = findViewById(R.id.toolbar_backbtnlayout);
        backBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the page with no confirmation.
                finish();
            }
        });

        RelativeLayout rightBtnLayout = toolbar.findViewById(R.id.toolbar_rightbtnlayout);
        // The right button of the shared toolbar layout is not used on this page.
        rightBtnLayout.setVisibility(View.GONE);
    }
}
