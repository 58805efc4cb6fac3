/*
 * Shows thirteen grade rows. When a row is tapped, it marks that row, saves its label, sends an
 * analytics event and calls FileOpener.openMainActivity. onCreate inflates the layout without a
 * toolbar, looks up every icon, label and row view, then makes this activity the click listener
 * for all thirteen rows. onClick tells the rows apart by view id and restyles that row's icon and
 * label. It then writes the label to the shared PreferenceHelper store and passes a grade string
 * to reportGradeSelection, which relies on the context field that BaseActivity sets up.
 */
package com.torrevan.joyshowcampus.view.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.engine.util.FileOpener;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.library.helper.PreferenceHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 选择年级
 */
public class SelectGradeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Icon and label views for grades 1 to 13, bound to icon_gradeN and txt_gradeN in findViews.
     * When a row is tapped, onClick swaps its icon's background to a check-circle drawable and
     * turns its label white, and the label's text is the value stored as the grade.
     */
    private ImageView iconGrade1;
    private TextView labelGrade1;
    private ImageView iconGrade2;
    private TextView labelGrade2;
    private ImageView iconGrade3;
    private TextView labelGrade3;
    private ImageView iconGrade4;
    private TextView labelGrade4;
    private ImageView iconGrade5;
    private TextView labelGrade5;
    private ImageView iconGrade6;
    private TextView labelGrade6;
    private ImageView iconGrade7;
    private TextView labelGrade7;
    private ImageView iconGrade8;
    private TextView labelGrade8;
    private ImageView iconGrade9;
    private TextView labelGrade9;
    private ImageView iconGrade10;
    private TextView labelGrade10;
    private ImageView iconGrade11;
    private TextView labelGrade11;
    private ImageView iconGrade12;
    private TextView labelGrade12;
    private ImageView iconGrade13;
    private TextView labelGrade13;
    /**
     * Tappable rows row_grade1 to row_grade13, all using this activity as their listener, so
     * onClick depends on their ids to decide which grade was picked; they stay null until
     * findViews runs.
     */
    private RelativeLayout rowGrade1;
    private RelativeLayout rowGrade2;
    private RelativeLayout rowGrade3;
    private RelativeLayout rowGrade4;
    private RelativeLayout rowGrade5;
    private RelativeLayout rowGrade6;
    private RelativeLayout rowGrade7;
    private RelativeLayout rowGrade8;
    private RelativeLayout rowGrade9;
    private RelativeLayout rowGrade10;
    private RelativeLayout rowGrade11;
    private RelativeLayout rowGrade12;
    private RelativeLayout rowGrade13;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must come first. BaseActivity assigns context there, and both the layout
        // inflation inside setContentView and the analytics call in reportGradeSelection use it.
        super.onCreate(savedInstanceState);
        // Because useToolbar returns false, BaseActivity inflates this layout directly and wraps
        // it in a FrameLayout unless its root is exactly a FrameLayout.
        setContentView(R.layout.join_into_campus_grade);
        // View lookup has to follow setContentView, because findViewById searches the inflated
        // hierarchy; called earlier it would return null for every id.
        findViews();
        initHandler();
        // Listeners are bound last because bindClickListeners dereferences the row fields that
        // findViews has just filled; a row id missing from the layout would leave its field null
        // and make this throw a NullPointerException.
        bindClickListeners();
    }

    @Override
    public boolean useToolbar() {
        // Returning false selects BaseActivity's plain branch: no ToolbarWrapper is created, so
        // toolbar and toolbarDelegate stay null for this screen.
        return false;
    }

    /**
     * All thirteen rows share one listener, this activity. The order of registration has no
     * effect, because onClick dispatches only on the clicked view's id.
     */
    private void bindClickListeners() {
        rowGrade1.setOnClickListener(this);
        rowGrade3.setOnClickListener(this);
        rowGrade2.setOnClickListener(this);
        rowGrade5.setOnClickListener(this);
        rowGrade7.setOnClickListener(this);
        rowGrade6.setOnClickListener(this);
        rowGrade10.setOnClickListener(this);
        rowGrade13.setOnClickListener(this);
        rowGrade12.setOnClickListener(this);
        rowGrade9.setOnClickListener(this);
        rowGrade8.setOnClickListener(this);
        rowGrade11.setOnClickListener(this);
        rowGrade4.setOnClickListener(this);
    }

    private void initHandler() {
        Handler handler = new Handler();
    }

    /**
     * Resolves the icon, the label and the row for each grade from matching resource ids. The
     * lookups are not in numeric order, but all 39 fields are assigned before bindClickListeners
     * touches the rows.
     */
    private void findViews() {
        iconGrade1 = findViewById(R.id.icon_grade1);
        labelGrade1 = findViewById(R.id.txt_grade1);
        iconGrade3 = findViewById(R.id.icon_grade3);
        labelGrade3 = findViewById(R.id.txt_grade3);
        iconGrade2 = findViewById(R.id.icon_grade2);
        labelGrade2 = findViewById(R.id.txt_grade2);

        iconGrade5 = findViewById(R.id.icon_grade5);
        labelGrade5 = findViewById(R.id.txt_grade5);
        iconGrade7 = findViewById(R.id.icon_grade7);
        labelGrade7 = findViewById(R.id.txt_grade7);
        iconGrade6 = findViewById(R.id.icon_grade6);
        labelGrade6 = findViewById(R.id.txt_grade6);

        iconGrade10 = findViewById(R.id.icon_grade10);
        labelGrade10 = findViewById(R.id.txt_grade10);
        iconGrade13 = findViewById(R.id.icon_grade13);
        labelGrade13 = findViewById(R.id.txt_grade13);
        iconGrade12 = findViewById(R.id.icon_grade12);
        labelGrade12 = findViewById(R.id.txt_grade12);

        iconGrade9 = findViewById(R.id.icon_grade9);
        labelGrade9 = findViewById(R.id.txt_grade9);
        iconGrade8 = findViewById(R.id.icon_grade8);
        labelGrade8 = findViewById(R.id.txt_grade8);
        iconGrade11 = findViewById(R.id.icon_grade11);
        labelGrade11 = findViewById(R.id.txt_grade11);

        iconGrade4 = findViewById(R.id.icon_grade4);
        labelGrade4 = findViewById(R.id.txt_grade4);

        // These rows are the views whose ids onClick switches on, so each one must exist in
        // join_into_campus_grade for its listener to be attached.
        rowGrade1 = findViewById(R.id.row_grade1);
        rowGrade3 = findViewById(R.id.row_grade3);
        rowGrade2 = findViewById(R.id.row_grade2);
        rowGrade5 = findViewById(R.id.row_grade5);
        rowGrade7 = findViewById(R.id.row_grade7);
        rowGrade6 = findViewById(R.id.row_grade6);
        rowGrade10 = findViewById(R.id.row_grade10);
        rowGrade13 = findViewById(R.id.row_grade13);
        rowGrade12 = findViewById(R.id.row_grade12);
        rowGrade9 = findViewById(R.id.row_grade9);
        rowGrade8 = findViewById(R.id.row_grade8);
        rowGrade11 = findViewById(R.id.row_grade11);
        rowGrade4 = findViewById(R.id.row_grade4);
    }

    /**
     * Sends one analytics event named apply_for_grade with a two-entry attribute map: type is
     * always user_grade and grade is the string passed in. For example,
     * reportGradeSelection("Grade 3") sends {type=user_grade, grade=Grade 3}.
     */
    private void reportGradeSelection(String gradeStr) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", "user_grade");
        map.put("grade", gradeStr);
        // context is the activity itself, assigned in BaseActivity.onCreate, so this must only run
        // after onCreate, as it does when called from onClick.
        MobclickAgent.onEvent(context, "apply_for_grade", map);
    }

    @Override
    public void onClick(View v) {
        // Every case stores the tapped label under "gradeName", reports the value read back from
        // preferences, and then calls FileOpener.openMainActivity. Rows marked by earlier taps are never
        // reset, so tapping several rows leaves all of them checked.
        switch (v.getId()) {
            // Grades 1 to 3 switch to the white check icon, grade 4 to purple, grades 5 to 7 to
            // orange and grades 8 to 13 to red, while every tapped label turns white regardless of
            // group.
            case R.id.row_grade1:
                iconGrade1.setBackgroundResource(R.drawable.ic_check_circle_white_24dp);
                labelGrade1.setTextColor(Color.WHITE);
                // getText returns a CharSequence, and it is stored as-is under gradeName; the next
                // line reads that key back as a String, with labelGrade1's text as the second
                // argument in every case.
                PreferenceHelper.getInstance().put("gradeName", labelGrade1.getText());
                reportGradeSelection(PreferenceHelper.getInstance().get("gradeName", labelGrade1.getText().toString()));
                // openMainActivity is called only after the preference write and the analytics
                // event, so both have happened before the next screen is requested.
                FileOpener.openMainActivity(this);
                break;
            case R.id.row_grade2:
                iconGrade2.setBackgroundResource(R.drawable.ic_check_circle_white_24dp);
                labelGrade2.setTextColor(Color.WHITE);
                PreferenceHelper.getInstance().put("gradeName", labelGrade2.getText());
                reportGradeSelection(PreferenceHelper.getInstance().get("gradeName", labelGrade1.getText().toString()));
                FileOpener.openMainActivity(this);
                break;
            case R.id.row_grade3:
                iconGrade3.setBackgroundResource(R.drawable.ic_check_circle_white_24dp);
                labelGrade3.setTextColor(Color.WHITE);
                PreferenceHelper.getInstance().put("gradeName", labelGrade3.getText());
                reportGradeSelection(PreferenceHelper.getInstance().get("gradeName", labelGrade1.getText().toString()));
                FileOpener.openMainActivity(this);
                break;
            case R.id.row_grade4:
                // Grade 4 is the only row that gets the purple check drawable.
                iconGrade4.setBackgroundResource(R.drawable.ic_check_circle_purple_24dp);
                labelGrade4.setTextColor(Color.WHITE);
                PreferenceHelper.getInstance().put("gradeName", labelGrade4.getText());
                reportGradeSelection(PreferenceHelper.getInstance().get("gradeName", labelGrade1.getText().toString()));
                FileOpener.openMainActivity(this);
                break;
            case R.id.row_grade5:
                // Grades 5, 6 and 7 share the orange check drawable.
                iconGrade5.setBackgroundResource(R.drawable.ic_check_circle_orange_24dp);
                labelGrade5.setTextColor(Color.WHITE);
                PreferenceHelper.getInstance().put("gradeName", labelGrade5.getText());
                reportGradeSelection(PreferenceHelper.getInstance().get("gradeName", labelGrade1.getText().toString()));
                FileOpener.openMainActivity(this);
                break;
            case R.id.row_grade6:
                iconGrade6.setBackgroundResource(R.drawable.ic_check_circle_orange_24dp);
                labelGrade6.setTextColor(Color.WHITE);
                PreferenceHelper.getInstance().put("gradeName", labelGrade6.getText());
                reportGradeSelection(PreferenceHelper.getInstance().get("gradeName", labelGrade1.getText().toString()));
                FileOpener.openMainActivity(this);
                break;
            case R.id.row_grade7:
                iconGrade7.setBackgroundResource(R.drawable.ic_check_circle_orange_24dp);
                labelGrade7.setTextColor(Color.WHITE);
                PreferenceHelper.getInstance().put("gradeName", labelGrade7.getText());
                reportGradeSelection(PreferenceHelper.getInstance().get("gradeName", labelGrade1.getText().toString()));
                FileOpener.openMainActivity(this);
                break;
            case R.id.row_grade8:
                // Grades 8 through 13 all use the red check drawable.
                iconGrade8.setBackgroundResource(R.drawable.ic_check_circle_red_24dp);
                labelGrade8.setTextColor(Color.WHITE);
                PreferenceHelper.getInstance().put("gradeName", labelGrade8.getText());
                reportGradeSelection(PreferenceHelper.getInstance().get("gradeName", labelGrade1.getText().toString()));
                FileOpener.openMainActivity(this);
                break;
            case R.id.row_grade9:
                iconGrade9.setBackgroundResource(R.drawable.ic_check_circle_red_24dp);
                labelGrade9.setTextColor(Color.WHITE);
                PreferenceHelper.getInstance().put("gradeName", labelGrade9.getText());
                reportGradeSelection(PreferenceHelper.getInstance().get("gradeName", labelGrade1.getText().toString()));
                FileOpener.openMainActivity(this);
                break;
            case R.id.row_grade10:
                iconGrade10.setBackgroundResource(R.drawable.ic_check_circle_red_24dp);
                labelGrade10.setTextColor(Color.WHITE);
                PreferenceHelper.getInstance().put("gradeName", labelGrade10.getText());
                reportGradeSelection(PreferenceHelper.getInstance().get("gradeName", labelGrade1.getText().toString()));
                FileOpener.openMainActivity(this);
                break;
            case R.id.row_grade11:
                iconGrade11.setBackgroundResource(R.drawable.ic_check_circle_red_24dp);
                labelGrade11.setTextColor(Color.WHITE);
                PreferenceHelper.getInstance().put("gradeName", labelGrade11.getText());
                reportGradeSelection(PreferenceHelper.getInstance().get("gradeName", labelGrade1.getText().toString()));
                FileOpener.openMainActivity(this);
                break;
            case R.id.row_grade12:
                iconGrade12.setBackgroundResource(R.drawable.ic_check_circle_red_24dp);
                labelGrade12.setTextColor(Color.WHITE);
                PreferenceHelper.getInstance().put("gradeName", labelGrade12.getText());
                reportGradeSelection(PreferenceHelper.getInstance().get("gradeName", labelGrade1.getText().toString()));
                FileOpener.openMainActivity(this);
                break;
            case R.id.row_grade13:
                iconGrade13.setBackgroundResource(R.drawable.ic_check_circle_red_24dp);
                labelGrade13.setTextColor(Color.WHITE);
                PreferenceHelper.getInstance().put("gradeName", labelGrade13.getText());
                reportGradeSelection(PreferenceHelper.getInstance().get("gradeName", labelGrade1.getText().toString()));
                FileOpener.openMainActivity(this);
                // The switch has no default branch, so a click from any view other than the
                // thirteen rows matches nothing and saves or reports nothing.
                break;
        }
    }
}
