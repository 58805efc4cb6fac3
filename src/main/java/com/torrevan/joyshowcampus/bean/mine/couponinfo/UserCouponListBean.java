package com.torrevan.joyshowcampus.bean.mine.couponinfo;

import com.torrevan.joyshowcampus.bean.BaseBean;

import java.util.List;

/**
 * <p>Description: 优惠券列表实体列<p>
 */
public class UserCouponListBean extends BaseBean<List<UserCouponInfoBean.DataBean.CouponsBean>> {

}
