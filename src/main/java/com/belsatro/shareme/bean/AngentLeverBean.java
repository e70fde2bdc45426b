/*
 * Wraps a list of TypeBean entries, each an int id and a name.
 */
package com.belsatro.shareme.bean;

import java.util.List;

public class AngentLeverBean {

    private List<TypeBean> type;

    public List<TypeBean> getType() {
        return type;
    }

    public static class TypeBean {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
