/*
 * Holds the statistics for a teacher's home page: eight string values for check-ins, spending,
 * coupons, points, income, total points, order count and order total. Each has a plain getter and
 * setter. Nothing is parsed, summed or checked here, so the caller must convert the text and
 * handle a null for any key the source left out.
 */
package com.torrevan.joyshowcampus.bean.mine;

import com.torrevan.joyshowcampus.bean.BaseBean;

public class TeacherHomeCenterStatisticsBean extends BaseBean<TeacherHomeCenterStatisticsBean.DataBean> {
    /**
     * checkedInCount : 1
     * consumptionCount : 2
     * couponCount : 3
     * divideInSum : 4
     * inComeCount : 12
     * integralSum : 5
     * orderCount : 6
     * orderSum : 9
     */

    public static class DataBean {
        /**
         * The notes above give sample numbers, but every field is a String, so 12 arrives as the
         * text 12 and needs parsing.
         */
        private String checkedInCount;
        private String consumptionCount;
        private String couponCount;
        private String divideInSum;
        /**
         * The accessors follow the field spelling exactly: getInComeCount and setInComeCount.
         */
        private String inComeCount;
        private String integralSum;
        /**
         * orderCount and orderSum are stored separately, and no per-order value is derived from
         * them here.
         */
        private String orderCount;
        private String orderSum;

        /**
         * Getters return the stored reference unchanged, which is null when unset.
         */
        public String getCheckedInCount() {
            return checkedInCount;
        }

        public String getConsumptionCount() {
            return consumptionCount;
        }

        public String getCouponCount() {
            return couponCount;
        }

        public String getDivideInSum() {
            return divideInSum;
        }

        public String getInComeCount() {
            return inComeCount;
        }

        public String getIntegralSum() {
            return integralSum;
        }

        public String getOrderCount() {
            return orderCount;
        }

        public String getOrderSum() {
            return orderSum;
        }

        /**
         * Setters overwrite the field without checks, accepting null or empty text.
         */
        public void setCheckedInCount(String checkedInCount) {
            this.checkedInCount = checkedInCount;
        }

        public void setConsumptionCount(String consumptionCount) {
            this.consumptionCount = consumptionCount;
        }

        public void setCouponCount(String couponCount) {
            this.couponCount = couponCount;
        }

        public void setDivideInSum(String divideInSum) {
            this.divideInSum = divideInSum;
        }

        public void setInComeCount(String inComeCount) {
            this.inComeCount = inComeCount;
        }

        public void setIntegralSum(String integralSum) {
            this.integralSum = integralSum;
        }

        public void setOrderCount(String orderCount) {
            this.orderCount = orderCount;
        }

        public void setOrderSum(String orderSum) {
            this.orderSum = orderSum;
        }
    }
}
