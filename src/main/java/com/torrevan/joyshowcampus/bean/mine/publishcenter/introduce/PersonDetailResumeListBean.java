/*
 * Carries a teacher's list of resume entries as the payload of a BaseBean response. DataBean wraps
 * the list, and each ResumesBean holds one entry's course, school and date range as Strings. Only
 * ResumesBean is Parcelable, so single entries can be passed between Android components while
 * DataBean itself cannot be parcelled. Its writeToParcel and Parcel constructor move six fields in
 * the same order; createTime, updateTime and accessInetAddr are not written and come back null
 * after a round trip.
 */
package com.torrevan.joyshowcampus.bean.mine.publishcenter.introduce;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrevan.joyshowcampus.bean.BaseBean;

import java.util.List;

/**
 * 功能:老师个人资料详情的列表
 */
public class PersonDetailResumeListBean extends BaseBean<PersonDetailResumeListBean.DataBean> {

    public static class DataBean {

        /**
         * Null until it is set, so callers that iterate it need a null check.
         */
        private List<ResumesBean> resumes;

        public List<ResumesBean> getResumes() {
            return resumes;
        }

        public void setResumes(List<ResumesBean> resumes) {
            this.resumes = resumes;
        }

        /**
         * One resume entry. Its fields match PersonResumePackBean.ResumeDetailsBean, but only this
         * type is Parcelable.
         */
        public static class ResumesBean implements Parcelable {

            private String resumeAID;
            private String teacherGUID;
            private String courseName;
            private String schoolName;
            /**
             * Start and end dates are plain Strings with no parsing or ordering check here, so an
             * end date before the start date passes through unchanged.
             */
            private String startDate;
            private String endDate;
            private String createTime;
            private String updateTime;
            private String accessInetAddr;

            public String getResumeAID() {
                return resumeAID;
            }

            public void setResumeAID(String resumeAID) {
                this.resumeAID = resumeAID;
            }

            public String getTeacherGUID() {
                return teacherGUID;
            }

            public void setTeacherGUID(String teacherGUID) {
                this.teacherGUID = teacherGUID;
            }

            public String getCourseName() {
                return courseName;
            }

            public void setCourseName(String courseName) {
                this.courseName = courseName;
            }

            public String getSchoolName() {
                return schoolName;
            }

            public void setSchoolName(String schoolName) {
                this.schoolName = schoolName;
            }

            public String getStartDate() {
                return startDate;
            }

            public void setStartDate(String startDate) {
                this.startDate = startDate;
            }

            public String getEndDate() {
                return endDate;
            }

            public void setEndDate(String endDate) {
                this.endDate = endDate;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public String getAccessInetAddr() {
                return accessInetAddr;
            }

            public void setAccessInetAddr(String accessInetAddr) {
                this.accessInetAddr = accessInetAddr;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Order written is resumeAID, teacherGUID, courseName, schoolName, startDate,
                // endDate. The Parcel constructor must read in this same order.
                dest.writeString(this.resumeAID);
                dest.writeString(this.teacherGUID);
                dest.writeString(this.courseName);
                dest.writeString(this.schoolName);
                dest.writeString(this.startDate);
                dest.writeString(this.endDate);
            }

            public ResumesBean() {
            }

            /**
             * Positional read that mirrors writeToParcel. Adding a field means inserting it at the
             * same index in both methods, or every later field shifts.
             */
            protected ResumesBean(Parcel in) {
                this.resumeAID = in.readString();
                this.teacherGUID = in.readString();
                this.courseName = in.readString();
                this.schoolName = in.readString();
                this.startDate = in.readString();
                this.endDate = in.readString();
            }

            public static final Parcelable.Creator<ResumesBean> CREATOR = new Parcelable.Creator<ResumesBean>() {
                @Override
                public ResumesBean createFromParcel(Parcel source) {
                    // Rebuilds the entry through the Parcel constructor, so the same field order
                    // applies.
                    return new ResumesBean(source);
                }

                @Override
                public ResumesBean[] newArray(int size) {
                    // Returns an array of nulls, sized for the platform to fill.
                    return new ResumesBean[size];
                }
            };
        }
    }
}
