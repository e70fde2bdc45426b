/*
 * Address record whose fields are read only through getters, except type. Being Serializable, it
 * can be put into an Intent or Bundle.
 */
package com.belsatro.shareme.bean;

import java.io.Serializable;

public class AddressBean implements Serializable {

    private int id;
    private String name;
    private String tel;
    private String province;
    private String city;
    private String area;
    private String address;
    private int provinceid;
    private int cityid;
    private int areaid;
    private int type;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTel() {
        return tel;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getAddress() {
        return address;
    }

    public int getProvinceid() {
        return provinceid;
    }

    public int getCityid() {
        return cityid;
    }

    public int getAreaid() {
        return areaid;
    }

    public int getType() {
        return type;
    }

    /**
     * type is the only field with a setter, so it alone can change after the bean is filled.
     */
    public void setType(int type) {
        this.type = type;
    }
}
