/*
 * Read-only strings: uanme, tel, addr, sn and three time fields (addtime, paytime, stime) kept as
 * text.
 */
package com.belsatro.shareme.bean;

public class ConfirmReceiptBean {

    private String uanme;
    private String tel;
    private String addr;
    private String sn;
    private String addtime;
    private String paytime;
    private String stime;

    public String getUanme() {
        return uanme;
    }

    public String getTel() {
        return tel;
    }

    public String getAddr() {
        return addr;
    }

    public String getSn() {
        return sn;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getPaytime() {
        return paytime;
    }

    public String getStime() {
        return stime;
    }
}
