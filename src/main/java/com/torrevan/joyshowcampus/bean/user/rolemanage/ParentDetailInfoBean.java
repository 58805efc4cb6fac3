package com.torrevan.joyshowcampus.bean.user.rolemanage;

import com.torrevan.joyshowcampus.bean.BaseBean;

/**
 * Details of one parent identity.
 */
public class ParentDetailInfoBean extends BaseBean<ParentDetailInfoBean.DataBean> {

    /**
     * The child's place and the relation to it (relation is the 1-based index of relationship_choices).
     */
    public static class DataBean {
        private String province;
        private String city;
        private String schoolName;
        private String grade;
        private String className;
        private String studentName;
        private String cloudUserName;
        private String relationName;
        private String schoolGUID;
        private String classGUID;
        private String relation;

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

        public String getCloudUserName() {
            return cloudUserName;
        }

        public String getRelationName() {
            return relationName;
        }

        public String getSchoolGUID() {
            return schoolGUID;
        }

        public String getClassGUID() {
            return classGUID;
        }

        public String getRelation() {
            return relation;
        }
    }
}
