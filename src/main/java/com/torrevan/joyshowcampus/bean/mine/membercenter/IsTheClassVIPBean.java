/*
 * Binds BaseBean to a DataBean with two String flags, isVip and serviceAvailable. Both are null
 * until set and are neither parsed nor checked here.
 */
package com.torrevan.joyshowcampus.bean.mine.membercenter;

import com.torrevan.joyshowcampus.bean.BaseBean;

public class IsTheClassVIPBean extends BaseBean<IsTheClassVIPBean.DataBean> {


    public static class DataBean {

        private String isVip;
        /**
         * Independent of isVip. No code here relates the two values.
         */
        private String serviceAvailable;

        public String getIsVip() {
            return isVip;
        }

        public String getServiceAvailable() {
            return serviceAvailable;
        }

        public void setIsVip(String isVip) {
            this.isVip = isVip;
        }

        public void setServiceAvailable(String serviceAvailable) {
            this.serviceAvailable = serviceAvailable;
        }
    }
}
