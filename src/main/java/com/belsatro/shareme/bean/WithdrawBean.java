package com.belsatro.shareme.bean;

/** Row of the withdraw list: the points withdrawn, when, and the state (0 while it is processed). */
public class WithdrawBean {
    private String money;
    private String time;
    private int state;

    public String getMoney() {
        return money;
    }

    public String getTime() {
        return time;
    }

    public int getState() {
        return state;
    }
}
