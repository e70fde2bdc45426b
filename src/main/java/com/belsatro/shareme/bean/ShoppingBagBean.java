/*
 * Models a shopping bag in two roles. As data, it is one group: a glist of GlistBean lines with
 * country and countryimg. As a row, the int constructor sets type, and setters attach a
 * ShoppingBagBean headFootBean, one GlistBean, a double subtotal and the select and enabled flags.
 * GlistBean keeps price and weight as doubles and num, repertory and over as ints; num and select
 * are its only writable fields, and postagefree lists PostagefreeBean entries.
 */
package com.belsatro.shareme.bean;

import java.util.List;

public class ShoppingBagBean {

    private List<GlistBean> glist;
    private String country;
    private String countryimg;
    private int type;
    private ShoppingBagBean headFootBean;
    private GlistBean goodsBean;
    /**
     * Only stored, never computed here; nothing in this class recomputes it when a GlistBean's num
     * or select changes, so callers must set it again themselves.
     */
    private double subtotal;
    private boolean select;
    /**
     * Like select, this flag defaults to false, so a new row is unselected and disabled until set.
     */
    private boolean enabled;

    public ShoppingBagBean() {
    }

    public ShoppingBagBean(int type) {
        this.type = type;
    }

    public List<GlistBean> getGlist() {
        return glist;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryimg() {
        return countryimg;
    }

    public int getType() {
        return type;
    }

    public ShoppingBagBean getHeadFootBean() {
        return headFootBean;
    }

    public void setHeadFootBean(ShoppingBagBean headFootBean) {
        this.headFootBean = headFootBean;
    }

    public GlistBean getGoodsBean() {
        return goodsBean;
    }

    public void setGoodsBean(GlistBean goodsBean) {
        this.goodsBean = goodsBean;
    }

    public double getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(double subtotal) {
        this.subtotal = subtotal;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public static class GlistBean {

        private String caid;
        private String gid;
        private String name;
        private String img;
        private String color;
        private String att;
        /**
         * Doubles can carry rounding error when summed; for example, 0.1 + 0.2 yields
         * 0.30000000000000004.
         */
        private double price;
        /**
         * num has a setter and repertory does not, and nothing here keeps num within repertory, so
         * callers must enforce that bound.
         */
        private int num;
        private int repertory;
        private int over;
        private double weight;
        private boolean select;
        private List<PostagefreeBean> postagefree;

        public String getCaid() {
            return caid;
        }

        public String getGid() {
            return gid;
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

        public double getPrice() {
            return price;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getRepertory() {
            return repertory;
        }

        public int getOver() {
            return over;
        }

        public double getWeight() {
            return weight;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public List<PostagefreeBean> getPostagefree() {
            return postagefree;
        }

        /**
         * type and name are Strings and num is a double, all three read-only.
         */
        public static class PostagefreeBean {

            private String type;
            private double num;
            private String name;

            public String getType() {
                return type;
            }

            public double getNum() {
                return num;
            }

            public String getName() {
                return name;
            }
        }
    }
}
