/*
 * Models the payload of a response that carries a list of goods entries. The type argument binds
 * BaseBean's payload to DataBean, DataBean holds the list, and each GoodsBean is a flat record of
 * text fields with one getter and one setter per field. No method here converts, checks or
 * defaults a value, so every field reads back exactly as it was last set. Any field that was never
 * set stays null. Code that uses this walks from the payload to getGoods() and then reads each
 * entry through its getters.
 */
package com.torrevan.joyshowcampus.bean.mine.publishcenter;

import com.torrevan.joyshowcampus.bean.BaseBean;

import java.util.List;

/**
 * The generic argument names the nested DataBean, so whatever BaseBean exposes as its payload has
 * this class's DataBean type.
 */
public class PublishedProductListBean extends BaseBean<PublishedProductListBean.DataBean> {
    public static class DataBean {
        /**
         * Nothing initialises this list, so it stays null until setGoods is called. Callers must
         * handle both null and an empty list before iterating.
         */
        private List<GoodsBean> goods;

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public void setGoods(List<GoodsBean> goods) {
            // Stores the caller's list reference as given, not a copy, so later changes the caller
            // makes to that list show through getGoods().
            this.goods = goods;
        }

        /**
         * Every field is a String, including the counts, the price and the on/off switch. A caller
         * that needs a number or a boolean must parse the text itself and be ready for null or
         * non-numeric input, because nothing here checks the format.
         */
        public static class GoodsBean {
            private String attended;
            private String boughtCount;
            private String classGUID;
            private String courseImage;
            private String courseName;
            private String createTime;
            // 共多少节课程
            private String episodes;
            // 考试次数
            private String examCount;
            private String examImage;
            private String gameIsInActive;
            // 答题游戏的ID
            private String gameAID;
            // 商品类型 精品人生：1、在线辅导：2、家校沟通：3、  d练习套餐：4、 直播课程：5、 录播课程：6、二次编辑考试：7、默写：8、推送答题：9、自定义的服务大礼包：10、团购课程：11、同校的老生课程：12
            private String goodsType;
            private String homeworkCount;
            // 试看开关(true:打开)
            private String maximize;
            // 商品价格
            private String price;
            // 发布状态：0，未发布  1：已发布 2，已下线
            private String publishStatus;
            private String serviceAID;
            // 开课结束时间
            private String serviceEndDay;
            private String serviceRange;
            // 开课时间
            private String serviceStartDay;
            private String subjectName;
            private String teacherGUID;
            // 共多少讲
            private String teachingResourceCount;
            // 商品标题
            private String title;
            private String updateTime;

            /**
             * Each getter returns its field directly, with no fallback value, so a getter returns
             * null for any field that was never set.
             */
            public String getAttended() {
                return attended;
            }

            public String getBoughtCount() {
                return boughtCount;
            }

            public String getClassGUID() {
                return classGUID;
            }

            public String getCourseImage() {
                return courseImage;
            }

            public String getCourseName() {
                return courseName;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getEpisodes() {
                return episodes;
            }

            public String getExamCount() {
                return examCount;
            }

            public String getExamImage() {
                return examImage;
            }

            public String getGameAID() {
                return gameAID;
            }

            public String getGameIsInActive() {
                return gameIsInActive;
            }

            public String getGoodsType() {
                return goodsType;
            }

            public String getHomeworkCount() {
                return homeworkCount;
            }

            public String getMaximize() {
                return maximize;
            }

            public String getPrice() {
                return price;
            }

            public String getPublishStatus() {
                return publishStatus;
            }

            public String getServiceAID() {
                return serviceAID;
            }

            public String getServiceEndDay() {
                return serviceEndDay;
            }

            public String getServiceRange() {
                return serviceRange;
            }

            public String getServiceStartDay() {
                return serviceStartDay;
            }

            public String getSubjectName() {
                return subjectName;
            }

            public String getTeacherGUID() {
                return teacherGUID;
            }

            public String getTeachingResourceCount() {
                return teachingResourceCount;
            }

            public String getTitle() {
                return title;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            /**
             * Each setter assigns its argument without validation, so null, an empty string or
             * malformed text are all accepted and stored as given.
             */
            public void setAttended(String attended) {
                this.attended = attended;
            }

            public void setBoughtCount(String boughtCount) {
                this.boughtCount = boughtCount;
            }

            public void setClassGUID(String classGUID) {
                this.classGUID = classGUID;
            }

            public void setCourseImage(String courseImage) {
                this.courseImage = courseImage;
            }

            public void setCourseName(String courseName) {
                this.courseName = courseName;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setEpisodes(String episodes) {
                this.episodes = episodes;
            }

            public void setExamCount(String examCount) {
                this.examCount = examCount;
            }

            public void setExamImage(String examImage) {
                this.examImage = examImage;
            }

            public void setGameAID(String gameAID) {
                this.gameAID = gameAID;
            }

            public void setGameIsInActive(String gameIsInActive) {
                this.gameIsInActive = gameIsInActive;
            }

            public void setGoodsType(String goodsType) {
                this.goodsType = goodsType;
            }

            public void setHomeworkCount(String homeworkCount) {
                this.homeworkCount = homeworkCount;
            }

            public void setMaximize(String maximize) {
                this.maximize = maximize;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setPublishStatus(String publishStatus) {
                this.publishStatus = publishStatus;
            }

            public void setServiceAID(String serviceAID) {
                this.serviceAID = serviceAID;
            }

            public void setServiceEndDay(String serviceEndDay) {
                this.serviceEndDay = serviceEndDay;
            }

            public void setServiceRange(String serviceRange) {
                this.serviceRange = serviceRange;
            }

            public void setServiceStartDay(String serviceStartDay) {
                this.serviceStartDay = serviceStartDay;
            }

            public void setSubjectName(String subjectName) {
                this.subjectName = subjectName;
            }

            public void setTeacherGUID(String teacherGUID) {
                this.teacherGUID = teacherGUID;
            }

            public void setTeachingResourceCount(String teachingResourceCount) {
                this.teachingResourceCount = teachingResourceCount;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }
        }
    }
}
