/*
 * Response model for a list of course-name and subject-name pairs: BaseBean holds a List of
 * DataBean. Each DataBean has two String fields, plain accessors, and a toString that prints both.
 */
package com.torrevan.joyshowcampus.bean.myclass.finetalk;

import com.torrevan.joyshowcampus.bean.BaseBean;

import java.util.List;

public class SelectionCourseNameBean extends BaseBean<List<SelectionCourseNameBean.DataBean>>
{
    public static class DataBean
    {
        private String courseName;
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
            // With courseName set to "Math" and subjectName left null, this returns
            // DataBean{courseName='Math', subjectName='null'}.
            return "DataBean{" +
                    "courseName='" + courseName + '\'' +
                    ", subjectName='" + subjectName + '\'' +
                    '}';
        }
    }
}
