/*
 * Models a result whose payload is a list of DataBean timetable entries, each tying class, room,
 * teacher and course identifiers to a weekday, a week type and a start and end time. Every value
 * is held as a String and passed through setters and getters unchanged. No time arithmetic,
 * sorting or validation happens here.
 */
package com.torrevan.joyshowcampus.bean.myclass.timetable;

import com.torrevan.joyshowcampus.bean.BaseBean;

import java.util.List;

/**
 * description：课表信息bean
 */

public class ClassCourseScheduleBean extends BaseBean<List<ClassCourseScheduleBean.DataBean>> {
    /**
     * One timetable entry, in which every field stays null until its setter runs. No toString is
     * defined, so printing an entry gives Object's class-name-and-hash text.
     */
    public static class DataBean {

        /**
         * Room id
         */
        private String roomGUID;

        /**
         * 进课堂帐号
         */
        private String cloudUserName;
        /**
         * 课程名称
         */
        private String courseName;


        /**
         * 结束时间
         */
        private String endTime;


        /**
         * 开始时间
         */
        private String startTime;

        /**
         * 科目名称
         */
        private String subjectName;

        private String teacherGUID;

        /**
         * Held as text, so any numeric use or comparison of this value is left to the caller.
         */
        private String weekDay;

        private String weekType;
        /**
         * classGUID
         */
        private String classGUID;

        /**
         * scheduleAID
         */
        private String scheduleAID;

        public String getClassGUID() {
            return classGUID;
        }

        public String getCloudUserName() {
            return cloudUserName;
        }

        public String getCourseName() {
            return courseName;
        }

        /**
         * startTime and endTime are independent Strings, and nothing checks that either is set or
         * that the start comes before the end.
         */
        public String getEndTime() {
            return endTime;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public String getTeacherGUID() {
            return teacherGUID;
        }

        public String getWeekDay() {
            return weekDay;
        }

        public String getWeekType() {
            return weekType;
        }

        public void setClassGUID(String classGUID) {
            this.classGUID = classGUID;
        }

        public void setCloudUserName(String cloudUserName) {
            this.cloudUserName = cloudUserName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }

        public void setTeacherGUID(String teacherGUID) {
            this.teacherGUID = teacherGUID;
        }

        public void setWeekDay(String weekDay) {
            this.weekDay = weekDay;
        }

        public void setWeekType(String weekType) {
            this.weekType = weekType;
        }

        public String getRoomGUID() {
            return roomGUID;
        }

        public void setRoomGUID(String roomGUID) {
            this.roomGUID = roomGUID;
        }

        public String getScheduleAID() {
            return scheduleAID;
        }

        public void setScheduleAID(String scheduleAID) {
            this.scheduleAID = scheduleAID;
        }


    }
}
