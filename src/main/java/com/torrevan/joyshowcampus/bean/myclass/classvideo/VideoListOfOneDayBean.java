/*
 * Pairs one date string with the list of video entries for that date; only the constructor sets
 * date, while setSingleList can replace the list.
 */
package com.torrevan.joyshowcampus.bean.myclass.classvideo;

import java.util.List;

public class VideoListOfOneDayBean {

    private List<CourseVideoInfoBean.DataBean> singleList;
    private String date;

    public VideoListOfOneDayBean(List<CourseVideoInfoBean.DataBean> singleList, String date) {
        this.singleList = singleList;
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public List<CourseVideoInfoBean.DataBean> getSingleList() {
        return singleList;
    }

    public void setSingleList(List<CourseVideoInfoBean.DataBean> singleList) {
        this.singleList = singleList;
    }

    /**
     * The output shows the list only and omits date.
     */
    @Override
    public String toString() {
        return "VideoListofOneDay{" + "singleList=" + singleList + '}';
    }
}
