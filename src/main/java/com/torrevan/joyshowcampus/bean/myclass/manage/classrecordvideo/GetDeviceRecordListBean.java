package com.torrevan.joyshowcampus.bean.myclass.manage.classrecordvideo;

import com.torrevan.joyshowcampus.bean.BaseBean;

import java.util.List;

/**
 * Reply of a classroom device's recordings: the play URLs, the recorded time range of each (same
 * order) and one thumbnail for all.
 */
public class GetDeviceRecordListBean extends BaseBean<GetDeviceRecordListBean.DataBean> {
    public static class DataBean {
        private List<String> list;
        private List<RangesBean> ranges;
        private String thumbnailUrl;

        public List<String> getList() {
            return list;
        }

        public List<RangesBean> getRanges() {
            return ranges;
        }

        public String getThumbnailUrl() {
            return thumbnailUrl;
        }

        /**
         * One recording's start and end time ("yyyy-MM-dd HH:mm:ss").
         */
        public static class RangesBean {
            private String start;
            private String end;

            public String getStart() {
                return start;
            }

            public String getEnd() {
                return end;
            }
        }
    }
}
