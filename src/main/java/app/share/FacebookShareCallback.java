/*
 * Relays Facebook share results to the listener held by a ShareSession, passing the session's
 * target and content: success with a result maps to onShareSuccess, cancel to onShareCanceled, and
 * error to onShareFailed. Each callback does nothing when no listener is set.
 */
package app.share;

import com.facebook.FacebookException;
import com.facebook.share.Sharer;

public class FacebookShareCallback implements com.facebook.FacebookCallback<Sharer.Result> {
	/**
	 * The listener is read from the session at each callback, so after ShareSession.release() sets
	 * it to null, later results are dropped.
	 */
	public final ShareSession session;

	public FacebookShareCallback(ShareSession session) {
		this.session = session;
	}

	@Override
	public void onSuccess(Sharer.Result result) {
		// a missing result is reported as canceled
		if (result != null) {
			if (session.shareListener != null) {
                session.shareListener.onShareSuccess(session.shareTarget, session.shareContent);
            }
		} else {
			if (session.shareListener != null) {
                session.shareListener.onShareCanceled(session.shareTarget, session.shareContent);
            }
		}
	}

	@Override
	public void onCancel() {
		if (session.shareListener != null) {
            session.shareListener.onShareCanceled(session.shareTarget, session.shareContent);
        }
	}

	@Override
	public void onError(FacebookException e) {
		if (session.shareListener != null) {
            session.shareListener.onShareFailed(session.shareTarget, session.shareContent);
        }
	}
}
