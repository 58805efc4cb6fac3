/*
 * Carries one course's summary for a teacher as the payload of a BaseBean response: class and
 * teacher identifiers, course name, cover image address and two counts. Every field, the counts
 * included, is a String. Callers must parse teachingResourceCount and homeworkCount before doing
 * arithmetic, and must handle a null or non-numeric value.
 */
package com.torrevan.joyshowcampus.bean.mine.publishcenter.onlinecourse;

import com.torrevan.joyshowcampus.bean.BaseBean;

public class ServiceDetailPartiallyBean extends BaseBean<ServiceDetailPartiallyBean.DataBean> {

    public static class DataBean {

        private String teacherGUID;
        /**
         * Count stored as text. For example, "3" must go through Integer.parseInt, which throws on
         * null or on text that is not a number.
         */
        private String teachingResourceCount;
        private String imageUrl;
        private String classGUID;
        private String courseName;
        private String homeworkCount;

        public String getTeacherGUID() {
            return teacherGUID;
        }

        public void setTeacherGUID(String teacherGUID) {
            this.teacherGUID = teacherGUID;
        }

        public String getTeachingResourceCount() {
            return teachingResourceCount;
        }

        public void setTeachingResourceCount(String teachingResourceCount) {
            this.teachingResourceCount = teachingResourceCount;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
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

        public String getHomeworkCount() {
            return homeworkCount;
        }

        public void setHomeworkCount(String homeworkCount) {
            this.homeworkCount = homeworkCount;
        }
    }
}
