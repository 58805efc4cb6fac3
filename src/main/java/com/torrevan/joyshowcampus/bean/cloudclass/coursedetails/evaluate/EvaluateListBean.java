/*
 * Models rating data in three nested levels. DataBean holds a summary average and count plus a
 * list of ServiceRatesBean. Each ServiceRatesBean is one user's rating with its own list of
 * RateCommentsBean, and each RateCommentsBean is one comment or reply on that rating. The outer
 * class only sets BaseBean's type argument to a single DataBean. All state is plain String or List
 * values behind getters and setters, and nothing computes, links or checks values across the
 * levels, so whoever fills them must keep the summary figures and counts consistent.
 */
package com.torrevan.joyshowcampus.bean.cloudclass.coursedetails.evaluate;

import com.torrevan.joyshowcampus.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

//评价
public class EvaluateListBean extends BaseBean<EvaluateListBean.DataBean> {
    /**
     * DataBean does not implement Serializable, so only the nested rating and comment objects, not
     * this summary, can go through Java object serialization.
     */
    public static class DataBean {
        /**
         * avgRate and rateCount are set as text and never derived from serviceRates. For example,
         * with two ratings "4" and "5" in the list, avgRate stays whatever was set rather than
         * becoming "4.5".
         */
        private String avgRate;
        private String rateCount;

        /**
         * The getter hands back this same list object, so changes made to the returned list show
         * up here. The field is null until the setter runs.
         */
        private List<ServiceRatesBean> serviceRates;

        public String getAvgRate() {
            return avgRate;
        }

        public String getRateCount() {
            return rateCount;
        }

        public List<ServiceRatesBean> getServiceRates() {
            return serviceRates;
        }

        public void setAvgRate(String avgRate) {
            this.avgRate = avgRate;
        }

        public void setRateCount(String rateCount) {
            this.rateCount = rateCount;
        }

        public void setServiceRates(List<ServiceRatesBean> serviceRates) {
            this.serviceRates = serviceRates;
        }

        /**
         * Serializable with no declared serialVersionUID, so Java computes the ID from the class
         * shape, and adding or removing fields makes earlier serialized copies unreadable. Its
         * rateComments list is serialized along with it, which works because RateCommentsBean is
         * also Serializable, provided the list implementation itself is serializable.
         */
        public static class ServiceRatesBean implements Serializable {

            private String accessInetAddr;
            private String cloudUserGUID;
            private String cloudUserPhoneNumber;
            private String cloudUserName;
            private String cloudUserNickName;
            /**
             * commentCount is stored text, separate from rateComments. Nothing keeps it equal to
             * rateComments.size(), so a count of "3" with a null or empty list is accepted.
             */
            private String commentCount;
            private String createTime;
            private String details;
            private String headImage;
            /**
             * The rating is text with no range enforced here; "7" or "" is stored as readily as
             * "4", so callers must parse and bound it themselves.
             */
            private String rate;
            private String rateAID;
            private String serviceAID;
            private String serviceSource;
            private String updateTime;

            /**
             * Stays null until set, so code that iterates it must check for null first.
             */
            private List<RateCommentsBean> rateComments;

            public String getAccessInetAddr() {
                return accessInetAddr;
            }

            public String getCloudUserGUID() {
                return cloudUserGUID;
            }

            public String getCloudUserName() {
                return cloudUserName;
            }

            public String getCloudUserNickName() {
                return cloudUserNickName;
            }

            public String getCloudUserPhoneNumber() {
                return cloudUserPhoneNumber;
            }

            public String getCommentCount() {
                return commentCount;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getDetails() {
                return details;
            }

            public String getHeadImage() {
                return headImage;
            }

            public String getRate() {
                return rate;
            }

            public String getRateAID() {
                return rateAID;
            }

            public List<RateCommentsBean> getRateComments() {
                return rateComments;
            }

            public String getServiceAID() {
                return serviceAID;
            }

            public String getServiceSource() {
                return serviceSource;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public void setAccessInetAddr(String accessInetAddr) {
                this.accessInetAddr = accessInetAddr;
            }

            public void setCloudUserGUID(String cloudUserGUID) {
                this.cloudUserGUID = cloudUserGUID;
            }

            public void setCloudUserPhoneNumber(String cloudUserPhoneNumber) {
                this.cloudUserPhoneNumber = cloudUserPhoneNumber;
            }

            public void setCommentCount(String commentCount) {
                this.commentCount = commentCount;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setDetails(String details) {
                this.details = details;
            }

            public void setHeadImage(String headImage) {
                this.headImage = headImage;
            }

            public void setRate(String rate) {
                this.rate = rate;
            }

            public void setRateAID(String rateAID) {
                this.rateAID = rateAID;
            }

            public void setRateComments(List<RateCommentsBean> rateComments) {
                this.rateComments = rateComments;
            }

            public void setServiceAID(String serviceAID) {
                this.serviceAID = serviceAID;
            }

            public void setServiceSource(String serviceSource) {
                this.serviceSource = serviceSource;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            /**
             * Serializable for the same reason as its parent. Without it, serializing a
             * ServiceRatesBean whose rateComments holds elements would throw
             * NotSerializableException.
             */
            public static class RateCommentsBean  implements Serializable {
                private String accessInetAddr;
                private String commentAID;
                /**
                 * Each comment carries two independent groups of user fields: commentUser for the
                 * author and replyUser for the user being answered. Nothing here requires the
                 * reply group to be filled.
                 */
                private String commentUserGUID;
                private String commentUserName;
                private String commentUserNickName;
                private String commentUserPhoneNumber;
                private String createTime;
                private String details;
                /**
                 * This rateAID is stored on its own and is never compared against the rateAID of
                 * the ServiceRatesBean whose list holds this comment.
                 */
                private String rateAID;
                private String replyUserGUID;
                private String replyUserName;
                private String replyUserNickName;
                private String replyUserPhoneNumber;
                private String updateTime;

                /**
                 * Getters and setters below only read or replace the stored reference; null and
                 * empty values pass through unchanged.
                 */
                public String getAccessInetAddr() {
                    return accessInetAddr;
                }

                public String getCommentAID() {
                    return commentAID;
                }

                public String getCommentUserGUID() {
                    return commentUserGUID;
                }

                public String getCommentUserName() {
                    return commentUserName;
                }

                public String getCommentUserNickName() {
                    return commentUserNickName;
                }

                public String getCommentUserPhoneNumber() {
                    return commentUserPhoneNumber;
                }

                public String getCreateTime() {
                    return createTime;
                }

                public String getDetails() {
                    return details;
                }

                public String getRateAID() {
                    return rateAID;
                }

                public String getReplyUserGUID() {
                    return replyUserGUID;
                }

                public String getReplyUserName() {
                    return replyUserName;
                }

                public String getReplyUserNickName() {
                    return replyUserNickName;
                }

                public String getReplyUserPhoneNumber() {
                    return replyUserPhoneNumber;
                }

                public String getUpdateTime() {
                    return updateTime;
                }

                public void setAccessInetAddr(String accessInetAddr) {
                    this.accessInetAddr = accessInetAddr;
                }

                public void setCommentAID(String commentAID) {
                    this.commentAID = commentAID;
                }

                public void setCommentUserGUID(String commentUserGUID) {
                    this.commentUserGUID = commentUserGUID;
                }

                public void setCommentUserName(String commentUserName) {
                    this.commentUserName = commentUserName;
                }

                public void setCommentUserNickName(String commentUserNickName) {
                    this.commentUserNickName = commentUserNickName;
                }

                public void setCommentUserPhoneNumber(String commentUserPhoneNumber) {
                    this.commentUserPhoneNumber = commentUserPhoneNumber;
                }

                public void setCreateTime(String createTime) {
                    this.createTime = createTime;
                }

                public void setDetails(String details) {
                    this.details = details;
                }

                public void setRateAID(String rateAID) {
                    this.rateAID = rateAID;
                }

                public void setReplyUserGUID(String replyUserGUID) {
                    this.replyUserGUID = replyUserGUID;
                }

                public void setReplyUserName(String replyUserName) {
                    this.replyUserName = replyUserName;
                }

                public void setReplyUserNickName(String replyUserNickName) {
                    this.replyUserNickName = replyUserNickName;
                }

                public void setReplyUserPhoneNumber(String replyUserPhoneNumber) {
                    this.replyUserPhoneNumber = replyUserPhoneNumber;
                }

                public void setUpdateTime(String updateTime) {
                    this.updateTime = updateTime;
                }

                /**
                 * Lists the fields in a different order from their declarations, starting with the
                 * IDs. A null field prints as null, and both phone numbers appear in the output.
                 */
                @Override
                public String toString() {
                    return "RateCommentsBean{" +
                            "commentAID='" + commentAID + '\'' +
                            ", commentUserGUID='" + commentUserGUID + '\'' +
                            ", replyUserGUID='" + replyUserGUID + '\'' +
                            ", rateAID='" + rateAID + '\'' +
                            ", details='" + details + '\'' +
                            ", accessInetAddr='" + accessInetAddr + '\'' +
                            ", createTime='" + createTime + '\'' +
                            ", updateTime='" + updateTime + '\'' +
                            ", commentUserPhoneNumber='" + commentUserPhoneNumber + '\'' +
                            ", commentUserName='" + commentUserName + '\'' +
                            ", commentUserNickName='" + commentUserNickName + '\'' +
                            ", replyUserPhoneNumber='" + replyUserPhoneNumber + '\'' +
                            ", replyUserName='" + replyUserName + '\'' +
                            ", replyUserNickName='" + replyUserNickName + '\'' +
                            '}';
                }
            }
        }
    }

}
