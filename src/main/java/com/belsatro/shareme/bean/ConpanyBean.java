/*
 * Read-only entry with an int id, an img and a name.
 */
package com.belsatro.shareme.bean;

public class ConpanyBean {

    private int id;
    private String img;
    private String name;

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }
}
