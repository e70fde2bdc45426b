/*
 * Holds one user's profile as four strings (name, address, image, phone) and four int values,
 * exposed only through getters. Nothing in the class assigns the fields.
 */
package com.belsatro.shareme.bean;

public class UserBean {

    private String name;
    private String address;
    private String img;
    private String tel;
    /**
     * Unset int fields read as 0 and unset strings as null, so callers comparing these codes see 0
     * when a value was never filled.
     */
    private int type;
    private int agent;
    private int member;
    private int realname;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getImg() {
        return img;
    }

    public String getTel() {
        return tel;
    }

    public int getType() {
        return type;
    }

    public int getAgent() {
        return agent;
    }

    public int getMember() {
        return member;
    }

    public int getRealname() {
        return realname;
    }
}
