/*
 * Holds one on-device image entry: its storage path, a selection flag that starts false, and its
 * position in the owning collection.
 */
package com.torrevan.joyshowcampus.bean.common.fileviewer;

public class SystemAlbumBean {

    /**
     * 图片路径
     */
    public String sdcardPath;

    /**
     * 是否选择
     */
    public boolean isSeleted = false;

    /**
     * 图片在文件集合里的索引
     */
    public int imageIndex;


    @Override
    public String toString() {
        // The text starts with the label CustomGallery and lists the three fields in declaration
        // order.
        return "CustomGallery{" +
                "sdcardPath='" + sdcardPath + '\'' +
                ", isSeleted=" + isSeleted +
                ", imageIndex=" + imageIndex +
                '}';
    }
}
