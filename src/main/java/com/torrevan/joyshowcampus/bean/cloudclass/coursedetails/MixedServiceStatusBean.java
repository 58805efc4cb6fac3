/*
 * Reply type whose data is one status record made of six int flags and two Strings, with plain
 * getters and setters and no checks.
 */
package com.torrevan.joyshowcampus.bean.cloudclass.coursedetails;

import com.torrevan.joyshowcampus.bean.BaseBean;

public class MixedServiceStatusBean extends BaseBean<MixedServiceStatusBean.DataBean> {
    /**
     * Every int field reads 0 when never set, so a caller cannot tell an explicit 0 from a missing
     * value; the two String fields read null instead.
     */
    public static class DataBean {
        private int    purchased;//  是否购买
        private int    voted;     //  是否点赞
        /**
         * collectAID is kept as text, the same type that CollectionAddBean carries for its
         * collectAID.
         */
        private String collectAID;
        private String maximize;
        /**
         * joined and vipCourse are ints like the commented flags, but no range is enforced here;
         * their setters accept any int.
         */
        private int    joined;
        private int    collected;     //是否收藏
        private int    shareEnabled;  //是用能分享
        /**
         * Like the other flags, this is stored exactly as set, so 1, 2 or -1 are all kept
         * unchanged.
         */
        private int    vipCourse;

        public String getCollectAID() {
            return collectAID;
        }

        public int getCollected() {
            return collected;
        }

        public int getJoined() {
            return joined;
        }

        public String getMaximize() {
            return maximize;
        }

        public int getPurchased() {
            return purchased;
        }

        public int getShareEnabled() {
            return shareEnabled;
        }

        public int getVipCourse() {
            return vipCourse;
        }

        public int getVoted() {
            return voted;
        }

        public void setCollectAID(String collectAID) {
            this.collectAID = collectAID;
        }

        public void setCollected(int collected) {
            this.collected = collected;
        }

        public void setJoined(int joined) {
            this.joined = joined;
        }

        public void setMaximize(String maximize) {
            this.maximize = maximize;
        }

        public void setPurchased(int purchased) {
            this.purchased = purchased;
        }

        public void setShareEnabled(int shareEnabled) {
            this.shareEnabled = shareEnabled;
        }

        public void setVipCourse(int vipCourse) {
            this.vipCourse = vipCourse;
        }

        public void setVoted(int voted) {
            this.voted = voted;
        }
    }

}
