/*
 * Models a payload that joins storage usage figures, a storage purchase record and two lists of
 * video entries; the outer class binds DataBean as BaseBean's type argument. SpaceUsageBean and
 * StoragePurchaseBean implement Parcelable, writing and reading their string fields in one fixed
 * order so they can pass between Android components. The two video entry types implement
 * Serializable instead. Each video type also keeps a per-item ischecked flag, and
 * UploadedVideosBean adds a public videoIndex starting at -1; callers can change both directly on
 * the objects held in the lists.
 */
package com.torrevan.joyshowcampus.bean.mine.filemanager.video;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrevan.joyshowcampus.bean.BaseBean;
import com.torrevan.joyshowcampus.bean.common.BaseVideoTimeBean;

import java.io.Serializable;
import java.util.List;

/**
 * Binding the nested DataBean as BaseBean's type parameter means whatever BaseBean exposes for its
 * payload is typed as this DataBean.
 */
public class VideoListAndSpaceUsageBean extends BaseBean<VideoListAndSpaceUsageBean.DataBean> {
    public static class DataBean {

        /**
         * Any of these four references stays null until its setter runs, so callers should check
         * before dereferencing the usage, the purchase info or either list.
         */
        private SpaceUsageBean spaceUsage;
        private StoragePurchaseBean storagePurchaseInfo;
        private List<RecordedVideosBean> recordedVideos;
        private List<UploadedVideosBean> uploadedVideos;

        /**
         * Returns the stored list reference itself, not a copy, so adding, removing or toggling
         * items through it changes this bean's state directly.
         */
        public List<RecordedVideosBean> getRecordedVideos() {
            return recordedVideos;
        }

        public SpaceUsageBean getSpaceUsage() {
            return spaceUsage;
        }

        public StoragePurchaseBean getStoragePurchaseInfo() {
            return storagePurchaseInfo;
        }

        public List<UploadedVideosBean> getUploadedVideos() {
            return uploadedVideos;
        }

        public void setRecordedVideos(List<RecordedVideosBean> recordedVideos) {
            this.recordedVideos = recordedVideos;
        }

        public void setSpaceUsage(SpaceUsageBean spaceUsage) {
            this.spaceUsage = spaceUsage;
        }

        public void setStoragePurchaseInfo(StoragePurchaseBean storagePurchaseInfo) {
            this.storagePurchaseInfo = storagePurchaseInfo;
        }

        /**
         * Keeps the caller's list reference; later changes the caller makes to that list show up
         * here too.
         */
        public void setUploadedVideos(List<UploadedVideosBean> uploadedVideos) {
            this.uploadedVideos = uploadedVideos;
        }

        /**
         * Builds its text from the members' own toString methods; each list prints through
         * List.toString, which calls toString on every element, and a null member prints as
         * "null".
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "spaceUsage=" + spaceUsage +
                    ", storagePurchaseInfo=" + storagePurchaseInfo +
                    ", recordedVideos=" + recordedVideos +
                    ", uploadedVideos=" + uploadedVideos +
                    '}';
        }

        /**
         * All three figures are kept as strings, and nothing here parses or checks them, so any
         * arithmetic (such as total minus used) must be done by callers after parsing.
         */
        public static class SpaceUsageBean implements Parcelable{

            private String totalSpace;
            private String usedSpace;
            private String remainSpace;

            /**
             * Needed because declaring the Parcel constructor removes Java's implicit default
             * constructor; without this one, new SpaceUsageBean() would not compile.
             */
            public SpaceUsageBean(){}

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

            @Override
            public String toString() {
                return "SpaceUsageBean{" +
                        "totalSpace='" + totalSpace + '\'' +
                        ", usedSpace='" + usedSpace + '\'' +
                        ", remainSpace='" + remainSpace + '\'' +
                        '}';
            }

            /**
             * Returns 0 because only strings are written, with no file descriptors that would need
             * a content flag.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Write order is totalSpace, usedSpace, remainSpace and must match the read order in
             * the Parcel constructor; swapping two writes would swap those values on read. The
             * flags argument is not used.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.totalSpace);
                dest.writeString(this.usedSpace);
                dest.writeString(this.remainSpace);
            }

            /**
             * Reads in exactly the write order; a null written by writeString comes back as null
             * from readString, so unset fields survive the round trip.
             */
            protected SpaceUsageBean(Parcel in) {
                this.totalSpace = in.readString();
                this.usedSpace = in.readString();
                this.remainSpace = in.readString();
            }

            /**
             * Android's Parcelable contract looks up a public static final field named CREATOR to
             * rebuild instances; newArray only allocates an array whose slots are all null.
             */
            public static final Creator<SpaceUsageBean> CREATOR = new Creator<SpaceUsageBean>() {
                @Override
                public SpaceUsageBean createFromParcel(Parcel source) {
                    return new SpaceUsageBean(source);
                }

                @Override
                public SpaceUsageBean[] newArray(int size) {
                    return new SpaceUsageBean[size];
                }
            };
        }

        /**
         * Holds the service id, the space amount and the start and end days as strings; nothing
         * here parses the days or checks that the start comes before the end.
         */
        public static class StoragePurchaseBean implements Parcelable{

            private String serviceAID;
            private String space;
            private String boughtStartDay;
            private String boughtEndDay;

            /**
             * Public no-argument constructor kept alongside the protected Parcel constructor, for
             * the same reason as in SpaceUsageBean.
             */
            public StoragePurchaseBean(){}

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

            @Override
            public String toString() {
                return "StoragePurchaseBean{" +
                        "serviceAID='" + serviceAID + '\'' +
                        ", space='" + space + '\'' +
                        ", boughtStartDay='" + boughtStartDay + '\'' +
                        ", boughtEndDay='" + boughtEndDay + '\'' +
                        '}';
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Field order is serviceAID, space, boughtStartDay, boughtEndDay; the Parcel
             * constructor below reads in this same sequence, and the two must be changed together.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.serviceAID);
                dest.writeString(this.space);
                dest.writeString(this.boughtStartDay);
                dest.writeString(this.boughtEndDay);
            }

            protected StoragePurchaseBean(Parcel in) {
                this.serviceAID = in.readString();
                this.space = in.readString();
                this.boughtStartDay = in.readString();
                this.boughtEndDay = in.readString();
            }

            /**
             * Same CREATOR contract as SpaceUsageBean: createFromParcel hands the Parcel to the
             * protected constructor, which consumes the four strings in write order.
             */
            public static final Creator<StoragePurchaseBean> CREATOR = new Creator<StoragePurchaseBean>() {
                @Override
                public StoragePurchaseBean createFromParcel(Parcel source) {
                    return new StoragePurchaseBean(source);
                }

                @Override
                public StoragePurchaseBean[] newArray(int size) {
                    return new StoragePurchaseBean[size];
                }
            };
        }

        /**
         * Inherits startTime and endTime from BaseVideoTimeBean, which toString reads directly.
         * Serializable covers this class's own fields, all strings plus one boolean. It declares
         * no serialVersionUID, so the runtime derives one from the class shape, and adding or
         * removing fields makes older serialized instances unreadable.
         */
        public static class RecordedVideosBean extends BaseVideoTimeBean implements Serializable{

            private String courseVideoGUID;
            private String courseName;
            private String title;
            private String teachingCameraGUID;
            private String classCameraGUID;
            private String subjectName;
            private String forever;
            private String timeInterval;
            private String schoolName;
            private String className;
            private String shareId;
            private String uk;
            private String playUrl;
            private String deviceGUID;
            private String teacherGUID;
            private String classGUID;
            private String foreverAID;
            private String coursewareUri;
            private String storageServerID;
            /**
             * Starts false and changes only through setIschecked; it appears in toString but has
             * no effect on any other member here.
             */
            private boolean ischecked;

            public String getClassCameraGUID() {
                return classCameraGUID;
            }

            public String getClassGUID() {
                return classGUID;
            }

            public String getClassName() {
                return className;
            }

            public String getCourseName() {
                return courseName;
            }

            public String getCourseVideoGUID() {
                return courseVideoGUID;
            }

            public String getCoursewareUri() {
                return coursewareUri;
            }

            public String getDeviceGUID() {
                return deviceGUID;
            }

            public String getForever() {
                return forever;
            }

            public String getForeverAID() {
                return foreverAID;
            }


            public String getPlayUrl() {
                return playUrl;
            }

            public String getSchoolName() {
                return schoolName;
            }

            public String getShareId() {
                return shareId;
            }

            public String getStorageServerID() {
                return storageServerID;
            }

            public String getSubjectName() {
                return subjectName;
            }

            public String getTeacherGUID() {
                return teacherGUID;
            }

            public String getTeachingCameraGUID() {
                return teachingCameraGUID;
            }

            public String getTimeInterval() {
                return timeInterval;
            }

            public String getTitle() {
                return title;
            }

            public String getUk() {
                return uk;
            }

            /**
             * The accessor shares the field's name instead of a get or is prefix, so code that
             * finds properties by prefix will not see this flag.
             */
            public boolean ischecked() {
                return ischecked;
            }

            public void setClassCameraGUID(String classCameraGUID) {
                this.classCameraGUID = classCameraGUID;
            }

            public void setClassGUID(String classGUID) {
                this.classGUID = classGUID;
            }

            public void setClassName(String className) {
                this.className = className;
            }

            public void setCourseName(String courseName) {
                this.courseName = courseName;
            }

            public void setCourseVideoGUID(String courseVideoGUID) {
                this.courseVideoGUID = courseVideoGUID;
            }

            public void setCoursewareUri(String coursewareUri) {
                this.coursewareUri = coursewareUri;
            }

            public void setDeviceGUID(String deviceGUID) {
                this.deviceGUID = deviceGUID;
            }

            public void setForever(String forever) {
                this.forever = forever;
            }

            public void setForeverAID(String foreverAID) {
                this.foreverAID = foreverAID;
            }

            public void setIschecked(boolean ischecked) {
                this.ischecked = ischecked;
            }

            public void setPlayUrl(String playUrl) {
                this.playUrl = playUrl;
            }

            public void setSchoolName(String schoolName) {
                this.schoolName = schoolName;
            }

            public void setShareId(String shareId) {
                this.shareId = shareId;
            }

            public void setStorageServerID(String storageServerID) {
                this.storageServerID = storageServerID;
            }

            public void setSubjectName(String subjectName) {
                this.subjectName = subjectName;
            }

            public void setTeacherGUID(String teacherGUID) {
                this.teacherGUID = teacherGUID;
            }

            public void setTeachingCameraGUID(String teachingCameraGUID) {
                this.teachingCameraGUID = teachingCameraGUID;
            }

            public void setTimeInterval(String timeInterval) {
                this.timeInterval = timeInterval;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setUk(String uk) {
                this.uk = uk;
            }

            /**
             * Includes the inherited startTime and endTime, so renaming or hiding those fields in
             * BaseVideoTimeBean breaks this method's compilation.
             */
            @Override
            public String toString() {
                return "RecordedVideosBean{" +
                        "courseVideoGUID='" + courseVideoGUID + '\'' +
                        ", courseName='" + courseName + '\'' +
                        ", startTime='" + startTime + '\'' +
                        ", endTime='" + endTime + '\'' +
                        ", title='" + title + '\'' +
                        ", teachingCameraGUID='" + teachingCameraGUID + '\'' +
                        ", classCameraGUID='" + classCameraGUID + '\'' +
                        ", subjectName='" + subjectName + '\'' +
                        ", forever='" + forever + '\'' +
                        ", timeInterval='" + timeInterval + '\'' +
                        ", schoolName='" + schoolName + '\'' +
                        ", className='" + className + '\'' +
                        ", shareId='" + shareId + '\'' +
                        ", uk='" + uk + '\'' +
                        ", playUrl='" + playUrl + '\'' +
                        ", deviceGUID='" + deviceGUID + '\'' +
                        ", teacherGUID='" + teacherGUID + '\'' +
                        ", classGUID='" + classGUID + '\'' +
                        ", foreverAID='" + foreverAID + '\'' +
                        ", coursewareUri='" + coursewareUri + '\'' +
                        ", storageServerID='" + storageServerID + '\'' +
                        ", ischecked=" + ischecked +
                        '}';
            }
        }

        /**
         * Unlike RecordedVideosBean it does not extend BaseVideoTimeBean, so uploaded entries
         * carry no start or end time.
         */
        public static class UploadedVideosBean implements Serializable{

            private String fileAID; // 唯一标识一个文件
            private String title;
            private String fileSize;
            private String fileUri;
            private String storageServerID;
            private boolean ischecked; // 是否选中
            /**
             * Public with no accessor and initialised to -1, a value no list position can take, so
             * a caller can tell an unassigned index from position 0. It is not serialized
             * specially and is left out of toString.
             */
            public int videoIndex = -1;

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

            public boolean ischecked() {
                return ischecked;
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

            public void setIschecked(boolean ischecked) {
                this.ischecked = ischecked;
            }

            public void setStorageServerID(String storageServerID) {
                this.storageServerID = storageServerID;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            /**
             * Omits ischecked and videoIndex, so logged output shows neither the selection state
             * nor the index a caller assigned.
             */
            @Override
            public String toString() {
                return "UploadedVideosBean{" +
                        "fileAID='" + fileAID + '\'' +
                        ", title='" + title + '\'' +
                        ", fileSize='" + fileSize + '\'' +
                        ", fileUri='" + fileUri + '\'' +
                        ", storageServerID='" + storageServerID + '\'' +
                        '}';
            }
        }
    }
}
