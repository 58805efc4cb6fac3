/*
 * Holds one student identity's details, parsed by BeanCallback with Gson. The payload places the
 * student by province, city, school, grade and class, with the student's name.
 * ParentDetailInfoBean.DataBean extends this DataBean to add parent-side fields.
 */
package com.torrevan.joyshowcampus.bean.user.rolemanage;

import com.torrevan.joyshowcampus.bean.BaseBean;

/**
 * Details of one student identity.
 */
public class StudentDetailInfoBean extends BaseBean<StudentDetailInfoBean.DataBean> {

    /**
     * Where the student is placed.
     */
    public static class DataBean {
        /**
         * These fields are private, so ParentDetailInfoBean.DataBean reads them only through the
         * getters. Gson still fills them in a parent reply, because it walks superclass fields
         * too, and renaming one changes both replies.
         */
        private String province;
        private String city;
        private String schoolName;
        private String grade;
        private String className;
        private String studentName;

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public String getGrade() {
            return grade;
        }

        public String getClassName() {
            return className;
        }

        public String getStudentName() {
            return studentName;
        }
    }
}
