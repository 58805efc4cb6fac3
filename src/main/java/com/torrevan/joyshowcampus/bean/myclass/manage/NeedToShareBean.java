/*
 * Holds a single int flag as the BaseBean payload; an unset needToShare reads as 0, because int
 * fields default to zero.
 */
package com.torrevan.joyshowcampus.bean.myclass.manage;

import com.torrevan.joyshowcampus.bean.BaseBean;

public class NeedToShareBean extends BaseBean<NeedToShareBean.DataBean> {

    public static class DataBean {
        private int needToShare;

        public int getNeedToShare() {
            return needToShare;
        }

        public void setNeedToShare(int needToShare) {
            this.needToShare = needToShare;
        }
    }
}
