/*
 * Holds only a result code and a description, both strings set and read directly, with toString
 * printing them for logging or display.
 */
package com.torrevan.joyshowcampus.bean.thirdparty.eduyun;

public class IndependentAppRegisterBean {

    private String retCode;
    private String retDesc;

    public String getRetCode() {
        return retCode;
    }

    public String getRetDesc() {
        return retDesc;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public void setRetDesc(String retDesc) {
        this.retDesc = retDesc;
    }

    /**
     * Prints both fields in single quotes; a field never set appears as null.
     */
    @Override
    public String toString() {
        return "IndependentAppRegisterBean{" +
                "retCode='" + retCode + '\'' +
                ", retDesc='" + retDesc + '\'' +
                '}';
    }
}
