/*
 * Money total plus a list of ListBean groups, each with its own clist of ClistBean entries. The
 * same class also serves as a typed entry that carries one group or one entry.
 */
package com.belsatro.shareme.bean;

import java.util.List;

public class AllPropertyDetailBean {

    private String money;
    private List<ListBean> list;
    private int type;
    /**
     * Nested types: headbean is a whole group and detailbean a single entry of a group's clist.
     */
    private ListBean headbean;
    private ListBean.ClistBean detailbean;

    /**
     * Leaves type at 0 and headbean and detailbean null.
     */
    public AllPropertyDetailBean() {
    }

    /**
     * Sets only type; the caller then sets headbean or detailbean.
     */
    public AllPropertyDetailBean(int type) {
        this.type = type;
    }

    public String getMoney() {
        return money;
    }

    public List<ListBean> getList() {
        return list;
    }

    public int getType() {
        return type;
    }

    public ListBean getHeadbean() {
        return headbean;
    }

    public void setHeadbean(ListBean headbean) {
        this.headbean = headbean;
    }

    public ListBean.ClistBean getDetailbean() {
        return detailbean;
    }

    public void setDetailbean(ListBean.ClistBean detailbean) {
        this.detailbean = detailbean;
    }

    /**
     * Group with a strint, a time and its clist. clist has no setter and stays null unless filled
     * by reflection.
     */
    public static class ListBean {

        private String strint;
        private String time;
        private List<ClistBean> clist;

        public String getStrint() {
            return strint;
        }

        public void setStrint(String strint) {
            this.strint = strint;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public List<ClistBean> getClist() {
            return clist;
        }

        /**
         * Single entry of a group: strint, name and time, all settable.
         */
        public static class ClistBean {

            private String strint;
            private String name;
            private String time;

            public String getStrint() {
                return strint;
            }

            public void setStrint(String strint) {
                this.strint = strint;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }
        }
    }
}
