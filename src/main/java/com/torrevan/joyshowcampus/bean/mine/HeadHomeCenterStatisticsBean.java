/*
 * Holds the statistics for a principal's home page: eleven values covering check-ins, spending,
 * coupons, points, premium courses, red packets, school orders, students and teachers. Each value
 * is a string with a plain getter and setter. Nothing is summed, parsed or validated here, so a
 * missing key leaves its field null and the consuming code must parse or default it.
 */
package com.torrevan.joyshowcampus.bean.mine;

import com.torrevan.joyshowcampus.bean.BaseBean;

/**
 * 校长我的主页的统计实体类
 */

public class HeadHomeCenterStatisticsBean extends BaseBean<HeadHomeCenterStatisticsBean.DataBean> {
    /**
     * checkedInCount : string  已签到数量
     * consumptionCount : string  消费数量
     * couponCount : string    优惠券数量
     * divideInSum : string    积分总计
     * excellentCourseCount : string   精品课总数量
     * integralSum : string    平台总积分
     * redPacketCount : string   红包数量
     * schoolOrderCount : string   订单数量
     * schoolOrderSum : string    订单总价
     * studentCount : string    学生数量
     * teacherCount : string    班级老师数量
     */

    public static class DataBean {
        /**
         * Every statistic is a String rather than a number, so a value such as 12 must be parsed
         * before any arithmetic, and a blank or non-numeric string would make that parse throw.
         */
        private String checkedInCount;
        private String consumptionCount;
        private String couponCount;
        /**
         * divideInSum and integralSum are separate fields with their own accessors; neither is
         * derived from the other here.
         */
        private String divideInSum;
        private String excellentCourseCount;
        private String integralSum;
        private String redPacketCount;
        private String schoolOrderCount;
        /**
         * schoolOrderSum is kept apart from schoolOrderCount, and no per-order figure is computed
         * from the two.
         */
        private String schoolOrderSum;
        private String studentCount;
        private String teacherCount;

        /**
         * Getters return the stored string unchanged, which may be null.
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

        public String getExcellentCourseCount() {
            return excellentCourseCount;
        }

        public String getIntegralSum() {
            return integralSum;
        }

        public String getRedPacketCount() {
            return redPacketCount;
        }

        public String getSchoolOrderCount() {
            return schoolOrderCount;
        }

        public String getSchoolOrderSum() {
            return schoolOrderSum;
        }

        public String getStudentCount() {
            return studentCount;
        }

        public String getTeacherCount() {
            return teacherCount;
        }

        /**
         * Setters accept any string, including null or empty, without checks.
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

        public void setExcellentCourseCount(String excellentCourseCount) {
            this.excellentCourseCount = excellentCourseCount;
        }

        public void setIntegralSum(String integralSum) {
            this.integralSum = integralSum;
        }

        public void setRedPacketCount(String redPacketCount) {
            this.redPacketCount = redPacketCount;
        }

        public void setSchoolOrderCount(String schoolOrderCount) {
            this.schoolOrderCount = schoolOrderCount;
        }

        public void setSchoolOrderSum(String schoolOrderSum) {
            this.schoolOrderSum = schoolOrderSum;
        }

        public void setStudentCount(String studentCount) {
            this.studentCount = studentCount;
        }

        public void setTeacherCount(String teacherCount) {
            this.teacherCount = teacherCount;
        }
    }
}
