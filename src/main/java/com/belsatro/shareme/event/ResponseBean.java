/*
 * Carries a posted value as payload beside a command string; RxBusHelper.post wraps each object it
 * posts in one.
 */
package com.belsatro.shareme.event;

public class ResponseBean<T> {

    private String command ;
    private T payload ;

    public ResponseBean(T t) {
        // A String payload is also its command; any other payload, null included, gets the fixed
        // default.
        this.command = t instanceof String ? (String) t : "Belong_oo_Cj";
        this.payload = t;
    }

    public T getPayload() {
        return payload;
    }

    public void setPayload(T payload) {
        this.payload = payload;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    @Override
    public String toString() {
        return "SuccessBean{" +
                "command='" + command + '\'' +
                ", t=" + payload +
                '}';
    }
}
