/*
 * Eight agent figures, all kept as strings and read only through getters, so numbers need parsing
 * before arithmetic.
 */
package com.belsatro.shareme.bean;

public class AngentCenterBean {

    private String credit;
    private String signin;
    private String outnum;
    private String income;
    private String peoplenum;
    private String peoplesignin;
    private String incomesignin;
    private String peoplecash;

    public String getCredit() {
        return credit;
    }

    public String getSignin() {
        return signin;
    }

    public String getOutnum() {
        return outnum;
    }

    public String getIncome() {
        return income;
    }

    public String getPeoplenum() {
        return peoplenum;
    }

    public String getPeoplesignin() {
        return peoplesignin;
    }

    public String getIncomesignin() {
        return incomesignin;
    }

    public String getPeoplecash() {
        return peoplecash;
    }
}
