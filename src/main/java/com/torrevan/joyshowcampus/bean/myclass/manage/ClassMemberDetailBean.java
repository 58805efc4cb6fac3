/*
 * Holds one class member's details as the BaseBean type argument: identity, contact, location,
 * school and class, relation, and several purchase or service flags. Every field is a String,
 * including counts such as parentCount and flags such as VIP, so any numeric or boolean reading is
 * left to callers. The accessors only store and return fields; none of them validates, trims or
 * converts a value.
 */
package com.torrevan.joyshowcampus.bean.myclass.manage;

import com.torrevan.joyshowcampus.bean.BaseBean;

public class ClassMemberDetailBean extends BaseBean<ClassMemberDetailBean.DataBean> {

    /**
     * All fields start null, so a caller showing any of them must handle a missing value itself.
     */
    public static class DataBean {
        /**
         * The field name is upper case, and its accessors getVIP and setVIP keep that spelling, so
         * renaming the field means renaming both accessors to match.
         */
        private String VIP;
        private String city;
        private String classGUID;
        private String className;
        private String cloudUserGUID;
        private String cloudUserName;
        /**
         * The phone number is stored exactly as given; no format check or masking happens here.
         */
        private String cloudUserPhoneNumber;
        private String district;
        private String grade;
        private String headImage;
        /**
         * parentCount is text, not an int, so an unset value is null rather than 0, and a caller
         * summing or comparing it must parse it first.
         */
        private String parentCount;
        /**
         * province, city and district are three separate strings, with no check here that they
         * belong together.
         */
        private String province;
        private String relation;
        /**
         * safetyServicePurchased and teachingServicePurchased are independent text flags, and no
         * code here ties them to teachingService.
         */
        private String safetyServicePurchased;
        private String schoolName;
        private String studentName;
        private String teach;
        private String teachingService;
        private String teachingServicePurchased;

        public String getCity() {
            return city;
        }

        public String getClassGUID() {
            return classGUID;
        }

        public String getClassName() {
            return className;
        }

        public String getCloudUserGUID() {
            return cloudUserGUID;
        }

        public String getCloudUserName() {
            return cloudUserName;
        }

        public String getCloudUserPhoneNumber() {
            return cloudUserPhoneNumber;
        }

        public String getDistrict() {
            return district;
        }

        public String getGrade() {
            return grade;
        }

        public String getHeadImage() {
            return headImage;
        }

        public String getParentCount() {
            return parentCount;
        }

        public String getProvince() {
            return province;
        }

        public String getRelation() {
            return relation;
        }

        public String getSafetyServicePurchased() {
            return safetyServicePurchased;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public String getStudentName() {
            return studentName;
        }

        public String getTeach() {
            return teach;
        }

        public String getTeachingService() {
            return teachingService;
        }

        public String getTeachingServicePurchased() {
            return teachingServicePurchased;
        }

        public String getVIP() {
            return VIP;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setClassGUID(String classGUID) {
            this.classGUID = classGUID;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public void setCloudUserGUID(String cloudUserGUID) {
            this.cloudUserGUID = cloudUserGUID;
        }

        public void setCloudUserName(String cloudUserName) {
            this.cloudUserName = cloudUserName;
        }

        public void setCloudUserPhoneNumber(String cloudUserPhoneNumber) {
            this.cloudUserPhoneNumber = cloudUserPhoneNumber;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public void setHeadImage(String headImage) {
            this.headImage = headImage;
        }

        public void setParentCount(String parentCount) {
            this.parentCount = parentCount;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setRelation(String relation) {
            this.relation = relation;
        }

        public void setSafetyServicePurchased(String safetyServicePurchased) {
            this.safetyServicePurchased = safetyServicePurchased;
        }

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }

        public void setStudentName(String studentName) {
            this.studentName = studentName;
        }

        public void setTeach(String teach) {
            this.teach = teach;
        }

        public void setTeachingService(String teachingService) {
            this.teachingService = teachingService;
        }

        public void setTeachingServicePurchased(String teachingServicePurchased) {
            this.teachingServicePurchased = teachingServicePurchased;
        }

        public void setVIP(String VIP) {
            this.VIP = VIP;
        }
    }
}
