package com.torrevan.joyshowcampus.bean.myclass.manage.rolecheck;

import com.torrevan.joyshowcampus.bean.BaseBean;

/**
 * Reply of the class's role application setting: applyAuth "1" or "2" (the switch off or on).
 */
public class ApplyAuthBean extends BaseBean<ApplyAuthBean.DataBean> {
    public static class DataBean {
        public String applyAuth;
    }
}
