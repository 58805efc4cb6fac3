package com.torrevan.joyshowcampus.bean.myclass.notify;

import com.torrevan.joyshowcampus.bean.BaseBean;

/**
 * Reply of publishing a class or head notice; no screen reads its data.
 */
public class PublishNoticeBean extends BaseBean<PublishNoticeBean.DataBean> {
    public static class DataBean {
    }
}
