package com.belsatro.shareme.bean;

import java.io.Serializable;

/** Brand or country filter entry (Gson); select is the filter pop's UI state. */
public class FiltrateBean implements Serializable {

    private String id;
    private String name;
    private boolean select;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
