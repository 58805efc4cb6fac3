/*
 * Carries talk-back permissions as the payload of a BaseBean response whose data is a list. Each
 * DataBean pairs one school, as SchoolInfo, with the classes in it, as a list of ClassInfo. Every
 * value is a String, including the allowIntercom flag, and nothing here interprets it. Calling
 * toString on a DataBean prints the school and every class through the nested toString methods.
 */
package com.torrevan.joyshowcampus.bean.mine.setting.talkback;

import com.torrevan.joyshowcampus.bean.BaseBean;

import java.util.List;

/**
 * The type argument is List<DataBean>, not DataBean, so the payload can hold several schools, each
 * with its own class list.
 */
public class TalkBackInfoBean extends BaseBean<List<TalkBackInfoBean.DataBean>> {

    public static class DataBean {

        private SchoolInfo schoolInfo;
        /**
         * Classes for this school's entry. The list is null until it is set, so iterate it only
         * after a null check.
         */
        private List<ClassInfo> authInfo;

        public List<ClassInfo> getAuthInfo() {
            return authInfo;
        }

        public SchoolInfo getSchoolInfo() {
            return schoolInfo;
        }

        public void setAuthInfo(List<ClassInfo> authInfo) {
            this.authInfo = authInfo;
        }

        public void setSchoolInfo(SchoolInfo schoolInfo) {
            this.schoolInfo = schoolInfo;
        }

        @Override
        public String toString() {
            // Labels come from string literals: this one prints as TalkBackInfoBean and SchoolInfo
            // prints as lowercase schoolInfo, so searching logs needs those strings rather than
            // the inner class names.
            return "TalkBackInfoBean{" +
                    "schoolInfo=" + schoolInfo +
                    ", authInfo=" + authInfo +
                    '}';
        }

        public static class SchoolInfo {

            private String schoolGUID;
            private String schoolName;

            public String getSchoolGUID() {
                return schoolGUID;
            }

            public String getSchoolName() {
                return schoolName;
            }

            public void setSchoolGUID(String schoolGUID) {
                this.schoolGUID = schoolGUID;
            }

            public void setSchoolName(String schoolName) {
                this.schoolName = schoolName;
            }

            @Override
            public String toString() {
                return "schoolInfo{" +
                        "schoolGUID='" + schoolGUID + '\'' +
                        ", schoolName='" + schoolName + '\'' +
                        '}';
            }
        }

        public static class ClassInfo {

            private String classGUID;
            private String className;
            private String subjectName;
            private String courseName;
            /**
             * Intercom permission as text. This class never interprets its values, so callers must
             * compare strings.
             */
            private String allowIntercom;

            public String getAllowIntercom() {
                return allowIntercom;
            }

            public String getClassGUID() {
                return classGUID;
            }

            public String getClassName() {
                return className;
            }

            public String getCourseName() {
                return courseName;
            }

            public String getSubjectName() {
                return subjectName;
            }

            public void setAllowIntercom(String allowIntercom) {
                this.allowIntercom = allowIntercom;
            }

            public void setClassGUID(String classGUID) {
                this.classGUID = classGUID;
            }

            public void setClassName(String className) {
                this.className = className;
            }

            public void setCourseName(String courseName) {
                this.courseName = courseName;
            }

            public void setSubjectName(String subjectName) {
                this.subjectName = subjectName;
            }

            @Override
            public String toString() {
                // Prints courseName before subjectName, the reverse of the order in which the
                // fields are declared.
                return "ClassInfo{" +
                        "classGUID='" + classGUID + '\'' +
                        ", className='" + className + '\'' +
                        ", courseName='" + courseName + '\'' +
                        ", subjectName='" + subjectName + '\'' +
                        ", allowIntercom='" + allowIntercom + '\'' +
                        '}';
            }
        }
    }
}
