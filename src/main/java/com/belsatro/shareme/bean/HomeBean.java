/*
 * Holds data for one feed row in four slots. The int constructor sets type, and list, a single
 * ListBean and a single ListBean.GlistBean each have a setter. ListBean carries name, price and
 * image strings, a pimg, pname and ptime group, and its own glist of GlistBean. After filling,
 * only GlistBean.like can change; every other nested field is getter-only.
 */
package com.belsatro.shareme.bean;

import java.io.Serializable;
import java.util.List;

/** Home feed row; type picks the layout in HomeAdapter. The nested beans are the Gson types. */
public class HomeBean implements Serializable {

    /**
     * No setter exists, so type is fixed when the object is built, and the no-arg constructor
     * leaves it at 0.
     */
    private int type;
    /**
     * list, editBean and goodsBean are independent, and setting one does not clear the others, so
     * a single instance can hold more than one of them.
     */
    private List<ListBean> list;
    private ListBean editBean;
    private ListBean.GlistBean goodsBean;

    public HomeBean() {
    }

    public HomeBean(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public ListBean getEditBean() {
        return editBean;
    }

    public void setEditBean(ListBean editBean) {
        this.editBean = editBean;
    }

    public ListBean.GlistBean getGoodsBean() {
        return goodsBean;
    }

    public void setGoodsBean(ListBean.GlistBean goodsBean) {
        this.goodsBean = goodsBean;
    }

    /**
     * Serializable like HomeBean, which is required because serializing a HomeBean also writes the
     * ListBean values it holds.
     */
    public static class ListBean implements Serializable {

        private String id;
        private String gid;
        private String name;
        private String img;
        private String price;
        private String pimg;
        private String pname;
        private String ptime;
        private String remark;
        private List<GlistBean> glist;

        public String getId() {
            return id;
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

        public String getPrice() {
            return price;
        }

        public String getPimg() {
            return pimg;
        }

        public String getPname() {
            return pname;
        }

        public String getPtime() {
            return ptime;
        }

        public String getRemark() {
            return remark;
        }

        public List<GlistBean> getGlist() {
            return glist;
        }

        /**
         * Differs from GiftGoodsDetailBean.GlistBean: this type has transport and lacks gid and
         * type, so the two cannot be swapped for each other.
         */
        public static class GlistBean implements Serializable {

            private String id;
            private String name;
            private String brand;
            private String img;
            private String price;
            private String integral;
            private String transport;
            private int like;

            public String getId() {
                return id;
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

            public String getTransport() {
                return transport;
            }

            public int getLike() {
                return like;
            }

            /**
             * The only setter among the nested types, so the like value can change after the bean
             * has been filled.
             */
            public void setLike(int like) {
                this.like = like;
            }
        }
    }
}
