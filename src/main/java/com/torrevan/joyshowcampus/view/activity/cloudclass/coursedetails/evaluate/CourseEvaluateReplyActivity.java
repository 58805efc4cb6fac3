/*
 * Shows one course rating passed in through the launching intent, together with its thread of
 * comments, and lets the user page through more comments, post comments or replies and delete
 * their own. Requests go through the EvaluateRequest presenter, and results come back through the
 * three Logger callbacks, which route on the request URL. logWarning carries the successful
 * results, logInfo carries server messages and logRequestError carries network failures. The
 * fields lastCommentAid, commentViewCount, replyPosition and drafts are shared between the view
 * builders, the dialogs and those callbacks. onCreate must set serviceRate before initViews runs,
 * because initViews fills the header from it.
 */
package com.torrevan.joyshowcampus.view.activity.cloudclass.coursedetails.evaluate;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.cloudclass.coursedetails.evaluate.EvaluateListBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.presenter.cloudclass.coursedetails.evaluate.EvaluateRequest;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.joyshowcampus.view.fragment.cloudclass.coursedetails.evaluate.SendCourseEvaluateDialogFragment;
import com.torrevan.joyshowcampus.view.widget.RatingBarView;
import com.torrevan.library.helper.StringUtils;
import com.torrevan.library.helper.ToastUtil;
import com.torrevan.library.widget.CircleImageView;
import com.torrevan.library.widget.ScrollEventScrollView;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshBase;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshScrollView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class CourseEvaluateReplyActivity extends BaseActivity implements Logger {
    private PullToRefreshScrollView refreshScrollView;
    private CircleImageView avatarImage;
    private TextView nameText;
    private RatingBarView ratingBar;
    private TextView detailsText;
    private TextView createTimeText;
    private ImageView actionImage;
    private TextView commentCountText;
    private PopupWindow popupWindow;

    private EvaluateRequest presenter;
    private LinearLayout commentsLayout;
    /**
     * Paging cursor: the AID of the last comment shown, sent as commentAID so the server returns
     * the comments after it; "0" starts from the beginning.
     */
    private String lastCommentAid;
    private TextView sendButton;
    private EditText inputEdit;

    private EvaluateListBean.DataBean.ServiceRatesBean serviceRate;
    /**
     * Count shown in commentCountText, seeded from the rating and adjusted locally on add or
     * delete rather than re-read from the server.
     */
    private int commentCount;
    /**
     * Number of comment views currently in commentsLayout; it is both the insert index and the tag
     * of the next view built.
     */
    private int commentViewCount;
    /**
     * Key into drafts for the reply being written: -1 for the bottom input box, otherwise the tag
     * (layout position) of the comment being answered.
     */
    private int replyPosition;
    /**
     * Unsent text per replyPosition, so reopening the dialog for the same target restores what was
     * typed; a HashMap get on an absent key yields null.
     */
    private Map<Integer, String> drafts = new HashMap<>();

    @Override
    public boolean useToolbar() {
        return true;
    }

    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);
        // Puts the shared toolbar layout into the toolbar, so the title, back area and right-hand
        // layout looked up below come from that inflation.
        getLayoutInflater().inflate(R.layout.toolbar_common_content, toolbar);
        TextView titleText = toolbar.findViewById(R.id.title);
        titleText.setText("评论详情");
        //return按钮点击事件处理
        RelativeLayout relativeLayout = findViewById(R.id.back_relativelayout);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        toolbar.findViewById(R.id.toolbar_right_layout).setVisibility(View.GONE);
    }

    /**
     * The first argument is sent as commentUserGUID and the second as replyUserGUID. A top-level
     * comment is (own GUID, "0"). A reply is (target's GUID, own GUID), so for replies the author
     * sits in replyUserGUID, which addCommentView and isOwnComment both rely on.
     */
    private void addComment(String replyUserGuid, String commentUserGuid, String details) {
        RequestParams params = new RequestParams();
        params.put("commentUserGUID", replyUserGuid);
        params.put("replyUserGUID", commentUserGuid);
        params.put("rateAID", serviceRate.getRateAID());
        params.put("details", details);
        Log.d(simpleName, "addComment: param==" + params);
        presenter.addComment(params);
    }

    /**
     * The outcome arrives in logWarning, or in logInfo or logRequestError, under
     * serviceRateCommentDeleteUrl.
     */
    private void deleteComment(String commentAid) {
        RequestParams params = new RequestParams();
        params.put("commentAID", commentAid);
        presenter.deleteComment(params);
    }
    private void initViews() {
        refreshScrollView = findViewById(R.id.commentEvaluateScrollView);
        LinearLayout serviceEvaluateLayout = findViewById(R.id.serviceEvaluateLayout);
        avatarImage = findViewById(R.id.avatarImage);
        nameText = findViewById(R.id.nameText);
        ratingBar = findViewById(R.id.ratingBar);
        detailsText = findViewById(R.id.detailsText);
        LinearLayout operationsLayout = findViewById(R.id.operationsLayout);
        createTimeText = findViewById(R.id.createTimeText);
        actionImage = findViewById(R.id.actionImage);
        commentCountText = findViewById(R.id.commentCountText);
        commentsLayout = findViewById(R.id.commentsLayout);

        // Only pulling up from the bottom triggers a load, which is why onPullDownToRefresh is
        // left empty.
        refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollEventScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollEventScrollView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollEventScrollView> refreshView) {
                Log.d(simpleName, "onPullUpToRefresh: ");
                loadMoreComments();
            }
        });

        inputEdit = findViewById(R.id.inputEdit);
        // The box is not focusable, so a tap never opens the keyboard on it; the click opens the
        // reply dialog instead, and the box only mirrors the draft.
        inputEdit.setFocusable(false);
        inputEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 selects the bottom-box draft slot, and replyType "0" makes the dialog post a
                // top-level comment.
                replyPosition = -1;
                showReplyDialog("", "", "0");
            }
        });
        sendButton = findViewById(R.id.sendButton);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(inputEdit.getText().toString())) {
                    ToastUtil.makeSnackbar(CourseEvaluateReplyActivity.this, "请输入评论内容");
                    return;
                }
                // The bottom box sends its own draft, so a success clears that one alone.
                replyPosition = -1;
                addComment(UserInfoCache.getLoginInfo().getCloudUserGUID(),"0", inputEdit.getText().toString());
            }
        });
        actionImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Must run after every view above is bound, since it writes into them.
        fillServiceRate();
    }

    /**
     * Asks for up to 20 comments after lastCommentAid; the list arrives in logWarning, which
     * appends it and moves the cursor.
     */
    private void loadMoreComments() {
        RequestParams params = new RequestParams();
        params.put("commentAID", lastCommentAid);
        params.put("pageSize", "20");
        params.put("rateAID", serviceRate.getRateAID());
        presenter.getServiceEvaluate(params);
    }


    /**
     * 是否是自己的评论
     */
    private boolean isOwnComment(String commentUserGuid, String replyUserGuid) {
        String GUID = UserInfoCache.getLoginInfo().getCloudUserGUID();
        // For a top-level comment ("0") the author is the commenter; for a reply the author is
        // stored as replyUserGUID, as addComment sends it.
        if (replyUserGuid.equals("0")) {
            return GUID.equals(commentUserGuid);
        } else {
            return replyUserGuid.equals(GUID);
        }
    }

    /**
     * Used after a successful add or delete: it drops every comment view, restarts position
     * numbering and the cursor at zero, and refetches the first page.
     */
    private void resetComments() {
        commentsLayout.removeAllViews();
        commentViewCount = 0;
        lastCommentAid = "0";
        loadMoreComments();
    }

    /**
     * replyType "0" posts a top-level comment; any other value replies to replyGUID, with
     * replyNickName shown in the hint.
     */
    private void showReplyDialog(String replyNickName, final String replyGUID, final String replyType) {
        FragmentManager fm = getSupportFragmentManager();
        SendCourseEvaluateDialogFragment inputDialog = new SendCourseEvaluateDialogFragment();
        if ("0".equals(replyType)) {
            inputDialog.setHint("回复评论，100字以内");
        } else {
            inputDialog.setHint("回复" + replyNickName + ",100字以内");
        }
        // Restores any saved draft for the current target; with no entry the dialog receives null.
        inputDialog.setInitialText(drafts.get(replyPosition));
        inputDialog.show(fm, "inputDialog");
        Log.d(simpleName, "replyComment: ");
        inputDialog.setOnSendListener(new SendCourseEvaluateDialogFragment.OnSendListener() {
            @Override
            public void send(String msg) {
                Log.d(simpleName, "send: msg=" + msg);
                // The text is saved before sending, so a failed post keeps it for the next
                // attempt; a successful add blanks this slot in logWarning.
                drafts.put(replyPosition, msg);
                if (replyPosition == -1) {
                    inputEdit.setText(msg);
                    inputEdit.setSelection(msg.length());
                }
                // Reads the field replyPosition at send time, but the branch itself depends only
                // on the replyType captured when the dialog opened.
                if ("0".equals(replyType)) {
                    addComment(UserInfoCache.getLoginInfo().getCloudUserGUID(),"0", msg);
                } else {
                    addComment(replyGUID, UserInfoCache.getLoginInfo().getCloudUserGUID(), msg);
                }
            }

            @Override
            public void onTextSaved(String msg) {
                Log.d(simpleName, "dismiss: msg=" + msg);
                // Keeps the typed text when the dialog closes without sending, and mirrors it into
                // the bottom box when that box is the target.
                drafts.put(replyPosition, msg);
                if (replyPosition == -1) {
                    inputEdit.setText(msg);
                    inputEdit.setSelection(msg.length());
                }
            }
        });
    }

    /**
     * Builds one tappable line for a comment and appends it to commentsLayout. Names come from
     * StringUtils.getDisplayName, which also receives the viewer's phone number.
     */
    private void addCommentView(final EvaluateListBean.DataBean.ServiceRatesBean.RateCommentsBean rateCommentsBean, final int index) {
        final String userName = StringUtils.getDisplayName(rateCommentsBean.getCommentUserNickName(), rateCommentsBean.getCommentUserPhoneNumber(), UserInfoCache.getLoginInfo().getCloudUserPhoneNumber());
        final String replyUserName = StringUtils.getDisplayName(rateCommentsBean.getReplyUserNickName(), rateCommentsBean.getReplyUserPhoneNumber(), UserInfoCache.getLoginInfo().getCloudUserPhoneNumber());
        final SpannableString spanString;
        // Top-level comment: "name:details", with only the name coloured.
        if ("0".equals(rateCommentsBean.getReplyUserGUID())) {
            spanString = new SpannableString(userName + ":"
                    + rateCommentsBean.getDetails());
            ForegroundColorSpan nameSpan = new ForegroundColorSpan(Color.parseColor("#1b9d17"));
            spanString.setSpan(nameSpan, 0, userName.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spanString = new SpannableString(replyUserName + "回复" + userName + ":"
                    + rateCommentsBean.getDetails());
            ForegroundColorSpan nameSpan1 = new ForegroundColorSpan(Color.parseColor("#1b9d17"));
            spanString.setSpan(nameSpan1, 0, replyUserName.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan nameSpan2 = new ForegroundColorSpan(Color.parseColor("#1b9d17"));
            // The offset 2 skips the two characters of "回复". For example, with replyUserName "Ann"
            // (3) and userName "Bo" (2), the text is "Ann回复Bo:…", and the spans cover 0–3 and 5–7.
            spanString.setSpan(nameSpan2, replyUserName.length() + 2, replyUserName.length() + 2 + userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        final TextView textView = new TextView(this);
        textView.setTextSize(11);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setText(spanString);
        textView.setPadding(0, 0, 0, 10);
        // The tag records this view's position, which later becomes replyPosition and thus the
        // drafts key. Drafts survive resetComments, so after a reload a saved draft belongs to
        // whichever comment lands at that position.
        textView.setTag(commentViewCount);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(simpleName, "onClick: rateCommentsBean=" + rateCommentsBean.toString());
                // Tapping one's own comment offers deletion; tapping anyone else's opens a reply
                // aimed at that comment's author.
                if (isOwnComment(rateCommentsBean.getCommentUserGUID(), rateCommentsBean.getReplyUserGUID())) {
                    showDeleteDialog(rateCommentsBean.getCommentAID());
                } else {
                    replyPosition = (int) textView.getTag();
                    // The author is the commenter for a top-level comment and the replier for a
                    // reply, so the reply target switches accordingly.
                    if ("0".equals(rateCommentsBean.getReplyUserGUID()))
                        showReplyDialog(userName, rateCommentsBean.getCommentUserGUID(), "1");
                    else
                        showReplyDialog(replyUserName, rateCommentsBean.getReplyUserGUID(), "1");
                }
            }
        });
        // Inserting at commentViewCount appends, since the counter equals the child count from the
        // last reset onward.
        commentsLayout.addView(textView, commentViewCount);
        commentViewCount++;
    }

    private void fillServiceRate() {
        // The stars only display the rating, so taps are disabled.
        ratingBar.setClickable(false);
        detailsText.setText(serviceRate.getDetails());
        nameText.setText(StringUtils.getDisplayName(serviceRate.getCloudUserNickName(), serviceRate.getCloudUserPhoneNumber(), UserInfoCache.getLoginInfo().getCloudUserPhoneNumber()));
        createTimeText.setText(serviceRate.getCreateTime());
        // Integer.parseInt throws NumberFormatException if the count or rate string is not a plain
        // integer.
        commentCount = Integer.parseInt(serviceRate.getCommentCount());
        commentCountText.setText("" + commentCount);
        ratingBar.setStar(Integer.parseInt(serviceRate.getRate()), true);

        DrawableTypeRequest<String> request = Glide.with(context).load(serviceRate.getHeadImage());
        request.placeholder(R.drawable.ic_avatar_placeholder);
        // Caches both the source and the transformed image on disk; the placeholder shows until
        // the load finishes.
        request.diskCacheStrategy(DiskCacheStrategy.ALL);
        request.into(avatarImage);
        List<EvaluateListBean.DataBean.ServiceRatesBean.RateCommentsBean> list = serviceRate.getRateComments();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                addCommentView(list.get(i), i);
            }
        }
    }

    /**
     * 删除评论弹窗
     */
    private void showDeleteDialog(final String commentAid) {
        View customView = View.inflate(getApplicationContext(), R.layout.popup_delete_comment, null);
        TextView takePhotoButton = customView.findViewById(R.id.dialog_button1);
        TextView cancelTextView = customView.findViewById(R.id.dialog_button2);
        // One PopupWindow is created lazily and reused, while its content view is inflated fresh
        // on each call, so each set of listeners binds to the current commentAid.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(this);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // A full-screen, focusable popup with a background drawable, so it takes key events
            // such as back.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
        }

        popupWindow.setContentView(customView);
        popupWindow.setAnimationStyle(R.style.PopupDeleteAnimation);
        popupWindow.showAtLocation(CourseEvaluateReplyActivity.this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        takePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion is requested before the popup closes; the list refresh happens later in
                // logWarning.
                deleteComment(commentAid);
                popupWindow.dismiss();
            }
        });

        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    @Override
    public void logRequestError(String url, Request request, Exception e, Object... result) {
        // Every get-comments outcome must call onRefreshComplete, or the pull-up indicator keeps
        // spinning.
        if (ApiUrls.serviceRateCommentGetUrl.equals(url)) {
            //加载更多
            refreshScrollView.onRefreshComplete();
            ToastUtil.makeSnackbarRes(context, R.string.request_error_common);
            return;
        } else if (ApiUrls.serviceRateCommentDeleteUrl.equals(url)) {
            //删除
            ToastUtil.makeSnackbarRes(context, R.string.request_error_common);
        } else if (ApiUrls.serviceRateCommentAddUrl.equals(url)) {
            //添加
            ToastUtil.makeSnackbar(CourseEvaluateReplyActivity.this, "评论失败，请检查网络");
        }
    }

    @Override
    public void logInfo(String url, String data, Object... result) {
        // Shows the server's message text for each of the three requests, ending the refresh for a
        // get.
        if (ApiUrls.serviceRateCommentGetUrl.equals(url)) {
            refreshScrollView.onRefreshComplete();
            ToastUtil.makeSnackbar(context, data);
        } else if (ApiUrls.serviceRateCommentDeleteUrl.equals(url)) {
            ToastUtil.makeSnackbar(context, data);
        } else if (ApiUrls.serviceRateCommentAddUrl.equals(url)) {
            ToastUtil.makeSnackbar(context, data);
        }
    }

    @Override
    public void logWarning(String url, String errorNo, Object... objects) {
        // Success path: for a get, objects[0] is the page of comments to append.
        if (ApiUrls.serviceRateCommentGetUrl.equals(url)) {
            //加载更多评论
            refreshScrollView.onRefreshComplete();
            List<EvaluateListBean.DataBean.ServiceRatesBean.RateCommentsBean> list = (List<EvaluateListBean.DataBean.ServiceRatesBean.RateCommentsBean>) objects[0];
            for (int i = 0; i < list.size(); i++) {
                addCommentView(list.get(i), i);
            }
            // An empty page leaves the cursor unchanged, so the next pull-up asks for the same
            // position again.
            if (list.size() == 0) {
                ToastUtil.makeSnackbar(CourseEvaluateReplyActivity.this, "没有更多评论");
            } else {
                lastCommentAid = list.get(list.size() - 1).getCommentAID();
            }
        } else if (ApiUrls.serviceRateCommentDeleteUrl.equals(url)) {
            //删除评论
            resetComments();
            // Reloads from the start, then lowers the displayed count by one.
            commentCount--;
            commentCountText.setText("" + commentCount);
        } else if (ApiUrls.serviceRateCommentAddUrl.equals(url)) {
            //添加评论
            resetComments();
            commentCount++;
            commentCountText.setText("" + commentCount);
            // Blanks the draft for the target just answered and empties the bottom box whichever
            // target was used.
            drafts.put(replyPosition, "");
            inputEdit.setText("");

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new EvaluateRequest(this, this);
        // The rating arrives serialized under the "EvaluateListBean" key; a missing extra would
        // leave serviceRate null and fail on the next line.
        serviceRate = (EvaluateListBean.DataBean.ServiceRatesBean) getIntent().getSerializableExtra("EvaluateListBean");
        List<EvaluateListBean.DataBean.ServiceRatesBean.RateCommentsBean> list = serviceRate.getRateComments();
        commentViewCount = 0;
        // The initial comments came with the rating, so paging continues after the last of them,
        // or from "0" if there are none.
        if (list == null || list.size() == 0)
            lastCommentAid = "0";
        else
            lastCommentAid = list.get(list.size() - 1).getCommentAID();
        // The layout must be set before initViews looks up its views.
        setContentView(R.layout.activity_course_evaluate_reply);
        initViews();
    }
}
