/*
 * Requests the subject items for the cloud class through the inherited get, with the caller's
 * params, and reads the reply as SubjectItemBean.
 */
package com.torrevan.joyshowcampus.presenter.cloudclass;

import com.torrevan.joyshowcampus.model.NetworkRequest;
import com.torrevan.joyshowcampus.bean.cloudclass.SubjectItemBean;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestMarker;
import com.torrevan.joyshowcampus.engine.request.RequestParams;

public class SubjectRequest extends NetworkRequest {
    public SubjectRequest(RequestMarker marker, Logger logger) {
        super(marker, logger);
    }

    /**
     * The caller's params are forwarded as they are; this class adds no keys of its own.
     */
    public void getSubjectItems(RequestParams params) {
        get(ApiUrls.mixedCourseUrl,params, SubjectItemBean.class);
    }
}
