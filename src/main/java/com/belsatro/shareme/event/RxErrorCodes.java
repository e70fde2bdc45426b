/*
 * Code and message RxBusHelper puts in each RxError it reports.
 */
package com.belsatro.shareme.event;

public class RxErrorCodes {

    public static String errorCode = "-8007";

    public static String errorMessage = "RxBus出现异常";

}
