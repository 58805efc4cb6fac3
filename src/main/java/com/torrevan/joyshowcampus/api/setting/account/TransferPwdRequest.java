/*
 * Wraps the withdrawal-password and security-question calls. Five methods go through the inherited
 * get. requestTransferPwdVerify, requestTransferPwdSubmit and requestTransferPwdConfirm use
 * getWithProgress with the flag true. requestTransferPwdVerifyFlag uses sendWithFlags, and
 * requestTransferPwdString uses uploadImage. Every call carries the caller's RequestParams, and
 * the class holds no fields.
 */
package com.torrevan.joyshowcampus.api.setting.account;

import com.torrevan.joyshowcampus.model.NetworkRequest;
import com.torrevan.joyshowcampus.bean.common.parsebean.EmptyDataBean;
import com.torrevan.joyshowcampus.bean.common.parsebean.StringDataBean;
import com.torrevan.joyshowcampus.bean.mine.setting.account.TransferPwdVerifyBean;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestMarker;
import com.torrevan.joyshowcampus.engine.request.RequestParams;

/**
 * @类名 TransferPwdRequest.java
 * @包名 com.torrevan.joyshowcampus.api.mine.setting.account
 */
public class TransferPwdRequest extends NetworkRequest {

    /**
     * RequestMarker and Logger go straight to NetworkRequest; nothing is kept here.
     */
    public TransferPwdRequest(RequestMarker marker, Logger logger) {
        super(marker, logger);
    }

    //请求提现密码重置结果通知
    public void requestTransferPwdReset(RequestParams requestParams) {
        get(ApiUrls.changeNicknameUrl, requestParams, EmptyDataBean.class);
    }

    //请求设置提现密码
    public void requestTransferPwdSet(RequestParams requestParams) {
        get(ApiUrls.changePasswordUrl, requestParams, EmptyDataBean.class);
    }

    //请求检查提现密码问题答案
    public void requestTransferPwdCheck(RequestParams requestParams) {
        get(ApiUrls.changeUserNameUrl, requestParams, EmptyDataBean.class);
    }

    //请求清除用户提现密码问题和答案
    public void requestTransferPwdClear(RequestParams requestParams) {
        get(ApiUrls.changeUserPhoneNumberUrl, requestParams, EmptyDataBean.class);
    }

    //请求验证密保问题答案
    public void requestTransferPwdUpdate(RequestParams requestParams) {
        get(ApiUrls.checkUserIdentUrl, requestParams, EmptyDataBean.class);
    }

    //请求获取密保问题和答案
    public void requestTransferPwdVerify(RequestParams requestParams) {
        // Both this method and requestTransferPwdVerifyFlag parse into TransferPwdVerifyBean, but
        // they hit transferPasswordChangeUrl and transferPasswordVerifyUrl respectively.
        getWithProgress(ApiUrls.transferPasswordChangeUrl, requestParams, true, TransferPwdVerifyBean.class);
    }

    //请求校验提现密码
    public void requestTransferPwdSubmit(RequestParams requestParams) {
        getWithProgress(ApiUrls.transferPasswordSetUrl, requestParams, true, EmptyDataBean.class);
    }

    //请求提交提现密保问题和答案
    public void requestTransferPwdVerifyFlag(boolean submit, RequestParams requestParams) {
        // submit is the first argument to sendWithFlags, ahead of the URL; this method itself
        // never branches on it.
        sendWithFlags(submit, ApiUrls.transferPasswordVerifyUrl, requestParams, true, TransferPwdVerifyBean.class);
    }

    //请求验证提现密码问题答案
    public void requestTransferPwdConfirm(RequestParams requestParams) {
        getWithProgress(ApiUrls.transferSecretAnswerVerifyUrl, requestParams, true, EmptyDataBean.class);
    }

    //请求上传用户头像或学校logo
    public void requestTransferPwdString(RequestParams requestParams, String filePath) {
        // filePath is passed as the file argument to uploadImage, and the reply is read as
        // StringDataBean, a single string rather than the list used for course images.
        uploadImage(ApiUrls.uploadCloudUserHeadImageUrl, requestParams, filePath, StringDataBean.class);
    }
}
