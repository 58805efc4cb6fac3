package com.torrevan.joyshowcampus.bean.myclass.manage.rolecheck;

import com.torrevan.joyshowcampus.bean.BaseBean;

/**
 * Reply of a class's identity-check setting: applyAuth "1" or "2".
 */
public class ApplyAuthBean extends BaseBean<ApplyAuthBean.DataBean> {

    public static class DataBean {
        public String applyAuth;
    }
}
