package com.torrevan.joyshowcampus.presenter.myclass.timetable;

import com.torrevan.joyshowcampus.bean.common.parsebean.ObjectDataBean;
import com.torrevan.joyshowcampus.bean.myclass.timetable.ClassCourseScheduleBean;
import com.torrevan.joyshowcampus.bean.myclass.timetable.ClassTeacherListBean;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestMarker;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.model.NetworkRequest;
import com.torrevan.library.helper.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 班级课程表: the schedule of one date, the class's teachers, and reassigning a lesson's teacher.
 */
public class ClassScheduleRequest extends NetworkRequest {

    public ClassScheduleRequest(RequestMarker marker, Logger logger) {
        super(marker, logger);
    }

    /**
     * 获取某天的课程表
     */
    public void getCourseSchedule(RequestParams params) {
        get(ApiUrls.classCourseScheduleUrl, params, ClassCourseScheduleBean.class);
    }

    /**
     * 获取班级授课老师列表
     */
    public void getClassTeacherList(RequestParams params) {
        get(ApiUrls.classTeacherListUrl, params, ClassTeacherListBean.class);
    }

    /**
     * 调课: gives the lesson to the chosen teacher.
     */
    public void editCourseSchedule(RequestParams params) {
        get(ApiUrls.editCourseScheduleUrl, params, ObjectDataBean.class);
    }

    /**
     * The tab dates around a day: the seven days before it, the day itself and the six after it,
     * each as "date" (yyyy-MM-dd) and "week" (周一 ... 周日).
     */
    public List<HashMap<String, String>> getWeekDates(Date day) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(day);
        calendar.add(Calendar.DAY_OF_MONTH, -7);
        List<HashMap<String, String>> dates = new ArrayList<>();
        for (int i = 0; i < 14; i++) {
            HashMap<String, String> date = new HashMap<>();
            date.put("date", format.format(calendar.getTime()));
            date.put("week", DateUtils.getWeekDay(calendar.getTimeInMillis()));
            dates.add(date);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return dates;
    }
}
