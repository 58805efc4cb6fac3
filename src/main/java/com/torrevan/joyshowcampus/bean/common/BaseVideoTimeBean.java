/*
 * Carries the time window of a playback or recording view as plain strings. It holds a base start
 * and end, an extended start and end, a separate extended pair for the class camera, and two cut
 * flags for the teaching and class cameras. The fields are protected so subclasses can read and
 * assign them directly, bypassing the setters, and the class has no logic of its own.
 */
package com.torrevan.joyshowcampus.bean.common;

/**
 * 回放和查看录像基础BEAN
 */
public class BaseVideoTimeBean {
    /**
     * Base window; neither this pair nor the extended pairs are compared or checked for order
     * here.
     */
    protected String startTime;
    protected String endTime;
    /**
     * The class camera keeps its own extended pair apart from extendedStartTime and
     * extendedEndTime, so the two pairs may differ.
     */
    protected String classCameraExtendedStartTime;
    protected String classCameraExtendedEndTime;
    protected String extendedStartTime;
    protected String extendedEndTime;
    /**
     * The cut flags are strings, not booleans, so callers compare their text themselves; an unset
     * flag is null.
     */
    protected String teachingCameraAlreadyCutted;
    protected String classCameraAlreadyCutted;

    public String getClassCameraAlreadyCutted() {
        return classCameraAlreadyCutted;
    }

    public String getClassCameraExtendedEndTime() {
        return classCameraExtendedEndTime;
    }

    public String getClassCameraExtendedStartTime() {
        return classCameraExtendedStartTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getExtendedEndTime() {
        return extendedEndTime;
    }

    public String getExtendedStartTime() {
        return extendedStartTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTeachingCameraAlreadyCutted() {
        return teachingCameraAlreadyCutted;
    }

    public void setClassCameraAlreadyCutted(String classCameraAlreadyCutted) {
        this.classCameraAlreadyCutted = classCameraAlreadyCutted;
    }

    public void setClassCameraExtendedEndTime(String classCameraExtendedEndTime) {
        this.classCameraExtendedEndTime = classCameraExtendedEndTime;
    }

    public void setClassCameraExtendedStartTime(String classCameraExtendedStartTime) {
        this.classCameraExtendedStartTime = classCameraExtendedStartTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setExtendedEndTime(String extendedEndTime) {
        this.extendedEndTime = extendedEndTime;
    }

    public void setExtendedStartTime(String extendedStartTime) {
        this.extendedStartTime = extendedStartTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTeachingCameraAlreadyCutted(String teachingCameraAlreadyCutted) {
        this.teachingCameraAlreadyCutted = teachingCameraAlreadyCutted;
    }
}
