package app.share;

import com.xb.topnews.share.ShareContent;

import j.b.e_2;

public interface ShareHandler {
	void setShareParams(int requestCode, SharePlatform sharePlatform, ShareContent content);

	/**
	 * Implementations may return null when no link request applies.
	 */
	e_2<String> createLinkObservable(ShareContent content);
}
