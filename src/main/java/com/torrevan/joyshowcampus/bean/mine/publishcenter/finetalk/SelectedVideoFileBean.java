/*
 * Holds the details of one chosen video file: where it came from, its ids, title, size and
 * location, and the course, device, school and class it is linked to. All twenty-six fields are
 * public and there are no accessors, so callers read and write them directly. The class is not
 * Parcelable. Its only method, toString, renders every field into one line of text.
 */
package com.torrevan.joyshowcampus.bean.mine.publishcenter.finetalk;

public class SelectedVideoFileBean {
    public int type;    //0: 表示从已拍; 1:表示从本地选.mp4文件
    /**
     * Starts as an empty string rather than null. A new instance therefore prints fileAID='' in
     * toString, while unset fields such as title print title='null'.
     */
    public String fileAID = "";
    public String title;
    public String fileSize;
    public String fileUri;
    public String storageServerID;
    public String courseVideoGUID;

    public String courseName;
    public String startTime;
    public String endTime;
    /**
     * Also defaults to an empty string, unlike the other text fields, so callers checking it
     * should test for empty as well as null.
     */
    public String foreverAID = "";
    public String teachingCameraGUID;
    public String classCameraGUID;
    public String subjectName;

    /**
     * Held as text rather than a boolean, so its meaning depends on the string a caller stores;
     * nothing here interprets it.
     */
    public String forever;//是否是永久保存
    public String timeInterval;//保存时间,如一个月,永久
    public String schoolName;//台式机关联学校名称
    public String className;//台式机关联班级名称
    public String shareId;
    public String uk;
    public String playUrl;

    public String deviceGUID;//设备编号
    public String teacherGUID;
    public String classGUID;
    public String storeServerGUID;
    public String coursewareUri;

    @Override
    public String toString() {
        // Builds a fixed-order listing of all twenty-six fields. Text values are wrapped in single
        // quotes, and null becomes the word null inside them, so a new instance starts with
        // SelectedVideoFileBean{type=0, fileAID='', title='null'.
        return "SelectedVideoFileBean{" +
                "type=" + type +
                ", fileAID='" + fileAID + '\'' +
                ", title='" + title + '\'' +
                ", fileSize='" + fileSize + '\'' +
                ", fileUri='" + fileUri + '\'' +
                ", storageServerID='" + storageServerID + '\'' +
                ", courseVideoGUID='" + courseVideoGUID + '\'' +
                ", courseName='" + courseName + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", foreverAID='" + foreverAID + '\'' +
                ", teachingCameraGUID='" + teachingCameraGUID + '\'' +
                ", classCameraGUID='" + classCameraGUID + '\'' +
                ", subjectName='" + subjectName + '\'' +
                ", forever='" + forever + '\'' +
                ", timeInterval='" + timeInterval + '\'' +
                ", schoolName='" + schoolName + '\'' +
                ", className='" + className + '\'' +
                ", shareId='" + shareId + '\'' +
                ", uk='" + uk + '\'' +
                ", playUrl='" + playUrl + '\'' +
                ", deviceGUID='" + deviceGUID + '\'' +
                ", teacherGUID='" + teacherGUID + '\'' +
                ", classGUID='" + classGUID + '\'' +
                ", storeServerGUID='" + storeServerGUID + '\'' +
                ", coursewareUri='" + coursewareUri + '\'' +
                '}';
    }
}
