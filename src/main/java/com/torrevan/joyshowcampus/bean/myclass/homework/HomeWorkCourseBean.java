package com.torrevan.joyshowcampus.bean.myclass.homework;

import com.torrevan.joyshowcampus.bean.BaseBean;

import java.util.List;

/**
 * Reply of the courses a class has homework for: course and subject names.
 */
public class HomeWorkCourseBean extends BaseBean<List<HomeWorkCourseBean.DataBean>> {

    public static class DataBean {
        private String courseName;

        public String getCourseName() {
            return courseName;
        }

        private String subjectName;

        public String getSubjectName() {
            return subjectName;
        }

    }
}
