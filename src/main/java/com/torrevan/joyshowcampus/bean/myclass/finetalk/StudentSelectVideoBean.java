/*
 * Response model for a student's video selection: BaseBean holds one DataBean with two lists of
 * video entries. Not-purchased videos come as a list of lists, while purchased videos come as a
 * flat list. Both lists use the same nested element type, VideosNotPurchasedBean, which carries
 * fourteen String fields: camera identifiers, courseware location, times, storage server, course
 * and teacher details, and two flag values. Accessors only store and return references, so nothing
 * is copied, filtered or checked on the way in or out.
 */
package com.torrevan.joyshowcampus.bean.myclass.finetalk;

import com.torrevan.joyshowcampus.bean.BaseBean;

import java.util.List;

public class StudentSelectVideoBean extends BaseBean<StudentSelectVideoBean.DataBean>
{
    public static class DataBean
    {
        /**
         * This field is two levels deep: the outer list holds groups, and each group is itself a
         * list of videos. The code sets no rule for how entries are grouped, and either level may
         * be empty or null. Reaching one video means indexing twice, e.g. get(0).get(1) for the
         * second video of the first group, checking each size first.
         */
        private List<List<VideosNotPurchasedBean>> videosNotPurchased;

        /**
         * This returns the stored list itself rather than a copy, so adding or removing through
         * the result changes this bean's contents.
         */
        public List<List<VideosNotPurchasedBean>> getVideosNotPurchased()
        {
            return videosNotPurchased;
        }

        /**
         * Unlike the getter above, this returns a flat list. Purchased entries use the same
         * VideosNotPurchasedBean type as the not-purchased ones, so the type alone does not tell
         * which list an entry came from.
         */
        public List<VideosNotPurchasedBean> getVideosPurchased()
        {
            return videosPurchased;
        }

        public void setVideosNotPurchased(List<List<VideosNotPurchasedBean>> videosNotPurchased)
        {
            this.videosNotPurchased = videosNotPurchased;
        }

        public void setVideosPurchased(List<VideosNotPurchasedBean> videosPurchased)
        {
            this.videosPurchased = videosPurchased;
        }

        /**
         * This field is declared after the accessors but is an ordinary instance field; where it
         * is declared has no effect on how the methods above read or write it.
         */
        private List<VideosNotPurchasedBean> videosPurchased;



        /**
         * This is the element type for both lists, so an entry carries the same fourteen fields
         * whichever list holds it. Any field the server leaves out stays null.
         */
        public static class VideosNotPurchasedBean
        {
            private String classCameraGUID;
            private String cloudUserName;
            private String courseName;
            private String coursewareUri;
            private String endTime;
            private String foreverAID;
            /**
             * The two flags below are strings, not booleans, and the code sets no allowed values
             * for them. Testing them needs a string comparison, and a null flag must be handled
             * before calling equals on it.
             */
            private String isBought;
            private String isHeadTeacher;
            private String startTime;
            private String storageServerID;
            private String teacherGUID;
            private String teachingCameraGUID;
            /**
             * The interval is stored alongside the start and end times, but nothing here derives
             * it from them or keeps the three consistent.
             */
            private String timeInterval;
            private String title;

            public String getClassCameraGUID()
            {
                return classCameraGUID;
            }

            public String getCloudUserName()
            {
                return cloudUserName;
            }

            public String getCourseName()
            {
                return courseName;
            }

            public String getCoursewareUri()
            {
                return coursewareUri;
            }

            public String getEndTime()
            {
                return endTime;
            }

            public String getForeverAID()
            {
                return foreverAID;
            }

            public String getIsBought()
            {
                return isBought;
            }

            public String getIsHeadTeacher()
            {
                return isHeadTeacher;
            }

            public String getStartTime()
            {
                return startTime;
            }

            public String getStorageServerID()
            {
                return storageServerID;
            }

            public String getTeacherGUID()
            {
                return teacherGUID;
            }

            public String getTeachingCameraGUID()
            {
                return teachingCameraGUID;
            }

            public String getTimeInterval()
            {
                return timeInterval;
            }

            public String getTitle()
            {
                return title;
            }

            public void setClassCameraGUID(String classCameraGUID)
            {
                this.classCameraGUID = classCameraGUID;
            }

            public void setCloudUserName(String cloudUserName)
            {
                this.cloudUserName = cloudUserName;
            }

            public void setCourseName(String courseName)
            {
                this.courseName = courseName;
            }

            public void setCoursewareUri(String coursewareUri)
            {
                this.coursewareUri = coursewareUri;
            }

            public void setEndTime(String endTime)
            {
                this.endTime = endTime;
            }

            public void setForeverAID(String foreverAID)
            {
                this.foreverAID = foreverAID;
            }

            public void setIsBought(String isBought)
            {
                this.isBought = isBought;
            }

            public void setIsHeadTeacher(String isHeadTeacher)
            {
                this.isHeadTeacher = isHeadTeacher;
            }

            public void setStartTime(String startTime)
            {
                this.startTime = startTime;
            }

            public void setStorageServerID(String storageServerID)
            {
                this.storageServerID = storageServerID;
            }

            public void setTeacherGUID(String teacherGUID)
            {
                this.teacherGUID = teacherGUID;
            }

            public void setTeachingCameraGUID(String teachingCameraGUID)
            {
                this.teachingCameraGUID = teachingCameraGUID;
            }

            public void setTimeInterval(String timeInterval)
            {
                this.timeInterval = timeInterval;
            }

            public void setTitle(String title)
            {
                this.title = title;
            }

            @Override
            public String toString()
            {
                // Prints all fourteen fields in its own order, starting with foreverAID rather
                // than following the declaration order. Each value is wrapped in single quotes,
                // and a null value appears as the text null, e.g. title='null'.
                return "VideosNotPurchasedBean{" +
                        "foreverAID='" + foreverAID + '\'' +
                        ", teachingCameraGUID='" + teachingCameraGUID + '\'' +
                        ", classCameraGUID='" + classCameraGUID + '\'' +
                        ", startTime='" + startTime + '\'' +
                        ", endTime='" + endTime + '\'' +
                        ", timeInterval='" + timeInterval + '\'' +
                        ", title='" + title + '\'' +
                        ", coursewareUri='" + coursewareUri + '\'' +
                        ", storageServerID='" + storageServerID + '\'' +
                        ", courseName='" + courseName + '\'' +
                        ", teacherGUID='" + teacherGUID + '\'' +
                        ", cloudUserName='" + cloudUserName + '\'' +
                        ", isBought='" + isBought + '\'' +
                        ", isHeadTeacher='" + isHeadTeacher + '\'' +
                        '}';
            }
        }
    }
}
