/*
 * Holds one name string, which is set only through the one-argument constructor and read through
 * getName.
 */
package com.belsatro.shareme.bean;

public class SearchBean {

    private String name;

    public SearchBean() {
    }

    public SearchBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
