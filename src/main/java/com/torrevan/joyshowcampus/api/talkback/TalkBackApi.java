package com.torrevan.joyshowcampus.api.talkback;

import com.torrevan.joyshowcampus.model.NetworkRequest;
import com.torrevan.joyshowcampus.bean.common.ClassListWithCameraInfoBean;
import com.torrevan.joyshowcampus.bean.common.parsebean.EmptyDataBean;
import com.torrevan.joyshowcampus.bean.mine.setting.talkback.MasterTalkBackInfoBean;
import com.torrevan.joyshowcampus.bean.mine.setting.talkback.TalkBackInfoBean;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestMarker;
import com.torrevan.joyshowcampus.engine.request.RequestParams;

/**
 * Each call passes its URL, the caller's params and a bean class to get. The bean class decides
 * how the reply is parsed.
 */
public class TalkBackApi extends NetworkRequest {

    public TalkBackApi(RequestMarker marker, Logger logger) {
        super(marker, logger);
    }

    /**
     * 获取班级列表
     *
     * @param requestParams http参数
     */
    public void getClassListWithCamera(RequestParams requestParams) {
        get(ApiUrls.classListUrl, requestParams, ClassListWithCameraInfoBean.class);
    }

    /**
     * 设置对讲模式
     *
     * @param requestParams http参数
     * @param extra          回调中带回的额外参数
     */
    public void setTalkBackMode(RequestParams requestParams, Object... extra) {
        // Setting the mode returns no payload, so the reply is parsed into EmptyDataBean.
        get(ApiUrls.teacherAuthorizationUrl, requestParams, EmptyDataBean.class, extra);
    }

    /**
     * 获取老师对讲设置
     *
     * @param requestParams http参数
     */
    public void getTalkBackInfo(RequestParams requestParams) {
        get(ApiUrls.teacherAuthorizationGetUrl, requestParams, TalkBackInfoBean.class);
    }

    /**
     * 获取园长对讲设置
     *
     * @param requestParams http参数
     */
    public void getMasterTalkBackInfo(RequestParams requestParams) {
        get(ApiUrls.headmasterAuthorizationGetUrl, requestParams, MasterTalkBackInfoBean.class);
    }

    /**
     * 设置园长对讲授权
     *
     * @param requestParams http参数
     */
    public void setMasterTalkBack(RequestParams requestParams) {
        // This goes to the headmaster authorization endpoint, the same family that
        // getMasterTalkBackInfo reads from.
        get(ApiUrls.headmasterAuthorizationUrl, requestParams, EmptyDataBean.class);
    }

    /**
     * 删除园长对讲授权
     * @param requestParams http参数
     */
    public void deleteMasterTalkBack(RequestParams requestParams) {
        get(ApiUrls.deleteHeadmasterAuthorizationUrl, requestParams, EmptyDataBean.class);
    }
}
