/*
 * Shows the profile of one class member (a student, a parent or a teacher), picked by the "type"
 * extra of the launching intent. onCreate binds the views and then sends one of three requests
 * through the ClassManageRequest presenter. Each answer comes back through a Logger callback,
 * which matches the request URL to decide what to do. logWarning stores the returned bean in
 * memberBean and calls the matching show method. logInfo shows the server message and
 * logRequestError shows a network error snackbar. The show methods read the shared memberBean, so
 * they only run after logWarning has stored a non-null bean.
 */
package com.torrevan.joyshowcampus.view.activity.myclass.manage;

import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableTypeRequest;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.myclass.manage.ClassMemberDetailBean;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.manage.ClassManageRequest;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.library.helper.ToastUtil;

import okhttp3.Request;

/**
 * Description:家长、学生、老师信息
 */

public class MemberDetailActivity extends BaseActivity implements Logger {

    /**
     * Created in onCreate with this activity as both constructor arguments; its three load methods
     * are paired with the three URLs tested in the callbacks.
     */
    private ClassManageRequest presenter;

    /**
     * Null until logWarning stores a response; the show methods dereference it without checking,
     * so they must only be reached through that non-null check.
     */
    private ClassMemberDetailBean.DataBean memberBean;

    private ImageView headImage, vipImage, teachingServiceImage, teachImage;
    private TextView nameText, phoneText, provinceText, schoolText, gradeText, classText, vipText, studentNameHintText, relationHintText, teachingServiceText, teachText;
    /**
     * The show methods only ever set these layouts to VISIBLE and never hide them again.
     */
    private View relationLayout, infoLayout, teacherInfoLayout, teachingServiceLayout;

    @Override
    public boolean useToolbar()
    {
        return true;
    }

    /**
     * After the base class clears the toolbar, inflates the custom toolbar layout into it and sets
     * the title. It then makes the back view close the screen and hides the action button, since
     * this screen offers no action.
     */
    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);
        getLayoutInflater().inflate(R.layout.toolbar_class_detail, toolbar);
        ((TextView) toolbar.findViewById(R.id.title)).setText(getString(R.string.title_activity_member_detail));
        ((RelativeLayout) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((RelativeLayout)toolbar.findViewById(R.id.actionBtn)).setVisibility(View.GONE );
    }

    /**
     * findViews must run before loadDetail, because the response callbacks write into the view
     * fields that findViews fills.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_detail);
        presenter = new ClassManageRequest(this, this);
        findViews();
        loadDetail();
    }

    /**
     * Fills the parent view. The name joins the student name, "的" and the relation, so student
     * "Li" with relation "father" shows "Li的father". The phone is always shown, even when empty,
     * unlike the student view. A VIP flag of "0" greys the VIP icon and text; any other value
     * keeps the layout's default look. The relation block is then shown with both hints formatted
     * from the bean.
     */
    private void showParentDetail() {
        // A null head image URL is swapped for "", so Glide gets a string and the placeholder head
        // icon is shown instead.
        DrawableTypeRequest<String> imageRequest = Glide.with(context).load(memberBean.getHeadImage() != null ? memberBean.getHeadImage() : "");
        imageRequest.centerCrop();
        imageRequest.placeholder(R.drawable.torrevan_headicon);
        imageRequest.crossFade();
        imageRequest.into(headImage);
        nameText.setText(memberBean.getStudentName() + "的" + memberBean.getRelation());
        phoneText.setText(memberBean.getCloudUserPhoneNumber());
        phoneText.setVisibility(View.VISIBLE);
        provinceText.setText(memberBean.getProvince());
        schoolText.setText(memberBean.getSchoolName());
        gradeText.setText(memberBean.getGrade());
        classText.setText(memberBean.getClassName());
        infoLayout.setVisibility(View.VISIBLE);
        if (memberBean.getVIP().equals("0")) {
            vipImage.setImageDrawable(getResources().getDrawable(R.drawable.vip_x));
            vipText.setTextColor(getResources().getColor(R.color.grey_6e));
        }

        relationLayout.setVisibility(View.VISIBLE);
        studentNameHintText.setText(getResources().getString(R.string.student_name_hint, memberBean.getStudentName()));
        relationHintText.setText(getResources().getString(R.string.relation_hint, memberBean.getRelation()));

    }

    /**
     * Fills the student view. It differs from the parent view in showing the student name alone
     * and in hiding the phone row when the number is null or empty. It does not show the relation
     * block.
     */
    private void showStudentDetail() {
        DrawableTypeRequest<String> imageRequest = Glide.with(context).load(memberBean.getHeadImage() != null ? memberBean.getHeadImage() : "");
        imageRequest.centerCrop();
        imageRequest.placeholder(R.drawable.torrevan_headicon);
        imageRequest.crossFade();
        imageRequest.into(headImage);
        nameText.setText(memberBean.getStudentName());
        // The null test runs first, so equals("") is never called on a null number.
        if (memberBean.getCloudUserPhoneNumber() == null || memberBean.getCloudUserPhoneNumber().equals(""))
            phoneText.setVisibility(View.GONE);
        else {
            phoneText.setText(memberBean.getCloudUserPhoneNumber());
            phoneText.setVisibility(View.VISIBLE);
        }
        provinceText.setText(memberBean.getProvince());
        schoolText.setText(memberBean.getSchoolName());
        gradeText.setText(memberBean.getGrade());
        classText.setText(memberBean.getClassName());
        infoLayout.setVisibility(View.VISIBLE);
        if (memberBean.getVIP().equals("0")) {
            vipImage.setImageDrawable(getResources().getDrawable(R.drawable.vip_x));
            vipText.setTextColor(getResources().getColor(R.color.grey_6e));
        }
    }

    /**
     * Fills the teacher view. The name comes from the cloud user name, and teacherInfoLayout is
     * shown in place of infoLayout. The teaching-service and teach flags are handled like the VIP
     * flag: a value of "0" greys that row's icon and text.
     */
    private void showTeacherDetail() {
        DrawableTypeRequest<String> imageRequest = Glide.with(context).load(memberBean.getHeadImage() != null ? memberBean.getHeadImage() : "");
        imageRequest.centerCrop();
        imageRequest.placeholder(R.drawable.torrevan_headicon);
        imageRequest.crossFade();
        imageRequest.into(headImage);
        nameText.setText(memberBean.getCloudUserName());
        phoneText.setText(memberBean.getCloudUserPhoneNumber());
        phoneText.setVisibility(View.VISIBLE);
        provinceText.setText(memberBean.getProvince());
        schoolText.setText(memberBean.getSchoolName());
        gradeText.setText(memberBean.getGrade());
        classText.setText(memberBean.getClassName());
        teacherInfoLayout.setVisibility(View.VISIBLE);

        if (memberBean.getTeachingService().equals("0")) {
            teachingServiceImage.setImageDrawable(getResources().getDrawable(R.drawable.vip_x));
            teachingServiceText.setTextColor(getResources().getColor(R.color.grey_6e));
        }
        // The teaching-service row is shown whatever its flag; the flag only decides whether it is
        // greyed.
        teachingServiceLayout.setVisibility(View.VISIBLE);
        if (memberBean.getTeach().equals("0")) {
            teachImage.setImageDrawable(getResources().getDrawable(R.drawable.vip_x));
            teachText.setTextColor(getResources().getColor(R.color.grey_6e));
        }
    }

    /**
     * Looks up every view once; the fields keep these references for all later updates.
     */
    private void findViews() {
        headImage = findViewById(R.id.headImage);
        nameText = findViewById(R.id.nameText);
        phoneText = findViewById(R.id.phoneText);
        provinceText = findViewById(R.id.provinceText);
        schoolText = findViewById(R.id.schoolText);
        gradeText = findViewById(R.id.gradeText);
        classText = findViewById(R.id.classText);
        infoLayout = findViewById(R.id.infoLayout);
        vipImage = findViewById(R.id.vipImage);
        vipText = findViewById(R.id.vipText);
        relationLayout = findViewById(R.id.relationLayout);
        relationHintText = findViewById(R.id.relationHintText);
        studentNameHintText = findViewById(R.id.studentNameHintText);
        teacherInfoLayout=findViewById(R.id.teacherInfoLayout);
        teachingServiceImage=findViewById(R.id.teachingServiceImage);
        teachImage=findViewById(R.id.teachImage);
        teachingServiceLayout=findViewById(R.id.teachingServiceLayout);
        teachingServiceText=findViewById(R.id.teachingServiceText);
        teachText=findViewById(R.id.teachText);
    }

    /**
     * Maps the "type" extra to a request: "0" is a student, "1" a parent and "2" a teacher. Any
     * other value sends no request, so the screen stays as laid out. The intent must carry a type,
     * because equals is called on it directly.
     */
    private void loadDetail() {
        Intent intent = getIntent();
        String type = intent.getStringExtra("type");
        if (type.equals("0"))
            requestStudentDetail(intent.getStringExtra("studentName"), intent.getStringExtra("classGUID"));
        else if (type.equals("1"))
            requestParentDetail(intent.getStringExtra("parentGUID"), intent.getStringExtra("studentName"), intent.getStringExtra("classGUID"));
        else if(type.equals("2"))
            requestTeacherDetail(intent.getStringExtra("teacherGUID"),intent.getStringExtra("classGUID"));

    }

    /**
     * A parent is looked up by the parent GUID together with the student name and class GUID; all
     * three come from the same intent.
     */
    private void requestParentDetail(String parentGUID, String studentName, String classGUID) {
        RequestParams params = new RequestParams();
        params.put("studentName", studentName);
        params.put("classGUID", classGUID);
        params.put("parentGUID", parentGUID);
        presenter.loadClassMemberDetail(params);
    }

    /**
     * A student is looked up by name within the class GUID alone.
     */
    private void requestStudentDetail(String studentName, String classGUID) {
        RequestParams params = new RequestParams();
        params.put("studentName", studentName);
        params.put("classGUID", classGUID);
        presenter.loadClassMemberInfo(params);
    }

    /**
     * A teacher is looked up by teacher GUID within the class GUID.
     */
    private void requestTeacherDetail(String teacherGUID,String classGUID) {
        RequestParams params = new RequestParams();
        params.put("teacherGUID", teacherGUID);
        params.put("classGUID", classGUID);
        presenter.loadClassMemberProfile(params);
    }

    /**
     * Receives the loaded bean in args[0] and uses the URL to decide which request answered. For
     * example, an answer on parentDetailsUrl leads to showParentDetail. A null bean leaves the
     * screen as it is, and URLs other than these three are ignored.
     */
    @Override
    public void logWarning(String url, String message, Object... args) {
        if (ApiUrls.studentDetailsUrl.equals(url)) {
            memberBean = (ClassMemberDetailBean.DataBean) args[0];
            if (memberBean != null) {
                showStudentDetail();
            }
        } else if (ApiUrls.parentDetailsUrl.equals(url)) {
            memberBean = (ClassMemberDetailBean.DataBean) args[0];
            if (memberBean != null) {
                showParentDetail();
            }
        }else if(ApiUrls.classTeacherDetailsUrl.equals(url)){
            memberBean = (ClassMemberDetailBean.DataBean) args[0];
            if (memberBean != null) {
                showTeacherDetail();
            }
        }
    }

    /**
     * Shows the message passed with the answer as a snackbar, but only for the three detail URLs
     * this screen requests.
     */
    @Override
    public void logInfo(String url, String message, Object... args) {
        if (ApiUrls.studentDetailsUrl.equals(url)) {
            ToastUtil.makeSnackbar(context, message);
        } else if (ApiUrls.parentDetailsUrl.equals(url)) {
            ToastUtil.makeSnackbar(context, message);
        }else if(ApiUrls.classTeacherDetailsUrl.equals(url)){
            ToastUtil.makeSnackbar(context, message);
        }
    }

    /**
     * Any failure of the three detail requests shows the same generic network error text. The
     * exception itself is not shown to the user.
     */
    @Override
    public void logRequestError(String url, Request request, Exception e, Object... args) {
        if (ApiUrls.studentDetailsUrl.equals(url)) {
            ToastUtil.makeSnackbarRes(context, R.string.common_network_error);
        } else if (ApiUrls.parentDetailsUrl.equals(url)) {
            ToastUtil.makeSnackbarRes(context, R.string.common_network_error);
        }else if(ApiUrls.classTeacherDetailsUrl.equals(url)){
            ToastUtil.makeSnackbarRes(context, R.string.common_network_error);
        }
    }
}
