/*
 * Reports every share outcome through CommunityApi.reportAppShare with only the platform, a result
 * of FAILED, UNKNOW, SUCCESS or CANCELED, and null as the last argument; no id is sent, and the
 * start event is not reported.
 */
package app.share;

import app.community.util.CommunityApi;

import com.xb.topnews.share.ShareContent;

import app.common.util.ContentType;

public class SimpleShareCallback implements ShareListener {
	public SimpleShareCallback(ContentType contentType) {
	}

	@Override
	public void onShareStart(ShareContent content) {

	}

	@Override
	public void onShareFailed(SharePlatform platform, ShareContent content) {
		CommunityApi.reportAppShare(platform, ShareResult.FAILED, null);
	}

	@Override
	public void onShareUnknown(SharePlatform platform, ShareContent content) {
		CommunityApi.reportAppShare(platform, ShareResult.UNKNOW, null);
	}

	@Override
	public void onShareSuccess(SharePlatform platform, ShareContent content) {
		CommunityApi.reportAppShare(platform, ShareResult.SUCCESS, null);
	}

	@Override
	public void onShareCanceled(SharePlatform platform, ShareContent content) {
		CommunityApi.reportAppShare(platform, ShareResult.CANCELED, null);
	}
}
