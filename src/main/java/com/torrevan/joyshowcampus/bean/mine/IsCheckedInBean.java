/*
 * Wraps a response whose data part holds a single int flag for whether the user has checked in.
 */
package com.torrevan.joyshowcampus.bean.mine;

import com.torrevan.joyshowcampus.bean.BaseBean;

/**
 * 描述： 用户是否签到的实体类
 */
public class IsCheckedInBean extends BaseBean<IsCheckedInBean.DataBean> {
    /**
     * checkedIn : 0  0为未签到，1为已签到
     */

    public static class DataBean {
        /**
         * Per the note above, 0 means not checked in and 1 means checked in; any other number is
         * stored as is.
         */
        private int checkedIn;

        public int getCheckedIn() {
            return checkedIn;
        }

        public void setCheckedIn(int checkedIn) {
            this.checkedIn = checkedIn;
        }
    }
}
