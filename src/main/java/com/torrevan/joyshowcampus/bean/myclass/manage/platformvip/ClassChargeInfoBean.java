package com.torrevan.joyshowcampus.bean.myclass.manage.platformvip;

import com.torrevan.joyshowcampus.bean.BaseBean;

import java.util.ArrayList;

/**
 * Reply of the class's charge statistics: how many paid, the sum (yuan, as text) and one item per
 * charge.
 */
public class ClassChargeInfoBean extends BaseBean<ClassChargeInfoBean.DataBean> {
    public static class DataBean {
        private String chargeCount;
        private String chargeSum;
        private ArrayList<Item> chargeInfos;

        public String getChargeCount() {
            return chargeCount;
        }

        public String getChargeSum() {
            return chargeSum;
        }

        public ArrayList<Item> getChargeInfos() {
            return chargeInfos;
        }

        /**
         * One charge: who paid, the fee in yuan (as text), the days of service and when.
         */
        public static class Item {
            private String headImage;
            private String cloudUserName;
            private String total_fee;
            private String serviceDuration;
            private String updateTime;

            public String getHeadImage() {
                return headImage;
            }

            public String getCloudUserName() {
                return cloudUserName;
            }

            public String getTotal_fee() {
                return total_fee;
            }

            public String getServiceDuration() {
                return serviceDuration;
            }

            public String getUpdateTime() {
                return updateTime;
            }
        }
    }
}
