/*
 * Two lists: tlist holds name and int type pairs, and list holds name and url pairs. Either list
 * is null if never filled.
 */
package com.belsatro.shareme.bean;

import java.util.List;

public class ContactClientBean {

    private List<TlistBean> tlist;
    private List<ListBean> list;

    public List<TlistBean> getTlist() {
        return tlist;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class TlistBean {

        private String name;
        private int type;

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }
    }

    public static class ListBean {

        private String name;
        private String url;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }
}
