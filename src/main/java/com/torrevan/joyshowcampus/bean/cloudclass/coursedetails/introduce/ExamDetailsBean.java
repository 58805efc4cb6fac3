/*
 * Holds one details record as plain mutable objects: the outer class only fixes BaseBean's type
 * argument to DataBean, and DataBean groups a ServiceInfoBean, a GoodsDetailsBean and two rating
 * strings. Nothing here computes or validates; each getter returns the stored reference and each
 * setter overwrites it, so every field stays null until a setter runs. The toString methods chain,
 * with DataBean's text embedding the nested beans' own toString output, so one call prints the
 * whole tree. Price, counts and rating are all Strings, so callers parse and null-check them
 * before any arithmetic.
 */
package com.torrevan.joyshowcampus.bean.cloudclass.coursedetails.introduce;

import com.torrevan.joyshowcampus.bean.BaseBean;

/**
 * 试卷：详情bean类
 */
public class ExamDetailsBean extends BaseBean<ExamDetailsBean.DataBean> {

    /**
     * Has only the implicit no-argument constructor and does not override equals or hashCode, so
     * two instances holding the same values still compare unequal.
     */
    public static class DataBean {

        /**
         * May be null; toString then prints serviceInfo=null instead of throwing, because string
         * concatenation turns a null reference into the text null.
         */
        private ServiceInfoBean serviceInfo;
        private GoodsDetailsBean goodsDetails;
        /**
         * Kept as text, so numeric use needs something like Double.parseDouble, which throws
         * NumberFormatException on an empty or non-numeric value.
         */
        private String avgRate;
        private String rateCount;

        @Override
        public String toString() {
            // avgRate is printed without quotes while rateCount is quoted, so avgRate 4.5 and
            // rateCount 12 render as avgRate=4.5, rateCount='12'.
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
         * A type separate from the same-named nested classes in the other beans of this package,
         * even where fields overlap, so values move between them only by copying field by field.
         */
        public static class ServiceInfoBean {

            private String title;
            private String price;
            /**
             * The three counters are strings, and string comparison puts 9 after 10, so parse them
             * before sorting or comparing.
             */
            private String examCount;
            private String boughtCount;
            private String clickCount;
            private String courseImage;

            @Override
            public String toString() {
                return "ServiceInfoBean{" +
                        "title='" + title + '\'' +
                        ", price='" + price + '\'' +
                        ", examCount='" + examCount + '\'' +
                        ", boughtCount='" + boughtCount + '\'' +
                        ", clickCount='" + clickCount + '\'' +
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

            public String getExamCount() {
                return examCount;
            }

            public void setExamCount(String examCount) {
                this.examCount = examCount;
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

            public String getCourseImage() {
                return courseImage;
            }

            public void setCourseImage(String courseImage) {
                this.courseImage = courseImage;
            }
        }

        /**
         * Same field set as the GoodsDetailsBean types nested in the other detail beans here, yet
         * not assignable to any of them.
         */
        public static class GoodsDetailsBean {

            private String scopeOfGrade;
            private String teachingMaterials;
            private String scopeOfArea;

            /**
             * No code links this field to scopeOfGrade, so setting one leaves the other as it was.
             */
            private String scopeOfGradeStr;

            @Override
            public String toString() {
                // details is read here although its field is declared below this method; Java
                // resolves instance fields regardless of declaration order, so moving that
                // declaration does not change the output.
                return "GoodsDetailsBean{" +
                        "scopeOfGrade='" + scopeOfGrade + '\'' +
                        ", teachingMaterials='" + teachingMaterials + '\'' +
                        ", scopeOfArea='" + scopeOfArea + '\'' +
                        ", details='" + details + '\'' +
                        ", scopeOfGradeStr='" + scopeOfGradeStr + '\'' +
                        '}';
            }

            /**
             * 详情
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
