/*
 * Mutable holder for five values, pid, num, pay, color and att, each with a getter and a setter,
 * and only the default constructor. num and color are Strings while pay and att are ints, so
 * callers must convert their values to the matching type before setting them.
 */
package com.belsatro.shareme.bean;

import java.io.Serializable;

public class GoodsDetailConfirmBean implements Serializable {

    private String pid;
    private String num;
    private int pay;
    private String color;
    private int att;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public int getPay() {
        return pay;
    }

    public void setPay(int pay) {
        this.pay = pay;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getAtt() {
        return att;
    }

    public void setAtt(int att) {
        this.att = att;
    }
}
