/*
 * Holds a single homework record as the BaseBean type argument, unlike HomeWorkListBean, whose
 * type argument is a list of entries. DataBean stores text fields for the record and a list of
 * image strings, and its methods only store or return those fields. Times are kept as strings, so
 * ordering or comparing records by createTime or updateTime needs a parse by the caller.
 */
package com.torrevan.joyshowcampus.bean.myclass.homework;

import com.torrevan.joyshowcampus.bean.BaseBean;

import java.util.List;

public class HomeWorkBean extends BaseBean<HomeWorkBean.DataBean> {
    public static class DataBean {
        private String accessInetAddr;
        private String classGUID;
        private String courseName;
        /**
         * createTime and updateTime are unparsed strings; comparing them as strings orders them
         * correctly only if their format sorts lexically, and nothing here enforces a format.
         */
        private String createTime;
        private String details;
        private String homeworkAID;
        private String subjectName;
        private String teacherGUID;
        private String title;
        private String updateTime;
        /**
         * Null until set; a caller iterating the images must check for null, because no empty list
         * is substituted.
         */
        private List<String> imageList;

        public String getAccessInetAddr() {
            return accessInetAddr;
        }

        public String getClassGUID() {
            return classGUID;
        }

        public String getCourseName() {
            return courseName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getDetails() {
            return details;
        }

        public String getHomeworkAID() {
            return homeworkAID;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public String getTeacherGUID() {
            return teacherGUID;
        }

        public String getTitle() {
            return title;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        /**
         * Hands back the stored list reference, so adding or removing images through it changes
         * this bean.
         */
        public List<String> getImageList() {
            return imageList;
        }

        public void setAccessInetAddr(String accessInetAddr) {
            this.accessInetAddr = accessInetAddr;
        }

        public void setClassGUID(String classGUID) {
            this.classGUID = classGUID;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setDetails(String details) {
            this.details = details;
        }

        public void setHomeworkAID(String homeworkAID) {
            this.homeworkAID = homeworkAID;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }

        public void setTeacherGUID(String teacherGUID) {
            this.teacherGUID = teacherGUID;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setImageList(List<String> imageList) {
            this.imageList = imageList;
        }
    }



}
