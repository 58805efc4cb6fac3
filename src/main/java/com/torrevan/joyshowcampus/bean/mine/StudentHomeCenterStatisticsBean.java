/*
 * Holds the statistics for a student's home page: six values for check-ins, spending, coupons,
 * points earned, total points and red packets. It uses the same field names as the principal and
 * teacher versions, without their extra counts. Like them, it stores each value as a string with a
 * plain getter and setter and does no parsing.
 */
package com.torrevan.joyshowcampus.bean.mine;

import com.torrevan.joyshowcampus.bean.BaseBean;

public class StudentHomeCenterStatisticsBean extends BaseBean<StudentHomeCenterStatisticsBean.DataBean> {
    /**
     * checkedInCount : 1 签到数量
     * consumptionCount : 2 消费数量
     * couponCount : 3 优惠券数量
     * divideInSum : 4 积分数量
     * integralSum : 5 学生总积分
     * redPacketCount : 6 红包数量
     */

    public static class DataBean {
        /**
         * Values are strings, so the sample numbers 1 through 6 in the notes above arrive as text
         * and need parsing before use as numbers.
         */
        private String checkedInCount;
        private String consumptionCount;
        private String couponCount;
        private String divideInSum;
        /**
         * integralSum holds the student's total points and is not computed from divideInSum here.
         */
        private String integralSum;
        private String redPacketCount;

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

        public String getIntegralSum() {
            return integralSum;
        }

        public String getRedPacketCount() {
            return redPacketCount;
        }

        /**
         * Setters store whatever is passed, null included.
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

        public void setIntegralSum(String integralSum) {
            this.integralSum = integralSum;
        }

        public void setRedPacketCount(String redPacketCount) {
            this.redPacketCount = redPacketCount;
        }
    }
}
