/*
 * Plain holder for one row of talk-back settings, not tied to BaseBean. It carries the class
 * identifier, item, subject and course names, the intercom flag as text and a separate boolean
 * toggle.
 */
package com.torrevan.joyshowcampus.bean.mine.setting.talkback;

public class ItemTalkBackBean {
    private String itemName;
    private String classGUID;
    private String subjectName;
    private String courseName;
    /**
     * This text flag and the boolean below are stored independently. No method here converts one
     * into the other or keeps them in step, so whoever builds the row must set both.
     */
    private String allowIntercom;
    private boolean allowTalkBack;

    public String getAllowIntercom() {
        return allowIntercom;
    }

    public String getClassGUID() {
        return classGUID;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getItemName() {
        return itemName;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public boolean isAllowTalkBack() {
        return allowTalkBack;
    }

    public void setAllowIntercom(String allowIntercom) {
        this.allowIntercom = allowIntercom;
    }

    public void setAllowTalkBack(boolean allowTalkBack) {
        this.allowTalkBack = allowTalkBack;
    }

    public void setClassGUID(String classGUID) {
        this.classGUID = classGUID;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    @Override
    public String toString() {
        // Prints every field, including both the text flag and the boolean, so a list of rows can
        // be logged in one call.
        return "ItemTalkBackBean{" +
                "itemName='" + itemName + '\'' +
                ", classGUID='" + classGUID + '\'' +
                ", subjectName='" + subjectName + '\'' +
                ", courseName='" + courseName + '\'' +
                ", allowIntercom='" + allowIntercom + '\'' +
                ", allowTalkBack=" + allowTalkBack +
                '}';
    }
}
