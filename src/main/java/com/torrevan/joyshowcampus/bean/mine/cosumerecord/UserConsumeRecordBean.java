/*
 * Models a user's consumption record as plain mutable data, with no behavior beyond field
 * accessors and text rendering. UserConsumeRecordBean fixes BaseBean's type argument to DataBean.
 * DataBean holds five lists of order records, one per service category, and each list element is a
 * BaseServiceOrderInfo whose fields are all Strings. Data goes in through setters and comes out
 * through getters and two nested toString methods: DataBean's text embeds each list, and each list
 * embeds each record's text. Instances share no state, and call order matters only for classGUID,
 * which two setter pairs write.
 */
package com.torrevan.joyshowcampus.bean.mine.cosumerecord;

import com.torrevan.joyshowcampus.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Declares no fields or methods of its own. Its only effect is to bind BaseBean's type parameter
 * to DataBean, so anything BaseBean types by that parameter is seen as a DataBean here.
 */
public class UserConsumeRecordBean extends BaseBean<UserConsumeRecordBean.DataBean> {

    /**
     * Holds one list of order records per service category, and all five lists share the element
     * type BaseServiceOrderInfo. This is a static nested class, so no instance is tied to an
     * enclosing UserConsumeRecordBean.
     */
    public static class DataBean {
        /**
         * 基础服务信息
         */
        private List<BaseServiceOrderInfo> baseServiceOrderInfo;
        /**
         * 教学服务信息
         */
        private List<BaseServiceOrderInfo> teachingServiceOrderInfo;
        /**
         * A fifth category list, of the same element type as the others. Like every list here, it
         * starts null and stays null until its setter runs, so readers must check for null before
         * iterating.
         */
        private List<BaseServiceOrderInfo> fineTalkOrderInfo;
        /**
         * 空间服务信息
         */
        private List<BaseServiceOrderInfo> storageServiceOrderInfo;
        /**
         * 习题信息
         */
        private List<BaseServiceOrderInfo> examQuestionOrderInfo;

        /**
         * Returns the stored list reference itself, not a copy. Adding to or removing from the
         * returned list changes this DataBean's contents, and the result is null if the setter was
         * never called.
         */
        public List<BaseServiceOrderInfo> getBaseServiceOrderInfo() {
            return baseServiceOrderInfo;
        }

        /**
         * The getters here run in alphabetical order, not in field order. Each one returns its own
         * field only, so reading one category never touches the other four lists.
         */
        public List<BaseServiceOrderInfo> getExamQuestionOrderInfo() {
            return examQuestionOrderInfo;
        }

        public List<BaseServiceOrderInfo> getFineTalkOrderInfo() {
            return fineTalkOrderInfo;
        }

        /**
         * Hands back the same List instance on every call until a setter replaces it. A caller
         * that keeps the reference will not see a later replacement list.
         */
        public List<BaseServiceOrderInfo> getStorageServiceOrderInfo() {
            return storageServiceOrderInfo;
        }

        public List<BaseServiceOrderInfo> getTeachingServiceOrderInfo() {
            return teachingServiceOrderInfo;
        }

        /**
         * Stores the caller's list by reference with no copy, validation or null check. Later
         * changes the caller makes to that list show up here, and passing null clears the
         * category.
         */
        public void setBaseServiceOrderInfo(List<BaseServiceOrderInfo> baseServiceOrderInfo) {
            this.baseServiceOrderInfo = baseServiceOrderInfo;
        }

        public void setExamQuestionOrderInfo(List<BaseServiceOrderInfo> examQuestionOrderInfo) {
            this.examQuestionOrderInfo = examQuestionOrderInfo;
        }

        /**
         * Replaces only the fineTalkOrderInfo reference. The other category lists are untouched,
         * so categories can be filled in any order.
         */
        public void setFineTalkOrderInfo(List<BaseServiceOrderInfo> fineTalkOrderInfo) {
            this.fineTalkOrderInfo = fineTalkOrderInfo;
        }

        public void setStorageServiceOrderInfo(List<BaseServiceOrderInfo> storageServiceOrderInfo) {
            this.storageServiceOrderInfo = storageServiceOrderInfo;
        }

        /**
         * Setting a list that is also stored under another category makes both categories share
         * one instance. Editing it through either getter then changes both.
         */
        public void setTeachingServiceOrderInfo(List<BaseServiceOrderInfo> teachingServiceOrderInfo) {
            this.teachingServiceOrderInfo = teachingServiceOrderInfo;
        }

        @Override
        public String toString() {
            // The text opens with the label UserConsumeInfo rather than this class's name. Each
            // list is rendered by List.toString, which calls toString on every element, so records
            // appear in full. A null list prints as null and an empty one as [].
            return "UserConsumeInfo{" +
                    "baseServiceOrderInfo=" + baseServiceOrderInfo +
                    ", teachingServiceOrderInfo=" + teachingServiceOrderInfo +
                    ", fineTalkOrderInfo=" + fineTalkOrderInfo +
                    ", storageServiceOrderInfo=" + storageServiceOrderInfo +
                    ", examQuestionOrderInfo=" + examQuestionOrderInfo +
                    '}';
        }

        /**
         * This is a static nested class, so an instance keeps no hidden reference to a DataBean
         * and can be created without an enclosing DataBean. The same type is used for every
         * category list above, so any one category can
         * be handled by the same code. Fields that a given record never receives simply stay null.
         */
        public static class BaseServiceOrderInfo implements Serializable {

            /**
             * Every field is a String, including amounts, counts and day values, and no
             * constructor is declared. A new instance therefore has all fields null until setters
             * assign them, and callers needing numbers or dates must parse the text and handle
             * null first.
             */
            private String schoolGUID;
            private String schoolName;
            private String classGUID;
            private String className;
            private String teacherGUID;
            private String cloudUserName;
            private String courseName;
            private String subjectName;
            /**
             * serviceEndDay, serviceDuration and recordAuthDays are kept as raw text with no
             * format enforced. Comparing two day strings with compareTo orders them by characters,
             * not as dates, unless both use one fixed-width format.
             */
            private String serviceEndDay;
            private String serviceDuration;
            private String recordAuthDays;
            private String payPlatform;
            /**
             * The fields from here down to createTime mix underscore names with camelCase ones.
             * Their accessors keep the underscores, as in getOut_trade_no, so renaming a field
             * also means renaming its getter and setter and its label in toString.
             */
            private String out_trade_no;
            /**
             * total_fee is stored as text. Arithmetic needs a parse such as new
             * BigDecimal(total_fee), which throws on null or non-numeric text. For example,
             * "12.50" parses to 12.50, while "" fails.
             */
            private String total_fee;
            private String buyer_email;
            private String trade_status;
            private String createTime;
            private String serviceType;
            private String podiumLive;
            private String podiumHistory;
            private String classLive;
            private String classHistory;
            private String userCouponAID;
            private String coupon;
            private String orderStartDay;
            private String orderEndDay;
            private String title;
            private String space;
            private String episode;
            /**
             * realPrice is held separately from total_fee and coupon. Nothing in this class links
             * them or checks that one follows from the others.
             */
            private String realPrice;
            private String orderAID;
            private String serviceAID;
            private String cloudUserGUID;
            private String payType;
            private String trade_no;
            private String notify_id;
            private String notify_time;
            private String buyer_id;
            private String seller_email;
            /**
             * Accessed as getEller_id and setEller_id, matching the field name exactly.
             */
            private String eller_id;
            private String appid;
            private String mch_id;
            private String trade_type;
            private String cacheExtractTime;
            private String cacheExtractStatus;
            private String isLocked;
            private String accessInetAddr;
            private String updateTime;
            private String updateMicroTime;
            /**
             * examCount is text like every other field. A count check such as
             * Integer.parseInt(examCount) > 0 throws NumberFormatException when the value is null
             * or blank.
             */
            private String examCount;
            private String serviceStartDay;
            private String boughtStartDay;
            private String boughtEndDay;


            /**
             * The getters from here on each return their field directly, with no default or
             * conversion. An unset field comes back as null, never as an empty string.
             */
            public String getAccessInetAddr() {
                return accessInetAddr;
            }

            public String getAppid() {
                return appid;
            }

            public String getBoughtEndDay() {
                return boughtEndDay;
            }

            public String getBoughtStartDay() {
                return boughtStartDay;
            }

            public String getBuyer_email() {
                return buyer_email;
            }

            public String getBuyer_id() {
                return buyer_id;
            }

            public String getCacheExtractStatus() {
                return cacheExtractStatus;
            }

            public String getCacheExtractTime() {
                return cacheExtractTime;
            }

            /**
             * Reads the same classGUID field that getDstClassGUID returns, so both getters always
             * give identical results.
             */
            public String getClassGUID() {
                return classGUID;
            }

            public String getClassHistory() {
                return classHistory;
            }

            public String getClassLive() {
                return classLive;
            }

            public String getClassName() {
                return className;
            }

            public String getCloudUserGUID() {
                return cloudUserGUID;
            }

            public String getCloudUserName() {
                return cloudUserName;
            }

            public String getCoupon() {
                return coupon;
            }

            public String getCourseName() {
                return courseName;
            }

            public String getCreateTime() {
                return createTime;
            }

            /**
             * Reads classGUID; no separate field is declared for this name. For example, after
             * setClassGUID("A"), getDstClassGUID() returns "A".
             */
            public String getDstClassGUID() {
                return classGUID;
            }

            /**
             * Returns the eller_id field under its own underscore accessor name.
             */
            public String getEller_id() {
                return eller_id;
            }

            public String getEpisode() {
                return episode;
            }

            public String getExamCount() {
                return examCount;
            }

            public String getIsLocked() {
                return isLocked;
            }

            public String getMch_id() {
                return mch_id;
            }

            public String getNotify_id() {
                return notify_id;
            }

            public String getNotify_time() {
                return notify_time;
            }

            public String getOrderAID() {
                return orderAID;
            }

            public String getOrderEndDay() {
                return orderEndDay;
            }

            public String getOrderStartDay() {
                return orderStartDay;
            }

            /**
             * Returns out_trade_no unchanged. This class does not check that it is present or
             * unique.
             */
            public String getOut_trade_no() {
                return out_trade_no;
            }

            public String getPayPlatform() {
                return payPlatform;
            }

            public String getPayType() {
                return payType;
            }

            public String getPodiumHistory() {
                return podiumHistory;
            }

            public String getPodiumLive() {
                return podiumLive;
            }

            public String getRealPrice() {
                return realPrice;
            }

            public String getRecordAuthDays() {
                return recordAuthDays;
            }

            public String getSchoolGUID() {
                return schoolGUID;
            }

            public String getSchoolName() {
                return schoolName;
            }

            public String getSeller_email() {
                return seller_email;
            }

            public String getServiceAID() {
                return serviceAID;
            }

            public String getServiceDuration() {
                return serviceDuration;
            }

            public String getServiceEndDay() {
                return serviceEndDay;
            }

            public String getServiceStartDay() {
                return serviceStartDay;
            }

            public String getServiceType() {
                return serviceType;
            }

            public String getSpace() {
                return space;
            }

            public String getSubjectName() {
                return subjectName;
            }

            public String getTeacherGUID() {
                return teacherGUID;
            }

            public String getTitle() {
                return title;
            }

            /**
             * Returns the fee as stored text, so "0", "0.00" and null are all distinct values
             * here. Code that treats any of them as free must test each one itself.
             */
            public String getTotal_fee() {
                return total_fee;
            }

            public String getTrade_no() {
                return trade_no;
            }

            public String getTrade_status() {
                return trade_status;
            }

            public String getTrade_type() {
                return trade_type;
            }

            public String getUpdateMicroTime() {
                return updateMicroTime;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public String getUserCouponAID() {
                return userCouponAID;
            }

            /**
             * The setters from here on assign their argument as given, without trimming,
             * validation or a null check. Passing null resets a field to its initial state.
             */
            public void setAccessInetAddr(String accessInetAddr) {
                this.accessInetAddr = accessInetAddr;
            }

            public void setAppid(String appid) {
                this.appid = appid;
            }

            public void setBoughtEndDay(String boughtEndDay) {
                this.boughtEndDay = boughtEndDay;
            }

            public void setBoughtStartDay(String boughtStartDay) {
                this.boughtStartDay = boughtStartDay;
            }

            public void setBuyer_email(String buyer_email) {
                this.buyer_email = buyer_email;
            }

            public void setBuyer_id(String buyer_id) {
                this.buyer_id = buyer_id;
            }

            public void setCacheExtractStatus(String cacheExtractStatus) {
                this.cacheExtractStatus = cacheExtractStatus;
            }

            public void setCacheExtractTime(String cacheExtractTime) {
                this.cacheExtractTime = cacheExtractTime;
            }

            /**
             * Writes classGUID, the same field that setDstClassGUID writes. Whichever of the two
             * runs last wins.
             */
            public void setClassGUID(String classGUID) {
                this.classGUID = classGUID;
            }

            public void setClassHistory(String classHistory) {
                this.classHistory = classHistory;
            }

            public void setClassLive(String classLive) {
                this.classLive = classLive;
            }

            public void setClassName(String className) {
                this.className = className;
            }

            public void setCloudUserGUID(String cloudUserGUID) {
                this.cloudUserGUID = cloudUserGUID;
            }

            public void setCloudUserName(String cloudUserName) {
                this.cloudUserName = cloudUserName;
            }

            public void setCoupon(String coupon) {
                this.coupon = coupon;
            }

            public void setCourseName(String courseName) {
                this.courseName = courseName;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            /**
             * Overwrites classGUID, not a separate field. For example, setClassGUID("A") followed
             * by setDstClassGUID("B") leaves getClassGUID() returning "B". Reversing the order
             * leaves "A".
             */
            public void setDstClassGUID(String classGUID) {
                this.classGUID = classGUID;
            }

            /**
             * Stores into eller_id; the method name keeps the field's spelling.
             */
            public void setEller_id(String eller_id) {
                this.eller_id = eller_id;
            }

            public void setEpisode(String episode) {
                this.episode = episode;
            }

            /**
             * Accepts any text for the exam count. A value like "abc" is stored without complaint
             * and fails only when some reader parses it.
             */
            public void setExamCount(String examCount) {
                this.examCount = examCount;
            }

            public void setIsLocked(String isLocked) {
                this.isLocked = isLocked;
            }

            public void setMch_id(String mch_id) {
                this.mch_id = mch_id;
            }

            public void setNotify_id(String notify_id) {
                this.notify_id = notify_id;
            }

            public void setNotify_time(String notify_time) {
                this.notify_time = notify_time;
            }

            public void setOrderAID(String orderAID) {
                this.orderAID = orderAID;
            }

            public void setOrderEndDay(String orderEndDay) {
                this.orderEndDay = orderEndDay;
            }

            public void setOrderStartDay(String orderStartDay) {
                this.orderStartDay = orderStartDay;
            }

            /**
             * Stores the order number text as given. No link to trade_no is kept, so each must be
             * set on its own.
             */
            public void setOut_trade_no(String out_trade_no) {
                this.out_trade_no = out_trade_no;
            }

            public void setPayPlatform(String payPlatform) {
                this.payPlatform = payPlatform;
            }

            public void setPayType(String payType) {
                this.payType = payType;
            }

            public void setPodiumHistory(String podiumHistory) {
                this.podiumHistory = podiumHistory;
            }

            public void setPodiumLive(String podiumLive) {
                this.podiumLive = podiumLive;
            }

            /**
             * Sets realPrice alone. total_fee and coupon are not recalculated, so a caller
             * changing one price field must update any related ones itself.
             */
            public void setRealPrice(String realPrice) {
                this.realPrice = realPrice;
            }

            public void setRecordAuthDays(String recordAuthDays) {
                this.recordAuthDays = recordAuthDays;
            }

            public void setSchoolGUID(String schoolGUID) {
                this.schoolGUID = schoolGUID;
            }

            public void setSchoolName(String schoolName) {
                this.schoolName = schoolName;
            }

            public void setSeller_email(String seller_email) {
                this.seller_email = seller_email;
            }

            public void setServiceAID(String serviceAID) {
                this.serviceAID = serviceAID;
            }

            public void setServiceDuration(String serviceDuration) {
                this.serviceDuration = serviceDuration;
            }

            public void setServiceEndDay(String serviceEndDay) {
                this.serviceEndDay = serviceEndDay;
            }

            public void setServiceStartDay(String serviceStartDay) {
                this.serviceStartDay = serviceStartDay;
            }

            public void setServiceType(String serviceType) {
                this.serviceType = serviceType;
            }

            public void setSpace(String space) {
                this.space = space;
            }

            public void setSubjectName(String subjectName) {
                this.subjectName = subjectName;
            }

            public void setTeacherGUID(String teacherGUID) {
                this.teacherGUID = teacherGUID;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            /**
             * Assigns the fee text directly. Keeping a single decimal format across records is up
             * to the caller, since nothing here normalizes it.
             */
            public void setTotal_fee(String total_fee) {
                this.total_fee = total_fee;
            }

            public void setTrade_no(String trade_no) {
                this.trade_no = trade_no;
            }

            public void setTrade_status(String trade_status) {
                this.trade_status = trade_status;
            }

            public void setTrade_type(String trade_type) {
                this.trade_type = trade_type;
            }

            /**
             * updateMicroTime is stored separately from updateTime. Setting one does not derive or
             * change the other.
             */
            public void setUpdateMicroTime(String updateMicroTime) {
                this.updateMicroTime = updateMicroTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            /**
             * Stores the coupon record id independently of the coupon field. Clearing one leaves
             * the other as it was.
             */
            public void setUserCouponAID(String userCouponAID) {
                this.userCouponAID = userCouponAID;
            }

            @Override
            public String toString() {
                // Renders every declared field in declaration order, each wrapped in single
                // quotes. A null field prints as 'null', which looks the same as the text "null".
                // The dstClassGUID accessors add no entry, because they alias classGUID. A newly
                // added field appears here only if it is also appended to this chain.
                return "BaseServiceOrderInfo{" +
                        "schoolGUID='" + schoolGUID + '\'' +
                        ", schoolName='" + schoolName + '\'' +
                        ", classGUID='" + classGUID + '\'' +
                        ", className='" + className + '\'' +
                        ", teacherGUID='" + teacherGUID + '\'' +
                        ", cloudUserName='" + cloudUserName + '\'' +
                        ", courseName='" + courseName + '\'' +
                        ", subjectName='" + subjectName + '\'' +
                        ", serviceEndDay='" + serviceEndDay + '\'' +
                        ", serviceDuration='" + serviceDuration + '\'' +
                        ", recordAuthDays='" + recordAuthDays + '\'' +
                        ", payPlatform='" + payPlatform + '\'' +
                        ", out_trade_no='" + out_trade_no + '\'' +
                        ", total_fee='" + total_fee + '\'' +
                        ", buyer_email='" + buyer_email + '\'' +
                        ", trade_status='" + trade_status + '\'' +
                        ", createTime='" + createTime + '\'' +
                        ", serviceType='" + serviceType + '\'' +
                        ", podiumLive='" + podiumLive + '\'' +
                        ", podiumHistory='" + podiumHistory + '\'' +
                        ", classLive='" + classLive + '\'' +
                        ", classHistory='" + classHistory + '\'' +
                        ", userCouponAID='" + userCouponAID + '\'' +
                        ", coupon='" + coupon + '\'' +
                        ", orderStartDay='" + orderStartDay + '\'' +
                        ", orderEndDay='" + orderEndDay + '\'' +
                        ", title='" + title + '\'' +
                        ", space='" + space + '\'' +
                        ", episode='" + episode + '\'' +
                        ", realPrice='" + realPrice + '\'' +
                        ", orderAID='" + orderAID + '\'' +
                        ", serviceAID='" + serviceAID + '\'' +
                        ", cloudUserGUID='" + cloudUserGUID + '\'' +
                        ", payType='" + payType + '\'' +
                        ", trade_no='" + trade_no + '\'' +
                        ", notify_id='" + notify_id + '\'' +
                        ", notify_time='" + notify_time + '\'' +
                        ", buyer_id='" + buyer_id + '\'' +
                        ", seller_email='" + seller_email + '\'' +
                        ", eller_id='" + eller_id + '\'' +
                        ", appid='" + appid + '\'' +
                        ", mch_id='" + mch_id + '\'' +
                        ", trade_type='" + trade_type + '\'' +
                        ", cacheExtractTime='" + cacheExtractTime + '\'' +
                        ", cacheExtractStatus='" + cacheExtractStatus + '\'' +
                        ", isLocked='" + isLocked + '\'' +
                        ", accessInetAddr='" + accessInetAddr + '\'' +
                        ", updateTime='" + updateTime + '\'' +
                        ", updateMicroTime='" + updateMicroTime + '\'' +
                        ", examCount='" + examCount + '\'' +
                        ", serviceStartDay='" + serviceStartDay + '\'' +
                        ", boughtStartDay='" + boughtStartDay + '\'' +
                        ", boughtEndDay='" + boughtEndDay + '\'' +
                        '}';
            }
        }

    }

}
