/*
 * Describes an income payload made of overall and same-day fee totals, a transfer field and a list
 * of per-order detail records, supplied as the type argument to BaseBean. DataBean carries the
 * totals and owns the orderDetails list, whose elements are TMyIncomeDetailInfo instances nested
 * one level deeper. Nothing here computes or checks values: every field is a String or a list
 * reference that is set and read back unchanged. The toString methods chain, so printing a
 * DataBean also prints each detail record through the list's own string form.
 */
package com.torrevan.joyshowcampus.bean.mine.myincome;

import com.torrevan.joyshowcampus.bean.BaseBean;

import java.util.List;

/**
 * The outer class declares no members of its own; it binds BaseBean's type parameter to the nested
 * DataBean.
 */
public class UserCoursewareIncomeInfoBean extends BaseBean<UserCoursewareIncomeInfoBean.DataBean> {

    /**
     * Declared as an inner (non-static) class, so a DataBean can exist only alongside an enclosing
     * UserCoursewareIncomeInfoBean instance. Fields that were never set read back as null.
     */
    public class DataBean {
        /**
         * The fee fields hold amounts as text with no parsing or range checks, so a blank or
         * non-numeric value passes through unchanged to whoever reads it.
         */
        private String allFeeSum;
        private String todayFeeSum;
        private String allFeeDeliverToAccount;
        /**
         * allowTransferAfter is kept as a raw string; no code here interprets it as a date, a
         * duration or a flag.
         */
        private String allowTransferAfter;
        private String todayFeeDeliverToAccount;
        /**
         * Has no access modifier, so besides the getter and setter, any class in the same package
         * can read or replace this list directly.
         */
        List<TMyIncomeDetailInfo> orderDetails;

        public String getAllFeeDeliverToAccount() {
            return allFeeDeliverToAccount;
        }

        public String getAllFeeSum() {
            return allFeeSum;
        }

        public String getAllowTransferAfter() {
            return allowTransferAfter;
        }

        /**
         * Returns the stored list itself, so changes a caller makes to it are visible through this
         * DataBean. It is null until a list is set.
         */
        public List<TMyIncomeDetailInfo> getOrderDetails() {
            return orderDetails;
        }

        public String getTodayFeeDeliverToAccount() {
            return todayFeeDeliverToAccount;
        }

        public String getTodayFeeSum() {
            return todayFeeSum;
        }

        public void setAllFeeDeliverToAccount(String allFeeDeliverToAccount) {
            this.allFeeDeliverToAccount = allFeeDeliverToAccount;
        }

        public void setAllFeeSum(String allFeeSum) {
            this.allFeeSum = allFeeSum;
        }

        public void setAllowTransferAfter(String allowTransferAfter) {
            this.allowTransferAfter = allowTransferAfter;
        }

        /**
         * Its name does not mirror the getter (setOrderDetailsList versus getOrderDetails). It
         * keeps the caller's list reference rather than copying it, so later edits to that list
         * also show up here.
         */
        public void setOrderDetailsList(List<TMyIncomeDetailInfo> orderDetails) {
            this.orderDetails = orderDetails;
        }

        public void setTodayFeeDeliverToAccount(String todayFeeDeliverToAccount) {
            this.todayFeeDeliverToAccount = todayFeeDeliverToAccount;
        }

        public void setTodayFeeSum(String todayFeeSum) {
            this.todayFeeSum = todayFeeSum;
        }

        @Override
        public String toString() {
            // Concatenates the totals and then the list. For a standard List, concatenation calls
            // the list's toString, which calls TMyIncomeDetailInfo.toString for each element, so
            // one call can produce a long string when there are many orders. It prints 'null' when
            // the list is unset.
            return "UserCoursewareIncomeInfo{" +
                    "allFeeSum='" + allFeeSum + '\'' +
                    ", todayFeeSum='" + todayFeeSum + '\'' +
                    ", allFeeDeliverToAccount='" + allFeeDeliverToAccount + '\'' +
                    ", todayFeeDeliverToAccount='" + todayFeeDeliverToAccount + '\'' +
                    ", orderDetails=" + orderDetails +
                    '}';
        }

        /**
         * Inner class of DataBean, so each detail record needs an enclosing DataBean instance to
         * be created. It holds one entry of orderDetails, with school, class, user, course,
         * payment and service fields, all as strings.
         */
        public class TMyIncomeDetailInfo {
            /**
             * Day counts, durations, prices and timestamps below are stored as text, not as
             * numbers or dates. Comparing or summing them requires parsing first, and an unset
             * value is null rather than zero.
             */
            private String recordAuthDays;
            private String serviceEndDay;
            private String serviceDuration;
            /**
             * isDuringInterval and refundStatus are strings, not booleans or enums, so any value
             * that is set is accepted as is.
             */
            private String isDuringInterval;
            private String classGUID;
            private String refundStatus;
            private String goodsType;
            private String className;
            private String payPlatform;
            private String schoolGUID;
            private String schoolName;
            private String studentName;
            /**
             * The two divide-in sums, realPrice and couponMoney are separate fields with no
             * relation enforced between them. Nothing here checks that they add up or stay
             * non-negative.
             */
            private String updownDivideInSum;
            private String couponMoney;
            private String orderAID;
            private String subjectName;
            private String serviceAID;
            private String courseName;
            /**
             * cloudUserPhoneNumber and buyer_email are contact details and are included in
             * toString, so logging a detail record writes them out as well.
             */
            private String cloudUserPhoneNumber;
            private String updateMicroTime;
            private String title;
            private String cloudUserGUID;
            private String distributionDivideInSum;
            private String realPrice;
            private String out_trade_no;
            private String buyer_email;
            private String total_fee;
            private String createTime;
            private String cloudUserName;

            public String getBuyer_email() {
                return buyer_email;
            }

            public String getClassGUID() {
                return classGUID;
            }

            public String getClassName() {
                return className;
            }

            public String getCloudUserGUID() {
                return cloudUserGUID;
            }

            public String getCloudUserName() {
                return cloudUserName;
            }

            public String getCloudUserPhoneNumber() {
                return cloudUserPhoneNumber;
            }

            public String getCouponMoney() {
                return couponMoney;
            }

            public String getCourseName() {
                return courseName;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getDistributionDivideInSum() {
                return distributionDivideInSum;
            }

            /**
             * Reads the same classGUID field as getClassGUID. There is no separate field behind
             * it, so both getters always return the same value.
             */
            public String getDstClassGUID() {
                return classGUID;
            }

            public String getGoodsType() {
                return goodsType;
            }

            public String getIsDuringInterval() {
                return isDuringInterval;
            }

            public String getOrderAID() {
                return orderAID;
            }

            public String getOut_trade_no() {
                return out_trade_no;
            }

            public String getPayPlatform() {
                return payPlatform;
            }

            public String getRealPrice() {
                return realPrice;
            }

            public String getRecordAuthDays() {
                return recordAuthDays;
            }

            public String getRefundStatus() {
                return refundStatus;
            }

            public String getSchoolGUID() {
                return schoolGUID;
            }

            public String getSchoolName() {
                return schoolName;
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

            public String getStudentName() {
                return studentName;
            }

            public String getSubjectName() {
                return subjectName;
            }

            public String getTitle() {
                return title;
            }

            public String getTotal_fee() {
                return total_fee;
            }

            public String getUpdateMicroTime() {
                return updateMicroTime;
            }

            public String getUpdownDivideInSum() {
                return updownDivideInSum;
            }

            /**
             * Setters assign without trimming, validation or null checks, so whatever value is
             * passed, including null, is what the matching getter returns.
             */
            public void setBuyer_email(String buyer_email) {
                this.buyer_email = buyer_email;
            }

            public void setClassGUID(String classGUID) {
                this.classGUID = classGUID;
            }

            public void setClassName(String className) {
                this.className = className;
            }

            public void setCloudUserGUID(String cloudUserGUID) {
                this.cloudUserGUID = cloudUserGUID;
            }

            public void setCloudUserName(String cloudUserName) {
                this.cloudUserName = cloudUserName;
            }

            public void setCloudUserPhoneNumber(String cloudUserPhoneNumber) {
                this.cloudUserPhoneNumber = cloudUserPhoneNumber;
            }

            public void setCouponMoney(String couponMoney) {
                this.couponMoney = couponMoney;
            }

            public void setCourseName(String courseName) {
                this.courseName = courseName;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setDistributionDivideInSum(String distributionDivideInSum) {
                this.distributionDivideInSum = distributionDivideInSum;
            }

            /**
             * Writes the same classGUID field as setClassGUID, so whichever of the two setters
             * runs last decides the value that both getClassGUID and getDstClassGUID return.
             */
            public void setDstClassGUID(String classGUID) {
                this.classGUID = classGUID;
            }

            public void setGoodsType(String goodsType) {
                this.goodsType = goodsType;
            }

            public void setIsDuringInterval(String isDuringInterval) {
                this.isDuringInterval = isDuringInterval;
            }

            public void setOrderAID(String orderAID) {
                this.orderAID = orderAID;
            }

            public void setOut_trade_no(String out_trade_no) {
                this.out_trade_no = out_trade_no;
            }

            public void setPayPlatform(String payPlatform) {
                this.payPlatform = payPlatform;
            }

            public void setRealPrice(String realPrice) {
                this.realPrice = realPrice;
            }

            public void setRecordAuthDays(String recordAuthDays) {
                this.recordAuthDays = recordAuthDays;
            }

            public void setRefundStatus(String refundStatus) {
                this.refundStatus = refundStatus;
            }

            public void setSchoolGUID(String schoolGUID) {
                this.schoolGUID = schoolGUID;
            }

            public void setSchoolName(String schoolName) {
                this.schoolName = schoolName;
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

            public void setStudentName(String studentName) {
                this.studentName = studentName;
            }

            public void setSubjectName(String subjectName) {
                this.subjectName = subjectName;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setTotal_fee(String total_fee) {
                this.total_fee = total_fee;
            }

            public void setUpdateMicroTime(String updateMicroTime) {
                this.updateMicroTime = updateMicroTime;
            }

            public void setUpdownDivideInSum(String updownDivideInSum) {
                this.updownDivideInSum = updownDivideInSum;
            }

            @Override
            public String toString() {
                // Lists every field of the record, each quoted, in an order different from the
                // declarations. Unset fields print as 'null'.
                return "TMyIncomeDetailInfo{" +
                        "schoolGUID='" + schoolGUID + '\'' +
                        ", schoolName='" + schoolName + '\'' +
                        ", classGUID='" + classGUID + '\'' +
                        ", className='" + className + '\'' +
                        ", cloudUserGUID='" + cloudUserGUID + '\'' +
                        ", cloudUserName='" + cloudUserName + '\'' +
                        ", cloudUserPhoneNumber='" + cloudUserPhoneNumber + '\'' +
                        ", studentName='" + studentName + '\'' +
                        ", courseName='" + courseName + '\'' +
                        ", subjectName='" + subjectName + '\'' +
                        ", serviceEndDay='" + serviceEndDay + '\'' +
                        ", serviceDuration='" + serviceDuration + '\'' +
                        ", recordAuthDays='" + recordAuthDays + '\'' +
                        ", payPlatform='" + payPlatform + '\'' +
                        ", out_trade_no='" + out_trade_no + '\'' +
                        ", total_fee='" + total_fee + '\'' +
                        ", buyer_email='" + buyer_email + '\'' +
                        ", createTime='" + createTime + '\'' +
                        ", updateMicroTime='" + updateMicroTime + '\'' +
                        ", orderAID='" + orderAID + '\'' +
                        ", serviceAID='" + serviceAID + '\'' +
                        ", title='" + title + '\'' +
                        ", realPrice='" + realPrice + '\'' +
                        ", couponMoney='" + couponMoney + '\'' +
                        ", distributionDivideInSum='" + distributionDivideInSum + '\'' +
                        ", updownDivideInSum='" + updownDivideInSum + '\'' +
                        ", goodsType='" + goodsType + '\'' +
                        ", refundStatus='" + refundStatus + '\'' +
                        ", isDuringInterval='" + isDuringInterval + '\'' +
                        '}';
            }
        }
    }
}
