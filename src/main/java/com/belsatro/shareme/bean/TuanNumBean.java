/*
 * Holds four string figures and one float percent, all read-only here; nothing in the class
 * assigns them, so unset strings read as null and an unset percent reads as 0.0.
 */
package com.belsatro.shareme.bean;

public class TuanNumBean {

    private String out;
    private String account;
    private String cash;
    private String share;
    private float percent;

    public String getOut() {
        return out;
    }

    public String getAccount() {
        return account;
    }

    public String getCash() {
        return cash;
    }

    public String getShare() {
        return share;
    }

    public float getPercent() {
        return percent;
    }
}
