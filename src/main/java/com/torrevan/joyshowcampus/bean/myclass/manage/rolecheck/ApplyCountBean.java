package com.torrevan.joyshowcampus.bean.myclass.manage.rolecheck;

import com.torrevan.joyshowcampus.bean.BaseBean;

/**
 * Reply of the class's pending role application count; the count comes as a string.
 */
public class ApplyCountBean extends BaseBean<ApplyCountBean.DataBean> {
    public static class DataBean {
        private String applyCount;

        public String getApplyCount() {
            return applyCount;
        }
    }
}
