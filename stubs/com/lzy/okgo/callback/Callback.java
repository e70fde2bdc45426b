// Stand-in for OkGo 3.0.x (com.lzy.okgo.callback.Callback): the callback a request is executed with.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public interface Callback<T> {
    /** Main thread: the network answered with 2xx and the body was converted. */
    void onSuccess(Response<T> response);

    /** Main thread: a cached body (cache mode FIRST_CACHE_THEN_REQUEST). */
    void onCacheSuccess(Response<T> response);

    /** Main thread: IO failure, cancel, non-2xx status or conversion failure; getException() says which. */
    void onError(Response<T> response);

    /** Worker thread: turns the raw OkHttp response into the body. */
    T convertResponse(okhttp3.Response response) throws Throwable;
}
