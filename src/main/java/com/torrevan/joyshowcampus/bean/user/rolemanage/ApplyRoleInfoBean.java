package com.torrevan.joyshowcampus.bean.user.rolemanage;

import com.torrevan.joyshowcampus.bean.BaseBean;

/**
 * Reply to a role application.
 */
public class ApplyRoleInfoBean extends BaseBean<ApplyRoleInfoBean.DataBean> {

    /**
     * identStatus: "0" waits for the head teacher's review, "2" the identity exists already, else granted.
     */
    public static class DataBean {
        private String identStatus;

        public String getIdentStatus() {
            return identStatus;
        }
    }
}
