package com.torrevan.joyshowcampus.bean.myclass.common;

import com.torrevan.joyshowcampus.bean.BaseBean;

/**
 * Reply of the course talk permission: currentAllowedToSpeak 1 lets the user talk now; otherwise
 * nextAllowedSpeakCourse names the next course that allows it, or is an empty list.
 */
public class TalkAuthorizationInfoBean extends BaseBean<TalkAuthorizationInfoBean.DataBean> {
    public static class DataBean {
        private int currentAllowedToSpeak;
        /**
         * A course object or an empty list, so it stays untyped; read it as
         * NextAllowedSpeakCourseBean.
         */
        private Object nextAllowedSpeakCourse;

        public int getCurrentAllowedToSpeak() {
            return currentAllowedToSpeak;
        }

        public Object getNextAllowedSpeakCourse() {
            return nextAllowedSpeakCourse;
        }

        public static class NextAllowedSpeakCourseBean {
            private String courseName;
            private String startTime;
            private String endTime;

            public String getCourseName() {
                return courseName;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getEndTime() {
                return endTime;
            }
        }
    }
}
