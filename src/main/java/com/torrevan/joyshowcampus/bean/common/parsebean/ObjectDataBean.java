package com.torrevan.joyshowcampus.bean.common.parsebean;

import com.torrevan.joyshowcampus.bean.BaseBean;

/**
 * 返回的data为任意类型的封装类
 */
public class ObjectDataBean extends BaseBean<Object> {
}
