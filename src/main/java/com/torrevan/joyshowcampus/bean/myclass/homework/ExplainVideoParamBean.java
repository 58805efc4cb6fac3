/*
 * Public fields for a title, order identifier and resource identifier, with no accessors.
 */
package com.torrevan.joyshowcampus.bean.myclass.homework;

public class ExplainVideoParamBean {
    public String title;
    public String orderIdent;
    public String resourceAID;
}
