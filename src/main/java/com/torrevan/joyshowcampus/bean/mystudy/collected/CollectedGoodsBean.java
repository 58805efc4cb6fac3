/*
 * Describes a collected-goods result as a list of plain records. CollectedGoodsBean sets the
 * BaseBean payload type to a List of DataBean. Each DataBean holds identifiers and times for one
 * entry plus a nested ContentBean carrying the goods details. Reaching those details takes two
 * hops, the entry and then getContent(), and the second hop yields null whenever no content was
 * set.
 */
package com.torrevan.joyshowcampus.bean.mystudy.collected;

import com.torrevan.joyshowcampus.bean.BaseBean;

import java.util.List;

/**
 * Unlike the bought-goods bean, the payload here is a bare list rather than an object, so each
 * element is one entry on its own.
 */
public class CollectedGoodsBean extends BaseBean<List<CollectedGoodsBean.DataBean>> {

    /**
     * Mixes flat string fields with one nested object. Copying or comparing entries must treat
     * content separately, since it is held as a reference rather than a string.
     */
    public static class DataBean {
        /**
         * All fields here are raw text, createTime and updateTime included, so ordering entries by
         * time means the caller must parse them.
         */
        private String accessInetAddr;
        private String cloudUserGUID;
        private String collectAID;
        private String collectOrigin;
        /**
         * Null until setContent is called; readers must check it before calling any ContentBean
         * getter.
         */
        private ContentBean content;
        private String createTime;
        private String serviceAID;
        private String updateTime;

        public String getAccessInetAddr() {
            return accessInetAddr;
        }

        public String getCloudUserGUID() {
            return cloudUserGUID;
        }

        public String getCollectAID() {
            return collectAID;
        }

        public String getCollectOrigin() {
            return collectOrigin;
        }

        /**
         * Returns the same ContentBean instance stored here, so changes made through it alter this
         * entry.
         */
        public ContentBean getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getServiceAID() {
            return serviceAID;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setAccessInetAddr(String accessInetAddr) {
            this.accessInetAddr = accessInetAddr;
        }

        public void setCloudUserGUID(String cloudUserGUID) {
            this.cloudUserGUID = cloudUserGUID;
        }

        public void setCollectAID(String collectAID) {
            this.collectAID = collectAID;
        }

        public void setCollectOrigin(String collectOrigin) {
            this.collectOrigin = collectOrigin;
        }

        /**
         * Stores the reference as given. If two entries share one ContentBean, edits through one
         * show up in the other.
         */
        public void setContent(ContentBean content) {
            this.content = content;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setServiceAID(String serviceAID) {
            this.serviceAID = serviceAID;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        /**
         * Shares many field names with the bought Item, but adds boughtCount and lacks goodsType,
         * serviceAID, maximize and the bought day pair. Code mapping both types into one view
         * cannot assume the same fields exist.
         */
        public static class ContentBean {
            /**
             * A count kept as text; parse it before adding or comparing, and expect null when
             * unset.
             */
            private String boughtCount;
            private String classGUID;
            private String cloudUserName;
            private String courseImage;
            private String courseName;
            private String episodes;
            private String examCount;
            private String examImage;
            private String price;
            private String publishStatus;
            private String serviceEndDay;
            private String serviceStartDay;
            private String subjectName;
            private String teacherGUID;
            private String title;

            /**
             * Getters here hand back the field untouched, or null when it was never set.
             */
            public String getBoughtCount() {
                return boughtCount;
            }

            public String getClassGUID() {
                return classGUID;
            }

            public String getCloudUserName() {
                return cloudUserName;
            }

            public String getCourseImage() {
                return courseImage;
            }

            public String getCourseName() {
                return courseName;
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

            public String getPrice() {
                return price;
            }

            public String getPublishStatus() {
                return publishStatus;
            }

            public String getServiceEndDay() {
                return serviceEndDay;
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

            public String getTitle() {
                return title;
            }

            /**
             * Setters replace the field with the argument, with no checks or conversion.
             */
            public void setBoughtCount(String boughtCount) {
                this.boughtCount = boughtCount;
            }

            public void setClassGUID(String classGUID) {
                this.classGUID = classGUID;
            }

            public void setCloudUserName(String cloudUserName) {
                this.cloudUserName = cloudUserName;
            }

            public void setCourseImage(String courseImage) {
                this.courseImage = courseImage;
            }

            public void setCourseName(String courseName) {
                this.courseName = courseName;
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

            public void setPrice(String price) {
                this.price = price;
            }

            public void setPublishStatus(String publishStatus) {
                this.publishStatus = publishStatus;
            }

            public void setServiceEndDay(String serviceEndDay) {
                this.serviceEndDay = serviceEndDay;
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

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
