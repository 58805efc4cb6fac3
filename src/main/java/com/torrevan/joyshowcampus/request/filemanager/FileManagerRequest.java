/*
 * Wraps the file-manager endpoints: document and video lists with space usage, upload address,
 * file info, purchase checks, delete and rename. Each method passes a URL, the parameters and a
 * response bean class to the inherited get. Only getFileUploadUri builds its own parameters,
 * taking the current role from UserInfoCache. Delete and rename also go through get and expect an
 * EmptyDataBean. The two file-info calls use different URLs but share StringDataBean, with an
 * extra key passed on to get.
 */
package com.torrevan.joyshowcampus.request.filemanager;

import com.torrevan.joyshowcampus.bean.common.parsebean.EmptyDataBean;
import com.torrevan.joyshowcampus.bean.common.parsebean.StringDataBean;
import com.torrevan.joyshowcampus.bean.mine.filemanager.material.DocListAndSpaceUsageBean;
import com.torrevan.joyshowcampus.bean.mine.filemanager.upload.GetFileUploadUriBean;
import com.torrevan.joyshowcampus.bean.mine.filemanager.video.VideoListAndSpaceUsageBean;
import com.torrevan.joyshowcampus.bean.mine.filemanager.video.fromclass.SevenToForeverBean;
import com.torrevan.joyshowcampus.bean.mine.filemanager.video.fromuser.IsTheFilePurchasedBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestMarker;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.engine.upload.UploadFileInfo;
import com.torrevan.joyshowcampus.model.NetworkRequest;

import java.util.List;

public class FileManagerRequest extends NetworkRequest {

    public FileManagerRequest(RequestMarker marker, Logger logger) {
        super(marker, logger);
    }

    /**
     * 获取文档列表和容量
     *
     * @param params
     */
    public void getDocListAndSpaceUsage(RequestParams params) {
        get(ApiUrls.documentListAndSpaceUsageUrl, params, DocListAndSpaceUsageBean.class);
    }

    /**
     * 获取文件上传的上传测的地址
     *
     * @param uploading
     */
    public void getFileUploadUri(List<UploadFileInfo> uploading) {
        // The parameters come from the current role in UserInfoCache, so a role must be set before
        // this call.
        RequestParams params = new RequestParams();
        params.put("teacherGUID", UserInfoCache.getCurRoleInfo().getUserGUID());
        params.put("schoolGUID", UserInfoCache.getCurRoleInfo().getSchoolId());
        // A long accumulator, so large batch totals do not overflow int.
        long fileSize = 0;
        // The server receives one total for the whole batch, not per-file sizes. For example,
        // files of 100 and 250 bytes send 350, and an empty list sends 0.
        for (UploadFileInfo fileInfo : uploading) {
            fileSize += fileInfo.fileSize;
        }
        // The size is sent as a decimal string made by concatenation with an empty string.
        params.put("fileSize", fileSize + "");
        get(ApiUrls.fileUploadUriUrl, params, GetFileUploadUriBean.class);
    }

    /**
     * 获取文件的信息
     *
     * @param params
     * @param key
     */
    public void getFileInfoString(RequestParams params, Object... key) {
        get(ApiUrls.resourceUrl, params, StringDataBean.class, key);
    }

    /**
     * 获取视频列表和容量
     *
     * @param params
     */
    public void getVideoListAndSpaceUsage(RequestParams params) {
        get(ApiUrls.videoListAndSpaceUsageUrl, params, VideoListAndSpaceUsageBean.class);
    }

    /**
     * 判断文件是否被购买过
     *
     * @param params
     */
    public void isFilePurchased(RequestParams params) {
        get(ApiUrls.isTheFilePurchasedUrl, params, IsTheFilePurchasedBean.class);
    }

    /**
     * 获取文件信息
     *
     * @param params
     * @param key
     */
    public void getFileInfoStringWithArgs(RequestParams params, Object... key) {
        get(ApiUrls.storageJoyClassRecordCourseCutedUrl, params, StringDataBean.class, key);
    }

    /**
     * Unlike its neighbours, this call takes the caller's params unchanged and reads the response
     * as SevenToForeverBean.
     */
    public void getSevenToForever(RequestParams params) {
        get(ApiUrls.sevenToForeverUrl, params, SevenToForeverBean.class);
    }

    /**
     * 删除文件
     */
    public void deleteFile(RequestParams params) {
        get(ApiUrls.uploadFileDeleteUrl, params, EmptyDataBean.class);
    }

    /**
     * 更新文件
     *
     * @param params
     */
    public void updateFile(RequestParams params) {
        get(ApiUrls.uploadFileRenameUrl, params, EmptyDataBean.class);
    }
}
