/*
 * Builds the request parameters for the homework screens and sends them through the inherited get
 * and uploadImages calls, each time naming an ApiUrls endpoint and the bean class for the reply.
 * Teacher-side methods fill an empty teacher or class GUID from the cached current role. The
 * managed variants send the caller's params as given. Listing by role checks the role type twice,
 * once for the parameters and once for the URL, and both checks must agree.
 */
package com.torrevan.joyshowcampus.engine.myclass.homework;

import com.torrevan.joyshowcampus.bean.common.parsebean.EmptyDataBean;
import com.torrevan.joyshowcampus.bean.common.parsebean.StringListDataBean;
import com.torrevan.joyshowcampus.bean.myclass.common.GetOnlineCourseInfoBean;
import com.torrevan.joyshowcampus.bean.myclass.homework.ExplainGetBean;
import com.torrevan.joyshowcampus.bean.myclass.homework.HomeWorkBean;
import com.torrevan.joyshowcampus.bean.myclass.homework.HomeWorkCourseBean;
import com.torrevan.joyshowcampus.bean.myclass.homework.HomeWorkListBean;
import com.torrevan.joyshowcampus.bean.user.roleinfo.CurRoleInfoBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestMarker;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.model.NetworkRequest;
import com.torrevan.library.dialog.LoadingDialogManager;
import com.torrevan.library.helper.ActivityUtils;
import com.torrevan.library.helper.StringUtils;

import java.util.List;

/**
 * 家庭作业请求
 */
public class HomeWorkRequest extends NetworkRequest {

    /**
     * Keeps no state of its own; the marker and logger go straight to NetworkRequest.
     */
    public HomeWorkRequest(RequestMarker marker, Logger logger) {
        super(marker, logger);
    }

    /**
     * 上传作业图片
     */
    public void uploadManagedHomeWorkImages(List<String> strings, List<String> imgPathList) {
        // Builds fresh params instead of taking them from the caller, so the only keys set here
        // are the two below.
        RequestParams params = new RequestParams();
        // UserInfoCache.getLoginInfo() is dereferenced directly, so it must not be null here; the
        // same cloud user GUID is sent both as cloudUserGUID and as tag.
        params.put("cloudUserGUID", UserInfoCache.getLoginInfo().getCloudUserGUID());
        params.put("tag", UserInfoCache.getLoginInfo().getCloudUserGUID());
        // imgPathList holds the image paths to upload, while the strings list is handed on as a
        // trailing argument after the bean class.
        uploadImages(ApiUrls.homeworkManageUploadImageUrl, params, imgPathList,
                StringListDataBean.class, strings);
    }

    /**
     * 删除作业
     *
     * @param homeworkAid 作业id
     */
    public void deleteTeacherHomeWork(String homeworkAid) {
        // Shows the loading dialog on the current activity before the request;
        // deleteManagedHomeWork and publishManagedHomeWork do the same, and the other methods here
        // do not.
        LoadingDialogManager.getInstance().show(ActivityUtils.getCurrentActivity());
        RequestParams params = new RequestParams();
        params.put("homeworkAID", homeworkAid);
        get(ApiUrls.teacherDeleteHomeworkUrl, params, EmptyDataBean.class);
    }


    /**
     * 删除作业
     *
     * @param homeworkAid 作业id
     */
    public void deleteManagedHomeWork(String homeworkAid) {
        // Same flow as deleteTeacherHomeWork, with the same homeworkAID key.
        LoadingDialogManager.getInstance().show(ActivityUtils.getCurrentActivity());
        RequestParams params = new RequestParams();
        params.put("homeworkAID", homeworkAid);
        get(ApiUrls.homeworkManageDeleteUrl, params, EmptyDataBean.class);
    }

    /**
     * 发布作业
     */
    public void publishTeacherHomeWork(RequestParams params, String teacherGuid, String classGuid) {
        // The caller's params object is changed, since userIdent, teacherGUID and classGUID are
        // put into it before the request. An empty argument is replaced from the current role,
        // e.g. classGuid "" becomes curRoleInfo.getClassId().
        CurRoleInfoBean curRoleInfo = UserInfoCache.getCurRoleInfo();
        if (StringUtils.isEmpty(classGuid))
            classGuid = curRoleInfo.getClassId();
        if (StringUtils.isEmpty(teacherGuid))
            teacherGuid = curRoleInfo.getUserGUID();
        params.put("userIdent", curRoleInfo.getRoleType());
        params.put("teacherGUID", teacherGuid);
        params.put("classGUID", classGuid);
        get(ApiUrls.teacherPublishHomeworkUrl, params, HomeWorkBean.class);
    }

    /**
     * 发布作业
     */
    public void publishManagedHomeWork(RequestParams params) {
        // Sends the caller's params unchanged, with no role fallback, unlike
        // publishTeacherHomeWork.
        LoadingDialogManager.getInstance().show(ActivityUtils.getCurrentActivity());
        get(ApiUrls.homeworkManagePublishUrl, params, HomeWorkBean.class);
    }

    /**
     * 编辑作业
     */
    public void editTeacherHomeWork(RequestParams params,String teacherGuid, String classGuid) {
        // Same fallback as publishTeacherHomeWork; only the endpoint differs.
        CurRoleInfoBean curRoleInfo = UserInfoCache.getCurRoleInfo();
        params.put("userIdent", curRoleInfo.getRoleType());
        if (StringUtils.isEmpty(classGuid))
            classGuid = curRoleInfo.getClassId();
        if (StringUtils.isEmpty(teacherGuid))
            teacherGuid = curRoleInfo.getUserGUID();
        params.put("teacherGUID", teacherGuid);
        params.put("classGUID", classGuid);
        get(ApiUrls.teacherEditHomeworkUrl, params, HomeWorkBean.class);
    }

    /**
     * 编辑作业
     */
    public void editManagedHomeWork(RequestParams params) {
        get(ApiUrls.homeworkManageEditUrl, params, HomeWorkBean.class);
    }

    /**
     * 加载家庭作业科目
     */
    public void loadHomeWorkCourses() {
        // The class comes only from the cached role; no argument lets the caller choose another
        // class.
        CurRoleInfoBean curRoleInfo = UserInfoCache.getCurRoleInfo();
        RequestParams params = new RequestParams();
        params.put("classGUID", curRoleInfo.getClassId());
        get(ApiUrls.courseHomeworkUrl, params, HomeWorkCourseBean.class);
    }

    /**
     * 上传作业图片
     */
    public void uploadTeacherHomeWorkImages(String courseName, String teacherGuid, List<String> strings, List<String> imgPathList) {
        // When teacherGuid is empty it is replaced by the role's class id rather than the user
        // GUID, and the resulting value is sent under the classGUID key.
        CurRoleInfoBean curRoleInfo = UserInfoCache.getCurRoleInfo();
        RequestParams params = new RequestParams();
        params.put("userIdent", curRoleInfo.getRoleType());
        params.put("courseName", courseName);
        if (StringUtils.isEmpty(teacherGuid))
            teacherGuid = curRoleInfo.getClassId();
        params.put("classGUID", teacherGuid);
        uploadImages(ApiUrls.teacherUploadHomeworkImageUrl, params, imgPathList,
                StringListDataBean.class, strings);
    }

    /**
     * 加载作业列表信息
     */
    public void loadHomeWorkListByRole(String courseName, String type, String teacherGuid,String classGuid, String homeworkAid) {
        get(getUrlByRole(courseName, type, teacherGuid,classGuid, homeworkAid), getParamsByRole(courseName, type, teacherGuid,classGuid, homeworkAid), HomeWorkListBean.class);
    }

    /**
     * 根据角色获取作业列表信息
     */
    private RequestParams getParamsByRole(String courseName, String type, String teacherGuid,String classGuid, String homeworkAid) {
        // Role type "2" takes the teacher branch, and getUrlByRole applies the same test, so a
        // teacher gets teacherHomeworkUrl with teacher keys and any other role gets
        // studentHomeworkUrl with student keys. getRoleType() must not be null, because equals is
        // called on it.
        CurRoleInfoBean curRoleInfo = UserInfoCache.getCurRoleInfo();
        RequestParams params = new RequestParams();
        if (curRoleInfo.getRoleType().equals("2")) {//教师
            if (StringUtils.isEmpty(classGuid))
                classGuid = curRoleInfo.getClassId();
            if (StringUtils.isEmpty(teacherGuid))
                teacherGuid = curRoleInfo.getUserGUID();
            // In the teacher branch courseName and the resolved GUIDs are always sent, and type is
            // not sent at all.
            params.put("userIdent", curRoleInfo.getRoleType());
            params.put("courseName", courseName);
            params.put("teacherGUID", teacherGuid);
            params.put("classGUID", classGuid);
            params.put("homeworkAID", homeworkAid);
            // Page size is fixed at 20 in both branches and in loadHomeWorkListByCourse;
            // homeworkAid is passed through as given.
            params.put("pageSize", "20");
        } else {
            // When courseName is 全部, neither courseName nor subjectName is sent. For example,
            // courseName 全部 with any type yields only classGUID, homeworkAID and pageSize.
            if (!"全部".equals(courseName)) {
                params.put("courseName", courseName);
                params.put("subjectName", type);
            }
            // For non-teachers the teacherGuid and classGuid arguments are not used, and the class
            // always comes from the cached role.
            params.put("classGUID", curRoleInfo.getClassId());
            params.put("homeworkAID", homeworkAid);
            params.put("pageSize", "20");
        }
        return params;
    }

    /**
     * 根据角色获取作业列表URL
     */
    private String getUrlByRole(String courseName, String type, String teacherGuid,String classGuid, String homeworkAid) {
        // This test must stay in step with getParamsByRole, or the URL and the keys would come
        // from different roles.
        CurRoleInfoBean curRoleInfo = UserInfoCache.getCurRoleInfo();
        String url;
        if (curRoleInfo.getRoleType().equals("2")) {//教师
            url = ApiUrls.teacherHomeworkUrl;
        } else {
            url = ApiUrls.studentHomeworkUrl;
        }
        return url;
    }

    /**
     * 加载作业列表页信息
     */
    public void loadHomeWorkListPage(RequestParams params) {
        get(ApiUrls.homeworkManageGetUrl, params, HomeWorkListBean.class);
    }

    /**
     * 获取作业列表信息（展开云号类)
     */
    public void loadHomeWorkListByCourse(String courseName, String subjectName, String onLineShopID, String
            cloudCourseAidID, String homeworkAIDID) {
        // No role data is read here. Each argument is sent under a fixed key, with onLineShopID
        // under teacherGUID and cloudCourseAidID under classGUID.
        RequestParams params = new RequestParams();
        params.put("courseName", courseName);
        params.put("subjectName", subjectName);
        params.put("teacherGUID", onLineShopID);
        params.put("classGUID", cloudCourseAidID);
        params.put("homeworkAID", homeworkAIDID);
        params.put("pageSize", "20");
        get(ApiUrls.cloudCourseHomeworkUrl, params, HomeWorkListBean.class);
    }

    /**
     * 添加作业补充信息
     */
    public void addHomeWorkExplain(RequestParams params) {
        get(ApiUrls.homeworkExplainAddUrl, params, EmptyDataBean.class);
    }

    /**
     * 编辑作业补充信息
     */
    public void editHomeWorkExplain(RequestParams params) {
        get(ApiUrls.homeworkExplainEditUrl, params, EmptyDataBean.class);
    }

    /**
     * 获得作业补充详情
     */
    public void loadHomeWorkExplain(RequestParams params) {
        get(ApiUrls.homeworkExplainGetUrl, params, ExplainGetBean.class);
    }

    /**
     * 获得在线课程相关信息
     */
    public void loadOnlineCourseInfo(RequestParams params) {
        get(ApiUrls.onlineCourseInfoUrl, params, GetOnlineCourseInfoBean.class);
    }
}
