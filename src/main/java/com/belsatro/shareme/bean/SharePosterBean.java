/*
 * Mutable pair of an imgurl string and a select flag, both with setters; select starts false.
 */
package com.belsatro.shareme.bean;

public class SharePosterBean {

    private String imgurl;
    private boolean select;

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
