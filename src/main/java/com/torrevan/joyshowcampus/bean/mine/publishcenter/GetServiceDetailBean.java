/*
 * Types BaseBean with a DataBean that wraps one record of 47 string fields, and makes that record
 * Parcelable so it can be flattened into an Android Parcel and rebuilt from one. writeToParcel
 * writes the fields one after another as strings, and CREATOR.createFromParcel reads them back
 * into a fresh instance in the same sequence. The parcel carries no field names, so position alone
 * decides which value lands in which field. Each field is public and also has a getter and setter,
 * and the parcel code reads and writes the fields directly rather than through those methods.
 */
package com.torrevan.joyshowcampus.bean.mine.publishcenter;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrevan.joyshowcampus.bean.BaseBean;

public class GetServiceDetailBean extends BaseBean<GetServiceDetailBean.DataBean> {

    /**
     * Only wraps the record and does not implement Parcelable, so only the nested
     * ServiceDetailsBean can go directly into a Parcel or Bundle.
     */
    public static class DataBean {
        /**
         * Null until set, so getServiceDetails() can return null.
         */
        private ServiceDetailsBean serviceDetails;

        public ServiceDetailsBean getServiceDetails() {
            return serviceDetails;
        }

        public void setServiceDetails(ServiceDetailsBean serviceDetails) {
            this.serviceDetails = serviceDetails;
        }

        /**
         * Depends on the implicit no-argument constructor, which createFromParcel calls. Declaring
         * any constructor with parameters removes that implicit one unless a no-argument
         * constructor is also written.
         */
        public static class ServiceDetailsBean implements Parcelable {
            /**
             * Declaration order matches parcel order: serviceAID is string 1 and zipCode is string
             * 47. The fields are public, so the parcel code bypasses the setters, and logic added
             * to a setter would not run for copies rebuilt from a Parcel.
             */
            public String serviceAID;
            public String schoolGUID;
            public String classGUID;
            public String teacherGUID;
            public String className;
            public String courseName;
            public String subjectName;
            /**
             * Start and end days are plain strings. Nothing checks that either parses as a date or
             * that the end comes after the start.
             */
            public String serviceStartDay;
            public String serviceEndDay;
            public String courseImage;
            /**
             * The ratios are text, so "0.3" stays "0.3". Any numeric use needs parsing, and a
             * non-numeric value is stored without error.
             */
            public String divideInRatio;
            public String couponRatio;
            public String validity;
            public String tag;
            public String title;
            /**
             * price and the four period prices from price1mon to price12mon are independent
             * strings, parcel positions 16 to 20. None is computed from another, so price12mon
             * equals twelve times price1mon only if the data says so.
             */
            public String price;
            public String price1mon;
            public String price3mon;
            public String price6mon;
            public String price12mon;
            /**
             * The four VIP prices, positions 21 to 24, repeat the same periods as separate fields.
             * Nothing links a VIP price to its regular counterpart.
             */
            public String vipPrice1mon;
            public String vipPrice3mon;
            public String vipPrice6mon;
            public String vipPrice12mon;
            public String scopeOfGrade;
            public String publishStatus;
            public String checkDesc;
            public String accessInetAddr;
            /**
             * Both timestamps are stored as received text. Nothing compares them or converts them
             * to a time type.
             */
            public String createTime;
            public String updateTime;
            /**
             * These four values are strings rather than booleans, so they are compared as text,
             * and null means no value was ever set. They are parcel positions 31 to 34.
             */
            public String teachingAccessAuth;
            public String classAccessAuth;
            public String goodsDetailsAdded;
            public String teacherResumeAdded;
            public String deferredTime;
            public String episodes;
            public String examImage;
            public String examCount;
            public String maximize;
            public String freeForSchoolVip;
            /**
             * The minimum and maximum bought dates are unchecked strings. Nothing ensures that the
             * minimum precedes the maximum.
             */
            public String minBoughtDate;
            public String maxBoughtDate;
            public String freeForVipArea;
            /**
             * province, city, schoolName and zipCode are the last four strings in the parcel,
             * positions 44 to 47.
             */
            public String province;
            public String city;
            public String schoolName;
            public String zipCode;

            /**
             * Each getter returns the stored reference. Because String is immutable, a caller
             * cannot alter the bean through it, only by calling a setter or writing the public
             * field.
             */
            public String getServiceAID() {
                return serviceAID;
            }

            /**
             * Setters assign without validation, so null, empty or malformed values are stored
             * unchanged and later written to a Parcel exactly as they are.
             */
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

            public String getTeacherGUID() {
                return teacherGUID;
            }

            public void setTeacherGUID(String teacherGUID) {
                this.teacherGUID = teacherGUID;
            }

            public String getClassName() {
                return className;
            }

            public void setClassName(String className) {
                this.className = className;
            }

            public String getCourseName() {
                return courseName;
            }

            public void setCourseName(String courseName) {
                this.courseName = courseName;
            }

            public String getSubjectName() {
                return subjectName;
            }

            public void setSubjectName(String subjectName) {
                this.subjectName = subjectName;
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

            public String getCourseImage() {
                return courseImage;
            }

            public void setCourseImage(String courseImage) {
                this.courseImage = courseImage;
            }

            public String getDivideInRatio() {
                return divideInRatio;
            }

            public void setDivideInRatio(String divideInRatio) {
                this.divideInRatio = divideInRatio;
            }

            public String getCouponRatio() {
                return couponRatio;
            }

            public void setCouponRatio(String couponRatio) {
                this.couponRatio = couponRatio;
            }

            public String getValidity() {
                return validity;
            }

            public void setValidity(String validity) {
                this.validity = validity;
            }

            public String getTag() {
                return tag;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            /**
             * Returns the price text unchanged. A stored "99.00" comes back as "99.00", not as a
             * number, and null if the price was never set.
             */
            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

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

            public String getScopeOfGrade() {
                return scopeOfGrade;
            }

            public void setScopeOfGrade(String scopeOfGrade) {
                this.scopeOfGrade = scopeOfGrade;
            }

            /**
             * publishStatus is plain text. Nothing here restricts it to a fixed set of values.
             */
            public String getPublishStatus() {
                return publishStatus;
            }

            public void setPublishStatus(String publishStatus) {
                this.publishStatus = publishStatus;
            }

            public String getCheckDesc() {
                return checkDesc;
            }

            public void setCheckDesc(String checkDesc) {
                this.checkDesc = checkDesc;
            }

            public String getAccessInetAddr() {
                return accessInetAddr;
            }

            public void setAccessInetAddr(String accessInetAddr) {
                this.accessInetAddr = accessInetAddr;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public String getTeachingAccessAuth() {
                return teachingAccessAuth;
            }

            public void setTeachingAccessAuth(String teachingAccessAuth) {
                this.teachingAccessAuth = teachingAccessAuth;
            }

            public String getClassAccessAuth() {
                return classAccessAuth;
            }

            public void setClassAccessAuth(String classAccessAuth) {
                this.classAccessAuth = classAccessAuth;
            }

            public String getGoodsDetailsAdded() {
                return goodsDetailsAdded;
            }

            public void setGoodsDetailsAdded(String goodsDetailsAdded) {
                this.goodsDetailsAdded = goodsDetailsAdded;
            }

            public String getTeacherResumeAdded() {
                return teacherResumeAdded;
            }

            public void setTeacherResumeAdded(String teacherResumeAdded) {
                this.teacherResumeAdded = teacherResumeAdded;
            }

            public String getDeferredTime() {
                return deferredTime;
            }

            public void setDeferredTime(String deferredTime) {
                this.deferredTime = deferredTime;
            }

            /**
             * episodes is stored as text like every field. Nothing here parses it, so "12" and an
             * empty string are both accepted.
             */
            public String getEpisodes() {
                return episodes;
            }

            public void setEpisodes(String episodes) {
                this.episodes = episodes;
            }

            public String getExamImage() {
                return examImage;
            }

            public void setExamImage(String examImage) {
                this.examImage = examImage;
            }

            /**
             * examCount is also a string. A count of zero arrives as whatever text the source
             * supplied, not as the integer 0.
             */
            public String getExamCount() {
                return examCount;
            }

            public void setExamCount(String examCount) {
                this.examCount = examCount;
            }

            public String getMaximize() {
                return maximize;
            }

            public void setMaximize(String maximize) {
                this.maximize = maximize;
            }

            public String getFreeForSchoolVip() {
                return freeForSchoolVip;
            }

            public void setFreeForSchoolVip(String freeForSchoolVip) {
                this.freeForSchoolVip = freeForSchoolVip;
            }

            public String getMinBoughtDate() {
                return minBoughtDate;
            }

            public void setMinBoughtDate(String minBoughtDate) {
                this.minBoughtDate = minBoughtDate;
            }

            public String getMaxBoughtDate() {
                return maxBoughtDate;
            }

            public void setMaxBoughtDate(String maxBoughtDate) {
                this.maxBoughtDate = maxBoughtDate;
            }

            public String getFreeForVipArea() {
                return freeForVipArea;
            }

            public void setFreeForVipArea(String freeForVipArea) {
                this.freeForVipArea = freeForVipArea;
            }

            public String getProvince() {
                return province;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public String getSchoolName() {
                return schoolName;
            }

            public void setSchoolName(String schoolName) {
                this.schoolName = schoolName;
            }

            public String getZipCode() {
                return zipCode;
            }

            public void setZipCode(String zipCode) {
                this.zipCode = zipCode;
            }

            /**
             * Returns 0 because only strings are written. The CONTENTS_FILE_DESCRIPTOR bit would
             * be needed only if a file descriptor were added to the parcel.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes all 47 fields as strings in declaration order. writeString accepts null and
             * the matching readString returns null, so unset fields come back as null after a
             * round trip. The flags argument is not consulted.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // String 1 of 47, and the first value createFromParcel reads.
                dest.writeString(this.serviceAID);
                dest.writeString(this.schoolGUID);
                dest.writeString(this.classGUID);
                dest.writeString(this.teacherGUID);
                dest.writeString(this.className);
                dest.writeString(this.courseName);
                dest.writeString(this.subjectName);
                dest.writeString(this.serviceStartDay);
                dest.writeString(this.serviceEndDay);
                dest.writeString(this.courseImage);
                dest.writeString(this.divideInRatio);
                dest.writeString(this.couponRatio);
                dest.writeString(this.validity);
                dest.writeString(this.tag);
                dest.writeString(this.title);
                // String 16, read as the sixteenth readString. Swapping it with price1mon on one
                // side only would not throw, because both are strings: a record with price "99"
                // and price1mon "30" would come back with those two values exchanged.
                dest.writeString(this.price);
                dest.writeString(this.price1mon);
                dest.writeString(this.price3mon);
                dest.writeString(this.price6mon);
                dest.writeString(this.price12mon);
                dest.writeString(this.vipPrice1mon);
                dest.writeString(this.vipPrice3mon);
                dest.writeString(this.vipPrice6mon);
                dest.writeString(this.vipPrice12mon);
                dest.writeString(this.scopeOfGrade);
                dest.writeString(this.publishStatus);
                dest.writeString(this.checkDesc);
                dest.writeString(this.accessInetAddr);
                dest.writeString(this.createTime);
                dest.writeString(this.updateTime);
                // Strings 31 to 34 sit between updateTime at position 30 and deferredTime at
                // position 35.
                dest.writeString(this.teachingAccessAuth);
                dest.writeString(this.classAccessAuth);
                dest.writeString(this.goodsDetailsAdded);
                dest.writeString(this.teacherResumeAdded);
                dest.writeString(this.deferredTime);
                dest.writeString(this.episodes);
                dest.writeString(this.examImage);
                dest.writeString(this.examCount);
                dest.writeString(this.maximize);
                dest.writeString(this.freeForSchoolVip);
                dest.writeString(this.minBoughtDate);
                dest.writeString(this.maxBoughtDate);
                dest.writeString(this.freeForVipArea);
                // The final four strings, positions 44 to 47. A new field belongs after zipCode
                // both here and in createFromParcel, which keeps every earlier position unchanged.
                dest.writeString(this.province);
                dest.writeString(this.city);
                dest.writeString(this.schoolName);
                dest.writeString(this.zipCode);
            }

            /**
             * Android looks up a public static final field named CREATOR to rebuild instances, so
             * its name and modifiers must stay as they are or reading the record from a Parcel
             * fails at runtime.
             */
            public static final Creator<ServiceDetailsBean> CREATOR = new Creator<ServiceDetailsBean>() {
                // Builds an instance with the no-argument constructor, then fills it with one
                // readString per field. The result is correct only for a parcel written by
                // writeToParcel above, because a single extra or missing read shifts every later
                // field by one.
                @Override
                public ServiceDetailsBean createFromParcel(Parcel source) {
                    // Fields are read in the same order writeToParcel writes them.
                    ServiceDetailsBean bean = new ServiceDetailsBean();
                    bean.serviceAID = source.readString();
                    bean.schoolGUID = source.readString();
                    bean.classGUID = source.readString();
                    bean.teacherGUID = source.readString();
                    bean.className = source.readString();
                    bean.courseName = source.readString();
                    bean.subjectName = source.readString();
                    bean.serviceStartDay = source.readString();
                    bean.serviceEndDay = source.readString();
                    bean.courseImage = source.readString();
                    bean.divideInRatio = source.readString();
                    bean.couponRatio = source.readString();
                    bean.validity = source.readString();
                    bean.tag = source.readString();
                    bean.title = source.readString();
                    // Position 16, matching the write of price. If one read before this point were
                    // dropped, the text of price1mon would land in price and every later field
                    // would shift too.
                    bean.price = source.readString();
                    bean.price1mon = source.readString();
                    bean.price3mon = source.readString();
                    bean.price6mon = source.readString();
                    bean.price12mon = source.readString();
                    bean.vipPrice1mon = source.readString();
                    bean.vipPrice3mon = source.readString();
                    bean.vipPrice6mon = source.readString();
                    bean.vipPrice12mon = source.readString();
                    bean.scopeOfGrade = source.readString();
                    bean.publishStatus = source.readString();
                    bean.checkDesc = source.readString();
                    bean.accessInetAddr = source.readString();
                    bean.createTime = source.readString();
                    bean.updateTime = source.readString();
                    // Positions 31 to 34, read in the order they were written.
                    bean.teachingAccessAuth = source.readString();
                    bean.classAccessAuth = source.readString();
                    bean.goodsDetailsAdded = source.readString();
                    bean.teacherResumeAdded = source.readString();
                    bean.deferredTime = source.readString();
                    bean.episodes = source.readString();
                    bean.examImage = source.readString();
                    bean.examCount = source.readString();
                    bean.maximize = source.readString();
                    bean.freeForSchoolVip = source.readString();
                    bean.minBoughtDate = source.readString();
                    bean.maxBoughtDate = source.readString();
                    bean.freeForVipArea = source.readString();
                    bean.province = source.readString();
                    bean.city = source.readString();
                    bean.schoolName = source.readString();
                    // Position 47, the last string writeToParcel writes for this bean.
                    bean.zipCode = source.readString();
                    return bean;
                }

                // Returns an array with size slots, each one null. A size of 0 gives an empty
                // array, and a negative size throws NegativeArraySizeException.
                @Override
                public ServiceDetailsBean[] newArray(int size) {
                    return new ServiceDetailsBean[size];
                }
            };
        }
    }
}
