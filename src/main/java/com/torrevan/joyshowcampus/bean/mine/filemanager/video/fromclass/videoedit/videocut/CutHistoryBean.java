/*
 * Describes a list of clip records: CutHistoryBean binds BaseBean to List<DataBean>, and each
 * DataBean is one entry of plain String fields with getters, setters and a toString for logging.
 * Nothing converts or checks values, so times and IDs stay as text for callers to parse.
 */
package com.torrevan.joyshowcampus.bean.mine.filemanager.video.fromclass.videoedit.videocut;

import com.torrevan.joyshowcampus.bean.BaseBean;

import java.util.List;

public class CutHistoryBean extends BaseBean<List<CutHistoryBean.DataBean>> {


    /**
     * Static nested, so entries can be built without an outer instance. Fields start null until
     * set.
     */
    public static class DataBean {
        private String classGUID;
        /**
         * An opaque string identifier for the entry. Nothing here enforces uniqueness across the
         * list.
         */
        private String clippingAID;
        private String courseName;
        private String courseVideoGUID;
        /**
         * The four time fields stay as text, so sorting entries by createTime compares characters,
         * not instants, unless callers parse them first.
         */
        private String createTime;
        private String endTime;
        private String startTime;
        private String subjectName;
        private String teacherGUID;
        private String updateTime;

        public String getClassGUID() {
            return classGUID;
        }

        public String getClippingAID() {
            return clippingAID;
        }

        public String getCourseName() {
            return courseName;
        }

        public String getCourseVideoGUID() {
            return courseVideoGUID;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public String getTeacherGUID() {
            return teacherGUID;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setClassGUID(String classGUID) {
            this.classGUID = classGUID;
        }

        public void setClippingAID(String clippingAID) {
            this.clippingAID = clippingAID;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public void setCourseVideoGUID(String courseVideoGUID) {
            this.courseVideoGUID = courseVideoGUID;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }

        public void setTeacherGUID(String teacherGUID) {
            this.teacherGUID = teacherGUID;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        /**
         * Prints fields in its own order, starting with clippingAID rather than in declaration
         * order. The output is labelled CutHistory rather than DataBean.
         */
        @Override
        public String toString() {
            // Null fields print inside quotes as 'null'. For example, setting only clippingAID to
            // "7" gives CutHistory{clippingAID='7', classGUID='null', ...}, which looks the same
            // as a field that holds the text "null".
            return "CutHistory{" +
                    "clippingAID='" + clippingAID + '\'' +
                    ", classGUID='" + classGUID + '\'' +
                    ", teacherGUID='" + teacherGUID + '\'' +
                    ", courseName='" + courseName + '\'' +
                    ", subjectName='" + subjectName + '\'' +
                    ", courseVideoGUID='" + courseVideoGUID + '\'' +
                    ", startTime='" + startTime + '\'' +
                    ", endTime='" + endTime + '\'' +
                    ", createTime='" + createTime + '\'' +
                    ", updateTime='" + updateTime + '\'' +
                    '}';
        }
    }
}
