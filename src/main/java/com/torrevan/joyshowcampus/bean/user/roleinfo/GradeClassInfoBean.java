/*
 * Pairs one grade with the list of classes under it, as a plain holder with no cache or JSON
 * behavior.
 */
package com.torrevan.joyshowcampus.bean.user.roleinfo;

import com.torrevan.joyshowcampus.bean.user.rolemanage.RoleClassInfoBean;
import com.torrevan.joyshowcampus.bean.user.rolemanage.RoleGradeInfoBean;

import java.util.List;

/**
 * Description:年级信息和该年级下的班级信息列表
 */
public class GradeClassInfoBean {
    /**
     * Both fields are package-private and have no initializer, so they are null until set, and
     * callers iterating classList need a null check.
     */
    List<RoleClassInfoBean.DataBean> classList;
    RoleGradeInfoBean.DataBean gradeInfo;

    public List<RoleClassInfoBean.DataBean> getClassList() {
        return classList;
    }

    public RoleGradeInfoBean.DataBean getGradeInfo() {
        return gradeInfo;
    }

    public void setClassList(List<RoleClassInfoBean.DataBean> classList) {
        this.classList = classList;
    }

    public void setGradeInfo(RoleGradeInfoBean.DataBean gradeInfo) {
        this.gradeInfo = gradeInfo;
    }
}
