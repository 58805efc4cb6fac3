/*
 * Carries two views of a storage quota as BaseBean's payload: a SpaceUsageBean with total, used
 * and remaining space, and a StoragePurchaseInfoBean describing a bought space period. Both are
 * plain string holders, so nothing here computes remainSpace from the other two or checks the
 * dates; callers read the nested beans and parse what they need.
 */
package com.torrevan.joyshowcampus.bean.mine.expansioncapacity;

import com.torrevan.joyshowcampus.bean.BaseBean;

/**
 * <p>Description: 扩容后的空间大小和扩容的有效时间实体类<p>
 */
public class GetStorageSpaceUsageBean extends BaseBean<GetStorageSpaceUsageBean.DataBean> {
    /**
     * Either nested bean is null until its setter is called, so check before reading its fields.
     */
    public static class DataBean {
        private SpaceUsageBean spaceUsage;
        private StoragePurchaseInfoBean storagePurchaseInfo;

        public SpaceUsageBean getSpaceUsage() {
            return spaceUsage;
        }

        public StoragePurchaseInfoBean getStoragePurchaseInfo() {
            return storagePurchaseInfo;
        }

        public void setSpaceUsage(SpaceUsageBean spaceUsage) {
            this.spaceUsage = spaceUsage;
        }

        public void setStoragePurchaseInfo(StoragePurchaseInfoBean storagePurchaseInfo) {
            this.storagePurchaseInfo = storagePurchaseInfo;
        }

        /**
         * Has the same fields as DocListAndSpaceUsageBean.DataBean.StoragePurchaseInfoBean but is
         * a distinct class, so an instance of one cannot be passed where the other is expected.
         */
        public static class StoragePurchaseInfoBean {
            private String boughtEndDay;
            private String boughtStartDay;
            private String serviceAID;
            private String space;

            public String getBoughtEndDay() {
                return boughtEndDay;
            }

            public String getBoughtStartDay() {
                return boughtStartDay;
            }

            public String getServiceAID() {
                return serviceAID;
            }

            public String getSpace() {
                return space;
            }

            public void setBoughtEndDay(String boughtEndDay) {
                this.boughtEndDay = boughtEndDay;
            }

            public void setBoughtStartDay(String boughtStartDay) {
                this.boughtStartDay = boughtStartDay;
            }

            public void setServiceAID(String serviceAID) {
                this.serviceAID = serviceAID;
            }

            public void setSpace(String space) {
                this.space = space;
            }
        }

        /**
         * The three sizes are stored separately, and nothing enforces that totalSpace equals
         * usedSpace plus remainSpace.
         */
        public static class SpaceUsageBean {
            private String remainSpace;
            private String totalSpace;
            private String usedSpace;

            public String getRemainSpace() {
                return remainSpace;
            }

            public String getTotalSpace() {
                return totalSpace;
            }

            public String getUsedSpace() {
                return usedSpace;
            }

            public void setRemainSpace(String remainSpace) {
                this.remainSpace = remainSpace;
            }

            public void setTotalSpace(String totalSpace) {
                this.totalSpace = totalSpace;
            }

            public void setUsedSpace(String usedSpace) {
                this.usedSpace = usedSpace;
            }
        }
    }
}
