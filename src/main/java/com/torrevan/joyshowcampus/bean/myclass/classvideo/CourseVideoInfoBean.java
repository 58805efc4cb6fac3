/*
 * Models a video entry for a course or an advertisement, the list-shaped response that carries
 * these entries, and four integer type codes. DataBean extends BaseVideoTimeBean, which supplies
 * startTime and endTime; toString reads both directly, so they must stay visible fields there. The
 * first group of fields starts as empty text, while adType and the String fields after it start as
 * null and courseType starts as 0. Callers therefore see two different unset values depending on
 * the field. Apart from toString, every method is a plain accessor.
 */
package com.torrevan.joyshowcampus.bean.myclass.classvideo;

import com.torrevan.joyshowcampus.bean.BaseBean;
import com.torrevan.joyshowcampus.bean.common.BaseVideoTimeBean;

import java.util.List;

/**
 * This fixes BaseBean's payload type to List<DataBean>; the type codes below belong to this outer
 * class, not to DataBean.
 */
public class CourseVideoInfoBean extends BaseBean<List<CourseVideoInfoBean.DataBean>> {

    /**
     * The four codes, 1 to 4, separate live from recorded video and course from advertisement.
     * They are static but not final, so they are shared, writable values rather than compile-time
     * constants, and a switch case label cannot use them.
     */
    public static int VIDEO_TYPE_LIVE_COURSE = 1;
    public static int VIDEO_TYPE_RECORD_COURSE = 2;
    public static int VIDEO_TYPE_LIVE_AD = 3;
    public static int VIDEO_TYPE_RECORD_AD = 4;

    /**
     * Extending BaseVideoTimeBean supplies startTime and endTime; removing that superclass would
     * break toString, which names both.
     */
    public static class DataBean extends BaseVideoTimeBean {

        /**
         * These twenty-four fields default to empty text, so their getters return "" rather than
         * null until a setter runs; a setter passed null still stores null.
         */
        private String classGUID = "";
        private String schoolGUID = "";
        private String teacherGUID = "";
        private String courseName = "";
        private String subjectName= "";
        private String classCameraGUID = "";
        private String teachingCameraGUID = "";
        private String boxCameraGUID = "";
        private String teachingScreenRecordCameraGUID = "";
        private String cloudUserName = "";
        private String className = "";
        private String courseVideoGUID = "";
        private String courseImage = "";
        private String schoolName = "";
        private String applied = "";
        private String playablePodium = "";
        private String playableClassroom = "";
        private String collectAID = "";
        private String updateTime = "";
        private String gradeIndex = "";
        private String episodes = "";
        private String shareable = "";
        private String isAllowRecordPIP = "";
        private String isAllowLivePIP = "";
        /**
         * From here down, no String field has an initializer, so each returns null on a fresh
         * instance; for example, getShareId() is null while getCourseName() is "".
         */
        private String adType;

        //分享ID
        private String shareId;
        private String uk;

        //是否显示续费提示的Icon
        private String showRenewalNotice;
        //视频是否免费回看
        private String isOpenCourse;
        //视频开始播放的时间
        private String playableAt;
        //视频已经发布的时间
        private String published;
        //课程视频试看的时间
        private String freeTimeInterval;
        //广告id
        private String advertisementAID;

        private String storageServerID;
        private String resourceUri;
        /**
         * courseType is the only primitive field, so it can never be null and reads 0 until set; 0
         * is not among the four VIDEO_TYPE values, which start at 1.
         */
        private int courseType;

        /**
         * This accessor pair spells AD in capitals while the field is adType, so tools that derive
         * property names from getters and tools that read fields see different names.
         */
        public String getADType() {
            return adType;
        }

        public String getAdvertisementAID() {
            return advertisementAID;
        }

        public String getApplied() {
            return applied;
        }

        public String getBoxCameraGUID() {
            return boxCameraGUID;
        }

        public String getClassCameraGUID() {
            return classCameraGUID;
        }

        public String getClassGUID() {
            return classGUID;
        }

        public String getClassName() {
            return className;
        }

        public String getCloudUserName() {
            return cloudUserName;
        }

        public String getCollectAID() {
            return collectAID;
        }

        public String getCourseImage() {
            return courseImage;
        }

        public String getCourseName() {
            return courseName;
        }

        /**
         * This returns the primitive int directly, so unlike the String getters there is no null
         * case to handle.
         */
        public int getCourseType() {
            return courseType;
        }

        public String getCourseVideoGUID() {
            return courseVideoGUID;
        }

        public String getEpisodes() {
            return episodes;
        }

        /**
         * The value is returned as stored text; any numeric use needs parsing by the caller, who
         * must also allow for null because this field has no default.
         */
        public String getFreeTimeInterval() {
            return freeTimeInterval;
        }

        public String getGradeIndex() {
            return gradeIndex;
        }

        /**
         * Both PIP flags in this class are Strings defaulting to "", so a caller testing them must
         * treat empty text as the unset state.
         */
        public String getIsAllowLivePIP() {
            return isAllowLivePIP;
        }

        public String getIsAllowRecordPIP() {
            return isAllowRecordPIP;
        }

        /**
         * Unlike the two flags above, this one defaults to null, so calling equals on the returned
         * value throws NullPointerException when it was never set.
         */
        public String getIsOpenCourse() {
            return isOpenCourse;
        }

        /**
         * playableAt and published are plain Strings; ordering them against the inherited times
         * requires the caller to parse and compare them.
         */
        public String getPlayableAt() {
            return playableAt;
        }

        public String getPlayableClassroom() {
            return playableClassroom;
        }

        public String getPlayablePodium() {
            return playablePodium;
        }

        public String getPublished() {
            return published;
        }

        public String getResourceUri() {
            return resourceUri;
        }

        public String getSchoolGUID() {
            return schoolGUID;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public String getShareId() {
            return shareId;
        }

        public String getShareable() {
            return shareable;
        }

        public String getShowRenewalNotice() {
            return showRenewalNotice;
        }

        public String getStorageServerID() {
            return storageServerID;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public String getTeacherGUID() {
            return teacherGUID;
        }

        public String getTeachingCameraGUID() {
            return teachingCameraGUID;
        }

        public String getTeachingScreenRecordCameraGUID() {
            return teachingScreenRecordCameraGUID;
        }

        public String getUk() {
            return uk;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        /**
         * Setters store their argument as given, with no validation; passing null to a field that
         * started as "" replaces the empty default with null.
         */
        public void setADType(String adType) {
            this.adType = adType;
        }

        public void setAdvertisementAID(String advertisementAID) {
            this.advertisementAID = advertisementAID;
        }

        public void setApplied(String applied) {
            this.applied = applied;
        }

        public void setBoxCameraGUID(String boxCameraGUID) {
            this.boxCameraGUID = boxCameraGUID;
        }

        public void setClassCameraGUID(String classCameraGUID) {
            this.classCameraGUID = classCameraGUID;
        }

        public void setClassGUID(String classGUID) {
            this.classGUID = classGUID;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public void setCloudUserName(String cloudUserName) {
            this.cloudUserName = cloudUserName;
        }

        public void setCollectAID(String collectAID) {
            this.collectAID = collectAID;
        }

        public void setCourseImage(String courseImage) {
            this.courseImage = courseImage;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        /**
         * This takes an int, so null can never reach courseType; it accepts any value, including
         * values outside 1 to 4.
         */
        public void setCourseType(int courseType) {
            this.courseType = courseType;
        }

        public void setCourseVideoGUID(String courseVideoGUID) {
            this.courseVideoGUID = courseVideoGUID;
        }

        public void setEpisodes(String episodes) {
            this.episodes = episodes;
        }

        public void setFreeTimeInterval(String freeTimeInterval) {
            this.freeTimeInterval = freeTimeInterval;
        }

        public void setGradeIndex(String gradeIndex) {
            this.gradeIndex = gradeIndex;
        }

        public void setIsAllowLivePIP(String isAllowLivePIP) {
            this.isAllowLivePIP = isAllowLivePIP;
        }

        public void setIsAllowRecordPIP(String isAllowRecordPIP) {
            this.isAllowRecordPIP = isAllowRecordPIP;
        }

        public void setIsOpenCourse(String isOpenCourse) {
            this.isOpenCourse = isOpenCourse;
        }

        public void setPlayableAt(String playableAt) {
            this.playableAt = playableAt;
        }

        public void setPlayableClassroom(String playableClassroom) {
            this.playableClassroom = playableClassroom;
        }

        public void setPlayablePodium(String playablePodium) {
            this.playablePodium = playablePodium;
        }

        public void setPublished(String published) {
            this.published = published;
        }

        public void setResourceUri(String resourceUri) {
            this.resourceUri = resourceUri;
        }

        public void setSchoolGUID(String schoolGUID) {
            this.schoolGUID = schoolGUID;
        }

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }

        public void setShareId(String shareId) {
            this.shareId = shareId;
        }

        public void setShareable(String shareable) {
            this.shareable = shareable;
        }

        public void setShowRenewalNotice(String showRenewalNotice) {
            this.showRenewalNotice = showRenewalNotice;
        }

        public void setStorageServerID(String storageServerID) {
            this.storageServerID = storageServerID;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }

        public void setTeacherGUID(String teacherGUID) {
            this.teacherGUID = teacherGUID;
        }

        public void setTeachingCameraGUID(String teachingCameraGUID) {
            this.teachingCameraGUID = teachingCameraGUID;
        }

        public void setTeachingScreenRecordCameraGUID(String teachingScreenRecordCameraGUID) {
            this.teachingScreenRecordCameraGUID = teachingScreenRecordCameraGUID;
        }

        public void setUk(String uk) {
            this.uk = uk;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        /**
         * Builds a one-line dump of every field declared in DataBean plus the inherited startTime
         * and endTime, in a fixed order that differs from the declaration order. String
         * concatenation renders a null field as the text null, so a fresh instance prints
         * shareId='null' but courseName=''. courseType is quoted too, for example courseType='2'.
         * The label reads CourseVideoInfo, not the class name.
         */
        @Override
        public String toString() {
            // A field added to DataBean does not appear in this output until it is appended to
            // this chain by hand.
            return "CourseVideoInfo{" +
                    "classGUID='" + classGUID + '\'' +
                    ", schoolGUID='" + schoolGUID + '\'' +
                    ", teacherGUID='" + teacherGUID + '\'' +
                    ", courseName='" + courseName + '\'' +
                    ", subjectName='" + subjectName + '\'' +
                    ", startTime='" + startTime + '\'' +
                    ", endTime='" + endTime + '\'' +
                    ", classCameraGUID='" + classCameraGUID + '\'' +
                    ", teachingCameraGUID='" + teachingCameraGUID + '\'' +
                    ", boxCameraGUID='" + boxCameraGUID + '\'' +
                    ", teachingScreenRecordCameraGUID='" + teachingScreenRecordCameraGUID + '\'' +
                    ", cloudUserName='" + cloudUserName + '\'' +
                    ", className='" + className + '\'' +
                    ", courseVideoGUID='" + courseVideoGUID + '\'' +
                    ", courseImage='" + courseImage + '\'' +
                    ", schoolName='" + schoolName + '\'' +
                    ", applied='" + applied + '\'' +
                    ", playablePodium='" + playablePodium + '\'' +
                    ", playableClassroom='" + playableClassroom + '\'' +
                    ", collectAID='" + collectAID + '\'' +
                    ", updateTime='" + updateTime + '\'' +
                    ", gradeIndex='" + gradeIndex + '\'' +
                    ", episodes='" + episodes + '\'' +
                    ", shareable='" + shareable + '\'' +
                    ", showRenewalNotice='" + showRenewalNotice + '\'' +
                    ", isOpenCourse='" + isOpenCourse + '\'' +
                    ", published='" + published + '\'' +
                    ", playableAt='" + playableAt + '\'' +
                    ", freeTimeInterval='" + freeTimeInterval + '\'' +
                    ", advertisementAID='" + advertisementAID + '\'' +
                    ", shareId='" + shareId + '\'' +
                    ", uk='" + uk + '\'' +
                    ", isAllowRecordPIP='" + isAllowRecordPIP + '\'' +
                    ", isAllowLivePIP='" + isAllowLivePIP + '\'' +
                    ", adType='" + adType + '\'' +
                    ", storageServerID='" + storageServerID + '\'' +
                    ", resourceUri='" + resourceUri + '\'' +
                    ", courseType='" + courseType + '\''+
                    '}';
        }


    }
}
