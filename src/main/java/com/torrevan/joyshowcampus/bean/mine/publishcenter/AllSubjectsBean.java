package com.torrevan.joyshowcampus.bean.mine.publishcenter;

import java.util.List;
import com.torrevan.joyshowcampus.bean.BaseBean;

/**
 * Reply of the subject list for the publish forms: the subject names under tags.
 */
public class AllSubjectsBean extends BaseBean<AllSubjectsBean.DataBean> {

    public static class DataBean {
        private List<String> tags;

        public List<String> getTags() {
            return tags;
        }

    }
}
