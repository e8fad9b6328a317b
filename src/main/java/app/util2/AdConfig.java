package app.util2;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import app.util2.callback.ResultListener;

/**
 * Requests to the ad SDK's server: loadAd (signed) and preloadAd, each answered into clazz.
 */
public interface AdConfig {
    <T> RequestCall loadAd(String path, Map<String, Object> params, ResultListener<T> callback,
                           Class<T> clazz, String... extraRequestTags);

    <T> RequestCall preloadAd(String path, Map<String, Object> params, ResultListener<T> callback,
                              Class<T> clazz, String... extraRequestTags);
}
