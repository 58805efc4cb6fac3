package com.torrevan.joyshowcampus.bean.myclass.manage.rolecheck;

import com.torrevan.joyshowcampus.bean.BaseBean;

/**
 * Reply of checking (approving or rejecting) a class role application; no screen reads its data.
 */
public class ClassApplyCheckBean extends BaseBean<ClassApplyCheckBean.DataBean> {
    public static class DataBean {
    }
}
