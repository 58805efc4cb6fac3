/*
 * Holds the course entries of a cloud-class home page response. The BaseBean type argument fixes
 * the payload as a list of DataBean, one per course. Each DataBean is a plain mutable record of
 * String properties covering course, school, teacher, price, counts, times and access-auth values,
 * read and written only through matching getter and setter pairs. No method converts, validates or
 * cross-checks any value, so callers parse numbers and times themselves. toString is the only
 * method that touches every field at once, so it must be kept in step when a field is added.
 */
package com.torrevan.joyshowcampus.bean.cloudclass.homepage;

import com.torrevan.joyshowcampus.bean.BaseBean;

import java.util.List;

/**
 * The payload type is List<DataBean>, so a response holding several courses yields one DataBean
 * per list element; the outer class adds no fields or methods of its own.
 */
public class CloudHomePagCourseBean extends BaseBean<List<CloudHomePagCourseBean.DataBean>> {

    /**
     * Static, so it can be constructed without an enclosing CloudHomePagCourseBean, using the
     * implicit no-argument constructor.
     */
    public static class DataBean{
        /**
         * Every field is a String, even those named as counts, prices or times, and each starts as
         * null until its setter runs; a getter on an unset field therefore returns null rather
         * than an empty string.
         */
        private String serviceAID;
        private String courseImage;
        /**
         * title and courseName are separate fields, and nothing here ties one to the other or
         * fills one from the other.
         */
        private String title;
        private String classGUID;
        private String cloudUserName;
        /**
         * Counts are held as text, so a caller needing a number must parse it; Integer.parseInt on
         * null, or on text such as "12.0", throws NumberFormatException, so guard before
         * converting.
         */
        private String boughtCount;
        /**
         * The four access-auth values are stored exactly as received; nothing here interprets them
         * or checks them against each other.
         */
        private String teacherTeachingAccessAuth;
        private String teacherClassAccessAuth;
        private String headTeachingAccessAuth;
        private String headClassAccessAuth;
        private String maximize;
        private String courseName;
        private String subjectName;
        private String clickCount;
        /**
         * Price is kept as text, so no rounding or currency handling happens here; turning it into
         * a number is left to the caller and fails the same way on null or non-numeric text.
         */
        private String price;
        /**
         * Start and end are independent strings: nothing ensures that endTime follows startTime or
         * that both use one format.
         */
        private String startTime;
        private String endTime;
        private String courseVideoAID;
        /**
         * Image values are stored as given; this class does not load, resolve or check them.
         */
        private String examImage;
        private String image;
        /**
         * updateMicroTime sits beside updateTime and createTime as a separate string; this class
         * neither derives one from another nor keeps them in sync.
         */
        private String updateMicroTime;
        private String examCount;
        private String goodsType;
        private String episodes;
        private String recommendAID;
        private String schoolGUID;
        private String teacherGUID;
        private String advertisingImage;
        /**
         * Held as plain text; it is not parsed into an address object.
         */
        private String accessInetAddr;
        private String createTime;
        private String updateTime;
        private String schoolName;
        private String schoolLocation;
        private String provcity;

        /**
         * Getters appear in alphabetical order rather than field order and return the stored
         * reference as is, so a value set to null or to an empty string comes back unchanged.
         */
        public String getAccessInetAddr() {
            return accessInetAddr;
        }

        public String getAdvertisingImage() {
            return advertisingImage;
        }

        public String getBoughtCount() {
            return boughtCount;
        }

        public String getClassGUID() {
            return classGUID;
        }

        public String getClickCount() {
            return clickCount;
        }

        public String getCloudUserName() {
            return cloudUserName;
        }

        public String getCourseImage() {
            return courseImage;
        }

        public String getCourseName() {
            return courseName;
        }

        public String getCourseVideoAID() {
            return courseVideoAID;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getEpisodes() {
            return episodes;
        }

        public String getExamCount() {
            return examCount;
        }

        public String getExamImage() {
            return examImage;
        }

        public String getGoodsType() {
            return goodsType;
        }

        public String getHeadClassAccessAuth() {
            return headClassAccessAuth;
        }

        public String getHeadTeachingAccessAuth() {
            return headTeachingAccessAuth;
        }

        public String getImage() {
            return image;
        }

        public String getMaximize() {
            return maximize;
        }

        public String getPrice() {
            return price;
        }

        public String getProvcity() {
            return provcity;
        }

        public String getRecommendAID() {
            return recommendAID;
        }

        public String getSchoolGUID() {
            return schoolGUID;
        }

        public String getSchoolLocation() {
            return schoolLocation;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public String getServiceAID() {
            return serviceAID;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public String getTeacherClassAccessAuth() {
            return teacherClassAccessAuth;
        }

        public String getTeacherGUID() {
            return teacherGUID;
        }

        public String getTeacherTeachingAccessAuth() {
            return teacherTeachingAccessAuth;
        }

        public String getTitle() {
            return title;
        }

        public String getUpdateMicroTime() {
            return updateMicroTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        /**
         * Setters, also alphabetical, assign the argument with no trimming, null check or format
         * check; a later call simply overwrites the earlier value, and with no synchronization an
         * instance shared across threads needs outside coordination.
         */
        public void setAccessInetAddr(String accessInetAddr) {
            this.accessInetAddr = accessInetAddr;
        }

        public void setAdvertisingImage(String advertisingImage) {
            this.advertisingImage = advertisingImage;
        }

        public void setBoughtCount(String boughtCount) {
            this.boughtCount = boughtCount;
        }

        public void setClassGUID(String classGUID) {
            this.classGUID = classGUID;
        }

        public void setClickCount(String clickCount) {
            this.clickCount = clickCount;
        }

        public void setCloudUserName(String cloudUserName) {
            this.cloudUserName = cloudUserName;
        }

        public void setCourseImage(String courseImage) {
            this.courseImage = courseImage;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public void setCourseVideoAID(String courseVideoAID) {
            this.courseVideoAID = courseVideoAID;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setEpisodes(String episodes) {
            this.episodes = episodes;
        }

        public void setExamCount(String examCount) {
            this.examCount = examCount;
        }

        public void setExamImage(String examImage) {
            this.examImage = examImage;
        }

        public void setGoodsType(String goodsType) {
            this.goodsType = goodsType;
        }

        public void setHeadClassAccessAuth(String headClassAccessAuth) {
            this.headClassAccessAuth = headClassAccessAuth;
        }

        public void setHeadTeachingAccessAuth(String headTeachingAccessAuth) {
            this.headTeachingAccessAuth = headTeachingAccessAuth;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setMaximize(String maximize) {
            this.maximize = maximize;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setProvcity(String provcity) {
            this.provcity = provcity;
        }

        public void setRecommendAID(String recommendAID) {
            this.recommendAID = recommendAID;
        }

        public void setSchoolGUID(String schoolGUID) {
            this.schoolGUID = schoolGUID;
        }

        public void setSchoolLocation(String schoolLocation) {
            this.schoolLocation = schoolLocation;
        }

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }

        public void setServiceAID(String serviceAID) {
            this.serviceAID = serviceAID;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }

        public void setTeacherClassAccessAuth(String teacherClassAccessAuth) {
            this.teacherClassAccessAuth = teacherClassAccessAuth;
        }

        public void setTeacherGUID(String teacherGUID) {
            this.teacherGUID = teacherGUID;
        }

        public void setTeacherTeachingAccessAuth(String teacherTeachingAccessAuth) {
            this.teacherTeachingAccessAuth = teacherTeachingAccessAuth;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUpdateMicroTime(String updateMicroTime) {
            this.updateMicroTime = updateMicroTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        /**
         * Builds a one-line dump of all fields in declaration order under the label
         * CloudHomePagCourseBean, although the object is a DataBean.
         */
        @Override
        public String toString() {
            // String concatenation renders null as the text null, so an unset title prints as
            // title='null' and cannot be told apart from a title whose text is "null". A newly
            // added field must be appended here by hand, or it will be missing from the dump.
            return "CloudHomePagCourseBean{" +
                    "serviceAID='" + serviceAID + '\'' +
                    ", courseImage='" + courseImage + '\'' +
                    ", title='" + title + '\'' +
                    ", classGUID='" + classGUID + '\'' +
                    ", cloudUserName='" + cloudUserName + '\'' +
                    ", boughtCount='" + boughtCount + '\'' +
                    ", teacherTeachingAccessAuth='" + teacherTeachingAccessAuth + '\'' +
                    ", teacherClassAccessAuth='" + teacherClassAccessAuth + '\'' +
                    ", headTeachingAccessAuth='" + headTeachingAccessAuth + '\'' +
                    ", headClassAccessAuth='" + headClassAccessAuth + '\'' +
                    ", maximize='" + maximize + '\'' +
                    ", courseName='" + courseName + '\'' +
                    ", subjectName='" + subjectName + '\'' +
                    ", clickCount='" + clickCount + '\'' +
                    ", price='" + price + '\'' +
                    ", startTime='" + startTime + '\'' +
                    ", endTime='" + endTime + '\'' +
                    ", courseVideoAID='" + courseVideoAID + '\'' +
                    ", examImage='" + examImage + '\'' +
                    ", image='" + image + '\'' +
                    ", updateMicroTime='" + updateMicroTime + '\'' +
                    ", examCount='" + examCount + '\'' +
                    ", goodsType='" + goodsType + '\'' +
                    ", episodes='" + episodes + '\'' +
                    ", recommendAID='" + recommendAID + '\'' +
                    ", schoolGUID='" + schoolGUID + '\'' +
                    ", teacherGUID='" + teacherGUID + '\'' +
                    ", advertisingImage='" + advertisingImage + '\'' +
                    ", accessInetAddr='" + accessInetAddr + '\'' +
                    ", createTime='" + createTime + '\'' +
                    ", updateTime='" + updateTime + '\'' +
                    ", schoolName='" + schoolName + '\'' +
                    ", schoolLocation='" + schoolLocation + '\'' +
                    ", provcity='" + provcity + '\'' +
                    '}';
        }
    }
}
