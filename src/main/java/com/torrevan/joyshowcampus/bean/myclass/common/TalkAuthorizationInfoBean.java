/*
 * Holds the talk authorisation reply that BeanCallback parses with Gson. The payload says whether
 * the user may speak now and gives the next course that allows speaking. That course keeps its
 * name and its start and end times as text.
 */
package com.torrevan.joyshowcampus.bean.myclass.common;

import com.torrevan.joyshowcampus.bean.BaseBean;

/**
 * Reply of the talk authorisation: whether the user may speak now, and the next course that allows it.
 */
public class TalkAuthorizationInfoBean extends BaseBean<TalkAuthorizationInfoBean.DataBean> {

    public static class DataBean {
        /**
         * Read from a JSON number; stays 0 when the key is absent, since Gson leaves missing
         * fields at their default.
         */
        private int currentAllowedToSpeak;

        public int getCurrentAllowedToSpeak() {
            return currentAllowedToSpeak;
        }

        /**
         * Typed Object, so Gson fills it with whatever JSON shape arrives (for an object, a map
         * rather than a NextAllowedSpeakCourseBean). A caller that wants the nested class has to
         * convert it itself.
         */
        private Object nextAllowedSpeakCourse;

        public Object getNextAllowedSpeakCourse() {
            return nextAllowedSpeakCourse;
        }

        public static class NextAllowedSpeakCourseBean {
            private String courseName;

            public String getCourseName() {
                return courseName;
            }

            private String endTime;

            public String getEndTime() {
                return endTime;
            }

            private String startTime;

            public String getStartTime() {
                return startTime;
            }

        }

    }
}
