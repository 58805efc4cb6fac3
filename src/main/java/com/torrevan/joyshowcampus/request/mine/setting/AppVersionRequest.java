/*
 * Fetches app version info from a caller-supplied URL and reads the response as AppVersionBean.
 */
package com.torrevan.joyshowcampus.request.mine.setting;

import com.torrevan.joyshowcampus.bean.mine.setting.update.AppVersionBean;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestMarker;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.model.NetworkRequest;

/**
 * Unlike the other request classes here, the endpoint is not taken from ApiUrls but passed in by
 * the caller.
 */
public class AppVersionRequest extends NetworkRequest {

    public AppVersionRequest(RequestMarker marker, Logger logger) {
        super(marker, logger);
    }

    /**
     * 获取应用信息
     *
     * @param params
     */
    public void getAppVersion(RequestParams params, String url) {

        get(url, params, AppVersionBean.class);
    }
}
