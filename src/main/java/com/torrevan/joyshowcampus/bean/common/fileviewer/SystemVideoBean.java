/*
 * Describes one video file on shared storage with the same fields as the document entry plus a
 * duration value, a selection flag that starts false and its index in the containing list. Fields
 * are public and are written directly; nothing here validates or computes them.
 */
package com.torrevan.joyshowcampus.bean.common.fileviewer;

import java.io.Serializable;

/**
 * Serializable, so instances with all their fields can be written and restored with Java object
 * serialization.
 */
public class SystemVideoBean implements Serializable {

    /**
     * 视频文件在sdcard上的路径
     */
    public String sdcardPath;
    
    /**
     * 是否选中
     */
    public boolean isSeleted = false;
    
    /**
     * 视频在集合里面的索引
     */
    public int videoIndex;
    
    /**
     * 文件名字
     */
    public String fileName;
    
    /** 文件大小*/
    public long fileSize;
    
    /**文件类型*/
    public  String fileType;
    
    /**后缀*/
    public  String extension;
    
    /**
     * 视频长度
     */
    public  long videoDuration;
    
    /**
     * 修改日期
     */
    public  long ModifiedDate;
    
    /**
     *  MediaStore中的id
     */
    public  long dbId;
    
    
    @Override
    public String toString() {
        // Lists every field, including videoDuration. The units of duration, size and modified
        // date are whatever was stored in them; this method does no conversion.
        return "SystemVideoInfo{" +
                "sdcardPath='" + sdcardPath + '\'' +
                ", isSeleted=" + isSeleted +
                ", videoIndex=" + videoIndex +
                ", fileName='" + fileName + '\'' +
                ", fileSize=" + fileSize +
                ", fileType=" + fileType +
                ", extension=" + extension +
                ", videoDuration=" + videoDuration +
                ", modifiedDate=" + ModifiedDate +
                ", dbId=" + dbId +
                '}';
    }
}
