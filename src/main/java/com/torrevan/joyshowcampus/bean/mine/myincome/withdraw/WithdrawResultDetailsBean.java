/*
 * Types BaseBean with a DataBean that wraps one RecordBean, which in turn stores twelve string
 * fields behind plain getters and setters, among them an amount, several payment fields, an error
 * description and two timestamps. DataBean and RecordBean both implement Serializable, so a record
 * can be written and read as a single object graph with Java serialization. The outer class
 * declares no such interface itself. RecordBean's toString prints every field, which makes a whole
 * record readable in a log line.
 */
package com.torrevan.joyshowcampus.bean.mine.myincome.withdraw;

import com.torrevan.joyshowcampus.bean.BaseBean;

import java.io.Serializable;

public class WithdrawResultDetailsBean extends BaseBean<WithdrawResultDetailsBean.DataBean> {

    /**
     * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing
     * or retyping a field changes that id, and a stream written before such a change no longer
     * reads back.
     */
    public static class DataBean implements Serializable {
        /**
         * Stays null until setRecord is called, so getRecord() can return null and callers reach
         * RecordBean getters only after checking it.
         */
        private RecordBean record;

        public RecordBean getRecord() {
            return record;
        }

        public void setRecord(RecordBean record) {
            this.record = record;
        }

        /**
         * Java serialization needs every field to be serializable. All twelve here are String, so
         * adding a field of a non-serializable type would make writing the record throw
         * NotSerializableException.
         */
        public static class RecordBean implements Serializable {
            private String recordAID;
            private String cloudUserGUID;
            /**
             * The amount is kept as text, so no parsing or rounding happens here. For example,
             * "12.50" is returned exactly as stored, and any arithmetic needs a conversion by the
             * caller.
             */
            private String amount;
            private String payment_type;
            private String trade_no;
            private String payment_id;
            private String payment_time;
            private String payment_status;
            private String transferErrorDesc;
            private String accessInetAddr;
            private String createTime;
            private String updateTime;

            public String getRecordAID() {
                return recordAID;
            }

            /**
             * Setters store the given reference without any check, so null, empty or malformed
             * strings are kept unchanged.
             */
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
             * Joins all twelve fields into one quoted line. A null field prints as the word null
             * inside quotes, so recordAID "7" with amount "12.50" and everything else unset gives
             * RecordBean{recordAID='7', cloudUserGUID='null', amount='12.50', ...}.
             */
            @Override
            public String toString() {
                return "RecordBean{" +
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
