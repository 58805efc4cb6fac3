/*
 * Chooses and stores the user's current role in UserInfoCache. The cached user role info holds one
 * list per role type code: "1" master, "2" teacher, "4" parent and "3" student, while "5" is the
 * list-less cloud user. selectRole looks for the list entry whose key fields equal the cached
 * current role. The save methods rebuild the current role from one entry and write it back to the
 * cache. initRole ties these together: it keeps a role that still exists, otherwise picks a
 * default by priority, and then asks MainActivity to set up the tabs for that role type.
 */
package com.torrevan.joyshowcampus.engine.util;

import com.torrevan.joyshowcampus.bean.user.login.LoginInfoBean;
import com.torrevan.joyshowcampus.bean.user.roleinfo.CurRoleInfoBean;
import com.torrevan.joyshowcampus.bean.user.roleinfo.ParentRoleInfoBean;
import com.torrevan.joyshowcampus.bean.user.roleinfo.SchoolmasterRoleInfoBean;
import com.torrevan.joyshowcampus.bean.user.roleinfo.StudentRoleInfoBean;
import com.torrevan.joyshowcampus.bean.user.roleinfo.TeacherRoleInfoBean;
import com.torrevan.joyshowcampus.bean.user.roleinfo.UserRoleBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.view.activity.MainActivity;
import com.torrevan.library.helper.StringUtils;

import java.util.List;

public class RoleSelector {
    /**
     * Returns true when the cached current role still exists in its role list, and returns true
     * with no check for cloud user type "5". An unknown type or no match returns false and leaves
     * the cache unchanged.
     */
    public static boolean selectRole(){
        CurRoleInfoBean curRoleInfo = UserInfoCache.getCurRoleInfo();
        UserRoleBean.DataBean mRoleInfo = UserInfoCache.getUserRoleInfo();
        // The role type decides which list is scanned, and the first entry accepted by
        // matchesCurrentRole wins.
        String roleType = curRoleInfo.getRoleType();
        if (roleType.equals("3")) {//学生
            List<StudentRoleInfoBean> studentRoleInfoBeen = mRoleInfo.getStudent();
            for (int i = 0; i < studentRoleInfoBeen.size(); i++) {
                if (matchesCurrentRole(studentRoleInfoBeen.get(i))) {
                    // Saving the matched entry replaces the cached role with one rebuilt from the
                    // list. Fields outside the match key, such as school name, cover image and
                    // status, therefore take the list's current values.
                    saveStudentRole(studentRoleInfoBeen.get(i));
                    return true;
                }
            }
        } else if (roleType.equals("4")) {//家长
            List<ParentRoleInfoBean> parentRoleInfoBeen = mRoleInfo.getParent();
            for (int i = 0; i < parentRoleInfoBeen.size(); i++) {
                if (matchesCurrentRole(parentRoleInfoBeen.get(i))) {
                    saveParentRole(parentRoleInfoBeen.get(i));
                    return true;
                }
            }
        } else if (roleType.equals("2")) {//老师
            List<TeacherRoleInfoBean> teacherRoleInfoBeen = mRoleInfo.getTeacher();
            for (int i = 0; i < teacherRoleInfoBeen.size(); i++) {
                if (matchesCurrentRole(teacherRoleInfoBeen.get(i))) {
                    saveTeacherRole(teacherRoleInfoBeen.get(i));
                    return true;
                }
            }
        } else if (roleType.equals("1")) {//校长
            List<SchoolmasterRoleInfoBean> schoolmasterRoleInfoBeen = mRoleInfo.getMaster();
            for (int i = 0; i < schoolmasterRoleInfoBeen.size(); i++) {
                if (matchesCurrentRole(schoolmasterRoleInfoBeen.get(i))) {
                    saveSchoolmasterRole(schoolmasterRoleInfoBeen.get(i));
                    return true;
                }
            }
        } else if (roleType.equals("5")) {
            // Type "5" has no list to check against, so it is accepted as it stands.
            return true;
        }
        return false;
    }

    /**
     * To judge if the roleInfo matches current role, currentRole comes from the cache.
     */
    public static boolean matchesCurrentRole(Object roleInfo) {
        // Each branch joins the cached role's fields and the entry's fields into two strings in
        // the same order and compares them. The joined fields are the ones the matching save
        // method stores, so a role saved from an entry matches that entry again.
        if (roleInfo instanceof StudentRoleInfoBean) {
            CurRoleInfoBean curRoleInfo = UserInfoCache.getCurRoleInfo();
            // For example, a cached student with role type "3", school "S1", class "C1" and name
            // "Li" gives "3S1C1Li". That equals the key of an entry with userIndet "3", schoolGUID
            // "S1", classGUID "C1" and studentName "Li". A null field joins as the text "null".
            String curRole = curRoleInfo.getRoleType() + curRoleInfo.getSchoolId()
                    + curRoleInfo.getClassId() + curRoleInfo.getRoleName();
            StudentRoleInfoBean studentRoleInfoBean = (StudentRoleInfoBean) roleInfo;
            String roleInfoString = studentRoleInfoBean.getUserIndet()
                    + studentRoleInfoBean.getSchoolGUID() + studentRoleInfoBean.getClassGUID()
                    + studentRoleInfoBean.getStudentName();
            if (roleInfoString.equals(curRole)) {
                return true;
            } else {
                return false;
            }
        } else if (roleInfo instanceof ParentRoleInfoBean) {
            CurRoleInfoBean curRoleInfo = UserInfoCache.getCurRoleInfo();
            // A parent's key adds the user GUID, which saveParentRole fills from the parent GUID,
            // and the student name. A parent with several children therefore matches only the
            // child that was chosen.
            String curRole = curRoleInfo.getRoleType() + curRoleInfo.getSchoolId()
                    + curRoleInfo.getClassId() + curRoleInfo.getUserGUID() + curRoleInfo.getStudentName();
            ParentRoleInfoBean parentRoleInfoBean = (ParentRoleInfoBean) roleInfo;
            String roleInfoString = parentRoleInfoBean.getUserIndet()
                    + parentRoleInfoBean.getSchoolGUID() + parentRoleInfoBean.getClassGUID()
                    + parentRoleInfoBean.getParentGUID() + parentRoleInfoBean.getStudentName();
            if (roleInfoString.equals(curRole)) {
                return true;
            } else {
                return false;
            }
        } else if (roleInfo instanceof TeacherRoleInfoBean) {
            CurRoleInfoBean curRoleInfo = UserInfoCache.getCurRoleInfo();
            // A teacher's key includes the course names, so an entry whose course names changed no
            // longer matches and selectRole returns false.
            String curRole = curRoleInfo.getRoleType() + curRoleInfo.getSchoolId()
                    + curRoleInfo.getClassId() + curRoleInfo.getUserGUID() + curRoleInfo.getCourseNames();
            TeacherRoleInfoBean teacherRoleBean = (TeacherRoleInfoBean) roleInfo;
            String roleInfoString = teacherRoleBean.getUserIndet()
                    + teacherRoleBean.getSchoolGUID() + teacherRoleBean.getClassGUID()
                    + teacherRoleBean.getTeacherGUID() + teacherRoleBean.getCourseNames();
            if (roleInfoString.equals(curRole)) {
                return true;
            } else {
                return false;
            }
        } else if (roleInfo instanceof SchoolmasterRoleInfoBean) {
            CurRoleInfoBean curRoleInfo = UserInfoCache.getCurRoleInfo();
            // A school master's key has no class part, only role type, school and user GUID.
            String curRole = curRoleInfo.getRoleType() + curRoleInfo.getSchoolId() + curRoleInfo.getUserGUID();
            SchoolmasterRoleInfoBean schoolmasterRoleInfoBean = (SchoolmasterRoleInfoBean) roleInfo;
            String roleInfoString = schoolmasterRoleInfoBean.getUserIndet()
                    + schoolmasterRoleInfoBean.getSchoolGUID() + schoolmasterRoleInfoBean.getHeadMasterCloudUserGUID();
            if (roleInfoString.equals(curRole)) {
                return true;
            } else {
                return false;
            }
        } else {
            // Any other object, including null, never matches.
            return false;
        }
    }


    /**
     * Make checked school master role as current role.
     */
    public static void saveSchoolmasterRole(SchoolmasterRoleInfoBean master) {
        // Each save method builds a new bean rather than editing the cached one, so any field it
        // does not set stays at the new bean's default.
        CurRoleInfoBean curRoleInfo = new CurRoleInfoBean();
        curRoleInfo.setRoleType(master.getUserIndet());
        // Each save method writes its own fixed edu role type code: "3" here, "2" for parent and
        // cloud user, "1" for teacher and "0" for student.
        curRoleInfo.setEduRoleType("3");
        curRoleInfo.setRoleName(master.getSchoolName());
        // Class id and class name are set to empty strings, since this role is tied to a school
        // only.
        curRoleInfo.setClassId("");
        curRoleInfo.setSchoolId(master.getSchoolGUID());
        curRoleInfo.setUserGUID(master.getHeadMasterCloudUserGUID());
        curRoleInfo.setSchoolName(master.getSchoolName());
        curRoleInfo.setSchoolCoverImage(master.getSchoolCoverImage());
        curRoleInfo.setClassName("");
        curRoleInfo.setHeadImageUrl("");
        curRoleInfo.setStatus(master.getStatus());
        UserInfoCache.setCurRoleInfo(curRoleInfo);
    }

    /**
     * Make checked parent as current role.
     */
    public static void saveParentRole(ParentRoleInfoBean parent) {
        CurRoleInfoBean curRoleInfo = new CurRoleInfoBean();
        curRoleInfo.setRoleType(parent.getUserIndet());
        curRoleInfo.setEduRoleType("2");
        // For a parent, role name holds the child's name, which is also the last part of the
        // parent match key.
        curRoleInfo.setRoleName(parent.getStudentName());
        curRoleInfo.setClassId(parent.getClassGUID());
        curRoleInfo.setSchoolId(parent.getSchoolGUID());
        curRoleInfo.setUserGUID(parent.getParentGUID());
        curRoleInfo.setSchoolName(parent.getSchoolName());
        curRoleInfo.setSchoolCoverImage(parent.getSchoolCoverImage());
        curRoleInfo.setClassName(parent.getClassName());
        curRoleInfo.setHeadImageUrl(parent.getStudentHeadImage());
        curRoleInfo.setStatus(parent.getStatus());
        curRoleInfo.setStudentId(parent.getStudentGUID());
        curRoleInfo.setStudentName(parent.getStudentName());
        curRoleInfo.setRelation(parent.getRelation());
        curRoleInfo.setGradeIndex(parent.getGradeIndex());
        UserInfoCache.setCurRoleInfo(curRoleInfo);
    }

    public static void saveStudentRole(StudentRoleInfoBean student) {
        CurRoleInfoBean curRoleInfo = new CurRoleInfoBean();
        curRoleInfo.setRoleType(student.getUserIndet());
        curRoleInfo.setEduRoleType("0");
        curRoleInfo.setRoleName(student.getStudentName());
        curRoleInfo.setClassId(student.getClassGUID());
        curRoleInfo.setSchoolId(student.getSchoolGUID());
        // Here user GUID takes the student GUID, but it is not part of the student match key.
        curRoleInfo.setUserGUID(student.getStudentGUID());
        curRoleInfo.setSchoolName(student.getSchoolName());
        curRoleInfo.setSchoolCoverImage(student.getSchoolCoverImage());
        curRoleInfo.setClassName(student.getClassName());
        curRoleInfo.setHeadImageUrl(student.getStudentHeadImage());
        curRoleInfo.setStatus(student.getStatus());
        curRoleInfo.setGradeIndex(student.getGradeIndex());
        UserInfoCache.setCurRoleInfo(curRoleInfo);
    }

    /**
     * Make checked teacher as current role.
     */
    public static void saveTeacherRole(TeacherRoleInfoBean teacher) {
        CurRoleInfoBean curRoleInfo = new CurRoleInfoBean();
        curRoleInfo.setRoleType(teacher.getUserIndet());
        curRoleInfo.setEduRoleType("1");
        // For a teacher, role name holds the class name.
        curRoleInfo.setRoleName(teacher.getClassName());
        curRoleInfo.setClassId(teacher.getClassGUID());
        curRoleInfo.setSchoolId(teacher.getSchoolGUID());
        curRoleInfo.setUserGUID(teacher.getTeacherGUID());
        curRoleInfo.setSchoolName(teacher.getSchoolName());
        curRoleInfo.setSchoolCoverImage(teacher.getSchoolCoverImage());
        curRoleInfo.setClassName(teacher.getClassName());
        curRoleInfo.setHeadImageUrl("");
        curRoleInfo.setStatus(teacher.getStatus());
        curRoleInfo.setTeacherType(teacher.getTeacherType());
        curRoleInfo.setCourseNames(teacher.getCourseNames());
        curRoleInfo.setSubjectNames(teacher.getSubjectNames());
        curRoleInfo.setServiceAIDs(teacher.getServiceAIDs());
        curRoleInfo.setGradeIndex(teacher.getGradeIndex());
        UserInfoCache.setCurRoleInfo(curRoleInfo);
    }

    public static void saveCloudUserRole() {
        // Builds the role from the login info with type "5" when the role lists offer nothing to
        // choose from, so that selectRole later accepts it without a list lookup.
        LoginInfoBean.DataBean loginInfo = UserInfoCache.getLoginInfo();
        CurRoleInfoBean curRoleInfo = new CurRoleInfoBean();
        curRoleInfo.setRoleType("5");
        curRoleInfo.setEduRoleType("2");
        curRoleInfo.setRoleName(loginInfo.getCloudUserName());
        curRoleInfo.setHeadImageUrl(loginInfo.getHeadImage());
        curRoleInfo.setStatus(loginInfo.getStatus());
        curRoleInfo.setUserGUID(loginInfo.getCloudUserGUID());
        curRoleInfo.setClassId("");
        UserInfoCache.setCurRoleInfo(curRoleInfo);
    }

    /**
     * 决策角色，并进行对应的展示
     * 1。默认角色 校长》老师》家长》学生
     */
    public static void initRole(MainActivity mainActivity) {
        // selectRole both checks and refreshes the cached role. When it fails, the cache is reset
        // to an empty bean so that the empty-type branch below picks a default.
        boolean isRoleExist = RoleSelector.selectRole();//初始化角色

        if (!isRoleExist) {
            UserInfoCache.setCurRoleInfo(new CurRoleInfoBean());
        }

        CurRoleInfoBean curRoleInfo = UserInfoCache.getCurRoleInfo();//获取现在的用户信息
        if (StringUtils.isEmpty(curRoleInfo.getRoleType())) {//第一次进，判断默认的角色（校长》老师》家长》学生）
            // The first entry of the first non-empty list is taken, in the order master, teacher,
            // parent, student. When all four lists are empty, the cloud user role is saved.
            UserRoleBean.DataBean mRoleInfo = UserInfoCache.getUserRoleInfo();
            /**按优先级选择默认角色**/
            if (mRoleInfo.getMaster().size() > 0) {
                RoleSelector.saveSchoolmasterRole(mRoleInfo.getMaster().get(0));
            } else if (mRoleInfo.getTeacher().size() > 0) {
                RoleSelector.saveTeacherRole(mRoleInfo.getTeacher().get(0));
            } else if (mRoleInfo.getParent().size() > 0) {
                RoleSelector.saveParentRole(mRoleInfo.getParent().get(0));
            } else if (mRoleInfo.getStudent().size() > 0) {
                RoleSelector.saveStudentRole(mRoleInfo.getStudent().get(0));
            } else {//只有云平台用户
                RoleSelector.saveCloudUserRole();
            }
            // This branch always rebuilds the tabs. The other branches do so only while
            // isVisibleToUser is still false, so repeat calls that keep the role leave the tabs
            // alone.
            mainActivity.isVisibleToUser = true;
            mainActivity.setupRoleTabs(UserInfoCache.getCurRoleInfo().getRoleType());
        } else if (curRoleInfo.getRoleType().equals("5")) {
            // A cloud user who now has roles is reset and initRole runs again. In that call
            // selectRole sees an empty type and returns false, so the first branch picks a default
            // and the recursion stops after one level.
            UserRoleBean.DataBean mRoleInfo = UserInfoCache.getUserRoleInfo();
            if (!mRoleInfo.isEmpty()) {
                UserInfoCache.setCurRoleInfo(new CurRoleInfoBean());
                initRole(mainActivity);
            } else if (!mainActivity.isVisibleToUser) {
                mainActivity.isVisibleToUser = true;
                mainActivity.setupRoleTabs(UserInfoCache.getCurRoleInfo().getRoleType());
            }
        } else {
            if (!mainActivity.isVisibleToUser) {
                mainActivity.isVisibleToUser = true;
                mainActivity.setupRoleTabs(UserInfoCache.getCurRoleInfo().getRoleType());
            }
        }
    }
}
