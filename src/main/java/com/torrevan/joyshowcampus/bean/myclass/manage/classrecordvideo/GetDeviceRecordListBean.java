/*
 * Holds a device's recording list, which BeanCallback parses with Gson. The payload has the video
 * URLs, a list of time ranges and one thumbnail URL.
 */
package com.torrevan.joyshowcampus.bean.myclass.manage.classrecordvideo;

import java.util.List;
import com.torrevan.joyshowcampus.bean.BaseBean;

/**
 * Reply of a device's recordings: the video URLs, their time ranges and a thumbnail.
 */
public class GetDeviceRecordListBean extends BaseBean<GetDeviceRecordListBean.DataBean> {

    public static class DataBean {
        private List<String> list;

        public List<String> getList() {
            return list;
        }

        private String thumbnailUrl;

        public String getThumbnailUrl() {
            return thumbnailUrl;
        }

        /**
         * One time range, with start and end kept as text exactly as the server sent them.
         */
        public static class RangesBean {
            private String end;

            public String getEnd() {
                return end;
            }

            private String start;

            public String getStart() {
                return start;
            }

        }

        /**
         * Kept apart from list; nothing in this class ties a range to an entry of list, so any
         * pairing is up to the caller.
         */
        private List<RangesBean> ranges;

        public List<RangesBean> getRanges() {
            return ranges;
        }

    }
}
