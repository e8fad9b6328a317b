/*
 * Stand-in for okhttputils' StringCallback (com.zhy:okhttputils is not on Maven Central): the
 * result is the response body as text.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Response;

public abstract class StringCallback extends Callback<String> {
    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        return response.body() != null ? response.body().string() : null;
    }
}
