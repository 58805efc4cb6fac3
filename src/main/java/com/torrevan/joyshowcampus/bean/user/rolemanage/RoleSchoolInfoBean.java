/*
 * Holds the partner schools of an area, parsed by BeanCallback with Gson. The payload is a JSON
 * array of DataBean entries, each a school's identifier and name.
 */
package com.torrevan.joyshowcampus.bean.user.rolemanage;

import com.torrevan.joyshowcampus.bean.BaseBean;

import java.util.List;

/**
 * The partner schools of an area.
 */
public class RoleSchoolInfoBean extends BaseBean<List<RoleSchoolInfoBean.DataBean>> {

    /**
     * One school.
     */
    public static class DataBean {
        private String schoolGUID;
        private String schoolName;

        /**
         * Lets the app build an entry itself, alongside the entries Gson reads by field name.
         * Neither argument is checked, so a null passes straight through to the getters.
         */
        public DataBean(String schoolGUID, String schoolName) {
            this.schoolGUID = schoolGUID;
            this.schoolName = schoolName;
        }

        public String getSchoolGUID() {
            return schoolGUID;
        }

        public String getSchoolName() {
            return schoolName;
        }
    }
}
