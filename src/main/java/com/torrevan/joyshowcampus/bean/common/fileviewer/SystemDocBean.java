/*
 * Describes one document file on shared storage: its path, name, size, type, extension,
 * modification time and MediaStore row id, along with a selection flag that starts false and the
 * entry's position in its list. Every field is public and is set directly by callers. No method
 * here checks or derives any of them.
 */
package com.torrevan.joyshowcampus.bean.common.fileviewer;

import java.io.Serializable;

/**
 * Implementing Serializable lets whole instances, with all their primitive and String fields, go
 * through Java object serialization.
 */
public class SystemDocBean implements Serializable {
    
    /**
     * 文件在sdcard上的路径
     */
    public String sdcardPath;
    
    /**
     * 是否选中
     */
    public boolean isSeleted = false;
    
    /**
     * 文档在集合里面的索引
     */
    public int docIndex;
    
    /**
     * 文件名字
     */
    public String fileName;
    
    /**文件大小 */
    public long fileSize;
    
    /**文件类型*/
    public String fileType;
    
    /** 后缀*/
    public  String extension;
    
    /**
     * 修改日期
     */
    public long ModifiedDate;
    
    /**
     * MediaStore中的id
     */
    public long dbId;

    @Override
    public String toString() {
        // Prints every field. Unlike sdcardPath and fileName, fileType and extension are not
        // wrapped in quotes, and the label text is SystemVideoInfo.
        return "SystemVideoInfo{" +
                "sdcardPath='" + sdcardPath + '\'' +
                ", isSeleted=" + isSeleted +
                ", docIndex=" + docIndex +
                ", fileName='" + fileName + '\'' +
                ", fileSize=" + fileSize +
                ", fileType=" + fileType +
                ", extension=" + extension +
                ", modifiedDate=" + ModifiedDate +
                ", dbId=" + dbId +
                '}';
    }
}
