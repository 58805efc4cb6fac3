package com.torrevan.joyshowcampus.bean.myclass.manage.rolecheck;

import com.torrevan.joyshowcampus.bean.BaseBean;

/**
 * Reply of an identity application check (accept or reject).
 */
public class ClassApplyCheckBean extends BaseBean<ClassApplyCheckBean.DataBean> {

    public static class DataBean {
    }
}
