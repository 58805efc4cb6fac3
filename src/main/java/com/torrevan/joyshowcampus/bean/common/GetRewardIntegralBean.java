package com.torrevan.joyshowcampus.bean.common;

import com.torrevan.joyshowcampus.bean.BaseBean;

/**
 * Reply of the requests that reward points (daily check-in, sharing a course): the points given.
 */
public class GetRewardIntegralBean extends BaseBean<GetRewardIntegralBean.DataBean> {
    public static class DataBean {
        private String integral;

        public String getIntegral() {
            return integral;
        }
    }
}
