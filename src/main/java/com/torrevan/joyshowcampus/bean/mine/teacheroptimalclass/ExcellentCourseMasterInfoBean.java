/*
 * Models a list payload: BaseBean is typed with List<DataBean>, so one response carries zero or
 * more course records. Each record is a flat set of fourteen Strings behind plain getters and
 * setters. No field is parsed or cross-checked, so times, types and expiry stay raw text, and
 * toString gathers all fourteen into one line.
 */
package com.torrevan.joyshowcampus.bean.mine.teacheroptimalclass;

import com.torrevan.joyshowcampus.bean.BaseBean;

import java.util.List;

public class ExcellentCourseMasterInfoBean extends BaseBean<List<ExcellentCourseMasterInfoBean.DataBean>> {

    /**
     * One course record; excellentCourseType and excellentCourseTypeStr are stored independently,
     * so nothing here keeps the two in step.
     */
    public static class DataBean {
        private String className;
        /**
         * cloudUserName and cloudUserPhoneNumber are held as plain text and both appear in
         * toString, so logging a record writes them out.
         */
        private String cloudUserName;
        private String cloudUserPhoneNumber;
        private String courseName;
        private String createTime;
        /**
         * endTime, startTime and expireAfter are independent strings; no ordering between them is
         * checked, and the expiry is never computed from endTime.
         */
        private String endTime;
        /**
         * A type value kept as text, so comparing it needs string equality, and a null type passes
         * through the setters and toString without error.
         */
        private String excellentCourseType;
        private String excellentCourseTypeStr;
        private String startTime;
        private String expireAfter;
        /**
         * Stored apart from storageServerID, and no combined location is built here.
         */
        private String fileUri;
        private String schoolName;
        private String storageServerID;
        private String title;

        public String getClassName() {
            return className;
        }

        public String getCloudUserName() {
            return cloudUserName;
        }

        public String getCloudUserPhoneNumber() {
            return cloudUserPhoneNumber;
        }

        public String getCourseName() {
            return courseName;
        }

        /**
         * Creation time is raw text like every other time field here, so sorting records by it as
         * Strings matches time order only when every value uses the same fixed-width format.
         */
        public String getCreateTime() {
            return createTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getExcellentCourseType() {
            return excellentCourseType;
        }

        public String getExcellentCourseTypeStr() {
            return excellentCourseTypeStr;
        }

        public String getExpireAfter() {
            return expireAfter;
        }

        public String getFileUri() {
            return fileUri;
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

        public String getTitle() {
            return title;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public void setCloudUserName(String cloudUserName) {
            this.cloudUserName = cloudUserName;
        }

        public void setCloudUserPhoneNumber(String cloudUserPhoneNumber) {
            this.cloudUserPhoneNumber = cloudUserPhoneNumber;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setExcellentCourseType(String excellentCourseType) {
            this.excellentCourseType = excellentCourseType;
        }

        public void setExcellentCourseTypeStr(String excellentCourseTypeStr) {
            this.excellentCourseTypeStr = excellentCourseTypeStr;
        }

        public void setExpireAfter(String expireAfter) {
            this.expireAfter = expireAfter;
        }

        public void setFileUri(String fileUri) {
            this.fileUri = fileUri;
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

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Prints all fourteen fields, starting with courseName and storageServerID rather than in
         * declaration order; a null field appears as 'null' inside its quotes, for example
         * courseName='null'.
         */
        @Override
        public String toString() {
            return "ExcellentCourseMasterInfo{" +
                    "courseName='" + courseName + '\'' +
                    ", storageServerID='" + storageServerID + '\'' +
                    ", fileUri='" + fileUri + '\'' +
                    ", excellentCourseType='" + excellentCourseType + '\'' +
                    ", title='" + title + '\'' +
                    ", createTime='" + createTime + '\'' +
                    ", cloudUserPhoneNumber='" + cloudUserPhoneNumber + '\'' +
                    ", cloudUserName='" + cloudUserName + '\'' +
                    ", schoolName='" + schoolName + '\'' +
                    ", className='" + className + '\'' +
                    ", excellentCourseTypeStr='" + excellentCourseTypeStr + '\'' +
                    ", startTime='" + startTime + '\'' +
                    ", endTime='" + endTime + '\'' +
                    ", expireAfter='" + expireAfter + '\'' +
                    '}';
        }
    }
}
