/*
 * Binds each answer to a row in a question's answer list: text, author avatar and name, image
 * grid, upvote state and the comments carried in the answer, with a delete link on comments the
 * logged-in user owns. Clicks on the answer's delete icon or on blank grid space go to the details
 * page. Upvote and comment-delete clicks go to an AnswerQuestionRequest created with this adapter
 * as its Logger, and the Logger methods react by request URL. currentAnswer, selectedAnswer and
 * selectedComment record which item a pending request is for, so a result is applied to whatever
 * the last click stored. After a comment delete succeeds, the comment is removed locally and page
 * 1 of the answer's comments is reloaded, and that reply refreshes the list and its count.
 */
package com.torrevan.joyshowcampus.cloudclass.answerquestion.adapter;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.adapter.base.BaseListAdapter;
import com.torrevan.joyshowcampus.adapter.base.ImageGridAdapter;
import com.torrevan.joyshowcampus.adapter.base.ListItemHolder;
import com.torrevan.joyshowcampus.bean.cloudclass.coursedetails.answerquestion.AnswerListBean;
import com.torrevan.joyshowcampus.bean.cloudclass.coursedetails.answerquestion.CommentListBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.presenter.cloudclass.coursedetails.answerquestion.AnswerQuestionRequest;
import com.torrevan.joyshowcampus.view.activity.cloudclass.coursedetails.answerquestion.ReplyDetailsActivity;
import com.torrevan.joyshowcampus.view.fragment.cloudclass.coursedetails.answerquestion.AnswerQuestionDetailsPage;
import com.torrevan.joyshowcampus.view.fragment.cloudclass.coursedetails.answerquestion.AnswerQuestionsFragment;
import com.torrevan.library.dialog.AlertDialogHelper;
import com.torrevan.library.helper.ScreenUtils;
import com.torrevan.library.helper.StringUtils;
import com.torrevan.library.helper.ToastUtil;
import com.torrevan.library.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class AnswerListAdapter extends BaseListAdapter<AnswerListBean.DataBean> implements Logger {
    private AnswerQuestionDetailsPage listener;
    private AnswerQuestionsFragment fragment;
    private AnswerQuestionRequest presenter;
    /**
     * Answer whose upvote request is pending; null until the first upvote click, and logWarning
     * flips its upvote state when the request succeeds.
     */
    private AnswerListBean.DataBean currentAnswer;
    /**
     * Answer and comment picked by the last click on a comment's delete link; both the delete
     * result and the comment reload that follows it read these.
     */
    private AnswerListBean.DataBean selectedAnswer;
    private AnswerListBean.DataBean.CommentsBean selectedComment;

    public AnswerListAdapter(Context context, List<AnswerListBean.DataBean> data, int layoutResId, AnswerQuestionDetailsPage listener, AnswerQuestionsFragment fragment) {
        super(context, data, layoutResId);
        this.listener = listener;
        this.fragment = fragment;
        // The presenter gets this adapter as its Logger, so results of upvote, delete and
        // comment-list requests come back to the three Logger methods below.
        presenter = new AnswerQuestionRequest(fragment, this);
    }

    @Override
    public void convert(ListItemHolder holder, final AnswerListBean.DataBean item, View convertView, int position) {
        holder.setText(R.id.question, item.getDetails());
        holder.setImageUrl(context, R.id.avatar, item.getHeadImage());
        // This Glide request targets the same avatar view that setImageUrl just filled, showing
        // the default avatar while loading and caching with DiskCacheStrategy.ALL.
        DrawableTypeRequest<String> imageRequest = Glide.with(context)
                .load(item.getHeadImage());
        imageRequest.placeholder(R.drawable.base_default_avatar);
        imageRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
        imageRequest.into((ImageView) holder.findView(R.id.avatar));
        // An empty nickname falls back to the phone number.
        holder.setText(R.id.username, StringUtils.isEmpty(item.getCloudUserNickName()) ? item.getCloudUserPhoneNumber() : item.getCloudUserNickName());
        holder.setText(R.id.send_time, item.getCreateTime());
        // The delete icon shows only when the answer's author GUID equals the logged-in user's
        // GUID. getAuthorGUID must not be null, and a login must be cached.
        if (item.getAuthorGUID().equals(UserInfoCache.getLoginInfo().getCloudUserGUID())) {
            holder.showView(R.id.delete);
        } else {
            holder.hideView(R.id.delete);
        }
        // The listener is attached on every bind, but the icon is hidden for other users' answers.
        holder.setOnClickListener(R.id.delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.confirmDeleteAnswer(item);
            }
        });
        //回答的图片
        final ArrayList<String> imageList = (ArrayList<String>) item.getImageList();
        NoScrollGridView gridView = (NoScrollGridView) holder.findView(R.id.image_choices);
        // getImageList must return a non-null ArrayList because of the cast above.
        if (imageList.size() > 0) {
            gridView.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) gridView.getLayoutParams();
            // Item width for a 4-column grid, worked out by getGridItemWidth from the screen width
            // minus the grid's left and right margins.
            int childWidth = ScreenUtils.getGridItemWidth(gridView, 4, ScreenUtils.getScreenWidth() - layoutParams.leftMargin - layoutParams.rightMargin);
            gridView.setAdapter(new ImageGridAdapter(imageList, childWidth, childWidth, gridView));
            // Touches on empty grid cells open the answer details, so taps that land between
            // images still reach the answer.
            gridView.setOnTouchBlankPositionListener(new NoScrollGridView.OnTouchBlankPositionListener() {
                @Override
                public void onTouchBlankPosition(MotionEvent ev) {
                    listener.openAnswerDetails(item);
                }
            });
        } else {
            // Rows are recycled, so the grid has to be hidden again when an answer has no images.
            gridView.setVisibility(View.GONE);
        }

        //是否已点赞
        if ("1".equals(item.getAlreadyUpvote())) {
            // Only the string "1" counts as upvoted; any other value, null included, shows the
            // outline icon.
            holder.setImageRes(R.id.upvote_icon, R.drawable.upvote_filled);
        } else {
            holder.setImageRes(R.id.upvote_icon, R.drawable.upvote);
        }
        holder.setOnClickListener(R.id.upvote, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upvoteAnswer(item);
            }
        });
        // The count string is shown as is; logWarning keeps it in step with the toggled upvote
        // state.
        holder.setText(R.id.upvote_count, item.getUpvoteCount());

        String commentCount = item.getCommentCount();
        // commentCount must parse as an integer, or a NumberFormatException is thrown. Zero hides
        // the comment block.
        if (Integer.parseInt(commentCount) == 0) {
            holder.hideView(R.id.comment_details);
        } else {
            LinearLayout linearLayout = (LinearLayout) holder.findView(R.id.comment_details);
            // The LinearLayout comes from a recycled row, so old comment views are cleared first,
            // or they would pile up on each bind.
            linearLayout.removeAllViews();
            // One TextView is built for each comment in the answer's own list. The total count is
            // shown separately below.
            for (final AnswerListBean.DataBean.CommentsBean commentsBean : item.getComments()) {
                // Names come from StringUtils.getDisplayName, which is also given the logged-in
                // user's phone number.
                String commentUserName = StringUtils.getDisplayName(commentsBean.getCommentUserNickName(), commentsBean.getCommentUserPhoneNumber(),
                        UserInfoCache.getLoginInfo().getCloudUserPhoneNumber());
                String replyUserName = StringUtils.getDisplayName(commentsBean.getReplyUserNickName(), commentsBean.getReplyUserPhoneNumber(),
                        UserInfoCache.getLoginInfo().getCloudUserPhoneNumber());
                String replyUserGUID = commentsBean.getReplyUserGUID();
                String myGuid = UserInfoCache.getLoginInfo().getCloudUserGUID();
                String commentUserGUID = commentsBean.getCommentUserGUID();
                String deleteStr;
                /**
                 * 判断是否显示删除
                 */
                if (("0".equals(replyUserGUID) && commentUserGUID.equals(myGuid)) || (!"0".equals(replyUserGUID) && replyUserGUID.equals(myGuid))) {
                    // Delete is offered for a plain comment (reply GUID "0") written by the user,
                    // or for a reply whose replyUserGUID is the user. The full-width space
                    // separates the word from the text.
                    deleteStr = "　删除";
                } else {
                    deleteStr = "";
                }
                String commentDetails;
                // Plain comments read "commenter:text". Replies read "replier回复commenter:text",
                // with the reply user's name first.
                if ("0".equals(replyUserGUID)) {
                    commentDetails = commentUserName + ":" + commentsBean.getDetails();
                } else {
                    commentDetails = replyUserName + "回复" + commentUserName + ":" + commentsBean.getDetails();
                }
                if (!StringUtils.isEmpty(deleteStr)) {
                    // Predicts whether the delete word would wrap, by measuring at 11sp against
                    // the screen width minus 20dp.
                    TextPaint textPaint = new TextPaint();
                    textPaint.setTextSize(ScreenUtils.sp2px(context, 11));
                    float commentDetailsWidth = textPaint.measureText(commentDetails);
                    float deleteWidth = textPaint.measureText(deleteStr);
                    float maxWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(context, 20);
                    boolean isNextLine;
                    if (maxWidth > commentDetailsWidth) {
                        isNextLine = maxWidth - commentDetailsWidth < deleteWidth;
                    } else {
                        // % binds before -, so the remainder is the width of the last wrapped
                        // line. Example: maxWidth 1000, text 1950, delete 80 gives 1000 - 950 = 50
                        // < 80, so it goes on the next line. Text 2300 gives 700 ≥ 80, so it stays
                        // on the same line.
                        isNextLine = maxWidth - commentDetailsWidth % maxWidth < deleteWidth;
                    }
                    if (isNextLine) {
                        // The newline replaces the leading space, which keeps the suffix at three
                        // characters. The span below that colours the last two characters still
                        // covers exactly the delete word.
                        deleteStr = "\n删除";
                    }
                }
                SpannableString spannableString;
                if ("0".equals(replyUserGUID)) {
                    spannableString = new SpannableString(commentDetails + deleteStr);
                    //显示用户名颜色
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#1b9d17")), 0, commentUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    spannableString = new SpannableString(commentDetails + deleteStr);
                    // Reply layout: the replier's name spans from 0 to its length. The commenter's
                    // name starts 2 characters later, past the two-character "回复". For example, a
                    // 3-character replier name gives spans 0–3 and 5 to 5 plus the commenter
                    // name's length.
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#1b9d17")), 0, replyUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#1b9d17")), replyUserName.length() + 2, replyUserName.length() + 2 + commentUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (!TextUtils.isEmpty(deleteStr)) {
                    // Colours the final two characters, the delete word, in green.
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#1b9d17")), spannableString.length() - 2, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // Body text is dark grey at 11sp. Names and the delete word get green through the
                // spans.
                TextView textView = new TextView(context);
                textView.setTextSize(11);
                textView.setTextColor(Color.parseColor("#333333"));
                textView.setText(spannableString);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(ScreenUtils.dp2px(context, 9), ScreenUtils.dp2px(context, 6), ScreenUtils.dp2px(context, 9), 0);
                //是删除按钮
                if (!TextUtils.isEmpty(deleteStr) && textView.getText().toString().endsWith(deleteStr)) {
                    // The listener is set on the whole comment line, so a tap anywhere on it, not
                    // only on the delete word, opens the dialog.
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // These values are stored before the dialog opens. The dialog message
                            // differs for a plain comment and a reply, but both send the same
                            // commentAID delete request.
                            selectedAnswer = item;
                            selectedComment = commentsBean;
                            if ("0".equals(commentsBean.getReplyUserGUID())) {
                                showDeleteCommentDialog(commentsBean.getCommentAID(), R.string.answer_question_delete_comment_content);
                            } else {
                                showDeleteCommentDialog(commentsBean.getCommentAID(), R.string.answer_question_delete_reply_content);
                            }
                        }
                    });
                }
                linearLayout.addView(textView, lp);
            }
            // Above two comments, a centred green line is added, filled from a string resource
            // using the total count string.
            if (Integer.parseInt(commentCount) > 2) {
                TextView textView = new TextView(context);
                textView.setTextSize(11);
                textView.setTextColor(Color.parseColor("#1B9D17"));
                textView.setText(String.format(context.getString(R.string.answer_question_rest_comments), commentCount));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, ScreenUtils.dp2px(context, 9), 0, ScreenUtils.dp2px(context, 3));
                lp.gravity = Gravity.CENTER_HORIZONTAL;
                linearLayout.addView(textView, lp);
            }
            // The block is shown again here because a previous binding of this recycled row may
            // have hidden it.
            holder.showView(R.id.comment_details);
        }
    }

    /**
     * 弹窗确认删除评论
     */
    private void showDeleteCommentDialog(final String commentId, int resId) {
        // The context is cast to Activity, so this adapter must be built with an Activity context
        // for the dialog to open.
        AlertDialogHelper.AlertDialogBuilder builder = new AlertDialogHelper.AlertDialogBuilder((Activity) context);
        builder.setMessage(context.getString(resId));
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                RequestParams requestParams = new RequestParams();
                requestParams.put("commentAID", commentId);
                // Only the confirm button sends the delete request, and its outcome arrives in the
                // Logger methods. Cancel has a null listener and only closes the dialog.
                presenter.deleteComment(requestParams);
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    /**
     * 加载评论
     */
    private void loadComments(String answerId) {
        // Fetches page 1 with a page size of 2, the number of comments reloaded into a row. The
        // reply is handled in the getCommentUrl branch of logWarning.
        RequestParams requestParams = new RequestParams();
        requestParams.put("pageSN", "1");
        requestParams.put("pageSize", "2");
        requestParams.put("answerAID", answerId);
        presenter.getCommentList(requestParams);
    }

    /**
     * 点赞
     */
    private void upvoteAnswer(final AnswerListBean.DataBean answerBean) {
        // Stored for the response. A second upvote click before the reply arrives overwrites it,
        // so the toggle lands on the newer answer.
        currentAnswer = answerBean;
        RequestParams requestParams = new RequestParams();
        requestParams.put("answerAID", answerBean.getAnswerAID());
        presenter.upvoteAnswer(requestParams);
    }

    /**
     * 请求出错时提示
     */
    @Override
    public void logRequestError(String url, Request request, Exception result, Object... extraParams) {
        // Each of the three request URLs shows the same server-exception snackbar, and errors for
        // any other URL are ignored.
        if (ApiUrls.upvoteAnswerUrl.equals(url)) {
            ToastUtil.makeSnackbarRes(context, R.string.server_exception);
        } else if (ApiUrls.deleteCommentUrl.equals(url)) {
            ToastUtil.makeSnackbarRes(context, R.string.server_exception);
        } else if (ApiUrls.getCommentUrl.equals(url)) {
            ToastUtil.makeSnackbarRes(context, R.string.server_exception);
        }
    }

    /**
     * 提示服务器返回的信息
     */
    @Override
    public void logInfo(String url, String result, Object... extraParams) {
        // Shows the server's message text unchanged for the three tracked URLs.
        if (ApiUrls.upvoteAnswerUrl.equals(url)) {
            ToastUtil.makeSnackbar(context, result);
        } else if (ApiUrls.deleteCommentUrl.equals(url)) {
            ToastUtil.makeSnackbar(context, result);
        } else if (ApiUrls.getCommentUrl.equals(url)) {
            ToastUtil.makeSnackbar(context, result);
        }
    }

    /**
     * 请求成功后更新数据
     */
    @Override
    public void logWarning(String url, String result, Object... extraParams) {
        if (ApiUrls.upvoteAnswerUrl.equals(url)) {
            ToastUtil.makeSnackbar(context, result);
            // Success toggles the state locally instead of refetching. For example, "0" with count
            // "5" becomes "1" with "6", and "1" with "6" goes back to "0" with "5". The count must
            // parse as an integer.
            currentAnswer.setAlreadyUpvote("1".equals(currentAnswer.getAlreadyUpvote()) ? "0" : "1");
            if ("1".equals(currentAnswer.getAlreadyUpvote())) {
                currentAnswer.setUpvoteCount("" + (Integer.parseInt(currentAnswer.getUpvoteCount()) + 1));
            } else {
                currentAnswer.setUpvoteCount("" + (Integer.parseInt(currentAnswer.getUpvoteCount()) - 1));
            }
            notifyDataSetChanged();
        } else if (ApiUrls.deleteCommentUrl.equals(url)) {
            // Removing the comment locally redraws the row at once. The removal depends on
            // selectedComment matching an element of the list, and the reload then brings it in
            // line with the server.
            selectedAnswer.getComments().remove(selectedComment);//本地已删除
            notifyDataSetChanged();
            //刷新重新加载数据
            loadComments(selectedAnswer.getAnswerAID());
        } else if (ApiUrls.getCommentUrl.equals(url)) {
            //成功
            CommentListBean.DataBean response = (CommentListBean.DataBean) extraParams[0];
            //更新数据
            ReplyDetailsActivity.copyComments(selectedAnswer.getComments(), response.getComments());
            // extraParams[0] is read as a CommentListBean.DataBean. After its comments are copied
            // into the selected answer's list, the server's count replaces the local one, and that
            // count drives both the hidden block and the remaining-comments line.
            selectedAnswer.setCommentCount(response.getCount());
            notifyDataSetChanged();
        }
    }
}
