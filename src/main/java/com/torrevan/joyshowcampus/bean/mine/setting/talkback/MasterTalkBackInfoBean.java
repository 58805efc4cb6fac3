/*
 * Carries the classes a head teacher can use for talk-back as the payload of a BaseBean response,
 * split into two lists of MasterTalkBackDetailInfo. Each entry holds String identifiers and names
 * plus a classType code. Nothing here checks that an entry's classType matches the list it sits
 * in. The toString methods chain, so printing DataBean prints both lists and every entry in them.
 */
package com.torrevan.joyshowcampus.bean.mine.setting.talkback;

import com.torrevan.joyshowcampus.bean.BaseBean;

import java.util.List;

/**
 * 功能:当班主任老师/关联班主任班级时候, 只可以和班级内老师对讲
 */
public class MasterTalkBackInfoBean extends BaseBean<MasterTalkBackInfoBean.DataBean> {
    /**
     * Both lists stay null until they are set, so callers need a null check before iterating
     * either one.
     */
    public static class DataBean {
        private List<MasterTalkBackDetailInfo> arriveLeaveAuth;    //已关联的班级信息
        private List<MasterTalkBackDetailInfo> nonArriveLeaveAuth; //未关联的班级信息

        public List<MasterTalkBackDetailInfo> getArriveLeaveAuth() {
            return arriveLeaveAuth;
        }

        public List<MasterTalkBackDetailInfo> getNonArriveLeaveAuth() {
            return nonArriveLeaveAuth;
        }

        public void setArriveLeaveAuth(List<MasterTalkBackDetailInfo> arriveLeaveAuth) {
            this.arriveLeaveAuth = arriveLeaveAuth;
        }

        public void setNonArriveLeaveAuth(List<MasterTalkBackDetailInfo> nonArriveLeaveAuth) {
            this.nonArriveLeaveAuth = nonArriveLeaveAuth;
        }

        @Override
        public String toString() {
            // Labels itself with the outer class name. List.toString calls each entry's toString,
            // so one call prints the whole payload.
            return "MasterTalkBackInfoBean{" +
                    "arriveLeaveAuth=" + arriveLeaveAuth +
                    ", nonArriveLeaveAuth=" + nonArriveLeaveAuth +
                    '}';
        }

        public static class MasterTalkBackDetailInfo {
            private String classGUID; //班级id
            private String className; //班级名称
            private String courseName; //所授科目
            /**
             * Held as a String, so testing it against the codes means comparing with "1" or "2" as
             * text, not with an int.
             */
            private String classType; //此班级是带班记录 1; 关联班级记录 2

            public String getClassGUID() {
                return classGUID;
            }

            public String getClassName() {
                return className;
            }

            public String getClassType() {
                return classType;
            }

            public String getCourseName() {
                return courseName;
            }

            public void setClassGUID(String classGUID) {
                this.classGUID = classGUID;
            }

            public void setClassName(String className) {
                this.className = className;
            }

            public void setClassType(String classType) {
                this.classType = classType;
            }

            public void setCourseName(String courseName) {
                this.courseName = courseName;
            }

            @Override
            public String toString() {
                return "MasterTalkBackDetailInfo{" +
                        "classGUID='" + classGUID + '\'' +
                        ", className='" + className + '\'' +
                        ", courseName='" + courseName + '\'' +
                        ", classType='" + classType + '\'' +
                        '}';
            }
        }
    }
}
