/*
 * Holds a gift goods payload made of one img string and a glist of GlistBean entries. Neither
 * class has a constructor that takes values. Apart from GlistBean's like and type, no field has a
 * setter, so those two ints are the only fields outside code can change once an instance exists.
 * GlistBean is Serializable although the outer class is not, and GoodsDetailBean reuses it as the
 * element type of its buy list.
 */
package com.belsatro.shareme.bean;

import java.io.Serializable;
import java.util.List;

public class GiftGoodsDetailBean {

    private String img;
    private List<GlistBean> glist;

    public String getImg() {
        return img;
    }

    public List<GlistBean> getGlist() {
        return glist;
    }

    public static class GlistBean implements Serializable {

        private String id;
        private String gid;
        private String name;
        private String brand;
        private String img;
        private String price;
        private String integral;
        /**
         * The two int fields read as 0 when nothing sets them, while the String fields stay null.
         */
        private int like;
        private int type;

        public String getId() {
            return id;
        }

        public String getGid() {
            return gid;
        }

        public String getName() {
            return name;
        }

        public String getBrand() {
            return brand;
        }

        public String getImg() {
            return img;
        }

        public String getPrice() {
            return price;
        }

        public String getIntegral() {
            return integral;
        }

        public int getLike() {
            return like;
        }

        public void setLike(int like) {
            this.like = like;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
