/*
 * Holds the classes of one grade of a school, parsed by BeanCallback with Gson; the payload is a
 * JSON array with one DataBean per class.
 */
package com.torrevan.joyshowcampus.bean.user.rolemanage;

import com.torrevan.joyshowcampus.bean.BaseBean;

import java.util.List;

/**
 * The classes of one grade of a school.
 */
public class RoleClassInfoBean extends BaseBean<List<RoleClassInfoBean.DataBean>> {

    /**
     * One class.
     */
    public static class DataBean {
        private String className;
        /**
         * The class's identifier, as opposed to the display name in className.
         */
        private String classGUID;

        public String getClassName() {
            return className;
        }

        public String getClassGUID() {
            return classGUID;
        }
    }
}
