package com.torrevan.joyshowcampus.bean.mine.filemanager.video.fromclass.videoedit.videocut;

/**
 * One cut of a class video: its start and end, kept as text (a "mm:ss" label on screen, or
 * seconds when submitted).
 */
public class CutTimesBean {

    private String startTime;

    private String endTime;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
