/*
 * Describes a result whose BaseBean type argument is a list of DataBean entries, each naming one
 * stored file by its identifier, URI, storage server ID and title.
 */
package com.torrevan.joyshowcampus.bean.myclass.homework;

import com.torrevan.joyshowcampus.bean.BaseBean;

import java.util.List;

public class ExplainGetBean extends BaseBean<List<ExplainGetBean.DataBean>> {

    /**
     * The four fields are plain strings that stay null until set; nothing here combines fileUri
     * with storageServerID, so resolving a file is left to callers.
     */
    public static class DataBean {
        private String fileAID;
        private String fileUri;
        private String storageServerID;
        private String title;

        public String getFileAID() {
            return fileAID;
        }

        public String getFileUri() {
            return fileUri;
        }

        public String getStorageServerID() {
            return storageServerID;
        }

        public String getTitle() {
            return title;
        }

        public void setFileAID(String fileAID) {
            this.fileAID = fileAID;
        }

        public void setFileUri(String fileUri) {
            this.fileUri = fileUri;
        }

        public void setStorageServerID(String storageServerID) {
            this.storageServerID = storageServerID;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
