/*
 * Holds one record as eight strings: image, name, price, num, rnum, and the pname, ptel and paddr
 * values. It has getters only; the class never writes its fields.
 */
package com.belsatro.shareme.bean;

public class WriteSnBean {

    private String img;
    private String name;
    private String price;
    private String num;
    private String rnum;
    private String pname;
    private String ptel;
    private String paddr;

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getNum() {
        return num;
    }

    public String getRnum() {
        return rnum;
    }

    public String getPname() {
        return pname;
    }

    public String getPtel() {
        return ptel;
    }

    public String getPaddr() {
        return paddr;
    }
}
