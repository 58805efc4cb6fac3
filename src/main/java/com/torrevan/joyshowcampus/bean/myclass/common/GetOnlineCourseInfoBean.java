/*
 * Response model for one online course: BaseBean is parameterized with a single DataBean object,
 * not a list. Its twelve String fields describe the course, subject, teacher and school, a price,
 * and a service period with start day, end day and range. Each field is read and written only
 * through its paired getter and setter, with no logic between them. Values therefore come back
 * exactly as they were set, including null for anything never set.
 */
package com.torrevan.joyshowcampus.bean.myclass.common;

import com.torrevan.joyshowcampus.bean.BaseBean;

/**
 * The payload type is one DataBean, so a caller gets a single course per response and does not
 * need a size check as it would with a list payload.
 */
public class GetOnlineCourseInfoBean  extends BaseBean<GetOnlineCourseInfoBean.DataBean>
{


    /**
     * There is no toString override here, so logging an instance prints only the class name and
     * hash code from Object, not the field values.
     */
    public static class DataBean
    {
        private String cloudUserName;
        private String courseName;
        private String maximize;
        /**
         * The price is text, not a number; arithmetic needs parsing first, e.g. new
         * BigDecimal("9.90"). That constructor throws on null or a non-numeric string.
         */
        private String price;
        private String schoolGUID;
        private String serviceAID;
        /**
         * The start and end days are separate strings with no check here that the start comes
         * before the end. Any comparison or range test must parse both values first.
         */
        private String serviceEndDay;
        private String serviceRange;
        private String serviceStartDay;
        private String subjectName;
        private String teacherGUID;
        private String title;

        public String getCloudUserName()
        {
            return cloudUserName;
        }

        public String getCourseName()
        {
            return courseName;
        }

        public String getMaximize()
        {
            return maximize;
        }

        public String getPrice()
        {
            return price;
        }

        public String getSchoolGUID()
        {
            return schoolGUID;
        }

        public String getServiceAID()
        {
            return serviceAID;
        }

        public String getServiceEndDay()
        {
            return serviceEndDay;
        }

        public String getServiceRange()
        {
            return serviceRange;
        }

        public String getServiceStartDay()
        {
            return serviceStartDay;
        }

        public String getSubjectName()
        {
            return subjectName;
        }

        public String getTeacherGUID()
        {
            return teacherGUID;
        }

        public String getTitle()
        {
            return title;
        }

        public void setCloudUserName(String cloudUserName)
        {
            this.cloudUserName = cloudUserName;
        }

        public void setCourseName(String courseName)
        {
            this.courseName = courseName;
        }

        public void setMaximize(String maximize)
        {
            this.maximize = maximize;
        }

        public void setPrice(String price)
        {
            this.price = price;
        }

        public void setSchoolGUID(String schoolGUID)
        {
            this.schoolGUID = schoolGUID;
        }

        public void setServiceAID(String serviceAID)
        {
            this.serviceAID = serviceAID;
        }

        public void setServiceEndDay(String serviceEndDay)
        {
            this.serviceEndDay = serviceEndDay;
        }

        public void setServiceRange(String serviceRange)
        {
            this.serviceRange = serviceRange;
        }

        public void setServiceStartDay(String serviceStartDay)
        {
            this.serviceStartDay = serviceStartDay;
        }

        public void setSubjectName(String subjectName)
        {
            this.subjectName = subjectName;
        }

        public void setTeacherGUID(String teacherGUID)
        {
            this.teacherGUID = teacherGUID;
        }

        public void setTitle(String title)
        {
            this.title = title;
        }
    }
}
