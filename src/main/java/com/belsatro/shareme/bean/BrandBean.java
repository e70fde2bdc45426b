/*
 * Brand entry: id, name, img, city and remark, all strings and read-only.
 */
package com.belsatro.shareme.bean;

public class BrandBean {

    private String id;
    private String name;
    private String img;
    private String city;
    private String remark;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getCity() {
        return city;
    }

    public String getRemark() {
        return remark;
    }
}
