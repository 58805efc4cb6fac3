/*
 * Fetches storage-space usage details through one get call to storageSpaceUsageUrl, reading the
 * response as GetStorageSpaceUsageBean.
 */
package com.torrevan.joyshowcampus.request.pay;

import com.torrevan.joyshowcampus.bean.mine.expansioncapacity.GetStorageSpaceUsageBean;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestMarker;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.model.NetworkRequest;

/**
 * Extends NetworkRequest, so the marker and logger given to the constructor are handed to it
 * unchanged.
 */
public class StorageRequest extends NetworkRequest {

    public StorageRequest(RequestMarker marker, Logger logger) {
        super(marker, logger);
    }

    /**
     * 获取空间容量详细
     *
     * @param params
     */
    public void getStorageSpaceUsage(RequestParams params) {
        get(ApiUrls.storageSpaceUsageUrl, params, GetStorageSpaceUsageBean.class);
    }


}
