/*
 * Name and url pair; no setter or constructor sets them.
 */
package com.belsatro.shareme.bean;

public class AboutWeBean {

    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
