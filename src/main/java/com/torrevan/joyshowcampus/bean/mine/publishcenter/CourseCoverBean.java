/*
 * Types BaseBean with a DataBean that carries a count string and a list of DefaultImageInfoBean
 * entries, each with an id, tag, style, image URL and two timestamps. Each entry also holds a
 * boolean checkstate that starts false and changes only through its setter.
 */
package com.torrevan.joyshowcampus.bean.mine.publishcenter;

import com.torrevan.joyshowcampus.bean.BaseBean;

import java.util.List;

public class CourseCoverBean extends BaseBean<CourseCoverBean.DataBean> {

    public static class DataBean {
        /**
         * Kept as text and never derived from defaultImageInfo, so the two can disagree, for
         * example "5" alongside a three-element list. Iteration should rely on the list's own
         * size.
         */
        private String defaultImageCount;
        private List<DefaultImageInfoBean> defaultImageInfo;

        public String getDefaultImageCount() {
            return defaultImageCount;
        }

        public void setDefaultImageCount(String defaultImageCount) {
            this.defaultImageCount = defaultImageCount;
        }

        /**
         * Returned by reference and null until set, so callers see later changes made through the
         * same list.
         */
        public List<DefaultImageInfoBean> getDefaultImageInfo() {
            return defaultImageInfo;
        }

        public void setDefaultImageInfo(List<DefaultImageInfoBean> defaultImageInfo) {
            this.defaultImageInfo = defaultImageInfo;
        }

        public static class DefaultImageInfoBean {
            private String imageAID;
            private String tag;
            private String style;
            private String imageUrl;
            /**
             * A primitive boolean, so it is false on every new instance and can never be null. Its
             * getter follows the isX naming used for boolean accessors.
             */
            private boolean checkstate;
            private String createTime;
            private String updateTime;

            public boolean isCheckstate() {
                return checkstate;
            }

            public void setCheckstate(boolean checkstate) {
                this.checkstate = checkstate;
            }

            public String getImageAID() {
                return imageAID;
            }

            public void setImageAID(String imageAID) {
                this.imageAID = imageAID;
            }

            public String getTag() {
                return tag;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            public String getStyle() {
                return style;
            }

            public void setStyle(String style) {
                this.style = style;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            /**
             * The URL string is stored unchecked, so an empty or malformed value is kept as given.
             */
            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }
        }
    }
}
