/*
 * Models an access-token result without extending BaseBean. The outer class keeps a result code, a
 * description and a nested DataBean, all moved in and out through setters and getters. DataBean
 * starts every field as an empty string, while the outer fields start as null, so readers see
 * different defaults at the two levels. Both levels override toString, and the outer text embeds
 * the inner one.
 */
package com.torrevan.joyshowcampus.bean.thirdparty.eduyun;

public class GetAccessTokenBean {

    /**
     * Null until setData is called; callers of getData must check for null before reading any
     * token field.
     */
    private DataBean data;
    /**
     * Kept as a String, so comparing codes needs equals rather than ==, and an unset code is null.
     */
    private String retCode;
    private String retDesc;

    public DataBean getData() {
        return data;
    }

    public String getRetCode() {
        return retCode;
    }

    public String getRetDesc() {
        return retDesc;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public void setRetDesc(String retDesc) {
        this.retDesc = retDesc;
    }

    /**
     * Concatenation calls DataBean.toString for data, or prints null when data was never set.
     */
    @Override
    public String toString() {
        return "GetAccessTokenBean{" +
                "data=" + data +
                ", retCode='" + retCode + '\'' +
                ", retDesc='" + retDesc + '\'' +
                '}';
    }



    public static class DataBean {
        /**
         * Each field here starts as an empty string, so a fresh DataBean returns empty strings
         * rather than null until a setter passes null.
         */
        private String validTime = "";
        private String appKey = "";
        private String userId = "";  //用户id
        private String appId = "";
        private String accessToken = "";
        private String appName = ""; //应用名称

        public String getAccessToken() {
            return accessToken;
        }

        public String getAppId() {
            return appId;
        }

        public String getAppKey() {
            return appKey;
        }

        public String getAppName() {
            return appName;
        }

        public String getUserId() {
            return userId;
        }

        public String getValidTime() {
            return validTime;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setValidTime(String validTime) {
            this.validTime = validTime;
        }

        /**
         * Lists all six fields in declaration order, each value wrapped in single quotes.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "validTime='" + validTime + '\'' +
                    ", appKey='" + appKey + '\'' +
                    ", userId='" + userId + '\'' +
                    ", appId='" + appId + '\'' +
                    ", accessToken='" + accessToken + '\'' +
                    ", appName='" + appName + '\'' +
                    '}';
        }
    }
}
