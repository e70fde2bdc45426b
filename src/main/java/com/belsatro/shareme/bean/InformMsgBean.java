/*
 * Read-only message record with an int id and title, time and content strings; its int state is
 * the one field with a setter, so it can change after creation.
 */
package com.belsatro.shareme.bean;

public class InformMsgBean {

    private int id;
    private String title;
    private String time;
    private String content;
    private int state;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
