// Stand-in for OkGo 3.0.x (com.lzy.okgo.cache.CacheMode): the cache policies the app uses.
package com.lzy.okgo.cache;

public enum CacheMode {
    /** Only the network. */
    NO_CACHE,
    /** A cached body (if any, not expired) goes to onCacheSuccess first, then the network is asked. */
    FIRST_CACHE_THEN_REQUEST
}
