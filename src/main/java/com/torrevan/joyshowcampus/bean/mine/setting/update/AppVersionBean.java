/*
 * Holds an app-version response: AppVersionBean binds BaseBean's type parameter to the nested
 * DataBean. That DataBean carries the version fields plus a PromptInfoBean and a GameInfoBean, and
 * the GameInfoBean in turn wraps a CourseShowGameInfoBean. Every field is a plain String or one of
 * these nested beans, read and written through a matching getter and setter that store and return
 * the value unchanged. Nothing is validated, parsed or defaulted, so every field stays null until
 * its setter runs. Callers walk from DataBean to getPromptInfo or getGameInfo, then to
 * getCourseShowGameInfo, and must check each step for null.
 */
package com.torrevan.joyshowcampus.bean.mine.setting.update;

import com.torrevan.joyshowcampus.bean.BaseBean;

/**
 * Passes DataBean as BaseBean's type argument, so the payload is one DataBean object rather than a
 * list.
 */
public class AppVersionBean extends BaseBean<AppVersionBean.DataBean> {



    /**
     * Version record; every scalar is kept as text, so no value in this class is given a numeric
     * or boolean meaning.
     */
    public static class DataBean {

        private String appType;

        private String deviceType ;
        private String downloadUrl ;
        /**
         * Kept as a String rather than a boolean; no value is interpreted here, so whatever
         * decides on a forced update must compare the text itself.
         */
        private String forceUpdate ;
        /**
         * Null when no game data was set, and getCourseShowGameInfo on it then needs its own null
         * check one level down.
         */
        private GameInfoBean gameInfo;
        /**
         * Like forceUpdate, this is a textual flag; its true and false spellings are not fixed
         * anywhere in this class.
         */
        private String needPopup ;
        /**
         * Nested prompt record that stays null until setPromptInfo runs, so reading its title or
         * body needs a null check first.
         */
        private PromptInfoBean promptInfo ;
        private String updateContent;
        private String url ;
        /**
         * Held as text: comparing two codes with String.compareTo orders "10" before "9", so parse
         * them to numbers before deciding which version is newer.
         */
        private String versionCode ;

        public String getAppType() {
            return appType;
        }

        public void setAppType(String appType) {
            this.appType = appType;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        /**
         * Returns the stored text as is: null if unset, and an empty string stays empty rather
         * than turning into null.
         */
        public String getForceUpdate() {
            return forceUpdate;
        }

        public void setForceUpdate(String forceUpdate) {
            this.forceUpdate = forceUpdate;
        }

        public GameInfoBean getGameInfo() {
            return gameInfo;
        }

        public void setGameInfo(GameInfoBean gameInfo) {
            this.gameInfo = gameInfo;
        }

        public String getNeedPopup() {
            return needPopup;
        }

        public void setNeedPopup(String needPopup) {
            this.needPopup = needPopup;
        }

        public PromptInfoBean getPromptInfo() {
            return promptInfo;
        }

        public void setPromptInfo(PromptInfoBean promptInfo) {
            this.promptInfo = promptInfo;
        }

        public String getUpdateContent() {
            return updateContent;
        }

        public void setUpdateContent(String updateContent) {
            this.updateContent = updateContent;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getVersionCode() {
            return versionCode;
        }

        /**
         * Stores the value with no trimming or format check, so leading zeros or spaces survive
         * and affect any later text comparison.
         */
        public void setVersionCode(String versionCode) {
            this.versionCode = versionCode;
        }

        /**
         * Prompt record nested inside DataBean; all eleven fields are Strings with plain accessors
         * and no derived values.
         */
        public static class PromptInfoBean {

            private String accessInetAddr;
            private String body ;
            private String btnText ;
            private String createTime  ;
            /**
             * Stored as text with no parsing, so no date format is checked here, and comparing
             * startDate with endDate is left to the caller.
             */
            private String endDate  ;
            private String promptAID ;
            /**
             * Textual flag, not a boolean; the class never reads it, so no value here switches the
             * prompt on or off.
             */
            private String promptInActive;
            /**
             * Ordering key kept as text: sorting prompts by it as Strings puts "10" before "2", so
             * convert it to a number before ordering.
             */
            private String sortIndex ;
            private String startDate  ;
            private String title;
            private String updateTime ;

            public String getAccessInetAddr() {
                return accessInetAddr;
            }

            public void setAccessInetAddr(String accessInetAddr) {
                this.accessInetAddr = accessInetAddr;
            }

            public String getBody() {
                return body;
            }

            public void setBody(String body) {
                this.body = body;
            }

            public String getBtnText() {
                return btnText;
            }

            public void setBtnText(String btnText) {
                this.btnText = btnText;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getEndDate() {
                return endDate;
            }

            public void setEndDate(String endDate) {
                this.endDate = endDate;
            }

            public String getPromptAID() {
                return promptAID;
            }

            public void setPromptAID(String promptAID) {
                this.promptAID = promptAID;
            }

            public String getPromptInActive() {
                return promptInActive;
            }

            public void setPromptInActive(String promptInActive) {
                this.promptInActive = promptInActive;
            }

            public String getSortIndex() {
                return sortIndex;
            }

            public void setSortIndex(String sortIndex) {
                this.sortIndex = sortIndex;
            }

            public String getStartDate() {
                return startDate;
            }

            public void setStartDate(String startDate) {
                this.startDate = startDate;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }
        }

        /**
         * Groups a textual flag with one CourseShowGameInfoBean; either may be null on its own,
         * since the class links them in no way.
         */
        public static class GameInfoBean {

            /**
             * Stored next to courseShowGameInfo but never checked against it, so this flag may be
             * set with no info object, or the reverse.
             */
            private String courseShowGameInActive ;
            private CourseShowGameInfoBean courseShowGameInfo ;
            
            public String getCourseShowGameInActive() {
                return courseShowGameInActive;
            }

            public void setCourseShowGameInActive(String courseShowGameInActive) {
                this.courseShowGameInActive = courseShowGameInActive;
            }

            public CourseShowGameInfoBean getCourseShowGameInfo() {
                return courseShowGameInfo;
            }

            public void setCourseShowGameInfo(CourseShowGameInfoBean courseShowGameInfo) {
                this.courseShowGameInfo = courseShowGameInfo;
            }

            /**
             * Game-entry record of twelve String fields with only getters and setters; it is the
             * deepest level, reached through DataBean.getGameInfo().getCourseShowGameInfo().
             */
            public static class CourseShowGameInfoBean {


                private String accessInetAddr ;
                private String createTime   ;
                private String gameType    ;
                private String imageAID    ;
                /**
                 * Position value held as text, so numeric ordering needs parsing; an empty or
                 * non-numeric value is never rejected here.
                 */
                private String imageIndex   ;
                /**
                 * Kept as raw text; the class maps no value of it to any action, so imageUrl and
                 * pageUrl are both stored whichever one applies.
                 */
                private String imageJumpType ;
                private String imageTitle  ;
                private String imageUrl ;
                private String pageUrl   ;
                private String serviceAID;
                private String serviceType ;
                private String updateTime ;

                public String getAccessInetAddr() {
                    return accessInetAddr;
                }

                public void setAccessInetAddr(String accessInetAddr) {
                    this.accessInetAddr = accessInetAddr;
                }

                public String getCreateTime() {
                    return createTime;
                }

                public void setCreateTime(String createTime) {
                    this.createTime = createTime;
                }

                public String getGameType() {
                    return gameType;
                }

                public void setGameType(String gameType) {
                    this.gameType = gameType;
                }

                public String getImageAID() {
                    return imageAID;
                }

                public void setImageAID(String imageAID) {
                    this.imageAID = imageAID;
                }

                public String getImageIndex() {
                    return imageIndex;
                }

                public void setImageIndex(String imageIndex) {
                    this.imageIndex = imageIndex;
                }

                public String getImageJumpType() {
                    return imageJumpType;
                }

                public void setImageJumpType(String imageJumpType) {
                    this.imageJumpType = imageJumpType;
                }

                public String getImageTitle() {
                    return imageTitle;
                }

                public void setImageTitle(String imageTitle) {
                    this.imageTitle = imageTitle;
                }

                public String getImageUrl() {
                    return imageUrl;
                }

                public void setImageUrl(String imageUrl) {
                    this.imageUrl = imageUrl;
                }

                public String getPageUrl() {
                    return pageUrl;
                }

                public void setPageUrl(String pageUrl) {
                    this.pageUrl = pageUrl;
                }

                public String getServiceAID() {
                    return serviceAID;
                }

                public void setServiceAID(String serviceAID) {
                    this.serviceAID = serviceAID;
                }

                public String getServiceType() {
                    return serviceType;
                }

                public void setServiceType(String serviceType) {
                    this.serviceType = serviceType;
                }

                public String getUpdateTime() {
                    return updateTime;
                }

                public void setUpdateTime(String updateTime) {
                    this.updateTime = updateTime;
                }
            }
        }
        

    }
}
