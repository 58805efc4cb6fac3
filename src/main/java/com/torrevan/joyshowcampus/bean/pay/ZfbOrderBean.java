/*
 * Carries an order result whose payload is DataBean with three string fields, filled by setters
 * and read by getters with nothing done to the values in between.
 */
package com.torrevan.joyshowcampus.bean.pay;

import com.torrevan.joyshowcampus.bean.BaseBean;

import java.io.Serializable;

/**
 * The outer class is declared Serializable and fixes the BaseBean payload type to DataBean.
 */
public class ZfbOrderBean extends BaseBean<ZfbOrderBean.DataBean> implements Serializable {
    public static class DataBean {
        private String zfbOrderInfo;
        private String zfbSign;
        private String zfbOrderInfoStr;

        public String getZfbOrderInfo() {
            return zfbOrderInfo;
        }

        public String getZfbOrderInfoStr() {
            return zfbOrderInfoStr;
        }

        public String getZfbSign() {
            return zfbSign;
        }

        public void setZfbOrderInfo(String zfbOrderInfo) {
            this.zfbOrderInfo = zfbOrderInfo;
        }

        public void setZfbOrderInfoStr(String zfbOrderInfoStr) {
            this.zfbOrderInfoStr = zfbOrderInfoStr;
        }

        public void setZfbSign(String zfbSign) {
            this.zfbSign = zfbSign;
        }


        /**
         * Builds one line listing all three fields in a fixed order, each wrapped in single
         * quotes. String concatenation turns any field never set into the word null.
         */
        @Override
        public String toString() {
            return "ZfbOrderBean{" +
                    "zfbOrderInfo='" + zfbOrderInfo + '\'' +
                    ", zfbSign='" + zfbSign + '\'' +
                    ", zfbOrderInfoStr='" + zfbOrderInfoStr + '\'' +
                    '}';
        }
    }
}
