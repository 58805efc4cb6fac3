/*
 * Holds one page of class or school notices, parsed by BeanCallback with Gson. The payload is a
 * JSON array, with one DataBean per notice.
 */
package com.torrevan.joyshowcampus.bean.myclass.notify;

import com.torrevan.joyshowcampus.bean.BaseBean;

import java.util.List;

/**
 * Reply of a page of class or school notices.
 */
public class NotifyBean extends BaseBean<List<NotifyBean.DataBean>> {

    /**
     * One notice: its author's id, name and head image, the class names, the creation time, the
     * title, the details text and any images.
     */
    public static class DataBean {
        private String authorGUID;

        public String getAuthorGUID() {
            return authorGUID;
        }

        private String authorName;

        public String getAuthorName() {
            return authorName;
        }

        /**
         * One string for all the classes the notice went to, not a list, so a caller that needs
         * single names must split it itself.
         */
        private String classNames;

        public String getClassNames() {
            return classNames;
        }

        private String createTime;

        public String getCreateTime() {
            return createTime;
        }

        private String details;

        public String getDetails() {
            return details;
        }

        private String headImage;

        public String getHeadImage() {
            return headImage;
        }

        /**
         * Image URLs of the notice; null when the key is missing, because Gson leaves absent
         * fields unset.
         */
        private List<String> imageList;

        public List<String> getImageList() {
            return imageList;
        }

        /**
         * Identifier of the notice, kept as text.
         */
        private String noticeAID;

        public String getNoticeAID() {
            return noticeAID;
        }

        private String title;

        public String getTitle() {
            return title;
        }

    }
}
