/*
 * Wraps a server-time response whose single DataBean payload holds a numeric timestamp and a
 * timestandard string.
 */
package com.torrevan.joyshowcampus.bean.common;

import com.torrevan.joyshowcampus.bean.BaseBean;

/**
 * 获取服务端时间
 */
public class ServerTimeBean extends BaseBean<ServerTimeBean.DataBean> {
    public static class DataBean {
        /**
         * A primitive long, so it defaults to 0 when never set; no unit or time zone is applied in
         * this class.
         */
        private long timestamp;
        private String timestandard;

        public long getTimestamp() {
            return timestamp;
        }

        public String getTimestandard() {
            return timestandard;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public void setTimestandard(String timestandard) {
            this.timestandard = timestandard;
        }
    }
}
