package com.torrevan.joyshowcampus.bean.mine.setting.account;

import com.torrevan.joyshowcampus.bean.BaseBean;

/**
 * Reply of the pay password checks and changes.
 */
public class TransferPwdVerifyBean extends BaseBean<TransferPwdVerifyBean.DataBean> {

    public static class DataBean {
        /**
         * How many wrong passwords were typed so far.
         */
        private int counter;

        public int getCounter() {
            return counter;
        }
    }
}
