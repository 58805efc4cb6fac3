package com.torrevan.joyshowcampus.engine.request;

/**
 * Tags of the role-application replies: each is the URL its request is sent to, so it equals the
 * url a Logger method gets.
 */
public class RequestTags {
    public static final String GRADE_LIST = ApiUrls.gradeUrl;
    public static final String CLASS_LIST = ApiUrls.classUrl;
    public static final String APPLY_TEACHER_ROLE = ApiUrls.applyTeacherIdentUrl;
}
