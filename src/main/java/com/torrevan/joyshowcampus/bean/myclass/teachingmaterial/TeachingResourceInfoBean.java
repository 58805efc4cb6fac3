/*
 * Models a result whose payload is a list of DataBean entries, each describing one resource
 * through thirteen String fields. The bean only stores and returns what its setters receive, and
 * no field is derived from another. The same thirteen fields also appear, with the same names, in
 * TeachingDataInfoBean.DataBean.TeachingResourceBean, so a change to this field list may need the
 * matching change there.
 */
package com.torrevan.joyshowcampus.bean.myclass.teachingmaterial;

import com.torrevan.joyshowcampus.bean.BaseBean;

import java.util.List;

public class TeachingResourceInfoBean extends BaseBean<List<TeachingResourceInfoBean.DataBean>> {

    /**
     * Each element of the list payload. Every field starts as null, and the setters store values
     * without trimming, parsing or validation.
     */
    public static class DataBean {
        private String documentAID;
        private String serviceAID;
        private String resourceAID;
        private String orderIdent;
        private String title;
        private String serviceType;
        private String accessInetAddr;
        /**
         * Time values are plain text, so ordering by createTime or updateTime depends on the
         * supplied format, not on any date type.
         */
        private String createTime;
        private String updateTime;
        private String fileUri;
        /**
         * Kept as text, so "900" compares greater than "1200" as a String, and sizes should be
         * parsed before they are compared.
         */
        private String fileSize;
        private String storageServerID;
        private String extension;

        /**
         * Getters return the stored references directly, but Strings are immutable, so callers
         * cannot change this bean through them.
         */
        public String getDocumentAID() {
            return documentAID;
        }

        public String getServiceAID() {
            return serviceAID;
        }

        public String getResourceAID() {
            return resourceAID;
        }

        public String getOrderIdent() {
            return orderIdent;
        }

        public String getTitle() {
            return title;
        }

        public String getServiceType() {
            return serviceType;
        }

        public String getAccessInetAddr() {
            return accessInetAddr;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getFileUri() {
            return fileUri;
        }

        public String getFileSize() {
            return fileSize;
        }

        public String getStorageServerID() {
            return storageServerID;
        }

        public String getExtension() {
            return extension;
        }

        public void setDocumentAID(String documentAID) {
            this.documentAID = documentAID;
        }

        public void setServiceAID(String serviceAID) {
            this.serviceAID = serviceAID;
        }

        public void setResourceAID(String resourceAID) {
            this.resourceAID = resourceAID;
        }

        public void setOrderIdent(String orderIdent) {
            this.orderIdent = orderIdent;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setServiceType(String serviceType) {
            this.serviceType = serviceType;
        }

        public void setAccessInetAddr(String accessInetAddr) {
            this.accessInetAddr = accessInetAddr;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setFileUri(String fileUri) {
            this.fileUri = fileUri;
        }

        public void setFileSize(String fileSize) {
            this.fileSize = fileSize;
        }

        public void setStorageServerID(String storageServerID) {
            this.storageServerID = storageServerID;
        }

        public void setExtension(String extension) {
            this.extension = extension;
        }

        @Override
        public String toString() {
            // Prints all thirteen fields in declaration order, each wrapped in single quotes, with
            // an unset field shown as 'null'.
            return "TeachingResourceInfoBean{" +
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
                    '}';
        }
    }
}
