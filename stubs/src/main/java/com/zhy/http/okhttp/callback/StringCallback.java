// A small working replacement of okhttputils' StringCallback for this app: the four callbacks the
// app overrides, all delivered on the main thread by OkHttpUtils.
package com.zhy.http.okhttp.callback;

import okhttp3.Request;

public abstract class StringCallback {

    /** Called before the request is sent. */
    public void onBefore(Request request) {
    }

    /** Called last, after onResponse or onError. */
    public void onAfter() {
    }

    /** The body of a 2xx reply. */
    public abstract void onResponse(String response);

    /** A failed request: an IOException or a non-2xx reply. */
    public abstract void onError(Request request, Exception e);
}
