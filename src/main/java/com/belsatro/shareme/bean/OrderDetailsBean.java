/*
 * Read-only order detail with postage, integral, gprice, uanme, tel, addr, sn and time strings and
 * a glist of GoodsBean lines. No setters exist, and amounts are Strings, so any arithmetic needs
 * parsing first.
 */
package com.belsatro.shareme.bean;

import java.util.List;

public class OrderDetailsBean {

    private String postage;
    private String integral;
    private String gprice;
    private String uanme;
    private String tel;
    private String addr;
    private String sn;
    private String time;
    /**
     * Uses the shared GoodsBean, so each line still has the star, editValue and urls setters.
     */
    private List<GoodsBean> glist;

    public String getPostage() {
        return postage;
    }

    public String getIntegral() {
        return integral;
    }

    public String getGprice() {
        return gprice;
    }

    public String getUanme() {
        return uanme;
    }

    public String getTel() {
        return tel;
    }

    public String getAddr() {
        return addr;
    }

    public String getSn() {
        return sn;
    }

    public String getTime() {
        return time;
    }

    public List<GoodsBean> getGlist() {
        return glist;
    }
}
