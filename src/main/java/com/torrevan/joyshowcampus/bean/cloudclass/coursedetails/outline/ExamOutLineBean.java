/*
 * Holds a list of exam outline entries as the type argument of the shared BaseBean, each a
 * DataBean with a title and three string references: a file URI, a resource id and a storage
 * server id. Values go in through the setters and come back unchanged through the getters, with no
 * checks, so null values pass straight through.
 */
package com.torrevan.joyshowcampus.bean.cloudclass.coursedetails.outline;

import com.torrevan.joyshowcampus.bean.BaseBean;

import java.util.List;

public class ExamOutLineBean extends BaseBean<List<ExamOutLineBean.DataBean>>{


    public static class DataBean {

        private String fileUri;
        private String title;
        private String resourceAID;
        private String storageServerID;

        public String getFileUri() {
            return fileUri;
        }

        public String getResourceAID() {
            return resourceAID;
        }

        public String getStorageServerID() {
            return storageServerID;
        }

        public String getTitle() {
            return title;
        }

        public void setFileUri(String fileUri) {
            this.fileUri = fileUri;
        }

        public void setResourceAID(String resourceAID) {
            this.resourceAID = resourceAID;
        }

        public void setStorageServerID(String storageServerID) {
            this.storageServerID = storageServerID;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Quotes each of the four fields in declaration order; a field that was never set prints
         * as 'null' inside the quotes, for example title='null'.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "fileUri='" + fileUri + '\'' +
                    ", title='" + title + '\'' +
                    ", resourceAID='" + resourceAID + '\'' +
                    ", storageServerID='" + storageServerID + '\'' +
                    '}';
        }
    }
}
