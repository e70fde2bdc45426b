/*
 * Immutable pair of error code and message, both fixed in the constructor; toString puts both on
 * one line.
 */
package com.belsatro.shareme.event;

/**
 * Error handed to RxBusHelper.RxCallback.onError; it is reported, never thrown.
 */
public class RxError {

    private final String code;
    private final String message;

    public RxError(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "RxError{code='" + code + "', message='" + message + "'}";
    }
}
