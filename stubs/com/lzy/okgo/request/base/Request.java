// Stand-in for OkGo 3.0.x (com.lzy.okgo.request.base.Request): the request chain; sent through OkHttp 3.
package com.lzy.okgo.request.base;

import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;

/**
 * Chained setters gather the URL, params, headers, tag and cache settings. execute then builds the
 * OkHttp request, enqueues it on OkGo's client and posts each result to OkGo's delivery handler,
 * serving a fresh cached body first.
 */
@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    /** In-memory cache: cache key -> {time stored (Long), body}. */
    private static final Map<String, Object[]> CACHE = new ConcurrentHashMap<>();

    protected final String url;
    protected final HttpParams params = new HttpParams();
    protected final HttpHeaders headers = new HttpHeaders();
    protected Object tag;
    protected String cacheKey;
    protected long cacheTime = -1;
    protected CacheMode cacheMode = CacheMode.NO_CACHE;

    public Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** Adds these headers; null adds none. */
    public R headers(HttpHeaders headers) {
        if (headers != null) this.headers.headersMap.putAll(headers.headersMap);
        return (R) this;
    }

    /** Adds these params (a key given again replaces the earlier values); null adds none. */
    public R params(HttpParams params) {
        if (params != null) {
            for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet())
                this.params.urlParamsMap.put(e.getKey(), new ArrayList<>(e.getValue()));
            for (Map.Entry<String, List<java.io.File>> e : params.fileParamsMap.entrySet())
                this.params.fileParamsMap.put(e.getKey(), new ArrayList<>(e.getValue()));
        }
        return (R) this;
    }

    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    /** Milliseconds a cached body stays usable; -1 = never expires. */
    public R cacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
        return (R) this;
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    /** Builds the OkHttp request (URL, method and body) without headers and tag. */
    protected abstract okhttp3.Request.Builder generateRequest();

    /** Sends asynchronously; every callback runs on the main thread. */
    public void execute(final Callback<T> callback) {
        final Handler delivery = OkGo.getInstance().getDelivery();
        final String key = cacheKey != null ? cacheKey : url + params.urlParamsMap;
        // Only FIRST_CACHE_THEN_REQUEST reads or writes the cache in this stub; every other mode,
        // such as REQUEST_FAILED_READ_CACHE, acts as NO_CACHE, unlike OkGo.
        final boolean cached = cacheMode == CacheMode.FIRST_CACHE_THEN_REQUEST;
        if (cached) {
            Object[] entry = CACHE.get(key);
            if (entry != null && (cacheTime < 0 || (Long) entry[0] + cacheTime > System.currentTimeMillis())) {
                final Response<T> response = new Response<>((T) entry[1], 200, null, true);
                delivery.post(() -> callback.onCacheSuccess(response));
            }
        }
        final okhttp3.Request request;
        try {
            okhttp3.Request.Builder builder = generateRequest().tag(tag);
            for (Map.Entry<String, String> e : headers.headersMap.entrySet()) builder.header(e.getKey(), e.getValue());
            request = builder.build();
        } catch (RuntimeException e) {
            delivery.post(() -> callback.onError(new Response<>(null, -1, e, false)));
            return;
        }
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                delivery.post(() -> callback.onError(new Response<>(null, -1, e, false)));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                final int code = raw.code();
                try (okhttp3.Response r = raw) {
                    if (!r.isSuccessful()) throw new IOException("HTTP " + code + " " + r.message());
                    final T body = callback.convertResponse(r);
                    if (cached) CACHE.put(key, new Object[]{System.currentTimeMillis(), body});
                    delivery.post(() -> callback.onSuccess(new Response<>(body, code, null, false)));
                } catch (Throwable e) {
                    delivery.post(() -> callback.onError(new Response<>(null, code, e, false)));
                }
            }
        });
    }
}
