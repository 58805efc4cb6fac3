/*
 * Describes one teacher role for a class: class and school details, course, subject and service
 * lists, the teacher id and type, a student count and a selection flag. Setters only assign, with
 * no UserInfoCache call, and toString emits JSON through the shared UserInfoCache.gson.
 */
package com.torrevan.joyshowcampus.bean.user.roleinfo;

import com.torrevan.joyshowcampus.engine.UserInfoCache;

import java.io.Serializable;
import java.util.ArrayList;

public class TeacherRoleInfoBean implements Serializable {
    private String classGUID;
    private String className;
    /**
     * Public, so it can be read or written directly as well as through its getter and setter. As
     * an int it is 0 until set.
     */
    public int classStudentCount;
    /**
     * The three lists have no initializer and are null until set, unlike CurRoleInfoBean, where
     * they start empty. Getters return the stored list itself.
     */
    private ArrayList<String> courseNames;
    private String gradeIndex;
    /**
     * A public selection flag, false by default. As a non-transient field it appears in the JSON
     * from toString and is also written by Java serialization.
     */
    public boolean isSelect;

    private String schoolCoverImage;
    private String schoolGUID;
    private String schoolName;
    private ArrayList<String> serviceAIDs;
    private String status;
    private ArrayList<String> subjectNames;
    private String teacherGUID;
    private String teacherType;
    private String userIndet;


    public String getClassGUID() {
        return classGUID;
    }

    public String getClassName() {
        return className;
    }

    public int getClassStudentCount() {
        return classStudentCount;
    }

    public ArrayList<String> getCourseNames() {
        return courseNames;
    }

    public String getGradeIndex() {
        return gradeIndex;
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

    public ArrayList<String> getServiceAIDs() {
        return serviceAIDs;
    }

    public String getStatus() {
        return status;
    }

    public ArrayList<String> getSubjectNames() {
        return subjectNames;
    }

    public String getTeacherGUID() {
        return teacherGUID;
    }

    public String getTeacherType() {
        return teacherType;
    }

    public String getUserIndet() {
        return userIndet;
    }

    /**
     * The getter shares the field's name isSelect, which Java allows for a method and a field.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setClassGUID(String classGUID) {
        this.classGUID = classGUID;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setClassStudentCount(int classStudentCount) {
        this.classStudentCount = classStudentCount;
    }

    public void setCourseNames(ArrayList<String> courseNames) {
        this.courseNames = courseNames;
    }

    public void setGradeIndex(String gradeIndex) {
        this.gradeIndex = gradeIndex;
    }

    /**
     * setIsSelect and setSelect both write the same field, so either spelling has the same effect.
     */
    public void setIsSelect(boolean select) {
        isSelect = select;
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

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setServiceAIDs(ArrayList<String> serviceAIDs) {
        this.serviceAIDs = serviceAIDs;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubjectNames(ArrayList<String> subjectNames) {
        this.subjectNames = subjectNames;
    }

    public void setTeacherGUID(String teacherGUID) {
        this.teacherGUID = teacherGUID;
    }

    public void setTeacherType(String teacherType) {
        this.teacherType = teacherType;
    }

    public void setUserIndet(String userIndet) {
        this.userIndet = userIndet;
    }

    /**
     * The output includes classStudentCount and isSelect alongside the string and list fields.
     */
    @Override
    public String toString() {
        return UserInfoCache.gson.toJson(this);
    }
}
