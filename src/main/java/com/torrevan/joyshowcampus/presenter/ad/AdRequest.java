/*
 * Fetches the app's ad pictures through the inherited get, with no caller input, and expects the
 * reply as AppAdPictureBean; the marker and logger go unchanged to NetworkRequest.
 */
package com.torrevan.joyshowcampus.presenter.ad;

import com.torrevan.joyshowcampus.model.NetworkRequest;
import com.torrevan.joyshowcampus.bean.ad.AppAdPictureBean;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestMarker;
import com.torrevan.joyshowcampus.engine.request.RequestParams;

public class AdRequest extends NetworkRequest {
    public AdRequest(RequestMarker marker, Logger logger) {
        super(marker, logger);
    }

    /**
     * A new, empty RequestParams is built on every call, so no filter or paging is sent.
     */
    public void getAdPictures() {
        get(ApiUrls.adPictureUrl, new RequestParams(), AppAdPictureBean.class);
    }

}
