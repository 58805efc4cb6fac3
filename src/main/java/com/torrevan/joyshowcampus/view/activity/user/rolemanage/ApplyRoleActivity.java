/*
 * Shows a three-tab screen for applying for a student, parent or teacher role. onCreate builds one
 * form fragment per role into fragments8 and then calls initTabs. initTabs hands that list to a
 * ViewPager through the inner RolePagerAdapter and binds the tab strip to the pager. The list must
 * be filled before initTabs, because the adapter reads the list's size and items. The toolbar
 * shows a title, a right-hand text item and a back control that closes the screen.
 */
package com.torrevan.joyshowcampus.view.activity.user.rolemanage;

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
import com.torrevan.joyshowcampus.view.fragment.user.rolemanage.AddParentRoleFragment;
import com.torrevan.joyshowcampus.view.fragment.user.rolemanage.AddRoleBasicFragment;
import com.torrevan.joyshowcampus.view.fragment.user.rolemanage.AddStudentRoleFragment;
import com.torrevan.joyshowcampus.view.fragment.user.rolemanage.AddTeacherRoleFragment;
import com.torrevan.joyshowcampus.view.widget.indicator.ZTabLayout;

import java.util.ArrayList;

public class ApplyRoleActivity extends BaseActivity {
    public RelativeLayout rightContainer;
    private ZTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Page order comes from this list and must match tabTitles index by index. Position 0 is the
     * student fragment with the first title, 1 is the parent fragment and 2 is the teacher
     * fragment.
     */
    private ArrayList<AddRoleBasicFragment> fragments8=new ArrayList<>(3);
    /**
     * getPageTitle indexes this array directly. A fourth fragment added without a fourth title
     * would throw ArrayIndexOutOfBoundsException when its tab title is asked for.
     */
    private String[] tabTitles={"　学生　","　家长　","　老师　"};

    private void initTabs(){
        tabLayout=findViewById(R.id.layout_tab);
        viewPager=findViewById(R.id.view_pager);
        RolePagerAdapter adapter=new RolePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_role);
        // The three fragments are added before initTabs, so getCount already returns 3 when the
        // adapter is attached.
        fragments8.add(new AddStudentRoleFragment());
        fragments8.add(new AddParentRoleFragment());
        fragments8.add(new AddTeacherRoleFragment());
        initTabs();
    }

    @Override
    public boolean useToolbar() {
        return true;
    }

    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);
        // The views looked up below come from this inflated layout inside the toolbar.
        getLayoutInflater().inflate(R.layout.toolbar_with_right_textview_container, toolbar);
        TextView titleView = toolbar.findViewById(R.id.title);
        titleView.setText("身份申请");

        TextView rightTextView = toolbar.findViewById(R.id.tv_right_tool_bar);
        rightTextView.setText("申请记录");

        // Kept in a public field; it is not hidden here, unlike on the other role screens.
        rightContainer = toolbar.findViewById(R.id.btn_save_toolbar_container);
        View goBackContainer = toolbar.findViewById(R.id.go_back);
        goBackContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Serves the outer activity's fragments8 list. FragmentPagerAdapter only calls getItem when no
     * fragment for that position is already held by the FragmentManager.
     */
    private class RolePagerAdapter extends FragmentPagerAdapter{

        public RolePagerAdapter(FragmentManager fm){
            super(fm);
        }
        @Override
        public int getCount() {
            return fragments8.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments8.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }
}
