/*
 * Holds a list payload: the outer class sets BaseBean's type argument to List of DataBean, so each
 * element describes one image entry with its own ServiceInfoBean. Both nested classes implement
 * Serializable, which lets a DataBean be written through Java object serialization with its
 * serviceInfo child attached. Every field is a String and every accessor only stores or returns
 * it, with no parsing, ordering or validation. Neither class overrides toString, equals or
 * hashCode, so printing shows the default class-name-and-hash form and comparison is by identity.
 */
package com.torrevan.joyshowcampus.bean.cloudclass.coursedetails.introduce;

import com.torrevan.joyshowcampus.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 获取上部分轮播图Bean类
 */

public class GetCarouselImageBean extends BaseBean<List<GetCarouselImageBean.DataBean>> {

    /**
     * No serialVersionUID is declared, so the JVM derives one from the class shape; adding,
     * removing or retyping a field changes it, and instances serialized before the change then
     * fail to deserialize with InvalidClassException.
     */
    public static class DataBean implements Serializable {

        /**
         * Only a string; nothing here resolves it or checks its form.
         */
        private String accessInetAddr;
        private String serviceAID;
        private String imageTitle;
        private String updateTime;
        /**
         * imageIndex is a string, so sorting entries by it without parsing puts 10 before 2;
         * nothing in this class orders the list.
         */
        private String imageIndex;
        private String pageUrl;
        private String gameType;
        private String imageUrl;
        private String imageAID;
        private String serviceType;
        /**
         * valid is text, not a boolean, so callers compare its contents themselves; null is kept
         * as null.
         */
        private String valid;
        private String createTime;
        /**
         * Stored as given; no code here maps it to a behavior or limits its values.
         */
        private String imageJumpType;
        /**
         * Must hold a Serializable type, because Java serialization of a DataBean walks this field
         * and throws NotSerializableException for a non-null child that is not Serializable.
         */
        private ServiceInfoBean serviceInfo;


        /**
         * No toString is defined, so logging an entry prints only the class name and identity
         * hash, not these fields.
         */
        public String getAccessInetAddr() {
            return accessInetAddr;
        }

        public void setAccessInetAddr(String accessInetAddr) {
            this.accessInetAddr = accessInetAddr;
        }

        public String getServiceAID() {
            return serviceAID;
        }

        public void setServiceAID(String serviceAID) {
            this.serviceAID = serviceAID;
        }

        public String getImageTitle() {
            return imageTitle;
        }

        public void setImageTitle(String imageTitle) {
            this.imageTitle = imageTitle;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getImageIndex() {
            return imageIndex;
        }

        public void setImageIndex(String imageIndex) {
            this.imageIndex = imageIndex;
        }

        public String getPageUrl() {
            return pageUrl;
        }

        public void setPageUrl(String pageUrl) {
            this.pageUrl = pageUrl;
        }

        public String getGameType() {
            return gameType;
        }

        public void setGameType(String gameType) {
            this.gameType = gameType;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getImageAID() {
            return imageAID;
        }

        public void setImageAID(String imageAID) {
            this.imageAID = imageAID;
        }

        public String getServiceType() {
            return serviceType;
        }

        public void setServiceType(String serviceType) {
            this.serviceType = serviceType;
        }

        public String getValid() {
            return valid;
        }

        public void setValid(String valid) {
            this.valid = valid;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getImageJumpType() {
            return imageJumpType;
        }

        public void setImageJumpType(String imageJumpType) {
            this.imageJumpType = imageJumpType;
        }

        public ServiceInfoBean getServiceInfo() {
            return serviceInfo;
        }

        public void setServiceInfo(ServiceInfoBean serviceInfo) {
            this.serviceInfo = serviceInfo;
        }

        /**
         * Declared Serializable so the DataBean that holds it can be serialized; like its parent
         * it has no serialVersionUID, so changing its fields also breaks earlier serialized
         * copies.
         */
        public static class ServiceInfoBean implements Serializable{

            private String title;
            private String price;
            private String courseName;
            private String subjectName;
            private String cloudUserName;
            private String goodsType;
            /**
             * Kept as text; any use as a number needs parsing and a null check by the caller.
             */
            private String maximize;
            private String serviceRange;
            private String courseImage;
            /**
             * Start and end days are unparsed strings with no ordering check between them.
             */
            private String serviceStartDay;
            private String serviceEndDay;
            /**
             * A second serviceAID separate from the one on DataBean; no code copies one to the
             * other, so the two can differ and a caller picks which one to read.
             */
            private String serviceAID;
            private String boughtCount;
            /**
             * The three GUID fields are stored as given, with no format check and no link between
             * them.
             */
            private String classGUID;
            private String teacherGUID;
            private String schoolGUID;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getCourseName() {
                return courseName;
            }

            public void setCourseName(String courseName) {
                this.courseName = courseName;
            }

            public String getSubjectName() {
                return subjectName;
            }

            public void setSubjectName(String subjectName) {
                this.subjectName = subjectName;
            }

            public String getCloudUserName() {
                return cloudUserName;
            }

            public void setCloudUserName(String cloudUserName) {
                this.cloudUserName = cloudUserName;
            }

            public String getGoodsType() {
                return goodsType;
            }

            public void setGoodsType(String goodsType) {
                this.goodsType = goodsType;
            }

            public String getMaximize() {
                return maximize;
            }

            public void setMaximize(String maximize) {
                this.maximize = maximize;
            }

            public String getServiceRange() {
                return serviceRange;
            }

            public void setServiceRange(String serviceRange) {
                this.serviceRange = serviceRange;
            }

            public String getCourseImage() {
                return courseImage;
            }

            public void setCourseImage(String courseImage) {
                this.courseImage = courseImage;
            }

            public String getServiceStartDay() {
                return serviceStartDay;
            }

            public void setServiceStartDay(String serviceStartDay) {
                this.serviceStartDay = serviceStartDay;
            }

            public String getServiceEndDay() {
                return serviceEndDay;
            }

            public void setServiceEndDay(String serviceEndDay) {
                this.serviceEndDay = serviceEndDay;
            }

            public String getServiceAID() {
                return serviceAID;
            }

            public void setServiceAID(String serviceAID) {
                this.serviceAID = serviceAID;
            }

            public String getBoughtCount() {
                return boughtCount;
            }

            public void setBoughtCount(String boughtCount) {
                this.boughtCount = boughtCount;
            }

            public String getClassGUID() {
                return classGUID;
            }

            public void setClassGUID(String classGUID) {
                this.classGUID = classGUID;
            }

            public String getTeacherGUID() {
                return teacherGUID;
            }

            public void setTeacherGUID(String teacherGUID) {
                this.teacherGUID = teacherGUID;
            }

            public String getSchoolGUID() {
                return schoolGUID;
            }

            public void setSchoolGUID(String schoolGUID) {
                this.schoolGUID = schoolGUID;
            }
        }
    }
}
