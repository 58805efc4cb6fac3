/*
 * Role-identity requests for students, teachers and parents: applying, changing a relation or
 * name, deleting, and fetching details or apply records. Every method returns void, so the reply
 * is not handed back here but goes through the inherited get together with the bean class it is
 * given. Two of the methods take no arguments.
 */
package com.torrevan.joyshowcampus.rolemanage;

import com.torrevan.joyshowcampus.bean.common.parsebean.EmptyDataBean;
import com.torrevan.joyshowcampus.bean.user.roleinfo.UserRoleBean;
import com.torrevan.joyshowcampus.bean.user.rolemanage.ApplyRoleInfoBean;
import com.torrevan.joyshowcampus.bean.user.rolemanage.ApplyRoleRecordsBean;
import com.torrevan.joyshowcampus.bean.user.rolemanage.ParentDetailInfoBean;
import com.torrevan.joyshowcampus.bean.user.rolemanage.StudentDetailInfoBean;
import com.torrevan.joyshowcampus.bean.user.rolemanage.TeacherDetailInfoBean;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestMarker;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.model.NetworkRequest;

/**
 * Thin wrapper over NetworkRequest. Each method only pairs one ApiUrls entry with the bean class
 * that get is given for the reply, so that class must match what the endpoint returns.
 */
public class RoleManageApi extends NetworkRequest {

    /**
     * Passes markers and logger straight to NetworkRequest; this class keeps no state of its own.
     */
    public RoleManageApi(RequestMarker markers, Logger logger) {
        super(markers, logger);
    }

    public void requestApplyStudentIdent(RequestParams params) {
        get(ApiUrls.applyStudentIdentUrl, params, ApplyRoleInfoBean.class);
    }

    public void requestApplyTeacherIdent(RequestParams params) {
        get(ApiUrls.applyTeacherIdentUrl, params, ApplyRoleInfoBean.class);
    }

    /**
     * The change and delete calls parse their reply as EmptyDataBean rather than a detail type.
     */
    public void requestChangeRelation(RequestParams params) {
        get(ApiUrls.changeRelationUrl, params, EmptyDataBean.class);
    }

    public void requestChangeStudentName(RequestParams params) {
        get(ApiUrls.changeStudentNameUrl, params, EmptyDataBean.class);
    }

    public void requestDeleteParentIdent(RequestParams params) {
        get(ApiUrls.deleteParentIdentUrl, params, EmptyDataBean.class);
    }

    /**
     * Targets deleteStudentIdentUrl, the same kind of delete as the parent and teacher methods
     * beside it, and also uses an EmptyDataBean reply.
     */
    public void requestRoleRemove(RequestParams params) {
        get(ApiUrls.deleteStudentIdentUrl, params, EmptyDataBean.class);
    }

    public void requestDeleteTeacherIdent(RequestParams params) {
        get(ApiUrls.deleteTeacherIdentUrl, params, EmptyDataBean.class);
    }

    /**
     * Targets applyParentIdentUrl and shares ApplyRoleInfoBean with the student and teacher apply
     * calls, so all three endpoints must reply in the same shape.
     */
    public void requestApplyRoleInfo(RequestParams params) {
        get(ApiUrls.applyParentIdentUrl, params, ApplyRoleInfoBean.class);
    }

    /**
     * A fresh RequestParams is built on every call, so nothing from earlier requests is carried
     * over.
     */
    public void requestApplyRoleRecords() {
        get(ApiUrls.userRoleApplyGetUrl, new RequestParams(), ApplyRoleRecordsBean.class);
    }

    public void requestParentDetailInfo(RequestParams params) {
        get(ApiUrls.parentIdentDetailsUrl, params, ParentDetailInfoBean.class);
    }

    public void requestUserRoles() {
        get(ApiUrls.userRoleInfoUrl, new RequestParams(), UserRoleBean.class);
    }

    public void requestStudentDetailInfo(RequestParams params) {
        get(ApiUrls.studentIdentDetailsUrl, params, StudentDetailInfoBean.class);
    }

    public void requestTeacherDetailInfo(RequestParams params) {
        get(ApiUrls.teacherIdentDetailsUrl, params, TeacherDetailInfoBean.class);
    }
}
