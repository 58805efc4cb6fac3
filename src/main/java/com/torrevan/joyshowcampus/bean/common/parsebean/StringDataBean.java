package com.torrevan.joyshowcampus.bean.common.parsebean;

import com.torrevan.joyshowcampus.bean.BaseBean;

/**
 * 请求成功后返回的data为String的封装类
 */
public class StringDataBean extends BaseBean<String> {
}
