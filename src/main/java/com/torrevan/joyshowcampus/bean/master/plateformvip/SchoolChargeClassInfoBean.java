/*
 * Models a response whose data part is a charge summary: a total count and a total sum as strings,
 * plus a per-class breakdown list of Item entries. Each Item carries a bought count, class id,
 * class name and total fee, all of them strings as well. No totals are computed from the items;
 * the summary values are only stored as received.
 */
package com.torrevan.joyshowcampus.bean.master.plateformvip;

import com.torrevan.joyshowcampus.bean.BaseBean;

import java.util.ArrayList;

public class SchoolChargeClassInfoBean extends BaseBean<SchoolChargeClassInfoBean.DataBean> {


    public static class DataBean {
        /**
         * chargeCount : string
         * chargeSum : string
         * classInfo : [{"boughtCount":"string","classGUID":"string","className":"string","total_fee":"string"}]
         */

        private String chargeCount;
        /**
         * The charge count and sum are strings, so any arithmetic on them needs parsing first, and
         * a non-numeric value would make that parse fail.
         */
        private String chargeSum;
        /**
         * Declared as ArrayList rather than List, so callers receive and must supply that concrete
         * type. It is null when the source omitted the array.
         */
        private ArrayList<Item> classInfo;

        public String getChargeCount() {
            return chargeCount;
        }

        public String getChargeSum() {
            return chargeSum;
        }

        public ArrayList<Item> getClassInfo() {
            return classInfo;
        }

        public void setChargeCount(String chargeCount) {
            this.chargeCount = chargeCount;
        }

        public void setChargeSum(String chargeSum) {
            this.chargeSum = chargeSum;
        }

        /**
         * Replaces the whole list reference; the given list is stored, not copied, so later
         * changes to it show through the getter.
         */
        public void setClassInfo(ArrayList<Item> classInfo) {
            this.classInfo = classInfo;
        }


        public static class Item {
            /**
             * boughtCount : string  购买数量
             * classGUID : string
             * className : string
             * total_fee : string  总共花费
             */

            private String boughtCount;
            private String classGUID;
            private String className;
            /**
             * total_fee keeps its underscore form, matching the key shown in the field notes
             * above, and its accessors follow that spelling.
             */
            private String total_fee;

            public String getBoughtCount() {
                return boughtCount;
            }

            public String getClassGUID() {
                return classGUID;
            }

            public String getClassName() {
                return className;
            }

            public String getTotal_fee() {
                return total_fee;
            }

            public void setBoughtCount(String boughtCount) {
                this.boughtCount = boughtCount;
            }

            public void setClassGUID(String classGUID) {
                this.classGUID = classGUID;
            }

            public void setClassName(String className) {
                this.className = className;
            }

            public void setTotal_fee(String total_fee) {
                this.total_fee = total_fee;
            }
        }
    }
}
