/*
 * Keeps the role the user has currently selected: role type and name, school, class, child and
 * teacher details, an organization entry, and lists of course, subject and service identifiers.
 * Unlike the login bean, only setEduyunOrgInfo and setRoleName pass this object to
 * UserInfoCache.setCurRoleInfo. The other setters change their field and nothing else, so those
 * values reach the cache only when one of the two notifying setters, or some other caller, hands
 * the object over afterwards. Every field starts non-null: strings are empty, lists are empty and
 * the organization entry is a new instance. toString renders JSON through the shared
 * UserInfoCache.gson.
 */
package com.torrevan.joyshowcampus.bean.user.roleinfo;

import com.torrevan.joyshowcampus.bean.thirdparty.eduyun.GetOrgListBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;

import java.util.ArrayList;

/**
 * 说明：当前选择角色信息
 */

public class CurRoleInfoBean {
    /**
     * Each of these strings keeps its empty-string default until set, so a role that was never
     * filled in reads as "" for every id and name rather than null.
     */
    private String roleType = "";//角色类型
    private String eduRoleType = "";
    private String roleName = "";//角色的名称
    private String classId = "";//班级的id
    private String schoolId = "";//学校的id
    private String userGUID = "";//用户的id
    private String schoolName = "";//学校的name
    private String schoolCoverImage = "";//学校封面图片
    private String className = "";//班级的name
    private String headImageUrl = "";//角色的头像展示
    private String status = "";
    /**
     * Defaults to a fresh, empty organization entry, so callers can read from it without a null
     * check until setEduyunOrgInfo is given null.
     */
    private GetOrgListBean.DataBean.DataListBean eduyunOrgInfo = new GetOrgListBean.DataBean.DataListBean();//机构信息
    private String studentId = "";//学生ID(即孩子的id)
    private String studentName = "";//孩子的名称
    private String relation = "";

    private String teacherType = "";
    /**
     * The list getters hand back the stored ArrayList itself, so adding to it changes this bean
     * without notifying the cache. The list setters replace the reference as given.
     */
    private ArrayList<String> courseNames = new ArrayList<>();//科目的集合
    private ArrayList<String> subjectNames = new ArrayList<>();

    private ArrayList<String> serviceAIDs = new ArrayList<>();//服务列表

    /**
     * Kept as a string like the ids, so any numeric ordering of grades needs a conversion by the
     * caller.
     */
    private String gradeIndex = "";//当前老师所处的年级

    public String getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public ArrayList<String> getCourseNames() {
        return courseNames;
    }

    public String getEduRoleType() {
        return eduRoleType;
    }

    public GetOrgListBean.DataBean.DataListBean getEduyunOrgInfo() {
        return eduyunOrgInfo;
    }

    public String getGradeIndex() {
        return gradeIndex;
    }

    public String getHeadImageUrl() {
        return headImageUrl;
    }

    public String getRelation() {
        return relation;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleType() {
        return roleType;
    }

    public String getSchoolCoverImage() {
        return schoolCoverImage;
    }

    public String getSchoolId() {
        return schoolId;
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

    public String getStudentId() {
        return studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public ArrayList<String> getSubjectNames() {
        return subjectNames;
    }

    public String getTeacherType() {
        return teacherType;
    }

    public String getUserGUID() {
        return userGUID;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setCourseNames(ArrayList<String> courseNames) {
        this.courseNames = courseNames;
    }

    public void setEduRoleType(String eduRoleType) {
        this.eduRoleType = eduRoleType;
    }

    /**
     * Assigns first and then stores the whole bean in the cache, so the cache receives this object
     * with the new organization and any fields changed earlier by setters that do not notify it.
     */
    public void setEduyunOrgInfo(GetOrgListBean.DataBean.DataListBean eduyunOrgInfo) {
        this.eduyunOrgInfo = eduyunOrgInfo;
        UserInfoCache.setCurRoleInfo(this);
    }

    public void setGradeIndex(String gradeIndex) {
        this.gradeIndex = gradeIndex;
    }

    public void setHeadImageUrl(String headImageUrl) {
        this.headImageUrl = headImageUrl;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    /**
     * The second of the two setters here that notify the cache.
     */
    public void setRoleName(String roleName) {
        this.roleName = roleName;
        UserInfoCache.setCurRoleInfo(this);
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public void setSchoolCoverImage(String schoolCoverImage) {
        this.schoolCoverImage = schoolCoverImage;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setServiceAIDs(ArrayList<String> serviceAIDs) {
        this.serviceAIDs = serviceAIDs;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public void setSubjectNames(ArrayList<String> subjectNames) {
        this.subjectNames = subjectNames;
    }

    public void setTeacherType(String teacherType) {
        this.teacherType = teacherType;
    }

    public void setUserGUID(String userGUID) {
        this.userGUID = userGUID;
    }

    @Override
    public String toString() {
        return UserInfoCache.gson.toJson(this);
    }
}
