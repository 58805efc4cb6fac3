/*
 * Holds one teacher identity's details, parsed by BeanCallback with Gson. The payload is a JSON
 * array with one DataBean for each class the teacher has.
 */
package com.torrevan.joyshowcampus.bean.user.rolemanage;

import com.torrevan.joyshowcampus.bean.BaseBean;

import java.util.List;

/**
 * Details of one teacher identity: one entry a class taught.
 */
public class TeacherDetailInfoBean extends BaseBean<List<TeacherDetailInfoBean.DataBean>> {

    /**
     * One class of the teacher.
     */
    public static class DataBean {
        /**
         * Each entry repeats the teacher's user name next to that class's province, city, school,
         * grade and class name. That makes a single entry enough to label one class.
         */
        private String cloudUserName;
        private String province;
        private String city;
        private String schoolName;
        private String grade;
        private String className;

        public String getCloudUserName() {
            return cloudUserName;
        }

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
    }
}
