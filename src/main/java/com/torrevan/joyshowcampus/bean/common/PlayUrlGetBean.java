/*
 * Wraps the play-start response: the BaseBean payload is a single DataBean holding a play URL and
 * an online status.
 */
package com.torrevan.joyshowcampus.bean.common;

import com.torrevan.joyshowcampus.bean.BaseBean;

/**
 * 直播回放开始播放接口
 */
public class PlayUrlGetBean extends BaseBean<PlayUrlGetBean.DataBean> {
    public static class DataBean{
        private String url;
        /**
         * A primitive int, so it reads 0 when never set; the meaning of each value is not defined
         * here.
         */
        private int onlineStatus;

        public int getOnlineStatus() {
            return onlineStatus;
        }

        public String getUrl() {
            return url;
        }

        public void setOnlineStatus(int onlineStatus) {
            this.onlineStatus = onlineStatus;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
