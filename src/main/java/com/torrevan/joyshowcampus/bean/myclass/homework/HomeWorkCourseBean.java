package com.torrevan.joyshowcampus.bean.myclass.homework;

import com.torrevan.joyshowcampus.bean.BaseBean;

import java.util.List;

/**
 * Reply of the homework course list: one entry per course with its subject.
 */
public class HomeWorkCourseBean extends BaseBean<List<HomeWorkCourseBean.DataBean>> {
    public static class DataBean {
        private String courseName;
        private String subjectName;

        public String getCourseName() {
            return courseName;
        }

        public String getSubjectName() {
            return subjectName;
        }
    }
}
