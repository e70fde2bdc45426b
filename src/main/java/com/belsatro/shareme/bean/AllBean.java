package com.belsatro.shareme.bean;

public class AllBean {

    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
