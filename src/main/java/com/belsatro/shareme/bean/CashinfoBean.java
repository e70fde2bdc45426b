/*
 * Three read-only string figures: cash, service and exchange.
 */
package com.belsatro.shareme.bean;

public class CashinfoBean {

    private String cash;
    private String service;
    private String exchange;

    public String getCash() {
        return cash;
    }

    public String getService() {
        return service;
    }

    public String getExchange() {
        return exchange;
    }
}
