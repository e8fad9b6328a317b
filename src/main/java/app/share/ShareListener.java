/*
 * Callbacks for a share's life cycle; start receives only the content, while failure, unknown,
 * success and cancel also receive the platform.
 */
package app.share;

import com.xb.topnews.share.ShareContent;

public interface ShareListener {
	void onShareStart(ShareContent content);

	void onShareFailed(SharePlatform platform, ShareContent content);

	void onShareUnknown(SharePlatform platform, ShareContent content);

	void onShareSuccess(SharePlatform platform, ShareContent content);

	void onShareCanceled(SharePlatform platform, ShareContent content);
}
