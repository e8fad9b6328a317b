/*
 * Adapts a ResultCallback to a ResultListener for loadAd, so success results and error codes with
 * messages reach the wrapped listener unchanged.
 */
package ads.sdk;

import app.util2.callback.ResultListener;

import ads.sdk.callback.ResultCallback;

public class LoadResultForwarder implements ResultCallback {

	public final ResultListener delegate;

	public LoadResultForwarder(AdRequester requester, ResultListener callback) {
		delegate = callback;
	}

	@Override
	public void onSuccess(Object t) {
		delegate.onSuccess(t);
	}

	@Override
	public void onError(int error, String message) {
		delegate.onError(error, message);
	}

}
