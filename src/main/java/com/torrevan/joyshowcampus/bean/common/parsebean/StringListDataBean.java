/*
 * Response wrapper for the base type whose data part is a list of strings.
 */
package com.torrevan.joyshowcampus.bean.common.parsebean;

import com.torrevan.joyshowcampus.bean.BaseBean;

import java.util.List;

public class StringListDataBean extends BaseBean<List<String>> {
}
