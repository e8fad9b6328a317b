/*
 * Stand-in for okhttputils' OkHttpRequest (com.zhy:okhttputils is not on Maven Central): holds what
 * a builder collected and turns it into an okhttp3.Request.
 */
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.callback.Callback;

import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;

public abstract class OkHttpRequest {
    protected final String url;
    protected final Object tag;
    protected final Map<String, String> params;
    protected final Map<String, String> headers;
    protected final int id;

    protected OkHttpRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, int id) {
        if (url == null) {
            throw new IllegalArgumentException("url can not be null.");
        }
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        this.id = id;
    }

    protected abstract RequestBody buildRequestBody();

    protected abstract Request buildRequest(Request.Builder builder, RequestBody requestBody);

    public RequestCall build() {
        return new RequestCall(this);
    }

    /** Builds the okhttp3.Request; a bad url throws IllegalArgumentException here. */
    public Request generateRequest(Callback callback) {
        Request.Builder builder = new Request.Builder().url(url).tag(tag);
        Headers.Builder headerBuilder = new Headers.Builder();
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                headerBuilder.add(e.getKey(), e.getValue());
            }
        }
        builder.headers(headerBuilder.build());
        return buildRequest(builder, buildRequestBody());
    }

    public int getId() {
        return id;
    }
}
