/*
 * Describes a payload that is a list of class entries: BaseBean is typed with List<DataBean>, and
 * each DataBean holds a classGUID and a className string.
 */
package com.torrevan.joyshowcampus.bean.mine.teacheroptimalclass;

import com.torrevan.joyshowcampus.bean.BaseBean;

import java.util.List;

public class ExcellentCourseClassGetBean extends BaseBean<List<ExcellentCourseClassGetBean.DataBean>> {

    public static class DataBean {
        private String classGUID;
        private String className ;

        public String getClassGUID() {
            return classGUID;
        }

        public String getClassName() {
            return className;
        }

        public void setClassGUID(String classGUID) {
            this.classGUID = classGUID;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        /**
         * Labels the output ClassInfo rather than DataBean and quotes each value; classGUID "g1"
         * with className null gives ClassInfo{classGUID='g1', className='null'}.
         */
        @Override
        public String toString() {
            return "ClassInfo{" +
                    "classGUID='" + classGUID + '\'' +
                    ", className='" + className + '\'' +
                    '}';
        }
    }
}
