/*
 * Reply type for a course's teaching materials. The inherited data slot holds a List of DataBean,
 * one per document. Each DataBean carries identifiers, file details, ownership flags and
 * timestamps as Strings, plus one int, purchased. Getters and setters pass values through
 * unchanged, and toString builds a log line.
 */
package com.torrevan.joyshowcampus.bean.cloudclass.coursedetails;

import com.torrevan.joyshowcampus.bean.BaseBean;

import java.util.List;

/**
 * getData yields the stored list, or null if it was never set, so callers must handle both null
 * and an empty list before showing materials.
 */
public class CloudClassTeachingMaterialBean extends BaseBean<List<CloudClassTeachingMaterialBean.DataBean>> {

    /**
     * isBought is a String while purchased is an int; the two are set separately and nothing here
     * keeps them consistent, so code reading one cannot assume the other agrees.
     */
    public static class DataBean {
        private String documentAID;
        private String serviceAID;
        private String resourceAID;
        /**
         * orderIdent is kept as received text; no ordering of the list is derived from it here.
         */
        private String orderIdent;
        private String title;
        /**
         * serviceType and serviceAID are strings kept as received; nothing in this class maps them
         * to fixed values.
         */
        private String serviceType;
        private String accessInetAddr;
        private String createTime;
        private String updateTime;
        /**
         * fileUri, fileSize, storageServerID and extension are all Strings; fileSize in particular
         * needs parsing before any size arithmetic, and parsing fails on null.
         */
        private String fileUri;
        private String fileSize;
        private String storageServerID;
        private String extension;
        private String courseName;
        private String teacherGUID;
        private String cloudUserName;
        private String isBought;

        /**
         * As a primitive, purchased defaults to 0 when never set, so 0 means either an explicit
         * zero or no value at all.
         */
        private int purchased;
        /**
         * Text rather than a boolean, so checks against it are string comparisons, and calling
         * equals on it throws NullPointerException when it is null.
         */
        private String isHeadTeacher;

        public String getAccessInetAddr() {
            return accessInetAddr;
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

        public String getDocumentAID() {
            return documentAID;
        }

        public String getExtension() {
            return extension;
        }

        public String getFileSize() {
            return fileSize;
        }

        public String getFileUri() {
            return fileUri;
        }

        public String getIsBought() {
            return isBought;
        }

        public String getIsHeadTeacher() {
            return isHeadTeacher;
        }

        public String getOrderIdent() {
            return orderIdent;
        }

        /**
         * Returns the primitive, so the result is never null.
         */
        public int getPurchased() {
            return purchased;
        }

        public String getResourceAID() {
            return resourceAID;
        }

        public String getServiceAID() {
            return serviceAID;
        }

        public String getServiceType() {
            return serviceType;
        }

        public String getStorageServerID() {
            return storageServerID;
        }

        public String getTeacherGUID() {
            return teacherGUID;
        }

        public String getTitle() {
            return title;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setAccessInetAddr(String accessInetAddr) {
            this.accessInetAddr = accessInetAddr;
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

        public void setDocumentAID(String documentAID) {
            this.documentAID = documentAID;
        }

        public void setExtension(String extension) {
            this.extension = extension;
        }

        public void setFileSize(String fileSize) {
            this.fileSize = fileSize;
        }

        public void setFileUri(String fileUri) {
            this.fileUri = fileUri;
        }

        public void setIsBought(String isBought) {
            this.isBought = isBought;
        }

        public void setIsHeadTeacher(String isHeadTeacher) {
            this.isHeadTeacher = isHeadTeacher;
        }

        public void setOrderIdent(String orderIdent) {
            this.orderIdent = orderIdent;
        }

        /**
         * No range check is made: any int, negatives included, is stored as given.
         */
        public void setPurchased(int purchased) {
            this.purchased = purchased;
        }

        public void setResourceAID(String resourceAID) {
            this.resourceAID = resourceAID;
        }

        public void setServiceAID(String serviceAID) {
            this.serviceAID = serviceAID;
        }

        public void setServiceType(String serviceType) {
            this.serviceType = serviceType;
        }

        public void setStorageServerID(String storageServerID) {
            this.storageServerID = storageServerID;
        }

        public void setTeacherGUID(String teacherGUID) {
            this.teacherGUID = teacherGUID;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        /**
         * The label reads TeachingMaterialInfo rather than the class name, and purchased is not
         * printed, so log lines show isBought but not the int flag.
         */
        @Override
        public String toString() {
            return "TeachingMaterialInfo{" +
                    "documentAID='" + documentAID + '\'' +
                    ", serviceAID='" + serviceAID + '\'' +
                    ", resourceAID='" + resourceAID + '\'' +
                    ", orderIdent='" + orderIdent + '\'' +
                    ", title='" + title + '\'' +
                    ", serviceType='" + serviceType + '\'' +
                    ", accessInetAddr='" + accessInetAddr + '\'' +
                    ", createTime='" + createTime + '\'' +
                    ", updateTime='" + updateTime + '\'' +
                    ", fileUri='" + fileUri + '\'' +
                    ", fileSize='" + fileSize + '\'' +
                    ", storageServerID='" + storageServerID + '\'' +
                    ", extension='" + extension + '\'' +
                    ", courseName='" + courseName + '\'' +
                    ", teacherGUID='" + teacherGUID + '\'' +
                    ", cloudUserName='" + cloudUserName + '\'' +
                    ", isBought='" + isBought + '\'' +
                    ", isHeadTeacher='" + isHeadTeacher + '\'' +
                    '}';
        }
    }

}
