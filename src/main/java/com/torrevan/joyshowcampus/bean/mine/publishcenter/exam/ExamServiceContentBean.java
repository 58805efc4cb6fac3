/*
 * Models a payload whose DataBean carries a list of service-content entries for an exam. Each
 * entry holds identifiers, a title, a file extension, a file location and a storage server id.
 * Entries implement Parcelable, so they can travel in an Android Intent or Bundle. writeToParcel
 * writes seven strings, and the Parcel constructor, reached through CREATOR, reads them back in
 * the same order.
 */
package com.torrevan.joyshowcampus.bean.mine.publishcenter.exam;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrevan.joyshowcampus.bean.BaseBean;

import java.util.List;

public class ExamServiceContentBean extends BaseBean<ExamServiceContentBean.DataBean> {

    public static class DataBean {

        /**
         * Left null until setServiceContent is called, so a caller must handle a missing list as
         * well as an empty one.
         */
        private List<ServiceContentBean> serviceContent;

        public List<ServiceContentBean> getServiceContent() {
            return serviceContent;
        }

        public void setServiceContent(List<ServiceContentBean> serviceContent) {
            this.serviceContent = serviceContent;
        }

        /**
         * An entry that Android can flatten into a Parcel and rebuild later. Its field set and its
         * parcel order must stay in step.
         */
        public static class ServiceContentBean implements Parcelable {

            private String examAID;
            private String resourceAID;//课件AID
            private String orderIdent;
            private String title;//课程名称
            private String extension;

            /**
             * This field and storageServerID are public while the others are private, so code can
             * change them directly without the setters. writeToParcel still includes them, so
             * direct changes are carried across.
             */
            public String fileUri;

            public String storageServerID;

            /**
             * Creates an entry with every field null. It is the way to build an entry by hand; the
             * protected Parcel constructor is used only when unparcelling.
             */
            public ServiceContentBean() {
            }

            public String getExamAID() {
                return examAID;
            }

            public String getExtension() {
                return extension;
            }

            public String getFileUri() {
                return fileUri;
            }

            public String getOrderIdent() {
                return orderIdent;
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

            public void setExamAID(String examAID) {
                this.examAID = examAID;
            }

            public void setExtension(String extension) {
                this.extension = extension;
            }

            public void setFileUri(String fileUri) {
                this.fileUri = fileUri;
            }

            public void setOrderIdent(String orderIdent) {
                this.orderIdent = orderIdent;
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

            @Override
            public int describeContents() {
                // Returns 0 because the entry writes only strings and holds no file descriptors or
                // other special objects.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The write order here is the parcel's layout. Adding a field means appending a
                // writeString here and a matching readString in the same position in the Parcel
                // constructor; otherwise every later value lands in the wrong field.
                dest.writeString(this.examAID);
                dest.writeString(this.resourceAID);
                dest.writeString(this.orderIdent);
                dest.writeString(this.title);
                dest.writeString(this.extension);
                dest.writeString(this.fileUri);
                dest.writeString(this.storageServerID);
            }

            protected ServiceContentBean(Parcel in) {
                // Reads fields in exactly the order writeToParcel wrote them. A field that was
                // null when written comes back as null.
                this.examAID = in.readString();
                this.resourceAID = in.readString();
                this.orderIdent = in.readString();
                this.title = in.readString();
                this.extension = in.readString();
                this.fileUri = in.readString();
                this.storageServerID = in.readString();
            }

            /**
             * Android finds this static field by name when it unparcels an entry, so it must stay
             * public, static and named CREATOR. newArray lets a typed array be allocated for
             * parcelled lists.
             */
            public static final Parcelable.Creator<ServiceContentBean> CREATOR = new Parcelable.Creator<ServiceContentBean>() {
                @Override
                public ServiceContentBean createFromParcel(Parcel source) {
                    return new ServiceContentBean(source);
                }

                @Override
                public ServiceContentBean[] newArray(int size) {
                    return new ServiceContentBean[size];
                }
            };
        }
    }
}
