// Stand-in for OkGo 3.0.x (com.lzy.okgo.model.Response): what a callback receives.
package com.lzy.okgo.model;

public final class Response<T> {
    private final T body;
    private final int code;
    private final Throwable exception;
    private final boolean fromCache;

    public Response(T body, int code, Throwable exception, boolean fromCache) {
        this.body = body;
        this.code = code;
        this.exception = exception;
        this.fromCache = fromCache;
    }

    public T body() { return body; }

    /** HTTP status, -1 when none was received. */
    public int code() { return code; }

    public Throwable getException() { return exception; }

    public boolean isFromCache() { return fromCache; }
}
