/*
 * Holds the withdrawal transfer reply; BeanCallback turns the JSON into it with Gson, and the
 * payload carries only the trade number of the transfer.
 */
package com.torrevan.joyshowcampus.bean.mine.myincome.withdraw;

import com.torrevan.joyshowcampus.bean.BaseBean;

/**
 * Reply of a withdrawal transfer.
 */
public class TransferBean extends BaseBean<TransferBean.DataBean> {

    public static class DataBean {
        /**
         * The snake-case name is kept because the plain Gson in JsonUtils matches JSON keys to
         * field names exactly as written.
         */
        private String trade_no;

        public String getTrade_no() {
            return trade_no;
        }

    }
}
