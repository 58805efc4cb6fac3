package com.torrevan.joyshowcampus.bean.user.rolemanage;

import com.torrevan.joyshowcampus.bean.BaseBean;

import java.util.List;

/**
 * The grades of a school.
 */
public class RoleGradeInfoBean extends BaseBean<List<RoleGradeInfoBean.DataBean>> {

    /**
     * One grade; gradeIndex is what the class list is asked with.
     */
    public static class DataBean {
        private String gradeName;
        private String gradeIndex;

        public String getGradeName() {
            return gradeName;
        }

        public String getGradeIndex() {
            return gradeIndex;
        }
    }
}
