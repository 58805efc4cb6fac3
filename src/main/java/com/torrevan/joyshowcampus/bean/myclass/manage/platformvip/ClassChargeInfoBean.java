/*
 * Holds a class's membership charge reply, parsed by BeanCallback with Gson. The payload has the
 * number of charges, their sum, and one Item per charge. Each Item gives the payer's name and head
 * image, the service duration, the fee and the update time.
 */
package com.torrevan.joyshowcampus.bean.myclass.manage.platformvip;

import java.util.ArrayList;
import com.torrevan.joyshowcampus.bean.BaseBean;

/**
 * Reply of a class's membership charges: count, sum and one item per charge.
 */
public class ClassChargeInfoBean extends BaseBean<ClassChargeInfoBean.DataBean> {

    public static class DataBean {
        /**
         * Count and sum stay as text, so a caller that does arithmetic on them must parse them
         * first, and must handle a null value when the key is missing.
         */
        private String chargeCount;

        public String getChargeCount() {
            return chargeCount;
        }

        /**
         * Declared as ArrayList, so Gson builds that concrete list, and callers can use it where
         * an ArrayList is required.
         */
        private ArrayList<Item> chargeInfos;

        public ArrayList<Item> getChargeInfos() {
            return chargeInfos;
        }

        private String chargeSum;

        public String getChargeSum() {
            return chargeSum;
        }

        public static class Item {
            private String cloudUserName;

            public String getCloudUserName() {
                return cloudUserName;
            }

            private String headImage;

            public String getHeadImage() {
                return headImage;
            }

            private String serviceDuration;

            public String getServiceDuration() {
                return serviceDuration;
            }

            /**
             * Snake case matches the JSON key, because the default Gson naming in JsonUtils uses
             * field names exactly as written.
             */
            private String total_fee;

            public String getTotal_fee() {
                return total_fee;
            }

            private String updateTime;

            public String getUpdateTime() {
                return updateTime;
            }

        }

    }
}
