/*
 * Holds one dropdown option as a name and a checked flag, with plain accessors and a debug
 * toString.
 */
package com.torrevan.joyshowcampus.bean.common;

/**
 * 下拉列表bean
 */
public class DropdownItemInfoBean {
    private String name; //选项名称
    /**
     * A primitive boolean, so a new item starts unchecked (false) and can never be null.
     */
    private boolean checkStatus; //选中状态

    public String getName() {
        return name;
    }

    public boolean isCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(boolean checkStatus) {
        this.checkStatus = checkStatus;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // The label reads CommonItemInfo, not the class name.
        return "CommonItemInfo{" +
                "name='" + name + '\'' +
                ", checkStatus=" + checkStatus +
                '}';
    }
}
