package com.torrevan.joyshowcampus.bean.myclass.notify;

import com.torrevan.joyshowcampus.bean.BaseBean;

import java.util.List;

/**
 * Reply of a notice list (class or head notices): one entry per notice.
 */
public class NotifyBean extends BaseBean<List<NotifyBean.DataBean>> {
    /**
     * One notice: its author, title, text, images, the classes it went to and when.
     */
    public static class DataBean {
        private String authorGUID;
        private String authorName;
        private String classNames;
        private String createTime;
        private String details;
        private String headImage;
        private List<String> imageList;
        private String noticeAID;
        private String title;

        public String getAuthorGUID() {
            return authorGUID;
        }

        public String getAuthorName() {
            return authorName;
        }

        public String getClassNames() {
            return classNames;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getDetails() {
            return details;
        }

        public String getHeadImage() {
            return headImage;
        }

        public List<String> getImageList() {
            return imageList;
        }

        public String getNoticeAID() {
            return noticeAID;
        }

        public String getTitle() {
            return title;
        }
    }
}
