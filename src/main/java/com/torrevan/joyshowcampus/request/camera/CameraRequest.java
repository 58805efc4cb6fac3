/*
 * Fetches the camera list of one grade with a single get call whose response is read as
 * CameraBean.
 */
package com.torrevan.joyshowcampus.request.camera;

import com.torrevan.joyshowcampus.bean.master.campusvideo.CameraBean;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestMarker;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.model.NetworkRequest;

public class CameraRequest extends NetworkRequest {

    public CameraRequest(RequestMarker marker, Logger logger) {
        super(marker, logger);
    }

    /**
     * Caller-built params are passed through unchanged to cameraListOfOneGradeUrl.
     */
    public void getCameraVideo(RequestParams params) {
        get(ApiUrls.cameraListOfOneGradeUrl, params, CameraBean.class);
    }
}
