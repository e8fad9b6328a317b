/*
 * Stand-in for okhttputils' Callback (com.zhy:okhttputils is not on Maven Central). Written from
 * the app's subclasses: parseNetworkResponse runs on OkHttp's thread, every other method on the
 * Android main thread (see OkHttpUtils.execute).
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class Callback<T> {

    /** Called before the request is sent, with the request built for it. */
    public void onBefore(Request request, int id) {
    }

    /** Called last, after onResponse or onError. */
    public void onAfter(int id) {
    }

    /** Download or upload progress: progress from 0 to 1 of total bytes. */
    public void inProgress(float progress, long total, int id) {
    }

    /** A response is handed to parseNetworkResponse only when this returns true (by default a 2xx code). */
    public boolean validateResponse(Response response, int id) {
        return response.isSuccessful();
    }

    /** Turns the response into the result; runs on OkHttp's thread. */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);

    public static final Callback CALLBACK_DEFAULT = new Callback() {
        @Override
        public Object parseNetworkResponse(Response response, int id) {
            return null;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
        }

        @Override
        public void onResponse(Object response, int id) {
        }
    };
}
