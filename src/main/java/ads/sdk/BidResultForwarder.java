/*
 * Adapts a ResultCallback to a ResultListener, passing each success result and each error code and
 * message straight to the wrapped listener.
 */
package ads.sdk;

import app.util2.callback.ResultListener;

import ads.sdk.callback.ResultCallback;

public class BidResultForwarder implements ResultCallback {

	public final ResultListener delegate;

	public BidResultForwarder(AdRequester requester, ResultListener callback) {
		delegate = callback;
	}

	@Override
	public void onSuccess(Object result) {
		delegate.onSuccess(result);
	}

	@Override
	public void onError(int error, String message) {
		delegate.onError(error, message);
	}

}
