/*
 * Models a response whose data part is a list of camera records, each a plain holder of string
 * values with one getter and one setter per field. Nothing is parsed or converted here: times,
 * status, type and addresses stay as the strings the source supplied, and a missing value is
 * simply null. Each record is Serializable on its own, so a single camera entry can be passed on
 * as one object.
 */
package com.torrevan.joyshowcampus.bean.master.campusvideo;

import com.torrevan.joyshowcampus.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * The base type's parameter is a List of DataBean, so the data part is read as a list of camera
 * records rather than as one object.
 */
public class CameraBean extends BaseBean<List<CameraBean.DataBean>> {


    /**
     * Serializable, so each record and all of its string fields can go through Java object
     * serialization independently.
     */
    public static class DataBean implements Serializable {

        private String accessInetAddr;
        /**
         * accessToken and refreshToken are held as plain strings; this class neither checks nor
         * renews them, and it tracks no expiry.
         */
        private String accessToken;
        private String cameraAID;
        private String cameraGUID;
        private String cameraName;
        /**
         * Status and type are free strings with no enforced set of allowed values, so comparisons
         * must use the exact text the source sends.
         */
        private String cameraStatus;
        private String cameraType;
        private String className;
        /**
         * Create and update times stay as strings and are never parsed into dates here.
         */
        private String createTime;
        /**
         * There are three separate address strings, imageUrl, thumbnailUrl and url, and none of
         * them is checked for format.
         */
        private String imageUrl;
        private String refreshToken;
        private String roomGUID;
        private String schoolGUID;
        private String shareId;
        private String thumbnailUrl;
        private String uk;
        private String updateTime;
        private String url;

        /**
         * Each getter returns the stored reference as is, which is null if the source omitted that
         * field.
         */
        public String getAccessInetAddr() {
            return accessInetAddr;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public String getCameraAID() {
            return cameraAID;
        }

        public String getCameraGUID() {
            return cameraGUID;
        }

        public String getCameraName() {
            return cameraName;
        }

        public String getCameraStatus() {
            return cameraStatus;
        }

        public String getCameraType() {
            return cameraType;
        }

        public String getClassName() {
            return className;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getRefreshToken() {
            return refreshToken;
        }

        public String getRoomGUID() {
            return roomGUID;
        }

        public String getSchoolGUID() {
            return schoolGUID;
        }

        public String getShareId() {
            return shareId;
        }

        public String getThumbnailUrl() {
            return thumbnailUrl;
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
         * Setters overwrite the field with no checks, so null or empty strings are accepted.
         */
        public void setAccessInetAddr(String accessInetAddr) {
            this.accessInetAddr = accessInetAddr;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public void setCameraAID(String cameraAID) {
            this.cameraAID = cameraAID;
        }

        public void setCameraGUID(String cameraGUID) {
            this.cameraGUID = cameraGUID;
        }

        public void setCameraName(String cameraName) {
            this.cameraName = cameraName;
        }

        public void setCameraStatus(String cameraStatus) {
            this.cameraStatus = cameraStatus;
        }

        public void setCameraType(String cameraType) {
            this.cameraType = cameraType;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setRefreshToken(String refreshToken) {
            this.refreshToken = refreshToken;
        }

        public void setRoomGUID(String roomGUID) {
            this.roomGUID = roomGUID;
        }

        public void setSchoolGUID(String schoolGUID) {
            this.schoolGUID = schoolGUID;
        }

        public void setShareId(String shareId) {
            this.shareId = shareId;
        }

        public void setThumbnailUrl(String thumbnailUrl) {
            this.thumbnailUrl = thumbnailUrl;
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
