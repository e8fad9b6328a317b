package app.http.lib.base.callback;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

/**
 * The app's base of okhttputils callbacks: the network response is the body read as text
 * (readBody), which subclasses parse.
 */
public abstract class BaseCallback extends Callback<Object> {

    /**
     * The body as text; it can be read once.
     */
    public String readBody(Response response, int id) throws IOException {
        return response.body().string();
    }

    @Override
    public Object parseNetworkResponse(Response response, int id) throws Exception {
        return readBody(response, id);
    }
}
