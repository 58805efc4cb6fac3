/*
 * Describes purchasable storage offers: BaseBean's payload is a List of DataBean, one entry per
 * offer, each holding ten string fields for price, space, availability and bookkeeping. DataBean
 * is Serializable so an instance can go through Java serialization, and its toString renders all
 * ten fields into one line of text.
 */
package com.torrevan.joyshowcampus.bean.mine.expansioncapacity;

import com.torrevan.joyshowcampus.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * <p>Description: 获取扩容的具体信息实体类<p>
 */
public class StorageServiceInfoBean extends BaseBean<List<StorageServiceInfoBean.DataBean>> {

    /**
     * Every field is a String, which is itself Serializable, so default serialization writes them
     * all; with no serialVersionUID declared, the runtime derives one from the class, so adding or
     * removing a field changes it and data serialized earlier no longer reads back.
     */
    public static class DataBean implements Serializable {
        private String accessInetAddr;
        private String createTime;
        private String discountPrice;
        /**
         * Held as a String, not a boolean, so callers must compare the text themselves and allow
         * for null.
         */
        private String isAbleToPurchase;
        /**
         * price, discountPrice and realPrice are three independent strings; no method here derives
         * realPrice from the other two.
         */
        private String price;
        private String realPrice;
        private String schoolGUID;
        private String serviceAID;
        private String space;
        private String updateTime;

        public String getAccessInetAddr() {
            return accessInetAddr;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getDiscountPrice() {
            return discountPrice;
        }

        public String getIsAbleToPurchase() {
            return isAbleToPurchase;
        }

        public String getPrice() {
            return price;
        }

        public String getRealPrice() {
            return realPrice;
        }

        public String getSchoolGUID() {
            return schoolGUID;
        }

        public String getServiceAID() {
            return serviceAID;
        }

        public String getSpace() {
            return space;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setAccessInetAddr(String accessInetAddr) {
            this.accessInetAddr = accessInetAddr;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setDiscountPrice(String discountPrice) {
            this.discountPrice = discountPrice;
        }

        public void setIsAbleToPurchase(String isAbleToPurchase) {
            this.isAbleToPurchase = isAbleToPurchase;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setRealPrice(String realPrice) {
            this.realPrice = realPrice;
        }

        public void setSchoolGUID(String schoolGUID) {
            this.schoolGUID = schoolGUID;
        }

        public void setServiceAID(String serviceAID) {
            this.serviceAID = serviceAID;
        }

        public void setSpace(String space) {
            this.space = space;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        @Override
        public String toString() {
            // Lists the fields in a different order from their declaration, starting with
            // serviceAID; a null field prints as the word null inside quotes, for example
            // price='null'.
            return "StorageServiceInfo{" +
                    "serviceAID='" + serviceAID + '\'' +
                    ", schoolGUID='" + schoolGUID + '\'' +
                    ", price='" + price + '\'' +
                    ", space='" + space + '\'' +
                    ", accessInetAddr='" + accessInetAddr + '\'' +
                    ", createTime='" + createTime + '\'' +
                    ", updateTime='" + updateTime + '\'' +
                    ", discountPrice='" + discountPrice + '\'' +
                    ", isAbleToPurchase='" + isAbleToPurchase + '\'' +
                    ", realPrice='" + realPrice + '\'' +
                    '}';
        }
    }
}
