/*
 * Carries a teacher's full resume as the payload of a BaseBean response. It holds one ResumeBean
 * with the summary (school, grade, description) and a list of ResumeDetailsBean entries with
 * course, school and date range. All values are Strings, and none of these classes is Parcelable,
 * so they travel only as plain objects filled through the setters. Both inner types repeat
 * resumeAID and teacherGUID, and nothing here checks that the entries belong to the same teacher
 * as the summary.
 */
package com.torrevan.joyshowcampus.bean.mine.publishcenter.introduce;

import com.torrevan.joyshowcampus.bean.BaseBean;

import java.util.List;

/**
 * 功能:查看老师个人详细信息
 */
public class PersonResumePackBean extends BaseBean<PersonResumePackBean.DataBean> {

    public static class DataBean {

        /**
         * Single summary record; null until it is set.
         */
        private ResumeBean resume;
        /**
         * Per-course entries. The list may be null or empty, and no order is imposed on it here.
         */
        private List<ResumeDetailsBean> resumeDetails;

        public ResumeBean getResume() {
            return resume;
        }

        public void setResume(ResumeBean resume) {
            this.resume = resume;
        }

        public List<ResumeDetailsBean> getResumeDetails() {
            return resumeDetails;
        }

        public void setResumeDetails(List<ResumeDetailsBean> resumeDetails) {
            this.resumeDetails = resumeDetails;
        }

        /**
         * Summary part of the resume. Unlike the entries, it has gradeName and description but no
         * course name or dates.
         */
        public static class ResumeBean {

            /**
             * Identifier and owner fields. The same names appear in each ResumeDetailsBean, but no
             * link between them is enforced here.
             */
            private String resumeAID;
            private String teacherGUID;
            private String schoolName;
            private String gradeName;
            private String description;
            /**
             * Timestamps and accessInetAddr are passed through as raw Strings; no formatting or
             * parsing happens in this class.
             */
            private String createTime;
            private String updateTime;
            private String accessInetAddr;

            public String getResumeAID() {
                return resumeAID;
            }

            public void setResumeAID(String resumeAID) {
                this.resumeAID = resumeAID;
            }

            public String getTeacherGUID() {
                return teacherGUID;
            }

            public void setTeacherGUID(String teacherGUID) {
                this.teacherGUID = teacherGUID;
            }

            public String getSchoolName() {
                return schoolName;
            }

            public void setSchoolName(String schoolName) {
                this.schoolName = schoolName;
            }

            public String getGradeName() {
                return gradeName;
            }

            public void setGradeName(String gradeName) {
                this.gradeName = gradeName;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public String getAccessInetAddr() {
                return accessInetAddr;
            }

            public void setAccessInetAddr(String accessInetAddr) {
                this.accessInetAddr = accessInetAddr;
            }
        }

        /**
         * Same nine fields as PersonDetailResumeListBean.ResumesBean, but without Parcelable, so
         * an entry cannot be written to a Parcel without first converting it to that type.
         */
        public static class ResumeDetailsBean {

            private String resumeAID;
            private String teacherGUID;
            private String courseName;
            private String schoolName;
            /**
             * Dates are unparsed Strings, so comparing or sorting entries requires the caller to
             * parse them first.
             */
            private String startDate;
            private String endDate;
            private String createTime;
            private String updateTime;
            private String accessInetAddr;

            public String getResumeAID() {
                return resumeAID;
            }

            public void setResumeAID(String resumeAID) {
                this.resumeAID = resumeAID;
            }

            public String getTeacherGUID() {
                return teacherGUID;
            }

            public void setTeacherGUID(String teacherGUID) {
                this.teacherGUID = teacherGUID;
            }

            public String getCourseName() {
                return courseName;
            }

            public void setCourseName(String courseName) {
                this.courseName = courseName;
            }

            public String getSchoolName() {
                return schoolName;
            }

            public void setSchoolName(String schoolName) {
                this.schoolName = schoolName;
            }

            public String getStartDate() {
                return startDate;
            }

            public void setStartDate(String startDate) {
                this.startDate = startDate;
            }

            public String getEndDate() {
                return endDate;
            }

            public void setEndDate(String endDate) {
                this.endDate = endDate;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public String getAccessInetAddr() {
                return accessInetAddr;
            }

            public void setAccessInetAddr(String accessInetAddr) {
                this.accessInetAddr = accessInetAddr;
            }
        }
    }
}
