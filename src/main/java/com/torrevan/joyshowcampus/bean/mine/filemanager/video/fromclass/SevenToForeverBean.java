package com.torrevan.joyshowcampus.bean.mine.filemanager.video.fromclass;

import com.torrevan.joyshowcampus.bean.BaseBean;

/**
 * Reply of keeping a class video (seven days) for ever.
 */
public class SevenToForeverBean extends BaseBean<SevenToForeverBean.DataBean> {

    public static class DataBean {
        private int type;

        public int getType() {
            return type;
        }

    }
}
