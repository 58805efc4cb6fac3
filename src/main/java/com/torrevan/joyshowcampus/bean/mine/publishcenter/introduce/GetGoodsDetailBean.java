/*
 * Holds the detail record of one goods listing as the payload type of a BaseBean response, with
 * every field kept as a String. DataBean can be passed between Android components as a Parcelable.
 * Its writeToParcel and its Parcel constructor move the same six fields in the same order, and
 * CREATOR is what the platform calls to rebuild it. goodsId, scopeOfGradeStr, createTime,
 * updateTime and accessInetAddr are not written, so they are null on any copy rebuilt from a
 * parcel.
 */
package com.torrevan.joyshowcampus.bean.mine.publishcenter.introduce;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrevan.joyshowcampus.bean.BaseBean;

/**
 * 功能:查看物品详细信息
 */
public class GetGoodsDetailBean extends BaseBean<GetGoodsDetailBean.DataBean> {

    /**
     * Parcelable payload. A field added here reaches a parcel only if both writeToParcel and the
     * Parcel constructor are extended at the same position.
     */
    public static class DataBean implements Parcelable {

        private String detailAID;
        private String goodsId;
        private String teachingMaterials;
        /**
         * Kept apart from scopeOfGrade: the two are set and read independently, and nothing here
         * derives one from the other.
         */
        private String scopeOfGradeStr;
        private String scopeOfGrade;
        private String details;
        private String scopeOfArea;
        private String goodsSource;
        private String createTime;
        private String updateTime;
        private String accessInetAddr;

        public String getDetailAID() {
            return detailAID;
        }

        public void setDetailAID(String detailAID) {
            this.detailAID = detailAID;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getTeachingMaterials() {
            return teachingMaterials;
        }

        public void setTeachingMaterials(String teachingMaterials) {
            this.teachingMaterials = teachingMaterials;
        }

        public String getScopeOfGradeStr() {
            return scopeOfGradeStr;
        }

        public void setScopeOfGradeStr(String scopeOfGradeStr) {
            this.scopeOfGradeStr = scopeOfGradeStr;
        }

        public String getScopeOfGrade() {
            return scopeOfGrade;
        }

        public void setScopeOfGrade(String scopeOfGrade) {
            this.scopeOfGrade = scopeOfGrade;
        }

        public String getDetails() {
            return details;
        }

        public void setDetails(String details) {
            this.details = details;
        }

        public String getScopeOfArea() {
            return scopeOfArea;
        }

        public void setScopeOfArea(String scopeOfArea) {
            this.scopeOfArea = scopeOfArea;
        }

        public String getGoodsSource() {
            return goodsSource;
        }

        public void setGoodsSource(String goodsSource) {
            this.goodsSource = goodsSource;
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

        public String getAccessInetAddr() {
            return accessInetAddr;
        }

        public void setAccessInetAddr(String accessInetAddr) {
            this.accessInetAddr = accessInetAddr;
        }

        @Override
        public int describeContents() {
            // Zero means the parcelled content carries no special objects such as file
            // descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order is detailAID, goodsSource, scopeOfGrade, teachingMaterials, scopeOfArea,
            // details. The Parcel constructor reads by position, so reordering one side alone
            // shifts every later value into the wrong field.
            dest.writeString(this.detailAID);
            dest.writeString(this.goodsSource);
            dest.writeString(this.scopeOfGrade);
            dest.writeString(this.teachingMaterials);
            dest.writeString(this.scopeOfArea);
            dest.writeString(this.details);
        }

        /**
         * Leaves every field null until the setters fill it.
         */
        public DataBean() {
        }

        /**
         * Reads the strings back in the exact order writeToParcel wrote them; the five fields that
         * are not written stay null.
         */
        protected DataBean(Parcel in) {
            this.detailAID = in.readString();
            this.goodsSource = in.readString();
            this.scopeOfGrade = in.readString();
            this.teachingMaterials = in.readString();
            this.scopeOfArea = in.readString();
            this.details = in.readString();
        }

        public static final Parcelable.Creator<DataBean> CREATOR = new Parcelable.Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                // Delegates to the Parcel constructor, so rebuilding follows the same field order.
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                // Returns an array of nulls of the requested size for the platform to fill.
                return new DataBean[size];
            }
        };
    }
}
