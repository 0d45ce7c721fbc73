// A small working replacement of xUtils' HttpUtils for this app: it only keeps the four settings
// that XUtilHttpManager makes; the app sends no request through it.
package com.lidroid.xutils;

public class HttpUtils {
    public int timeout;
    public int requestThreadPoolSize;
    public long currentHttpCacheExpiry;
    public int httpCacheSize;

    public void configTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void configRequestThreadPoolSize(int size) {
        this.requestThreadPoolSize = size;
    }

    public void configCurrentHttpCacheExpiry(long expiry) {
        this.currentHttpCacheExpiry = expiry;
    }

    public void configHttpCacheSize(int size) {
        this.httpCacheSize = size;
    }
}
