/*
 * Holds the data part of a teacher-introduction record. The outer type only sets BaseBean's type
 * parameter to DataBean. DataBean groups one resume, one teacher-info record and four lists:
 * resume details, online courses, fine talks and exams. Each nested class is a plain mutable
 * holder: fields start as null, setters store what they are given without checks, getters hand
 * back the stored reference, and toString builds a readable dump. No call order is needed,
 * instances share no state, and every leaf value, including prices, counts and dates, is kept as a
 * String.
 */
package com.torrevan.joyshowcampus.bean.cloudclass.coursedetails.introduce;

import com.torrevan.joyshowcampus.bean.BaseBean;

import java.util.List;

/**
 * 老师简介
 * @ClassName TeacherIntroductionBean
 * @Description: 老师详情bean
 */
public class TeacherIntroductionBean extends BaseBean<TeacherIntroductionBean.DataBean> {

    /**
     * DataBean is static, so it and its nested classes can be created on their own, for example
     * new TeacherIntroductionBean.DataBean.ResumeBean(), with no outer instance. Each has only the
     * implicit no-argument constructor, so a new instance starts with every field null and is
     * filled through the setters.
     */
    public static class DataBean {

        /**
         * A single resume object rather than a list; it stays null until setResume is called, so
         * readers must check it before dereferencing.
         */
        private ResumeBean resume;
        private TeacherInfoBean teacherInfo;
        /**
         * The four list fields are never created here, so each is null rather than an empty list
         * until a setter stores one; callers that iterate must handle both null and empty.
         */
        private List<ResumeDetailsBean> resumeDetails;
        private List<OnlineCoursesBean> onlineCourses;
        private List<FineTalksBean> fineTalks;
        private List<ExamsBean> exams;

        /**
         * Getters return the stored references themselves, with no defensive copy, so a caller
         * that changes a returned list or nested bean changes this DataBean as well.
         */
        public ResumeBean getResume() {
            return resume;
        }

        public TeacherInfoBean getTeacherInfo() {
            return teacherInfo;
        }

        /**
         * Returns the same List instance that setResumeDetails stored, so adding to or removing
         * from it here is visible to every other holder of that reference.
         */
        public List<ResumeDetailsBean> getResumeDetails() {
            return resumeDetails;
        }

        public List<OnlineCoursesBean> getOnlineCourses() {
            return onlineCourses;
        }

        public List<FineTalksBean> getFineTalks() {
            return fineTalks;
        }

        public List<ExamsBean> getExams() {
            return exams;
        }

        /**
         * Setters take any value, including null, and overwrite the previous one without merging,
         * so calling setResume(null) clears the resume.
         */
        public void setResume(ResumeBean resume) {
            this.resume = resume;
        }

        public void setTeacherInfo(TeacherInfoBean teacherInfo) {
            this.teacherInfo = teacherInfo;
        }

        /**
         * Stores the caller's list by reference, not a copy; later changes the caller makes to
         * that list show up in this bean and in its toString output.
         */
        public void setResumeDetails(List<ResumeDetailsBean> resumeDetails) {
            this.resumeDetails = resumeDetails;
        }

        public void setOnlineCourses(List<OnlineCoursesBean> onlineCourses) {
            this.onlineCourses = onlineCourses;
        }

        public void setFineTalks(List<FineTalksBean> fineTalks) {
            this.fineTalks = fineTalks;
        }

        public void setExams(List<ExamsBean> exams) {
            this.exams = exams;
        }

        @Override
        public String toString() {
            // Nested beans and lists are joined without quotes, so a null field prints as
            // resume=null. For the standard collections the list text prints each element through
            // that element's own toString, so the whole tree ends up in one string.
            return "DataBean{" +
                    "resume=" + resume +
                    ", teacherInfo=" + teacherInfo +
                    ", resumeDetails=" + resumeDetails +
                    ", onlineCourses=" + onlineCourses +
                    ", fineTalks=" + fineTalks +
                    ", exams=" + exams +
                    '}';
        }

        /**
         * Holds one resume record. It repeats cloudUserName and headImage, which TeacherInfoBean
         * also carries, and nothing in this code keeps the two copies in agreement; a screen that
         * reads one must not assume the other matches.
         */
        public static class ResumeBean {

            /**
             * resumeAID and teacherGUID are plain Strings with no format check, and
             * ResumeDetailsBean has fields of the same names; no code here links the two records
             * by these values.
             */
            private String resumeAID;
            private String teacherGUID;
            private String gradeName;
            private String schoolName;
            private String description;
            private String accessInetAddr;
            /**
             * createTime and updateTime are stored as raw text with no parsing, so ordering or
             * comparing them needs a caller-side conversion that also handles null or badly formed
             * input.
             */
            private String createTime;
            private String updateTime;
            private String cloudUserName;
            private String headImage;

            /**
             * Getters on this class return the field as is; an absent value comes back as null,
             * not as an empty string.
             */
            public String getResumeAID() {
                return resumeAID;
            }

            public String getTeacherGUID() {
                return teacherGUID;
            }

            public String getGradeName() {
                return gradeName;
            }

            public String getSchoolName() {
                return schoolName;
            }

            public String getDescription() {
                return description;
            }

            public String getAccessInetAddr() {
                return accessInetAddr;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public String getCloudUserName() {
                return cloudUserName;
            }

            public String getHeadImage() {
                return headImage;
            }

            /**
             * Setters assign directly with no trimming or validation, so whitespace or empty
             * strings are kept exactly as given.
             */
            public void setResumeAID(String resumeAID) {
                this.resumeAID = resumeAID;
            }

            public void setTeacherGUID(String teacherGUID) {
                this.teacherGUID = teacherGUID;
            }

            public void setGradeName(String gradeName) {
                this.gradeName = gradeName;
            }

            public void setSchoolName(String schoolName) {
                this.schoolName = schoolName;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setAccessInetAddr(String accessInetAddr) {
                this.accessInetAddr = accessInetAddr;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public void setCloudUserName(String cloudUserName) {
                this.cloudUserName = cloudUserName;
            }

            public void setHeadImage(String headImage) {
                this.headImage = headImage;
            }

            @Override
            public String toString() {
                // Each String field is wrapped in single quotes, so a null value prints as 'null',
                // which cannot be told apart from a field holding the four-letter text null; for
                // example, schoolName null yields schoolName='null'.
                return "ResumeBean{" +
                        "resumeAID='" + resumeAID + '\'' +
                        ", teacherGUID='" + teacherGUID + '\'' +
                        ", gradeName='" + gradeName + '\'' +
                        ", schoolName='" + schoolName + '\'' +
                        ", description='" + description + '\'' +
                        ", accessInetAddr='" + accessInetAddr + '\'' +
                        ", createTime='" + createTime + '\'' +
                        ", updateTime='" + updateTime + '\'' +
                        ", cloudUserName='" + cloudUserName + '\'' +
                        ", headImage='" + headImage + '\'' +
                        '}';
            }
        }

        /**
         * A minimal two-field holder for the teacher's display name and head image; like the
         * others it starts with both fields null.
         */
        public static class TeacherInfoBean {

            private String cloudUserName;
            private String headImage;

            public String getCloudUserName() {
                return cloudUserName;
            }

            public String getHeadImage() {
                return headImage;
            }

            public void setCloudUserName(String cloudUserName) {
                this.cloudUserName = cloudUserName;
            }

            public void setHeadImage(String headImage) {
                this.headImage = headImage;
            }

            /**
             * Same quoting scheme as ResumeBean, so a bean with only cloudUserName set prints
             * headImage='null'.
             */
            @Override
            public String toString() {
                return "TeacherInfoBean{" +
                        "cloudUserName='" + cloudUserName + '\'' +
                        ", headImage='" + headImage + '\'' +
                        '}';
            }
        }

        /**
         * One entry in the resumeDetails list; the class has no equals or hashCode override, so
         * two entries with identical text are still distinct objects to collections and
         * comparisons.
         */
        public static class ResumeDetailsBean {

            private String resumeAID;
            private String teacherGUID;
            /**
             * startDate and endDate are unparsed Strings; nothing here checks that one precedes
             * the other or that either is present, so a caller building a date range must handle
             * null, either order and unreadable text.
             */
            private String startDate;
            private String endDate;
            private String schoolName;
            /**
             * courseName here is independent of the courseName field in OnlineCoursesBean; the two
             * classes share no type or link.
             */
            private String courseName;
            private String accessInetAddr;
            private String createTime;
            private String updateTime;

            public String getResumeAID() {
                return resumeAID;
            }

            public String getTeacherGUID() {
                return teacherGUID;
            }

            public String getStartDate() {
                return startDate;
            }

            public String getEndDate() {
                return endDate;
            }

            public String getSchoolName() {
                return schoolName;
            }

            public String getCourseName() {
                return courseName;
            }

            public String getAccessInetAddr() {
                return accessInetAddr;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public void setResumeAID(String resumeAID) {
                this.resumeAID = resumeAID;
            }

            public void setTeacherGUID(String teacherGUID) {
                this.teacherGUID = teacherGUID;
            }

            public void setStartDate(String startDate) {
                this.startDate = startDate;
            }

            public void setEndDate(String endDate) {
                this.endDate = endDate;
            }

            public void setSchoolName(String schoolName) {
                this.schoolName = schoolName;
            }

            public void setCourseName(String courseName) {
                this.courseName = courseName;
            }

            public void setAccessInetAddr(String accessInetAddr) {
                this.accessInetAddr = accessInetAddr;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            @Override
            public String toString() {
                // Prints all nine fields in declaration order, each in single quotes, so any null
                // field shows as 'null'.
                return "ResumeDetailsBean{" +
                        "resumeAID='" + resumeAID + '\'' +
                        ", teacherGUID='" + teacherGUID + '\'' +
                        ", startDate='" + startDate + '\'' +
                        ", endDate='" + endDate + '\'' +
                        ", schoolName='" + schoolName + '\'' +
                        ", courseName='" + courseName + '\'' +
                        ", accessInetAddr='" + accessInetAddr + '\'' +
                        ", createTime='" + createTime + '\'' +
                        ", updateTime='" + updateTime + '\'' +
                        '}';
            }
        }

        /**
         * One entry in the onlineCourses list. It shares serviceAID, teacherGUID, title, price,
         * boughtCount and clickCount with FineTalksBean and ExamsBean, but the three classes have
         * no common supertype, so code that treats them alike must handle each class on its own.
         */
        public static class OnlineCoursesBean {

            private String serviceAID;
            private String teacherGUID;
            private String title;
            private String courseImage;
            /**
             * price is text, not a number; arithmetic or formatting needs a parse that copes with
             * null and non-numeric input, for example new BigDecimal(price) throws on null or on a
             * value like free.
             */
            private String price;
            /**
             * serviceStartDay and serviceEndDay are held as raw text with no check of format or
             * order between them.
             */
            private String serviceStartDay;
            private String serviceEndDay;
            private String serviceRange;
            /**
             * maximize is stored as a String like the other fields; no numeric range or meaning is
             * enforced by this class.
             */
            private String maximize;
            /**
             * boughtCount and clickCount are numeric-looking text; Integer.parseInt("12") gives
             * 12, but the same call on null or an empty string throws NumberFormatException, so
             * callers that sort or add these must guard the parse.
             */
            private String boughtCount;
            private String clickCount;
            /**
             * schoolGUID and classGUID are opaque Strings copied in and out unchanged; this class
             * does not check them against anything.
             */
            private String schoolGUID;
            private String classGUID;
            private String courseName;
            private String subjectName;

            public String getServiceAID() {
                return serviceAID;
            }

            public String getTeacherGUID() {
                return teacherGUID;
            }

            public String getTitle() {
                return title;
            }

            public String getCourseImage() {
                return courseImage;
            }

            public String getPrice() {
                return price;
            }

            public String getServiceStartDay() {
                return serviceStartDay;
            }

            public String getServiceEndDay() {
                return serviceEndDay;
            }

            public String getServiceRange() {
                return serviceRange;
            }

            public String getMaximize() {
                return maximize;
            }

            public String getBoughtCount() {
                return boughtCount;
            }

            public String getClickCount() {
                return clickCount;
            }

            public String getSchoolGUID() {
                return schoolGUID;
            }

            public String getClassGUID() {
                return classGUID;
            }

            public String getCourseName() {
                return courseName;
            }

            public String getSubjectName() {
                return subjectName;
            }

            public void setServiceAID(String serviceAID) {
                this.serviceAID = serviceAID;
            }

            public void setTeacherGUID(String teacherGUID) {
                this.teacherGUID = teacherGUID;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setCourseImage(String courseImage) {
                this.courseImage = courseImage;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setServiceStartDay(String serviceStartDay) {
                this.serviceStartDay = serviceStartDay;
            }

            public void setServiceEndDay(String serviceEndDay) {
                this.serviceEndDay = serviceEndDay;
            }

            public void setServiceRange(String serviceRange) {
                this.serviceRange = serviceRange;
            }

            public void setMaximize(String maximize) {
                this.maximize = maximize;
            }

            public void setBoughtCount(String boughtCount) {
                this.boughtCount = boughtCount;
            }

            public void setClickCount(String clickCount) {
                this.clickCount = clickCount;
            }

            public void setSchoolGUID(String schoolGUID) {
                this.schoolGUID = schoolGUID;
            }

            public void setClassGUID(String classGUID) {
                this.classGUID = classGUID;
            }

            public void setCourseName(String courseName) {
                this.courseName = courseName;
            }

            public void setSubjectName(String subjectName) {
                this.subjectName = subjectName;
            }

            @Override
            public String toString() {
                // Builds the dump from all fifteen fields in declaration order, quoting each, so
                // an unset price shows as price='null' and not as an empty value.
                return "OnlineCoursesBean{" +
                        "serviceAID='" + serviceAID + '\'' +
                        ", teacherGUID='" + teacherGUID + '\'' +
                        ", title='" + title + '\'' +
                        ", courseImage='" + courseImage + '\'' +
                        ", price='" + price + '\'' +
                        ", serviceStartDay='" + serviceStartDay + '\'' +
                        ", serviceEndDay='" + serviceEndDay + '\'' +
                        ", serviceRange='" + serviceRange + '\'' +
                        ", maximize='" + maximize + '\'' +
                        ", boughtCount='" + boughtCount + '\'' +
                        ", clickCount='" + clickCount + '\'' +
                        ", schoolGUID='" + schoolGUID + '\'' +
                        ", classGUID='" + classGUID + '\'' +
                        ", courseName='" + courseName + '\'' +
                        ", subjectName='" + subjectName + '\'' +
                        '}';
            }
        }

        /**
         * One entry in the fineTalks list, with no image-free or date fields; its serviceAID has
         * the same name as the identifier field in the other two list entry classes, but no type
         * ties them together.
         */
        public static class FineTalksBean {

            private String serviceAID;
            private String teacherGUID;
            /**
             * price is text in this class too, so the same null and non-numeric parsing caveats
             * apply as for OnlineCoursesBean.
             */
            private String price;
            private String title;
            private String courseImage;
            private String boughtCount;
            private String clickCount;
            /**
             * episodes is a String, so using it as a count (for example parsing "8" to 8) needs a
             * parse that copes with null or non-numeric input.
             */
            private String episodes;

            public String getServiceAID() {
                return serviceAID;
            }

            public String getTeacherGUID() {
                return teacherGUID;
            }

            public String getPrice() {
                return price;
            }

            public String getTitle() {
                return title;
            }

            public String getCourseImage() {
                return courseImage;
            }

            public String getBoughtCount() {
                return boughtCount;
            }

            public String getClickCount() {
                return clickCount;
            }

            public String getEpisodes() {
                return episodes;
            }

            public void setServiceAID(String serviceAID) {
                this.serviceAID = serviceAID;
            }

            public void setTeacherGUID(String teacherGUID) {
                this.teacherGUID = teacherGUID;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setCourseImage(String courseImage) {
                this.courseImage = courseImage;
            }

            public void setBoughtCount(String boughtCount) {
                this.boughtCount = boughtCount;
            }

            public void setClickCount(String clickCount) {
                this.clickCount = clickCount;
            }

            public void setEpisodes(String episodes) {
                this.episodes = episodes;
            }

            @Override
            public String toString() {
                // Prints eight quoted fields in declaration order; null values appear as 'null'.
                return "FineTalksBean{" +
                        "serviceAID='" + serviceAID + '\'' +
                        ", teacherGUID='" + teacherGUID + '\'' +
                        ", price='" + price + '\'' +
                        ", title='" + title + '\'' +
                        ", courseImage='" + courseImage + '\'' +
                        ", boughtCount='" + boughtCount + '\'' +
                        ", clickCount='" + clickCount + '\'' +
                        ", episodes='" + episodes + '\'' +
                        '}';
            }
        }

        /**
         * One entry in the exams list; it names its picture field examImage where the other list
         * entry classes use courseImage, so code that reads images from all three must pick the
         * field per class.
         */
        public static class ExamsBean {

            private String serviceAID;
            private String teacherGUID;
            private String examImage;
            private String title;
            private String price;
            /**
             * examCount is stored as text like boughtCount and clickCount; turning it into a
             * number requires parsing, which fails on null or non-numeric strings.
             */
            private String examCount;
            private String boughtCount;
            private String clickCount;

            public String getServiceAID() {
                return serviceAID;
            }

            public String getTeacherGUID() {
                return teacherGUID;
            }

            public String getExamImage() {
                return examImage;
            }

            public String getTitle() {
                return title;
            }

            public String getPrice() {
                return price;
            }

            public String getExamCount() {
                return examCount;
            }

            public String getBoughtCount() {
                return boughtCount;
            }

            public String getClickCount() {
                return clickCount;
            }

            /**
             * Setters overwrite the field unconditionally, and nothing keeps serviceAID unique
             * across the entries of the exams list.
             */
            public void setServiceAID(String serviceAID) {
                this.serviceAID = serviceAID;
            }

            public void setTeacherGUID(String teacherGUID) {
                this.teacherGUID = teacherGUID;
            }

            public void setExamImage(String examImage) {
                this.examImage = examImage;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setExamCount(String examCount) {
                this.examCount = examCount;
            }

            public void setBoughtCount(String boughtCount) {
                this.boughtCount = boughtCount;
            }

            public void setClickCount(String clickCount) {
                this.clickCount = clickCount;
            }

            @Override
            public String toString() {
                // Prints eight quoted fields in declaration order, ending the chain that
                // DataBean.toString walks through for the exams list.
                return "ExamsBean{" +
                        "serviceAID='" + serviceAID + '\'' +
                        ", teacherGUID='" + teacherGUID + '\'' +
                        ", examImage='" + examImage + '\'' +
                        ", title='" + title + '\'' +
                        ", price='" + price + '\'' +
                        ", examCount='" + examCount + '\'' +
                        ", boughtCount='" + boughtCount + '\'' +
                        ", clickCount='" + clickCount + '\'' +
                        '}';
            }
        }
    }
}
