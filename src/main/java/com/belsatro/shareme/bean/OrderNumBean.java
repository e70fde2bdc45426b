/*
 * Four int counts, pay, sent, get and ping, with getters and setters; a count that is never set
 * reads as 0, and unlike the other beans this class is not Serializable.
 */
package com.belsatro.shareme.bean;

public class OrderNumBean {

    private int pay;
    private int sent;
    private int get;
    private int ping;

    public int getPay() {
        return pay;
    }

    public void setPay(int pay) {
        this.pay = pay;
    }

    public int getSent() {
        return sent;
    }

    public void setSent(int sent) {
        this.sent = sent;
    }

    public int getGet() {
        return get;
    }

    public void setGet(int get) {
        this.get = get;
    }

    public int getPing() {
        return ping;
    }

    public void setPing(int ping) {
        this.ping = ping;
    }
}
