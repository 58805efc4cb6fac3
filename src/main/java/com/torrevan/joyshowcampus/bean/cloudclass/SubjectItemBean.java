/*
 * Reply type for a list of subject or course items. The inherited data slot holds a List of
 * DataBean, one per item, and each DataBean is a flat record of twenty-five String fields with
 * plain getters and setters. Nothing converts the values, so fields that look numeric or like
 * dates stay text, and toString dumps every field for logging.
 */
package com.torrevan.joyshowcampus.bean.cloudclass;

import com.torrevan.joyshowcampus.bean.BaseBean;

import java.util.List;

/**
 * Because DataType is List<DataBean>, getData returns the stored list object, which is null until
 * setData is called; callers iterating it must treat a null list and an empty list as separate
 * cases.
 */
public class SubjectItemBean extends BaseBean<List<SubjectItemBean.DataBean>> {

    /**
     * Every field is a String with Java's default of null, so a field that was never set reads as
     * null, not as an empty string.
     */
    public static class DataBean {
        private String serviceAID;
        private String courseImage;
        private String title;
        /**
         * price is text, not a number, so sums or comparisons need parsing where they are used,
         * and that parsing fails on null or non-numeric text.
         */
        private String price;
        private String cloudUserName;
        /**
         * boughtCount, episodes, examCount and clickCount are Strings as well; Integer.parseInt
         * throws NumberFormatException on null, empty or decimal input such as "3.5".
         */
        private String boughtCount;
        private String episodes;
        private String goodsType;
        private String classGUID;
        /**
         * serviceStartDay and serviceEndDay are raw strings with no date type or ordering check
         * linking them, so a start later than the end is stored as given.
         */
        private String serviceStartDay;
        private String serviceEndDay;
        private String serviceRange;
        /**
         * The four access-auth fields are independent strings; nothing in this class combines
         * them, so any access decision built on them is made by the caller.
         */
        private String teacherTeachingAccessAuth;
        private String teacherClassAccessAuth;
        private String headTeachingAccessAuth;
        private String headClassAccessAuth;
        private String examImage;
        private String examCount;
        /**
         * teacherGUID, schoolGUID and classGUID are opaque identifier strings; this class neither
         * parses nor checks their format.
         */
        private String teacherGUID;
        private String courseName;
        private String schoolGUID;
        private String subjectName;
        /**
         * Held as text, so compare it only after parsing: as strings, "9".compareTo("10") is
         * positive and would put 9 after 10.
         */
        private String updateMicroTime;
        private String clickCount;
        /**
         * A String here, the same type as the maximize field in MixedServiceStatusBean.DataBean.
         */
        private String maximize;

        public String getServiceAID() {
            return serviceAID;
        }

        /**
         * Setters store the given reference with no trimming or null check, so passing null clears
         * the field.
         */
        public void setServiceAID(String serviceAID) {
            this.serviceAID = serviceAID;
        }

        public String getCourseImage() {
            return courseImage;
        }

        public void setCourseImage(String courseImage) {
            this.courseImage = courseImage;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getCloudUserName() {
            return cloudUserName;
        }

        public void setCloudUserName(String cloudUserName) {
            this.cloudUserName = cloudUserName;
        }

        public String getBoughtCount() {
            return boughtCount;
        }

        public void setBoughtCount(String boughtCount) {
            this.boughtCount = boughtCount;
        }

        public String getEpisodes() {
            return episodes;
        }

        public void setEpisodes(String episodes) {
            this.episodes = episodes;
        }

        public String getGoodsType() {
            return goodsType;
        }

        public void setGoodsType(String goodsType) {
            this.goodsType = goodsType;
        }

        public String getClassGUID() {
            return classGUID;
        }

        public void setClassGUID(String classGUID) {
            this.classGUID = classGUID;
        }

        public String getServiceStartDay() {
            return serviceStartDay;
        }

        public void setServiceStartDay(String serviceStartDay) {
            this.serviceStartDay = serviceStartDay;
        }

        public String getServiceEndDay() {
            return serviceEndDay;
        }

        public void setServiceEndDay(String serviceEndDay) {
            this.serviceEndDay = serviceEndDay;
        }

        public String getServiceRange() {
            return serviceRange;
        }

        public void setServiceRange(String serviceRange) {
            this.serviceRange = serviceRange;
        }

        public String getTeacherTeachingAccessAuth() {
            return teacherTeachingAccessAuth;
        }

        public void setTeacherTeachingAccessAuth(String teacherTeachingAccessAuth) {
            this.teacherTeachingAccessAuth = teacherTeachingAccessAuth;
        }

        public String getTeacherClassAccessAuth() {
            return teacherClassAccessAuth;
        }

        public void setTeacherClassAccessAuth(String teacherClassAccessAuth) {
            this.teacherClassAccessAuth = teacherClassAccessAuth;
        }

        public String getHeadTeachingAccessAuth() {
            return headTeachingAccessAuth;
        }

        public void setHeadTeachingAccessAuth(String headTeachingAccessAuth) {
            this.headTeachingAccessAuth = headTeachingAccessAuth;
        }

        public String getHeadClassAccessAuth() {
            return headClassAccessAuth;
        }

        public void setHeadClassAccessAuth(String headClassAccessAuth) {
            this.headClassAccessAuth = headClassAccessAuth;
        }

        public String getExamImage() {
            return examImage;
        }

        public void setExamImage(String examImage) {
            this.examImage = examImage;
        }

        public String getExamCount() {
            return examCount;
        }

        public void setExamCount(String examCount) {
            this.examCount = examCount;
        }

        public String getTeacherGUID() {
            return teacherGUID;
        }

        public void setTeacherGUID(String teacherGUID) {
            this.teacherGUID = teacherGUID;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public String getSchoolGUID() {
            return schoolGUID;
        }

        public void setSchoolGUID(String schoolGUID) {
            this.schoolGUID = schoolGUID;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }

        public String getUpdateMicroTime() {
            return updateMicroTime;
        }

        public void setUpdateMicroTime(String updateMicroTime) {
            this.updateMicroTime = updateMicroTime;
        }

        public String getClickCount() {
            return clickCount;
        }

        public void setClickCount(String clickCount) {
            this.clickCount = clickCount;
        }

        public String getMaximize() {
            return maximize;
        }

        public void setMaximize(String maximize) {
            this.maximize = maximize;
        }

        /**
         * Each value is wrapped in single quotes, so a null field prints as 'null' and cannot be
         * told apart from the literal text null in the output.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "serviceAID='" + serviceAID + '\'' +
                    ", courseImage='" + courseImage + '\'' +
                    ", title='" + title + '\'' +
                    ", price='" + price + '\'' +
                    ", cloudUserName='" + cloudUserName + '\'' +
                    ", boughtCount='" + boughtCount + '\'' +
                    ", episodes='" + episodes + '\'' +
                    ", goodsType='" + goodsType + '\'' +
                    ", classGUID='" + classGUID + '\'' +
                    ", serviceStartDay='" + serviceStartDay + '\'' +
                    ", serviceEndDay='" + serviceEndDay + '\'' +
                    ", serviceRange='" + serviceRange + '\'' +
                    ", teacherTeachingAccessAuth='" + teacherTeachingAccessAuth + '\'' +
                    ", teacherClassAccessAuth='" + teacherClassAccessAuth + '\'' +
                    ", headTeachingAccessAuth='" + headTeachingAccessAuth + '\'' +
                    ", headClassAccessAuth='" + headClassAccessAuth + '\'' +
                    ", examImage='" + examImage + '\'' +
                    ", examCount='" + examCount + '\'' +
                    ", teacherGUID='" + teacherGUID + '\'' +
                    ", courseName='" + courseName + '\'' +
                    ", schoolGUID='" + schoolGUID + '\'' +
                    ", subjectName='" + subjectName + '\'' +
                    ", updateMicroTime='" + updateMicroTime + '\'' +
                    ", clickCount='" + clickCount + '\'' +
                    ", maximize='" + maximize + '\'' +
                    '}';
        }
    }

}
