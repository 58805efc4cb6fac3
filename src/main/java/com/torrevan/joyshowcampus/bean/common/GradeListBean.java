package com.torrevan.joyshowcampus.bean.common;

import com.torrevan.joyshowcampus.bean.BaseBean;

import java.util.Map;

/**
 * 获取年级信息
 */
public class GradeListBean extends BaseBean<Map<String, String>> {
}
