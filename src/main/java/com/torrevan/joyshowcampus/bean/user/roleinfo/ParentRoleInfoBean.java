/*
 * Describes one parent role: the parent, the linked student, that student's class and school, plus
 * status and relation. It is a plain Serializable holder. Unlike LoginInfoBean, its setters only
 * assign and never notify UserInfoCache, and toString renders it as JSON through the shared
 * UserInfoCache.gson.
 */
package com.torrevan.joyshowcampus.bean.user.roleinfo;

import com.torrevan.joyshowcampus.engine.UserInfoCache;

import java.io.Serializable;

/**
 * Serializable with only String fields, so every field takes part in Java serialization with no
 * extra handling.
 */
public class ParentRoleInfoBean implements Serializable {

    /**
     * No field has an initializer, so any value not set, or absent from parsed data, is null
     * rather than the empty string used by CurRoleInfoBean.
     */
    private String classGUID;
    private String className;
    private String gradeIndex;
    private String parentGUID;
    private String relation;
    private String schoolCoverImage;
    private String schoolGUID;
    private String schoolName;
    /**
     * A plain string; this class puts no limits on its values.
     */
    private String status;
    private String studentGUID;
    private String studentHeadImage;
    private String studentName;
    private String userIndet;


    public String getClassGUID() {
        return classGUID;
    }

    public String getClassName() {
        return className;
    }

    public String getGradeIndex() {
        return gradeIndex;
    }

    public String getParentGUID() {
        return parentGUID;
    }

    public String getRelation() {
        return relation;
    }

    public String getSchoolCoverImage() {
        return schoolCoverImage;
    }

    public String getSchoolGUID() {
        return schoolGUID;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getStatus() {
        return status;
    }

    public String getStudentGUID() {
        return studentGUID;
    }

    public String getStudentHeadImage() {
        return studentHeadImage;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getUserIndet() {
        return userIndet;
    }

    public void setClassGUID(String classGUID) {
        this.classGUID = classGUID;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setGradeIndex(String gradeIndex) {
        this.gradeIndex = gradeIndex;
    }

    public void setParentGUID(String parentGUID) {
        this.parentGUID = parentGUID;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public void setSchoolCoverImage(String schoolCoverImage) {
        this.schoolCoverImage = schoolCoverImage;
    }

    public void setSchoolGUID(String schoolGUID) {
        this.schoolGUID = schoolGUID;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStudentGUID(String studentGUID) {
        this.studentGUID = studentGUID;
    }

    public void setStudentHeadImage(String studentHeadImage) {
        this.studentHeadImage = studentHeadImage;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public void setUserIndet(String userIndet) {
        this.userIndet = userIndet;
    }

    /**
     * The JSON output depends on how the shared Gson instance treats null fields, which matters
     * here because unset fields stay null.
     */
    @Override
    public String toString() {
        return UserInfoCache.gson.toJson(this);
    }
}
