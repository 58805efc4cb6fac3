/*
 * Lets the user pick a course cover from server-provided template images, filtered by subject, and
 * returns the chosen image URL to the caller under "coverurl" with RESULT_OK. Subjects come from
 * the "subjectlist" extra; the current one is shown in subjectText and saved under the
 * "courseName" preference. Covers load in pages of 20 through PublishRequest, with pageNumber
 * tracking the page, and the Logger callbacks for serviceDefaultImageUrl fill coverImages. Each
 * cover's checkstate flag records the selection, which is limited to one checked cover, and the
 * confirm button is visible only while a cover is checked.
 */
package com.torrevan.joyshowcampus.view.activity.mine.publishcenter;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.adapter.base.BaseListAdapter;
import com.torrevan.joyshowcampus.adapter.base.ListItemHolder;
import com.torrevan.joyshowcampus.bean.mine.publishcenter.CourseCoverBean;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.api.publish.PublishRequest;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.joyshowcampus.view.widget.dialog.PopupHelper;
import com.torrevan.library.helper.CollectionUtils;
import com.torrevan.library.helper.LogUtil;
import com.torrevan.library.helper.NetworkUtils;
import com.torrevan.library.helper.PreferenceHelper;
import com.torrevan.library.helper.ToastUtil;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshBase;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class TemplateindexActivity extends BaseActivity implements Logger{

    private TextView subjectText;
    private PullToRefreshGridView templateGrid;
    /**
     * Backing list shared with coverAdapter; success callbacks append each page, and pull-down and
     * error callbacks clear it.
     */
    private List<CourseCoverBean.DataBean.DefaultImageInfoBean> coverImages;
    private BaseListAdapter coverAdapter;
    private PublishRequest coverRequest;
    private List<String> subjects;
    /**
     * One-based page index sent as "pageSN"; pull-up increments it and pull-down resets it to 1.
     */
    private int pageNumber = 1;
    private TextView confirmButton;
    private RelativeLayout subjectSelector;
    /**
     * The subject is sent as "tag". Example: after two pull-ups from a fresh load, pageNumber is 3
     * and the request asks for covers 41–60.
     */
    private void loadCovers(String subject) {
        getScreenAdapter().showContent();
        RequestParams params = new RequestParams();
        params.put("tag",subject);
        params.put("pageSize","20");
        params.put("pageSN",""+pageNumber);
        coverRequest.requestCourseCover(params);

    }

    /**
     * Needs findViews first for the views and coverRequest. The "subjectlist" extra must hold at
     * least one subject, because subjects.get(0) is read unconditionally.
     */
    private void setupContent() {
        coverImages = new ArrayList<>();

        Intent intent = getIntent();
        if (intent != null) {
            subjects = intent.getStringArrayListExtra("subjectlist");

        }
        subjectText.setText(subjects.get(0));
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_down_arrow);
        subjectText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        subjectText.setCompoundDrawablePadding(20);//设置文字与右侧图片的距离
        PreferenceHelper.getInstance().put("courseName",subjects.get(0));
        subjectSelector.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(NetworkUtils.isNetworkAvailable(context)){
                    if(!CollectionUtils.isEmpty(subjects)){
                        // The popup opens only with network and a non-empty subject list; choosing
                        // a subject saves it, shows it, and starts a refresh from the top so
                        // covers reload for that tag.
                        new PopupHelper().showCurrentSelection(context, 1, subjectSelector, subjects, new PopupHelper.Callback() {
                            @Override
                            public void onSelected(Object... obj) {
                                int position = (int) obj[0];
                                PreferenceHelper.getInstance().put("courseName",subjects.get(position));
                                String subject = subjects.get(position);
                                subjectText.setText(subject);
                                refreshCovers();
                            }

                            @Override
                            public void onDismissed() {

                            }
                        });
                    }
                }
            }
        });
        loadCovers(subjectText.getText().toString());//加载网络默认封面图片
        templateGrid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // The page is advanced before the request, so the next request asks for the page
                // after the last one appended.
                pageNumber++;
                loadCovers(subjectText.getText().toString());
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // A pull-down resets paging, drops all covers and hides confirm, since no cover
                // stays selected after the reload.
                pageNumber=1;
                coverImages.clear();
                confirmButton.setVisibility(View.GONE);
                loadCovers(subjectText.getText().toString());
            }
        });

        coverAdapter = new BaseListAdapter<CourseCoverBean.DataBean.DefaultImageInfoBean>(context,coverImages,R.layout.grid_item_layout) {
            @Override
            public void convert(final ListItemHolder holder, final CourseCoverBean.DataBean.DefaultImageInfoBean item, View itemView, final int position) {
                DrawableTypeRequest<String> ir = Glide.with(context).load(item.getImageUrl());
                ir.placeholder(R.mipmap.default_avatar);
                ir.diskCacheStrategy(DiskCacheStrategy.ALL);
                ir.into((ImageView) holder.findView(R.id.iv_grid_item));
                holder.setText(R.id.tv_grid_item,item.getStyle());

                LogUtil.info("dev","position："+position+", checkState："+item.isCheckstate());
                if (item.isCheckstate()) {
                    holder.setTextColor(R.id.tv_grid_item, Color.WHITE);
                    holder.setBackgroundColor(R.id.linearLayout, getResources().getColor(R.color.yellow));
                    holder.showView(R.id.iv_item_tag);
                } else {
                    holder.setTextColor(R.id.tv_grid_item, Color.BLACK);
                    holder.setBackgroundColor(R.id.linearLayout, getResources().getColor(R.color.light_gray));
                    holder.hideView(R.id.iv_item_tag);
                }
                holder.getConvertView().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a checked cover unchecks it. Tapping an unchecked one checks it
                        // and unchecks all others, then rebinds the confirm button to this
                        // position.
                        if (item.isCheckstate()) {
                            item.setCheckstate(false);
                        } else {
                            item.setCheckstate(true);
                            clearOtherChecks(position);
                            confirmButton.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    // The URL is read from coverImages at confirm time, using the
                                    // position captured when the cover was checked.
                                    intent.putExtra("coverurl", coverImages.get(position).getImageUrl());
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            });
                        }

                        coverAdapter.notifyDataSetChanged();

                    }
                });
                // Runs on every row bind and scans the whole list: confirm ends VISIBLE if any
                // cover is checked, else GONE. Example: flags [false, true] set GONE at index 0,
                // then VISIBLE at index 1 and stop.
                for (int i=0;i<coverImages.size();i++){
                    if(coverImages.get(i).isCheckstate()){
                        confirmButton.setVisibility(View.VISIBLE);
                        break;
                    } else {
                        confirmButton.setVisibility(View.GONE);
                    }
                }
            }
        };
        templateGrid.setAdapter(coverAdapter);

    }

    private void findViews() {
        coverRequest = new PublishRequest(this, this);
        subjectText = findViewById(R.id.tv_subject_select);
        templateGrid = findViewById(R.id.gv_cover);
        confirmButton = findViewById(R.id.tv_default_confirm);
        subjectSelector = findViewById(R.id.rl_subject_select);
        templateGrid.setMode(PullToRefreshBase.Mode.BOTH);
    }

    private void setupExtras() {
    }

    /**
     * Keeps the single-selection rule: every cover except index j is unchecked.
     */
    private void clearOtherChecks(int j) {
        for (int i = 0; i < coverImages.size(); i++) {
            if (j != i) {
                if(coverImages.get(i).isCheckstate()){
                    coverImages.get(i).setCheckstate(false);
                }
            }
        }
    }

    @Override
    public boolean useToolbar() {
        return true;
    }

    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);
        getLayoutInflater().inflate(R.layout.layout_header, toolbar);
        ((TextView) toolbar.findViewById(R.id.title)).setText("封面模板");
        RelativeLayout left = toolbar.findViewById(R.id.view_left_action);
        left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RelativeLayout right = toolbar.findViewById(R.id.title_right_view);
        right.setVisibility(View.GONE);
    }

    //从顶部触发刷新
    private void refreshCovers() {
        // Forces the top-pull mode so setRefreshing behaves like a pull-down, which resets the
        // page to 1 and clears the list before reloading.
        templateGrid.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_START);
        templateGrid.setRefreshing();
    }

    //设置空数据状态图标
    private void showEmptyState() {
        // Called after each response; the empty view appears only when coverImages is still empty,
        // and its retry starts a refresh from the top.
        if(coverImages.size()==0){
            getScreenAdapter().showEmpty(R.mipmap.img_empty_course_cover,R.string.empty_course_cover,templateGrid, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshCovers();

                }
            });
        }
    }

    @Override
    public void logRequestError(String action, Request request, Exception exception, Object... extraArgs) {
        // A transport failure clears the grid and hides confirm, then shows the error view, whose
        // retry refreshes from the top.
        if(ApiUrls.serviceDefaultImageUrl.equals(action)){
            templateGrid.onRefreshComplete();
            ToastUtil.makeSnackbarRes(context,R.string.network_error);
            coverImages.clear();
            confirmButton.setVisibility(View.GONE);
            coverAdapter.notifyDataSetChanged();
            //设置网络错误状态图标
            getScreenAdapter().showError(templateGrid, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshCovers();
                }
            });
        }
    }

    @Override
    public void logInfo(String action, String errorMessage, Object... extraArgs) {
        // A server-reported failure shows the server's message, clears the grid and shows the
        // empty view.
        if(ApiUrls.serviceDefaultImageUrl.equals(action)){
            templateGrid.onRefreshComplete();
            ToastUtil.makeSnackbar(context,errorMessage);
            coverImages.clear();
            confirmButton.setVisibility(View.GONE);
            coverAdapter.notifyDataSetChanged();
            showEmptyState();
        }
    }


    @Override
    public void logWarning(String action, String content, Object... extraArgs) {
        if(ApiUrls.serviceDefaultImageUrl.equals(action)){
            templateGrid.onRefreshComplete();
            // extraArgs[0] holds the parsed response; its default images are appended to the
            // covers already loaded, so later pages extend the grid.
            CourseCoverBean.DataBean dataBean = (CourseCoverBean.DataBean) extraArgs[0];

            coverImages.addAll(dataBean.getDefaultImageInfo());
            coverAdapter.notifyDataSetChanged();
            //设置空数据状态图标
            showEmptyState();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // findViews must run before setupContent, which uses its views and coverRequest and issues
        // the first cover request.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template);
        findViews();
        setupContent();
        setupExtras();
    }
}
