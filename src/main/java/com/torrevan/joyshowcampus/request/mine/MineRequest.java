/*
 * Wraps the personal-centre endpoints. These cover statistics for the head, student and teacher
 * home pages, daily check-in and its status query, and paged coupon and integral details. Two
 * coupon lists come from validCommonCouponGetUrl and validCourseCouponGetUrl, both read as
 * UserCouponListBean. Every call goes through the inherited get. The paged calls pass the page
 * number as an extra argument, and the statistics calls each use their own URL and bean.
 */
package com.torrevan.joyshowcampus.request.mine;

import com.torrevan.joyshowcampus.bean.common.GetRewardIntegralBean;
import com.torrevan.joyshowcampus.bean.mine.HeadHomeCenterStatisticsBean;
import com.torrevan.joyshowcampus.bean.mine.IsCheckedInBean;
import com.torrevan.joyshowcampus.bean.mine.StudentHomeCenterStatisticsBean;
import com.torrevan.joyshowcampus.bean.mine.TeacherHomeCenterStatisticsBean;
import com.torrevan.joyshowcampus.bean.mine.couponinfo.UserCouponInfoBean;
import com.torrevan.joyshowcampus.bean.mine.couponinfo.UserCouponListBean;
import com.torrevan.joyshowcampus.bean.mine.itergralinfo.UserIntegralInfoBean;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestMarker;
import com.torrevan.joyshowcampus.engine.request.RequestParams;

/**
 * The superclass is written fully qualified, with no matching import.
 */
public class MineRequest extends com.torrevan.joyshowcampus.model.NetworkRequest {
    /**
     * Marker and logger go straight to NetworkRequest, which the get calls below rely on.
     */
    public MineRequest(RequestMarker marker, Logger logger) {
        super(marker, logger);
    }

    /**
     * 校长首页统计数据获取
     *
     * @param params
     */
    public void getHeadHomeCenterStatistics(RequestParams params) {
        get(ApiUrls.headHomeCenterStatisticsUrl, params, HeadHomeCenterStatisticsBean.class);
    }

    /**
     * 学生首页统计数据获取(学生端)
     *
     * @param params
     */
    public void getStudentHomeCenterStatistics(RequestParams params) {
        get(ApiUrls.studentHomeCenterStatisticsUrl, params, StudentHomeCenterStatisticsBean.class);
    }

    /**
     * 教师首页统计数据获取
     *
     * @param params
     */
    public void getTeacherHomeCenterStatistics(RequestParams params) {
        get(ApiUrls.teacherHomeCenterStatisticsUrl, params, TeacherHomeCenterStatisticsBean.class);
    }
    /**
     * 签到
     *
     * @param params
     */
    public void getRewardIntegral(RequestParams params){
        get(ApiUrls.checkInUrl,params,GetRewardIntegralBean.class);
    }

    /**
     * 查询是否签到
     *
     * @param params
     */
    public void isCheckedIn(RequestParams params){
        get(ApiUrls.isCheckedInUrl,params, IsCheckedInBean.class);
    }

    /**
     * 获取优惠券信息
     *
     * @param params
     */
    public void getUserCouponInfo(RequestParams params, int page) {
        get(ApiUrls.userCouponGetUrl, params, UserCouponInfoBean.class, page);
    }

    /**
     * 获取积分信息
     *
     * @param params
     */
    public void getUserIntegralInfo(RequestParams params, int page) {
        get(ApiUrls.userIntegralGetUrl, params, UserIntegralInfoBean.class, page);
    }

    /**
     * 获取可用的优惠券信息
     *
     * @param params
     */
    public void getUsableCouponList(RequestParams params) {
        get(ApiUrls.validCommonCouponGetUrl, params, UserCouponListBean.class);
    }

    /**
     * 获取优惠券列表
     *
     * @param params
     */
    public void getUsedCouponList(RequestParams params) {
        get(ApiUrls.validCourseCouponGetUrl, params, UserCouponListBean.class);
    }
}
