/*
 * Holds the WeChat order reply that BeanCallback parses with Gson. Its six text fields are the
 * ones the WeChat pay request is built from.
 */
package com.torrevan.joyshowcampus.bean.pay;

import com.torrevan.joyshowcampus.bean.BaseBean;

import java.io.Serializable;

/**
 * WeChat payment-order response. Its payload holds the signed fields that the WeChat pay request
 * needs, all as text.
 */
public class WxOrderBean extends BaseBean<WxOrderBean.DataBean> implements Serializable {
    /**
     * Only read through getters; Gson fills the private fields by name, so renaming a field breaks
     * the mapping to its JSON key.
     */
    public static class DataBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        /**
         * The signature covers the other fields, so all of them must reach the pay request exactly
         * as received, timestamp included, which stays text.
         */
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
