/*
 * Holds one selectable content item as three Strings (an ID, a title and a position), with plain
 * accessors and a toString, and nothing is validated or converted.
 */
package com.torrevan.joyshowcampus.bean.myclass.teachingmaterial;

public class SelectMaterialBean {
    private String resourceAID; //内容ID
    /**
     * Compared as Strings, "10" sorts before "2", so parse this value before ordering numerically.
     */
    private String order; //顺序
    private String title; //内容标题

    public String getOrder() {
        return order;
    }

    public String getResourceAID() {
        return resourceAID;
    }

    public String getTitle() {
        return title;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setResourceAID(String resourceAID) {
        this.resourceAID = resourceAID;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "ContentInfo{" +
                "resourceAID='" + resourceAID + '\'' +
                ", title='" + title + '\'' +
                ", order='" + order + '\'' +
                '}';
    }
}
