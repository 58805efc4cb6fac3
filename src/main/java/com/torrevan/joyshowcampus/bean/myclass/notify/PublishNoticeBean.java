package com.torrevan.joyshowcampus.bean.myclass.notify;

import com.torrevan.joyshowcampus.bean.BaseBean;

/**
 * Reply of a notice publish.
 */
public class PublishNoticeBean extends BaseBean<PublishNoticeBean.DataBean> {

    public static class DataBean {
    }
}
