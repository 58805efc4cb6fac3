/*
 * Models a user's point records: UserIntegralInfoBean binds BaseBean to DataBean, which holds a
 * list of UserIntegralContentInfo entries and a total, integralSum. Both DataBean and
 * UserIntegralContentInfo are inner, not static, classes, so each instance is tied to an instance
 * of its enclosing class. DataBean's toString includes each entry's toString. All values are
 * Strings, with no parsing or checks.
 */
package com.torrevan.joyshowcampus.bean.mine.itergralinfo;

import com.torrevan.joyshowcampus.bean.BaseBean;

import java.util.List;

/**
 * 用户积分详细信息的实体
 */

public class UserIntegralInfoBean extends BaseBean<UserIntegralInfoBean.DataBean> {


    /**
     * Because DataBean is non-static, it can only be created as outer.new DataBean(), and each
     * instance keeps a hidden reference to its UserIntegralInfoBean.
     */
    public class DataBean {

        /**
         * 单条用户积分记录
         */
        public class UserIntegralContentInfo {
            /**
             * This class is also non-static, so creating an entry needs a DataBean instance, as in
             * data.new UserIntegralContentInfo().
             */
            private String integralAID;
            private String cloudUserGUID;
            /**
             * The amount is a String, so summing entries needs parsing, and no code here checks
             * the entries against integralSum.
             */
            private String integral;
            private String getFrom;
            private String usedFor;
            private String accessInetAddr;
            private String createTime;
            /**
             * The name keeps its underscore, so its accessors are getGet_reason and setGet_reason.
             */
            private String get_reason;
            /**
             * Text like the other fields. No unit or format is applied here.
             */
            private String updateMicroTime;

            public String getAccessInetAddr() {
                return accessInetAddr;
            }

            public String getCloudUserGUID() {
                return cloudUserGUID;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getGetFrom() {
                return getFrom;
            }

            public String getGet_reason() {
                return get_reason;
            }

            public String getIntegral() {
                return integral;
            }

            public String getIntegralAID() {
                return integralAID;
            }

            public String getUpdateMicroTime() {
                return updateMicroTime;
            }

            public String getUsedFor() {
                return usedFor;
            }

            public void setAccessInetAddr(String accessInetAddr) {
                this.accessInetAddr = accessInetAddr;
            }

            public void setCloudUserGUID(String cloudUserGUID) {
                this.cloudUserGUID = cloudUserGUID;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setGetFrom(String getFrom) {
                this.getFrom = getFrom;
            }

            public void setGet_reason(String get_reason) {
                this.get_reason = get_reason;
            }

            public void setIntegral(String integral) {
                this.integral = integral;
            }

            public void setIntegralAID(String integralAID) {
                this.integralAID = integralAID;
            }

            public void setUpdateMicroTime(String updateMicroTime) {
                this.updateMicroTime = updateMicroTime;
            }

            public void setUsedFor(String usedFor) {
                this.usedFor = usedFor;
            }

            @Override
            public String toString() {
                return "UserIntegralContentInfo{" +
                        "integralAID='" + integralAID + '\'' +
                        ", cloudUserGUID='" + cloudUserGUID + '\'' +
                        ", integral='" + integral + '\'' +
                        ", getFrom='" + getFrom + '\'' +
                        ", usedFor='" + usedFor + '\'' +
                        ", accessInetAddr='" + accessInetAddr + '\'' +
                        ", createTime='" + createTime + '\'' +
                        ", get_reason='" + get_reason + '\'' +
                        ", updateMicroTime='" + updateMicroTime + '\'' +
                        '}';
            }
        }

        /**
         * Null until setUserIntegral is called. The getter returns the stored list reference
         * itself, so changes made through it show up in this bean.
         */
        private List<UserIntegralContentInfo> userIntegral;
        private String integralSum;
        public String getIntegralSum() {
            return integralSum;
        }

        public List<UserIntegralContentInfo> getUserIntegral() {
            return userIntegral;
        }


        public void setIntegralSum(String integralSum) {
            this.integralSum = integralSum;
        }

        public void setUserIntegral(List<UserIntegralContentInfo> userIntegral) {
            this.userIntegral = userIntegral;
        }

       @Override
        public String toString() {
            // Labelled UserIntegralInfo. A null list prints as userIntegral=null, and a standard
            // list prints each entry through UserIntegralContentInfo.toString, as in
            // [UserIntegralContentInfo{integralAID='1', ...}].
            return "UserIntegralInfo{" +
                    "userIntegral=" + userIntegral +
                    ", integralSum='" + integralSum + '\'' +
                    '}';
        }
    }
}
