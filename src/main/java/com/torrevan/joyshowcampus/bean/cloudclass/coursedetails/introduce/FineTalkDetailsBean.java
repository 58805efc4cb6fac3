/*
 * Holds one details record as mutable objects, with DataBean as BaseBean's type argument. DataBean
 * adds voteCount and courseShowGameNo to the service-info, goods-details and rating fields of the
 * exam bean in this package. Its ServiceInfoBean swaps examCount for serviceStartDay,
 * serviceEndDay and episodes. Getters and setters only store and return references, with no
 * checks, so unset fields read as null and every numeric or date-like value stays a String. The
 * toString methods nest, so printing a DataBean also prints both child beans.
 */
package com.torrevan.joyshowcampus.bean.cloudclass.coursedetails.introduce;

import com.torrevan.joyshowcampus.bean.BaseBean;

/**
 * ________课程讲堂详情____
 */
public class FineTalkDetailsBean extends BaseBean<FineTalkDetailsBean.DataBean> {

    /**
     * Only the implicit no-argument constructor exists and equals is not overridden, so instances
     * compare by identity and start with every field null.
     */
    public static class DataBean {

        private ServiceInfoBean serviceInfo;
        private GoodsDetailsBean goodsDetails;
        private String avgRate;
        private String rateCount;
        /**
         * voteCount and rateCount are separate strings with no code keeping them in step; a caller
         * needing both must read and parse each one.
         */
        private String voteCount;
        /**
         * Stored and returned unchanged; nothing here parses it or checks its format, so an empty
         * string and null are both kept as given.
         */
        private String courseShowGameNo;

        @Override
        public String toString() {
            // Nested beans are concatenated directly, invoking their own toString, and a null
            // child appears as serviceInfo=null; avgRate is the one scalar printed without quotes.
            return "DataBean{" +
                    "serviceInfo=" + serviceInfo +
                    ", goodsDetails=" + goodsDetails +
                    ", avgRate=" + avgRate +
                    ", rateCount='" + rateCount + '\'' +
                    ", voteCount='" + voteCount + '\'' +
                    ", courseShowGameNo='" + courseShowGameNo + '\'' +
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

        public String getVoteCount() {
            return voteCount;
        }

        public void setVoteCount(String voteCount) {
            this.voteCount = voteCount;
        }

        public String getCourseShowGameNo() {
            return courseShowGameNo;
        }

        public void setCourseShowGameNo(String courseShowGameNo) {
            this.courseShowGameNo = courseShowGameNo;
        }

        /**
         * Not the same type as the ServiceInfoBean in ExamDetailsBean or OnlineCourseDetailsBean,
         * even with shared field names, so code written against one cannot take another.
         */
        public static class ServiceInfoBean {

            private String title;
            private String price;
            /**
             * Start and end days are plain strings; no code parses them or checks that the start
             * comes before the end, so any date comparison needs parsing first.
             */
            private String serviceStartDay;
            private String serviceEndDay;
            private String boughtCount;
            private String clickCount;
            /**
             * Kept as text; turning it into an episode count takes Integer.parseInt, which throws
             * on null-free but non-numeric input and needs a separate null check.
             */
            private String episodes;
            private String courseImage;

            @Override
            public String toString() {
                // Every field is wrapped in single quotes, so a null value prints as 'null', which
                // reads the same as the four-letter string null.
                return "ServiceInfoBean{" +
                        "title='" + title + '\'' +
                        ", price='" + price + '\'' +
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
         * Same five string fields as the GoodsDetailsBean of the other detail beans, declared in a
         * different order but still a distinct type.
         */
        public static class GoodsDetailsBean {

            private String scopeOfGrade;
            private String teachingMaterials;
            private String scopeOfArea;
            /**
             * Declared before toString here, whereas the matching field in ExamDetailsBean sits
             * after it; declaration order has no effect on what toString prints.
             */
            private String details;

            private String scopeOfGradeStr;

            @Override
            public String toString() {
                // details is printed in full with no truncation, so a long text makes the whole
                // DataBean string equally long.
                return "GoodsDetailsBean{" +
                        "scopeOfGrade='" + scopeOfGrade + '\'' +
                        ", teachingMaterials='" + teachingMaterials + '\'' +
                        ", scopeOfArea='" + scopeOfArea + '\'' +
                        ", details='" + details + '\'' +
                        ", scopeOfGradeStr='" + scopeOfGradeStr + '\'' +
                        '}';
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

            public String getDetails() {
                return details;
            }

            public void setDetails(String details) {
                this.details = details;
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
