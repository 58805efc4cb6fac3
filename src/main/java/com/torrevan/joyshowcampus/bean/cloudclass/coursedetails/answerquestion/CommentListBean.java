/*
 * Carries one DataBean that pairs a count string with a list of CommentsBean. AddCommentBean uses
 * this same CommentsBean as its own payload type, so a single comment from that bean can go
 * straight into this list without conversion. Apart from that, the classes only hold values: no
 * method computes, checks or orders anything.
 */
package com.torrevan.joyshowcampus.bean.cloudclass.coursedetails.answerquestion;

import com.torrevan.joyshowcampus.bean.BaseBean;

import java.util.List;

/**
 * The type argument is a single DataBean, so the list sits one level down, inside DataBean, rather
 * than being the payload itself.
 */
public class CommentListBean extends BaseBean<CommentListBean.DataBean> {

    public static class DataBean {

        /**
         * A String set apart from comments: neither setter updates the other, so a count of "20"
         * beside a list of 10 entries is allowed. Callers must parse it themselves, and
         * Integer.parseInt throws NumberFormatException on null.
         */
        private String count;
        private List<CommentsBean> comments;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        /**
         * Returns the stored list itself; appending a comment through it changes this DataBean but
         * leaves count untouched.
         */
        public List<CommentsBean> getComments() {
            return comments;
        }

        public void setComments(List<CommentsBean> comments) {
            this.comments = comments;
        }

        /**
         * Has the same fourteen String fields as AnswerListBean.DataBean.CommentsBean, but the two
         * are unrelated types and this one is not Serializable, so a comment moves between them
         * only by copying each field. All fields stay null until set.
         */
        public static class CommentsBean {

            private String commentAID;
            private String answerAID;
            private String details;
            private String accessInetAddr;
            private String commentUserGUID;
            private String commentUserName;
            private String commentUserPhoneNumber;
            private String commentUserNickName;
            /**
             * The reply fields are independent of the comment-user fields above, so either group
             * can be filled while the other stays null.
             */
            private String replyUserGUID;
            private String replyUserName;
            private String replyUserPhoneNumber;
            private String replyUserNickName;
            /**
             * Times are plain text with no date type or format enforced, so any date parsing or
             * comparison is left to callers.
             */
            private String createTime;
            private String updateTime;

            public String getCommentAID() {
                return commentAID;
            }

            public void setCommentAID(String commentAID) {
                this.commentAID = commentAID;
            }

            public String getAnswerAID() {
                return answerAID;
            }

            public void setAnswerAID(String answerAID) {
                this.answerAID = answerAID;
            }

            public String getDetails() {
                return details;
            }

            public void setDetails(String details) {
                this.details = details;
            }

            public String getAccessInetAddr() {
                return accessInetAddr;
            }

            public void setAccessInetAddr(String accessInetAddr) {
                this.accessInetAddr = accessInetAddr;
            }

            public String getCommentUserGUID() {
                return commentUserGUID;
            }

            public void setCommentUserGUID(String commentUserGUID) {
                this.commentUserGUID = commentUserGUID;
            }

            public String getCommentUserName() {
                return commentUserName;
            }

            public void setCommentUserName(String commentUserName) {
                this.commentUserName = commentUserName;
            }

            public String getCommentUserPhoneNumber() {
                return commentUserPhoneNumber;
            }

            public void setCommentUserPhoneNumber(String commentUserPhoneNumber) {
                this.commentUserPhoneNumber = commentUserPhoneNumber;
            }

            public String getCommentUserNickName() {
                return commentUserNickName;
            }

            public void setCommentUserNickName(String commentUserNickName) {
                this.commentUserNickName = commentUserNickName;
            }

            public String getReplyUserGUID() {
                return replyUserGUID;
            }

            public void setReplyUserGUID(String replyUserGUID) {
                this.replyUserGUID = replyUserGUID;
            }

            public String getReplyUserName() {
                return replyUserName;
            }

            public void setReplyUserName(String replyUserName) {
                this.replyUserName = replyUserName;
            }

            public String getReplyUserPhoneNumber() {
                return replyUserPhoneNumber;
            }

            public void setReplyUserPhoneNumber(String replyUserPhoneNumber) {
                this.replyUserPhoneNumber = replyUserPhoneNumber;
            }

            public String getReplyUserNickName() {
                return replyUserNickName;
            }

            public void setReplyUserNickName(String replyUserNickName) {
                this.replyUserNickName = replyUserNickName;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }
        }
    }
}
