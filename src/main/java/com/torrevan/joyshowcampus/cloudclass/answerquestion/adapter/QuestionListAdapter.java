/*
 * Binds each question row: its text, the author's avatar through Glide with a default placeholder,
 * the author name followed by the creation time, and the answer count. A delete icon appears only
 * on the logged-in user's own questions, and tapping it hands the question to the fragment's
 * deleteQuestion.
 */
package com.torrevan.joyshowcampus.cloudclass.answerquestion.adapter;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.adapter.base.BaseListAdapter;
import com.torrevan.joyshowcampus.adapter.base.ListItemHolder;
import com.torrevan.joyshowcampus.bean.cloudclass.coursedetails.answerquestion.QuestionListBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.view.fragment.cloudclass.coursedetails.answerquestion.AnswerQuestionsFragment;
import com.torrevan.library.helper.StringUtils;

import java.util.List;

public class QuestionListAdapter extends BaseListAdapter<QuestionListBean.DataBean> {

    private AnswerQuestionsFragment fragment;

    public QuestionListAdapter(Context context, List<QuestionListBean.DataBean> data, int layoutResId, AnswerQuestionsFragment fragment) {
        super(context, data, layoutResId);
        this.fragment = fragment;
    }

    @Override
    public void convert(ListItemHolder holder, final QuestionListBean.DataBean item, View convertView, int position) {
        holder.setText(R.id.details, item.getDetails());
        DrawableTypeRequest<String> imageRequest = Glide.with(context)
                .load(item.getHeadImage());
        imageRequest.placeholder(R.drawable.base_default_avatar);
        imageRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
        imageRequest.into((ImageView) holder.findView(R.id.head_image));
        // An empty nickname falls back to the phone number, and two spaces separate the name from
        // the creation time.
        holder.setText(R.id.cloudUserName, (StringUtils.isEmpty(item.getCloudUserNickName()) ? item.getCloudUserPhoneNumber() : item.getCloudUserNickName()) + "  " + item.getCreateTime());
        holder.setText(R.id.answer_nums, item.getAnswerCount());

        // getAuthorGUID must not be null, and a login must be cached. The listener below is
        // attached on every bind, but the icon stays hidden for other authors.
        if (item.getAuthorGUID().equals(UserInfoCache.getLoginInfo().getCloudUserGUID())) {
            holder.showView(R.id.img_delete);
        } else {
            holder.hideView(R.id.img_delete);
        }
        holder.setOnClickListener(R.id.img_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.deleteQuestion(item);
            }
        });
    }
}
