/*
 * Holds the data part of a login response: the user's profile strings plus two access-token
 * objects, with DataBean as the payload type of BaseBean. Every setter in DataBean stores its new
 * value and then hands the whole DataBean to UserInfoCache.setLoginInfo, so each field change is
 * pushed to the cache at once, and a run of five setters makes five such calls. Getters return the
 * stored objects themselves, and toString renders the bean as JSON through the shared
 * UserInfoCache.gson instance.
 */
package com.torrevan.joyshowcampus.bean.user.login;

import com.torrevan.joyshowcampus.bean.BaseBean;
import com.torrevan.joyshowcampus.bean.thirdparty.eduyun.GetAccessTokenBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;

/**
 * Description:登录返回的信息。
 */
public class LoginInfoBean extends BaseBean<LoginInfoBean.DataBean> {
    /**
     * An instance made with the no-argument constructor starts with every string empty and both
     * token objects non-null, so getters return "" or an empty token bean rather than null until a
     * setter is given null.
     */
    public static class DataBean {
        /**
         * The two token objects are kept apart. Replacing either one through its setter reaches
         * the cache, but changing fields on the object a getter returns does not call
         * UserInfoCache.
         */
        private GetAccessTokenBean.DataBean accessTokenBeanForIndependentAppRegister = new GetAccessTokenBean.DataBean();
        private GetAccessTokenBean.DataBean accessTokenBeanForOther = new GetAccessTokenBean.DataBean();
        /**
         * All of the fields below are strings, including the birth time and the VIP end day and
         * duration, so any parsing or comparison is left to callers.
         */
        private String cloudUserGUID = "";
        private String cloudUserPhoneNumber = "";
        private String cloudUserName = "";
        private String cloudUserNickName = "";
        private String gender = "";
        private String birthTime = "";
        private String email = "";
        private String headImage = "";
        private String vipServiceEndDay = "";
        private String vipServiceDuration = "";
        private String status = "";
        private String gotCoupon = "";
        private String newCloudUser = "";

        public GetAccessTokenBean.DataBean getAccessTokenBeanForIndependentAppRegister() {
            return accessTokenBeanForIndependentAppRegister;
        }

        public GetAccessTokenBean.DataBean getAccessTokenBeanForOther() {
            return accessTokenBeanForOther;
        }

        public String getBirthTime() {
            return birthTime;
        }

        public String getCloudUserGUID() {
            return cloudUserGUID;
        }

        public String getCloudUserName() {
            return cloudUserName;
        }

        public String getCloudUserNickName() {
            return cloudUserNickName;
        }

        public String getCloudUserPhoneNumber() {
            return cloudUserPhoneNumber;
        }

        public String getEmail() {
            return email;
        }

        public String getGender() {
            return gender;
        }

        public String getGotCoupon() {
            return gotCoupon;
        }

        public String getHeadImage() {
            return headImage;
        }

        public String getNewCloudUser() {
            return newCloudUser;
        }

        public String getStatus() {
            return status;
        }

        public String getVipServiceDuration() {
            return vipServiceDuration;
        }

        public String getVipServiceEndDay() {
            return vipServiceEndDay;
        }

        /**
         * Assigns first and then re-registers this bean with the cache, so the cache receives the
         * updated token object.
         */
        public void setAccessTokenBeanForIndependentAppRegister(GetAccessTokenBean.DataBean accessTokenBeanForIndependentAppRegister) {
            this.accessTokenBeanForIndependentAppRegister = accessTokenBeanForIndependentAppRegister;
            UserInfoCache.setLoginInfo(this);
        }

        public void setAccessTokenBeanForOther(GetAccessTokenBean.DataBean accessTokenBeanForOther) {
            this.accessTokenBeanForOther = accessTokenBeanForOther;
            UserInfoCache.setLoginInfo(this);
        }

        public void setBirthTime(String birthTime) {
            this.birthTime = birthTime;
            UserInfoCache.setLoginInfo(this);
        }

        public void setCloudUserGUID(String cloudUserGUID) {
            this.cloudUserGUID = cloudUserGUID;
            UserInfoCache.setLoginInfo(this);
        }

        public void setCloudUserName(String cloudUserName) {
            this.cloudUserName = cloudUserName;
            UserInfoCache.setLoginInfo(this);
        }

        public void setCloudUserNickName(String cloudUserNickName) {
            this.cloudUserNickName = cloudUserNickName;
            UserInfoCache.setLoginInfo(this);
        }

        public void setCloudUserPhoneNumber(String cloudUserPhoneNumber) {
            this.cloudUserPhoneNumber = cloudUserPhoneNumber;
            UserInfoCache.setLoginInfo(this);
        }

        public void setEmail(String email) {
            this.email = email;
            UserInfoCache.setLoginInfo(this);
        }

        public void setGender(String gender) {
            this.gender = gender;
            UserInfoCache.setLoginInfo(this);
        }

        public void setGotCoupon(String gotCoupon) {
            this.gotCoupon = gotCoupon;
            UserInfoCache.setLoginInfo(this);
        }

        public void setHeadImage(String headImage) {
            this.headImage = headImage;
            UserInfoCache.setLoginInfo(this);
        }

        public void setNewCloudUser(String newCloudUser) {
            this.newCloudUser = newCloudUser;
            UserInfoCache.setLoginInfo(this);
        }

        public void setStatus(String status) {
            this.status = status;
            UserInfoCache.setLoginInfo(this);
        }

        public void setVipServiceDuration(String vipServiceDuration) {
            this.vipServiceDuration = vipServiceDuration;
            UserInfoCache.setLoginInfo(this);
        }

        public void setVipServiceEndDay(String vipServiceEndDay) {
            this.vipServiceEndDay = vipServiceEndDay;
            UserInfoCache.setLoginInfo(this);
        }

        /**
         * Uses the shared Gson instance, so the output follows that instance's settings and
         * includes the nested token beans.
         */
        @Override
        public String toString() {
            return UserInfoCache.gson.toJson(this);
        }
    }
}
