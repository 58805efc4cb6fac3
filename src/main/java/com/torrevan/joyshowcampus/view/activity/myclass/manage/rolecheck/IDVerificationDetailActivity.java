/*
 * Shows one class-membership identity application in read-only form: the applicant's avatar, name,
 * review state, review note and a role-specific details section. onCreate builds the view
 * references and reads the application and a status string from the launching Intent. bindData
 * then fills every widget in one pass from those two fields. The applicant's role code picks one
 * of the student, parent or teacher sections to make visible, and the other two keep whatever
 * visibility the layout gives them. The toolbar title view is captured in clearToolbar rather than
 * bindViews, and bindData writes to it, so toolbar setup must already have run when bindData is
 * reached.
 */
package com.torrevan.joyshowcampus.view.activity.myclass.manage.rolecheck;

import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableTypeRequest;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.myclass.manage.rolecheck.ClassIDApplicationBean;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.library.helper.ToastUtil;

public class IDVerificationDetailActivity extends BaseActivity{

    private ImageView headImageView;
    private TextView userNameView;
    private TextView identityView;
    private TextView statusView;
    private TextView checkDescView;
    /**
     * Assigned in clearToolbar, not in bindViews.
     */
    private TextView titleView;

    private View parentLayout;
    private TextView parentName;
    private TextView parentPhone;
    private TextView parentProvince;
    private TextView parentSchool;
    private TextView parentGrade;
    private TextView parentClassName;
    private TextView parentStudentName;
    private TextView parentRelation;

    private View teacherLayout;
    private TextView teacherName;
    private TextView teacherPhone;
    private TextView teacherProvince;
    private TextView teacherSchool;
    private TextView teacherGrade;
    private TextView teacherClassName;

    private View studentLayout;
    private TextView studentName;
    private TextView studentPhone;
    private TextView studentProvince;
    private TextView studentSchool;
    private TextView studentGrade;
    private TextView studentClassName;

    private ImageView statusIconOne;
    private ImageView statusIconTwo;

    /**
     * Application record passed in as the Parcelable "model" extra; each field bindData shows
     * comes from it.
     */
    private ClassIDApplicationBean.DataBean.Item item;
    /**
     * Review state: "2" selects the agreed text and icon order, "1" the disagreed one. onCreate
     * replaces the default with the Intent's "status" extra, and onClick can reset it to "1".
     */
    private String status = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_detail);
        bindViews();

        Intent intent = getIntent();
        if (intent != null){
            status = intent.getStringExtra("status");
            Bundle bundle = intent.getExtras();
            if (bundle != null){
                item = bundle.getParcelable("model");
                // A missing model only produces a snackbar; onCreate carries on into bindData
                // afterwards.
                if (item == null){
                    ToastUtil.makeSnackbar(this,"model is null");
                }
            }
        }
        // bindData relies on bindViews having run first, since every widget it writes is a field
        // set there.
        bindData();
    }

    private void bindViews(){
        headImageView = findViewById(R.id.headImageView);
        userNameView = findViewById(R.id.userNameView);
        identityView = findViewById(R.id.identityView);
        statusView = findViewById(R.id.statusView);

        teacherLayout = findViewById(R.id.teacher_layout);
        parentLayout = findViewById(R.id.parent_layout);
        studentLayout = findViewById(R.id.student_layout);

        parentName = findViewById(R.id.parent_name);
        parentPhone = findViewById(R.id.parent_phone);
        parentProvince = findViewById(R.id.parent_province);
        parentSchool = findViewById(R.id.parent_school);
        parentGrade = findViewById(R.id.parent_grade);
        parentClassName = findViewById(R.id.parent_class_name);
        parentStudentName = findViewById(R.id.parent_student_name);
        parentRelation = findViewById(R.id.parent_relation);

        teacherName = findViewById(R.id.teacher_name);
        teacherPhone = findViewById(R.id.teacher_phone);
        teacherProvince = findViewById(R.id.teacher_province);
        teacherSchool = findViewById(R.id.teacher_school);
        teacherGrade = findViewById(R.id.teacher_grade);
        teacherClassName = findViewById(R.id.teacher_class_name);

        studentName = findViewById(R.id.student_name);
        studentPhone = findViewById(R.id.student_phone);
        studentProvince = findViewById(R.id.student_province);
        studentSchool = findViewById(R.id.student_school);
        studentGrade = findViewById(R.id.student_grade);
        studentClassName = findViewById(R.id.student_class_name);

        findViewById(R.id.uncheck_button);
        findViewById(R.id.agreed_button);

        statusIconOne = findViewById(R.id.status_icon1);
        statusIconTwo = findViewById(R.id.status_icon2);

        checkDescView = findViewById(R.id.check_desc_text);
    }

    private void bindData(){
        // A null head image URL is swapped for an empty string, and the default head icon stands
        // in while the image loads.
        DrawableTypeRequest<String> option = Glide.with(context).load(item.getHeadImage() != null ? item.getHeadImage() : "");
        option.centerCrop();
        option.placeholder(R.drawable.default_head_icon);
        option.crossFade();
        option.into(headImageView);

        userNameView.setText(item.getUserName());

        // "2" puts the agreed icon first and the uncheck icon second, and "1" swaps them; the
        // state text is wrapped in square brackets. Any other value leaves both icons and
        // statusView as the layout defines them.
        if (status.equals("2")){
            statusIconOne.setImageDrawable(getResources().getDrawable(R.drawable.status_agreed_icon));
            statusIconTwo.setImageDrawable(getResources().getDrawable(R.drawable.status_uncheck_icon));
            statusView.setText("[" + getString(R.string.has_agreed) + "]");
        } else if (status.equals("1")) {
            statusIconOne.setImageDrawable(getResources().getDrawable(R.drawable.status_uncheck_icon));
            statusIconTwo.setImageDrawable(getResources().getDrawable(R.drawable.status_agreed_icon));
            statusView.setText("[" + getString(R.string.has_disagreed) + "]");
        }

        // A null check description is appended as an empty string.
        String desc = getString(R.string.txt_check_desc) + (item.getCheckDesc() != null ? item.getCheckDesc() : "");
        // Only the first five characters of desc, the start that comes from the txt_check_desc
        // label, are drawn light grey, so desc must be at least five characters long or setSpan
        // throws. The span's zero size and zero style leave those attributes unchanged, so only
        // the colour differs. With SPAN_EXCLUSIVE_INCLUSIVE, text inserted at index 5 would also
        // take the grey.
        ColorStateList colorStateList = ColorStateList.valueOf(Color.LTGRAY);
        SpannableStringBuilder style = new SpannableStringBuilder(desc);
        style.setSpan(new TextAppearanceSpan(null,0,0,colorStateList,null),0,5, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        checkDescView.setText(style);

        // Role code "3" is the student section, "4" the parent section and "2" the teacher
        // section. Each branch shows its section, fills it from item, and sets the identity line
        // and toolbar title to match. Any other code shows no section and leaves the title unset.
        if (item.getUserIdent().equals("3")){
            // The identity line is formatted with a literal role word, while the title below uses
            // a string resource.
            identityView.setText(getString(R.string.txt_identity,"学生"));
            studentLayout.setVisibility(View.VISIBLE);
            studentName.setText(item.getUserName());
            studentPhone.setText(item.getUserPhoneNumber());
            studentProvince.setText(item.getProvince());
            studentSchool.setText(item.getSchoolName());
            studentGrade.setText(item.getGrade());
            studentClassName.setText(item.getClassName());
            titleView.setText(context.getString(R.string.txt_identity_verification,getString(R.string.bage_student)));
        } else if (item.getUserIdent().equals("4")){
            identityView.setText(getString(R.string.txt_identity,"家长"));
            parentLayout.setVisibility(View.VISIBLE);
            parentName.setText(item.getUserName());
            parentPhone.setText(item.getUserPhoneNumber());
            parentProvince.setText(item.getProvince());
            parentSchool.setText(item.getSchoolName());
            parentGrade.setText(item.getGrade());
            parentClassName.setText(item.getClassName());
            // Only the parent section carries the linked student's name and the relationship.
            parentStudentName.setText(item.getStudentName());
            parentRelation.setText(item.getRelationName());
            titleView.setText(context.getString(R.string.txt_identity_verification,getString(R.string.bage_parent)));
        } else if (item.getUserIdent().equals("2")){
            identityView.setText(getString(R.string.txt_identity,"老师"));
            teacherLayout.setVisibility(View.VISIBLE);
            teacherName.setText(item.getUserName());
            teacherPhone.setText(item.getUserPhoneNumber());
            teacherProvince.setText(item.getProvince());
            teacherSchool.setText(item.getSchoolName());
            teacherGrade.setText(item.getGrade());
            teacherClassName.setText(item.getClassName());
            titleView.setText(context.getString(R.string.txt_identity_verification,getString(R.string.bage_teacher)));
        }
    }

    /**
     * Only the uncheck button is handled. It gives the icons the same order bindData uses for
     * status "1" and records "1", while statusView's text stays as bindData set it.
     */
    public void onClick(View v){
        if (v.getId() == R.id.uncheck_button){
            statusIconOne.setImageDrawable(getResources().getDrawable(R.drawable.status_uncheck_icon));
            statusIconTwo.setImageDrawable(getResources().getDrawable(R.drawable.status_agreed_icon));
            status = "1";
        }
    }

    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);
        getLayoutInflater().inflate(R.layout.toolbar_publish, toolbar);
        titleView = toolbar.findViewById(R.id.title);
        toolbar.findViewById(R.id.publish).setVisibility(View.INVISIBLE);
        toolbar.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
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
}
