/*
 * Holds the payload of a user-roles response: lists of headmaster, teacher, parent and student
 * roles, the cloud user name, and a nested transfer-setting block. Only setCloudUserName and
 * setTransferSetting pass the DataBean to UserInfoCache.setUserRoleInfo, while the four list
 * setters just replace the reference. TransferSettingBean's setters take a different path: they
 * store whatever UserInfoCache.getUserRoleInfo returns, not the object they belong to.
 */
package com.torrevan.joyshowcampus.bean.user.roleinfo;

import com.torrevan.joyshowcampus.bean.BaseBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.library.helper.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:用户的角色。
 */
public class UserRoleBean extends BaseBean<UserRoleBean.DataBean> {
    /**
     * All fields start non-null: empty lists, an empty name and a fresh transfer-setting block.
     */
    public static class DataBean {
        private List<SchoolmasterRoleInfoBean> master = new ArrayList<>();
        private List<TeacherRoleInfoBean> teacher = new ArrayList<>();
        private List<ParentRoleInfoBean> parent = new ArrayList<>();
        private List<StudentRoleInfoBean> student = new ArrayList<>();
        private String cloudUserName = "";
        private TransferSettingBean transferSetting = new TransferSettingBean();

        public String getCloudUserName() {
            return cloudUserName;
        }

        public List<SchoolmasterRoleInfoBean> getMaster() {
            return master;
        }

        public List<ParentRoleInfoBean> getParent() {
            return parent;
        }

        public List<StudentRoleInfoBean> getStudent() {
            return student;
        }

        public List<TeacherRoleInfoBean> getTeacher() {
            return teacher;
        }

        public TransferSettingBean getTransferSetting() {
            return transferSetting;
        }

        /**
         * Returns true only when CollectionUtils.isEmpty holds for all four role lists, and the &&
         * chain stops at the first list for which it does not. The name and the transfer settings
         * play no part.
         */
        public boolean isEmpty() {
            return CollectionUtils.isEmpty(master) && CollectionUtils.isEmpty(teacher) && CollectionUtils.isEmpty(parent) && CollectionUtils.isEmpty(student);
        }

        public void setCloudUserName(String cloudUserName) {
            this.cloudUserName = cloudUserName;
            UserInfoCache.setUserRoleInfo(this);
        }

        /**
         * List setters store the given reference without notifying the cache, so a new list
         * reaches UserInfoCache only if a notifying call follows.
         */
        public void setMaster(List<SchoolmasterRoleInfoBean> master) {
            this.master = master;
        }

        public void setParent(List<ParentRoleInfoBean> parent) {
            this.parent = parent;
        }

        public void setStudent(List<StudentRoleInfoBean> student) {
            this.student = student;
        }

        public void setTeacher(List<TeacherRoleInfoBean> teacher) {
            this.teacher = teacher;
        }

        /**
         * Assigns first, so the bean handed to the cache already holds the new transfer block.
         */
        public void setTransferSetting(TransferSettingBean transferSetting) {
            this.transferSetting = transferSetting;
            UserInfoCache.setUserRoleInfo(this);
        }

        @Override
        public String toString() {
            return UserInfoCache.gson.toJson(this);
        }

        /**
         * Four int settings, to which this class gives no particular meaning. Its setters do not
         * know which DataBean holds them, so each one re-stores the cached role info instead.
         */
        public static class TransferSettingBean {

            private int passwordSetted;
            private int alipayBinded;
            private int wechatBinded;
            private int transferCertificated;

            public int getAlipayBinded() {
                return alipayBinded;
            }

            public int getPasswordSetted() {
                return passwordSetted;
            }

            public int getTransferCertificated() {
                return transferCertificated;
            }

            public int getWechatBinded() {
                return wechatBinded;
            }

            public void setAlipayBinded(int alipayBinded) {
                this.alipayBinded = alipayBinded;
                // Re-stores the object the cache currently returns, so the new value is included
                // only if this TransferSettingBean is the one reachable from that cached object.
                UserInfoCache.setUserRoleInfo(UserInfoCache.getUserRoleInfo());
            }

            public void setPasswordSetted(int passwordSetted) {
                this.passwordSetted = passwordSetted;
                UserInfoCache.setUserRoleInfo(UserInfoCache.getUserRoleInfo());
            }

            public void setTransferCertificated(int transferCertificated) {
                this.transferCertificated = transferCertificated;
                UserInfoCache.setUserRoleInfo(UserInfoCache.getUserRoleInfo());
            }

            public void setWechatBinded(int wechatBinded) {
                this.wechatBinded = wechatBinded;
                UserInfoCache.setUserRoleInfo(UserInfoCache.getUserRoleInfo());
            }

            /**
             * Built by hand rather than with Gson, unlike the other beans, and lists the four
             * values in declaration order.
             */
            @Override
            public String toString() {
                return "TransferSettingBean{" +
                        "passwordSetted=" + passwordSetted +
                        ", alipayBinded=" + alipayBinded +
                        ", wechatBinded=" + wechatBinded +
                        ", transferCertificated=" + transferCertificated +
                        '}';
            }
        }
    }
}
