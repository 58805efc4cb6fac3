/*
 * Models a result whose payload is a list of DataBean entries, each holding four String fields
 * that are set and read without checks.
 */
package com.torrevan.joyshowcampus.bean.myclass.timetable;

import com.torrevan.joyshowcampus.bean.BaseBean;

import java.util.List;

/**
 * description：班级老师列表
 */

public class ClassTeacherListBean extends BaseBean<List<ClassTeacherListBean.DataBean>>
{
    /**
     * With no toString defined, printing an entry gives Object's class-name-and-hash text, and all
     * four fields start as null.
     */
    public static class DataBean {

        /**
         * 进课堂帐号
         */
        private String cloudUserName;
        /**
         * 课程名称
         */
        private String courseName;
        /**
         * 科目名称
         */
        private String subjectName;

        private String teacherGUID;


        public String getCloudUserName() {
            return cloudUserName;
        }

        public String getCourseName() {
            return courseName;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public String getTeacherGUID() {
            return teacherGUID;
        }

        public void setCloudUserName(String cloudUserName) {
            this.cloudUserName = cloudUserName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }

        public void setTeacherGUID(String teacherGUID) {
            this.teacherGUID = teacherGUID;
        }



    }
}
