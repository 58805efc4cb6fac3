/*
 * Holds five string values describing a file upload: a URL, a root directory, a storage server
 * GUID, a type and a success callback. The outer class fixes DataBean as BaseBean's type argument.
 * DataBean has only plain getters and setters with no checks, so any field never set reads back as
 * null.
 */
package com.torrevan.joyshowcampus.bean.mine.filemanager.upload;

import com.torrevan.joyshowcampus.bean.BaseBean;

public class GetFileUploadUriBean extends BaseBean<GetFileUploadUriBean.DataBean> {

    /**
     * Every setter stores its argument exactly as given, with no trimming or format check, so
     * callers must validate a URL or GUID before relying on it.
     */
    public static class DataBean {

        private String uploadUrl;
        private String rootDir;
        private String storageServerGUID;
        private String type;
        private String uploadSuccessCallback;

        public String getRootDir() {
            return rootDir;
        }

        public String getStorageServerGUID() {
            return storageServerGUID;
        }

        public String getType() {
            return type;
        }

        public String getUploadSuccessCallback() {
            return uploadSuccessCallback;
        }

        public String getUploadUrl() {
            return uploadUrl;
        }

        public void setRootDir(String rootDir) {
            this.rootDir = rootDir;
        }

        public void setStorageServerGUID(String storageServerGUID) {
            this.storageServerGUID = storageServerGUID;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUploadSuccessCallback(String uploadSuccessCallback) {
            this.uploadSuccessCallback = uploadSuccessCallback;
        }

        public void setUploadUrl(String uploadUrl) {
            this.uploadUrl = uploadUrl;
        }
    }
}
