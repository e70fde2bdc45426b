/*
 * Read-only result holding a double range, an int type, credit, cash, cashall and share strings,
 * and a list of ListBean entries. Each ListBean has an id, a name, a positionx and positiony pair
 * and its own range, all with setters. ListBean is Serializable while SignBean is not.
 */
package com.belsatro.shareme.bean;

import java.io.Serializable;
import java.util.List;

public class SignBean {

    /**
     * The outer range and each entry's range are separate fields, and nothing here relates them to
     * each other.
     */
    private double range;
    private int type;
    private String credit;
    private String cash;
    private String cashall;
    private String share;
    private List<ListBean> list;

    public double getRange() {
        return range;
    }

    public int getType() {
        return type;
    }

    public String getCredit() {
        return credit;
    }

    public String getCash() {
        return cash;
    }

    public String getCashall() {
        return cashall;
    }

    public String getShare() {
        return share;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {

        private int id;
        private String name;
        /**
         * Doubles default to 0.0, so an unset entry reads as position 0,0, which looks the same as
         * real zero coordinates.
         */
        private double positionx;
        private double positiony;
        private double range;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public double getPositionx() {
            return positionx;
        }

        public void setPositionx(double positionx) {
            this.positionx = positionx;
        }

        public double getPositiony() {
            return positiony;
        }

        public void setPositiony(double positiony) {
            this.positiony = positiony;
        }

        public double getRange() {
            return range;
        }

        public void setRange(double range) {
            this.range = range;
        }
    }
}
