/*
 * Models a course-video response whose BaseBean payload is one DataBean holding two lists,
 * recordedVideos and uploadedVideos, that share the OptimalCourseInfo record type. Each
 * OptimalCourseInfo is a flat record of String fields with matching getters and setters. Both the
 * lists and the records are stored and returned by reference, with no copying, filtering or
 * defaults. The toString methods nest: DataBean prints each list, and each list prints its
 * elements through OptimalCourseInfo.toString, which covers every field of the record.
 */
package com.torrevan.joyshowcampus.bean.mine.teacheroptimalclass;

import com.torrevan.joyshowcampus.bean.BaseBean;

import java.util.List;

/**
 * The payload is a single DataBean rather than a list; the lists sit one level down inside it.
 */
public class ExcellentCourseInfoBean extends BaseBean<ExcellentCourseInfoBean.DataBean> {

    /**
     * Container for the two video lists; either may be null or empty, and the class treats both
     * alike, with no merging or deduplication between them.
     */
    public static class DataBean {
        /**
         * Shares its element type with uploadedVideos, so one record class serves both lists and a
         * consumer tells them apart only by which getter it called.
         */
        private List<OptimalCourseInfo> recordedVideos;
        private List<OptimalCourseInfo> uploadedVideos;

        /**
         * Returns the stored list itself, not a copy, so adding or removing entries through the
         * result changes what this bean holds.
         */
        public List<OptimalCourseInfo> getRecordedVideos() {
            return recordedVideos;
        }

        public List<OptimalCourseInfo> getUploadedVideos() {
            return uploadedVideos;
        }

        /**
         * Keeps the caller's list reference, so later changes the caller makes to that list show
         * through getRecordedVideos.
         */
        public void setRecordedVideos(List<OptimalCourseInfo> recordedVideos) {
            this.recordedVideos = recordedVideos;
        }

        public void setUploadedVideos(List<OptimalCourseInfo> uploadedVideos) {
            this.uploadedVideos = uploadedVideos;
        }

        /**
         * Relies on each list's own toString; for the standard collections a two-entry list prints
         * as [OptimalCourseInfo{...}, OptimalCourseInfo{...}], and a null list prints as null.
         */
        @Override
        public String toString() {
            return "ExcellentCourseInfo{" +
                    "recordedVideos=" + recordedVideos +
                    ", uploadedVideos=" + uploadedVideos +
                    '}';
        }

        /**
         * One video record of 21 String fields; nothing is derived, and toString prints all 21 in
         * its own order rather than in declaration order.
         */
        public static class OptimalCourseInfo {
            private String classCameraGUID;
            private String classGUID;
            private String className;
            private String courseAID;
            private String courseName;
            private String courseVideoGUID;
            private String coursewareUri;
            private String endTime;
            /**
             * Stored as text; the class gives no meaning to its values, so any check on it must
             * compare strings.
             */
            private String excellent;
            //文件大小
            private String fileSize;
            /**
             * Start and end are separate text fields with no ordering check, so endTime may
             * precede startTime or be null without error.
             */
            private String startTime;
            private String storageServerID;
            private String subjectName;
            private String teacherGUID;
            private String teachingCameraGUID;
            /**
             * Held as text next to startTime and endTime but never computed from them, so it can
             * disagree with that pair.
             */
            private String timeInterval;
            private String title;
            /**
             * Stored apart from coursewareUri and storageServerID; the class builds no combined
             * location from them, so any joining happens in the caller.
             */
            private String fileUri;
            private String schoolName;
            private String foreverAID;
            private String fileAID;

            public String getClassCameraGUID() {
                return classCameraGUID;
            }

            public String getClassGUID() {
                return classGUID;
            }

            public String getClassName() {
                return className;
            }

            public String getCourseAID() {
                return courseAID;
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

            public String getEndTime() {
                return endTime;
            }

            public String getExcellent() {
                return excellent;
            }

            public String getFileSize() {
                return fileSize;
            }

            public String getStartTime() {
                return startTime;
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

            public void setCourseAID(String courseAID) {
                this.courseAID = courseAID;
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

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public void setExcellent(String excellent) {
                this.excellent = excellent;
            }

            public void setFileSize(String fileSize) {
                this.fileSize = fileSize;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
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

            public String getFileAID() {
                return fileAID;
            }

            public void setFileAID(String fileAID) {
                this.fileAID = fileAID;
            }

            public String getFileUri() {
                return fileUri;
            }

            public void setFileUri(String fileUri) {
                this.fileUri = fileUri;
            }

            public String getSchoolName() {
                return schoolName;
            }

            public void setSchoolName(String schoolName) {
                this.schoolName = schoolName;
            }

            public String getForeverAID() {
                return foreverAID;
            }

            public void setForeverAID(String foreverAID) {
                this.foreverAID = foreverAID;
            }

            /**
             * Wraps each value in single quotes and prints null fields as 'null', so a record with
             * only title "T" set shows title='T' and every other field as 'null'.
             */
            @Override
            public String toString() {
                return "OptimalCourseInfo{" +
                        "courseVideoGUID='" + courseVideoGUID + '\'' +
                        ", courseName='" + courseName + '\'' +
                        ", startTime='" + startTime + '\'' +
                        ", endTime='" + endTime + '\'' +
                        ", title='" + title + '\'' +
                        ", teachingCameraGUID='" + teachingCameraGUID + '\'' +
                        ", classCameraGUID='" + classCameraGUID + '\'' +
                        ", subjectName='" + subjectName + '\'' +
                        ", teacherGUID='" + teacherGUID + '\'' +
                        ", classGUID='" + classGUID + '\'' +
                        ", className='" + className + '\'' +
                        ", schoolName='" + schoolName + '\'' +
                        ", courseAID='" + courseAID + '\'' +
                        ", excellent='" + excellent + '\'' +
                        ", timeInterval='" + timeInterval + '\'' +
                        ", coursewareUri='" + coursewareUri + '\'' +
                        ", storageServerID='" + storageServerID + '\'' +
                        ", foreverAID='" + foreverAID + '\'' +
                        ", fileSize='" + fileSize + '\'' +
                        ", fileUri='" + fileUri + '\'' +
                        ", fileAID='" + fileAID + '\'' +
                        '}';
            }
        }
    }
}
