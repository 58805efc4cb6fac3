package com.torrevan.joyshowcampus.bean.cloudclass.homepage;

import com.torrevan.joyshowcampus.bean.BaseBean;

import java.util.List;

/**
 * Reply of the tags-by-grade request: the subject tags offered for one grade.
 */
public class GetTagByGradeBean extends BaseBean<GetTagByGradeBean.DataBean> {
    public static class DataBean {
        private List<String> tags;

        public List<String> getTags() {
            return tags;
        }
    }
}
