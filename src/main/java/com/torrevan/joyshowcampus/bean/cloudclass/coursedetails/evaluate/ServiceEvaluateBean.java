/*
 * Passes a list of EvaluateListBean comment records to BaseBean, adding no members.
 */
package com.torrevan.joyshowcampus.bean.cloudclass.coursedetails.evaluate;

import com.torrevan.joyshowcampus.bean.BaseBean;

import java.util.List;

public class ServiceEvaluateBean  extends BaseBean<List<EvaluateListBean.DataBean.ServiceRatesBean.RateCommentsBean>> {
}
