/*
 * Sends the transfer and withdrawal-record calls, each through getWithProgress with the flag true
 * and the caller's RequestParams. requestTransfer and requestTransferRetry both parse into
 * TransferBean, so one handler can read either reply. The class has no fields.
 */
package com.torrevan.joyshowcampus.api.income;

import com.torrevan.joyshowcampus.model.NetworkRequest;
import com.torrevan.joyshowcampus.bean.mine.myincome.withdraw.TransferBean;
import com.torrevan.joyshowcampus.bean.mine.myincome.withdraw.WithdrawResultDetailsBean;
import com.torrevan.joyshowcampus.bean.mine.myincome.withdraw.WithdrawStatementBean;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestMarker;
import com.torrevan.joyshowcampus.engine.request.RequestParams;

/**
 * @类名 WithdrawRequest.java
 * @包名 com.torrevan.joyshowcampus.api.mine.income
 */
public class WithdrawRequest extends NetworkRequest {

    public WithdrawRequest(RequestMarker marker, Logger logger) {
        super(marker, logger);
    }

    //请求支付宝转账
    public void requestTransfer(RequestParams requestParams) {
        // Goes to alipayTransferUrl, while requestTransferRetry uses wxpayTransferUrl with the
        // same bean.
        getWithProgress(ApiUrls.alipayTransferUrl, requestParams, true, TransferBean.class);
    }

    //请求提现结果详情信息
    public void requestWithdrawResultDetails(RequestParams requestParams) {
        // transferRecordDetailUrl here and transferRecordGetUrl in requestWithdrawStatement are
        // separate endpoints with separate beans, so the two methods cannot stand in for each
        // other.
        getWithProgress(ApiUrls.transferRecordDetailUrl, requestParams, true, WithdrawResultDetailsBean.class);
    }

    //请求提现对账单
    public void requestWithdrawStatement(RequestParams requestParams) {
        getWithProgress(ApiUrls.transferRecordGetUrl, requestParams, true, WithdrawStatementBean.class);
    }

    //请求微信转账
    public void requestTransferRetry(RequestParams requestParams) {
        getWithProgress(ApiUrls.wxpayTransferUrl, requestParams, true, TransferBean.class);
    }
}
