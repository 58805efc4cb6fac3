/*
 * Types BaseBean with a DataBean whose data part is a list of RecordsBean entries, each holding
 * the same twelve string fields as the single record in WithdrawResultDetailsBean. Each entry has
 * plain getters and setters and a toString over all its fields. Unlike that single record, neither
 * nested type here implements Serializable.
 */
package com.torrevan.joyshowcampus.bean.mine.myincome.withdraw;

import com.torrevan.joyshowcampus.bean.BaseBean;

import java.util.List;

public class WithdrawStatementBean extends BaseBean<WithdrawStatementBean.DataBean> {

    public static class DataBean {
        /**
         * The list reference is stored and returned as is, so a caller that changes the returned
         * list also changes the bean's contents. It is null until set, which is a different state
         * from an empty list.
         */
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        /**
         * Nothing here enforces unique recordAID values or any ordering, so duplicate or unsorted
         * entries pass through untouched.
         */
        public static class RecordsBean {
            private String recordAID;
            private String cloudUserGUID;
            /**
             * Held as text like every field, so "0.10" and "0.1" stay different strings, and sums
             * over records need parsing first.
             */
            private String amount;
            private String payment_type;
            private String trade_no;
            private String payment_id;
            private String payment_time;
            /**
             * payment_status and transferErrorDesc are independent strings. Nothing here ties a
             * status value to whether an error description is present.
             */
            private String payment_status;
            private String transferErrorDesc;
            private String accessInetAddr;
            private String createTime;
            private String updateTime;

            public String getRecordAID() {
                return recordAID;
            }

            public void setRecordAID(String recordAID) {
                this.recordAID = recordAID;
            }

            public String getCloudUserGUID() {
                return cloudUserGUID;
            }

            public void setCloudUserGUID(String cloudUserGUID) {
                this.cloudUserGUID = cloudUserGUID;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public String getPayment_type() {
                return payment_type;
            }

            public void setPayment_type(String payment_type) {
                this.payment_type = payment_type;
            }

            public String getTrade_no() {
                return trade_no;
            }

            public void setTrade_no(String trade_no) {
                this.trade_no = trade_no;
            }

            public String getPayment_id() {
                return payment_id;
            }

            public void setPayment_id(String payment_id) {
                this.payment_id = payment_id;
            }

            public String getPayment_time() {
                return payment_time;
            }

            public void setPayment_time(String payment_time) {
                this.payment_time = payment_time;
            }

            public String getPayment_status() {
                return payment_status;
            }

            public void setPayment_status(String payment_status) {
                this.payment_status = payment_status;
            }

            public String getTransferErrorDesc() {
                return transferErrorDesc;
            }

            public void setTransferErrorDesc(String transferErrorDesc) {
                this.transferErrorDesc = transferErrorDesc;
            }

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

            public String getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            /**
             * Prints one entry. Printing the DataBean list with a standard List such as ArrayList
             * calls this for each element, giving [RecordsBean{...}, RecordsBean{...}] for two
             * entries and [] for an empty list.
             */
            @Override
            public String toString() {
                return "RecordsBean{" +
                        "recordAID='" + recordAID + '\'' +
                        ", cloudUserGUID='" + cloudUserGUID + '\'' +
                        ", amount='" + amount + '\'' +
                        ", payment_type='" + payment_type + '\'' +
                        ", trade_no='" + trade_no + '\'' +
                        ", payment_id='" + payment_id + '\'' +
                        ", payment_time='" + payment_time + '\'' +
                        ", payment_status='" + payment_status + '\'' +
                        ", transferErrorDesc='" + transferErrorDesc + '\'' +
                        ", accessInetAddr='" + accessInetAddr + '\'' +
                        ", createTime='" + createTime + '\'' +
                        ", updateTime='" + updateTime + '\'' +
                        '}';
            }
        }
    }
}
