/*
 * Contract for storing a share's request code, platform and content, and for supplying an
 * observable that yields a share link.
 */
package app.share;

import com.xb.topnews.share.ShareContent;

import io.reactivex.Observable;

public interface ShareHandler {
	void setShareParams(int requestCode, SharePlatform sharePlatform, ShareContent content);

	Observable<String> createLinkObservable(ShareContent content);
}
