package com.torrevan.joyshowcampus.bean.cloudclass.coursedetails.answerquestion;

import com.torrevan.joyshowcampus.bean.BaseBean;

/**
 * 添加到评论
 */
public class AddCommentBean extends BaseBean<CommentListBean.DataBean.CommentsBean> {
}
