/*
 * Holds one app version record: two ints (code and force) and three strings (content, download
 * link, version name), read-only through getters.
 */
package com.belsatro.shareme.bean;

public class VersionBean {

    private int versioncode;
    private int force;
    private String content;
    private String download;
    private String versionname;

    public int getVersioncode() {
        return versioncode;
    }

    public int getForce() {
        return force;
    }

    public String getContent() {
        return content;
    }

    public String getDownload() {
        return download;
    }

    public String getVersionname() {
        return versionname;
    }
}
