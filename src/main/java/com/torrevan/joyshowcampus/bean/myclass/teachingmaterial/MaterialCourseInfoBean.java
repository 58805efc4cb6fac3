/*
 * Holds a result whose payload, given to BaseBean as its type argument, is a list of DataBean
 * entries, each pairing a course name with a subject name. Values go in only through the setters
 * and come out through the getters or toString, and nothing is derived or checked.
 */
package com.torrevan.joyshowcampus.bean.myclass.teachingmaterial;

import com.torrevan.joyshowcampus.bean.BaseBean;

import java.util.List;

/**
 * description：教材中心框页面获取科目列表bean
 */

public class MaterialCourseInfoBean extends BaseBean<List<MaterialCourseInfoBean.DataBean>>
{
    public static class DataBean
    {
        /**
         * 课程名称
         */
        private String courseName;
        /**
         * 科目名称
         */
        private String subjectName;

        public String getCourseName()
        {
            return courseName;
        }

        public String getSubjectName()
        {
            return subjectName;
        }

        public void setCourseName(String courseName)
        {
            this.courseName = courseName;
        }

        public void setSubjectName(String subjectName)
        {
            this.subjectName = subjectName;
        }

        @Override
        public String toString()
        {
            // The text is labelled with the outer class name, and a field that was never set
            // prints as 'null'.
            return "MaterialCourseInfoBean{" +
                    "courseName='" + courseName + '\'' +
                    ", subjectName='" + subjectName + '\'' +
                    '}';
        }
    }
}
