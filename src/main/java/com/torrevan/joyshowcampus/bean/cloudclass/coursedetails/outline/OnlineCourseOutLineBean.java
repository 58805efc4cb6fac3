/*
 * Describes a list of online course outline entries, each DataBean row extending BaseVideoTimeBean
 * so the start and end time it prints come from that parent rather than from fields declared here.
 * A row adds purchase and permanence flags, a courseware URI, storage server and course video ids,
 * course, subject, class and school names, teacher and class GUIDs and a time interval. All values
 * are Strings copied in by setters and handed back by getters without conversion or checks, so any
 * reading of flags like purchased or forever is left to the code that uses them.
 */
package com.torrevan.joyshowcampus.bean.cloudclass.coursedetails.outline;

import com.torrevan.joyshowcampus.bean.BaseBean;
import com.torrevan.joyshowcampus.bean.common.BaseVideoTimeBean;

import java.util.List;

public class OnlineCourseOutLineBean extends BaseBean<List<OnlineCourseOutLineBean.DataBean>> {


    /**
     * Extends BaseVideoTimeBean, so startTime and endTime used in toString are inherited members
     * of that parent and must stay visible to this subclass for it to compile.
     */
    public static class DataBean extends BaseVideoTimeBean {

        /**
         * Kept as a String, not a boolean; a caller testing it must compare against whatever text
         * it holds, and it is null when never set.
         */
        private String purchased;
        private String coursewareUri;
        private String storageServerID;
        private String courseVideoGUID;
        private String courseName;
        private String title;

        /**
         * These two camera GUIDs are separate from those on FineTalkOutLineBean rows; the two row
         * types share no parent, so a change to one does not carry over to the other.
         */
        private String teachingCameraGUID;
        private String classCameraGUID;
        private String subjectName;
        private String teacherGUID;
        private String classGUID;
        private String className;
        private String schoolName;
        /**
         * foreverAID and forever are separate fields with independent setters, so one can be set
         * while the other stays null.
         */
        private String foreverAID;
        private String forever;
        /**
         * Stored as raw text; nothing here relates it to startTime or endTime, so any duration
         * must be worked out by the caller.
         */
        private String timeInterval;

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

        public String getForever() {
            return forever;
        }

        public String getForeverAID() {
            return foreverAID;
        }

        public String getPurchased() {
            return purchased;
        }

        public String getSchoolName() {
            return schoolName;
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

        public void setForever(String forever) {
            this.forever = forever;
        }

        public void setForeverAID(String foreverAID) {
            this.foreverAID = foreverAID;
        }

        public void setPurchased(String purchased) {
            this.purchased = purchased;
        }

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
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

        /**
         * Lists the fields in declaration order but slots the inherited startTime and endTime
         * right after title; every value is single-quoted, so an unset one shows as, for instance,
         * forever='null'.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "purchased='" + purchased + '\'' +
                    ", coursewareUri='" + coursewareUri + '\'' +
                    ", storageServerID='" + storageServerID + '\'' +
                    ", courseVideoGUID='" + courseVideoGUID + '\'' +
                    ", courseName='" + courseName + '\'' +
                    ", title='" + title + '\'' +
                    ", startTime='" + startTime + '\'' +
                    ", endTime='" + endTime + '\'' +
                    ", teachingCameraGUID='" + teachingCameraGUID + '\'' +
                    ", classCameraGUID='" + classCameraGUID + '\'' +
                    ", subjectName='" + subjectName + '\'' +
                    ", teacherGUID='" + teacherGUID + '\'' +
                    ", classGUID='" + classGUID + '\'' +
                    ", className='" + className + '\'' +
                    ", schoolName='" + schoolName + '\'' +
                    ", foreverAID='" + foreverAID + '\'' +
                    ", forever='" + forever + '\'' +
                    ", timeInterval='" + timeInterval + '\'' +
                    '}';
        }
    }
}
