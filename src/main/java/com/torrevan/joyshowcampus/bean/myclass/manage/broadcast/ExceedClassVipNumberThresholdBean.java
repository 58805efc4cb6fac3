package com.torrevan.joyshowcampus.bean.myclass.manage.broadcast;

import com.torrevan.joyshowcampus.bean.BaseBean;

/**
 * Reply of the class VIP number threshold check before talking: enabled 1 lets the talk start.
 */
public class ExceedClassVipNumberThresholdBean extends BaseBean<ExceedClassVipNumberThresholdBean.DataBean> {
    public static class DataBean {
        private int enabled;

        public int getEnabled() {
            return enabled;
        }
    }
}
