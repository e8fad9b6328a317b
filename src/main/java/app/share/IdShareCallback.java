/*
 * Reports each share outcome for one id through CommunityApi.reportBaShare, with the platform, a
 * result of FAILED, UNKNOW, SUCCESS or CANCELED, and null as the last argument; the start event is
 * not reported.
 */
package app.share;

import app.community.util.CommunityApi;

import com.xb.topnews.share.ShareContent;

import app.common.util.ContentType;

public class IdShareCallback implements ShareListener {
	/**
	 * Public and read at each callback, so a new value changes the id in all later reports.
	 */
	public long shareId;

	public IdShareCallback(ContentType contentType, long id) {
		shareId = id;
	}

	@Override
	public void onShareStart(ShareContent content) {

	}

	@Override
	public void onShareFailed(SharePlatform platform, ShareContent content) {
		CommunityApi.reportBaShare(shareId, platform, ShareResult.FAILED, null);
	}

	@Override
	public void onShareUnknown(SharePlatform platform, ShareContent content) {
		CommunityApi.reportBaShare(shareId, platform, ShareResult.UNKNOW, null);
	}

	@Override
	public void onShareSuccess(SharePlatform platform, ShareContent content) {
		CommunityApi.reportBaShare(shareId, platform, ShareResult.SUCCESS, null);
	}

	@Override
	public void onShareCanceled(SharePlatform platform, ShareContent content) {
		CommunityApi.reportBaShare(shareId, platform, ShareResult.CANCELED, null);
	}
}
