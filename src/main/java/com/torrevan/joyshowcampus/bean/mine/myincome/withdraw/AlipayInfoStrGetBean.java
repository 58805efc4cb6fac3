/*
 * Types BaseBean with a nested DataBean that holds one string, infoStr, which is null until
 * setInfoStr stores a value.
 */
package com.torrevan.joyshowcampus.bean.mine.myincome.withdraw;

import com.torrevan.joyshowcampus.bean.BaseBean;

public class AlipayInfoStrGetBean extends BaseBean<AlipayInfoStrGetBean.DataBean> {

    public static class DataBean {
        private String infoStr;

        public String getInfoStr() {
            return infoStr;
        }

        public void setInfoStr(String infoStr) {
            this.infoStr = infoStr;
        }
    }
}
