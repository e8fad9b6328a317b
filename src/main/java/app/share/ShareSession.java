/*
 * Holds the state of one share: setShareParams records the request code, platform and content,
 * which FacebookShareCallback later passes to shareListener. The Facebook callback manager is
 * created lazily, with the SDK initialized first when needed, and onActivityResult offers results
 * to it before comparing request codes. The base createLinkObservable and buildShareContent return
 * null; LinkShareProvider overrides the former.
 */
package app.share;

import android.content.Context;
import android.content.Intent;

import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.xb.topnews.share.ShareContent;

import app.web.ShareCallbackBridge;
import io.reactivex.Observable;

public class ShareSession implements ShareHandler {
	public int requestCode;
	public SharePlatform shareTarget;
	public ShareContent shareContent;
	public ShareListener shareListener;
	public com.facebook.CallbackManager facebookCallbackManager;
	public com.facebook.FacebookCallback<Sharer.Result> facebookCallback;

	@Override
	public void setShareParams(int requestCode, SharePlatform sharePlatform, ShareContent content) {
		this.requestCode = requestCode;
		this.shareTarget = sharePlatform;
		this.shareContent = content;
	}

	/**
	 * Only a ShareCallbackBridge listener has its references cleared and is dropped; any other
	 * listener stays set.
	 */
	public void release() {
		if (shareListener instanceof ShareCallbackBridge) {
			ShareCallbackBridge bridge = (ShareCallbackBridge) shareListener;
			bridge.activityRef.clear();
			bridge.bridgeRef.clear();
			shareListener = null;
		}
	}

	//facebook
	public com.facebook.CallbackManager initFacebook(Context context) {
		if (facebookCallbackManager == null) {
			if (!FacebookSdk.isInitialized()) {
				FacebookSdk.sdkInitialize(context);
			}
			facebookCallbackManager = new com.facebook.internal.CallbackManagerImpl();
		}
		return facebookCallbackManager;
	}

	public com.facebook.CallbackManager getFacebookCallbackManager(Context context) {
		return initFacebook(context);
	}

	/**
	 * Cached, so every request gets the same FacebookShareCallback bound to this session.
	 */
	public com.facebook.FacebookCallback<Sharer.Result> getFacebookCallback() {
		if (facebookCallback == null) {
			facebookCallback = new FacebookShareCallback(this);
		}
		return facebookCallback;
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		String message = "onActivityResult: " + requestCode + ", " + resultCode;
		if (facebookCallbackManager != null) {
			// initFacebook creates a CallbackManagerImpl, which this cast relies on.
			if (((com.facebook.internal.CallbackManagerImpl) facebookCallbackManager).onActivityResult(requestCode, resultCode, data)) {
				return true;
			}
		}
		// When Facebook does not consume the result, it still counts as handled if the code
		// matches the one recorded by setShareParams.
		return (this.requestCode == requestCode);
	}

	public ShareContent buildShareContent(SharePlatform platform, ShareContent content) {
		return null;
	}

	@Override
	public Observable<String> createLinkObservable(ShareContent content) {
		return null;
	}
}
