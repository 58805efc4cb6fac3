/*
 * Bundles a user's document list with storage quota data as BaseBean's payload. DataBean holds a
 * list of DocumentsBean file records plus one SpaceUsageBean and one StoragePurchaseInfoBean; all
 * of these are plain string holders, except for one boolean per document that tracks selection.
 * The two quota classes repeat the fields of GetStorageSpaceUsageBean's nested classes but are
 * separate types, so code converting between them must copy field by field.
 */
package com.torrevan.joyshowcampus.bean.mine.filemanager.material;

import com.torrevan.joyshowcampus.bean.BaseBean;

import java.util.List;

/**
 * <p>Description: 所有教材实体类<p>
 */
public class DocListAndSpaceUsageBean extends BaseBean<DocListAndSpaceUsageBean.DataBean> {

    /**
     * All three members are null until set, and the documents list is kept by reference rather
     * than copied.
     */
    public static class DataBean {

        private List<DocumentsBean> documents;
        private SpaceUsageBean spaceUsage;
        private StoragePurchaseInfoBean storagePurchaseInfo;

        public List<DocumentsBean> getDocuments() {
            return documents;
        }

        public SpaceUsageBean getSpaceUsage() {
            return spaceUsage;
        }

        public StoragePurchaseInfoBean getStoragePurchaseInfo() {
            return storagePurchaseInfo;
        }

        public void setDocuments(List<DocumentsBean> documents) {
            this.documents = documents;
        }

        public void setSpaceUsage(SpaceUsageBean spaceUsage) {
            this.spaceUsage = spaceUsage;
        }

        public void setStoragePurchaseInfo(StoragePurchaseInfoBean storagePurchaseInfo) {
            this.storagePurchaseInfo = storagePurchaseInfo;
        }

        /**
         * One file entry; extension, size and ids are text, so sorting by size or filtering by
         * type needs parsing or string comparison by the caller.
         */
        public static class DocumentsBean {
            private String extension;
            private String fileAID;
            /**
             * Text, so a value such as "2048" must be parsed before it can be compared with or
             * added to usedSpace, which is text as well.
             */
            private String fileSize;
            private String fileUri;
            private String storageServerID;
            private String title;
            //是不是选中
            private boolean isChecked = false;

            /**
             * Reads the per-instance selection flag, which starts false on every new
             * DocumentsBean; selecting one entry leaves the others unchanged.
             */
            public boolean getChecked() {
                return isChecked;
            }

            public String getExtension() {
                return extension;
            }

            public String getFileAID() {
                return fileAID;
            }

            public String getFileSize() {
                return fileSize;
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

            /**
             * The only way to change the flag; to toggle it, pass the negation of getChecked(),
             * since nothing here flips it automatically.
             */
            public void setChecked(boolean isChecked) {
                this.isChecked = isChecked;
            }

            public void setExtension(String extension) {
                this.extension = extension;
            }

            public void setFileAID(String fileAID) {
                this.fileAID = fileAID;
            }

            public void setFileSize(String fileSize) {
                this.fileSize = fileSize;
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

        /**
         * Matches GetStorageSpaceUsageBean.DataBean.SpaceUsageBean field for field, but it is a
         * different class and not interchangeable with it.
         */
        public static class SpaceUsageBean {
            private String remainSpace;
            private String totalSpace;
            private String usedSpace;

            public String getRemainSpace() {
                return remainSpace;
            }

            public String getTotalSpace() {
                return totalSpace;
            }

            public String getUsedSpace() {
                return usedSpace;
            }

            public void setRemainSpace(String remainSpace) {
                this.remainSpace = remainSpace;
            }

            public void setTotalSpace(String totalSpace) {
                this.totalSpace = totalSpace;
            }

            public void setUsedSpace(String usedSpace) {
                this.usedSpace = usedSpace;
            }
        }

        /**
         * Duplicates the purchase-info shape from GetStorageSpaceUsageBean as well, so a field
         * change in one class does not carry over to the other.
         */
        public static class StoragePurchaseInfoBean {
            private String boughtEndDay;
            private String boughtStartDay;
            private String serviceAID;
            private String space;

            public String getBoughtEndDay() {
                return boughtEndDay;
            }

            public String getBoughtStartDay() {
                return boughtStartDay;
            }

            public String getServiceAID() {
                return serviceAID;
            }

            public String getSpace() {
                return space;
            }

            public void setBoughtEndDay(String boughtEndDay) {
                this.boughtEndDay = boughtEndDay;
            }

            public void setBoughtStartDay(String boughtStartDay) {
                this.boughtStartDay = boughtStartDay;
            }

            public void setServiceAID(String serviceAID) {
                this.serviceAID = serviceAID;
            }

            public void setSpace(String space) {
                this.space = space;
            }
        }
    }
}
