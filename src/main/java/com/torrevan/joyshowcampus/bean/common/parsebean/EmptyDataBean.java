/*
 * Response wrapper for the base type whose data part is a class with no fields.
 */
package com.torrevan.joyshowcampus.bean.common.parsebean;

import com.torrevan.joyshowcampus.bean.BaseBean;

public class EmptyDataBean extends BaseBean<EmptyDataBean.DataBean> {

    public static class DataBean {
    }
}
