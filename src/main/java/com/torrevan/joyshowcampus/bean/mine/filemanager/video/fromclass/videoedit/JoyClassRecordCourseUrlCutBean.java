/*
 * Binds BaseBean to Object, leaving the payload untyped, and adds no members.
 */
package com.torrevan.joyshowcampus.bean.mine.filemanager.video.fromclass.videoedit;

import com.torrevan.joyshowcampus.bean.BaseBean;

public class JoyClassRecordCourseUrlCutBean extends BaseBean<Object> {

}
