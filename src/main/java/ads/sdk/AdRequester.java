/*
 * Implements AdLoader by passing each ad request to the manager's init callback, cast to
 * RequestFactory, with the caller's listener wrapped in a forwarder. loadAd asks for a signed
 * request through LoadResultForwarder, and preloadAd asks for a plain request through
 * BidResultForwarder.
 */
package ads.sdk;

import app.ads.RequestFactory;
import app.util2.AdLoader;
import app.util2.callback.ResultListener;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

public class AdRequester implements AdLoader {
    public final SdkAdManager manager;

    public AdRequester(SdkAdManager sdkAdManager) {
        manager = sdkAdManager;
    }

    public <T> RequestCall loadAd(String path, Map<String, Object> params, ResultListener<T> callback,
                                    Class<T> clazz, String... extraRequestTags) {
        // The cast throws ClassCastException if the SdkCallback given to SdkAdManager is not also
        // a RequestFactory.
        return ((RequestFactory) SdkAdManager.getInitCallback(manager)).createSignedRequest(
                path,
                params,
                new LoadResultForwarder(this, callback),
                clazz,
                extraRequestTags);
    }

    public <T> RequestCall preloadAd(String path, Map<String, Object> params, ResultListener<T> callback
            , Class<T> clazz, String... extraRequestTags) {
        return ((RequestFactory) SdkAdManager.getInitCallback(manager)).createRequest(
                path,
                params,
                new BidResultForwarder(this, callback),
                clazz,
                extraRequestTags);
    }
}
