/*
 * Represents a course search result as a list of DataBean rows in BaseBean, one row per found
 * course. Each row gathers listing details (title, image, price, episode and exam counts, bought
 * and click counts), teacher and school identity, a service period given as start day, end day and
 * range, and four access-authority flags that split teacher versus head and teaching versus class.
 * Every field is a String with a plain getter and setter and no validation or conversion, so
 * counts, prices and days arrive as text and callers must parse them and handle null when a value
 * was never set. toString gives a one-line dump of all twenty-four fields.
 */
package com.torrevan.joyshowcampus.bean.cloudclass.coursesearch;

import com.torrevan.joyshowcampus.bean.BaseBean;

import java.util.List;

/**
 * 课程查询
 */

public class CourseSearchBean extends BaseBean<List<CourseSearchBean.DataBean>> {


    /**
     * Static nested row type, created without an enclosing CourseSearchBean; the getters and
     * setters are grouped alphabetically, while the fields and toString follow declaration order.
     */
    public static class DataBean {

        private String serviceAID;
        private String teacherGUID;
        private String image;
        private String title;
        /**
         * Kept as text, so a value such as 9.90 is not parsed here; comparing or summing prices
         * needs an explicit conversion by the caller.
         */
        private String price;
        /**
         * Stored as a String with no unit conversion, so code that turns it into a time must parse
         * it itself.
         */
        private String updateMicroTime;
        /**
         * 老师名字
         */
        private String cloudUserName;
        private String boughtCount;
        private String episodes;
        private String classGUID;
        /**
         * serviceStartDay, serviceEndDay and serviceRange are three independent strings; nothing
         * keeps the range consistent with the two days or checks that the start comes before the
         * end.
         */
        private String serviceStartDay;
        private String serviceEndDay;
        private String serviceRange;
        /**
         * The four access-authority fields pair teacher or head with teaching or class; each is
         * its own String, so any combination of values, including all null, can be held at once.
         */
        private String teacherTeachingAccessAuth;

        /**
         * 是否是班级的老师
         */
        private String teacherClassAccessAuth;
        private String headTeachingAccessAuth;
        private String headClassAccessAuth;
        private String goodsType;
        private String examCount;
        private String schoolGUID;
        private String courseName;
        private String subjectName;
        /**
         * Held as a raw String like the other flags; no default is assigned, so it reads null
         * until a setter fills it.
         */
        private String maximize;
        private String clickCount;

        /**
         * Each getter returns the field directly with no fallback, so a field that was never set
         * yields null rather than a placeholder.
         */
        public String getBoughtCount() {
            return boughtCount;
        }

        public String getClassGUID() {
            return classGUID;
        }

        public String getClickCount() {
            return clickCount;
        }

        public String getCloudUserName() {
            return cloudUserName;
        }

        public String getCourseName() {
            return courseName;
        }

        public String getEpisodes() {
            return episodes;
        }

        public String getExamCount() {
            return examCount;
        }

        public String getGoodsType() {
            return goodsType;
        }

        public String getHeadClassAccessAuth() {
            return headClassAccessAuth;
        }

        public String getHeadTeachingAccessAuth() {
            return headTeachingAccessAuth;
        }

        public String getImage() {
            return image;
        }

        public String getMaximize() {
            return maximize;
        }

        public String getPrice() {
            return price;
        }

        public String getSchoolGUID() {
            return schoolGUID;
        }

        public String getServiceAID() {
            return serviceAID;
        }

        public String getServiceEndDay() {
            return serviceEndDay;
        }

        public String getServiceRange() {
            return serviceRange;
        }

        public String getServiceStartDay() {
            return serviceStartDay;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public String getTeacherClassAccessAuth() {
            return teacherClassAccessAuth;
        }

        public String getTeacherGUID() {
            return teacherGUID;
        }

        public String getTeacherTeachingAccessAuth() {
            return teacherTeachingAccessAuth;
        }

        public String getTitle() {
            return title;
        }

        public String getUpdateMicroTime() {
            return updateMicroTime;
        }

        /**
         * Each setter assigns the argument as given, with no trimming or checks; a second call
         * simply overwrites the first, and null is accepted.
         */
        public void setBoughtCount(String boughtCount) {
            this.boughtCount = boughtCount;
        }

        public void setClassGUID(String classGUID) {
            this.classGUID = classGUID;
        }

        public void setClickCount(String clickCount) {
            this.clickCount = clickCount;
        }

        public void setCloudUserName(String cloudUserName) {
            this.cloudUserName = cloudUserName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public void setEpisodes(String episodes) {
            this.episodes = episodes;
        }

        public void setExamCount(String examCount) {
            this.examCount = examCount;
        }

        public void setGoodsType(String goodsType) {
            this.goodsType = goodsType;
        }

        public void setHeadClassAccessAuth(String headClassAccessAuth) {
            this.headClassAccessAuth = headClassAccessAuth;
        }

        public void setHeadTeachingAccessAuth(String headTeachingAccessAuth) {
            this.headTeachingAccessAuth = headTeachingAccessAuth;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setMaximize(String maximize) {
            this.maximize = maximize;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setSchoolGUID(String schoolGUID) {
            this.schoolGUID = schoolGUID;
        }

        public void setServiceAID(String serviceAID) {
            this.serviceAID = serviceAID;
        }

        public void setServiceEndDay(String serviceEndDay) {
            this.serviceEndDay = serviceEndDay;
        }

        public void setServiceRange(String serviceRange) {
            this.serviceRange = serviceRange;
        }

        public void setServiceStartDay(String serviceStartDay) {
            this.serviceStartDay = serviceStartDay;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }

        public void setTeacherClassAccessAuth(String teacherClassAccessAuth) {
            this.teacherClassAccessAuth = teacherClassAccessAuth;
        }

        public void setTeacherGUID(String teacherGUID) {
            this.teacherGUID = teacherGUID;
        }

        public void setTeacherTeachingAccessAuth(String teacherTeachingAccessAuth) {
            this.teacherTeachingAccessAuth = teacherTeachingAccessAuth;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUpdateMicroTime(String updateMicroTime) {
            this.updateMicroTime = updateMicroTime;
        }

        /**
         * The prefix is the literal ContentSearchBean, not derived from getClass(), so log
         * searches must look for that label; each value is single-quoted, so an unset price prints
         * as price='null'.
         */
        @Override
        public String toString() {
            return "ContentSearchBean{" +
                    "serviceAID='" + serviceAID + '\'' +
                    ", teacherGUID='" + teacherGUID + '\'' +
                    ", image='" + image + '\'' +
                    ", title='" + title + '\'' +
                    ", price='" + price + '\'' +
                    ", updateMicroTime='" + updateMicroTime + '\'' +
                    ", cloudUserName='" + cloudUserName + '\'' +
                    ", boughtCount='" + boughtCount + '\'' +
                    ", episodes='" + episodes + '\'' +
                    ", classGUID='" + classGUID + '\'' +
                    ", serviceStartDay='" + serviceStartDay + '\'' +
                    ", serviceEndDay='" + serviceEndDay + '\'' +
                    ", serviceRange='" + serviceRange + '\'' +
                    ", teacherTeachingAccessAuth='" + teacherTeachingAccessAuth + '\'' +
                    ", teacherClassAccessAuth='" + teacherClassAccessAuth + '\'' +
                    ", headTeachingAccessAuth='" + headTeachingAccessAuth + '\'' +
                    ", headClassAccessAuth='" + headClassAccessAuth + '\'' +
                    ", goodsType='" + goodsType + '\'' +
                    ", examCount='" + examCount + '\'' +
                    ", schoolGUID='" + schoolGUID + '\'' +
                    ", courseName='" + courseName + '\'' +
                    ", subjectName='" + subjectName + '\'' +
                    ", maximize='" + maximize + '\'' +
                    ", clickCount='" + clickCount + '\'' +
                    '}';
        }
    }
}
