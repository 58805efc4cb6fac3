/*
 * Holds a list of questions: List of DataBean is BaseBean's type argument, so callers iterate the
 * data rather than read one object. Each DataBean is a flat set of String fields plus a String
 * image list, with getters and setters only, so nothing here sorts, filters or checks the entries.
 */
package com.torrevan.joyshowcampus.bean.cloudclass.coursedetails.answerquestion;

import com.torrevan.joyshowcampus.bean.BaseBean;

import java.util.List;

/**
 * 问题列表
 */
public class QuestionListBean extends BaseBean<List<QuestionListBean.DataBean>> {


    /**
     * Not Serializable. It has the same fifteen field names as PublishQuestionBean.DataBean but is
     * a separate class, so neither can be used where the other is expected. Every field is null
     * until its setter runs.
     */
    public static class DataBean {

        private String serviceAID;
        private String questionSource;
        private String questionAID;
        /**
         * Kept as text, and nothing ties it to the number of answers held anywhere else; callers
         * parse it and must expect null.
         */
        private String answerCount;
        private String authorGUID;
        private String details;
        private String accessInetAddr;
        private String cloudUserName;
        private String cloudUserPhoneNumber;
        private String cloudUserNickName;
        private String headImage;
        private String createTime;
        private String updateTime;
        private String title;
        /**
         * Typed List<String>, so elements need no cast, unlike the List<?> in
         * PublishQuestionBean.DataBean.
         */
        private List<String> imageList;

        public String getServiceAID() {
            return serviceAID;
        }

        public void setServiceAID(String serviceAID) {
            this.serviceAID = serviceAID;
        }

        public String getQuestionSource() {
            return questionSource;
        }

        public void setQuestionSource(String questionSource) {
            this.questionSource = questionSource;
        }

        public String getQuestionAID() {
            return questionAID;
        }

        public void setQuestionAID(String questionAID) {
            this.questionAID = questionAID;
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

        public String getCloudUserPhoneNumber() {
            return cloudUserPhoneNumber;
        }

        public void setCloudUserPhoneNumber(String cloudUserPhoneNumber) {
            this.cloudUserPhoneNumber = cloudUserPhoneNumber;
        }

        public String getCloudUserNickName() {
            return cloudUserNickName;
        }

        public void setCloudUserNickName(String cloudUserNickName) {
            this.cloudUserNickName = cloudUserNickName;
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

        /**
         * Returns the stored list itself, so changes made through the result change this
         * question's images.
         */
        public List<String> getImageList() {
            return imageList;
        }

        public void setImageList(List<String> imageList) {
            this.imageList = imageList;
        }
    }
}
