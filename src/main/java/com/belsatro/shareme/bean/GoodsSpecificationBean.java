/*
 * Read-only specification entry made of id, name, img, a double price and an int repertory, with
 * isdefault as its only settable field.
 */
package com.belsatro.shareme.bean;

public class GoodsSpecificationBean {

    private int id;
    private String name;
    private String img;
    /**
     * Here price is a double, while most beans in this package keep price as a String.
     */
    private double price;
    private int repertory;
    private boolean isdefault;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public double getPrice() {
        return price;
    }

    public int getRepertory() {
        return repertory;
    }

    public boolean isIsdefault() {
        return isdefault;
    }

    public void setIsdefault(boolean isdefault) {
        this.isdefault = isdefault;
    }
}
