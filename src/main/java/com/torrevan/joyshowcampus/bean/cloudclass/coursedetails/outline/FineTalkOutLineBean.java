/*
 * Carries a list of fine-talk outline entries as DataBean rows typed into BaseBean. Each row
 * groups two camera GUIDs, a title, a start and end time, file and courseware URIs, a storage
 * server id, a content source and goods and order identifiers. Every field is a String stored and
 * returned as given by plain setters and getters, so values that read as times, such as startTime
 * and endTime, are never parsed or compared here.
 */
package com.torrevan.joyshowcampus.bean.cloudclass.coursedetails.outline;

import com.torrevan.joyshowcampus.bean.BaseBean;

import java.util.List;

public class FineTalkOutLineBean extends BaseBean<List<FineTalkOutLineBean.DataBean>> {


    /**
     * Static nested, so rows can be built without an enclosing FineTalkOutLineBean; unlike the
     * other outline rows it overrides no toString, so printing one yields only the default
     * class-name-and-hash text.
     */
    public static class DataBean {
        // 视频
            private String classCameraGUID;
            /**
             * Sits with classCameraGUID under the video note; nothing here requires either camera
             * id to be set or links the two values.
             */
            private String teachingCameraGUID;


        private String contentSource;
        private String coursewareUri;
        private String endTime;
        private String fileUri;
        private String goodsId;
        private String orderIdent;
        private String startTime;
        private String storageServerID;
        private String title;

        public String getClassCameraGUID() {
            return classCameraGUID;
        }

        public String getContentSource() {
            return contentSource;
        }

        public String getCoursewareUri() {
            return coursewareUri;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getFileUri() {
            return fileUri;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public String getOrderIdent() {
            return orderIdent;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getStorageServerID() {
            return storageServerID;
        }

        public String getTeachingCameraGUID() {
            return teachingCameraGUID;
        }

        public String getTitle() {
            return title;
        }

        public void setClassCameraGUID(String classCameraGUID) {
            this.classCameraGUID = classCameraGUID;
        }


        public void setContentSource(String contentSource) {
            this.contentSource = contentSource;
        }

        public void setCoursewareUri(String coursewareUri) {
            this.coursewareUri = coursewareUri;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setFileUri(String fileUri) {
            this.fileUri = fileUri;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public void setOrderIdent(String orderIdent) {
            this.orderIdent = orderIdent;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setStorageServerID(String storageServerID) {
            this.storageServerID = storageServerID;
        }

        public void setTeachingCameraGUID(String teachingCameraGUID) {
            this.teachingCameraGUID = teachingCameraGUID;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
