/*
 * Describes a list of classes together with the cameras attached to each. The BaseBean payload is
 * a list of DataBean, and each DataBean holds a class name and GUID plus a list of CamerasInfo
 * entries.
 */
package com.torrevan.joyshowcampus.bean.common;

import com.torrevan.joyshowcampus.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 班级列表, 带班级摄像头信息
 */
public class ClassListWithCameraInfoBean extends BaseBean<List<ClassListWithCameraInfoBean.DataBean>> {
    /**
     * Implements Serializable, as CamerasInfo does, because Java serialization of a DataBean also
     * writes every element of its cameras list.
     */
    public static class DataBean implements Serializable {
        private String className;
        private String classGUID;
        /**
         * Stays null until setCameras runs; the getter returns the list itself, so changes made
         * through it show in this object.
         */
        private List<CamerasInfo> cameras;

        public List<CamerasInfo> getCameras() {
            return cameras;
        }

        public String getClassGUID() {
            return classGUID;
        }

        public String getClassName() {
            return className;
        }

        public void setCameras(List<CamerasInfo> cameras) {
            this.cameras = cameras;
        }

        public void setClassGUID(String classGUID) {
            this.classGUID = classGUID;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        @Override
        public String toString() {
            // Prints cameras through the list's own toString, which calls CamerasInfo.toString for
            // each element. An ArrayList with one camera gives
            // cameras=[CamerasInfo{cameraGUID='c1', cameraType='t'}], and an unset list gives
            // cameras=null.
            return "ClassListWithCameraInfo{" +
                    "className='" + className + '\'' +
                    ", classGUID='" + classGUID + '\'' +
                    ", cameras=" + cameras +
                    '}';
        }

        public static class CamerasInfo implements Serializable {
            private String cameraGUID; //摄像头id
            private String cameraType; //摄像头类型

            public String getCameraGUID() {
                return cameraGUID;
            }

            public String getCameraType() {
                return cameraType;
            }

            public void setCameraGUID(String cameraGUID) {
                this.cameraGUID = cameraGUID;
            }

            public void setCameraType(String cameraType) {
                this.cameraType = cameraType;
            }

            @Override
            public String toString() {
                return "CamerasInfo{" +
                        "cameraGUID='" + cameraGUID + '\'' +
                        ", cameraType='" + cameraType + '\'' +
                        '}';
            }
        }
    }
}
