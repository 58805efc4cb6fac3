package com.torrevan.joyshowcampus.bean.user.rolemanage;

import com.torrevan.joyshowcampus.bean.BaseBean;

/**
 * Details of one parent identity.
 */
public class ParentDetailInfoBean extends BaseBean<ParentDetailInfoBean.DataBean> {

    /**
     * The child's place and the relation to it (relation is the 1-based index of relationship_choices).
     */
    public static class DataBean extends StudentDetailInfoBean.DataBean {
        private String cloudUserName;
        private String relationName;
        private String schoolGUID;
        private String classGUID;
        private String relation;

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
