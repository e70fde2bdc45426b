/*
 * Serves two roles. It is an order record with id, sn, time, state, types, price and a dlist of
 * GoodsBean, and it is a row tagged by type. The row constructors set type and optionally postion,
 * and setters attach an OrderBean or a single GoodsBean and toggle select. Of the record fields,
 * only dlist has a setter.
 */
package com.belsatro.shareme.bean;

import java.io.Serializable;
import java.util.List;

public class OrderBean implements Serializable {

    private String id;
    private String sn;
    private String time;
    private String state;
    private int types;
    private String price;
    private List<GoodsBean> dlist;
    /**
     * type is a separate field from types: the constructors set type, while types has no setter
     * and keeps whatever filled it.
     */
    private int type;
    private int postion;
    private boolean select;
    /**
     * Holds another OrderBean; serializing this bean writes that linked order and its dlist along
     * with it.
     */
    private OrderBean orderBean;
    private GoodsBean detailbean;

    public OrderBean() {
    }

    public OrderBean(int type) {
        this.type = type;
    }

    public OrderBean(int type, int postion) {
        this.type = type;
        this.postion = postion;
    }

    public String getId() {
        return id;
    }

    public String getSn() {
        return sn;
    }

    public String getTime() {
        return time;
    }

    public String getState() {
        return state;
    }

    public int getTypes() {
        return types;
    }

    public String getPrice() {
        return price;
    }

    public List<GoodsBean> getDlist() {
        return dlist;
    }

    public void setDlist(List<GoodsBean> dlist) {
        this.dlist = dlist;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPostion() {
        return postion;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public OrderBean getOrderBean() {
        return orderBean;
    }

    public void setOrderBean(OrderBean orderBean) {
        this.orderBean = orderBean;
    }

    public GoodsBean getDetailbean() {
        return detailbean;
    }

    public void setDetailbean(GoodsBean detailbean) {
        this.detailbean = detailbean;
    }
}
