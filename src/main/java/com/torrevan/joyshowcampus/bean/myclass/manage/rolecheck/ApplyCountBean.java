package com.torrevan.joyshowcampus.bean.myclass.manage.rolecheck;

import com.torrevan.joyshowcampus.bean.BaseBean;

/**
 * Reply of the count of a class's pending identity applications.
 */
public class ApplyCountBean extends BaseBean<ApplyCountBean.DataBean> {

    public static class DataBean {
        private String applyCount;

        public String getApplyCount() {
            return applyCount;
        }

    }
}
