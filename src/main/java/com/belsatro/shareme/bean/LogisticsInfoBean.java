/*
 * Read-only tracking record holding name, state, number, tel and img strings and a list of
 * ListBean steps, each made of time, day and name strings. No setters exist, so values arrive only
 * through reflective filling.
 */
package com.belsatro.shareme.bean;

import java.util.List;

public class LogisticsInfoBean {

    private String name;
    private String state;
    private String number;
    private String tel;
    private String img;
    private List<ListBean> list;

    public String getName() {
        return name;
    }

    public String getState() {
        return state;
    }

    public String getNumber() {
        return number;
    }

    public String getTel() {
        return tel;
    }

    public String getImg() {
        return img;
    }

    /**
     * Returns null when nothing has filled the list, so callers need to check before iterating.
     */
    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String time;
        private String day;
        private String name;

        public String getTime() {
            return time;
        }

        public String getDay() {
            return day;
        }

        public String getName() {
            return name;
        }
    }
}
