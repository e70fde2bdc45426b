/*
 * Describes one goods line of an order: name, image, color, att, num and price as strings, plus
 * id, state, types, gid and did. The no-arg constructor leaves every field at its default, and the
 * int constructor sets only types. The last three fields have setters and no other input, so they
 * start at 0 or null until a caller writes them.
 */
package com.belsatro.shareme.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Goods row of an order (Gson: OrderBean.dlist, OrderDetailsBean.glist); star, editValue and urls
 * are filled in by the review screen.
 */
public class GoodsBean implements Serializable {

    private String id;
    private String state;
    private int types;
    private int gid;
    private String did;
    private String name;
    private String img;
    private String color;
    private String att;
    private String num;
    private String price;
    /**
     * Starts at 0, so a line that nothing has rated reads as zero stars rather than as unset.
     */
    private int star;
    private String editValue;
    /**
     * urls must hold a Serializable List implementation such as ArrayList; otherwise writing this
     * bean with ObjectOutputStream throws NotSerializableException.
     */
    private List<String> urls;

    public GoodsBean() {
    }

    /**
     * Only types is set here, and id, state and every other field stay null or 0, so an instance
     * made this way carries no goods data until its setters fill it.
     */
    public GoodsBean(int types) {
        this.types = types;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getTypes() {
        return types;
    }

    public void setTypes(int types) {
        this.types = types;
    }

    public int getGid() {
        return gid;
    }

    public String getDid() {
        return did;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getColor() {
        return color;
    }

    public String getAtt() {
        return att;
    }

    public String getNum() {
        return num;
    }

    public String getPrice() {
        return price;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public String getEditValue() {
        return editValue;
    }

    public void setEditValue(String editValue) {
        this.editValue = editValue;
    }

    public List<String> getUrls() {
        return urls;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }
}
