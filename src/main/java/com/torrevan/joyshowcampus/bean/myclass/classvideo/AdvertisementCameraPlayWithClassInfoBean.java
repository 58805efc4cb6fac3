/*
 * Describes a response whose payload is a list of records, each a flat set of text fields with
 * paired getters and setters and no logic between them. The outer class only fixes BaseBean's type
 * argument to List<DataBean>, so whatever BaseBean does with its payload applies here. Every field
 * is a String with no initializer, so a value that is never supplied reads back as null rather
 * than as empty text. Many field names match CourseVideoInfoBean.DataBean, but the two types share
 * no code: this one declares its own startTime and endTime and has extra fields such as url,
 * status and clickSum.
 */
package com.torrevan.joyshowcampus.bean.myclass.classvideo;

import com.torrevan.joyshowcampus.bean.BaseBean;

import java.util.List;

/**
 * DataBean is named in the type argument so that the payload comes back typed as List<DataBean>;
 * this outer class adds no members of its own.
 */
public class AdvertisementCameraPlayWithClassInfoBean extends BaseBean<List<AdvertisementCameraPlayWithClassInfoBean.DataBean>> {

    /**
     * The class is static nested, so an instance needs no enclosing
     * AdvertisementCameraPlayWithClassInfoBean, and the implicit no-argument constructor is the
     * only one.
     */
    public static class DataBean {

        /**
         * None of these fields is initialized, unlike most of CourseVideoInfoBean.DataBean, so a
         * caller must handle null for any field left unset; for example, getUrl() on a fresh
         * instance returns null.
         */
        private String accessInetAddr;
        private String adLocation;
        private String advertisementAID;
        private String boxCameraGUID;
        private String classCameraGUID;
        private String classGUID;
        /**
         * This is kept as text like every other field, so the caller must parse it before any
         * arithmetic or comparison.
         */
        private String clickSum;
        private String cloudUserName;
        private String courseName;
        private String createTime;
        private String endTime;
        /**
         * Both flag fields are Strings, not booleans, so testing them against a fixed literal is
         * left to the caller, and null means the field was never set.
         */
        private String isAllowLivePIP;
        private String isAllowRecordPIP;
        private String resourceUri;
        private String schoolGUID;
        private String shareId;
        /**
         * This is declared directly here, whereas CourseVideoInfoBean.DataBean inherits its start
         * and end times from BaseVideoTimeBean.
         */
        private String startTime;
        private String status;
        private String storageServerID;
        private String teacherGUID;
        private String teachingCameraGUID;
        private String teachingScreenRecordCameraGUID;
        private String type;
        private String uk;
        private String updateTime;
        private String url;

        /**
         * Each getter returns the stored reference unchanged and substitutes no default.
         */
        public String getAccessInetAddr() {
            return accessInetAddr;
        }

        public String getAdLocation() {
            return adLocation;
        }

        public String getAdvertisementAID() {
            return advertisementAID;
        }

        public String getBoxCameraGUID() {
            return boxCameraGUID;
        }

        public String getClassCameraGUID() {
            return classCameraGUID;
        }

        public String getClassGUID() {
            return classGUID;
        }

        public String getClickSum() {
            return clickSum;
        }

        public String getCloudUserName() {
            return cloudUserName;
        }

        public String getCourseName() {
            return courseName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getIsAllowLivePIP() {
            return isAllowLivePIP;
        }

        public String getIsAllowRecordPIP() {
            return isAllowRecordPIP;
        }

        public String getResourceUri() {
            return resourceUri;
        }

        public String getSchoolGUID() {
            return schoolGUID;
        }

        public String getShareId() {
            return shareId;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getStatus() {
            return status;
        }

        public String getStorageServerID() {
            return storageServerID;
        }

        public String getTeacherGUID() {
            return teacherGUID;
        }

        public String getTeachingCameraGUID() {
            return teachingCameraGUID;
        }

        public String getTeachingScreenRecordCameraGUID() {
            return teachingScreenRecordCameraGUID;
        }

        public String getType() {
            return type;
        }

        public String getUk() {
            return uk;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getUrl() {
            return url;
        }

        /**
         * Each setter stores its argument as given, null included, with no validation or trimming;
         * the setters are independent, so call order does not matter.
         */
        public void setAccessInetAddr(String accessInetAddr) {
            this.accessInetAddr = accessInetAddr;
        }

        public void setAdLocation(String adLocation) {
            this.adLocation = adLocation;
        }

        public void setAdvertisementAID(String advertisementAID) {
            this.advertisementAID = advertisementAID;
        }

        public void setBoxCameraGUID(String boxCameraGUID) {
            this.boxCameraGUID = boxCameraGUID;
        }

        public void setClassCameraGUID(String classCameraGUID) {
            this.classCameraGUID = classCameraGUID;
        }

        public void setClassGUID(String classGUID) {
            this.classGUID = classGUID;
        }

        public void setClickSum(String clickSum) {
            this.clickSum = clickSum;
        }

        public void setCloudUserName(String cloudUserName) {
            this.cloudUserName = cloudUserName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setIsAllowLivePIP(String isAllowLivePIP) {
            this.isAllowLivePIP = isAllowLivePIP;
        }

        public void setIsAllowRecordPIP(String isAllowRecordPIP) {
            this.isAllowRecordPIP = isAllowRecordPIP;
        }

        public void setResourceUri(String resourceUri) {
            this.resourceUri = resourceUri;
        }

        public void setSchoolGUID(String schoolGUID) {
            this.schoolGUID = schoolGUID;
        }

        public void setShareId(String shareId) {
            this.shareId = shareId;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setStorageServerID(String storageServerID) {
            this.storageServerID = storageServerID;
        }

        public void setTeacherGUID(String teacherGUID) {
            this.teacherGUID = teacherGUID;
        }

        public void setTeachingCameraGUID(String teachingCameraGUID) {
            this.teachingCameraGUID = teachingCameraGUID;
        }

        public void setTeachingScreenRecordCameraGUID(String teachingScreenRecordCameraGUID) {
            this.teachingScreenRecordCameraGUID = teachingScreenRecordCameraGUID;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUk(String uk) {
            this.uk = uk;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
