/*
 * Types BaseBean with a DataBean holding one string, serviceAID, read through getServiceAID and
 * null until a value is set.
 */
package com.torrevan.joyshowcampus.bean.mine.publishcenter;

import com.torrevan.joyshowcampus.bean.BaseBean;

public class PublishProductResultBean extends BaseBean<PublishProductResultBean.DataBean> {

    public static class DataBean {
        private String serviceAID;

        public String getServiceAID() {
            return serviceAID;
        }

        public void setServiceAID(String serviceAID) {
            this.serviceAID = serviceAID;
        }
    }
}
