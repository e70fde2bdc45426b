/*
 * Read-only refund record with int did, type and num, string name, img, price, priceall, sn, time,
 * color, attr, returngoods, exchangegoods and tel fields, and an InfoBean. InfoBean groups three
 * string lists: goods, money and orders. Nothing here sets any field, so each stays null or 0
 * unless filled reflectively.
 */
package com.belsatro.shareme.bean;

import java.util.List;

public class RefundBean {

    /**
     * did and num are ints here, while GoodsBean holds did and num as Strings, so copying values
     * between the two needs conversion.
     */
    private int did;
    private int type;
    private int num;
    private String name;
    private String img;
    private String price;
    private String priceall;
    private String sn;
    private String time;
    private String color;
    private String attr;
    private String returngoods;
    private String exchangegoods;
    private String tel;
    private InfoBean info;

    public int getDid() {
        return did;
    }

    public int getType() {
        return type;
    }

    public int getNum() {
        return num;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceall() {
        return priceall;
    }

    public String getSn() {
        return sn;
    }

    public String getTime() {
        return time;
    }

    public String getColor() {
        return color;
    }

    public String getAttr() {
        return attr;
    }

    public String getReturngoods() {
        return returngoods;
    }

    public String getExchangegoods() {
        return exchangegoods;
    }

    public String getTel() {
        return tel;
    }

    public InfoBean getInfo() {
        return info;
    }

    /**
     * Each list is null rather than empty when nothing filled it.
     */
    public static class InfoBean {

        private List<String> goods;
        private List<String> money;
        private List<String> orders;

        public List<String> getGoods() {
            return goods;
        }

        public List<String> getMoney() {
            return money;
        }

        public List<String> getOrders() {
            return orders;
        }
    }
}
