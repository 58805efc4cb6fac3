/*
 * Lets the user write a homework title, details, photos and attached videos, then sends them as a
 * new homework or as an edit of the homework passed in the intent. Intent extras fix the mode and
 * the homework type, and the type decides which HomeWorkRequest calls are made: "1" takes one set,
 * "2" and "3" take another. Submitting runs as a chain of steps: an optional image upload, then
 * publish or edit, then adding or replacing the video list. Each step starts from the previous
 * step's success branch in logWarning, matched by request URL. The videos list is shared with the
 * list adapter, and it drives both the JSON sent to the server and whether more videos can be
 * added.
 */
package com.torrevan.joyshowcampus.view.activity.myclass.homework;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.adapter.myclass.homework.ExplainListAdapter;
import com.torrevan.joyshowcampus.bean.mine.filemanager.video.VideoListAndSpaceUsageBean;
import com.torrevan.joyshowcampus.bean.myclass.homework.ExplainGetBean;
import com.torrevan.joyshowcampus.bean.myclass.homework.ExplainVideoParamBean;
import com.torrevan.joyshowcampus.bean.myclass.homework.HomeWorkBean;
import com.torrevan.joyshowcampus.bean.myclass.homework.HomeWorkListBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.RequestCallback;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.engine.myclass.homework.HomeWorkRequest;
import com.torrevan.joyshowcampus.view.activity.base.BasePhotoActivity;
import com.torrevan.joyshowcampus.view.activity.mine.publishcenter.PublishCenterActivity;
import com.torrevan.library.dialog.AlertDialogHelper;
import com.torrevan.library.dialog.LoadingDialogManager;
import com.torrevan.library.helper.ActivityUtils;
import com.torrevan.library.helper.Logger;
import com.torrevan.library.helper.ScreenUtils;
import com.torrevan.library.helper.StringUtils;
import com.torrevan.library.helper.ToastUtil;
import com.torrevan.library.helper.ViewStateChecker;
import com.torrevan.library.widget.NoScrollGridView;
import com.torrevan.library.widget.NoScrollListview;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Request;

/**
 * The activity is its own RequestCallback, so every presenter call answers through logWarning,
 * logInfo or logRequestError. These tell requests apart only by comparing the URL with ApiUrls
 * constants, so a new request type needs a branch in each of the three.
 */
public class PublishHomeworkActivity extends BasePhotoActivity implements RequestCallback {

    /**
     * 传入的intent参数
     */
    private String courseName;
    private String subjectName;
    /**
     * Compared with SUBMIT_PUBLISH_TYPE and SUBMIT_UPDATE_TYPE through submitType.equals, so it
     * must not be null by the time initViews runs.
     */
    private String submitType;//提交类型 添加   更新
    /**
     * "1" routes publish, edit and image upload to the teacher requests, which use courseName,
     * subjectName, classGUID and teacherGUID. "2" and "3" route to the managed requests keyed by
     * serviceAID. Any other value sends none of these.
     */
    private String homeworkType;//作业类型
    /**
     * For type "1", a null value makes the add-video click look up the course's entry in the
     * cached role info before opening the picker.
     */
    private String serviceAID;
    private String classGUID;
    private String teacherGUID;

    public static String SUBMIT_PUBLISH_TYPE = "submit_publish_type";
    public static String SUBMIT_UPDATE_TYPE = "submit_update_type";

    /**
     * Read only in update mode, where it must be non-null; its homeworkAID keys the edit, video
     * load and video edit requests.
     */
    private HomeWorkListBean.DataBean homework;
    private TextView titleView;
    private LinearLayout courseLayout;
    private EditText titleEdit;
    private EditText detailsEdit;
    private TextView wordCountView;
    private NoScrollGridView imageGrid;
    public LinearLayout addVideoLayout;
    public TextView addVideoHint;
    private NoScrollListview videoListView;

    /**
     * Holds a snapshot of view states taken at the end of onCreate; hasChanged is checked against
     * it to decide whether leaving needs confirmation.
     */
    private ViewStateChecker uploader;

    private HomeWorkRequest presenter;
    /**
     * Built over the same videos list and refreshed with setItems whenever that list changes.
     */
    private ExplainListAdapter videoAdapter;
    /**
     * True only after the initial video load returns at least one item. After a successful edit it
     * chooses replacing the server's video list over adding to it.
     */
    private boolean hasVideos = false;//附带视频情况

    /**
     * Entries come from the picker result or from the server load, and their order becomes
     * orderIdent in getVideoJson.
     */
    private ArrayList<ExplainGetBean.DataBean> videos = new ArrayList<>();
    /**
     * At this count or above, the add-video hint is hidden and the add control is disabled.
     */
    private int maxVideoNum = 8;//最多可选视频个数


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before initViews because in update mode initViews already calls updateHomework,
        // which needs the presenter.
        presenter = new HomeWorkRequest(this, this);
        // Must run before initViews, which reads courseName, homeworkType and submitType, and in
        // update mode homework.
        readIntentExtras();
        setContentView(R.layout.activity_publish_homework);
        initViews();

        ArrayList<Integer> uncheckedIds = new ArrayList<>();
        // The video list's id is passed as unchecked, so that view is left out of the change
        // check.
        uncheckedIds.add(videoListView.getId());
        uploader = new ViewStateChecker(getContentView(), uncheckedIds);
        // Taken after initViews, so the text prefilled in update mode is the baseline rather than
        // a change.
        uploader.saveStates();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        // Request code 3 is the one used when the add-video click starts
        // SelectUploadedVideoActivity.
        if (requestCode == 3) {//选取已经上传过的课程视频
            ArrayList<ExplainGetBean.DataBean> addVideoItems = new ArrayList<>();
            // If the extra is null or empty, nothing is added, but the adapter and the add control
            // are still refreshed below.
            ArrayList<VideoListAndSpaceUsageBean.DataBean.UploadedVideosBean> selectedVideos = (ArrayList<VideoListAndSpaceUsageBean.DataBean.UploadedVideosBean>) data.getSerializableExtra("keySelectedVedio");
            if (selectedVideos != null && selectedVideos.size() > 0) {
                for (int i = 0; i < selectedVideos.size(); i++) {
                    ExplainGetBean.DataBean updateItem = new ExplainGetBean.DataBean();
                    updateItem.setFileAID(selectedVideos.get(i).getFileAID());
                    updateItem.setFileUri(selectedVideos.get(i).getFileUri());
                    updateItem.setStorageServerID(selectedVideos.get(i).getStorageServerID());
                    updateItem.setTitle(selectedVideos.get(i).getTitle());
                    addVideoItems.add(updateItem);
                }
            }
            // Appends to the entries already present. For example, 5 present plus 3 picked gives
            // 8, which reaches maxVideoNum and disables further adding.
            videos.addAll(addVideoItems);
            videoAdapter.setItems(videos);
            if (videos.size() >= maxVideoNum) {//已经添加了8个视频,就禁掉再添加
                addVideoHint.setVisibility(View.GONE);
                addVideoLayout.setEnabled(false);
            } else {
                addVideoHint.setVisibility(View.VISIBLE);
                addVideoLayout.setEnabled(true);
            }
        }
    }

    @Override
    public void refreshImages(List<String> fileUri, List<String> storageServerID, List<String> fileAID) {
        super.refreshImages(fileUri, storageServerID, fileAID);
        // Passes the uploaded file ids and storage server ids to the upload request that matches
        // the homework type. The reply comes back in logWarning under the image upload URLs, which
        // then continues with publish or edit.
        if ("1".equals(homeworkType)) {
            LoadingDialogManager.getInstance().show(ActivityUtils.getCurrentActivity());
            presenter.uploadTeacherHomeWorkImages(courseName, classGUID, fileAID, storageServerID);
        } else if ("2".equals(homeworkType) || "3".equals(homeworkType)) {
            LoadingDialogManager.getInstance().show(ActivityUtils.getCurrentActivity());
            presenter.uploadManagedHomeWorkImages(fileAID, storageServerID);
        }

    }

    /**
     * 返回时确认是否放弃编辑.
     */
    @Override
    public void onBackPressed() {
        confirmDiscardEdit();
    }

    private void confirmDiscardEdit() {
        // Without changes since the snapshot, the screen closes at once; otherwise the user must
        // confirm first.
        if (uploader.hasChanged()) {
            AlertDialogHelper.AlertDialogBuilder builder = new AlertDialogHelper.AlertDialogBuilder(this);
            builder.setMessage("确定要放弃此次编辑吗？");
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            });
            // The cancel button only closes the dialog and keeps the editor open.
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            });
            builder.show();
        } else {
            finish();
        }
    }

    /**
     * 获取意图参数
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        courseName = intent.getStringExtra("courseName");
        subjectName = intent.getStringExtra("subjectName");
        submitType = intent.getStringExtra("submitType");
        homeworkType = intent.getStringExtra("homeworkType");
        serviceAID = intent.getStringExtra("serviceAID");
        // Only used in update mode; in publish mode it may be absent.
        homework = (HomeWorkListBean.DataBean) intent.getSerializableExtra("HomeWorkInfo");

        classGUID = intent.getStringExtra("classGUID");
        teacherGUID = intent.getStringExtra("teacherGUID");
    }

    private void initViews() {
        titleView = findViewById(R.id.tv_course_name);
        courseLayout = findViewById(R.id.course_layout);
        // The course row is shown only when a course name came in the intent.
        if (!StringUtils.isEmpty(courseName)) {
            courseLayout.setVisibility(View.VISIBLE);
            titleView.setText(courseName);
        } else {
            courseLayout.setVisibility(View.GONE);
        }
        titleEdit = findViewById(R.id.title_edt);
        detailsEdit = findViewById(R.id.details_edt);
        wordCountView = findViewById(R.id.word_count);
        imageGrid = findViewById(R.id.images_gv);

        addVideoLayout = findViewById(R.id.add_video_layout);
        addVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only type "1" homework with no serviceAID extra goes through the sale check;
                // every other case goes straight to the picker.
                if ("1".equals(homeworkType) && serviceAID == null) {
                    // The two cached lists are read as parallel: the index found in courseNames
                    // selects the entry in serviceAIDs.
                    ArrayList<String> courseNames = UserInfoCache.getCurRoleInfo().getCourseNames();
                    ArrayList<String> serviceAIDs = UserInfoCache.getCurRoleInfo().getServiceAIDs();

                    Logger.debug(simpleName, "serviceAIDs:" + serviceAIDs);
                    int index = -1;
                    // The loop does not break, so when course names repeat the last match wins.
                    for (int i = 0; i < courseNames.size(); i++) {
                        if (courseNames.get(i).equals(courseName))
                            index = i;
                    }
                    // If the course is not in the cached list, the click only logs and does
                    // nothing visible.
                    if (index == -1) {
                        Logger.error(simpleName, "课程已不存在");
                        return;
                    }
                    // The value "0" at the matched index blocks adding, and the dialog offers to
                    // open PublishCenterActivity instead.
                    if ("0".equals(serviceAIDs.get(index))) {
                        AlertDialogHelper.AlertDialogBuilder builder = new AlertDialogHelper.AlertDialogBuilder(PublishHomeworkActivity.this);
                        builder.setMessage("该科目未出售 \n 出售课程后即可发布视频讲解");
                        builder.setPositiveButton("出售课程", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(PublishHomeworkActivity.this.context, PublishCenterActivity.class);
                                startActivity(intent);
                            }
                        });
                        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        });
                        builder.show();
                        return;
                    }
                }
                // Passes the current count and the limit; the selection comes back to
                // onActivityResult under request code 3.
                Intent intent = new Intent(context, SelectUploadedVideoActivity.class);
                intent.putExtra("keyCurrentVideoCount", videos.size());
                intent.putExtra("keyMaxVideoNum", maxVideoNum);
                startActivityForResult(intent, 3);
            }
        });
        addVideoHint = findViewById(R.id.add_video_hint);
        videoListView = findViewById(R.id.video_list);
        // Needs videoListView, so it runs after that lookup.
        initVideoAdapter();

        detailsEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 500; for example, 120 characters gives
                // "120/500". No limit is enforced here.
                wordCountView.setText(s.length() + "/500");
            }
        });
        // Update mode prefills the fields from the passed homework and puts the cursor at the end
        // of each text.
        if (submitType.equals(SUBMIT_UPDATE_TYPE)) {
            titleEdit.setText(homework.getTitle());
            titleEdit.setSelection(titleEdit.getText().length());
            detailsEdit.setText(homework.getDetails());
            detailsEdit.setSelection(detailsEdit.getText().length());
            setSelectedPhotos((ArrayList<String>) homework.getImageList());
            addVideoHint.setVisibility(View.GONE);
            // Adding stays off until the load below returns, so picks cannot be merged into a list
            // that is about to be replaced.
            addVideoLayout.setEnabled(false);//视频列表加载完成后再决定是否可继续添加
            // Loads the attached videos. The reply in logWarning fills videos, sets hasVideos and
            // enables adding again while under the limit.
            updateHomework();
        } else {
            addVideoHint.setVisibility(View.VISIBLE);
            addVideoLayout.setEnabled(true);
        }
        // Cell width for a four-column grid across the screen width; the same value is passed
        // twice to bindPhotoGrid.
        int width = ScreenUtils.getGridItemWidth(imageGrid, 4, ScreenUtils.getScreenWidth());
        bindPhotoGrid(imageGrid, 8, width, width);
    }

    private void initVideoAdapter() {
        // The adapter gets the activity's videos list itself, which is why later changes only need
        // setItems(videos).
        videoAdapter = new ExplainListAdapter(this, videos, R.layout.item_publish_homework_video);
        videoListView.setAdapter(videoAdapter);
    }


    /**
     * 发布作业
     */
    public void publishNewHomework(List<String> uploadList) {
        // Type "1" sends course and subject names with the teacher and class GUIDs. Types "2" and
        // "3" send serviceAID and the type as serviceType. The reply is handled in the publish
        // branches of the callbacks.
        if ("1".equals(homeworkType)) {
            LoadingDialogManager.getInstance().show(ActivityUtils.getCurrentActivity());
            RequestParams params = new RequestParams();
            params.put("courseName", courseName);
            params.put("subjectName", subjectName);
            params.put("title", titleEdit.getText().toString().trim());
            params.put("details", detailsEdit.getText().toString().trim());
            // The list is sent as one string; for example, ["a", "b"] becomes "[a, b]" and an
            // empty list becomes "[]".
            params.put("imageList", Arrays.toString(uploadList.toArray()));
            presenter.publishTeacherHomeWork(params, teacherGUID, classGUID);
        } else if ("2".equals(homeworkType) || "3".equals(homeworkType)) {
            LoadingDialogManager.getInstance().show(ActivityUtils.getCurrentActivity());
            RequestParams params = new RequestParams();
            params.put("serviceAID", serviceAID);
            params.put("title", titleEdit.getText().toString().trim());
            params.put("details", detailsEdit.getText().toString().trim());
            params.put("imageList", Arrays.toString(uploadList.toArray()));
            params.put("serviceType", homeworkType);
            presenter.publishManagedHomeWork(params);
        }
    }

    /**
     * 重新发布作业
     */
    public void updateExistingHomework(List<String> uploadList) {
        // Mirrors publishNewHomework but adds homeworkAID. The managed branch sends no serviceAID
        // or serviceType.
        if ("1".equals(homeworkType)) {
            LoadingDialogManager.getInstance().show(ActivityUtils.getCurrentActivity());
            RequestParams params = new RequestParams();
            params.put("courseName", courseName);
            params.put("subjectName", subjectName);
            params.put("title", titleEdit.getText().toString().trim());
            params.put("details", detailsEdit.getText().toString().trim());
            params.put("imageList", Arrays.toString(uploadList.toArray()));
            params.put("homeworkAID", homework.getHomeworkAID());
            presenter.editTeacherHomeWork(params, teacherGUID, classGUID);
        } else if ("2".equals(homeworkType) || "3".equals(homeworkType)) {
            LoadingDialogManager.getInstance().show(ActivityUtils.getCurrentActivity());
            RequestParams params = new RequestParams();
            params.put("title", titleEdit.getText().toString().trim());
            params.put("details", detailsEdit.getText().toString().trim());
            params.put("imageList", Arrays.toString(uploadList.toArray()));
            params.put("homeworkAID", homework.getHomeworkAID());
            presenter.editManagedHomeWork(params);
        }
    }

    /**
     * 获得更新作业视频附加信息的json
     */
    private String getVideoJson() {
        // Builds one entry per video in list order, taking resourceAID from the file id. For
        // example, two videos give orderIdent "0" and "1".
        List<ExplainVideoParamBean> arrayList = new ArrayList<>();
        for (int i = 0; i < videos.size(); i++) {
            ExplainVideoParamBean tempBean = new ExplainVideoParamBean();
            tempBean.orderIdent = i + "";
            tempBean.title = videos.get(i).getTitle();
            tempBean.resourceAID = videos.get(i).getFileAID();
            arrayList.add(tempBean);
        }
        // Serialized with the shared Gson from UserInfoCache; an empty videos list gives "[]".
        return UserInfoCache.gson.toJson(arrayList);
    }

    /**
     * 判断是否填写了标题
     */
    private boolean validateTitle() {
        // The title is trimmed first, so a title made only of spaces counts as missing and stops
        // the submit with a toast.
        if (StringUtils.isEmpty(titleEdit.getText().toString().trim())) {
            ToastUtil.showShortToast(this, "请先输入作业标题");
            return false;
        }
        return true;
    }

    /**
     * 更新作业--视频部分
     */
    private void updateHomeworkWithVideos() {
        // Sends the whole current list as content after an edit when the homework already had
        // videos. The reply ends the screen in logWarning, or through a dialog in logInfo.
        LoadingDialogManager.getInstance().show(ActivityUtils.getCurrentActivity());
        RequestParams params = new RequestParams();
        params.put("homeworkAID", homework.getHomeworkAID());
        params.put("homeworkType", homeworkType);
        params.put("content", getVideoJson());
        presenter.editHomeWorkExplain(params);
    }

    /**
     * 获取作业已附带的视频
     */
    private void updateHomework() {
        // Loads the videos already attached to the homework being edited; called once from
        // initViews in update mode.
        LoadingDialogManager.getInstance().show(ActivityUtils.getCurrentActivity());
        RequestParams params = new RequestParams();
        params.put("homeworkAID", homework.getHomeworkAID());
        params.put("homeworkType", homeworkType);
        presenter.loadHomeWorkExplain(params);
    }

    /**
     * 为作业添加视频
     */
    private void addVideos(String homeworkAID) {
        // Takes the homework id as a parameter because after a publish it comes from the publish
        // reply, not from the intent.
        LoadingDialogManager.getInstance().show(ActivityUtils.getCurrentActivity());
        RequestParams params = new RequestParams();
        params.put("homeworkAID", homeworkAID);
        params.put("homeworkType", homeworkType);
        params.put("content", getVideoJson());
        presenter.addHomeWorkExplain(params);
    }

    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);

        // The inflated toolbar layout supplies the title, the return area and the next-step button
        // used below.
        getLayoutInflater().inflate(R.layout.toolbar_next_step, toolbar);

        TextView titleView = toolbar.findViewById(R.id.title);
        // Any submitType other than the publish value gets the edit title.
        if (submitType.equals(SUBMIT_PUBLISH_TYPE)) {
            titleView.setText("发布作业");
        } else {
            titleView.setText("再编辑");
        }

        RelativeLayout leftLayout = findViewById(R.id.left_layout_return_layout);
        // Routes through onBackPressed so the discard prompt also applies to the toolbar's return
        // area.
        leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        RelativeLayout rightLayout = toolbar.findViewById(R.id.right_layout_next_step);
        TextView nextBtn = findViewById(R.id.btn_next_step);
        nextBtn.setText("提交");
        rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All submitting starts here; the network steps that follow run from the
                // callbacks.
                onSubmitClicked();
            }
        });
    }

    /**
     * 点击提交按钮后的网络请求
     */
    private void onSubmitClicked() {
        //发布作业
        if (submitType.equals(SUBMIT_PUBLISH_TYPE)) {
            // Both modes check the title before showing the loading dialog, so an empty title
            // never starts a request.
            if (!validateTitle())
                return;
            LoadingDialogManager.getInstance().show(this, "正在发布", true);
            // With no photos, publishing is sent at once with an empty image list. Otherwise
            // setPhotoEnabled(true) hands over to the image path, and the publish is sent from the
            // upload branch of logWarning.
            if (getSelectedPhotos().size() == 0) {
                publishNewHomework(new ArrayList<String>());
            } else {
                setPhotoEnabled(true);
            }
        } else {//更新作业
            if (!validateTitle())
                return;
            LoadingDialogManager.getInstance().show(this, "正在重新发布", true);

            if (getSelectedPhotos().size() == 0) {
                updateExistingHomework(new ArrayList<String>());
            } else if (isPhotoSelectionActive()) {
                setPhotoEnabled(true);
            } else {
                // Otherwise the current selected photos list is sent without a new upload.
                updateExistingHomework(getSelectedPhotos());
            }
        }
    }


    @Override
    public void logRequestError(String url, Request request, Exception ex, Object... args) {
        // Every handled URL closes the loading dialog and shows the no-network message. Other URLs
        // are ignored and leave the screen open.
        if (ApiUrls.teacherPublishHomeworkUrl.equals(url) || ApiUrls.homeworkManagePublishUrl.equals(url)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.showRes(context, R.string.no_network);
        } else if (ApiUrls.teacherUploadHomeworkImageUrl.equals(url) || ApiUrls.homeworkManageUploadImageUrl.equals(url)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.showRes(context, R.string.no_network);
        } else if (ApiUrls.teacherEditHomeworkUrl.equals(url) || ApiUrls.homeworkManageEditUrl.equals(url)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.showRes(context, R.string.no_network);
        } else if (ApiUrls.homeworkExplainEditUrl.equals(url)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.showRes(context, R.string.no_network);
        } else if (ApiUrls.homeworkExplainAddUrl.equals(url)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.showRes(context, R.string.no_network);
        } else if (ApiUrls.homeworkExplainGetUrl.equals(url)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.showRes(context, R.string.no_network);
        }
    }

    @Override
    public void logWarning(String url, String message, Object... args) {
        // Success path of the submit chain, keyed by URL. Each branch closes the loading dialog
        // and either starts the next step or finishes the screen.
        if (ApiUrls.teacherPublishHomeworkUrl.equals(url) || ApiUrls.homeworkManagePublishUrl.equals(url)) {
            LoadingDialogManager.getInstance().dismiss();
            // For publish replies, args[0] carries the new homework, whose id is needed to attach
            // videos.
            HomeWorkBean.DataBean bean = (HomeWorkBean.DataBean) args[0];
            ToastUtil.showShortToast(context, message);
            // Videos picked before publishing are attached with a follow-up request; without any,
            // the screen closes now.
            if (videos.size() != 0)//添加了视频
                addVideos(bean.getHomeworkAID());//继续添加视频
            else
                finish();

        } else if (ApiUrls.teacherUploadHomeworkImageUrl.equals(url) || ApiUrls.homeworkManageUploadImageUrl.equals(url)) {
            LoadingDialogManager.getInstance().dismiss();
            List<String> fileUri = (List<String>) args[0];
            List<String> storageServerID = (List<String>) args[1];
            // Appends fileUri to the storageServerID list taken from args[1], changing that list
            // in place. For example, [s1] and [u1] give [s1, u1], which is then sent as the image
            // list.
            storageServerID.addAll(fileUri);
            if (submitType.equals(SUBMIT_PUBLISH_TYPE))
                publishNewHomework(storageServerID);
            else
                updateExistingHomework(storageServerID);
        } else if (ApiUrls.teacherEditHomeworkUrl.equals(url) || ApiUrls.homeworkManageEditUrl.equals(url)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.showShortToast(context, message);
            // Already-attached videos mean the server list is replaced. Videos only picked in this
            // session are added. With neither, the screen closes.
            if (hasVideos) {
                updateHomeworkWithVideos();
            } else if (!videos.isEmpty()) {
                addVideos(homework.getHomeworkAID());
            } else {
                finish();
            }
        } else if (ApiUrls.homeworkExplainEditUrl.equals(url)) {
            LoadingDialogManager.getInstance().dismiss();
            finish();
        } else if (ApiUrls.homeworkExplainAddUrl.equals(url)) {
            LoadingDialogManager.getInstance().dismiss();
            finish();
        } else if (ApiUrls.homeworkExplainGetUrl.equals(url)) {
            LoadingDialogManager.getInstance().dismiss();
            // The server's list replaces whatever is held locally; the limit check then decides
            // whether adding is enabled again.
            videos.clear();
            videos.addAll((List<ExplainGetBean.DataBean>) args[0]);

            videoAdapter.setItems(videos);
            if (videos.size() >= maxVideoNum) {
                addVideoHint.setVisibility(View.GONE);
                addVideoLayout.setEnabled(false);
            } else {
                addVideoHint.setVisibility(View.VISIBLE);
                addVideoLayout.setEnabled(true);
            }
            // Set only here, so it reflects what the server had when editing began, not what was
            // picked afterwards.
            hasVideos = videos.size() != 0;
        }
    }

    @Override
    public void logInfo(String url, String message, Object... args) {
        // Each branch closes the loading dialog and shows the server message. Only the video edit
        // branch also closes the screen, once the user confirms.
        if (ApiUrls.teacherPublishHomeworkUrl.equals(url) || ApiUrls.homeworkManagePublishUrl.equals(url)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.showShortToast(context, message);
        } else if (ApiUrls.teacherUploadHomeworkImageUrl.equals(url) || ApiUrls.homeworkManageUploadImageUrl.equals(url)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.showShortToast(context, message);
        } else if (ApiUrls.teacherEditHomeworkUrl.equals(url) || ApiUrls.homeworkManageEditUrl.equals(url)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.showShortToast(context, message);
        } else if (ApiUrls.homeworkExplainEditUrl.equals(url)) {
            LoadingDialogManager.getInstance().dismiss();
            AlertDialogHelper.AlertDialogBuilder builder = new AlertDialogHelper.AlertDialogBuilder(this);
            builder.setMessage(message);
            builder.setPositiveButton(R.string.ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
            builder.show();
        } else if (ApiUrls.homeworkExplainAddUrl.equals(url)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.showShortToast(context, message);
        } else if (ApiUrls.homeworkExplainGetUrl.equals(url)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.showShortToast(context, message);
        }
    }

    @Override
    public boolean useToolbar() {
        return true;
    }
}
