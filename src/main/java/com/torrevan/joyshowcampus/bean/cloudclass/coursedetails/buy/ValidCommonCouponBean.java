/*
 * Describes coupon records as plain holders of string values. The outer class adds nothing of its
 * own and only fixes BaseBean's type argument to a list of DataBean, so one instance stands for
 * many coupons. Each DataBean keeps nineteen private String fields, each with a matching getter
 * and setter, plus a toString that prints all of them. No method validates, converts or derives
 * anything, so amounts, ratios, flags and times stay exactly as they were set, and callers must do
 * any parsing or comparison themselves.
 */
package com.torrevan.joyshowcampus.bean.cloudclass.coursedetails.buy;

import com.torrevan.joyshowcampus.bean.BaseBean;

import java.util.List;

//优惠券
public class ValidCommonCouponBean  extends BaseBean<List<ValidCommonCouponBean.DataBean>> {



    /**
     * Declared static, so it can be created as new ValidCommonCouponBean.DataBean() without an
     * enclosing ValidCommonCouponBean instance, which a non-static inner class would need.
     */
    public static class DataBean{

    /**"userCouponAID": "优惠券AID",
     "cloudUserGUID": "用户GUID",
     "used": "0",
     "used_reason": "使用情况描述",
     "used_time": "使用时间",
     "deadline": "过期时间",
     "couponMoney": "金额",
     "couponRatio": "折扣值",
     "accessInetAddr": "接入IP",
     "createTime": "创建时间",
     "updateTime": "更新时间",
     "schoolGUID": "学校GUID",
     "classGUID": "班级GUID",
     "teacherGUID": "老师GUID",
     "courseName": "课程名称",
     "couponType": "优惠卷类型"*/

        private String userCouponAID;
        private String cloudUserGUID;
        /**
         * The flag is a String, so checks must compare content with equals; == compares references
         * and can be false even when both hold the same digits.
         */
        private String used;
        private String used_reason;
        private String used_time;
        /**
         * The deadline and the other time fields are unparsed text, so ordering them as strings
         * only matches time order when the format is fixed-width; for example "9:00" sorts after
         * "10:00".
         */
        private String deadline;
        /**
         * The money and ratio values are text, not numbers, so sorting or comparing them needs
         * parsing first; for example "10".compareTo("9") is negative, which puts "10" before "9".
         */
        private String couponMoney;
        private String couponRatio;
        private String accessInetAddr;
        private String createTime;
        private String updateTime;
        private String schoolGUID;
        private String classGUID;
        private String teacherGUID;
        private String courseName;
        private String couponType;
        /**
         * cloudUserName, className and schoolName are handled like the other fields and printed by
         * toString, although the key list above stops at couponType.
         */
        private String cloudUserName;
        private String className;
        private String schoolName;

        /**
         * Each getter returns the stored reference unchanged, null included; nothing here
         * substitutes a default for an unset field.
         */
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

        public String getSchoolGUID() {
            return schoolGUID;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public String getTeacherGUID() {
            return teacherGUID;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getUsed() {
            return used;
        }

        /**
         * The accessor names keep the underscore from the field, so code that finds properties by
         * getter name sees used_reason rather than usedReason.
         */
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
         * Setters store the argument exactly as given, null or empty included, with no trimming or
         * checks, and a later call simply overwrites the earlier value.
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

        public void setSchoolGUID(String schoolGUID) {
            this.schoolGUID = schoolGUID;
        }

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }

        public void setTeacherGUID(String teacherGUID) {
            this.teacherGUID = teacherGUID;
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

        /**
         * Prints every field under the label ValidCommonCouponInfo. String concatenation turns a
         * null field into the text null, for example used='null', so in logs an unset field looks
         * the same as one set to "null".
         */
        @Override
        public String toString() {
            return "ValidCommonCouponInfo{" +
                    "userCouponAID='" + userCouponAID + '\'' +
                    ", cloudUserGUID='" + cloudUserGUID + '\'' +
                    ", used='" + used + '\'' +
                    ", used_reason='" + used_reason + '\'' +
                    ", used_time='" + used_time + '\'' +
                    ", deadline='" + deadline + '\'' +
                    ", couponMoney='" + couponMoney + '\'' +
                    ", couponRatio='" + couponRatio + '\'' +
                    ", accessInetAddr='" + accessInetAddr + '\'' +
                    ", createTime='" + createTime + '\'' +
                    ", updateTime='" + updateTime + '\'' +
                    ", schoolGUID='" + schoolGUID + '\'' +
                    ", classGUID='" + classGUID + '\'' +
                    ", teacherGUID='" + teacherGUID + '\'' +
                    ", courseName='" + courseName + '\'' +
                    ", couponType='" + couponType + '\'' +
                    ", cloudUserName='" + cloudUserName + '\'' +
                    ", className='" + className + '\'' +
                    ", schoolName='" + schoolName + '\'' +
                    '}';
        }
    }

}
