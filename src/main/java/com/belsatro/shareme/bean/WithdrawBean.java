package com.belsatro.shareme.bean;

/** Row of the withdraw list; the adapter binds no field. */
public class WithdrawBean {
}
