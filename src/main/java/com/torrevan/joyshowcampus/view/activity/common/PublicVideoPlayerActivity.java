/*
 * Full-screen player for a lesson recording that starts on the URL passed as url. When a
 * courseVideoGUID extra is present, a switcher lets the user move to a second, classroom recording
 * of the same lesson. That second URL takes two requests whose results are handled in the Logger
 * callbacks: the course video lookup yields a storage server ID and a resource URI, and these are
 * then sent to the file request to get a playable address. Once that address is held in
 * classVideoUrl, further presses only alternate between the two URLs, and the activity's lifecycle
 * events are passed on to the player view.
 */
package com.torrevan.joyshowcampus.view.activity.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.mine.filemanager.video.fromclass.videoedit.ClassForeverVideoGetBean;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.request.filemanager.FileManagerRequest;
import com.torrevan.joyshowcampus.request.filemanager.videoedit.VideoEditRequest;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.library.helper.ToastUtil;
import com.ralviria.media.widget.ui.VideoMediaPlayerView;

import okhttp3.Request;

public class PublicVideoPlayerActivity extends BaseActivity implements View.OnClickListener, Logger {

    private VideoMediaPlayerView player;
    private FileManagerRequest coursewarePresenter;
    private VideoEditRequest courseVideoPresenter;

    private String teacherVideoUrl;
    private String classVideoUrl;
    private String courseVideoGuid;
    /**
     * Counts switcher presses made after the classroom video has loaded; its parity picks which
     * URL toggleVideoSource plays.
     */
    private int switchCount;
    private TextView switchButton;
    private String courseName;

    @Override
    public boolean useToolbar() {
        // No activity toolbar; setupPlayer turns on the player view's own title bar instead.
        return false;
    }

    private void setupPlayer() {
        player = findViewById(R.id.player);
        player.showTitleBar();
        player.enableAutoRotation();
        switchButton = findViewById(R.id.switcher);
        // The switcher is offered only when there is a course video to look up.
        if (!TextUtils.isEmpty(courseVideoGuid)) {
            switchButton.setVisibility(View.VISIBLE);
        } else {
            switchButton.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(courseName)) {
            // The podium label is added only when a second video exists to tell apart from this
            // one.
            player.setTittle(TextUtils.isEmpty(courseVideoGuid) ? courseName : courseName + "[讲台视频]");
        }
        player.playUrl(teacherVideoUrl);
    }

    private void loadCourseVideo() {
        RequestParams params = new RequestParams();
        params.put("courseVideoGUID", courseVideoGuid);
        // Responses for this request are handled in the Logger methods below under the
        // classForeverVideoGetUrl flag.
        courseVideoPresenter.getClassForeverVideo(params);
    }

    private void requestCoursewareUrl(RequestParams params) {
        coursewarePresenter.getFileInfoStringWithArgs(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_video_player);
        coursewarePresenter = new FileManagerRequest(this, this);
        courseVideoPresenter = new VideoEditRequest(this, this);
        teacherVideoUrl = getIntent().getStringExtra("url");
        courseVideoGuid = getIntent().getStringExtra("courseVideoGUID");
        courseName = getIntent().getStringExtra("courseName");
        setupPlayer();
        bindSwitchButton();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        player.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        player.onResume();
    }

    @Override
    public void logWarning(String apiFlag, String description, Object... arg2) {
        if (ApiUrls.classForeverVideoGetUrl.equals(apiFlag)) {
            // For this flag the first extra argument holds the response data; a null storage
            // server ID leaves nothing to play.
            ClassForeverVideoGetBean.DataBean dataBean = (ClassForeverVideoGetBean.DataBean) arg2[0];
            ClassForeverVideoGetBean.DataBean.ForeverVideoInfoBean foreverVideoInfo = dataBean.getForeverVideoInfo();
            if (foreverVideoInfo.getStorageServerID() == null) {
                ToastUtil.makeSnackbar(context, "视频不存在");
            } else {
                String storageServerGuid = foreverVideoInfo.getStorageServerID();
                String coursewareUri = foreverVideoInfo.getCoursewareUri();
                RequestParams params = new RequestParams();
                params.put("storageServerGUID", storageServerGuid);
                params.put("resourceUri", coursewareUri);
                // Second step: the storage server and resource URI are sent on to get a playable
                // address, handled below under storageJoyClassRecordCourseCutedUrl.
                requestCoursewareUrl(params);
            }
        } else if (ApiUrls.storageJoyClassRecordCourseCutedUrl.equals(apiFlag)) {
            // The first extra argument holds the playable address; once stored, later presses skip
            // both requests.
            classVideoUrl = String.valueOf(arg2[0]);
            player.stopPlayer();
            player.playUrl(classVideoUrl);
            player.setTittle(courseName + "[课堂视频]");
            // The classroom video is now playing, so the button offers the podium video.
            switchButton.setText("讲台\n视频");
        }
    }

    private void bindSwitchButton() {
        switchButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == switchButton) {
            // Until a classroom URL has been obtained each press restarts the lookup and leaves
            // switchCount untouched, so the first toggle after loading brings it to 1.
            if (TextUtils.isEmpty(classVideoUrl)) {
                loadCourseVideo();
            } else {
                switchCount++;
                toggleVideoSource();
            }
        }
    }

    private void toggleVideoSource() {
        // Presses after loading give counts 1, 2, 3 and so on, so odd counts play the podium video
        // and even counts the classroom video: the first toggle goes back to podium, the second
        // returns to classroom.
        if (switchCount % 2 == 0) {
            player.stopPlayer();
            player.playUrl(classVideoUrl);
            player.setTittle(courseName + "[课堂视频]");
            switchButton.setText("讲台\n视频");
        } else {
            player.stopPlayer();
            player.playUrl(teacherVideoUrl);
            player.setTittle(courseName + "[讲台视频]");
            switchButton.setText("课堂\n视频");
        }
    }

    @Override
    public void logRequestError(String apiUrl, Request request, Exception e, Object... args) {
        // Failures of either request show the same message resource.
        if (ApiUrls.classForeverVideoGetUrl.equals(apiUrl)) {
            ToastUtil.makeSnackbarRes(context, R.string.caption_save_failed);
        } else if (ApiUrls.storageJoyClassRecordCourseCutedUrl.equals(apiUrl)) {
            ToastUtil.makeSnackbarRes(context, R.string.caption_save_failed);
        }
    }

    @Override
    public void logInfo(String apiFlag, String description, Object... arg2) {
        // These flags get user-facing messages here: "video does not exist" for the lookup and
        // "playback failed" for the address request.
        if (ApiUrls.classForeverVideoGetUrl.equals(apiFlag)) {
            ToastUtil.makeSnackbar(context, "视频不存在");
        } else if (ApiUrls.storageJoyClassRecordCourseCutedUrl.equals(apiFlag)) {
            ToastUtil.makeSnackbar(context, "播放失败");
        }
    }
}
