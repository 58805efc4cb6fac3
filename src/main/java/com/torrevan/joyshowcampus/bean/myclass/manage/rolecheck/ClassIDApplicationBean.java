/*
 * Holds one page of a class's identity applications, parsed by BeanCallback with Gson into
 * DataBean.list. Each Item can be passed between screens through a Parcel. The Parcel constructor
 * and writeToParcel move the fourteen string fields in the same fixed order. CREATOR lets Android
 * rebuild an Item or an array of Items from the Parcel on the receiving side.
 */
package com.torrevan.joyshowcampus.bean.myclass.manage.rolecheck;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrevan.joyshowcampus.bean.BaseBean;

import java.util.List;

/**
 * Reply of a class's identity applications (pending, accepted or rejected): one page of items.
 */
public class ClassIDApplicationBean extends BaseBean<ClassIDApplicationBean.DataBean> {

    /**
     * Wraps the list so that the JSON payload is an object with a "list" key; an empty page comes
     * through as an empty or null list, depending on the reply.
     */
    public static class DataBean {
        private List<Item> list;

        public List<Item> getList() {
            return list;
        }

        /**
         * One application. It travels to the detail screens in a Bundle, so it is Parcelable.
         */
        public static class Item implements Parcelable {
            /**
             * Every field is a String and has no setter. Gson fills them by reflection, and the
             * Parcel constructor fills them on the receiving side.
             */
            private String applyAID;
            private String applyStatus;
            private String checkDesc;
            private String className;
            private String grade;
            private String headImage;
            private String province;
            private String relationName;
            private String schoolName;
            private String studentName;
            private String updateTime;
            private String userIdent;
            private String userName;
            private String userPhoneNumber;

            /**
             * Empty public constructor; the other constructor is protected, so code elsewhere that
             * makes an Item directly uses this one.
             */
            public Item() {
            }

            /**
             * Reads the strings in exactly the order writeToParcel writes them. A field added,
             * removed or moved in one method has to change at the same position in the other, or
             * every later field shifts into the wrong member.
             */
            protected Item(Parcel in) {
                applyAID = in.readString();
                applyStatus = in.readString();
                checkDesc = in.readString();
                className = in.readString();
                grade = in.readString();
                headImage = in.readString();
                province = in.readString();
                relationName = in.readString();
                schoolName = in.readString();
                studentName = in.readString();
                updateTime = in.readString();
                userIdent = in.readString();
                userName = in.readString();
                userPhoneNumber = in.readString();
            }

            /**
             * Android finds this by name when it unparcels, so it must stay public, static, final
             * and called CREATOR.
             */
            public static final Creator<Item> CREATOR = new Creator<Item>() {
                @Override
                public Item createFromParcel(Parcel in) {
                    return new Item(in);
                }

                @Override
                public Item[] newArray(int size) {
                    return new Item[size];
                }
            };

            /**
             * Returns 0 because an Item holds only strings and no file descriptors.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Parcel.writeString accepts null and readString gives it back as null, so empty
             * fields survive the trip unchanged; flags are not used.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(applyAID);
                dest.writeString(applyStatus);
                dest.writeString(checkDesc);
                dest.writeString(className);
                dest.writeString(grade);
                dest.writeString(headImage);
                dest.writeString(province);
                dest.writeString(relationName);
                dest.writeString(schoolName);
                dest.writeString(studentName);
                dest.writeString(updateTime);
                dest.writeString(userIdent);
                dest.writeString(userName);
                dest.writeString(userPhoneNumber);
            }

            public String getApplyAID() {
                return applyAID;
            }

            public String getApplyStatus() {
                return applyStatus;
            }

            public String getCheckDesc() {
                return checkDesc;
            }

            public String getClassName() {
                return className;
            }

            public String getGrade() {
                return grade;
            }

            public String getHeadImage() {
                return headImage;
            }

            public String getProvince() {
                return province;
            }

            public String getRelationName() {
                return relationName;
            }

            public String getSchoolName() {
                return schoolName;
            }

            public String getStudentName() {
                return studentName;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public String getUserIdent() {
                return userIdent;
            }

            public String getUserName() {
                return userName;
            }

            public String getUserPhoneNumber() {
                return userPhoneNumber;
            }
        }
    }
}
