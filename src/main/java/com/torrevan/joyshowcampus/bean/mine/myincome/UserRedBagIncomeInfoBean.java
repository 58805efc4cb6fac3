/*
 * Describes a red-packet income payload: an overall and a same-day divide-in sum plus a list of
 * RedPacketDetailsInfo records, supplied as the type argument to BaseBean. DataBean owns the list
 * and the totals, and each record stores a sum, a status, two time fields and a get_reason string.
 * Both toString methods chain, so printing a DataBean prints every record. Values are held and
 * returned unchanged, with no parsing or checks.
 */
package com.torrevan.joyshowcampus.bean.mine.myincome;

import com.torrevan.joyshowcampus.bean.BaseBean;

import java.util.List;

public class UserRedBagIncomeInfoBean extends BaseBean<UserRedBagIncomeInfoBean.DataBean> {

    /**
     * Non-static inner class, so it can only be created through an enclosing
     * UserRedBagIncomeInfoBean. Unset fields read back as null.
     */
    public class DataBean {
        private String divideInSum;
        private String todayDivideInSum;
        private List<RedPacketDetailsInfo> redPacketDetails;

        public String getDivideInSum() {
            return divideInSum;
        }

        /**
         * Returns the stored list itself, not a copy, and returns null until setRedPacketDetails
         * has been called.
         */
        public List<RedPacketDetailsInfo> getRedPacketDetails() {
            return redPacketDetails;
        }

        public String getTodayDivideInSum() {

            return todayDivideInSum;
        }

        public void setDivideInSum(String divideInSum) {
            this.divideInSum = divideInSum;
        }

        /**
         * Keeps the caller's list reference, so later changes to that list are visible through
         * getRedPacketDetails.
         */
        public void setRedPacketDetails(List<RedPacketDetailsInfo> redPacketDetailsInfo) {
            this.redPacketDetails = redPacketDetailsInfo;
        }

        public void setTodayDivideInSum(String todayDivideInSum) {
            this.todayDivideInSum = todayDivideInSum;
        }

        @Override
        public String toString() {
            return "UserRedBagIncomeInfo{" +
                    "divideInSum='" + divideInSum + '\'' +
                    ", todayDivideInSum='" + todayDivideInSum + '\'' +
                    ", redPacketDetails=" + redPacketDetails +
                    '}';
        }

        /**
         * Also an inner class, so it needs an enclosing DataBean instance. realDivideInSum is a
         * string, so adding it into a total requires parsing and handling null.
         */
        public class RedPacketDetailsInfo {
            private String realDivideInSum;
            private String status;
            private String createTime;
            private String updateMicroTime;
            private String get_reason;

            public String getCreateTime() {
                return createTime;
            }

            public String getGet_reason() {
                return get_reason;
            }

            public String getRealDivideInSum() {

                return realDivideInSum;
            }

            public String getStatus() {
                return status;
            }

            public String getUpdateMicroTime() {
                return updateMicroTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setGet_reason(String get_reason) {
                this.get_reason = get_reason;
            }

            public void setRealDivideInSum(String realDivideInSum) {
                this.realDivideInSum = realDivideInSum;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setUpdateMicroTime(String updateMicroTime) {
                this.updateMicroTime = updateMicroTime;
            }

            @Override
            public String toString() {
                return "RedPacketDetailsInfo{" +
                        "realDivideInSum='" + realDivideInSum + '\'' +
                        ", status='" + status + '\'' +
                        ", createTime='" + createTime + '\'' +
                        ", updateMicroTime='" + updateMicroTime + '\'' +
                        ", get_reason='" + get_reason + '\'' +
                        '}';
            }
        }
    }
}
