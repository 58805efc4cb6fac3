/*
 * Models a payload whose DataBean lists service-content entries for a recorded course. Each entry
 * carries fourteen text fields: identifiers, a title, file and courseware locations, storage
 * server ids, an extension, a start time, and school, class and course names. Every field is
 * public and also has a getter and setter, so both routes reach the same storage. Entries
 * implement Parcelable: writeToParcel writes the fourteen strings in field-declaration order, and
 * the Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package com.torrevan.joyshowcampus.bean.mine.publishcenter.finetalk;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrevan.joyshowcampus.bean.BaseBean;

import java.util.List;

public class RecordServiceContentBean extends BaseBean<RecordServiceContentBean.DataBean> {

    public static class DataBean {

        /**
         * Null until setServiceContent runs; the setter keeps the caller's list reference rather
         * than a copy.
         */
        private List<serviceContentBean> serviceContent;

        public List<serviceContentBean> getServiceContent() {
            return serviceContent;
        }

        public void setServiceContent(List<serviceContentBean> serviceContent) {
            this.serviceContent = serviceContent;
        }

        /**
         * Fields are public and the accessors do nothing extra, so reading a field directly and
         * calling its getter always give the same value.
         */
        public static class serviceContentBean implements Parcelable {
            public String contentAID;//录播课程服务内容表row_id
            public String goodsId;//录播课程服务商品表row_id
            public String contentSource;//录播课程来源类别
            public String orderIdent;//录播课程编号
            public String title;//录播课程名称
            /**
             * Neither this nor coursewareUri is checked or built here; each holds whatever text
             * was set, or null.
             */
            public String fileUri;
            public String coursewareUri;
            public String storageServerID;
            public String storeServerGUID;
            public String extension; //文件后缀
            public String startTime; //开课时间
            public String schoolName; //学校名字
            public String className;
            public String courseName;

            public String getClassName() {
                return className;
            }

            public String getContentAID() {
                return contentAID;
            }

            public String getContentSource() {
                return contentSource;
            }

            public String getCourseName() {
                return courseName;
            }

            public String getCoursewareUri() {
                return coursewareUri;
            }

            public String getExtension() {
                return extension;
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

            public String getSchoolName() {
                return schoolName;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getStorageServerID() {
                return storageServerID;
            }

            public String getStoreServerGUID() {
                return storeServerGUID;
            }

            public String getTitle() {
                return title;
            }

            public void setClassName(String className) {
                this.className = className;
            }

            public void setContentAID(String contentAID) {
                this.contentAID = contentAID;
            }

            public void setContentSource(String contentSource) {
                this.contentSource = contentSource;
            }

            public void setCourseName(String courseName) {
                this.courseName = courseName;
            }

            public void setCoursewareUri(String coursewareUri) {
                this.coursewareUri = coursewareUri;
            }

            public void setExtension(String extension) {
                this.extension = extension;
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

            public void setSchoolName(String schoolName) {
                this.schoolName = schoolName;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public void setStorageServerID(String storageServerID) {
                this.storageServerID = storageServerID;
            }

            public void setStoreServerGUID(String storeServerGUID) {
                this.storeServerGUID = storeServerGUID;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            /**
             * Leaves all fourteen fields null. It is the constructor for entries built by hand,
             * apart from unparcelling.
             */
            public serviceContentBean() {
            }

            @Override
            public int describeContents() {
                // Returns 0 because only strings are written and no file descriptors are involved.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The parcel layout follows field-declaration order, not the alphabetical order of
                // the getters and setters above. For example, the fifth string written is title,
                // so the constructor must also read its fifth string into title.
                dest.writeString(this.contentAID);
                dest.writeString(this.goodsId);
                dest.writeString(this.contentSource);
                dest.writeString(this.orderIdent);
                dest.writeString(this.title);
                dest.writeString(this.fileUri);
                dest.writeString(this.coursewareUri);
                dest.writeString(this.storageServerID);
                dest.writeString(this.storeServerGUID);
                dest.writeString(this.extension);
                dest.writeString(this.startTime);
                dest.writeString(this.schoolName);
                dest.writeString(this.className);
                dest.writeString(this.courseName);
            }

            /**
             * Reads the fourteen strings back in the exact write order. Any mismatch, such as a
             * skipped read, shifts every later value into the wrong field without an error.
             */
            protected serviceContentBean(Parcel in) {
                this.contentAID = in.readString();
                this.goodsId = in.readString();
                this.contentSource = in.readString();
                this.orderIdent = in.readString();
                this.title = in.readString();
                this.fileUri = in.readString();
                this.coursewareUri = in.readString();
                this.storageServerID = in.readString();
                this.storeServerGUID = in.readString();
                this.extension = in.readString();
                this.startTime = in.readString();
                this.schoolName = in.readString();
                this.className = in.readString();
                this.courseName = in.readString();
            }

            /**
             * Android locates this field by name during unparcelling, so it must keep the name
             * CREATOR and stay public and static. newArray creates typed arrays for parcelled
             * lists.
             */
            public static final Parcelable.Creator<serviceContentBean> CREATOR = new Parcelable.Creator<serviceContentBean>() {
                @Override
                public serviceContentBean createFromParcel(Parcel source) {
                    return new serviceContentBean(source);
                }

                @Override
                public serviceContentBean[] newArray(int size) {
                    return new serviceContentBean[size];
                }
            };
        }
    }
}
