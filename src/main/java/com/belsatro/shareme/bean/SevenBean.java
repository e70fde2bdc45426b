/*
 * Read-only record of stime, etime, time and money strings and an int level. No setter or
 * constructor assigns them, so level reads 0 and the strings read null until filled.
 */
package com.belsatro.shareme.bean;

public class SevenBean {

    private String stime;
    private String etime;
    private int level;
    private String time;
    private String money;

    public String getStime() {
        return stime;
    }

    public String getEtime() {
        return etime;
    }

    public int getLevel() {
        return level;
    }

    public String getTime() {
        return time;
    }

    public String getMoney() {
        return money;
    }
}
