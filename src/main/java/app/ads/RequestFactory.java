/*
 * Builds each ad request as a JSON POST, sends it at once and returns the running call, so the
 * caller keeps a handle while the result arrives through the ResultCallback. Transport failures,
 * non-success statuses and a non-zero "code" all end in callback.onError with code -1; otherwise
 * the unwrapped JSON is parsed into clazz and passed to onSuccess.
 */
package app.ads;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import ads.sdk.SdkCallback;
import ads.sdk.callback.ResultCallback;
import okhttp3.Call;
import okhttp3.Response;

/**
 * Makes the ad SDK's requests: the params posted as JSON to the path (a url), the answer's
 * "data" (or the whole answer when it has none) read into clazz. A signed request carries the
 * Sign header of the app's ads requests (AdsEncrypt, as util2.AppUtils.postAdsRequest). allowCache lets the server answer from its
 * cache (header "Allow-Cache").
 */
public class RequestFactory implements SdkCallback {
    /**
     * The ad server's fields are snake_case (xb_placement, sdk_group...).
     */
    public static final Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

    /**
     * Read when each request is built, so a change affects only later requests; false until set.
     */
    public boolean allowCache;

    public void setAllowCache(boolean allowCache) {
        this.allowCache = allowCache;
    }

    public <T> RequestCall createSignedRequest(String path, Map<String, Object> params, ResultCallback callback,
                                               Class<T> clazz, String... extraRequestTags) {
        return createRequest(path, params, callback, clazz, true, extraRequestTags);
    }

    public <T> RequestCall createRequest(String path, Map<String, Object> params, ResultCallback callback,
                                         Class<T> clazz, String... extraRequestTags) {
        return createRequest(path, params, callback, clazz, false, extraRequestTags);
    }

    public <T> RequestCall createRequest(String path, Map<String, Object> params, final ResultCallback callback,
                                         final Class<T> clazz, boolean signed, String... extraRequestTags) {
        PostStringBuilder builder = new PostStringBuilder();
        builder.url = path;
        // The Sign header below is computed from this exact JSON string.
        builder.content = gson.toJson(params);
        android.app.Application application = com.xb.topnews.ad.AdsApp.getApplication();
        // Without an application, or when the native signer cannot be linked (the error is
        // swallowed), the request goes out without a Sign header.
        if (signed && application != null) {
            try {
                builder.addHeader("Sign", com.xb.jni.AdsEncrypt.signParams(application, builder.content));
            } catch (UnsatisfiedLinkError | NoClassDefFoundError e) {
                e.getMessage();
            }
        }
        // Sent on every request, as "true" or "false".
        builder.addHeader("Allow-Cache", String.valueOf(allowCache));
        // Only the first extra tag becomes the request tag; any further ones are ignored.
        if (extraRequestTags != null && extraRequestTags.length > 0) {
            builder.tag(extraRequestTags[0]);
        }
        RequestCall call = builder.build();
        call.execute(new Callback<T>() {
            @Override
            public T parseNetworkResponse(Response response, int id) throws Exception {
                // A response body can be read only once, so it is kept in a local before any
                // check.
                String body = response.body() != null ? response.body().string() : null;
                if (!response.isSuccessful() || body == null) {
                    throw new IllegalStateException("status " + response.code());
                }
                JsonElement element = JsonParser.parseString(body);
                if (element.isJsonObject()) {
                    JsonObject object = element.getAsJsonObject();
                    // For example {"code":3,"msg":"bad"} ends in onError(-1, "bad"); a non-zero
                    // code without msg gives "error".
                    if (object.has("code") && object.get("code").getAsInt() != 0) {
                        throw new IllegalStateException(object.has("msg") ? object.get("msg").getAsString() : "error");
                    }
                    // {"code":0,"data":{...}} parses only the data value; a JSON array, or an
                    // object without data, is parsed whole.
                    if (object.has("data")) {
                        element = object.get("data");
                    }
                }
                return gson.fromJson(element, clazz);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (callback != null) {
                    // Every failure is reported with code -1; with a null callback, results and
                    // errors are dropped.
                    callback.onError(-1, e.getMessage());
                }
            }

            @Override
            public void onResponse(T response, int id) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }
        });
        return call;
    }
}
