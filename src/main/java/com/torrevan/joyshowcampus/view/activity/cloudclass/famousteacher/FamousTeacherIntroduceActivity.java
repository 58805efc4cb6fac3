/*
 * Shows one teacher's introduction inside a screen with a toolbar. onCreate sets a generic
 * container layout and swaps a TeacherIntroduceFragment into it, passing on the launching intent's
 * teacherGUID extra as the fragment's argument. The toolbar gets a fixed title, a back control
 * that closes the activity through onClick, and a hidden right-hand control.
 */
package com.torrevan.joyshowcampus.view.activity.cloudclass.famousteacher;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.joyshowcampus.view.fragment.cloudclass.coursedetails.introduce.TeacherIntroduceFragment;

public class FamousTeacherIntroduceActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public boolean useToolbar() {
        return true;
    }

    private void showTeacherIntroduce() {
        Fragment fragment = new TeacherIntroduceFragment();
        Bundle args = new Bundle();
        //这里要穿入老师的guid。
        args.putString("teacherGUID", getIntent().getStringExtra("teacherGUID"));
        fragment.setArguments(args);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace rather than add, so any fragment already in the container is swapped out instead
        // of having another stacked on top.
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commit();
    }

    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);
        LayoutInflater inflater = getLayoutInflater();
        inflater.inflate(R.layout.part_torrevan_toolbar, toolbar);
        TextView title = toolbar.findViewById(R.id.title);
        title.setText("名师课堂");
        toolbar.findViewById(R.id.back).setOnClickListener(this);
        // This screen gives the right-hand control no handler, so it is set to GONE, which also
        // frees its space in the toolbar.
        toolbar.findViewById(R.id.right).setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the back control is registered with this listener, so other ids fall through
            // with no action.
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_for_all);
        showTeacherIntroduce();
    }
}
