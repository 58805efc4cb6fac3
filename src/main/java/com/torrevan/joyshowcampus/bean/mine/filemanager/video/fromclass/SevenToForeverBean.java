package com.torrevan.joyshowcampus.bean.mine.filemanager.video.fromclass;

import com.torrevan.joyshowcampus.bean.BaseBean;

/**
 * Reply of keeping a 7-day class video for good; type tells the outcome (1 = not enough storage
 * space).
 */
public class SevenToForeverBean extends BaseBean<SevenToForeverBean.DataBean> {
    public static class DataBean {
        private int type;

        public int getType() {
            return type;
        }
    }
}
