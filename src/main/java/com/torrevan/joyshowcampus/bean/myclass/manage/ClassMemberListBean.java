/*
 * Wraps a list of class members one level deeper than ClassMemberDetailBean: the BaseBean type
 * argument is DataBean, which holds a list of ListBean entries. Each entry carries only a subset
 * of the detail fields, namely identity, head image, relation, student name and VIP, all as
 * strings.
 */
package com.torrevan.joyshowcampus.bean.myclass.manage;

import com.torrevan.joyshowcampus.bean.BaseBean;

import java.util.List;

/**
 * Description:班级成员信息
 */
public class ClassMemberListBean extends BaseBean<ClassMemberListBean.DataBean> {

    public static class DataBean {
        /**
         * Null until set; getList returns this reference itself, so a caller must null-check it,
         * and any change to the returned list alters this bean.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One member row; its fields stay null when absent, and VIP keeps its upper-case spelling
         * in both accessors, so a rename must change the field and both accessors together.
         */
        public static class ListBean {
            private String VIP;
            private String classGUID;
            private String cloudUserGUID;
            private String cloudUserName;
            private String headImage;
            private String relation;
            private String studentName;

            public String getClassGUID() {
                return classGUID;
            }

            public String getCloudUserGUID() {
                return cloudUserGUID;
            }

            public String getCloudUserName() {
                return cloudUserName;
            }

            public String getHeadImage() {
                return headImage;
            }

            public String getRelation() {
                return relation;
            }

            public String getStudentName() {
                return studentName;
            }

            public String getVIP() {
                return VIP;
            }

            public void setClassGUID(String classGUID) {
                this.classGUID = classGUID;
            }

            public void setCloudUserGUID(String cloudUserGUID) {
                this.cloudUserGUID = cloudUserGUID;
            }

            public void setCloudUserName(String cloudUserName) {
                this.cloudUserName = cloudUserName;
            }

            public void setHeadImage(String headImage) {
                this.headImage = headImage;
            }

            public void setRelation(String relation) {
                this.relation = relation;
            }

            public void setStudentName(String studentName) {
                this.studentName = studentName;
            }

            public void setVIP(String VIP) {
                this.VIP = VIP;
            }
        }
    }
}
