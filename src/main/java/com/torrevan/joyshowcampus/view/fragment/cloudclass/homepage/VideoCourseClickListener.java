/*
 * Opens VideoCourseDetailsActivity for the tapped course with courseType "2" and only the service
 * id, teacher id and teacher name, the same extras the fragment's 课堂精讲 branch sends. The activity
 * is started from the context held by the owning adapter.
 */
package com.torrevan.joyshowcampus.view.fragment.cloudclass.homepage;

import android.content.Intent;
import android.view.View;

import com.torrevan.joyshowcampus.bean.cloudclass.homepage.CloudHomePagCourseBean;
import com.torrevan.joyshowcampus.view.activity.cloudclass.coursedetails.VideoCourseDetailsActivity;

class VideoCourseClickListener implements View.OnClickListener {
    final CloudHomePagCourseBean.DataBean item;
    final VideoCourseAdapter adapter;

    VideoCourseClickListener(VideoCourseAdapter videoCourseAdapter, CloudHomePagCourseBean.DataBean dataBean) {
        adapter = videoCourseAdapter;
        this.item = dataBean;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, VideoCourseDetailsActivity.class);
        intent.putExtra("serviceAID", item.getServiceAID());
        intent.putExtra("teacherGUID", item.getTeacherGUID());
        intent.putExtra("cloudUserName", item.getCloudUserName());
        intent.putExtra("courseType", "2");
        adapter.context.startActivity(intent);
    }
}
