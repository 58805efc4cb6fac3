/*
 * Shows the details of one class notification chosen from a JSON list passed in the launching
 * Intent. onCreate decodes the "json" extra with the shared Gson and picks the entry at index "p",
 * then initView fills the title, avatar, time, author, body text and a four-column image grid from
 * that entry. The recipient class list is shown only when the current role type is "1"; if it
 * wraps past two lines it is cut to two and an expand/collapse label is offered. The toolbar is
 * replaced with a fixed title and a back button that finishes the activity.
 */
package com.torrevan.joyshowcampus.view.activity.myclass.notify;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.reflect.TypeToken;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.adapter.base.ImageGridAdapter;
import com.torrevan.joyshowcampus.bean.myclass.notify.NotifyBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.library.helper.Logger;
import com.torrevan.library.helper.ScreenUtils;
import com.torrevan.library.widget.CircleImageView;
import com.torrevan.library.widget.NoScrollGridView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ShowClassNotifyActivity extends BaseActivity {
    private List<String> imageList = new ArrayList<>();
    private CircleImageView avatarView;
    private NotifyBean.DataBean dataBean;
    private TextView titleView, authorView, detailsView, timeView;
    private NoScrollGridView imageGridView;
    //班级名称
    private LinearLayout sendToLayout;
    private TextView classNamesView, expandView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_class_notify_layout);
        // The caller passes the whole notification list as JSON plus the index of the entry to
        // show, which defaults to 0 when "p" is absent.
        String json = getIntent().getStringExtra("json");
        int position = getIntent().getIntExtra("p", 0);
        // The anonymous TypeToken subclass keeps the generic type, so Gson builds a list of
        // DataBean objects rather than untyped maps.
        Type type = new TypeToken<List<NotifyBean.DataBean>>() {
        }.getType();
        List<NotifyBean.DataBean> dataList = UserInfoCache.gson.fromJson(json, type);
        // "p" must be a valid index into the decoded list, or get throws.
        dataBean = dataList.get(position);
        // The adapter constructor below casts this list to ArrayList, so the bean has to hand back
        // an ArrayList.
        imageList = dataBean.getImageList();
        initView();
    }

    private void initView() {
        titleView = findViewById(R.id.title_view);
        avatarView = findViewById(R.id.avatar_view);
        authorView = findViewById(R.id.name_view);
        timeView = findViewById(R.id.time_view);
        detailsView = findViewById(R.id.details_view);
        imageGridView = findViewById(R.id.image_grid_view);
        titleView.setText(dataBean.getTitle());
        //显示头像
        DrawableTypeRequest<String> request = Glide.with(context).load(dataBean.getHeadImage());
        // The default avatar shows while the image loads and again if loading fails; both the
        // source and the decoded image are kept in Glide's disk cache.
        request.placeholder(R.drawable.default_avatar);
        request.error(R.drawable.default_avatar).diskCacheStrategy(DiskCacheStrategy.ALL);
        request.into(avatarView);
        timeView.setText(dataBean.getCreateTime());
        authorView.setText(dataBean.getAuthorName());
        detailsView.setText(dataBean.getDetails());
        int horizontalNum = 4;
        // The cell width comes from the screen width split across four columns and is used for
        // both width and height, so every thumbnail is square.
        int itemWidth = ScreenUtils.getGridItemWidth(imageGridView, horizontalNum, ScreenUtils.getScreenWidth());
        imageGridView.setAdapter(new ImageGridAdapter((ArrayList<String>) imageList, itemWidth, itemWidth, imageGridView));
        sendToLayout = findViewById(R.id.send_to_view);
        classNamesView = findViewById(R.id.class_names_view);
        expandView = findViewById(R.id.expand_view);
        if (UserInfoCache.getCurRoleInfo().getRoleType().equals("1")) {
            sendToLayout.setVisibility(View.VISIBLE);
            // The limit is raised first so the full class list is laid out and the line count read
            // later is the true wrapped count.
            classNamesView.setMaxLines(100);
            classNamesView.setText("发送至：" + dataBean.getClassNames());
            // The line count is read in a posted Runnable because it is only known after the
            // TextView has been laid out.
            classNamesView.post(new Runnable() {
                @Override
                public void run() {
                    int lineCount = classNamesView.getLineCount();
                    Logger.debug(simpleName, "initView: lineCount" + lineCount);
                    // For example, a list that wraps to 3 lines is cut to 2 and gets an expand
                    // label; 2 lines or fewer hide the label.
                    if (lineCount > 2) {
                        classNamesView.setMaxLines(2);
                        expandView.setText("展开");
                        expandView.setVisibility(View.VISIBLE);
                        expandView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The expanded or collapsed state lives only in the label text, so
                                // each tap reads it and then swaps both the line limit and the
                                // label.
                                if (expandView.getText().toString().equals("展开")) {
                                    classNamesView.setMaxLines(100);
                                    expandView.setText("收起");
                                } else if (expandView.getText().toString().equals("收起")) {
                                    classNamesView.setMaxLines(2);
                                    expandView.setText("展开");
                                }

                            }
                        });
                    } else {
                        expandView.setVisibility(View.GONE);
                    }
                }
            });


        } else {
            sendToLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean useToolbar() {
        return true;
    }

    /**
     * 重写该方法定制自己的Toolbar
     */
    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);
        getLayoutInflater().inflate(R.layout.activity_base, toolbar);
        ((TextView) toolbar.findViewById(androidx.media.R.id.title)).setText("通知详情");
        ((RelativeLayout) findViewById(R.id.back_button_layout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.findViewById(R.id.button).setVisibility(View.GONE);
    }

}
