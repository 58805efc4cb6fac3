/*
 * Sends notice requests for class notices and head notices: loading by class, inbox and sent box,
 * publishing, deleting and uploading images. Every method forwards caller-built params without
 * adding keys, together with an endpoint and a reply bean, to the inherited get or uploadImages.
 * Deleting a class notice is read into NotifyBean, while deleting a head notice is read into
 * EmptyDataBean.
 */
package com.torrevan.joyshowcampus.notify;

import com.torrevan.joyshowcampus.bean.common.parsebean.EmptyDataBean;
import com.torrevan.joyshowcampus.bean.common.parsebean.StringListDataBean;
import com.torrevan.joyshowcampus.bean.myclass.notify.NotifyBean;
import com.torrevan.joyshowcampus.bean.myclass.notify.PublishNoticeBean;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.model.NetworkRequest;
import com.torrevan.joyshowcampus.common.PayRequest;

import java.util.List;

/**
 * 发布通知请求类
 */

public class NotifyRequest extends NetworkRequest{

    /**
     * Takes a PayRequest where the other request classes take a RequestMarker, and hands it to the
     * NetworkRequest constructor as its first argument.
     */
    public NotifyRequest(PayRequest payRequest, Logger logger) {
        super(payRequest, logger);
    }

    /**
     * 删除班级通知
     */
    public void deleteClassNotice(RequestParams params, Object... extra) {
        // The extra values go to get unchanged; only this method and deleteNotify accept them.
        get(ApiUrls.deleteClassNoticeUrl, params, NotifyBean.class, extra);
    }

    /**
     * 删除通知
     */
    public void deleteNotify(RequestParams params, Object... extra) {
        get(ApiUrls.deleteHeadNoticeUrl, params, EmptyDataBean.class, extra);
    }

    /**加载列表通知
     */
    public void loadNotifyByClass(RequestParams params) {
        get(ApiUrls.classNoticeGetUrl, params, NotifyBean.class);
    }


    /**加载收件箱通知
     */
    public void loadNotifyInbox(RequestParams params) {
        get(ApiUrls.headNoticeGetUrl, params, NotifyBean.class);
    }

    /**加载发件箱通知
     */
    public void loadNotifySent(RequestParams params) {
        get(ApiUrls.teacherHeadNoticeGetUrl, params, NotifyBean.class);
    }


    /** 发布通知
     */
    public void publishNotice(RequestParams params) {
        // Publishes to the class notice endpoint; publishHeadNotice uses the head notice endpoint
        // instead.
        get(ApiUrls.publishClassNoticeUrl, params, PublishNoticeBean.class);
    }

    /** 发布通知
     */
    public void publishHeadNotice(RequestParams params) {
        get(ApiUrls.publishHeadNoticeUrl, params, PublishNoticeBean.class);
    }

    /**上传通知图片
     */
    public void uploadClassNoticeImages(RequestParams params, List<String> paths) {
        // Unlike the homework uploads, no trailing list follows the bean class. The paths are the
        // image files, and the params are sent as the caller built them.
        uploadImages(ApiUrls.classNoticeImageUploadUrl, params, paths, StringListDataBean.class);
    }

    /**上传通知图片
     */
    public void uploadHeadNoticeImages(RequestParams params, List<String> paths) {
        // Same call shape as uploadClassNoticeImages; only the endpoint differs.
        uploadImages(ApiUrls.headNoticeImageUploadUrl, params, paths, StringListDataBean.class);
    }
}
