/*
 * Builds a full-screen overlay that shows one question with a paged list of its answers, and adds
 * it into the host activity's content view. createPageView must run first: it inflates the page,
 * fills the question header, wires pull-to-refresh, the reply dialog and the back-key interceptor,
 * then attaches the page and asks for page 1. List and delete requests go through
 * AnswerQuestionRequest, and results come back through the RequestCallback methods, matched by
 * URL. The answers list is shared by the adapter, the item-click handler and the EventBus
 * subscriber, and changes to it are pushed to the adapter with setItems.
 */
package com.torrevan.joyshowcampus.view.fragment.cloudclass.coursedetails.answerquestion;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.adapter.base.ImageGridAdapter;
import com.torrevan.joyshowcampus.cloudclass.answerquestion.adapter.AnswerListAdapter;
import com.torrevan.joyshowcampus.bean.cloudclass.coursedetails.answerquestion.AnswerListBean;
import com.torrevan.joyshowcampus.bean.cloudclass.coursedetails.answerquestion.QuestionListBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.RequestCallback;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.presenter.cloudclass.coursedetails.answerquestion.AnswerQuestionRequest;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.joyshowcampus.view.activity.cloudclass.coursedetails.ExamCourseDetailsActivity;
import com.torrevan.joyshowcampus.view.activity.cloudclass.coursedetails.answerquestion.ReplyDetailsActivity;
import com.torrevan.library.dialog.AlertDialogHelper;
import com.torrevan.library.helper.Logger;
import com.torrevan.library.helper.NetworkUtils;
import com.torrevan.library.helper.ScreenUtils;
import com.torrevan.library.helper.StringUtils;
import com.torrevan.library.helper.ToastUtil;
import com.torrevan.library.widget.CircleImageView;
import com.torrevan.library.widget.NoScrollGridView;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshBase;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description 问题-答案展示界面，负责答案的删除以及答案列表的显示
 */
public class AnswerQuestionDetailsPage implements RequestCallback, AskOrAnswerQuestionDialogFragment.OnSubmitListener {
    /* network */
    public AnswerQuestionRequest questionApi;
    /* ui */
    private View pageView;
    /* data */
    private Context context;
    /**
     * Created in createPageView over the same answers list, so it stays null until that method has
     * run.
     */
    private AnswerListAdapter answerAdapter;
    /**
     * The question being shown; refreshAnswerCount writes the answer count back into this bean so
     * the fragment's question list can redisplay it.
     */
    private QuestionListBean.DataBean question;
    /**
     * Backing list for the adapter; pages are appended here by logWarning and emptied by pull-down
     * refresh or a failed load.
     */
    private ArrayList<AnswerListBean.DataBean> answers = new ArrayList<>();
    private AnswerQuestionsFragment fragment;
    private ViewGroup parentContainer;
    /* state */
    private int pageIndex = 1;// 第一页为1
    /**
     * Holds the answer chosen in confirmDeleteAnswer until the delete request succeeds and
     * logWarning removes it from the list.
     */
    private AnswerListBean.DataBean pendingDeleteAnswer;
    /**
     * Found in bindQuestionHeader, so it is null until the header has been bound.
     */
    private TextView answerCountView;
    private String logTag = AnswerQuestionDetailsPage.class.getSimpleName();
    /**
     * Assigned in createPageView; the callbacks and startPullRefresh assume it is already set.
     */
    private PullToRefreshListView listView;

    /**
     * Takes the parent container from the fragment's activity so showPage and hidePage can add and
     * remove the page there; the request helper reports back to this object.
     */
    public AnswerQuestionDetailsPage(Context context, QuestionListBean.DataBean question, AnswerQuestionsFragment fragmentPage) {
        this.context = context;
        this.question = question;
        this.fragment = fragmentPage;
        parentContainer = (ViewGroup) fragmentPage.activity.getContentView();
        questionApi = new AnswerQuestionRequest(fragmentPage, this);
    }

    /**
     * Requests page pageIndex with 20 answers per page; the answers arrive in logWarning, which
     * decides whether pageIndex moves on.
     */
    private void loadAnswers() {
        RequestParams params = new RequestParams();
        params.put("questionAID", question.getQuestionAID());
        params.put("pageSN", pageIndex + "");
        params.put("pageSize", "20");// 每页大小
        questionApi.getAnswerList(params);
    }

    /**
     * Fills the list header with the question's author, time, text and images, and shows the
     * delete action only when the question's author GUID equals the logged-in user's GUID.
     */
    private void bindQuestionHeader(View headerView) {
        CircleImageView headImage = headerView.findViewById(R.id.item_question_headImage_img);
        TextView nameText = headerView.findViewById(R.id.item_question_name);
        TextView timeText = headerView.findViewById(R.id.item_question_time);
        TextView deleteText = headerView.findViewById(R.id.item_question_delete);
        TextView contentText = headerView.findViewById(R.id.item_question_content);
        answerCountView = headerView.findViewById(R.id.item_question_bottom_answer_num);
        GridView imageGrid = headerView.findViewById(R.id.item_question_gridview);
        /** 设置头像*/
        DrawableTypeRequest<String> request = Glide.with(context).load(question.getHeadImage());
        request.placeholder(R.drawable.default_portrait);
        request.diskCacheStrategy(DiskCacheStrategy.ALL);
        request.into(headImage);
        contentText.setText(question.getDetails());// 问题内容
        // Uses the phone number when the nickname is empty.
        nameText.setText(StringUtils.isEmpty(question.getCloudUserNickName()) ? question.getCloudUserPhoneNumber() : question.getCloudUserNickName());// 昵称
        timeText.setText(question.getCreateTime());
        if (question.getAuthorGUID().equals(UserInfoCache.getLoginInfo().getCloudUserGUID()))// 判断当前的问题是否为当前用户发布
        {
            deleteText.setVisibility(View.VISIBLE);
            deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fragment.deleteQuestion(question);
                }
            });
        } else {
            deleteText.setVisibility(View.GONE);
        }
        // The cast requires the bean's image list to be an ArrayList; with no images the grid is
        // left as the layout defines it.
        final ArrayList<String> images = (ArrayList<String>) question.getImageList();// 判断是否配图，配图则显示
        if (images.size() > 0) {
            imageGrid.setVisibility(View.VISIBLE);
            //按gridView的可用宽度计算每张图片的宽度
            ViewGroup.MarginLayoutParams gridViewParams = (ViewGroup.MarginLayoutParams) imageGrid.getLayoutParams();
            // Available width is the screen width minus the grid's left and right margins; for
            // example 1080 px with 30 px on each side leaves 1020 px to split over 4 columns.
            int interval = ScreenUtils.getScreenWidth() - gridViewParams.leftMargin - gridViewParams.rightMargin;//可用总宽度
            int imageWidth = ScreenUtils.getGridItemWidth(imageGrid, 4, interval);//返回图片宽度
            int imageHeight = imageWidth;//图片为正方形
            ImageGridAdapter gridAdapter = new ImageGridAdapter(images, imageWidth, imageHeight, imageGrid);// 添加网格照片
            imageGrid.setAdapter(gridAdapter);
        }
    }

    /**
     * Switching to pull-from-start mode before setRefreshing makes the refresh run the pull-down
     * branch, which resets pageIndex to 1 and clears the list.
     */
    private void startPullRefresh() {
        listView.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setRefreshing();// 下拉刷新进度提示
    }

    /**
     * Starts the slide-up animation and attaches the page; registering with EventBus here pairs
     * with the unregister in hidePage.
     */
    private void showPage() {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.layout_slide_up);
        pageView.startAnimation(animation);
        parentContainer.addView(pageView);
        EventBus.getDefault().register(this);// 注册EventBus
    }

    /**
     * Stores the current list size as the question's answer count and refreshes the fragment's
     * list; the count view is hidden when it reaches zero but is shown again only by logWarning on
     * page 1.
     */
    private void refreshAnswerCount() {
        int count = answers.size();
        question.setAnswerCount(count + "");
        if (count == 0) {
            answerCountView.setVisibility(View.GONE);
        }
        fragment.notifyAdapter();
    }

    /**
     * 提交答案后，刷新答案列表
     */
    @Override
    public void onSubmitted() {
        startPullRefresh();
    }

    /**
     * Network failure: for the answer list it stops the refresh spinner and empties the list; for
     * a delete it only shows the error.
     */
    @Override
    public void logRequestError(String s, Request request, Exception e, Object... objects) {
        if (ApiUrls.getAnswerUrl.equals(s)) {
            listView.onRefreshComplete();// 下拉刷新进度停止
            ToastUtil.makeSnackbarRes(context, R.string.net_error);
            answers.clear();
            answerAdapter.setItems(answers);
        } else if (ApiUrls.deleteAnswerUrl.equals(s)) {
            ToastUtil.makeSnackbarRes(context, R.string.net_error);
        }
    }

    /**
     * Keeps the chosen answer in pendingDeleteAnswer and asks for confirmation; the delete request
     * is sent only from the positive button, and the result is handled in logWarning.
     */
    public void confirmDeleteAnswer(AnswerListBean.DataBean answer) {
        pendingDeleteAnswer = answer;
        AlertDialogHelper.AlertDialogBuilder builder = new AlertDialogHelper.AlertDialogBuilder(fragment.activity);
        builder.setMessage(context.getString(R.string.confirm_alert_delete_answer));
        builder.setPositiveButton(R.string.str_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                RequestParams params = new RequestParams();
                params.put("answerAID", pendingDeleteAnswer.getAnswerAID());
                questionApi.deleteAnswer(params);
            }
        });
        builder.setNegativeButton(R.string.str_cancel, null);
        builder.show();
    }

    /**
     * Detaches the page and unregisters from EventBus; isPageAttached turns false once the view is
     * removed.
     */
    public void hidePage() {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.layout_slide_down);
        pageView.startAnimation(animation);
        parentContainer.removeView(pageView);
        EventBus.getDefault().unregister(this);// 取消注册EventBus
    }

    public int getPageVisibility() {
        return this.pageView.getVisibility();
    }

    /**
     * Opens the reply details screen only when the network is available, passing the answer bean
     * as the "answerBean" extra.
     */
    public void openAnswerDetails(AnswerListBean.DataBean answer) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            Intent intent = new Intent(context, ReplyDetailsActivity.class);
            intent.putExtra("answerBean", answer);
            context.startActivity(intent);
        } else {
            ToastUtil.makeSnackbarRes(context, R.string.net_error);
        }
    }

    /**
     * Server message for a request: for the answer list the message is shown and the list is
     * emptied; for a delete the message is shown and the list is left as it is.
     */
    @Override
    public void logInfo(String s, String s1, Object... objects) {
        if (ApiUrls.getAnswerUrl.equals(s)) {
            listView.onRefreshComplete();// 下拉刷新进度停止
            ToastUtil.makeSnackbar(context, s1);
            answers.clear();
            answerAdapter.setItems(answers);
        } else if (ApiUrls.deleteAnswerUrl.equals(s)) {
            ToastUtil.makeSnackbar(context, s1);
        }
    }

    /**
     * 答案内容变化后，更新答案列表中对应的Item
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListContentChanged(AnswerListBean.DataBean answer) {
        // Replaces the list item whose answerAID matches the event's answer with the event object,
        // so a later remove of that object finds it; a deleted answer is then removed and the
        // count refreshed.
        Logger.debug("zhangsan", "onListContentChanged");
        for (int i = 0; i < answers.size(); i++) {
            if (answers.get(i).getAnswerAID().equals(answer.getAnswerAID())) {
                answers.remove(i);
                answers.add(i, answer);
                break;
            }
        }
        if (answer.getIsDeleted()) {
            answers.remove(answer);
            refreshAnswerCount();
        }
        answerAdapter.setItems(answers);
    }

    @Override
    public void logWarning(String s, String s1, Object... objects) {
        if (ApiUrls.getAnswerUrl.equals(s)) {
            listView.onRefreshComplete();// 下拉刷新进度停止
            // The answer list for the page arrives in objects[0] and must be an ArrayList of
            // answer beans.
            ArrayList<AnswerListBean.DataBean> newAnswers = (ArrayList<AnswerListBean.DataBean>) objects[0];
            // The count view is shown only when the first page has items.
            if (pageIndex == 1 && newAnswers.size() != 0)//显示答案数
            {
                answerCountView.setVisibility(View.VISIBLE);
            }
            if (newAnswers.size() != 0) {
                // An empty page leaves pageIndex unchanged, so the next pull-up asks for the same
                // page again; after two non-empty pages pageIndex is 3.
                pageIndex++;//只有返回列表项不为空，pageIndex才加1
            }
            answers.addAll(newAnswers);
            answerAdapter.setItems(answers);
            refreshAnswerCount();
        } else if (ApiUrls.deleteAnswerUrl.equals(s)) {
            ToastUtil.makeSnackbar(context, s1);
            // Successful delete: the remembered answer is removed locally, without reloading the
            // list.
            answers.remove(pendingDeleteAnswer);
            answerAdapter.setItems(answers);
            refreshAnswerCount();
        }
    }

    /* *******************外部调用接口 ******************************************/
    public boolean isPageAttached() {
        // Attachment is judged by whether the page view has a parent, which showPage sets and
        // hidePage clears.
        return pageView.getParent() != null;
    }

    public void setPageVisibility(int visibility) {
        this.pageView.setVisibility(visibility);
    }

    /**
     * Entry point: builds the page, wires every listener, attaches the page and requests the first
     * page of answers, in that order.
     */
    public void createPageView() {
        /* 创建pageDetails */
        pageView = View.inflate(context, R.layout.content_answers_page, null);
        // Setting a click listener, even null, makes the view clickable, so taps are consumed here
        // instead of reaching views underneath.
        pageView.setOnClickListener(null);// 拦截页面的点击，防止点击穿透到下层
        ImageView backButton = pageView.findViewById(R.id.title_back_img);
        listView = pageView.findViewById(R.id.answerReplyLv);
        LinearLayout replyButton = pageView.findViewById(R.id.reply_lin);// 回答问题

        // In ExamCourseDetailsActivity the page sits just below the status bar; elsewhere it also
        // leaves 244 dp at the top.
        FrameLayout.LayoutParams pageViewLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (fragment.activity instanceof ExamCourseDetailsActivity) {
            pageViewLayoutParams.setMargins(0, ScreenUtils.getStatusBarHeight(context), 0, 0);
        } else {
            pageViewLayoutParams.setMargins(0, ScreenUtils.dp2px(context, 244) + ScreenUtils.getStatusBarHeight(context), 0, 0);
        }

        pageView.setLayoutParams(pageViewLayoutParams);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hidePage();
            }
        });

        /* headerView */
        View headerView = View.inflate(context, R.layout.item_answers_list_header, null);
        ListView actualListView = listView.getRefreshableView();
        // The header must be added to the inner ListView before setAdapter at the next step.
        actualListView.addHeaderView(headerView);
        bindQuestionHeader(headerView);

        /* listView */
        answerAdapter = new AnswerListAdapter(context, answers, R.layout.item_answers_list_content, this, fragment);
        listView.setAdapter(answerAdapter);
        // Pull-down reloads from page 1, pull-up loads the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);// 上下拉都可以
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {// 点击相应答案，进入答案页面
                Logger.debug("zhangsan", "position=" + position);
                // Positions 0 and 1 are not answers, so position 2 maps to answers.get(0).
                if (position < 2)//去除头标位置与答案数位置所在的item项
                {
                    return;
                }
                AnswerListBean.DataBean answer = answers.get(position - 2);
                openAnswerDetails(answer);
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadAnswers();// 上拉加载更多
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resets paging and clears the data before asking for page 1, so the new page is
                // not appended after old items.
                pageIndex = 1;// 下拉刷新
                answers.clear();// 清空数据
                loadAnswers();
            }
        });
        /* 回答问题 */
        replyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AskOrAnswerQuestionDialogFragment dialog = new AskOrAnswerQuestionDialogFragment();//新建针对提问-回答的对话框
                Bundle bundle = new Bundle();
                bundle.putString("questionAID", question.getQuestionAID());
                bundle.putBoolean("isAsk", false);
                dialog.setArguments(bundle);
                // When the dialog reports a successful answer, onSubmitted triggers a pull-down
                // refresh.
                dialog.setSubmitListener(AnswerQuestionDetailsPage.this);// 注册监听(提交答案后重新获取答案列表)
                dialog.show(fragment.getChildFragmentManager(), "AskOrAnswerQuestionDialogFragment");
            }
        });
        /* interceptor */
        fragment.activity.setKeyInterceptor(new BaseActivity.KeyInterceptor() {
            // Consumes the back key while the page is attached by hiding it; otherwise lets the
            // activity handle it.
            @Override
            public boolean interceptKey() {
                Logger.debug(logTag, "interceptBackKey,isShowing=" + isPageAttached());
                if (isPageAttached())
                {
                    hidePage();
                    return true;
                }
                return false;
            }
        });
        /* 显示整个页面 */
        showPage();
        // The first load happens after the page is attached and listeners are set, so the result
        // callbacks find the list and adapter ready.
        loadAnswers();// 初始获取答案列表
    }
}
