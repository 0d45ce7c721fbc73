// A small working replacement of okhttputils' OkHttpUtils for this app: get() and postString()
// builders (tag, url, content, build().execute(StringCallback)) handed on to one shared okhttp3
// client. Callbacks come on the main thread: onBefore, then onResponse or onError, then onAfter.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpUtils {
    private static final MediaType TEXT = MediaType.parse("text/plain;charset=utf-8");
    private static final OkHttpClient client = new OkHttpClient();
    private static Handler mainHandler;

    public static Builder get() {
        return new Builder(false);
    }

    /** A POST whose body is the content, as text/plain; charset=utf-8. */
    public static Builder postString() {
        return new Builder(true);
    }

    private static synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static class Builder {
        private final boolean post;
        private Object tag;
        private String url;
        private String content;

        Builder(boolean post) {
            this.post = post;
        }

        public Builder tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        /** The body of a postString() request. */
        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public RequestCall build() {
            Request.Builder builder = new Request.Builder().url(url).tag(tag);
            if (post) {
                // A null content is sent here as an empty text/plain body, whereas the okhttputils
                // postString request rejects a null content with an IllegalArgumentException.
                builder.post(RequestBody.create(TEXT, content == null ? "" : content));
            }
            return new RequestCall(builder.build());
        }
    }

    public static class RequestCall {
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        public void execute(final StringCallback callback) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                callback.onBefore(request);
            } else {
                mainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onBefore(request);
                    }
                });
            }
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    deliverError(callback, e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            deliverError(callback, new IOException("HTTP " + response.code() + " " + response.message()));
                            return;
                        }
                        final String body = response.body().string();
                        mainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(body);
                                callback.onAfter();
                            }
                        });
                    } catch (IOException e) {
                        deliverError(callback, e);
                    } finally {
                        response.close();
                    }
                }
            });
        }

        private void deliverError(final StringCallback callback, final Exception e) {
            mainHandler().post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(request, e);
                    callback.onAfter();
                }
            });
        }
    }
}
