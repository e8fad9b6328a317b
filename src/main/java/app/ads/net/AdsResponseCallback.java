package app.ads.net;

import app.net.api.SignedResponseHandler;
import app.net.http.RequestCallback;
import app.net.http.ResponseParser;

/**
 * The answer handler of the app's ads requests (util2.AppUtils.postAdsRequest): the signed,
 * encrypted answer checked and decrypted by SignedResponseHandler, then parsed.
 */
public class AdsResponseCallback<T> extends SignedResponseHandler<T> {

    public AdsResponseCallback(ResponseParser<T> parser, RequestCallback<T> callback) {
        super(parser, callback);
    }
}
