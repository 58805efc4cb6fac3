/*
 * Sends one member action: the caller's RequestParams go through the inherited get to
 * sendFeedbackUrl, and the reply is parsed as EmptyDataBean.
 */
package com.torrevan.joyshowcampus.api.membership;

import com.torrevan.joyshowcampus.model.NetworkRequest;
import com.torrevan.joyshowcampus.bean.common.parsebean.EmptyDataBean;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestMarker;
import com.torrevan.joyshowcampus.engine.request.RequestParams;

public class MembershipRequest extends NetworkRequest {

    /**
     * RequestMarker and Logger go to NetworkRequest unchanged; this class stores nothing.
     */
    public MembershipRequest(RequestMarker marker, Logger logger) {
        super(marker, logger);
    }

    //请求会员动作
    public void requestMemberAction(RequestParams requestParams) {
        get(ApiUrls.sendFeedbackUrl, requestParams, EmptyDataBean.class);
    }
}
