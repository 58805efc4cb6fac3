/*
 * Models a result whose payload is one DataBean that splits teaching resources into a purchased
 * list and a not-purchased list of lists, both made of TeachingResourceBean entries. Data moves in
 * only through setters and out through getters and toString. There are no declared constructors,
 * no computed values and no shared state. TeachingResourceBean repeats every field of
 * TeachingResourceInfoBean.DataBean and adds six more, so the same resource can be described by
 * either type.
 */
package com.torrevan.joyshowcampus.bean.myclass.teachingmaterial;

import com.torrevan.joyshowcampus.bean.BaseBean;

import java.util.List;

public class TeachingDataInfoBean extends BaseBean<TeachingDataInfoBean.DataBean> {

    /**
     * Keeps the two collections in different shapes, a flat list for the purchased side and a list
     * of inner lists for the other, so reaching a single not-purchased resource takes two index
     * steps.
     */
    public static class DataBean {
        private List<TeachingResourceBean> teachingResourcePurchased;

        /**
         * Returns the stored list itself rather than a copy, so changes made through the result
         * show up in this bean and in its toString.
         */
        public List<TeachingResourceBean> getTeachingResourcePurchased() {
            return teachingResourcePurchased;
        }

        /**
         * Returns null when the setter was never called, and any inner list may also be null or
         * empty because nothing here checks them.
         */
        public List<List<TeachingResourceBean>> getTeachingResourcesNotPurchased() {
            return teachingResourcesNotPurchased;
        }

        /**
         * Keeps the caller's list reference, so later changes to that list are visible through
         * this bean.
         */
        public void setTeachingResourcePurchased(List<TeachingResourceBean> teachingResourcePurchased) {
            this.teachingResourcePurchased = teachingResourcePurchased;
        }

        public void setTeachingResourcesNotPurchased(List<List<TeachingResourceBean>> teachingResourcesNotPurchased) {
            this.teachingResourcesNotPurchased = teachingResourcesNotPurchased;
        }

        /**
         * The outer index picks an inner list and the inner index picks a resource, so
         * get(1).get(0) is the first resource of the second inner list.
         */
        private List<List<TeachingResourceBean>> teachingResourcesNotPurchased;

        @Override
        public String toString() {
            // A null list prints as the word null, and a standard JDK list prints each
            // TeachingResourceBean through its own toString.
            return "TeachingDataInfoBean{" +
                    "teachingResourcePurchased=" + teachingResourcePurchased +
                    ", teachingResourcesNotPurchased=" + teachingResourcesNotPurchased +
                    '}';
        }

        /**
         * Describes one resource with nineteen fields: the thirteen also found in
         * TeachingResourceInfoBean.DataBean plus courseName, cloudUserName, teacherGUID, isBought,
         * isHeadTeacher and purchased.
         */
        public static class TeachingResourceBean {

            private String title;
            private String courseName;
            private String extension;
            /**
             * Kept as text, so any arithmetic or size comparison needs the caller to parse it
             * first.
             */
            private String fileSize;
            private String cloudUserName;
            private String teacherGUID;
            private String resourceAID;
            /**
             * Stored in whatever text format was supplied, and no ordering against updateTime is
             * checked.
             */
            private String createTime;
            private String updateTime;
            private String orderIdent;
            /**
             * Purchase state appears twice, as the String isBought and the int purchased, and the
             * two are set separately with nothing keeping them in step.
             */
            private String isBought;
            private String isHeadTeacher;
            /**
             * This is the only non-String field, so it reads 0 until setPurchased runs, while
             * every String field starts as null.
             */
            private int purchased;

            private String documentAID;
            private String serviceAID;
            private String accessInetAddr;
            private String fileUri;
            private String storageServerID;
            private String serviceType;

            public String getTitle() {
                return title;
            }

            public String getCourseName() {
                return courseName;
            }

            public String getExtension() {
                return extension;
            }

            public String getFileSize() {
                return fileSize;
            }

            public String getCloudUserName() {
                return cloudUserName;
            }

            public String getTeacherGUID() {
                return teacherGUID;
            }

            public String getResourceAID() {
                return resourceAID;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public String getOrderIdent() {
                return orderIdent;
            }

            public String getIsBought() {
                return isBought;
            }

            public String getIsHeadTeacher() {
                return isHeadTeacher;
            }

            public int getPurchased() {
                return purchased;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setCourseName(String courseName) {
                this.courseName = courseName;
            }

            public void setExtension(String extension) {
                this.extension = extension;
            }

            public void setFileSize(String fileSize) {
                this.fileSize = fileSize;
            }

            public void setCloudUserName(String cloudUserName) {
                this.cloudUserName = cloudUserName;
            }

            public void setTeacherGUID(String teacherGUID) {
                this.teacherGUID = teacherGUID;
            }

            public void setResourceAID(String resourceAID) {
                this.resourceAID = resourceAID;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public void setOrderIdent(String orderIdent) {
                this.orderIdent = orderIdent;
            }

            public void setIsBought(String isBought) {
                this.isBought = isBought;
            }

            public void setIsHeadTeacher(String isHeadTeacher) {
                this.isHeadTeacher = isHeadTeacher;
            }

            public void setPurchased(int purchased) {
                this.purchased = purchased;
            }

            public String getDocumentAID() {
                return documentAID;
            }

            public String getServiceAID() {
                return serviceAID;
            }

            public String getAccessInetAddr() {
                return accessInetAddr;
            }

            public String getFileUri() {
                return fileUri;
            }

            public String getStorageServerID() {
                return storageServerID;
            }

            public String getServiceType() {
                return serviceType;
            }

            public void setDocumentAID(String documentAID) {
                this.documentAID = documentAID;
            }

            public void setServiceAID(String serviceAID) {
                this.serviceAID = serviceAID;
            }

            public void setAccessInetAddr(String accessInetAddr) {
                this.accessInetAddr = accessInetAddr;
            }

            public void setFileUri(String fileUri) {
                this.fileUri = fileUri;
            }

            public void setStorageServerID(String storageServerID) {
                this.storageServerID = storageServerID;
            }

            public void setServiceType(String serviceType) {
                this.serviceType = serviceType;
            }

            @Override
            public String toString() {
                // Prints eighteen fields, leaving out purchased, under the label
                // TeachingMaterialInfo, and the first thirteen follow the same order as
                // TeachingResourceInfoBean's toString.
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

}
