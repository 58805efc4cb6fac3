/*
 * Holds one details record as mutable objects, with DataBean as BaseBean's type argument. DataBean
 * has the same four fields as ExamDetailsBean's DataBean; the difference is its ServiceInfoBean,
 * which carries the widest field set in this package, adding purchase window, service duration,
 * share rule, GUIDs and course names. Accessors only store and return references, so unset fields
 * read as null and every value, including dates, prices and counts, stays a String. Printing a
 * DataBean chains into both nested beans' toString methods, so one call shows the whole record.
 */
package com.torrevan.joyshowcampus.bean.cloudclass.coursedetails.introduce;

import com.torrevan.joyshowcampus.bean.BaseBean;

/**
 * 普通直播课详情
 */
public class OnlineCourseDetailsBean extends BaseBean<OnlineCourseDetailsBean.DataBean> {

    /**
     * Uses the implicit no-argument constructor and Object's identity equals, so instances start
     * empty and never compare equal by content.
     */
    public static class DataBean {

        private ServiceInfoBean serviceInfo;
        private GoodsDetailsBean goodsDetails;
        /**
         * avgRate and rateCount are independent strings; no code derives one from the other or
         * checks they agree.
         */
        private String avgRate;
        private String rateCount;

        @Override
        public String toString() {
            // A null child prints as goodsDetails=null instead of throwing, since concatenation
            // converts null references to text; avgRate prints unquoted while rateCount is quoted.
            return "DataBean{" +
                    "serviceInfo=" + serviceInfo +
                    ", goodsDetails=" + goodsDetails +
                    ", avgRate=" + avgRate +
                    ", rateCount='" + rateCount + '\'' +
                    '}';
        }

        public ServiceInfoBean getServiceInfo() {
            return serviceInfo;
        }

        public void setServiceInfo(ServiceInfoBean serviceInfo) {
            this.serviceInfo = serviceInfo;
        }

        public GoodsDetailsBean getGoodsDetails() {
            return goodsDetails;
        }

        public void setGoodsDetails(GoodsDetailsBean goodsDetails) {
            this.goodsDetails = goodsDetails;
        }

        public String getAvgRate() {
            return avgRate;
        }

        public void setAvgRate(String avgRate) {
            this.avgRate = avgRate;
        }

        public String getRateCount() {
            return rateCount;
        }

        public void setRateCount(String rateCount) {
            this.rateCount = rateCount;
        }

        /**
         * A separate type from the same-named classes in the other beans here, so code written for
         * one cannot receive this one; values move across only by copying.
         */
        public static class ServiceInfoBean {

            private String title;
            private String price;
            /**
             * maximize is a string; comparing it against boughtCount as strings gives 9 above 10,
             * so both must be parsed first.
             */
            private String maximize;
            /**
             * Kept exactly as given; no unit or format is checked here.
             */
            private String serviceDuration;
            private String schoolGUID;
            /**
             * shareRule is stored verbatim; nothing in this class interprets it.
             */
            private String shareRule;
            private String classGUID;
            private String teacherGUID;
            /**
             * The purchase window and the service window are four independent strings; no code
             * checks that a start comes before its end or that the two windows relate.
             */
            private String boughtStartDay;
            private String boughtEndDay;
            private String courseName;
            private String subjectName;
            /**
             * Parse both service days before comparing, since string comparison of dates is only
             * correct when both use the same zero-padded format.
             */
            private String serviceStartDay;
            private String serviceEndDay;
            private String boughtCount;
            private String clickCount;
            /**
             * episodes is text; converting it with Integer.parseInt throws on a null or
             * non-numeric value, so check before parsing.
             */
            private String episodes;
            private String courseImage;

            @Override
            public String toString() {
                // Prints all eighteen fields in declaration order, each in single quotes, so a
                // null field appears as 'null'.
                return "ServiceInfoBean{" +
                        "title='" + title + '\'' +
                        ", price='" + price + '\'' +
                        ", maximize='" + maximize + '\'' +
                        ", serviceDuration='" + serviceDuration + '\'' +
                        ", schoolGUID='" + schoolGUID + '\'' +
                        ", shareRule='" + shareRule + '\'' +
                        ", classGUID='" + classGUID + '\'' +
                        ", teacherGUID='" + teacherGUID + '\'' +
                        ", boughtStartDay='" + boughtStartDay + '\'' +
                        ", boughtEndDay='" + boughtEndDay + '\'' +
                        ", courseName='" + courseName + '\'' +
                        ", subjectName='" + subjectName + '\'' +
                        ", serviceStartDay='" + serviceStartDay + '\'' +
                        ", serviceEndDay='" + serviceEndDay + '\'' +
                        ", boughtCount='" + boughtCount + '\'' +
                        ", clickCount='" + clickCount + '\'' +
                        ", episodes='" + episodes + '\'' +
                        ", courseImage='" + courseImage + '\'' +
                        '}';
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

            public String getMaximize() {
                return maximize;
            }

            public void setMaximize(String maximize) {
                this.maximize = maximize;
            }

            public String getServiceDuration() {
                return serviceDuration;
            }

            public void setServiceDuration(String serviceDuration) {
                this.serviceDuration = serviceDuration;
            }

            public String getSchoolGUID() {
                return schoolGUID;
            }

            public void setSchoolGUID(String schoolGUID) {
                this.schoolGUID = schoolGUID;
            }

            public String getShareRule() {
                return shareRule;
            }

            public void setShareRule(String shareRule) {
                this.shareRule = shareRule;
            }

            public String getClassGUID() {
                return classGUID;
            }

            public void setClassGUID(String classGUID) {
                this.classGUID = classGUID;
            }

            public String getTeacherGUID() {
                return teacherGUID;
            }

            public void setTeacherGUID(String teacherGUID) {
                this.teacherGUID = teacherGUID;
            }

            public String getBoughtStartDay() {
                return boughtStartDay;
            }

            public void setBoughtStartDay(String boughtStartDay) {
                this.boughtStartDay = boughtStartDay;
            }

            public String getBoughtEndDay() {
                return boughtEndDay;
            }

            public void setBoughtEndDay(String boughtEndDay) {
                this.boughtEndDay = boughtEndDay;
            }

            public String getCourseName() {
                return courseName;
            }

            public void setCourseName(String courseName) {
                this.courseName = courseName;
            }

            public String getSubjectName() {
                return subjectName;
            }

            public void setSubjectName(String subjectName) {
                this.subjectName = subjectName;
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

            public String getBoughtCount() {
                return boughtCount;
            }

            public void setBoughtCount(String boughtCount) {
                this.boughtCount = boughtCount;
            }

            public String getClickCount() {
                return clickCount;
            }

            public void setClickCount(String clickCount) {
                this.clickCount = clickCount;
            }

            public String getEpisodes() {
                return episodes;
            }

            public void setEpisodes(String episodes) {
                this.episodes = episodes;
            }

            public String getCourseImage() {
                return courseImage;
            }

            public void setCourseImage(String courseImage) {
                this.courseImage = courseImage;
            }
        }

        /**
         * Same five string fields as the GoodsDetailsBean types of the other detail beans here,
         * but a distinct class.
         */
        public static class GoodsDetailsBean {

            private String scopeOfGrade;
            private String teachingMaterials;
            private String scopeOfArea;

            private String scopeOfGradeStr;

            @Override
            public String toString() {
                // details is referenced before its declaration further down; instance fields are
                // visible throughout the class, so the order does not matter.
                return "GoodsDetailsBean{" +
                        "scopeOfGrade='" + scopeOfGrade + '\'' +
                        ", teachingMaterials='" + teachingMaterials + '\'' +
                        ", scopeOfArea='" + scopeOfArea + '\'' +
                        ", details='" + details + '\'' +
                        ", scopeOfGradeStr='" + scopeOfGradeStr + '\'' +
                        '}';
            }

            /**
             * Holds the full details text; toString prints it untrimmed, so long text makes the
             * whole record string long.
             */
            private String details;

            public String getDetails() {
                return details;
            }

            public void setDetails(String details) {
                this.details = details;
            }

            public String getScopeOfGrade() {
                return scopeOfGrade;
            }

            public void setScopeOfGrade(String scopeOfGrade) {
                this.scopeOfGrade = scopeOfGrade;
            }

            public String getTeachingMaterials() {
                return teachingMaterials;
            }

            public void setTeachingMaterials(String teachingMaterials) {
                this.teachingMaterials = teachingMaterials;
            }

            public String getScopeOfArea() {
                return scopeOfArea;
            }

            public void setScopeOfArea(String scopeOfArea) {
                this.scopeOfArea = scopeOfArea;
            }

            public String getScopeOfGradeStr() {
                return scopeOfGradeStr;
            }

            public void setScopeOfGradeStr(String scopeOfGradeStr) {
                this.scopeOfGradeStr = scopeOfGradeStr;
            }
        }
    }
}
