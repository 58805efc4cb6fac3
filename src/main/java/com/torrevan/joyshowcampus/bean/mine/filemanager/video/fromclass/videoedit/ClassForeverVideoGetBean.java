/*
 * Holds the result shape for one video record: ClassForeverVideoGetBean binds BaseBean to
 * DataBean, DataBean wraps a single ForeverVideoInfoBean, and that bean carries the record's
 * fields as plain text. Reads go from the outer bean to DataBean.getForeverVideoInfo and then to
 * the individual getters, and each step can yield null when nothing was set. No method here
 * checks, converts or links values. Every field, including times, sizes and indexes, is a String
 * the caller must parse itself.
 */
package com.torrevan.joyshowcampus.bean.mine.filemanager.video.fromclass.videoedit;

import com.torrevan.joyshowcampus.bean.BaseBean;

public class ClassForeverVideoGetBean extends BaseBean<ClassForeverVideoGetBean.DataBean> {

    /**
     * Static nested, so it can be created without an enclosing ClassForeverVideoGetBean instance.
     */
    public static class DataBean {

        /**
         * A single object, not a list. It stays null until setForeverVideoInfo is called, so
         * callers chaining into its getters must check for null first.
         */
        private ForeverVideoInfoBean foreverVideoInfo;

        public ForeverVideoInfoBean getForeverVideoInfo() {
            return foreverVideoInfo;
        }

        public void setForeverVideoInfo(ForeverVideoInfoBean foreverVideoInfo) {
            // Replaces the stored reference. Passing null clears it, and later chained reads then
            // hit null.
            this.foreverVideoInfo = foreverVideoInfo;
        }

        /**
         * Each field is a mutable String with one getter and one setter, which store and return
         * the reference unchanged with no trimming or validation.
         */
        public static class ForeverVideoInfoBean {
            /**
             * The time fields (endTime, startTime, updateTime, timeInterval) stay as text. Nothing
             * here fixes their format or checks that startTime comes before endTime.
             */
            private String endTime;
            /**
             * The four ...AccessAuth fields are independent strings. No code here combines them or
             * limits them to a fixed set of values.
             */
            private String schoolClassAccessAuth;
            private String schoolTeachingAccessAuth;
            private String cameraType;
            /**
             * Held as a String, so any size arithmetic needs parsing first, and this class fixes
             * no unit.
             */
            private String spaceSize;
            private String subjectName;
            private String courseVideoGUID;
            private String foreverAID;
            /**
             * Compared as text, "10" sorts before "9", so numeric ordering of gradeIndex needs a
             * parse to int first.
             */
            private String gradeIndex;
            private String teacherClassAccessAuth;
            /**
             * The GUID and ID fields (schoolGUID, teacherGUID, classGUID, courseVideoGUID, the
             * camera GUIDs, storageServerID, foreverAID) are opaque strings, and matching records
             * means plain String comparison.
             */
            private String schoolGUID;
            private String teachingCameraGUID;
            private String storageServerID;
            private String classCameraGUID;
            private String title;
            private String startTime;
            private String teacherGUID;
            private String updateTime;
            private String classGUID;
            private String courseName;
            private String timeInterval;
            /**
             * Stored verbatim. Nothing here checks that it is a well-formed URI.
             */
            private String coursewareUri;
            private String teacherTeachingAccessAuth;

            /**
             * Returns null when no end time was set. No constructor assigns fields, so every field
             * starts at null.
             */
            public String getEndTime() {
                return endTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public String getSchoolClassAccessAuth() {
                return schoolClassAccessAuth;
            }

            public void setSchoolClassAccessAuth(String schoolClassAccessAuth) {
                this.schoolClassAccessAuth = schoolClassAccessAuth;
            }

            public String getSchoolTeachingAccessAuth() {
                return schoolTeachingAccessAuth;
            }

            public void setSchoolTeachingAccessAuth(String schoolTeachingAccessAuth) {
                this.schoolTeachingAccessAuth = schoolTeachingAccessAuth;
            }

            public String getCameraType() {
                return cameraType;
            }

            public void setCameraType(String cameraType) {
                this.cameraType = cameraType;
            }

            public String getSpaceSize() {
                return spaceSize;
            }

            public void setSpaceSize(String spaceSize) {
                this.spaceSize = spaceSize;
            }

            public String getSubjectName() {
                return subjectName;
            }

            public void setSubjectName(String subjectName) {
                this.subjectName = subjectName;
            }

            public String getCourseVideoGUID() {
                return courseVideoGUID;
            }

            public void setCourseVideoGUID(String courseVideoGUID) {
                this.courseVideoGUID = courseVideoGUID;
            }

            public String getForeverAID() {
                return foreverAID;
            }

            public void setForeverAID(String foreverAID) {
                this.foreverAID = foreverAID;
            }

            public String getGradeIndex() {
                return gradeIndex;
            }

            public void setGradeIndex(String gradeIndex) {
                this.gradeIndex = gradeIndex;
            }

            public String getTeacherClassAccessAuth() {
                return teacherClassAccessAuth;
            }

            public void setTeacherClassAccessAuth(String teacherClassAccessAuth) {
                this.teacherClassAccessAuth = teacherClassAccessAuth;
            }

            public String getSchoolGUID() {
                return schoolGUID;
            }

            public void setSchoolGUID(String schoolGUID) {
                this.schoolGUID = schoolGUID;
            }

            public String getTeachingCameraGUID() {
                return teachingCameraGUID;
            }

            public void setTeachingCameraGUID(String teachingCameraGUID) {
                this.teachingCameraGUID = teachingCameraGUID;
            }

            public String getStorageServerID() {
                return storageServerID;
            }

            public void setStorageServerID(String storageServerID) {
                this.storageServerID = storageServerID;
            }

            public String getClassCameraGUID() {
                return classCameraGUID;
            }

            public void setClassCameraGUID(String classCameraGUID) {
                this.classCameraGUID = classCameraGUID;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getStartTime() {
                return startTime;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public String getTeacherGUID() {
                return teacherGUID;
            }

            public void setTeacherGUID(String teacherGUID) {
                this.teacherGUID = teacherGUID;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public String getClassGUID() {
                return classGUID;
            }

            public void setClassGUID(String classGUID) {
                this.classGUID = classGUID;
            }

            public String getCourseName() {
                return courseName;
            }

            public void setCourseName(String courseName) {
                this.courseName = courseName;
            }

            public String getTimeInterval() {
                return timeInterval;
            }

            public void setTimeInterval(String timeInterval) {
                this.timeInterval = timeInterval;
            }

            public String getCoursewareUri() {
                return coursewareUri;
            }

            public void setCoursewareUri(String coursewareUri) {
                this.coursewareUri = coursewareUri;
            }

            public String getTeacherTeachingAccessAuth() {
                return teacherTeachingAccessAuth;
            }

            public void setTeacherTeachingAccessAuth(String teacherTeachingAccessAuth) {
                this.teacherTeachingAccessAuth = teacherTeachingAccessAuth;
            }
        }
    }
}
