/*
 * Generic reply envelope holding an int result, an info string and a payload whose type each
 * subclass fixes through DataType. Getters and setters store and return values unchanged, and
 * toString prints all three, with data rendered by its own toString.
 */
package com.torrevan.joyshowcampus.bean;

public abstract class BaseBean<DataType> {
    private int       result;
    private String    info;
    private DataType data;

    public DataType getData() {
        return data;
    }

    public String getInfo() {
        return info;
    }

    public int getResult() {
        return result;
    }

    public void setData(DataType data) {
        this.data = data;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setResult(int result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "BaseBean{" +
                "result=" + result +
                ", info='" + info + '\'' +
                ", data=" + data +
                '}';
    }
}
