package com.torrevan.joyshowcampus.bean.myclass.manage.broadcast;

import com.torrevan.joyshowcampus.bean.BaseBean;

/**
 * Reply telling whether a class's broadcast is enabled by its membership count.
 */
public class ExceedClassVipNumberThresholdBean extends BaseBean<ExceedClassVipNumberThresholdBean.DataBean> {

    public static class DataBean {
        private int enabled;

        public int getEnabled() {
            return enabled;
        }

        private String info;

        public String getInfo() {
            return info;
        }

    }
}
