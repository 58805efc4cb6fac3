/*
 * Holds a list of answers as plain data: the outer class passes List of DataBean as BaseBean's
 * type argument, and each DataBean carries one answer's text, author fields, counters, images and
 * its own nested list of CommentsBean. No method does more than store or return a field, so
 * nothing here validates, parses or links values. Both nested classes implement Serializable, so a
 * whole DataBean, comments included, can go through Java serialization as long as the List objects
 * it holds are serializable too.
 */
package com.torrevan.joyshowcampus.bean.cloudclass.coursedetails.answerquestion;

import com.torrevan.joyshowcampus.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Because the type argument is a List, callers iterate the data rather than read one DataBean;
 * nothing here turns a null list into an empty one.
 */
public class AnswerListBean extends BaseBean<List<AnswerListBean.DataBean>> {

    /**
     * String and List fields stay null until their setters run, while the primitive isDeleted
     * starts as false and can never be null.
     */
    public static class DataBean implements Serializable {

        private String answerAID;
        private String authorGUID;
        private String details;
        private String questionAID;
        private String accessInetAddr;
        private String cloudUserName;
        private String cloudUserNickName;
        private String cloudUserPhoneNumber;
        private String headImage;
        private String createTime;
        private String updateTime;
        private boolean isDeleted;
        /**
         * Counts are kept as text, so code needing a number must parse it; Integer.parseInt("3")
         * gives 3, but null or non-numeric text throws NumberFormatException.
         */
        private String upvoteCount;
        /**
         * Set independently of comments: neither setter touches the other, so a commentCount of
         * "5" can sit beside a comments list of two entries.
         */
        private String commentCount;
        /**
         * A String rather than a boolean, so callers compare its text themselves; no allowed
         * values are defined here.
         */
        private String alreadyUpvote;
        private List<String> imageList;
        /**
         * Its element type is AnswerListBean.DataBean.CommentsBean, a different class from
         * CommentListBean.DataBean.CommentsBean even though both have the same fourteen fields, so
         * moving a comment between the two lists takes a field-by-field copy.
         */
        private List<CommentsBean> comments;

        /**
         * Returns the stored list itself, so adding to or removing from the result changes this
         * answer's comments directly.
         */
        public List<CommentsBean> getComments() {
            return comments;
        }

        public void setComments(List<CommentsBean> comments) {
            this.comments = comments;
        }

        public String getAnswerAID() {
            return answerAID;
        }

        public void setAnswerAID(String answerAID) {
            this.answerAID = answerAID;
        }

        public String getAuthorGUID() {
            return authorGUID;
        }

        public void setAuthorGUID(String authorGUID) {
            this.authorGUID = authorGUID;
        }

        public String getDetails() {
            return details;
        }

        public void setDetails(String details) {
            this.details = details;
        }

        public String getQuestionAID() {
            return questionAID;
        }

        public void setQuestionAID(String questionAID) {
            this.questionAID = questionAID;
        }

        public String getAccessInetAddr() {
            return accessInetAddr;
        }

        public void setAccessInetAddr(String accessInetAddr) {
            this.accessInetAddr = accessInetAddr;
        }

        public String getCloudUserName() {
            return cloudUserName;
        }

        public void setCloudUserName(String cloudUserName) {
            this.cloudUserName = cloudUserName;
        }

        public String getCloudUserNickName() {
            return cloudUserNickName;
        }

        public void setCloudUserNickName(String cloudUserNickName) {
            this.cloudUserNickName = cloudUserNickName;
        }

        public String getCloudUserPhoneNumber() {
            return cloudUserPhoneNumber;
        }

        public void setCloudUserPhoneNumber(String cloudUserPhoneNumber) {
            this.cloudUserPhoneNumber = cloudUserPhoneNumber;
        }

        public String getHeadImage() {
            return headImage;
        }

        public void setHeadImage(String headImage) {
            this.headImage = headImage;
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

        /**
         * With setIsDeleted this accessor gives the JavaBeans property name isDeleted, the same as
         * the field, rather than deleted.
         */
        public boolean getIsDeleted() {
            return isDeleted;
        }

        public void setIsDeleted(boolean isDeleted) {
            this.isDeleted = isDeleted;
        }

        public String getUpvoteCount() {
            return upvoteCount;
        }

        public void setUpvoteCount(String upvoteCount) {
            this.upvoteCount = upvoteCount;
        }

        public String getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(String commentCount) {
            this.commentCount = commentCount;
        }

        public String getAlreadyUpvote() {
            return alreadyUpvote;
        }

        public void setAlreadyUpvote(String alreadyUpvote) {
            this.alreadyUpvote = alreadyUpvote;
        }

        public List<String> getImageList() {
            return imageList;
        }

        /**
         * Keeps the caller's list reference, so later changes the caller makes to that list show
         * up here; elements are not checked.
         */
        public void setImageList(List<String> imageList) {
            this.imageList = imageList;
        }

        /**
         * Declared inside DataBean, so it is not assignable to or from the CommentsBean in
         * CommentListBean. It must be Serializable because each DataBean's comments list holds
         * these objects and is serialized along with it.
         */
        public static class CommentsBean implements Serializable {

            private String commentAID;
            /**
             * Nothing here checks that this matches the answerAID of the DataBean whose list holds
             * the comment.
             */
            private String answerAID;
            private String details;
            private String accessInetAddr;
            private String commentUserGUID;
            private String commentUserName;
            private String commentUserNickName;
            private String commentUserPhoneNumber;
            /**
             * The reply fields mirror the comment-user fields one for one and are set separately,
             * so any of them can be null while the comment-user fields are filled.
             */
            private String replyUserGUID;
            private String replyUserName;
            private String replyUserNickName;
            private String replyUserPhoneNumber;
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

            public String getCommentUserNickName() {
                return commentUserNickName;
            }

            public void setCommentUserNickName(String commentUserNickName) {
                this.commentUserNickName = commentUserNickName;
            }

            public String getCommentUserPhoneNumber() {
                return commentUserPhoneNumber;
            }

            public void setCommentUserPhoneNumber(String commentUserPhoneNumber) {
                this.commentUserPhoneNumber = commentUserPhoneNumber;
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

            public String getReplyUserNickName() {
                return replyUserNickName;
            }

            public void setReplyUserNickName(String replyUserNickName) {
                this.replyUserNickName = replyUserNickName;
            }

            public String getReplyUserPhoneNumber() {
                return replyUserPhoneNumber;
            }

            public void setReplyUserPhoneNumber(String replyUserPhoneNumber) {
                this.replyUserPhoneNumber = replyUserPhoneNumber;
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
