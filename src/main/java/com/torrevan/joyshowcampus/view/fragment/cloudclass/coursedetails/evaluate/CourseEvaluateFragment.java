/*
 * Shows a course's ratings: an average star score and count, a paged pull-to-refresh list of user
 * evaluations with up to two reply previews each, and a dialog for posting an evaluation. Requests
 * go through EvaluateRequest, and each answer comes back to one of three RequestCallback methods
 * that branch on the request URL. logWarning handles success, with the parsed bean in objects[0];
 * logInfo handles a refusal message from the server; logRequestError handles a network failure.
 * serviceRates is shared by the fragment and the adapter, and pageCursor carries the paging
 * position between requests, with "0" meaning start over. setServiceAid and setServiceSource must
 * be called before onCreate, because onCreate sends the first request with those values.
 */
package com.torrevan.joyshowcampus.view.fragment.cloudclass.coursedetails.evaluate;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.adapter.base.BaseListAdapter;
import com.torrevan.joyshowcampus.adapter.base.ListItemHolder;
import com.torrevan.joyshowcampus.presenter.cloudclass.coursedetails.evaluate.EvaluateRequest;
import com.torrevan.joyshowcampus.bean.cloudclass.coursedetails.evaluate.EvaluateListBean;
import com.torrevan.joyshowcampus.bean.cloudclass.coursedetails.evaluate.GetServiceRateByUserBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.RequestCallback;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.view.activity.cloudclass.coursedetails.CourseDetailsBaseActivity;
import com.torrevan.joyshowcampus.view.activity.cloudclass.coursedetails.evaluate.CourseEvaluateReplyActivity;
import com.torrevan.joyshowcampus.view.fragment.base.BaseFragment;
import com.torrevan.joyshowcampus.view.widget.RatingBarView;
import com.torrevan.library.helper.Logger;
import com.torrevan.library.helper.StringUtils;
import com.torrevan.library.helper.ToastUtil;
import com.torrevan.library.widget.CircleImageView;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshBase;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class CourseEvaluateFragment extends BaseFragment implements RequestCallback, View.OnClickListener {
    private RatingBar ratingBar;
    private TextView rateCountView;
    private ImageView addButton;
    private PullToRefreshListView listView;
    private EvaluateAdapter evaluateAdapter;
    private EvaluateRequest presenter;
    private String serviceAID;
    /**
     * Sent as serviceSource on every request; it stays 1 unless setServiceSource changes it.
     */
    private int serviceSource = 1;
    /**
     * Holds the most recently shown evaluate dialog so the cancel button and the add/edit
     * callbacks can dismiss it; it is null until the add button first opens a dialog.
     */
    private AlertDialog evaluateDialog;
    /**
     * Paging cursor sent as rateAID. "0" asks for the first page and makes loadEvaluates clear the
     * list; any other value is the rateAID of the last evaluation received, so the next pull-up
     * continues after it.
     */
    private String pageCursor = "0";
    /**
     * Backing list shared with evaluateAdapter: list responses append to it, and a cursor reset
     * clears it.
     */
    private List<EvaluateListBean.DataBean.ServiceRatesBean> serviceRates = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutResource(R.layout.fragment_course_evaluate);
        presenter = new EvaluateRequest(this, this);
        // initView must run before any load, because loadEvaluates and the callbacks use
        // evaluateAdapter and the views it looks up.
        initView();
        loadServiceRate();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(simpleName, "onResume: ");
        // Every resume restarts paging, so the list is reloaded from the top each time the
        // fragment comes back into view.
        pageCursor = "0";
        loadEvaluates();
    }

    private void loadEvaluates() {
        // A "0" cursor means a fresh load. The old rows are cleared now so that the response's
        // addAll does not append to them.
        if (pageCursor.equals("0")) {
            serviceRates.clear();
            evaluateAdapter.notifyDataSetChanged();
        }
        RequestParams params = new RequestParams();
        params.put("serviceSource", serviceSource + "");
        params.put("serviceAID", serviceAID);
        // Pages hold up to 20 evaluations, and rateAID is the cursor. For example, if the last row
        // received has rateAID "731", the next pull-up sends rateAID=731.
        params.put("pageSize", "20");
        params.put("rateAID", pageCursor);
        Logger.debug(simpleName, "getEvaluate url+param" + params + ApiUrls.serviceRateGetUrl);
        presenter.getEvaluateList(params);
    }

    private void loadServiceRate() {
        RequestParams params = new RequestParams();
        params.put("serviceSource", serviceSource + "");
        params.put("serviceAID", serviceAID);
        presenter.getServiceRate(params);
    }

    /**
     * Sends a new evaluation. The serviceRateAddUrl branches of the callbacks handle the outcome
     * and close the dialog.
     */
    private void addEvaluate(int serviceSource, String serviceAID, String details, int rate) {
        RequestParams params = new RequestParams();
        params.put("serviceSource", serviceSource + "");
        params.put("serviceAID", serviceAID);
        params.put("details", details);
        params.put("rate", rate + "");
        Logger.debug(simpleName, "addEvaluate param+url=" + params + ApiUrls.serviceRateAddUrl);
        presenter.addEvaluate(params);
    }

    /**
     * Updates an existing evaluation identified by rateAID; rate arrives already converted to a
     * string. The serviceRateEditUrl branches handle the result.
     */
    private void editEvaluate(String rateAID, String rate, String details) {
        RequestParams params = new RequestParams();
        params.put("rateAID", rateAID);
        params.put("rate", rate);
        params.put("details", details);
        Log.d(simpleName, "editEvaluate: param" + params + ApiUrls.serviceRateEditUrl);
        presenter.editEvaluate(params);
    }

    private void initView() {
        ratingBar = (RatingBar) getViewById(R.id.ratingBar);
        // Starts at zero stars until a list response supplies the average.
        ratingBar.setRating(0f);
        rateCountView = (TextView) getViewById(R.id.tv_rate_count);
        listView = (PullToRefreshListView) getViewById(R.id.lv_evaluate);
        addButton = (ImageView) getViewById(R.id.iv_fragment_add);
        addButton.setOnClickListener(this);
        evaluateAdapter = new EvaluateAdapter(context, serviceRates, R.layout.item_evaluate);
        listView.setAdapter(evaluateAdapter);
        // BOTH enables pull-down, which restarts from cursor "0", and pull-up, which fetches the
        // next page from the current cursor.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // pageCursor is left as the last response set it, so this fetches the page after
                // the last row shown.
                loadEvaluates();
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                pageCursor = "0";
                loadEvaluates();
            }
        });
    }

    @Override
    public void logRequestError(String url, Request request, Exception e, Object... objects) {
        // The list request failed: stop the refresh spinner and replace the list with an error
        // state whose click retries with the current cursor.
        if (ApiUrls.serviceRateGetUrl.equals(url)) {
            listView.onRefreshComplete();
            Logger.debug(simpleName, "onError " + e);
            getStateLayout().showError(listView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadEvaluates();
                }
            });
        } else if (ApiUrls.serviceRateByUserUrl.equals(url)) {
            ToastUtil.showRes(context, R.string.network_error_toast);
        } else if (ApiUrls.serviceRateEditUrl.equals(url)) {
            // Edit and add failures close the dialog, so the typed text is gone and the user must
            // reopen it to try again.
            evaluateDialog.dismiss();
            ToastUtil.showRes(context, R.string.network_error_toast);
        } else if (ApiUrls.serviceRateAddUrl.equals(url)) {
            ToastUtil.showRes(context, R.string.network_error_toast);
            if (evaluateDialog!=null){
                evaluateDialog.dismiss();
            }
        }

    }

    @Override
    public void logInfo(String url, String refuseInfo, Object... objects) {
        // The server declined the list request: keep the list as it is, stop refreshing and show
        // the server's message.
        if (ApiUrls.serviceRateGetUrl.equals(url)) {
            getStateLayout().showContent();
            listView.onRefreshComplete();
            ToastUtil.showShortToast(context, refuseInfo);
        } else if (ApiUrls.serviceRateByUserUrl.equals(url)) {
            ToastUtil.showShortToast(context, refuseInfo);
        } else if (ApiUrls.serviceRateEditUrl.equals(url)) {
            evaluateDialog.dismiss();
            ToastUtil.showShortToast(context, refuseInfo);
        } else if (ApiUrls.serviceRateAddUrl.equals(url)) {
            if (evaluateDialog != null) {
                evaluateDialog.dismiss();
            }
            ToastUtil.showShortToast(context, refuseInfo);
        }

    }

    @Override
    public void logWarning(String url, String msg, Object... objects) {
        if (ApiUrls.serviceRateGetUrl.equals(url)) {
            // For the list URL, objects[0] is the page's DataBean, which carries the average rate,
            // the total count and this page's evaluations.
            EvaluateListBean.DataBean bean = (EvaluateListBean.DataBean) objects[0];
            getStateLayout().showContent();
            listView.onRefreshComplete();
            String avgRate = bean.getAvgRate();
            String rateCount = bean.getRateCount();
            // avgRate is parsed as a float, so "4.5" shows four and a half stars; a non-numeric
            // value throws NumberFormatException.
            ratingBar.setRating(Float.parseFloat(avgRate));
            rateCountView.setText("(" + rateCount + "份评价)");
            List<EvaluateListBean.DataBean.ServiceRatesBean> rates = bean.getServiceRates();
            // The cursor advances only when the page has rows. An empty page keeps the previous
            // cursor, so a later pull-up asks again from the same spot.
            if (rates.size() != 0) {
                pageCursor = rates.get(rates.size() - 1).getRateAID();
            }
            serviceRates.addAll(rates);
            // Emptiness is judged on the whole accumulated list, not the page, so an empty later
            // page keeps the existing rows visible.
            if (serviceRates.size() == 0) {
                getStateLayout().showEmpty(R.drawable.bg_stateview_empty, R.string.evaluate_default_hint, listView, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadEvaluates();
                    }
                });
            } else {
                getStateLayout().showContent();
            }
            evaluateAdapter.setItems(serviceRates);
        } else if (ApiUrls.serviceRateByUserUrl.equals(url)) {
            // An empty details field is taken to mean the user has not rated yet, so the add
            // button is shown only in that case.
            GetServiceRateByUserBean.DataBean bean = (GetServiceRateByUserBean.DataBean) objects[0];
            if (TextUtils.isEmpty(bean.getDetails())) {
                addButton.setVisibility(View.VISIBLE);
            } else {
                addButton.setVisibility(View.GONE);
            }

        } else if (ApiUrls.serviceRateEditUrl.equals(url)) {
            evaluateDialog.dismiss();
            // After a successful edit or add, reload from the first page so the changed evaluation
            // appears.
            pageCursor = "0";
            loadEvaluates();
        } else if (ApiUrls.serviceRateAddUrl.equals(url)) {
            if (evaluateDialog != null) {
                evaluateDialog.dismiss();
            }
            pageCursor = "0";
            loadEvaluates();
            // Hides the add button after a successful add, matching the by-user branch, which
            // hides it once details exist.
            addButton.setVisibility(View.GONE);
        }

    }

    public void setServiceAid(String serviceAID) {
        this.serviceAID = serviceAID;
    }

    public void setServiceSource(int serviceSource) {
        this.serviceSource = serviceSource;
    }

    @Override
    public void onClick(View v) {
        // Only the add button uses this listener. The host must be a CourseDetailsBaseActivity, or
        // the cast throws. Adding requires the course to be both purchased and joined; otherwise a
        // toast explains which condition failed.
        if (v == addButton) {

            Logger.debug("tester", "点击了");
            CourseDetailsBaseActivity activity = (CourseDetailsBaseActivity) getActivity();
            if (activity.isPurchased()) {
                Logger.debug("tester", "isPurchased");

                if (activity.isJoined()) {
                    showEvaluateDialog(false, null);
                } else {
                    ToastUtil.showShortToast(context, "未参与用户无法评价");
                }
            } else {
                ToastUtil.showShortToast(context, "未购买用户无法评价");
            }
        }
    }

    /**
     * Builds and shows the rating dialog. When editInfo is false, dataBean may be null and the
     * dialog opens at 5 stars with empty text. When editInfo is true, dataBean supplies the
     * current rate (parsed as an int) and details, and submit sends an edit for its rateAID
     * instead of an add.
     */
    private void showEvaluateDialog(boolean editInfo, final GetServiceRateByUserBean.DataBean dataBean) {
        AlertDialog.Builder evaluateDialogBuilder = new AlertDialog.Builder(context, R.style.dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_evaluate, null);
        final RatingBarView starBar = view.findViewById(R.id.ratingBar);
        if (editInfo) {//编辑评价时显示已有评分
            starBar.setStar(Integer.parseInt(dataBean.getRate()), true);
            starBar.setmStarCount(Integer.parseInt(dataBean.getRate()));
        } else {
            starBar.setStar(5, true);//默认评分为5分
            starBar.setmStarCount(5);
        }

        final EditText input = view.findViewById(R.id.et_evaluate);
        if (editInfo) {
            input.setText(dataBean.getDetails());
        } else {
            input.setText("");
        }
        TextView cancel = view.findViewById(R.id.tv_cancel);
        TextView submit = view.findViewById(R.id.tv_submit);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                evaluateDialog.dismiss();
            }
        });
//        提交按钮监听事件
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text is rejected with a toast and the dialog closes. Otherwise the request
                // is sent and the dialog stays open until a callback dismisses it.
                String details = input.getText().toString();
                int rate = starBar.getStarCount();
                if (TextUtils.isEmpty(details)) {
                    ToastUtil.showShortToast(context, "请输入您的课程评价");
                    evaluateDialog.dismiss();
                } else {
                    if (!editInfo) {//添加评价
                        addEvaluate(serviceSource, serviceAID, details, rate);
                    } else {//编辑评价
                        editEvaluate(dataBean.getRateAID(), rate + "", details);
                    }

                }
            }
        });
        evaluateDialogBuilder.setView(view);
        // show() returns the dialog, which is stored so that cancel and the request callbacks can
        // close it.
        evaluateDialog = evaluateDialogBuilder.show();
    }

    /**
     * Binds one evaluation per row: author name, time, read-only stars, avatar, comment count and
     * up to two reply previews. Tapping the row, the comment icon, the more hint or a preview
     * opens CourseEvaluateReplyActivity with the whole evaluation bean as the "EvaluateListBean"
     * extra.
     */
    public class EvaluateAdapter extends BaseListAdapter<EvaluateListBean.DataBean.ServiceRatesBean> {
        public EvaluateAdapter(Context ctx, List<EvaluateListBean.DataBean.ServiceRatesBean> data, int resourceId) {
            super(ctx, data, resourceId);
        }

        @Override
        public void convert(ListItemHolder viewHolder, EvaluateListBean.DataBean.ServiceRatesBean item, View view, int position) {
            TextView detailsText = (TextView) viewHolder.findView(R.id.tv_content);//评价内容
            TextView nickNameText = (TextView) viewHolder.findView(R.id.tv_nickname);//评价用户昵称
            TextView rateTimeText = (TextView) viewHolder.findView(R.id.tv_rate_time);//评价时间
            RatingBarView ratingBarView = (RatingBarView) viewHolder.findView(R.id.ratingBar);
            ratingBarView.setClickable(false);
            CircleImageView imageView = (CircleImageView) viewHolder.findView(R.id.iv_avatar);//评价用户头像
            final LinearLayout commentLayout = (LinearLayout) viewHolder.findView(R.id.ll_layout);
            ImageView commentImage = (ImageView) viewHolder.findView(R.id.iv_comment);
            final TextView commentCountText = (TextView) viewHolder.findView(R.id.tv_comment_count);
            TextView moreHintText = (TextView) viewHolder.findView(R.id.tv_more_hint);

            detailsText.setText(item.getDetails());
            nickNameText.setText(StringUtils.getDisplayName(item.getCloudUserNickName(), item.getCloudUserPhoneNumber(), UserInfoCache.getLoginInfo().getCloudUserPhoneNumber()));
            rateTimeText.setText(item.getCreateTime());
            // rate must be an integer string; it sets the row's star count.
            ratingBarView.setStar(Integer.parseInt(item.getRate()), true);
            Glide.with(context)
                    .load(item.getHeadImage())
                    .placeholder(R.drawable.circle_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
            commentCountText.setText(item.getCommentCount());
            // Listeners are set again on every bind so they always refer to the item currently
            // bound to this view.
            viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(EvaluateAdapter.this.context, CourseEvaluateReplyActivity.class);
                    intent.putExtra("EvaluateListBean", item);
                    EvaluateAdapter.this.context.startActivity(intent);
                }
            });

            commentImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(EvaluateAdapter.this.context, CourseEvaluateReplyActivity.class);
                    intent.putExtra("EvaluateListBean", item);
                    EvaluateAdapter.this.context.startActivity(intent);
                }
            });

            moreHintText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(EvaluateAdapter.this.context, CourseEvaluateReplyActivity.class);
                    intent.putExtra("EvaluateListBean", item);
                    EvaluateAdapter.this.context.startActivity(intent);
                }
            });

//            判断是否有评论，有就显示，没有就隐藏
            List<EvaluateListBean.DataBean.ServiceRatesBean.RateCommentsBean> commentList = item.getRateComments();
            // commentCount is the server's total and can be larger than commentList. The count
            // decides how many previews to show, and the list supplies their text.
            int commentCount = Integer.parseInt(item.getCommentCount());
            if (commentList == null || commentList.size() == 0) {
                moreHintText.setVisibility(View.GONE);
                commentLayout.setVisibility(View.GONE);
            } else {
//                显示回复
                if (commentCount <= 2) {
                    commentLayout.setVisibility(View.VISIBLE);
                    // Clearing first keeps previews from an earlier bind of this view from piling
                    // up.
                    commentLayout.removeAllViews();
                    for (int i = 0; i < commentCount; i++) {
                        addCommentPreview(commentLayout, commentList, i, item);
                    }
                } else if (commentCount > 2) {
                    // With more than two comments, show the first two previews and append the more
                    // hint after them. For example, commentCount 5 gives previews 0 and 1 followed
                    // by the hint.
                    commentLayout.setVisibility(View.VISIBLE);
                    commentLayout.removeAllViews();
                    addCommentPreview(commentLayout, commentList, 0, item);
                    addCommentPreview(commentLayout, commentList, 1, item);
                    commentLayout.addView(moreHintText);
                    moreHintText.setVisibility(View.VISIBLE);
                }


            }

        }

        /**
         * Inserts one reply preview at index position in commentLayout. The text is
         * "name:details", or "replier回复commenter:details" when there is a replier, with the names
         * in the highlight color. Using position as the index keeps previews in list order ahead
         * of the more hint.
         */
        private void addCommentPreview(final LinearLayout commentLayout, List<EvaluateListBean.DataBean.ServiceRatesBean.RateCommentsBean> commentList, int position, final EvaluateListBean.DataBean.ServiceRatesBean item) {
            EvaluateListBean.DataBean.ServiceRatesBean.RateCommentsBean bean = commentList.get(position);

            String commentUserNickName = StringUtils.getDisplayName(bean.getCommentUserNickName(), bean.getCommentUserPhoneNumber(),
                    UserInfoCache.getLoginInfo().getCloudUserPhoneNumber());
            String replyUserNickName = StringUtils.getDisplayName(bean.getReplyUserNickName(), bean.getReplyUserPhoneNumber(),
                    UserInfoCache.getLoginInfo().getCloudUserPhoneNumber());

            SpannableString spannableString;
            if (TextUtils.isEmpty(replyUserNickName)) {//没有被回复人时不带“回复”
                spannableString = new SpannableString(commentUserNickName + ":"
                        + bean.getDetails());
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#1b9d17")), 0, commentUserNickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spannableString = new SpannableString(replyUserNickName + "回复"
                        + commentUserNickName + ":"
                        + bean.getDetails());
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#1b9d17")), 0, replyUserNickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//对不同颜色的文字进行不同的颜色适配
                // The second span skips the two-character "回复" marker. For replier "Ann" and
                // commenter "Bob" the text is "Ann回复Bob:...", and the span covers indexes 5 to 8,
                // which is exactly "Bob".
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#1b9d17")), replyUserNickName.length() + 2
                        , replyUserNickName.length() + 2 + commentUserNickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            TextView textView = new TextView(context);
            textView.setTextSize(11);
            textView.setTextColor(Color.parseColor("#333333"));
            textView.setText(spannableString);
            textView.setPadding(0, 0, 0, 9);
            // A tap on a preview opens the same reply screen as a tap on the row.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(EvaluateAdapter.this.context, CourseEvaluateReplyActivity.class);
                    intent.putExtra("EvaluateListBean", item);
                    EvaluateAdapter.this.context.startActivity(intent);
                }
            });

            commentLayout.addView(textView,position);
        }
    }
}
