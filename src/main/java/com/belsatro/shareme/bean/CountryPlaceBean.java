/*
 * Named entry with an img and two lists of GiftGoodsDetailBean.GlistBean. The int constructor and
 * the type and detail setters let it also stand for one typed entry.
 */
package com.belsatro.shareme.bean;

import java.io.Serializable;
import java.util.List;

public class CountryPlaceBean implements Serializable {

    private String name;
    private String img;
    private List<GiftGoodsDetailBean.GlistBean> blist;
    private List<GiftGoodsDetailBean.GlistBean> glist;
    private int type;
    private GiftGoodsDetailBean.GlistBean detail;

    /**
     * Leaves type at 0 and detail null.
     */
    public CountryPlaceBean() {
    }

    /**
     * Sets only type; detail is set afterwards where needed.
     */
    public CountryPlaceBean(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public List<GiftGoodsDetailBean.GlistBean> getBlist() {
        return blist;
    }

    public List<GiftGoodsDetailBean.GlistBean> getGlist() {
        return glist;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public GiftGoodsDetailBean.GlistBean getDetail() {
        return detail;
    }

    public void setDetail(GiftGoodsDetailBean.GlistBean detail) {
        this.detail = detail;
    }
}
