/*
 * Holds one headline row as five strings (name, info, time, image, link); the class only reads
 * them through getters and never assigns them itself.
 */
package com.belsatro.shareme.bean;

public class TopLineBean {

    private String name;
    private String info;
    private String time;
    private String img;
    private String url;

    public String getName() {
        return name;
    }

    public String getInfo() {
        return info;
    }

    public String getTime() {
        return time;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }
}
