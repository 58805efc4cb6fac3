/*
 * Models a user's coupons as BaseBean's payload: DataBean wraps one list of CouponsBean records,
 * and each record is a flat set of 24 string properties reached only through plain getters and
 * setters. No method converts, checks or derives anything, so every value stays text exactly as
 * set, including amounts, ratios, flags and times, and any field never set stays null. CouponsBean
 * is also the element type of UserCouponListBean's list payload, so adding or renaming a field
 * here changes both shapes.
 */
package com.torrevan.joyshowcampus.bean.mine.couponinfo;

import com.torrevan.joyshowcampus.bean.BaseBean;

import java.util.List;

/**
 * <p>Description: UserCouponInfoBean 网络请求实体类<p>
 */
public class UserCouponInfoBean extends BaseBean<UserCouponInfoBean.DataBean> {

    /**
     * Payload type handed to BaseBean; it holds nothing but the coupon list, so an instance with
     * no list set returns null from getCoupons rather than an empty list.
     */
    public static class DataBean {
        /**
         * Null until setCoupons is called; it may be empty or hold the same record twice, since
         * nothing here checks its contents.
         */
        private List<CouponsBean> coupons;

        public List<CouponsBean> getCoupons() {
            // Returns the stored list object itself, so changes made through the result are seen
            // by this DataBean as well.
            return coupons;
        }

        public void setCoupons(List<CouponsBean> coupons) {
            // Keeps the caller's reference rather than a copy; passing null puts the list back to
            // null.
            this.coupons = coupons;
        }

        /**
         * One coupon record; UserCouponListBean's payload is a List of these, so both beans depend
         * on this field set.
         */
        public static class CouponsBean {
            private String accessInetAddr;
            private String classGUID;
            private String className;
            private String cloudUserGUID;
            private String cloudUserName;
            /**
             * Kept as text, so a caller doing arithmetic must parse it and handle bad input:
             * "5.00" parses to 5.0 with Double.parseDouble, but a null value throws
             * NullPointerException there.
             */
            private String couponMoney;
            /**
             * Stored independently of couponMoney; no code here relates the two or chooses one
             * based on couponType.
             */
            private String couponRatio;
            private String couponType;
            private String courseName;
            private String createTime;
            private String deadline;
            /**
             * outOfDate and deadline are separate strings, so nothing keeps them consistent with
             * each other.
             */
            private String outOfDate;
            /**
             * The snake_case fields keep their underscores in accessor names too, such as
             * getOut_trade_no, so renaming one means updating every caller.
             */
            private String out_trade_no;
            private String reminderLine1;
            private String reminderLine2;
            private String schoolGUID;
            private String schoolName;
            private String teacherGUID;
            private String updateMicroTime;
            private String updateTime;
            /**
             * used, used_reason and used_time are set one at a time with nothing tying them
             * together, so a record can hold one of them without the others.
             */
            private String used;
            private String used_reason;
            private String used_time;
            private String userCouponAID;

            public String getAccessInetAddr() {
                return accessInetAddr;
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

            public String getCouponMoney() {
                return couponMoney;
            }

            public String getCouponRatio() {
                return couponRatio;
            }

            public String getCouponType() {
                return couponType;
            }

            public String getCourseName() {
                return courseName;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getDeadline() {
                return deadline;
            }

            public String getOutOfDate() {
                return outOfDate;
            }

            public String getOut_trade_no() {
                return out_trade_no;
            }

            public String getReminderLine1() {
                return reminderLine1;
            }

            public String getReminderLine2() {
                return reminderLine2;
            }

            public String getSchoolGUID() {
                return schoolGUID;
            }

            public String getSchoolName() {
                return schoolName;
            }

            public String getTeacherGUID() {
                return teacherGUID;
            }

            public String getUpdateMicroTime() {
                return updateMicroTime;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public String getUsed() {
                return used;
            }

            public String getUsed_reason() {
                return used_reason;
            }

            public String getUsed_time() {
                return used_time;
            }

            public String getUserCouponAID() {
                return userCouponAID;
            }

            /**
             * Setters store the argument as given, null included, with no trimming or validation.
             */
            public void setAccessInetAddr(String accessInetAddr) {
                this.accessInetAddr = accessInetAddr;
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

            public void setCouponMoney(String couponMoney) {
                this.couponMoney = couponMoney;
            }

            public void setCouponRatio(String couponRatio) {
                this.couponRatio = couponRatio;
            }

            public void setCouponType(String couponType) {
                this.couponType = couponType;
            }

            public void setCourseName(String courseName) {
                this.courseName = courseName;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setDeadline(String deadline) {
                this.deadline = deadline;
            }

            public void setOutOfDate(String outOfDate) {
                this.outOfDate = outOfDate;
            }

            public void setOut_trade_no(String out_trade_no) {
                this.out_trade_no = out_trade_no;
            }

            public void setReminderLine1(String reminderLine1) {
                this.reminderLine1 = reminderLine1;
            }

            public void setReminderLine2(String reminderLine2) {
                this.reminderLine2 = reminderLine2;
            }

            public void setSchoolGUID(String schoolGUID) {
                this.schoolGUID = schoolGUID;
            }

            public void setSchoolName(String schoolName) {
                this.schoolName = schoolName;
            }

            public void setTeacherGUID(String teacherGUID) {
                this.teacherGUID = teacherGUID;
            }

            public void setUpdateMicroTime(String updateMicroTime) {
                this.updateMicroTime = updateMicroTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public void setUsed(String used) {
                this.used = used;
            }

            public void setUsed_reason(String used_reason) {
                this.used_reason = used_reason;
            }

            public void setUsed_time(String used_time) {
                this.used_time = used_time;
            }

            public void setUserCouponAID(String userCouponAID) {
                this.userCouponAID = userCouponAID;
            }
        }
    }
}
