/*
 * Reply type for an ad picture request. The inherited data slot holds one DataBean, which in turn
 * holds one AdUrlBean with six string fields. Every member is a plain getter or setter with no
 * checks, so any field left unset stays null.
 */
package com.torrevan.joyshowcampus.bean.ad;

import com.torrevan.joyshowcampus.bean.BaseBean;

public class AppAdPictureBean extends BaseBean<AppAdPictureBean.DataBean> {

    /**
     * Single-object payload; getAdUrl returns null until setAdUrl has been called with a value, so
     * callers must check it before reading the picture or jump address.
     */
    public static class DataBean {

        private AdUrlBean adUrl;

        public AdUrlBean getAdUrl() {
            return adUrl;
        }

        public void setAdUrl(AdUrlBean adUrl) {
            this.adUrl = adUrl;
        }

        /**
         * All six fields, the two times included, are Strings, so any date or address handling has
         * to parse them where they are used.
         */
        public static class AdUrlBean {
            private String accessInetAddr;
            private String adJumpUrl;
            private String adPicUrl;
            private String advertisementAID;
            private String createTime;
            private String updateTime;

            public String getAccessInetAddr() {
                return accessInetAddr;
            }

            public String getAdJumpUrl() {
                return adJumpUrl;
            }

            public String getAdPicUrl() {
                return adPicUrl;
            }

            public String getAdvertisementAID() {
                return advertisementAID;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public void setAccessInetAddr(String accessInetAddr) {
                this.accessInetAddr = accessInetAddr;
            }

            public void setAdJumpUrl(String adJumpUrl) {
                this.adJumpUrl = adJumpUrl;
            }

            /**
             * The value is stored as given, with no trimming or format check, so an empty or null
             * string passes straight through.
             */
            public void setAdPicUrl(String adPicUrl) {
                this.adPicUrl = adPicUrl;
            }

            public void setAdvertisementAID(String advertisementAID) {
                this.advertisementAID = advertisementAID;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }
        }
    }

}
