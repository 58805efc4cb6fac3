/*
 * Shows one answer as a list header above a paged list of its comments. The signed-in user can
 * comment, reply to others, delete their own comments and toggle an upvote, and the author can
 * also delete the answer. Every action builds RequestParams and calls the AnswerQuestionRequest
 * presenter. Results come back through the Logger callbacks, keyed by ApiUrls constant: logWarning
 * applies data changes, logInfo shows a message and logRequestError shows a generic error. The
 * comment list, page number, reply drafts and counters survive recreation through the saved
 * bundle, and on destroy they are written back into the answer bean, which is posted on EventBus.
 */
package com.torrevan.joyshowcampus.view.activity.cloudclass.coursedetails.answerquestion;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.media.R;

import com.torrevan.joyshowcampus.adapter.base.ImageGridAdapter;
import com.torrevan.joyshowcampus.cloudclass.answerquestion.adapter.CommentListAdapter;
import com.torrevan.joyshowcampus.bean.cloudclass.coursedetails.answerquestion.AnswerListBean;
import com.torrevan.joyshowcampus.bean.cloudclass.coursedetails.answerquestion.CommentListBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.presenter.cloudclass.coursedetails.answerquestion.AnswerQuestionRequest;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.joyshowcampus.view.fragment.cloudclass.coursedetails.evaluate.SendCourseEvaluateDialogFragment;
import com.torrevan.library.dialog.AlertDialogHelper;
import com.torrevan.library.helper.ScreenUtils;
import com.torrevan.library.helper.StringUtils;
import com.torrevan.library.helper.ToastUtil;
import com.torrevan.library.widget.CircleImageView;
import com.torrevan.library.widget.NoScrollGridView;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshBase;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshListView;
import com.torrevan.library.widget.snackbar.TSnackbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

/**
 * Acts as its own Logger for the presenter, which is built with this activity as both arguments.
 * It is also the click listener for the header's upvote and delete views.
 */
public class ReplyDetailsActivity extends BaseActivity implements Logger, View.OnClickListener{
    private AnswerQuestionRequest presenter;
    /**
     * The answer shown in the header. It comes from the intent extra or the saved bundle under
     * "answerBean", and is updated and posted back when the screen closes.
     */
    private AnswerListBean.DataBean answerBean;
    //回复列表适配器
    private CommentListAdapter commentAdapter;
    //点击的回复
    private CommentListBean.DataBean.CommentsBean selectedComment;
    //回复列表
    private ArrayList<CommentListBean.DataBean.CommentsBean> comments;
    //记录点赞数量,评论数量和当前用户是否已经点赞
    private int upvoteCount;
    private int commentCount;
    /**
     * 1 means the current user has upvoted the answer. A successful upvote request turns 1 into 0
     * and any other value into 1.
     */
    private int alreadyUpvote;
    //当前页数
    private int currentPage;
    //回复列表的位置
    private  int replyPosition;

    /**
     * Copied from answerBean in initData and sent as "answerAID" with every comment, list, upvote
     * and delete-answer request.
     */
    private String answerAid;
    /**
     * Unsent drafts keyed by replyPosition: -1 holds the bottom input's text, and n holds the
     * reply being written to comment n. A draft is reset to an empty string after a successful
     * send.
     */
    private HashMap<Integer, String> replyContents;

    //回复数据
    private CircleImageView avatarImage;
    private TextView nicknameText;
    private TextView timeText;
    private TextView upvoteCountText;
    private ImageView upvoteIcon;
    private RelativeLayout upvoteLayout;
    private TextView deleteText;
    private TextView detailsText;
    private NoScrollGridView imageGrid;
    private PullToRefreshListView refreshListView;

    /**
     * Made non-focusable in bindListeners, so a tap opens the reply dialog instead of the
     * keyboard. The dialog's text is copied back here when replyPosition is -1.
     */
    private EditText inputEdit;
    private TextView sendButton;

    /**
     * 评论回复
     *
     * @param commentUserGuid 评论人ID
     * @param replyUserGuid   回复人ID 若评论对回复进行评论，则为回复人ID 0 否
     * @param details         评论内容（长度100位以内）
     */
    private void sendComment(String commentUserGuid, String replyUserGuid, String details) {
        // Top-level comments pass the current user and "0". Replies pass the target user as
        // commentUserGuid and the current user as replyUserGuid. The outcome arrives in logWarning
        // under publishCommentUrl.
        RequestParams params = new RequestParams();
        params.put("commentUserGUID", commentUserGuid);
        params.put("replyUserGUID", replyUserGuid);
        params.put("answerAID", this.answerAid);
        params.put("details", details);

        //发送评论请求
        presenter.addComment(params);
    }

    /**
     * Reachable only from deleteText, which initViews shows only to the answer's author. The
     * request goes out only if the delete button is chosen, and success is handled in logWarning
     * under deleteAnswerUrl.
     */
    private void confirmDeleteAnswer(){
        AlertDialogHelper.AlertDialogBuilder builder = new AlertDialogHelper.AlertDialogBuilder(this);
        builder.setMessage(context.getString(com.torrevan.joyshowcampus.R.string.confirm_delete_answer));
        builder.setPositiveButton(com.torrevan.joyshowcampus.R.string.button_positive_delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                RequestParams params = new RequestParams();
                params.put("answerAID", answerAid);
                presenter.deleteAnswer(params);
            }
        });
        builder.setNegativeButton(com.torrevan.joyshowcampus.R.string.button_negative_cancel, null);
        builder.show();
    }

    /**
     * messageRes selects the wording, comment or reply, as chosen by the item click handler. On
     * success the item is removed from the list through selectedComment, not through commentAid.
     */
    private void confirmDeleteComment(final String commentAid, int messageRes) {
        AlertDialogHelper.AlertDialogBuilder builder = new AlertDialogHelper.AlertDialogBuilder(this);
        builder.setMessage(context.getString(messageRes));
        builder.setPositiveButton(com.torrevan.joyshowcampus.R.string.button_positive_delete,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                RequestParams params = new RequestParams();
                params.put("commentAID", commentAid);
                presenter.deleteComment(params);
            }
        });
        builder.setNegativeButton(com.torrevan.joyshowcampus.R.string.button_negative_cancel, null);
        builder.show();
    }

    /**
     * 加载回复列表
     */
    private void loadComments() {
        // Requests page currentPage with a fixed size of 20. Callers set currentPage first: 1 on
        // pull-down, +1 on pull-up or when a new comment would overflow the loaded pages. The
        // reply is appended in logWarning.
        RequestParams params = new RequestParams();
        params.put("pageSN", "" + currentPage);
        params.put("pageSize", "20");
        params.put("answerAID", this.answerAid);
        presenter.getCommentList(params);
    }

    private void initData(Bundle savedInstanceState) {
        // The presenter reports every result back through this activity's Logger methods.
        presenter = new AnswerQuestionRequest(this, this);

        // On recreation, the list, drafts and page come from the bundle written by
        // onSaveInstanceState under the same four keys. Otherwise the answer comes from the
        // launching intent and paging starts at page 1.
        if (savedInstanceState != null) {
            answerBean = (AnswerListBean.DataBean) savedInstanceState.getSerializable("answerBean");
            replyContents = (HashMap<Integer, String>) savedInstanceState.getSerializable("itemStrings");
            comments = (ArrayList<CommentListBean.DataBean.CommentsBean>) savedInstanceState.getSerializable("commentsBeanList");
            currentPage = savedInstanceState.getInt("pageSN");
        } else {
            answerBean = (AnswerListBean.DataBean) getIntent().getSerializableExtra("answerBean");
            replyContents = new HashMap<>();
            comments = new ArrayList<>();
            currentPage = 1;
        }
        // Both branches need a non-null answer bean. The bean holds the counters as strings, so
        // each must be a decimal integer or Integer.parseInt throws NumberFormatException.
        answerAid = answerBean.getAnswerAID();
        commentCount = Integer.parseInt(answerBean.getCommentCount());
        upvoteCount = Integer.parseInt(answerBean.getUpvoteCount());
        alreadyUpvote = Integer.parseInt(answerBean.getAlreadyUpvote());
    }

    private void bindListeners() {
        upvoteLayout.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        inputEdit.setFocusable(false);
        inputEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 marks the bottom input as the reply target. The draft is then stored under -1
                // and mirrored into inputEdit, and type "0" makes it a top-level comment.
                replyPosition = -1;
                showReplyDialog("", "", "0");
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts whatever the dialog mirrored into inputEdit as a top-level comment, with
                // "0" as the reply user.
                if (TextUtils.isEmpty(inputEdit.getText().toString())) {
                    ToastUtil.makeSnackbar(ReplyDetailsActivity.this, "请输入评论内容");
                    return;
                }
                sendComment(UserInfoCache.getLoginInfo().getCloudUserGUID(), "0", inputEdit.getText().toString());
            }
        });

        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Asks for the next page. If that page comes back empty, logWarning steps
                // currentPage back so the same page is requested next time.
                currentPage++;
                loadComments();
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Restarts from page 1 and clears the list first, so the reloaded page replaces
                // the old rows instead of being appended after them.
                currentPage = 1;
                comments.clear();
                loadComments();
            }
        });

        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Two rows precede the comments, one of them the answer header, so row 2 is
                // comments index 0. For example, a tap on row 5 selects comments.get(3).
                if(position < 2){ //点击答案
                    return;
                }
                com.torrevan.library.helper.Logger.debug("dev","position="+position);
                position = position - 2; //设置了header后，需要减去2
                selectedComment = comments.get(position);

                String nicknameDefault = UserInfoCache.getLoginInfo().getCloudUserPhoneNumber();
                String commentNickname = StringUtils.getDisplayName(selectedComment.getCommentUserNickName(), selectedComment.getCommentUserPhoneNumber(), nicknameDefault);
                String replyNickname = StringUtils.getDisplayName(selectedComment.getReplyUserNickName(), selectedComment.getReplyUserPhoneNumber(), nicknameDefault);

                // A tap on the user's own item offers deletion, and a tap on anyone else's item
                // opens a reply to them. For a plain comment (reply GUID "0") the reply target is
                // the commenter, and for a reply it is the replier, matching how isOwnComment
                // decides ownership.
                if (isOwnComment(selectedComment.getCommentUserGUID(), selectedComment.getReplyUserGUID())) {
                    if ("0".equals(selectedComment.getReplyUserGUID())) {
                        confirmDeleteComment(selectedComment.getCommentAID(), com.torrevan.joyshowcampus.R.string.confirm_delete_comment);
                    } else {
                        confirmDeleteComment(selectedComment.getCommentAID(), com.torrevan.joyshowcampus.R.string.confirm_delete_reply);
                    }
                } else {
                    // Keying by list index keeps a separate unsent draft for each comment tapped.
                    replyPosition = position;
                    if ("0".equals(selectedComment.getReplyUserGUID())) {
                        showReplyDialog(commentNickname, selectedComment.getCommentUserGUID(), "1");
                    } else {
                        showReplyDialog(replyNickname, selectedComment.getReplyUserGUID(), "1");
                    }
                }
            }
        });
    }

    private void initViews() {
        refreshListView = findViewById(com.torrevan.joyshowcampus.R.id.refresh_list_view);
        // The answer is added as a list header so it scrolls with the comments, which is why item
        // positions are offset in the click handler.
        View header = View.inflate(this, com.torrevan.joyshowcampus.R.layout.header_reply_details, null);
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshListView.getRefreshableView().addHeaderView(header);
        // The adapter is built on the same comments list that the callbacks change, so
        // notifyDataSetChanged is enough to show additions and removals.
        commentAdapter = new CommentListAdapter(comments, this);
        refreshListView.setAdapter(commentAdapter);

        avatarImage = header.findViewById(com.torrevan.joyshowcampus.R.id.avatar_image);
        nicknameText = header.findViewById(com.torrevan.joyshowcampus.R.id.nickname_text);
        timeText = header.findViewById(com.torrevan.joyshowcampus.R.id.time_text);
        upvoteCountText = header.findViewById(com.torrevan.joyshowcampus.R.id.upvote_count_text);
        upvoteIcon = header.findViewById(com.torrevan.joyshowcampus.R.id.upvote_icon);
        upvoteLayout = header.findViewById(com.torrevan.joyshowcampus.R.id.upvote_layout);
        deleteText = header.findViewById(com.torrevan.joyshowcampus.R.id.delete_text);
        detailsText = header.findViewById(com.torrevan.joyshowcampus.R.id.details_text);
        imageGrid = header.findViewById(com.torrevan.joyshowcampus.R.id.image_grid);

        inputEdit = findViewById(com.torrevan.joyshowcampus.R.id.input_edit);
        sendButton = findViewById(com.torrevan.joyshowcampus.R.id.send_button);

        // Glide loads the author's avatar into the header with a placeholder, caching both the
        // source and the transformed image on disk (DiskCacheStrategy.ALL).
        DrawableTypeRequest<String> imageRequest = Glide.with(context).load(answerBean.getHeadImage());
        imageRequest.placeholder(com.torrevan.joyshowcampus.R.drawable.ic_avatar_placeholder);
        imageRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
        imageRequest.into(avatarImage);
        // Shows the author's phone number when the nickname is empty.
        nicknameText.setText(StringUtils.isEmpty(answerBean.getCloudUserNickName()) ? answerBean.getCloudUserPhoneNumber() : answerBean.getCloudUserNickName());
        timeText.setText(answerBean.getCreateTime());
        detailsText.setText(answerBean.getDetails());
        ArrayList<String> imageList = (ArrayList<String>) answerBean.getImageList();
        
        // upvoteCount and alreadyUpvote are parsed in initData, so initViews must run after it.
        upvoteCountText.setText(upvoteCount + "");
        if (1 == alreadyUpvote) {
            upvoteIcon.setImageResource(com.torrevan.joyshowcampus.R.drawable.ic_upvote_on);
        }
        // With no images, the grid keeps its layout's default visibility. With images, ScreenUtils
        // computes each square cell's width for four columns across the screen width minus the
        // grid's left and right margins.
        if (imageList.size() > 0) {
            imageGrid.setVisibility(View.VISIBLE);
            int screenWidth = ScreenUtils.getScreenWidth();
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) imageGrid.getLayoutParams();
            int itemWidth = ScreenUtils.getGridItemWidth(imageGrid, 4, screenWidth - layoutParams.leftMargin - layoutParams.rightMargin);
            imageGrid.setAdapter(new ImageGridAdapter(imageList, itemWidth, itemWidth, imageGrid));
        }
        // Compares the answer's author GUID with the logged-in user's GUID to decide whether to
        // show the delete control.
        if(answerBean.getAuthorGUID().equals(UserInfoCache.getLoginInfo().getCloudUserGUID())){
            deleteText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A plain comment (replyUserGuid "0") belongs to its commenter, and a reply belongs to
     * replyUserGuid, which sendComment fills with the current user when replying. Example: a
     * comment by A with reply GUID "0" is A's, while B's reply to A (comment GUID A, reply GUID B)
     * is B's.
     */
    private boolean isOwnComment(String commentUserGuid, String replyUserGuid) {
        String userGuid = UserInfoCache.getLoginInfo().getCloudUserGUID();
        if ("0".equals(replyUserGuid)) {
            return userGuid.equals(commentUserGuid);
        } else {
            return replyUserGuid.equals(userGuid);
        }
    }

    /**
     * type "0" is a top-level comment with a generic hint; "1" is a reply to replyUserGuid, with
     * the target's nickname in the hint. The dialog is preloaded with the draft for replyPosition,
     * so callers set replyPosition first, and the listener reads it again when it fires.
     */
    private void showReplyDialog(String nickname, final String replyUserGuid, final String type) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        final SendCourseEvaluateDialogFragment sendCourseEvaluateDialogFragment = new SendCourseEvaluateDialogFragment();
        if("0".equals(type)){
            sendCourseEvaluateDialogFragment.setHint("回复评论，100字以内");
        }else{
            sendCourseEvaluateDialogFragment.setHint("回复" + nickname + ",100字以内");
        }
        sendCourseEvaluateDialogFragment.setInitialText(replyContents.get(replyPosition));
        sendCourseEvaluateDialogFragment.show(fragmentManager, "inputDialog");
        Log.d(simpleName, "replyComment: ");
        sendCourseEvaluateDialogFragment.setOnSendListener(new SendCourseEvaluateDialogFragment.OnSendListener() {
            @Override
            public void onTextSaved(String msg) {
                Log.d(simpleName, "dismiss: msg=" + msg);
                // Closing without sending still saves the draft. For the bottom input it also
                // copies the draft into inputEdit with the cursor at the end.
                replyContents.put(replyPosition, msg);
                if(replyPosition == -1){
                    inputEdit.setText(msg);
                    inputEdit.setSelection(msg.length());
                }
            }

            @Override
            public void send(String msg) {
                Log.d(simpleName, "send: msg=" + msg);
                replyContents.put(replyPosition, msg);
                if(replyPosition == -1){
                    inputEdit.setText(msg);
                    inputEdit.setSelection(msg.length());
                }

                Log.d(simpleName, "send: msg=" + msg);
                // A top-level comment sends the current user as commenter and "0" as reply user. A
                // reply sends the target as commenter and the current user as reply user.
                if ("0".equals(type)) {
                    sendComment(UserInfoCache.getLoginInfo().getCloudUserGUID(), "0", msg);
                } else {
                    sendComment(replyUserGuid, UserInfoCache.getLoginInfo().getCloudUserGUID(), msg);
                }
            }
        });
    }

    /**
     * Rebuilds target from at most the first two items of source, copying field by field into the
     * answer list's comment type. A source with one item yields one entry, and an empty source
     * leaves target empty.
     */
    public static void copyComments(List<AnswerListBean.DataBean.CommentsBean> target,
                                    List<CommentListBean.DataBean.CommentsBean> source){
        target.clear();
        for(int i=0; i<source.size(); i++){
            if(i < 2){
                CommentListBean.DataBean.CommentsBean comment = source.get(i);
                AnswerListBean.DataBean.CommentsBean replyComment = new AnswerListBean.DataBean.CommentsBean();
                replyComment.setAccessInetAddr(comment.getAccessInetAddr());
                replyComment.setAnswerAID(comment.getAnswerAID());
                replyComment.setCommentAID(comment.getCommentAID());
                replyComment.setCommentUserGUID(comment.getCommentUserGUID());
                replyComment.setCommentUserName(comment.getCommentUserName());
                replyComment.setCommentUserNickName(comment.getCommentUserNickName());
                replyComment.setCommentUserPhoneNumber(comment.getCommentUserPhoneNumber());
                replyComment.setCreateTime(comment.getCreateTime());
                replyComment.setDetails(comment.getDetails());
                replyComment.setReplyUserGUID(comment.getReplyUserGUID());
                replyComment.setReplyUserName(comment.getReplyUserName());
                replyComment.setReplyUserNickName(comment.getReplyUserNickName());
                replyComment.setReplyUserPhoneNumber(comment.getReplyUserPhoneNumber());
                replyComment.setUpdateTime(comment.getUpdateTime());
                target.add(replyComment);
            }
        }
    }

    /**
     * The same request both adds and removes the upvote, and logWarning flips the local state on
     * success.
     */
    private void upvoteAnswer(){
        RequestParams params = new RequestParams();
        params.put("answerAID",
                this.answerAid);
        presenter.upvoteAnswer(params);
    }

    /**
     * 覆盖toolbar,返回type为void
     *
     * @param toolbar 设置自定义toolbar
     */
    @Override
    public void clearToolbar(Toolbar toolbar) {
        // Inflates the shared toolbar content, sets the title, makes the back area finish the
        // activity and hides the right-hand area.
        super.clearToolbar(toolbar);
        getLayoutInflater().inflate(com.torrevan.joyshowcampus.R.layout.toolbar_common_content, toolbar);
        TextView titleText = toolbar.findViewById(R.id.title);
        titleText.setText("回复详情");

        RelativeLayout leftLayout = toolbar.findViewById(com.torrevan.joyshowcampus.R.id.toolbar_back_layout);
        leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        RelativeLayout rightLayout = toolbar.findViewById(com.torrevan.joyshowcampus.R.id.toolbar_right_layout);
        rightLayout.setVisibility(View.GONE);
    }

    @Override
    public void logRequestError(String type, Request request, Exception e, Object... extras) {
        // Every failed request shows the same generic error. Only the list load also calls
        // onRefreshComplete, which releases the pull-to-refresh indicator.
        if (type.equals(ApiUrls.getCommentUrl)) {
            refreshListView.onRefreshComplete();
            ToastUtil.makeSnackbarRes(context, com.torrevan.joyshowcampus.R.string.request_error_common);
        } else if (type.equals(ApiUrls.publishCommentUrl)) {
            ToastUtil.makeSnackbarRes(context, com.torrevan.joyshowcampus.R.string.request_error_common);
        } else if (type.equals(ApiUrls.deleteCommentUrl)) {
            ToastUtil.makeSnackbarRes(context, com.torrevan.joyshowcampus.R.string.request_error_common);
        } else if (type.equals(ApiUrls.upvoteAnswerUrl)) {
            ToastUtil.makeSnackbarRes(context, com.torrevan.joyshowcampus.R.string.request_error_common);
        } else if (type.equals(ApiUrls.deleteAnswerUrl)) {
            ToastUtil.makeSnackbarRes(context, com.torrevan.joyshowcampus.R.string.request_error_common);
        }
    }

    @Override
    public void logInfo(String type, String info, Object... extras) {
        // Shows the returned message for each known request type. The list load also ends the
        // refresh indicator here, because this path adds no rows.
        if (type.equals(ApiUrls.getCommentUrl)) {
            refreshListView.onRefreshComplete();
            ToastUtil.makeSnackbar(context, info);
        } else if (type.equals(ApiUrls.publishCommentUrl)) {
            ToastUtil.makeSnackbar(context, info);
        } else if (type.equals(ApiUrls.deleteCommentUrl)) {
            ToastUtil.makeSnackbar(context, info);
        } else if (type.equals(ApiUrls.upvoteAnswerUrl)) {
            ToastUtil.makeSnackbar(context, info);
        } else if (type.equals(ApiUrls.deleteAnswerUrl)) {
            ToastUtil.makeSnackbar(context, info);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the header's upvote and delete views are registered with this listener, in
        // bindListeners.
        switch (v.getId()){
            case com.torrevan.joyshowcampus.R.id.upvote_layout:
                upvoteAnswer();
                break;
            case com.torrevan.joyshowcampus.R.id.delete_text:
                confirmDeleteAnswer();
                break;
            default:
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initData sets up the bean, counters and list that initViews reads, and
        // bindListeners needs the views that initViews finds.
        setContentView(com.torrevan.joyshowcampus.R.layout.activity_reply_details);
        initData(savedInstanceState);
        initViews();
        bindListeners();
        // A restored activity already has its comments from the bundle, so only a fresh start
        // loads page 1.
        if (savedInstanceState == null) {
            loadComments();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Writes the first two comments and the final counters back into the answer bean and posts
        // it on the default EventBus. After a successful delete, the bean also carries the deleted
        // flag.
        copyComments(answerBean.getComments(), comments);
        answerBean.setUpvoteCount(upvoteCount + "");
        answerBean.setCommentCount(commentCount + "");
        answerBean.setAlreadyUpvote(alreadyUpvote + "");
        org.greenrobot.eventbus.EventBus.getDefault().post(answerBean);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Syncs the same state into the bean before serializing it, so a recreated screen reads
        // current counts in initData. The keys must match the ones read there.
        copyComments(answerBean.getComments(), comments);
        answerBean.setUpvoteCount(upvoteCount + "");
        answerBean.setCommentCount(commentCount + "");
        answerBean.setAlreadyUpvote(alreadyUpvote + "");
        outState.putSerializable("answerBean", answerBean);
        outState.putSerializable("itemStrings", replyContents);
        outState.putSerializable("commentsBeanList", comments);
        outState.putInt("pageSN", currentPage);
    }

    @Override
    public void logWarning(String type, String info, Object... extras) {
        if (type.equals(ApiUrls.getCommentUrl)) {
            refreshListView.onRefreshComplete();
            // extras[0] carries the page data, and its count replaces commentCount.
            CommentListBean.DataBean temp = (CommentListBean.DataBean) extras[0];

            // An empty page undoes the increment made by pull-up. After pull-down the list was
            // already cleared, so addAll rebuilds it from page 1.
            if(temp.getComments().size() > 0){
                comments.addAll(temp.getComments());
            }else{
                currentPage--;
            }
            commentAdapter.notifyDataSetChanged();
            commentCount = Integer.parseInt(temp.getCount());
        } else if (type.equals(ApiUrls.publishCommentUrl)) {
            // If the new comment would make the list longer than the pages loaded so far, the next
            // page is requested instead of appending locally. Example: on page 1 with 20 loaded,
            // 21 > 1 * 20, so page 2 is requested. With 12 loaded, 13 <= 20, so extras[0] is
            // appended and commentCount grows by one.
            if(comments.size() + 1 > currentPage * Integer.parseInt("20")){
                currentPage++;
                loadComments();
            }else{
                comments.add((CommentListBean.DataBean.CommentsBean) extras[0]);
                commentAdapter.notifyDataSetChanged();
                commentCount ++;

                // Two rows precede the comments, so with 5 comments, selection 6 is the last
                // comment's row.
                refreshListView.getRefreshableView().setSelection(comments.size() + 1);//滚动到最后一行
            }

            /*****回复成功后，清空回复消息******/
            inputEdit.setText("");
            // Resets the draft for the target just answered, so reopening the dialog starts empty.
            replyContents.put(replyPosition, "");
        } else if (type.equals(ApiUrls.deleteCommentUrl)) {
            // Removes the item last tapped in the list, which is the one whose deletion was
            // confirmed.
            comments.remove(selectedComment);
            commentCount --;
            commentAdapter.notifyDataSetChanged();
            ToastUtil.makeSnackbar(this, info);
        } else if (type.equals(ApiUrls.upvoteAnswerUrl)) {

            // Changes local state only after the server accepts. 0 to 1 adds one to the count and
            // lights the icon; 1 to 0 subtracts one and dims it.
            alreadyUpvote = alreadyUpvote == 1 ? 0 : 1;
            if(1 == alreadyUpvote){
                upvoteIcon.setImageResource(com.torrevan.joyshowcampus.R.drawable.ic_upvote_on);
                upvoteCount ++;
            }else{
                upvoteCount --;
                upvoteIcon.setImageResource(com.torrevan.joyshowcampus.R.drawable.ic_upvote_off);
            }
            upvoteCountText.setText(upvoteCount + "");
            ToastUtil.makeSnackbar(context, info);
        } else if (type.equals(ApiUrls.deleteAnswerUrl)) {
            // Marks the bean deleted and finishes once the snackbar is dismissed, so onDestroy
            // posts the flagged bean.
            answerBean.setIsDeleted(true);
            ToastUtil.makeSnackbar(this, info).setCallback(new TSnackbar.Callback() {
                @Override
                public void onDismissed(TSnackbar snackbar, int event) {
                    super.onDismissed(snackbar, event);
                    finish();
                }
            });
        }
    }

    @Override
    public boolean useToolbar() {
        return true;
    }
}
