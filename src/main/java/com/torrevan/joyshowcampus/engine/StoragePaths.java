/*
 * Holds storage locations: two relative folder names and an absolute download directory at
 * campusapp/download under external storage.
 */
package com.torrevan.joyshowcampus.engine;

import android.os.Environment;

import java.io.File;

public class StoragePaths {
  // 视频存储文件夹
  public static String videoPath = "videodat";
  // 课件存储路径
  public static String docPath = "docdat";
  // 下载文件路径
  public static final String downloadPath = Environment.getExternalStorageDirectory()
      + File.separator + "campusapp" + File.separator + "download";
}
