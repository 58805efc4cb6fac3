/*
 * Holds the data for one question as a single DataBean, BaseBean's type argument. Its fifteen
 * field names match QuestionListBean.DataBean, but the classes are unrelated, so adding this
 * result to a question list takes a field-by-field copy. Only getters and setters are present.
 */
package com.torrevan.joyshowcampus.bean.cloudclass.coursedetails.answerquestion;

import com.torrevan.joyshowcampus.bean.BaseBean;

import java.util.List;

/**
 * 发布问题后，返回的Bean
 */
public class PublishQuestionBean extends BaseBean<PublishQuestionBean.DataBean> {

    /**
     * Not Serializable. Every String field is null until set, and no setter checks or trims its
     * value.
     */
    public static class DataBean {

        private String serviceAID;
        /**
         * A String like the other counters, so callers parse it before any arithmetic and must
         * allow for null.
         */
        private String answerCount;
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
        private String title;
        private String questionSource;
        /**
         * Declared List<?> rather than List<String> as in QuestionListBean.DataBean, so elements
         * read back as Object and need a cast, and no element except null can be added through the
         * getter's result. The setter accepts a list of any element type.
         */
        private List<?> imageList;

        public String getServiceAID() {
            return serviceAID;
        }

        public void setServiceAID(String serviceAID) {
            this.serviceAID = serviceAID;
        }

        public String getAnswerCount() {
            return answerCount;
        }

        public void setAnswerCount(String answerCount) {
            this.answerCount = answerCount;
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

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getQuestionSource() {
            return questionSource;
        }

        public void setQuestionSource(String questionSource) {
            this.questionSource = questionSource;
        }

        public List<?> getImageList() {
            return imageList;
        }

        /**
         * Stores the reference as given, so later changes to that list show up here.
         */
        public void setImageList(List<?> imageList) {
            this.imageList = imageList;
        }
    }
}
