/*
 * Shows the signed-in user's user name, nickname and avatar, and lets the user open separate
 * screens to edit the real name or nickname, or pick a cropped photo as a new avatar. onResume
 * rereads every displayed value from UserInfoCache, so edits made in the child screens appear on
 * return. A picked photo arrives in refreshImages, which shows a loading dialog and hands the
 * first output image to a TransferPwdRequest. The three Logger callbacks react only to the
 * head-image upload URL: error and info show a snackbar and dismiss the dialog, while warning
 * shows the returned image URL and stores it in the cache.
 */
package com.torrevan.joyshowcampus.view.activity.mine.setting.userinfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.api.setting.account.TransferPwdRequest;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.view.activity.base.BasePhotoActivity;
import com.torrevan.library.dialog.LoadingDialogManager;
import com.torrevan.library.helper.LogUtil;
import com.torrevan.library.helper.ToastUtil;
import com.torrevan.library.widget.CircleImageView;

import java.util.List;

import okhttp3.Request;

public class PersonInformationActivity extends BasePhotoActivity implements Logger {
    //头像
    private RelativeLayout avatarLayout;
    //用户名
    private TextView userNameText;
    private RelativeLayout realNameLayout;
    //昵称
    private TextView nickNameText;
    private RelativeLayout nickNameLayout;
    /**
     * Built in onCreate with this activity, which implements Logger, passed as both constructor
     * arguments.
     */
    private TransferPwdRequest presenter;
    //头像图片
    private CircleImageView avatarImage;
    private Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_information);
        presenter = new TransferPwdRequest(this, this);
        // initViews must run before setClickListeners, because the listeners are attached to the
        // fields it fills; reversing the two would throw a NullPointerException.
        initViews();
        initData();

        setClickListeners();
    }

    private void initData() {

    }

    private void setClickListeners() {
        avatarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns on cropping in the photo base class; the selected photo is handled in the
                // overridden refreshImages below.
                setPhotoCropping(true, 1, 1);
            }
        });

        realNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result is read back from this screen; any change shows up through the cache
                // reads in onResume.
                startActivity(new Intent(PersonInformationActivity.this, ModifyRealNameActivity.class));
            }
        });

        nickNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonInformationActivity.this, ModifyNickNameActivity.class);
                startActivity(intent);
            }
        });

        submitButton .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    /**
     * Looks up the views in the layout set in onCreate, so it must run after setContentView.
     */
    private void initViews() {

        avatarLayout = findViewById(R.id.layout_avatar);

        realNameLayout = findViewById(R.id.layout_real_name);
        nickNameLayout = findViewById(R.id.layout_nick_name);
        submitButton = findViewById(R.id.btn_submit);
        avatarImage = findViewById(R.id.imv_cricle_head);
        userNameText = findViewById(R.id.txt_user_name2);

        nickNameText = findViewById(R.id.txt_nick_name2);

    }

    @Override
    public boolean useToolbar() {
        return true;
    }

    @Override
    public void clearToolbar(Toolbar bar) {
        super.clearToolbar(bar);
        LayoutInflater inflater = getLayoutInflater();
        inflater.inflate(R.layout.toolbar_common_content, bar);
        TextView title = bar.findViewById(R.id.title);
        title.setText(R.string.title_person_information);

        RelativeLayout layout = findViewById(R.id.base_toolbar_back_view);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        RelativeLayout parentView = bar.findViewById(R.id.base_toolbar_right_view);
        parentView.setVisibility(View.GONE);
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        LogUtil.log("Test", "eeeee");
        return super.dispatchKeyEvent(event);

    }

    @Override
    public void logRequestError(String url, Request request, Exception e, Object... object) {
        if (ApiUrls.uploadCloudUserHeadImageUrl.equals(url)) {
            ToastUtil.makeSnackbarRes(context, R.string.request_error_common);
            LoadingDialogManager.getInstance().dismiss();
        }
    }

    @Override
    public void logInfo(String url, String tag, Object... object) {
        if (ApiUrls.uploadCloudUserHeadImageUrl.equals(url)) {
            ToastUtil.makeSnackbar(context, tag);
            LoadingDialogManager.getInstance().dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        LogUtil.log("Test", "ddddddd");
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtil.log("Test", "bbbbb");

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            LogUtil.log("Test", "aaaa");
            return true;
        } else {
            LogUtil.log("Test", "ccccc");
            return super.onKeyDown(keyCode, event);
        }

    }



    @Override
    protected void onResume() {
        // Runs on every return to this screen, so values changed in the child screens or by an
        // avatar upload are redisplayed from the cache.
        super.onResume();
        LogUtil.log(simpleName,"GlobalParams.getLoginInfo().getCloudUserName()=="+UserInfoCache.getLoginInfo().getCloudUserName());
        LogUtil.log(simpleName,"GlobalParams.getLoginInfo().getCloudUserNickName()=="+UserInfoCache.getLoginInfo().getCloudUserNickName());

        // The user name comes from the role info, while the log lines above and the nickname and
        // avatar read the login info.
        userNameText.setText(UserInfoCache.getUserRoleInfo().getCloudUserName());
        nickNameText.setText(UserInfoCache.getLoginInfo().getCloudUserNickName());

        // The placeholder shows until the cached head image URL loads; DiskCacheStrategy.ALL keeps
        // both the downloaded source and the resized result on disk.
        DrawableTypeRequest<String> request = Glide.with(context).load(UserInfoCache.getLoginInfo().getHeadImage());
        request.placeholder(R.drawable.ic_avatar_placeholder);
        request.diskCacheStrategy(DiskCacheStrategy.ALL);
        request.into(avatarImage);
    }

    @Override
    public void logWarning(String url, String tag, Object... object) {
        if (ApiUrls.uploadCloudUserHeadImageUrl.equals(url)) {
            LoadingDialogManager.getInstance().dismiss();

            String headImageUrl = (String)object[0];
            DrawableTypeRequest<String> request = Glide.with(context).load(headImageUrl);
            request.diskCacheStrategy(DiskCacheStrategy.ALL);
            request.into(avatarImage);


            // Writing the new URL into the cache keeps the next onResume from loading the previous
            // avatar again.
            UserInfoCache.getLoginInfo().setHeadImage(headImageUrl);
        }
    }

    @Override
    public void refreshImages(List<String> images, List<String> outImages, List<String> timeImages) {
        super.refreshImages(images, outImages, timeImages);
        LoadingDialogManager.getInstance().show(context);
        RequestParams param = new RequestParams();

        LogUtil.log("Test","param=="+param);
        LogUtil.log("Test","url=="+ApiUrls.uploadCloudUserHeadImageUrl);

        // Only the first output image is sent, together with empty params; an empty outImages list
        // throws IndexOutOfBoundsException before any request is made.
        presenter.requestTransferPwdString(param, outImages.get(0));

        // Resets the base class's photo selection after the image path has been handed to the
        // request.
        clearPhotos();
    }


}
