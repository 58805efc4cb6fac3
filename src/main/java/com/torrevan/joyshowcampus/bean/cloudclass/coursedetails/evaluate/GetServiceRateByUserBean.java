/*
 * Holds a single rating record in nine String fields behind plain getters and setters, and passes
 * it to BaseBean as the type argument. It has the same rating fields as ServiceRatesBean in
 * EvaluateListBean, but no user display data, comment count or comment list. It is not
 * Serializable. With no toString override, printing a DataBean shows only the class name and hash
 * code inherited from Object.
 */
package com.torrevan.joyshowcampus.bean.cloudclass.coursedetails.evaluate;

import com.torrevan.joyshowcampus.bean.BaseBean;

public class GetServiceRateByUserBean extends BaseBean<GetServiceRateByUserBean.DataBean> {
    public static   class DataBean {
        private String  accessInetAddr;
        private String  cloudUserGUID;
        private String  createTime;
        private String  details;
        /**
         * The rating is kept as text with no range check, so averaging requires parsing first; for
         * example "4" and "5" give 4.5 only after conversion to numbers.
         */
        private String  rate;
        private String  rateAID;
        private String  serviceAID;
        private String  serviceSource;
        private String  updateTime;

        public String getAccessInetAddr() {
            return accessInetAddr;
        }

        public String getCloudUserGUID() {
            return cloudUserGUID;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getDetails() {
            return details;
        }

        public String getRate() {
            return rate;
        }

        public String getRateAID() {
            return rateAID;
        }

        public String getServiceAID() {
            return serviceAID;
        }

        public String getServiceSource() {
            return serviceSource;
        }

        public String getUpdateTime() {
            return updateTime;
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

        public void setDetails(String details) {
            this.details = details;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public void setRateAID(String rateAID) {
            this.rateAID = rateAID;
        }

        public void setServiceAID(String serviceAID) {
            this.serviceAID = serviceAID;
        }

        public void setServiceSource(String serviceSource) {
            this.serviceSource = serviceSource;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }
    }
}
