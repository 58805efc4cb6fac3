/*
 * Opens VideoCourseDetailsActivity for a row of the dated course list, starting it from the
 * adapter's context. It sends the same extras and courseType "1" as the 在线课堂 branch of the
 * fragment's goods list, so both reach the details screen the same way.
 */
package com.torrevan.joyshowcampus.view.fragment.cloudclass.homepage;

import android.content.Intent;
import android.view.View;

import com.torrevan.joyshowcampus.bean.cloudclass.homepage.CloudHomePagCourseBean;
import com.torrevan.joyshowcampus.view.activity.cloudclass.coursedetails.VideoCourseDetailsActivity;

class FreeCourseClickListener implements View.OnClickListener {
    final FreeCourseAdapter adapter;
    final CloudHomePagCourseBean.DataBean item;

    FreeCourseClickListener(FreeCourseAdapter freeCourseAdapter, CloudHomePagCourseBean.DataBean dataBean) {
        adapter = freeCourseAdapter;
        this.item = dataBean;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, VideoCourseDetailsActivity.class);
        intent.putExtra("serviceAID", item.getServiceAID());
        intent.putExtra("teacherGUID", item.getTeacherGUID());
        intent.putExtra("cloudUserName", item.getCloudUserName());
        intent.putExtra("courseName", item.getCourseName());
        intent.putExtra("subjectName", item.getSubjectName());
        intent.putExtra("classGUID", item.getClassGUID());
        intent.putExtra("courseType", "1");
        adapter.context.startActivity(intent);
    }
}
