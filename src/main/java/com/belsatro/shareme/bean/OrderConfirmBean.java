/*
 * Confirmation payload made of an AddressBean, priceall and cash strings, and a list of ListBean
 * groups. Each group has a glist of GlistBean goods lines plus ids, transport, postagepay and its
 * own priceall. ListBean also has a row role: the int constructor sets type, and setters attach a
 * ListBean headfoot, a single GlistBean detail and an editValue string. Unlike OrderBean and
 * GoodsBean, none of these types is Serializable.
 */
package com.belsatro.shareme.bean;

import java.util.List;

public class OrderConfirmBean {

    private AddressBean address;
    private String priceall;
    private String cash;
    private List<ListBean> list;

    public AddressBean getAddress() {
        return address;
    }

    public String getPriceall() {
        return priceall;
    }

    public String getCash() {
        return cash;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private List<GlistBean> glist;
        private String ids;
        private String transport;
        private String postagepay;
        /**
         * This per-group total is separate from the outer priceall, and nothing here computes
         * either value from the glist prices, which are Strings.
         */
        private String priceall;
        private int type;
        /**
         * Links to another ListBean; setHeadfoot stores the reference as given, so changes made
         * through either reference show up in both.
         */
        private ListBean headfoot;
        private GlistBean detail;
        /**
         * Starts null, so reading it before setEditValue yields null rather than an empty string.
         */
        private String editValue;

        public ListBean() {
        }

        public ListBean(int type) {
            this.type = type;
        }

        public List<GlistBean> getGlist() {
            return glist;
        }

        public String getIds() {
            return ids;
        }

        public String getTransport() {
            return transport;
        }

        public String getPostagepay() {
            return postagepay;
        }

        public String getPriceall() {
            return priceall;
        }

        public int getType() {
            return type;
        }

        public ListBean getHeadfoot() {
            return headfoot;
        }

        public void setHeadfoot(ListBean headfoot) {
            this.headfoot = headfoot;
        }

        public GlistBean getDetail() {
            return detail;
        }

        public void setDetail(GlistBean detail) {
            this.detail = detail;
        }

        public String getEditValue() {
            return editValue;
        }

        public void setEditValue(String editValue) {
            this.editValue = editValue;
        }

        public static class GlistBean {

            private String name;
            private String color;
            private String att;
            private String price;
            private String num;
            private String img;

            public String getName() {
                return name;
            }

            public String getColor() {
                return color;
            }

            public String getAtt() {
                return att;
            }

            public String getPrice() {
                return price;
            }

            public String getNum() {
                return num;
            }

            public String getImg() {
                return img;
            }
        }
    }
}
