/*
 * Response model for a list of videos: BaseBean holds a List of DataBean, so a response may
 * contain zero or more entries. Each entry has nine String fields: two camera identifiers, a
 * courseware location, start and end times, an interval, a storage server, an identifier and a
 * title. These nine match nine of the fourteen fields in StudentSelectVideoBean's
 * VideosNotPurchasedBean, but the two types are unrelated, so converting between them means
 * copying each field by hand.
 */
package com.torrevan.joyshowcampus.bean.myclass.finetalk;

import com.torrevan.joyshowcampus.bean.BaseBean;

import java.util.List;

public class TeacherWellChosenVideoBean extends BaseBean<List<TeacherWellChosenVideoBean.DataBean>>
{


    /**
     * There is no toString override, unlike the student-side video type, so logging an entry shows
     * only the class name and hash code.
     */
    public static  class  DataBean{

        private String classCameraGUID;
        private String coursewareUri;
        private String endTime;
        private String foreverAID;
        private String startTime;
        private String storageServerID;
        private String teachingCameraGUID;
        /**
         * The interval is a separate string from the start and end times; nothing here computes it
         * from them or checks that they agree.
         */
        private String timeInterval;
        private String title;

        public String getClassCameraGUID() {
            return classCameraGUID;
        }

        public String getCoursewareUri() {
            return coursewareUri;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getForeverAID() {
            return foreverAID;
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

        public String getTimeInterval() {
            return timeInterval;
        }

        public String getTitle() {
            return title;
        }

        public void setClassCameraGUID(String classCameraGUID) {
            this.classCameraGUID = classCameraGUID;
        }

        public void setCoursewareUri(String coursewareUri) {
            this.coursewareUri = coursewareUri;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setForeverAID(String foreverAID) {
            this.foreverAID = foreverAID;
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

        public void setTimeInterval(String timeInterval) {
            this.timeInterval = timeInterval;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
