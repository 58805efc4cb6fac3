/*
 * Holds the data part of a result typed through BaseBean: one area index paired with a list of
 * free-for-VIP service entries, each described entirely by strings. DataBean is the type argument
 * of BaseBean, and ServiceFreeForVipBean is nested inside it as the element type of the list, so
 * the shape is outer bean, then DataBean, then a list of entries. No method does anything beyond
 * storing or returning a field, so any parsing or checking of values must happen in the callers.
 */
package com.torrevan.joyshowcampus.bean.myclass.freeforvip;

import com.torrevan.joyshowcampus.bean.BaseBean;

import java.util.List;

public class ServiceFreeForVipByAreaBean extends BaseBean<ServiceFreeForVipByAreaBean.DataBean> {

    /**
     * Payload of the outer bean; its fields start as 0 and null until set, so an unset area reads
     * as index 0 and an unset list reads as null rather than as an empty list.
     */
    public static class DataBean {
        private int areaIndex;
        private List<ServiceFreeForVipBean> serviceFreeForVip;

        public int getAreaIndex() {
            return areaIndex;
        }

        /**
         * Returns the stored list itself, not a copy, so changes a caller makes to it are seen by
         * every other holder of this DataBean.
         */
        public List<ServiceFreeForVipBean> getServiceFreeForVip() {
            return serviceFreeForVip;
        }

        public void setAreaIndex(int areaIndex) {
            this.areaIndex = areaIndex;
        }

        public void setServiceFreeForVip(List<ServiceFreeForVipBean> serviceFreeForVip) {
            this.serviceFreeForVip = serviceFreeForVip;
        }

        /**
         * One service entry; every field is a String, including numeric-looking ones such as
         * price, episodes and serviceDuration, so callers must parse them and handle null or
         * malformed text themselves.
         */
        public static class ServiceFreeForVipBean {
            private String classGUID;
            private String cloudUserName;
            private String courseImage;
            private String courseName;
            private String episodes;
            private String goodsType;
            private String maximize;
            /**
             * Kept as text, so no numeric conversion or rounding happens here; any arithmetic on
             * the price needs an explicit parse by the caller.
             */
            private String price;
            private String schoolGUID;
            private String serviceAID;
            private String serviceDuration;
            /**
             * The end and start days are independent strings; nothing here checks that the start
             * comes before the end or that either one is a valid date.
             */
            private String serviceEndDay;
            private String serviceStartDay;
            private String subjectName;
            private String teacherGUID;
            private String title;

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

            public String getGoodsType() {
                return goodsType;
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

            public void setGoodsType(String goodsType) {
                this.goodsType = goodsType;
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
