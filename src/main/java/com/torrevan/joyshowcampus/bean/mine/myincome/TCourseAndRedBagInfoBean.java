/*
 * Holds a flat set of string-valued totals (course, exam question, talk, red packet, divide-in and
 * other sums, plus a user count) as the payload type handed to BaseBean. DataBean is a plain
 * holder: each field is written through its setter and read back through its getter, with no
 * validation, parsing or arithmetic. Its toString prints all eight fields for logging.
 */
package com.torrevan.joyshowcampus.bean.mine.myincome;

import com.torrevan.joyshowcampus.bean.BaseBean;

public class TCourseAndRedBagInfoBean extends BaseBean<TCourseAndRedBagInfoBean.DataBean> {

    /**
     * Non-static inner class, so each instance is tied to an enclosing TCourseAndRedBagInfoBean
     * and can only be constructed through one. Any field left unset reads back as null.
     */
    public class DataBean {
        /**
         * Every amount and count is kept as text exactly as assigned. Callers that need numbers
         * must parse it themselves and handle null or non-numeric values.
         */
        private String downCloudUserCount;
        private String extrableFeeSum;
        private String fineTalkFeeSum;
        private String examQuestionFeeSum;
        private String courseFeeSum;
        private String baseServiceCacheAcc;
        private String redPacketSum;
        private String divideInSum;

        public String getBaseServiceCacheAcc() {
            return baseServiceCacheAcc;
        }

        public void setBaseServiceCacheAcc(String baseServiceCacheAcc) {
            this.baseServiceCacheAcc = baseServiceCacheAcc;
        }

        public String getCourseFeeSum() {
            return courseFeeSum;
        }

        public void setCourseFeeSum(String courseFeeSum) {
            this.courseFeeSum = courseFeeSum;
        }

        public String getDivideInSum() {
            return divideInSum;
        }

        public void setDivideInSum(String divideInSum) {
            this.divideInSum = divideInSum;
        }

        public String getDownCloudUserCount() {
            return downCloudUserCount;
        }

        public void setDownCloudUserCount(String downCloudUserCount) {
            this.downCloudUserCount = downCloudUserCount;
        }

        public String getExamQuestionFeeSum() {
            return examQuestionFeeSum;
        }

        public void setExamQuestionFeeSum(String examQuestionFeeSum) {
            this.examQuestionFeeSum = examQuestionFeeSum;
        }

        public String getExtrableFeeSum() {
            return extrableFeeSum;
        }

        public void setExtrableFeeSum(String extrableFeeSum) {
            this.extrableFeeSum = extrableFeeSum;
        }

        public String getFineTalkFeeSum() {
            return fineTalkFeeSum;
        }

        public void setFineTalkFeeSum(String fineTalkFeeSum) {
            this.fineTalkFeeSum = fineTalkFeeSum;
        }

        public String getRedPacketSum() {
            return redPacketSum;
        }

        public void setRedPacketSum(String redPacketSum) {
            this.redPacketSum = redPacketSum;
        }

        @Override
        public String toString() {
            // Prints the fields in a different order from their declaration, each wrapped in
            // single quotes, so a null field appears as 'null' rather than being left out.
            return "TCourseAndRedBagInfo{" +
                    "downCloudUserCount='" + downCloudUserCount + '\'' +
                    ", extrableFeeSum='" + extrableFeeSum + '\'' +
                    ", courseFeeSum='" + courseFeeSum + '\'' +
                    ", redPacketSum='" + redPacketSum + '\'' +
                    ", divideInSum='" + divideInSum + '\'' +
                    ", fineTalkFeeSum='" + fineTalkFeeSum + '\'' +
                    ", examQuestionFeeSum='" + examQuestionFeeSum + '\'' +
                    ", baseServiceCacheAcc='" + baseServiceCacheAcc + '\'' +
                    '}';
        }
    }
}
