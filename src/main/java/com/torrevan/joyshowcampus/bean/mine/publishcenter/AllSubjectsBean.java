package com.torrevan.joyshowcampus.bean.mine.publishcenter;

import com.torrevan.joyshowcampus.bean.BaseBean;

import java.util.List;

/**
 * Reply of the all-tags request: every subject tag a course can be published under.
 */
public class AllSubjectsBean extends BaseBean<AllSubjectsBean.DataBean> {
    public static class DataBean {
        private List<String> tags;

        public List<String> getTags() {
            return tags;
        }
    }
}
