/*
 * After-sale entry with read-only fields. state is an int and statetext a string held side by
 * side. price and num are strings, so arithmetic needs parsing first.
 */
package com.belsatro.shareme.bean;

public class AfterSafeBean {

    private int id;
    private int state;
    private int type;
    private String img;
    private String sn;
    private String name;
    private String price;
    private String num;
    private String statetext;
    private String remark;

    public int getId() {
        return id;
    }

    public int getState() {
        return state;
    }

    public int getType() {
        return type;
    }

    public String getImg() {
        return img;
    }

    public String getSn() {
        return sn;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getNum() {
        return num;
    }

    public String getStatetext() {
        return statetext;
    }

    public String getRemark() {
        return remark;
    }
}
