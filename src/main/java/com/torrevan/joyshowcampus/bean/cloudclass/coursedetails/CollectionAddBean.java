/*
 * Reply type whose data holds one DataBean carrying a single collectAID string, which is null
 * until set.
 */
package com.torrevan.joyshowcampus.bean.cloudclass.coursedetails;

import com.torrevan.joyshowcampus.bean.BaseBean;

public class CollectionAddBean extends BaseBean<CollectionAddBean.DataBean> {

    public static class DataBean {

        /**
         * The same String type as collectAID in MixedServiceStatusBean.DataBean.
         */
        private String collectAID;

        public String getCollectAID() {
            return collectAID;
        }

        public void setCollectAID(String collectAID) {
            this.collectAID = collectAID;
        }
    }

}
