/*
 * Holds the serializable state of one upload, shared by the uploader, its worker threads and its
 * timer: file identity, server parameters, byte counts, progress text, status and the per-thread
 * chunk ranges. The fields holding live objects (timer, pool, listener) are transient. A copy
 * restored from the cache therefore keeps the ranges and counts needed to resume, but must be
 * given those objects again.
 */
package com.torrevan.joyshowcampus.engine.upload;

import com.torrevan.library.helper.StringUtils;

import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class UploadFileInfo implements Serializable {
    public URL remoteUrl;//文件远程上传路径
    public String fileUrl;// 文件地址

    public String fileName;//文件名
    public String filePath;/*本地路径*/

    /**
     * Set by cacheFileInfo to the place where this object is serialized, and deleted on success.
     */
    public String cacheUploadFilePath;
    /**
     * 文件大小
     */
    public long fileSize;

    //已上传大小
    public long hasUploadSize;

    //上一秒记录的已上传大小
    public long lastUploadSize;

    /**
     * 文件修改的日期
     */
    public long modifiedDate;

    /**
     * 数据库id
     */
    public long dbId;

    /* 上传的进度 */
    public float uploadProgress;

    /**
     * Joined with fileType to name the cache file.
     */
    public String uploadFileId;
    /**
     * 计时任务时间记录，单位秒
     */
    public int recLen = 0;
    //公共参数
    public HashMap<String, String> comParams;
    //根目录
    public String rootDir;
    public String storageServerGUID;
    public String uploadSuccessCallback;
    /**
     * Sent to the server as a form field; cacheFileInfo gives "1" and "3" their own name suffixes.
     */
    public String fileType;
    public String extension;

    public String textProgress;
    public String uploadSpeed;

    public transient UploadTimerTask uploadTimerTask;

    public transient ExecutorService fixedThreadPool;
    public transient ResumableUploader.ResumableUploadListener resumableUploadListener;
    public ResumableUploader.UploadStatus uploadStatus;
    //文件分块数
    public int totalChunks;
    //是否是因为切后台暂停
    public boolean isBecauseDoBackgroundPause;
    /**
     * 需要上传的文件分块信息，包括多线程的分块内容信息
     * List<HashMap<key,value>> key=(threadId,每线程需要上传总的分块,
     * 当前上传到的索引,开始索引，结束索引)
     */
    public List<HashMap<String, Integer>> threadInfo;


    /**
     * Starts as NOTSTART with an empty threadInfo list, which is the state startUpload splits.
     * fileSize, filePath, fileName and remoteUrl must be set before startUpload.
     */
    public UploadFileInfo() {
        this.textProgress = updateProgressText();
        this.uploadSpeed = updateSpeedText();
        this.uploadStatus = ResumableUploader.UploadStatus.NOTSTART;
        this.isBecauseDoBackgroundPause = false;
        this.totalChunks = 0;
        this.threadInfo = new ArrayList<>();
    }

    /**
     * writeChunk calls this under the object's lock after each buffer, so the text follows
     * hasUploadSize.
     */
    public String updateProgressText() {
        textProgress = StringUtils.formatFileSize(hasUploadSize) + "/" + StringUtils.formatFileSize(fileSize);
        return textProgress;
    }

    /**
     * Gives the bytes sent during the last timer tick, because the timer copies hasUploadSize into
     * lastUploadSize one second before calling this.
     */
    public String updateSpeedText() {
        uploadSpeed = StringUtils.formatFileSize(hasUploadSize - lastUploadSize) + "/s";
        return uploadSpeed;
    }

    @Override
    public String toString() {
        return "UpLoadFileInfo{" +
                "UploadTimerTask=" + uploadTimerTask +
                ", remoteUrl=" + remoteUrl +
                ", fileUrl='" + fileUrl + '\'' +
                ", fileName='" + fileName + '\'' +
                ", filePath='" + filePath + '\'' +
                ", cacheUploadFilePath='" + cacheUploadFilePath + '\'' +
                ", fileSize=" + fileSize +
                ", hasUploadSize=" + hasUploadSize +
                ", modifiedDate=" + modifiedDate +
                ", dbId=" + dbId +
                ", uploadProgress=" + uploadProgress +
                ", uploadFileId=" + uploadFileId +
                ", recLen=" + recLen + /*计时累加器*/
                ", comParams=" + comParams +
                ", rootDir='" + rootDir + '\'' +
                ", storageServerGUID='" + storageServerGUID + '\'' +
                ", uploadSuccessCallback='" + uploadSuccessCallback + '\'' +
                ", fileType='" + fileType + '\'' +
                ", extension='" + extension + '\'' +
                ", textProgress='" + textProgress + '\'' +
                ", uploadSpeed='" + uploadSpeed + '\'' +
                ", fixedThreadPool=" + fixedThreadPool +
                ", resumableUploadListener=" + resumableUploadListener +
                ", uploadStatus=" + uploadStatus +
                ", totalChunks=" + totalChunks +
                ", isBecauseDoBackgroundPause=" + isBecauseDoBackgroundPause +
                ", threadInfo=" + threadInfo +
                '}';
    }
}
