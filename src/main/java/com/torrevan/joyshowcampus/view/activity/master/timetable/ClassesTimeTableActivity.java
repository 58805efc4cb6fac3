/*
 * Shows one class's timetable: onCreate passes the classGUID extra to a new TimeTableFragment and
 * places it in the container. clearToolbar separately reads the className extra for the title,
 * wires the back area to close the screen and hides the right button.
 */
package com.torrevan.joyshowcampus.view.activity.master.timetable;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.joyshowcampus.view.fragment.myclass.timetable.TimeTableFragment;

/**
 * 校长查看某个班级的课程表: the class's TimeTableFragment under a toolbar titled with the class
 * name (extras "classGUID" and "className").
 */
public class ClassesTimeTableActivity extends BaseActivity {

    @Override
    public boolean useToolbar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classes_time_table);

        TimeTableFragment timeTableFragment = new TimeTableFragment();
        Bundle data = new Bundle();
        // Only the GUID reaches the fragment; if the Intent lacks the extra, getStringExtra gives
        // null and the fragment gets a null argument.
        data.putString("classGUID", getIntent().getStringExtra("classGUID"));
        timeTableFragment.setArguments(data);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace swaps out any fragment already in the container, so running onCreate again after
        // recreation still leaves a single timetable.
        transaction.replace(R.id.container, timeTableFragment);
        transaction.commit();
    }

    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);
        getLayoutInflater().inflate(R.layout.layout_toolbar_normal_with_backbtn_and_right, toolbar);
        ((TextView) toolbar.findViewById(R.id.title)).setText(getIntent().getStringExtra("className"));
        RelativeLayout backBtnLayout = findViewById(R.id.toolbar_backbtnlayout);
        backBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // GONE leaves no gap and no tap target where the right button would be.
        toolbar.findViewById(R.id.toolbar_rightbtnlayout).setVisibility(View.GONE);
    }
}
