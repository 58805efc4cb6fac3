/*
 * Shows the management page of one published course: its cover, how many homework items and
 * teaching materials are published, and rows that open the course editor, homework page and
 * material page. The first counts come from intent extras. Each onResume asks for the partial
 * service detail, and the reply redraws the counts and the cover. Changing the cover is a chain of
 * replies. refreshImages uploads the first new image, the upload reply calls uploadCoverImages,
 * and the change-picture reply shows the new cover and sends deleteImageList. A cover URL returned
 * to onActivityResult joins the chain at uploadCoverImages. Replies are told apart by URL in
 * logWarning, logInfo and logRequestError.
 */
package com.torrevan.joyshowcampus.view.activity.mine.publishcenter;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.api.publish.PublishRequest;
import com.torrevan.joyshowcampus.bean.mine.publishcenter.onlinecourse.ServiceDetailPartiallyBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.view.activity.mine.publishcenter.finetalk.EditFineTalkActivity;
import com.torrevan.joyshowcampus.view.activity.mine.publishcenter.onlinecourse.EditOnlineCourseActivity;
import com.torrevan.library.helper.Logger;
import com.torrevan.library.helper.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * Each extra is read once in onCreate and kept for the activity's life. onClick forwards these
 * values to the pages it opens.
 */
public class EditSaledCourceActivity extends EditCourseBaseActivity implements View.OnClickListener {
    private ImageView coverImage;                               //封面
    private RelativeLayout onlineCourseLayout;                  //点击更换封面
    private LinearLayout homeworkLayout;                        //作业
    private LinearLayout teachingMaterialLayout;                //教材
    private LinearLayout editLayout;                            //编辑
    /**
     * Both count texts are set first from the extras in initViews, then overwritten by each
     * service detail reply in logWarning.
     */
    private TextView homeworkCountText;                         //作业上传的个数
    private TextView teachingResourceCountText;                 //教材上传的个数
    private TextView editText;

    /**
     * Sent as serviceAID with the detail and change-picture requests and to every page opened from
     * onClick.
     */
    private String serviceAid;                                    //服务AID
    /**
     * The branch comments mark "1" as the online class and "2" as the fine talk. Any other value
     * leaves the toolbar title unset and makes the edit row do nothing, while editText shows the
     * wording with video files.
     */
    private String serviceType;                                   //服务类型
    private String homeworkCount;
    private String teachingResourceCount;
    /**
     * Used only for the service detail request. The cover chain goes through publishPresenter,
     * which is inherited.
     */
    private PublishRequest publishRequest;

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

        // The extras must be read first, because initViews and clearToolbar both call
        // serviceType.equals.
        homeworkCount = getIntent().getStringExtra("homeworkCount");
        teachingResourceCount = getIntent().getStringExtra("teachingResourceCount");
        serviceAid = getIntent().getStringExtra("serviceAID");
        serviceType = getIntent().getStringExtra("serviceType");
        subjectName = getIntent().getStringExtra("subjectName");    //科目
        courseName = getIntent().getStringExtra("courseName");      //课程名称
        teacherGuid = getIntent().getStringExtra("teacherGUID");    //教师GUID
        classGuid = getIntent().getStringExtra("classGUID");        //班级GUID

        setContentView(R.layout.activity_editsaled_course);

        publishRequest = new PublishRequest(this, this);
        initViews();
        // This must follow initViews, which finds the four views that get listeners here.
        setClickListeners();
    }

    private void initViews() {
        coverImage = findViewById(R.id.image_course_cover);
        onlineCourseLayout = findViewById(R.id.rl_editsaled_coursecover);
        homeworkLayout = findViewById(R.id.ll_editsaled_homework);
        homeworkCountText = findViewById(R.id.uploadcount_homework);
        teachingMaterialLayout = findViewById(R.id.ll_editsaled_teachingmaterial);
        teachingResourceCountText = findViewById(R.id.uploadcount_teachingmaterial);
        editLayout = findViewById(R.id.ll_editsaled_editcourse);
        editText = findViewById(R.id.tv_editsaled_editcourse);
        TextView saledLayoutTitle = findViewById(R.id.tv_saledlayout_title);

        // For example, the extra "3" gives "已发布 3个 ". An absent extra is joined as the text null
        // until the detail reply replaces it.
        homeworkCountText.setText("已发布 " + homeworkCount + "个 ");
        teachingResourceCountText.setText("已发布 " + teachingResourceCount + "个 ");
        // Only "1" gets the shorter wording. Every other type, "2" included, mentions video files.
        editText.setText(serviceType.equals("1") ? "编辑商品信息" : "编辑商品信息和视频文件");
    }

    /**
     * The reply is routed on serviceDetailPartiallyUrl. logWarning takes the data, logInfo shows
     * the server's state text, and logRequestError shows the generic service error.
     */
    private void loadServiceDetail() {
        //服务信息
        RequestParams serviceDetailPartiallyParams = new RequestParams();
        serviceDetailPartiallyParams.put("serviceAID", serviceAid);
        serviceDetailPartiallyParams.put("serviceType", serviceType);
        Logger.info("Test", "param===" + serviceDetailPartiallyParams);
        Logger.info("Test", "url===" + ApiUrls.serviceDetailPartiallyUrl);
        publishRequest.requestPartialServiceDetail(serviceDetailPartiallyParams);
    }

    private void setClickListeners() {
        onlineCourseLayout.setOnClickListener(this);
        homeworkLayout.setOnClickListener(this);
        teachingMaterialLayout.setOnClickListener(this);
        editLayout.setOnClickListener(this);
    }

    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);

        // The toolbar layout is inflated into the toolbar itself, so title and the right button
        // are looked up there.
        getLayoutInflater().inflate(R.layout.layout_toolbar_normal_with_backbtn_and_right, toolbar);
        TextView title = toolbar.findViewById(R.id.title);
        // serviceType is already set here because onCreate reads the extras before setContentView.
        if (serviceType.equals("1")) {
            title.setText("编辑在线课堂");
        } else if (serviceType.equals("2")) {
            title.setText("编辑精品优课");
        }

        RelativeLayout backBtnLayout = findViewById(R.id.toolbar_backbtnlayout);
        backBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button closes the page directly, with no check for changes.
                finish();
            }
        });

        RelativeLayout rightBtnLayout = toolbar.findViewById(R.id.toolbar_rightbtnlayout);
        // The right button in this layout is not used on this page.
        rightBtnLayout.setVisibility(View.GONE);

    }

    @Override
    public void logRequestError(String url, Request request, Exception e, Object... objects) {
        super.logRequestError(url, request, e, objects);

        if (ApiUrls.changeServicePictureUrl.equals(url)) {
            ToastUtil.makeSnackbarRes(context, R.string.service_error_msg);
        } else if (ApiUrls.uploadCourseImageUrl.equals(url)) {              //图片上传
            ToastUtil.makeSnackbarRes(context, R.string.service_error_msg);
        } else if (ApiUrls.deleteCourseImageUrl.equals(url)) {              //图片删除
            ToastUtil.makeSnackbarRes(context, R.string.service_error_msg);
        } else if (ApiUrls.serviceDetailPartiallyUrl.equals(url)) {              //服务详情
            ToastUtil.makeSnackbarRes(context, R.string.service_error_msg);
        }
    }

    @Override
    public void logInfo(String url, String state, Object... objects) {
        super.logInfo(url, state, objects);
        if (ApiUrls.changeServicePictureUrl.equals(url)) {
            ToastUtil.makeSnackbar(context, "更换图片失败");
        } else if (ApiUrls.uploadCourseImageUrl.equals(url)) {              //图片上传
            ToastUtil.makeSnackbar(context, "更换图片失败");
        } else if (ApiUrls.deleteCourseImageUrl.equals(url)) {              //图片删除
            ToastUtil.makeSnackbar(context, "更换图片失败");
        } else if (ApiUrls.serviceDetailPartiallyUrl.equals(url)) {              //服务详情
            ToastUtil.makeSnackbar(context, state);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1010 with RESULT_OK is handled. Other results pass to the superclass
        // alone.
        if (requestCode == 1010 && resultCode == Activity.RESULT_OK) {     //商品详情选择封面后返回
            String course = data.getStringExtra("coverurl");
            Logger.debug("zxr", simpleName + " course:" + course);
            // A missing or empty coverurl ends the chain here and changes nothing.
            if (!TextUtils.isEmpty(course)) {
                List<String> imgurl = new ArrayList<String>();
                imgurl.add(course);
                uploadCoverImages(imgurl);
            }
        }
    }

    //调接口封面上传图片接口提交到服务器
    private void uploadCoverImages(List<String> imgurl) {
        RequestParams params = new RequestParams();
        params.put("serviceAID", serviceAid);
        params.put("serviceType", serviceType);               //服务类型
        params.put("courseImage", imgurl.get(0));             //图片Url

        publishPresenter.requestChangeServicePicture(params, imgurl);
    }

    @Override
    public void onClick(View v) {
        if (v == onlineCourseLayout) {              //封面
            showCoverChooser();
        } else if (v == editLayout) {
            if (serviceType.equals("1")) {          //在线课堂
                Intent intent = new Intent();
                intent.setClass(context, EditOnlineCourseActivity.class);
                intent.putExtra("serviceAID", serviceAid);
                startActivity(intent);
            } else if (serviceType.equals("2")) {   //精品优课
                Intent intent = new Intent();
                intent.setClass(context, EditFineTalkActivity.class);
                intent.putExtra("serviceAID", serviceAid);
                startActivity(intent);
            }
        } else if (v == homeworkLayout) {           //作业管理
            Intent intent = new Intent();
            intent.setClass(context, PublishedCourseHomeWorkActivity.class);
            intent.putExtra("serviceAID", serviceAid);
            // The homework page receives serviceType under the key homeworkType.
            intent.putExtra("homeworkType", serviceType);
            intent.putExtra("courseName", courseName);
            intent.putExtra("subjectName", subjectName);
            intent.putExtra("classGUID", classGuid);
            intent.putExtra("teacherGUID", teacherGuid);
            startActivity(intent);
        } else if (v == teachingMaterialLayout) {   //教材管理
            Intent intent = new Intent();
            intent.setClass(context, PublishedCourseTeachingMaterialActivity.class);
            intent.putExtra("serviceAID", serviceAid);
            intent.putExtra("serviceType", serviceType);
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because the detail is requested on every resume, counts changed on the homework or
        // material pages show up on return.
        loadServiceDetail();
    }

    @Override
    public void logWarning(String url, String state, Object... objects) {
        super.logWarning(url, state, objects);
        Logger.debug("zxr", "RequestSuccess url=" + url);
        if (ApiUrls.changeServicePictureUrl.equals(url)) {
            List<String> imageList = (List<String>) objects[1];
            // The first entry of the returned list becomes the shown cover. Glide keeps both the
            // source and the resized image on disk.
            DrawableTypeRequest<String> request = Glide.with(context).load(imageList.get(0));
            request.placeholder(R.drawable.bg_listview_empty);
            request.diskCacheStrategy(DiskCacheStrategy.ALL);
            request.into(coverImage);
            // The whole list, not only the shown first entry, is passed on to deleteImageList.
            deleteImageList(imageList);
        } else if (ApiUrls.uploadCourseImageUrl.equals(url)) {              //图片上传
            // The upload reply carries a list in objects[0], and its first entry becomes
            // courseImage in the change-picture request.
            List<String> imageList = (List<String>) objects[0];
            uploadCoverImages(imageList);
        } else if (ApiUrls.deleteCourseImageUrl.equals(url)) {              //图片删除

        } else if (ApiUrls.serviceDetailPartiallyUrl.equals(url)) {         //服务详情
            // objects[0] must be the DataBean of the detail reply. Its counts replace the texts
            // set from the extras.
            ServiceDetailPartiallyBean.DataBean data = (ServiceDetailPartiallyBean.DataBean) objects[0];
            homeworkCountText.setText("已发布 " + data.getHomeworkCount() + "个 ");
            teachingResourceCountText.setText("已发布 " + data.getTeachingResourceCount() + "个 ");

            Logger.info("Test", "imgurl==" + data.getImageUrl());
            DrawableTypeRequest<String> request = Glide.with(context).load(data.getImageUrl());
            request.placeholder(R.drawable.bg_listview_empty);
            request.diskCacheStrategy(DiskCacheStrategy.ALL);
            request.into(coverImage);
        }
    }

    /**
     * 调接口变更服务详情图片
     *
     * @param oldImages
     * @param newImages
     * @param uploadImages
     */
    @Override
    public void refreshImages(List<String> oldImages, List<String> newImages, List<String> uploadImages) {
        super.refreshImages(oldImages, newImages, uploadImages);

        RequestParams customUpLoadPrams = new RequestParams();
        customUpLoadPrams.put("userIdent", UserInfoCache.getCurRoleInfo().getRoleType());//角色类别
        customUpLoadPrams.put("teacherGUID", UserInfoCache.getCurRoleInfo().getUserGUID());//老师GID
        customUpLoadPrams.put("courseName", "CourseFineTalkPhoto");
        publishPresenter.requestUploadCourseImage(newImages.get(0), customUpLoadPrams);
        // Cleared once sent, so the next cover photo is the only one held.
        clearPhotos();
        Logger.debug("zxr", "customUpLoad");
        // The loading indicator is hidden right after the request is queued, not when the reply
        // arrives.
        showLoading(false);

    }

    /**
     * The list is sent as a JSON array string, so a list holding "a.jpg" becomes ["a.jpg"], with
     * the role type as userIdent.
     */
    private void deleteImageList(List<String> imageList) {
        RequestParams params = new RequestParams();
        params.put("userIdent", UserInfoCache.getCurRoleInfo().getRoleType());
        params.put("imageList", UserInfoCache.gson.toJson(imageList));
        publishPresenter.requestDeleteCourseImage(params);
    }
}
