/*
 * Wraps one DataBean holding a single courseAID string as BaseBean's payload; the field is null
 * until setCourseAID runs.
 */
package com.torrevan.joyshowcampus.bean.mine.teacheroptimalclass;

import com.torrevan.joyshowcampus.bean.BaseBean;

public class ExcellentCourseAddBean extends BaseBean<ExcellentCourseAddBean.DataBean> {

    public static class DataBean {
        private String courseAID;

        public String getCourseAID() {
            return courseAID;
        }

        public void setCourseAID(String courseAID) {
            this.courseAID = courseAID;
        }
    }
}
