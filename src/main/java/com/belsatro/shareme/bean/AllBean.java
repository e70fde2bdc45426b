/*
 * Holds one string id, with a getter and setter.
 */
package com.belsatro.shareme.bean;

public class AllBean {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
