/*
 * Three read-only strings, name, time and img; no constructor or setter assigns them, so they stay
 * null unless filled reflectively.
 */
package com.belsatro.shareme.bean;

public class GroupBean {

    private String name;
    private String time;
    private String img;

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getImg() {
        return img;
    }
}
