/*
 * Gift pack with an int id, string fields (allprice included, kept as text) and a glist of items.
 */
package com.belsatro.shareme.bean;

import java.io.Serializable;
import java.util.List;

public class GiftGoodsBean implements Serializable {

    private int id;
    private String name;
    private String remark;
    private String url;
    private String allprice;
    private String img;
    private List<GlistBean> glist;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRemark() {
        return remark;
    }

    public String getUrl() {
        return url;
    }

    public String getAllprice() {
        return allprice;
    }

    public String getImg() {
        return img;
    }

    public List<GlistBean> getGlist() {
        return glist;
    }

    /**
     * Also Serializable, since glist elements must be for the whole pack to serialize. It holds
     * brand, price, name and img as read-only strings.
     */
    public static class GlistBean implements Serializable {

        private String brand;
        private String price;
        private String name;
        private String img;

        public String getBrand() {
            return brand;
        }

        public String getPrice() {
            return price;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }
    }
}
