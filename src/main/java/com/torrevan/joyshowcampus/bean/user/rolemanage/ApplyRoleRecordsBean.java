/*
 * Holds the user's role applications, which BeanCallback parses with Gson into
 * DataBean.appliedRoles. Each AppliedRolesBean is Serializable, so a single application can be put
 * in an Intent and read back on the progress screen. It carries the role code, the review state,
 * the school placement (province, city, school, grade, class), the creation time and the review
 * note.
 */
package com.torrevan.joyshowcampus.bean.user.rolemanage;

import com.torrevan.joyshowcampus.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's role applications.
 */
public class ApplyRoleRecordsBean extends BaseBean<ApplyRoleRecordsBean.DataBean> {

    /**
     * The payload is an object holding the list under "appliedRoles"; a user with no applications
     * gets an empty or null list, depending on the reply.
     */
    public static class DataBean {
        private List<AppliedRolesBean> appliedRoles;

        public List<AppliedRolesBean> getAppliedRoles() {
            return appliedRoles;
        }

        /**
         * One application; handed to the progress screen as an intent extra. userIdent is the
         * role code applied for, applyStatus its review state.
         */
        public static class AppliedRolesBean implements Serializable {
            /**
             * Both the role code and the review state are kept as text codes, so callers compare
             * them as strings, not numbers.
             */
            private String userIdent;
            private String applyStatus;
            private String province;
            private String city;
            private String schoolName;
            private String grade;
            private String className;
            /**
             * Creation time as the server formats it; it is not parsed here.
             */
            private String createTime;
            /**
             * The reviewer's note. Gson leaves it null when the reply has no such key.
             */
            private String checkDesc;

            public String getUserIdent() {
                return userIdent;
            }

            public String getApplyStatus() {
                return applyStatus;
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

            public String getCreateTime() {
                return createTime;
            }

            public String getCheckDesc() {
                return checkDesc;
            }
        }
    }
}
