/*
 * Holds the data for one answer as a single DataBean, passed as BaseBean's type argument rather
 * than a list. The bean has only getters and setters, so identifiers, times and the upvote value
 * pass through as unchecked text.
 */
package com.torrevan.joyshowcampus.bean.cloudclass.coursedetails.answerquestion;

import com.torrevan.joyshowcampus.bean.BaseBean;

import java.util.List;

/**
 * 回答问题后，返回的Bean
 */

public class AnswerQuestionBean extends BaseBean<AnswerQuestionBean.DataBean> {

    /**
     * Shares most field names with AnswerListBean.DataBean but is a separate class with no
     * comments list, no isDeleted and no commentCount, and it is not Serializable. Turning one
     * into a list entry therefore means copying fields one by one, leaving the missing ones null
     * or false.
     */
    public static class DataBean {

        private String authorGUID;
        private String details;
        private String questionAID;
        private String accessInetAddr;
        private String cloudUserName;
        private String cloudUserNickName;
        private String cloudUserPhoneNumber;
        private String headImage;
        private String createTime;
        private String answerAID;
        private String updateTime;
        /**
         * Called upvote here but upvoteCount in AnswerListBean.DataBean, so a copy between the two
         * must map the names by hand. It is a String, null until set, and must be parsed before
         * any arithmetic.
         */
        private String upvote;
        /**
         * Stored and returned by reference, so changes made through the getter's result or to the
         * list passed to the setter reach this bean.
         */
        private List<String> imageList;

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

        public String getAnswerAID() {
            return answerAID;
        }

        public void setAnswerAID(String answerAID) {
            this.answerAID = answerAID;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getUpvote() {
            return upvote;
        }

        public void setUpvote(String upvote) {
            this.upvote = upvote;
        }

        public List<String> getImageList() {
            return imageList;
        }

        public void setImageList(List<String> imageList) {
            this.imageList = imageList;
        }
    }
}
