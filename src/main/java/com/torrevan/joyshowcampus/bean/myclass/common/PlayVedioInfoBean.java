/*
 * Response model for video playback entries: BaseBean holds a List of DataBean, so one response
 * can carry any number of entries, including none. Each entry keeps eight String values: an access
 * token, a camera identifier, a share id, uk, a user type, start and end times, and a subject
 * name. Each value has a plain getter and setter. toString prints all eight for logging.
 */
package com.torrevan.joyshowcampus.bean.myclass.common;

import com.torrevan.joyshowcampus.bean.BaseBean;

import java.util.List;

/**
 * Because the payload is a list, code that reads the first entry must check that the list is
 * non-empty before calling get(0).
 */
public class PlayVedioInfoBean extends BaseBean<List<PlayVedioInfoBean.DataBean>>
{

    public static class DataBean
    {
        private String accessToken;
        private String cameraGUID;
        /**
         * Start and end times are plain strings with no ordering check between them here; callers
         * must parse them before comparing.
         */
        private String endTime;
        private String shareId;
        private String startTime;
        private String subjectName;
        private String uk;
        private String userType;

        public String getAccessToken()
        {
            return accessToken;
        }

        public String getCameraGUID()
        {
            return cameraGUID;
        }

        public String getEndTime()
        {
            return endTime;
        }

        public String getShareId()
        {
            return shareId;
        }

        public String getStartTime()
        {
            return startTime;
        }

        public String getSubjectName()
        {
            return subjectName;
        }

        public String getUk()
        {
            return uk;
        }

        public String getUserType()
        {
            return userType;
        }

        public void setAccessToken(String accessToken)
        {
            this.accessToken = accessToken;
        }

        public void setCameraGUID(String cameraGUID)
        {
            this.cameraGUID = cameraGUID;
        }

        public void setEndTime(String endTime)
        {
            this.endTime = endTime;
        }

        public void setShareId(String shareId)
        {
            this.shareId = shareId;
        }

        public void setStartTime(String startTime)
        {
            this.startTime = startTime;
        }

        public void setSubjectName(String subjectName)
        {
            this.subjectName = subjectName;
        }

        public void setUk(String uk)
        {
            this.uk = uk;
        }

        public void setUserType(String userType)
        {
            this.userType = userType;
        }

        @Override
        public String toString()
        {
            // Prints all eight fields in its own order starting with cameraGUID, each wrapped in
            // single quotes, under the label PlayVedioInfo. A null field shows as the text null,
            // e.g. cameraGUID='null'.
            return "PlayVedioInfo{" +
                    "cameraGUID='" + cameraGUID + '\'' +
                    ", shareId='" + shareId + '\'' +
                    ", uk='" + uk + '\'' +
                    ", userType='" + userType + '\'' +
                    ", startTime='" + startTime + '\'' +
                    ", endTime='" + endTime + '\'' +
                    ", accessToken='" + accessToken + '\'' +
                    ", subjectName='" + subjectName + '\'' +
                    '}';
        }
    }


}
