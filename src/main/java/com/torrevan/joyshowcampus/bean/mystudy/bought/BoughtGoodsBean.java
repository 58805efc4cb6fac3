/*
 * Holds a bought-goods result as plain string records with no logic. BoughtGoodsBean sets the
 * payload type of BaseBean to DataBean, and DataBean keeps two independent lists of the same Item
 * type. Values move in only through setters and out only through getters. Nothing is parsed,
 * checked or derived, so dates, prices and counts stay as text and any conversion falls to the
 * caller.
 */
package com.torrevan.joyshowcampus.bean.mystudy.bought;

import com.torrevan.joyshowcampus.bean.BaseBean;

import java.util.ArrayList;

/**
 * Adds no members of its own; all it decides is that the payload type of BaseBean is DataBean.
 */
public class BoughtGoodsBean extends BaseBean<BoughtGoodsBean.DataBean> {


    /**
     * Keeps two lists side by side with no link between them. Either list is null until its setter
     * is called, and nothing here merges them or removes duplicates across them.
     */
    public static class DataBean {

        private ArrayList<Item> courseFreeForVip;
        private ArrayList<Item> coursePurchased;

        /**
         * Returns the stored list itself rather than a copy, so adding or removing items through
         * the result changes this bean.
         */
        public ArrayList<Item> getCourseFreeForVip() {
            return courseFreeForVip;
        }

        public ArrayList<Item> getCoursePurchased() {
            return coursePurchased;
        }

        /**
         * Keeps the caller's list reference, so later edits the caller makes to that list show
         * through the getter. Passing null makes the getter return null.
         */
        public void setCourseFreeForVip(ArrayList<Item> courseFreeForVip) {
            this.courseFreeForVip = courseFreeForVip;
        }

        public void setCoursePurchased(ArrayList<Item> coursePurchased) {
            this.coursePurchased = coursePurchased;
        }

        /**
         * One record type shared by both lists. Every field is a String, so price, episodes,
         * examCount and the day fields are never checked for format or range here, and an unset
         * field reads back as null.
         */
        public static  class Item {

            private String attendingAID;
            /**
             * The bought and service day values are separate strings. Nothing here checks that a
             * start comes before its end, so a caller comparing them must parse each one first.
             */
            private String boughtEndDay;
            private String boughtStartDay;
            private String classGUID;
            private String cloudUserName;
            private String courseImage;
            private String courseName;
            private String episodes;
            private String examCount;
            private String examImage;
            private String goodsType;
            private String maximize;
            /**
             * Kept as text, so a caller doing arithmetic must parse it and handle null or
             * non-numeric input itself.
             */
            private String price;
            private String publishStatus;
            private String schoolGUID;
            private String serviceAID;
            private String serviceDuration;
            private String serviceEndDay;
            private String serviceStartDay;
            private String subjectName;
            private String teacherGUID;
            private String title;

            /**
             * Each getter in Item returns its field unchanged with no default, so null passes
             * straight to the caller.
             */
            public String getAttendingAID() {
                return attendingAID;
            }

            public String getBoughtEndDay() {
                return boughtEndDay;
            }

            public String getBoughtStartDay() {
                return boughtStartDay;
            }

            public String getClassGUID() {
                return classGUID;
            }

            public String getCloudUserName() {
                return cloudUserName;
            }

            public String getCourseImage() {
                return courseImage;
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

            public String getExamImage() {
                return examImage;
            }

            public String getGoodsType() {
                return goodsType;
            }

            public String getMaximize() {
                return maximize;
            }

            public String getPrice() {
                return price;
            }

            public String getPublishStatus() {
                return publishStatus;
            }

            public String getSchoolGUID() {
                return schoolGUID;
            }

            public String getServiceAID() {
                return serviceAID;
            }

            public String getServiceDuration() {
                return serviceDuration;
            }

            public String getServiceEndDay() {
                return serviceEndDay;
            }

            public String getServiceStartDay() {
                return serviceStartDay;
            }

            public String getSubjectName() {
                return subjectName;
            }

            public String getTeacherGUID() {
                return teacherGUID;
            }

            public String getTitle() {
                return title;
            }

            /**
             * Each setter overwrites its field with the argument as given, null and empty strings
             * included, with no trimming or validation.
             */
            public void setAttendingAID(String attendingAID) {
                this.attendingAID = attendingAID;
            }

            public void setBoughtEndDay(String boughtEndDay) {
                this.boughtEndDay = boughtEndDay;
            }

            public void setBoughtStartDay(String boughtStartDay) {
                this.boughtStartDay = boughtStartDay;
            }

            public void setClassGUID(String classGUID) {
                this.classGUID = classGUID;
            }

            public void setCloudUserName(String cloudUserName) {
                this.cloudUserName = cloudUserName;
            }

            public void setCourseImage(String courseImage) {
                this.courseImage = courseImage;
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

            public void setExamImage(String examImage) {
                this.examImage = examImage;
            }

            public void setGoodsType(String goodsType) {
                this.goodsType = goodsType;
            }

            public void setMaximize(String maximize) {
                this.maximize = maximize;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setPublishStatus(String publishStatus) {
                this.publishStatus = publishStatus;
            }

            public void setSchoolGUID(String schoolGUID) {
                this.schoolGUID = schoolGUID;
            }

            public void setServiceAID(String serviceAID) {
                this.serviceAID = serviceAID;
            }

            public void setServiceDuration(String serviceDuration) {
                this.serviceDuration = serviceDuration;
            }

            public void setServiceEndDay(String serviceEndDay) {
                this.serviceEndDay = serviceEndDay;
            }

            public void setServiceStartDay(String serviceStartDay) {
                this.serviceStartDay = serviceStartDay;
            }

            public void setSubjectName(String subjectName) {
                this.subjectName = subjectName;
            }

            public void setTeacherGUID(String teacherGUID) {
                this.teacherGUID = teacherGUID;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
