/*
 * Lists the comments of one answer, one TextView each, built with the same rules as the comment
 * preview in answer rows. A plain comment reads "name:text" and a reply reads
 * "replier回复commenter:text", with names in green. A green delete word is appended when the
 * logged-in user owns the entry, but nothing here handles a click on it. The list is kept by
 * reference, so a caller that changes it must call notifyDataSetChanged.
 */
package com.torrevan.joyshowcampus.cloudclass.answerquestion.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.cloudclass.coursedetails.answerquestion.CommentListBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.library.helper.ScreenUtils;
import com.torrevan.library.helper.StringUtils;

import java.util.List;

public class CommentListAdapter extends BaseAdapter {

    private List<CommentListBean.DataBean.CommentsBean> comments;
    private Context context;

    public CommentListAdapter(List<CommentListBean.DataBean.CommentsBean> comments, Context context) {
        this.comments = comments;
        this.context = context;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift whenever a comment is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommentViewHolder holder;
        // The view-holder pattern: the TextView is looked up once per inflated row and then reused
        // through the tag. Inflating with a null parent means the layout root's layout_ attributes
        // are not applied.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.question_details_item, null);
            holder = new CommentViewHolder();
            holder.textView = convertView.findViewById(R.id.tv_comment);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }
        String commentUserName = StringUtils.getDisplayName(comments.get(position).getCommentUserNickName(), comments.get(position).getCommentUserPhoneNumber(),
                UserInfoCache.getLoginInfo().getCloudUserPhoneNumber());
        String replyUserName = StringUtils.getDisplayName(comments.get(position).getReplyUserNickName(), comments.get(position).getReplyUserPhoneNumber(),
                UserInfoCache.getLoginInfo().getCloudUserPhoneNumber());
        String myGuid = UserInfoCache.getLoginInfo().getCloudUserGUID();
        String replyUserGUID = comments.get(position).getReplyUserGUID();
        String commentUserGUID = comments.get(position).getCommentUserGUID();
        String deleteStr;
        /**
         * 判断是否显示删除
         */
        if (("0".equals(replyUserGUID) && commentUserGUID.equals(myGuid)) || (!"0".equals(replyUserGUID) && TextUtils.equals(replyUserGUID, myGuid))) {
            // A plain comment (reply GUID "0") is deletable by its commenter and a reply by its
            // replier. TextUtils.equals keeps a null reply GUID from throwing on the reply check.
            deleteStr = "　删除";
        } else {
            deleteStr = "";
        }
        String commentDetails;
        if ("0".equals(replyUserGUID)) {
            // The text is built first so its width can be measured before choosing how the delete
            // word is attached.
            commentDetails = commentUserName + ":" + comments.get(position).getDetails();
        } else {
            commentDetails = replyUserName + "回复" + commentUserName + ":" + comments.get(position).getDetails();
        }
        if (!StringUtils.isEmpty(deleteStr)) {
            TextPaint textPaint = new TextPaint();
            textPaint.setTextSize(ScreenUtils.sp2px(context, 11));
            float commentDetailsWidth = textPaint.measureText(commentDetails);
            float deleteWidth = textPaint.measureText(deleteStr);
            // The available width is the screen minus 20dp, with text measured at 11sp like the
            // TextView.
            float maxWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(context, 20);
            boolean isNextLine;
            if (maxWidth > commentDetailsWidth) {
                isNextLine = maxWidth - commentDetailsWidth < deleteWidth;
            } else {
                // % binds before -, so the remainder is the last wrapped line's width. Example:
                // maxWidth 1000, text 1950, delete 80 gives 50 < 80, so the word moves to a new
                // line.
                isNextLine = maxWidth - commentDetailsWidth % maxWidth < deleteWidth;
            }
            if (isNextLine) {
                // The suffix stays three characters long, so the span over the last two characters
                // still covers exactly the delete word.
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
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#1b9d17")), 0, replyUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The commenter's name starts 2 characters after the replier's name, past "回复".
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#1b9d17")), replyUserName.length() + 2, replyUserName.length() + 2 + commentUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(deleteStr)) {
            // Colours the final two characters, which are the delete word.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#1b9d17")), spannableString.length() - 2, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.textView.setText(spannableString);
        return convertView;

    }

    private static class CommentViewHolder {
        private TextView textView;
    }
}
