/*
 * Describes a list of service offers: VipServiceDetailsBean binds BaseBean to List<DataBean>, and
 * each DataBean is one offer for a school class. An offer carries service dates, plain and vip
 * prices for 1, 3, 6 and 12 months, purchase dates and several enable flags. DataBean is
 * Serializable and every field is a String, so Java serialization covers all of its state. Nothing
 * here parses, compares or validates values, so picking a price or checking a date is left to
 * callers.
 */
package com.torrevan.joyshowcampus.bean.mine.membercenter;

import com.torrevan.joyshowcampus.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class VipServiceDetailsBean extends BaseBean<List<VipServiceDetailsBean.DataBean>> {

  /**
   * Static nested, so offers can be created or deserialized on their own. The outer
   * VipServiceDetailsBean does not itself declare Serializable.
   */
  public static class DataBean implements Serializable{

        /**
         * Opaque identifier strings for the offer, the school and the class. Plain String equality
         * is the only comparison they support here.
         */
        private String serviceAID;
        private String schoolGUID;
        private String classGUID;
        private String className;
        /**
         * Stored as given. This class fixes no layout for it.
         */
        private String serviceDetails;
        /**
         * The service and purchase days stay as text, and nothing checks that a start day comes
         * before its end day. Sorting them as strings only matches date order for fixed-width
         * formats such as yyyy-MM-dd.
         */
        private String serviceStartDay;
        private String serviceEndDay;
        /**
         * The eight price fields pair by term, such as price1mon with vipPrice1mon. They are text,
         * so as strings "100" sorts before "99", and they need parsing before any arithmetic or
         * comparison.
         */
        private String price1mon;
        private String price3mon;
        private String price6mon;
        private String price12mon;
        private String vipPrice1mon;
        private String vipPrice3mon;
        private String vipPrice6mon;
        private String vipPrice12mon;
        /**
         * Has the same name as the flag in IsTheClassVIPBean.DataBean but is a separate field, and
         * nothing here links the two.
         */
        private String isVip;
        private String boughtStartDay;
        private String boughtEndDay;
        /**
         * The four buy...Enable flags are independent strings that this class never combines.
         */
        private String buyLiveTeachingCourseEnable;
        private String buyHistTeachingCourseEnable;
        private String buyLiveClassCourseEnable;
        private String buyHistClassCourseEnable;
        /**
         * Kept as text, so it must be parsed before it is added to a day count.
         */
        private String recordAuthDays;
        /**
         * Stored and returned as given. Nothing in this class reads it.
         */
        private String maximize;

        public String getServiceAID() {
            return serviceAID;
        }

        public void setServiceAID(String serviceAID) {
            this.serviceAID = serviceAID;
        }

        public String getSchoolGUID() {
            return schoolGUID;
        }

        public void setSchoolGUID(String schoolGUID) {
            this.schoolGUID = schoolGUID;
        }

        public String getClassGUID() {
            return classGUID;
        }

        public void setClassGUID(String classGUID) {
            this.classGUID = classGUID;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public String getServiceDetails() {
            return serviceDetails;
        }

        public void setServiceDetails(String serviceDetails) {
            this.serviceDetails = serviceDetails;
        }

        public String getServiceStartDay() {
            return serviceStartDay;
        }

        public void setServiceStartDay(String serviceStartDay) {
            this.serviceStartDay = serviceStartDay;
        }

        public String getServiceEndDay() {
            return serviceEndDay;
        }

        public void setServiceEndDay(String serviceEndDay) {
            this.serviceEndDay = serviceEndDay;
        }

        /**
         * Returns the stored text unchanged, or null when the price was never set, so parse it
         * only after a null check.
         */
        public String getPrice1mon() {
            return price1mon;
        }

        public void setPrice1mon(String price1mon) {
            this.price1mon = price1mon;
        }

        public String getPrice3mon() {
            return price3mon;
        }

        public void setPrice3mon(String price3mon) {
            this.price3mon = price3mon;
        }

        public String getPrice6mon() {
            return price6mon;
        }

        public void setPrice6mon(String price6mon) {
            this.price6mon = price6mon;
        }

        public String getPrice12mon() {
            return price12mon;
        }

        public void setPrice12mon(String price12mon) {
            this.price12mon = price12mon;
        }

        public String getVipPrice1mon() {
            return vipPrice1mon;
        }

        public void setVipPrice1mon(String vipPrice1mon) {
            this.vipPrice1mon = vipPrice1mon;
        }

        public String getVipPrice3mon() {
            return vipPrice3mon;
        }

        public void setVipPrice3mon(String vipPrice3mon) {
            this.vipPrice3mon = vipPrice3mon;
        }

        public String getVipPrice6mon() {
            return vipPrice6mon;
        }

        public void setVipPrice6mon(String vipPrice6mon) {
            this.vipPrice6mon = vipPrice6mon;
        }

        public String getVipPrice12mon() {
            return vipPrice12mon;
        }

        public void setVipPrice12mon(String vipPrice12mon) {
            this.vipPrice12mon = vipPrice12mon;
        }

        /**
         * Returns this offer's own flag text, or null when unset.
         */
        public String getIsVip() {
            return isVip;
        }

        public void setIsVip(String isVip) {
            this.isVip = isVip;
        }

        public String getBoughtStartDay() {
            return boughtStartDay;
        }

        public void setBoughtStartDay(String boughtStartDay) {
            this.boughtStartDay = boughtStartDay;
        }

        /**
         * Returns null until set. No expiry logic is applied, so callers compare it with the
         * current day themselves.
         */
        public String getBoughtEndDay() {
            return boughtEndDay;
        }

        public void setBoughtEndDay(String boughtEndDay) {
            this.boughtEndDay = boughtEndDay;
        }

        public String getBuyLiveTeachingCourseEnable() {
            return buyLiveTeachingCourseEnable;
        }

        public void setBuyLiveTeachingCourseEnable(String buyLiveTeachingCourseEnable) {
            this.buyLiveTeachingCourseEnable = buyLiveTeachingCourseEnable;
        }

        public String getBuyHistTeachingCourseEnable() {
            return buyHistTeachingCourseEnable;
        }

        public void setBuyHistTeachingCourseEnable(String buyHistTeachingCourseEnable) {
            this.buyHistTeachingCourseEnable = buyHistTeachingCourseEnable;
        }

        public String getBuyLiveClassCourseEnable() {
            return buyLiveClassCourseEnable;
        }

        public void setBuyLiveClassCourseEnable(String buyLiveClassCourseEnable) {
            this.buyLiveClassCourseEnable = buyLiveClassCourseEnable;
        }

        public String getBuyHistClassCourseEnable() {
            return buyHistClassCourseEnable;
        }

        public void setBuyHistClassCourseEnable(String buyHistClassCourseEnable) {
            this.buyHistClassCourseEnable = buyHistClassCourseEnable;
        }

        public String getRecordAuthDays() {
            return recordAuthDays;
        }

        public void setRecordAuthDays(String recordAuthDays) {
            this.recordAuthDays = recordAuthDays;
        }

        public String getMaximize() {
            return maximize;
        }

        public void setMaximize(String maximize) {
            this.maximize = maximize;
        }

        /**
         * Lists all 24 fields in declaration order under the label VipServiceDetailsInfo, with
         * each value in single quotes.
         */
        @Override
        public String toString() {
            // An unset field prints as 'null', so an offer with only serviceAID "3" gives
            // VipServiceDetailsInfo{serviceAID='3', schoolGUID='null', ...}. Every price and date
            // is included, so a full list of offers produces long strings.
            return "VipServiceDetailsInfo{" +
                    "serviceAID='" + serviceAID + '\'' +
                    ", schoolGUID='" + schoolGUID + '\'' +
                    ", classGUID='" + classGUID + '\'' +
                    ", className='" + className + '\'' +
                    ", serviceDetails='" + serviceDetails + '\'' +
                    ", serviceStartDay='" + serviceStartDay + '\'' +
                    ", serviceEndDay='" + serviceEndDay + '\'' +
                    ", price1mon='" + price1mon + '\'' +
                    ", price3mon='" + price3mon + '\'' +
                    ", price6mon='" + price6mon + '\'' +
                    ", price12mon='" + price12mon + '\'' +
                    ", vipPrice1mon='" + vipPrice1mon + '\'' +
                    ", vipPrice3mon='" + vipPrice3mon + '\'' +
                    ", vipPrice6mon='" + vipPrice6mon + '\'' +
                    ", vipPrice12mon='" + vipPrice12mon + '\'' +
                    ", isVip='" + isVip + '\'' +
                    ", boughtStartDay='" + boughtStartDay + '\'' +
                    ", boughtEndDay='" + boughtEndDay + '\'' +
                    ", buyLiveTeachingCourseEnable='" + buyLiveTeachingCourseEnable + '\'' +
                    ", buyHistTeachingCourseEnable='" + buyHistTeachingCourseEnable + '\'' +
                    ", buyLiveClassCourseEnable='" + buyLiveClassCourseEnable + '\'' +
                    ", buyHistClassCourseEnable='" + buyHistClassCourseEnable + '\'' +
                    ", recordAuthDays='" + recordAuthDays + '\'' +
                    ", maximize='" + maximize + '\'' +
                    '}';
        }
    }
}
