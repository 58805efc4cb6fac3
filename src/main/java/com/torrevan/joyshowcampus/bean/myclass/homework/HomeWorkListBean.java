/*
 * Carries a list of homework entries as the BaseBean type argument. Each entry repeats the record
 * fields of HomeWorkBean.DataBean and adds the cloud user name, head image, teacher type and the
 * purchase and explanation flags. The entry type is declared Serializable, so a single entry can
 * be written with Java serialization on its own. All accessors just store or return fields.
 */
package com.torrevan.joyshowcampus.bean.myclass.homework;

import com.torrevan.joyshowcampus.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class HomeWorkListBean extends BaseBean<List<HomeWorkListBean.DataBean>> {

    /**
     * Serialization succeeds only if every field value is serializable: the Strings are, and
     * imageList must also hold a serializable List implementation, or writing the entry fails with
     * NotSerializableException.
     */
    public static class DataBean implements Serializable {

        private String accessInetAddr;
        private String classGUID;
        private String cloudUserName;
        private String courseName;
        private String createTime;
        private String details;
        /**
         * hasExplain and purchased are flags kept as strings, so a caller must compare text rather
         * than test a boolean, and a null value means the field was never set.
         */
        private String hasExplain;
        private String headImage;
        private String homeworkAID;
        private String purchased;
        private String subjectName;
        private String teacherGUID;
        /**
         * Stored as free text; no set of allowed values is checked here.
         */
        private String teacherType;
        private String title;
        private String updateTime;
        /**
         * May be null; getImageList returns this same reference, so callers sharing an entry see
         * each other's changes to the list.
         */
        private List<String> imageList;

        public String getAccessInetAddr() {
            return accessInetAddr;
        }

        public String getClassGUID() {
            return classGUID;
        }

        public String getCloudUserName() {
            return cloudUserName;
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

        /**
         * Returns the raw flag text; a flag that was never set comes back as null, not false.
         */
        public String getHasExplain() {
            return hasExplain;
        }

        public String getHeadImage() {
            return headImage;
        }

        public String getHomeworkAID() {
            return homeworkAID;
        }

        /**
         * Same as hasExplain: raw text, and null when unset.
         */
        public String getPurchased() {
            return purchased;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public String getTeacherGUID() {
            return teacherGUID;
        }

        public String getTeacherType() {
            return teacherType;
        }

        public String getTitle() {
            return title;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public List<String> getImageList() {
            return imageList;
        }

        public void setAccessInetAddr(String accessInetAddr) {
            this.accessInetAddr = accessInetAddr;
        }

        public void setClassGUID(String classGUID) {
            this.classGUID = classGUID;
        }

        public void setCloudUserName(String cloudUserName) {
            this.cloudUserName = cloudUserName;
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

        public void setHasExplain(String hasExplain) {
            this.hasExplain = hasExplain;
        }

        public void setHeadImage(String headImage) {
            this.headImage = headImage;
        }

        public void setHomeworkAID(String homeworkAID) {
            this.homeworkAID = homeworkAID;
        }

        public void setPurchased(String purchased) {
            this.purchased = purchased;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }

        public void setTeacherGUID(String teacherGUID) {
            this.teacherGUID = teacherGUID;
        }

        public void setTeacherType(String teacherType) {
            this.teacherType = teacherType;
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
